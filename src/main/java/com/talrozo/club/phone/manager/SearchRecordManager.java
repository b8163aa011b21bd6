/*
 * Keeps a most-recent-first list of search strings, stored as one JSON array string under a single
 * TGSP key and capped at 12 entries. A lazily created singleton serves all callers.
 * asyncSaveRecord moves the save onto an AsyncTask, getRecord parses the stored array back into a
 * list, and clearRecord blanks the stored value.
 */
package com.talrozo.club.phone.manager;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.talrozo.club.phone.utils.TGSP;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 保存搜索条目的信息
 */
public class SearchRecordManager {
    private static final String KEY = "search_record";
    private static final int RECORDS_SIZE = 12;
    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private volatile static SearchRecordManager instance = null;

    private SearchRecordManager() {
    }

    public static SearchRecordManager getInstance() {
        if (instance == null) {
            synchronized (SearchRecordManager.class) {
                if (instance == null) {
                    instance = new SearchRecordManager();
                }
            }
        }
        return instance;
    }

    /**
     * 现在传进来的是String，可以传个bean进来
     *
     * @param record
     */
    public synchronized void saveRecord(String record) {
        // synchronized because the read, modify and write of the stored string must not interleave
        // when several save tasks run at once, or one entry would be lost.
        try {
            ArrayList<String> recordArray = new ArrayList<>();
            String records = TGSP.getString(KEY);
            JSONArray array;
            if (TextUtils.isEmpty(records)) {
                array = new JSONArray();
            } else {
                array = new JSONArray(records);
            }
            int count = array.length();
            if (count <= 0) {
                array.put(record);
            } else {
                //去重
                for (int i = 0; i < count; i++) {
                    if (!record.equals(array.getString(i))) {
                        recordArray.add(array.getString(i));
                    }
                }
                //在第一个位置加入
                recordArray.add(0, record);
                count = recordArray.size();
                // Only the first 12 entries are written back, so the oldest one drops off when a
                // 13th distinct search arrives.
                if (count > RECORDS_SIZE) {
                    count = RECORDS_SIZE;
                }
                array = new JSONArray();
                for (int i = 0; i < count; i++) {
                    array.put(recordArray.get(i));
                }
            }
            TGSP.putString(KEY, array.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    class GetRecordTask extends AsyncTask<String, Void, Void> {
        @Override
        protected Void doInBackground(String... params) {
            if (params.length > 0) {
                // Runs saveRecord on the AsyncTask's background thread; only the first parameter
                // is saved.
                saveRecord(params[0]);
            }
            return null;
        }
    }

    /**
     * 异步保存
     *
     * @param record
     */
    public void asyncSaveRecord(String record) {
        // Blank or whitespace-only input is ignored, and record must be non-null. The untrimmed
        // string is what gets saved.
        if (record.toString().trim() == null || record.toString().trim().equals("")) {
            return;
        }
        GetRecordTask task = new GetRecordTask();
        task.execute(record);
    }

    /**
     * 现在传出来的是String，可以传个bean出去
     *
     * @return String数组
     */
    public ArrayList<String> getRecord() {
        ArrayList<String> list = new ArrayList<>();
        String records = TGSP.getString(KEY);
        if (!TextUtils.isEmpty(records)) {
            try {
                JSONArray array = new JSONArray(records);
                if (array != null) {
                    int size = array.length();
                    for (int i = 0; i < size; i++) {
                        list.add(array.getString(i));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return list;
    }

    /**
     * 清除搜索记录
     */
    public void clearRecord() {
        // Storing "" makes TextUtils.isEmpty true, so getRecord returns an empty list and the next
        // save starts a new array.
        TGSP.putString(KEY, "");
    }
}
