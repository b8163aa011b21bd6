/*
 * Provides a full-screen search dialog with a text box, a list of recent searches and a tag list
 * of hot words loaded from the server. A search can start from the keyboard action, a hot-word tag
 * or a recent-search row. Each path calls TGGT.gotoSearchSort with the query and then dismisses
 * the dialog, and the keyboard and recent-row paths also record the query in SearchRecordManager.
 * initView builds the views, starts the hot-word request and attaches the recent-search adapter.
 * The request's callback turns the returned categories into tags.
 */
package com.talrozo.club.phone.ui.common.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.talrozo.club.phone.R;
import com.talrozo.club.phone.TGConfig;
import com.talrozo.club.phone.api.APIGoods;
import com.talrozo.club.phone.manager.SearchRecordManager;
import com.talrozo.club.phone.model.Category;
import com.talrozo.club.phone.ui.common.widget.TGEditText;
import com.talrozo.club.phone.ui.common.widget.tag.Tag;
import com.talrozo.club.phone.ui.common.widget.tag.TagListView;
import com.talrozo.club.phone.ui.common.widget.tag.TagView;
import com.talrozo.club.phone.ui.search.adapter.HotSearchAdapter;
import com.talrozo.club.phone.ui.search.adapter.SearchRecordAdapter;
import com.talrozo.club.phone.utils.TGGT;
import com.talrozo.club.phone.utils.TGJson;
import com.talrozo.club.phone.utils.TGToast;
import com.talrozo.framework.core.network.ResponseCallback;
import com.talrozo.framework.core.utils.TLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ShopMallDialog extends Dialog {

    private SearchRecordAdapter adapter;
    private ListView lvRecently;
    private TagListView tagListView;
    private final List<Tag> mTags = new ArrayList<>();
    private TGEditText etSearchInput;
    private HotSearchAdapter hotSearchAdapter;
    private ImageView ivBack;
    private ArrayList<Category> categories;
    private ImageView ivDelete;

    public ShopMallDialog(Activity context) {
        // Unlike the other dialogs, this one extends Dialog directly and uses the TGDialogShopMall
        // style.
        super(context, R.style.TGDialogShopMall);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_search);

        android.view.Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Sized to the full screen dimensions from TGConfig.
        params.height = TGConfig.SCREEN_HEIGHT;
        params.width = TGConfig.SCREEN_WIDTH;
        window.setAttributes(params);

        initView();
    }

    private void initView() {
        categories = new ArrayList<Category>();
        etSearchInput = (TGEditText) findViewById(R.id.etSearchInput);
        // Focus is requested and the soft keyboard shown at once, so the user can type as soon as
        // the dialog opens.
        etSearchInput.setFocusable(true);
        etSearchInput.setFocusableInTouchMode(true);
        etSearchInput.requestFocus();
        etSearchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                    // Any edit clears the hint, including deleting text back to empty, so the hint
                    // does not come back once the user has typed.
                    etSearchInput.setHint("");
            }
        });

        InputMethodManager imm = (InputMethodManager) etSearchInput.getContext().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(etSearchInput, 0);
        etSearchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The raw, untrimmed text is saved to the history before the blank check runs.
                SearchRecordManager.getInstance().asyncSaveRecord(etSearchInput.getText().toString());
                if ((etSearchInput.getText().toString().trim() != null)
                        && !"".equals(etSearchInput.getText().toString().trim())) {

                    if ((etSearchInput.getText().toString().trim() != null)
                            && !"".equals(etSearchInput.getText().toString().trim())) {
                        // The query passed on is untrimmed. Blank input shows the search_null
                        // toast and keeps the dialog open, and returning true consumes the action
                        // in both cases.
                        TGGT.gotoSearchSort(getContext(), etSearchInput.getText().toString());
                        dismiss();
                    }
                } else {
                    TGToast.show(getContext().getResources().getString(R.string.search_null));
                }
                return true;
            }
        });

        tagListView = (TagListView) findViewById(R.id.tagview);
        lvRecently = (ListView) findViewById(R.id.lvRecently);
        ivBack = (ImageView) findViewById(R.id.ivBack);
        ivDelete = (ImageView) findViewById(R.id.ivDelete);
        ivBack.setVisibility(View.VISIBLE);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        // adapter is assigned further down in initView, but this listener can only fire after
        // initView finishes, so it is set by then. The list is reloaded from the now-cleared
        // record.
        ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchRecordManager.getInstance().clearRecord();
                adapter.loadData(SearchRecordManager.getInstance().getRecord());
                lvRecently.setAdapter(adapter);
            }
        });
        // The hot-word request is started before the recent-search adapter exists. Its callback
        // touches only categories, mTags and tagListView, which are all ready at this point.
        initData();

        ArrayList<String> mRecord = SearchRecordManager.getInstance().getRecord();
        if (mRecord.size() > 0) {
        }

        // The adapter is given the record list read just above, which is the list shown until it
        // is cleared.
        adapter = new SearchRecordAdapter(getContext(), mRecord);
        lvRecently.setAdapter(adapter);

        tagListView.setOnTagClickListener(new TagListView.OnTagClickListener() {
            @Override
            public void onTagClick(TagView tagView, Tag tag) {
                // A hot-word tag searches by its title, and unlike the other two paths it does not
                // save the word to the history.
                TGGT.gotoSearchSort(getContext(),tag.getTitle());
                dismiss();
            }
        });

        lvRecently.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Items from the recent-search adapter are cast to String. The key is saved again
                // before navigating.
                String key = (String) ((ListView) adapterView).getAdapter().getItem(position);
                SearchRecordManager.getInstance().asyncSaveRecord(key);
                TGGT.gotoSearchSort(getContext(),key);
                dismiss();
            }
        });





    }

    private void initData() {
        APIGoods.getHotWord(null, callback);
    }

    ResponseCallback callback = new ResponseCallback() {
        @Override
        public void onSuccess(int errCode, String errMsg, JSONObject jsonObject) {
            TLog.e("jsonObjectHot" + jsonObject);
            // Each element of the "data" array becomes a Category added to categories.
            TGJson.parseJSONArray(jsonObject.optJSONArray("data"), new TGJson.JSONArrayParser<Category>() {
                @Override
                public void parse(ArrayList<Category> datas, Object object) {
                    categories.add(new Category((JSONObject) object));
                }
            });

            // Tags get their list index as id, start checked, and take the category name as title.
            for (int i = 0; i < categories.size(); i++) {
                Tag mTag = new Tag();
                mTag.setId(i);
                mTag.setChecked(true);
                mTag.setTitle(categories.get(i).name);
                mTags.add(mTag);
                // setTags runs on every pass with the growing list, so the last call shows all
                // tags. An empty array leaves the tags unset.
                tagListView.setTags(mTags);
            }
        }

        // A failed request is ignored, leaving the hot-word area empty.
        @Override
        public void onError(VolleyError err) {

        }
    };

    @Override
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        // Every touch-down anywhere in the dialog hides the keyboard first, and the event is still
        // passed on to super so normal clicks keep working.
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN){
            hideInputMethod();
        }
        return super.dispatchTouchEvent(motionEvent);
    }

    public void hideInputMethod(){
        // The keyboard is hidden only when a view has focus, because that view's window token is
        // needed for the call.
        if (getCurrentFocus() != null){
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
