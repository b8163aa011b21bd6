/*
 * Runs a full-screen search dialog with a query box, a list of past searches and a grid of hot
 * words fetched from the server. The caller's flag decides whether the given title becomes
 * prefilled text (1) or a hint (0). The keyboard search action, a record tap and a hot-word tap
 * each lead to the search screen or the category screen. Past searches are read from and saved to
 * SearchRecordManager. The hot-word callback fills the categories list that hotSearchAdapter
 * shares with the grid.
 */
package com.talrozo.club.phone.ui.common.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.talrozo.club.phone.R;
import com.talrozo.club.phone.TGConfig;
import com.talrozo.club.phone.api.APIGoods;
import com.talrozo.club.phone.manager.SearchRecordManager;
import com.talrozo.club.phone.model.Category;
import com.talrozo.club.phone.ui.common.widget.TGCategoryGridView;
import com.talrozo.club.phone.ui.search.adapter.HotSearchAdapter;
import com.talrozo.club.phone.ui.search.adapter.SearchRecordAdapter;
import com.talrozo.club.phone.utils.TGGT;
import com.talrozo.club.phone.utils.TGJson;
import com.talrozo.club.phone.utils.TGToast;
import com.talrozo.framework.core.network.ResponseCallback;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * 搜索弹窗类
 * flag = 1 时 title 作为输入内容，否则作为提示文字
 */

public class SearchDialog extends BaseDialog implements View.OnClickListener, AdapterView.OnItemClickListener {
    private EditText etSearchInput;  //搜索输入框
    private ImageView ivCancel; //取消按钮

    private ListView lvRecord; //历史列表
    private TGCategoryGridView gvCate;  //热门

    SearchRecordAdapter adapter;
    HotSearchAdapter hotSearchAdapter;
    /**
     * The same list instance is handed to hotSearchAdapter and appended to by the network
     * callback, so it must not be replaced.
     */
    private ArrayList<Category> categories;
    private LinearLayout llAll;
    private String title;
    /**
     * 1 makes title the initial text and 0 makes it the hint; the editor action treats each
     * differently, and any other value does nothing there beyond saving the record.
     */
    private int flag = -1;
    /**
     * Created only when saved records exist; its id lets onItemClick recognise it.
     */
    private View footer;

    public SearchDialog(Activity context, String hintTitle, int flag) {
        super(context);
        title = hintTitle;
        this.flag = flag;
        setOwnerActivity(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_search);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Fills the whole screen using the cached screen dimensions.
        params.height = (int) TGConfig.SCREEN_HEIGHT;
        params.width = TGConfig.SCREEN_WIDTH;
        window.setGravity(Gravity.CENTER);
        window.setAttributes(params);
        initView();
    }

    private void initView() {
        etSearchInput = (EditText) findViewById(R.id.etSearchInput);
        ivCancel = (ImageView) findViewById(R.id.ivCancel);
        gvCate = (TGCategoryGridView) findViewById(R.id.gvCate);
        lvRecord = (ListView) findViewById(R.id.lvRecord);
        llAll = (LinearLayout) findViewById(R.id.llAll);
        ivCancel.setOnClickListener(this);
        etSearchInput.setFocusable(true);
        etSearchInput.setFocusableInTouchMode(true);
        etSearchInput.requestFocus();
        categories = new ArrayList<>();
        hotSearchAdapter = new HotSearchAdapter(getContext(), categories);

        if (flag == 1) {
            etSearchInput.setText(title);
        } else {
            etSearchInput.setHint(title);
            etSearchInput.setHintTextColor(getContext().getResources().getColor(R.color.colorDarkGray));
        }

        /***
         *   监听输入框变化
         */
        etSearchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {


            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any edit blanks the hint, so the flag 0 search stops using the hint and falls
                // back to the typed text.
                etSearchInput.setHint("");
            }
        });

        /***
         *   打开软键盘
         */
        InputMethodManager inputManager =
                (InputMethodManager) etSearchInput.getContext().getSystemService(getContext().INPUT_METHOD_SERVICE);
        // Asks for the keyboard right away; a delayed toggle follows at the end of initView.
        inputManager.showSoftInput(etSearchInput, 0);

        /***
         *   监听软键盘 搜索按钮
         */

        etSearchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Saves whatever is in the box before any of the checks below run.
                SearchRecordManager.getInstance().asyncSaveRecord(etSearchInput.getText().toString());
                // Flag 1 with blank text only shows a toast and keeps the dialog open.
                if (flag == 1 && (etSearchInput.getText().toString().trim() == null || "".equals(etSearchInput.getText().toString().trim()))) {
                    TGToast.show(getContext().getResources().getString(R.string.search_null));
                } else if (flag == 0) {
                    // For flag 0 the hint is checked first. With hint "shoes" and no edits, the
                    // search uses "shoes". After typing, the watcher has cleared the hint, so the
                    // typed text is used. If both are blank, a toast is shown.
                    if (etSearchInput.getHint().toString().trim() != null && !"".equals(etSearchInput.getHint().toString().trim())) {
                        TGGT.gotoSearchSort(getContext(), etSearchInput.getHint().toString());
                        dismiss();
                    } else if (etSearchInput.getText().toString().trim() != null && !"".equals(etSearchInput.getText().toString().trim())) {
                        TGGT.gotoSearchSort(getContext(), etSearchInput.getText().toString());
                        dismiss();
                    } else if ((etSearchInput.getHint().toString().trim() != null || !"".equals(etSearchInput.getHint().toString().trim()))
                            && (etSearchInput.getText().toString().trim() != null || !"".equals(etSearchInput.getText().toString().trim()))) {
                        TGToast.show(getContext().getResources().getString(R.string.search_null));
                    }
                } else if (flag == 1 && etSearchInput.getText().toString().trim() != null && !"".equals(etSearchInput.getText().toString().trim())) {
                    TGGT.gotoSearchSort(getContext(), etSearchInput.getText().toString());
                    dismiss();
                }
                // Returning true consumes every editor action, whatever its id.
                return true;
            }
        });

        llAll.setOnClickListener(this);
        // Moves the cursor to the end of any prefilled text.
        etSearchInput.setSelection(etSearchInput.getText().length());
        gvCate.setAdapter(hotSearchAdapter);
        // 请求热门搜索数据
        APIGoods.getHotWord(null, callback);
        // The clear-history footer is added only when at least one record exists, and it is added
        // before setAdapter, which ListView on older platforms requires.
        ArrayList<String> records = SearchRecordManager.getInstance().getRecord();
        if (records.size() > 0) {
            footer = View.inflate(getContext(), R.layout.footer_search_record, null);
            footer.setId(R.id.id_search_record_footer);
            lvRecord.addFooterView(footer);
        }
        adapter = new SearchRecordAdapter(getContext(), records);
        lvRecord.setAdapter(adapter);
        // 设置历史搜索点击监听
        lvRecord.setOnItemClickListener(this);
        // 设置热词点击搜索监听
        gvCate.setOnItemClickListener(this);
        // A one-shot Timer toggles the keyboard 220 ms later, running on the Timer's own thread.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            public void run() {
                InputMethodManager inputManager =
                        (InputMethodManager) etSearchInput.getContext().getSystemService(getContext().INPUT_METHOD_SERVICE);
                inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }, 220);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.llAll:
                dismiss();
                break;
            case R.id.ivCancel:
                // With text or a hint present, the first tap clears the text. setText runs the
                // watcher, which blanks the hint too, so a second tap finds both empty and
                // dismisses.
                if (TextUtils.isEmpty(etSearchInput.getText()) && TextUtils.isEmpty(etSearchInput.getHint())) {
                    dismiss();
                } else {
                    etSearchInput.setText("");
                }

                break;
            case R.id.gvCate:
                dismiss();
                break;
            case R.id.lvRecord:
                dismiss();
                break;
        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The record list and the hot-word grid share this handler and are told apart by the
        // parent's type.
        if (parent instanceof ListView) {
            // The footer is recognised by the id set when it was inflated. Clearing history
            // reloads the adapter with the now-empty record list and removes the footer.
            if (view.getId() == R.id.id_search_record_footer) {
                // 清空历史记录
                SearchRecordManager.getInstance().clearRecord();
                adapter.loadData(SearchRecordManager.getInstance().getRecord());
                lvRecord.removeFooterView(footer);
            } else {
                // Reads the item through the ListView's own adapter, which accounts for the
                // footer. The keyword is saved again before the search runs.
                String keyword = (String) ((ListView) parent).getAdapter().getItem(position);
                SearchRecordManager.getInstance().asyncSaveRecord(keyword);
                TGGT.gotoSearchSort(getContext(), keyword);
                dismiss();
            }
        } else if (parent instanceof TGCategoryGridView) {
            // position indexes categories directly, which matches the grid because both use the
            // same list.
            Category category = categories.get(position);
            // type must be numeric text, or parseInt throws NumberFormatException. A value of 1
            // runs a keyword search on the name; any other value opens the category list with cid,
            // parentId and name.
            if (Integer.parseInt(category.type) == 1) {
                TGGT.gotoSearchSort(getContext(), category.name);
            } else {
                TGGT.gotoShoppingListSort(getContext(), category.cid, category.parentId, category.name);
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Any touch-down inside the dialog hides the keyboard before normal dispatch continues.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            hideInputMethod();
        }
        return super.dispatchTouchEvent(ev);
    }

    public void hideInputMethod() {
        // Without a focused view there is no window token to pass, so nothing is done.
        if (this.getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(this.getCurrentFocus()
                    .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    ResponseCallback callback = new ResponseCallback() {
        @Override
        public void onSuccess(int code, String msg, JSONObject object) {
            // Each element of the "data" array becomes a Category appended to the shared list, and
            // the grid is notified after every append.
            TGJson.parseJSONArray(object.optJSONArray("data"), new TGJson.JSONArrayParser<Category>() {
                @Override
                public void parse(ArrayList<Category> output, Object object) {
                    categories.add(new Category((JSONObject) object));
                    hotSearchAdapter.notifyDataSetChanged();
                }
            });
        }

        @Override
        public void onError(VolleyError error) {

        }
    };
}
