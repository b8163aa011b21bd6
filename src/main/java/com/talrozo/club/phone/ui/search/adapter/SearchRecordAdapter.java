/*
 * Shows one keyword per row from a list that the adapter holds by reference. loadData swaps in a
 * new list and notifies the view, and a null list gives no rows.
 */
package com.talrozo.club.phone.ui.search.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.talrozo.club.phone.R;
import com.talrozo.club.phone.ui.common.widget.TGTextView;

import java.util.ArrayList;

/**
 * 搜索历史列表，每行一个关键字
 */
public class SearchRecordAdapter extends BaseAdapter {

    Context context;
    LayoutInflater inflater;
    ArrayList<String> records;

    public SearchRecordAdapter(Context context, ArrayList<String> records) {
        this.context = context;
        this.records = records;
        inflater = LayoutInflater.from(context);
    }

    /**
     * 替换历史记录并刷新列表
     */
    public void loadData(ArrayList<String> records) {
        // Stores the caller's list itself, not a copy, so edits the caller makes later appear at
        // the next notify.
        this.records = records;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return records == null ? 0 : records.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the keyword string, typed as Object.
        return records.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            // A new row inflates its text view and caches it in the tag; a recycled row only
            // rebinds the text.
            convertView = inflater.inflate(R.layout.item_search_record, null);
            holder = new ViewHolder();
            holder.tvRecord = (TGTextView) convertView.findViewById(R.id.tvRecord);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tvRecord.setText(records.get(position));
        return convertView;
    }

    class ViewHolder {
        TGTextView tvRecord;
    }
}
