/*
 * Shows the sub-items of one product category in a grid, picking the category by index from a list
 * of Sort entries. loadData(int) stores the index and binds any cached category JSON under the key
 * "cache_key_category". It then always requests fresh data, and a response with status 0 replaces
 * the cache and is bound again, so the grid may fill twice. Both paths go through
 * parseAndBindData, which rebuilds the sorts list and hands the chosen entry's items to the
 * adapter. The adapter exists only after onFinishInflate, so the view must be inflated from XML
 * before any loadData call.
 */
package com.talrozo.club.phone.ui.common.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.GridView;

import com.android.volley.VolleyError;
import com.talrozo.club.phone.api.APIGoods;
import com.talrozo.club.phone.interfaces.CacheCallback;
import com.talrozo.club.phone.manager.CacheManager;
import com.talrozo.club.phone.model.Sort;
import com.talrozo.club.phone.ui.shoppingmall.adapter.AllSortAdapter;
import com.talrozo.club.phone.utils.TGCheck;
import com.talrozo.club.phone.utils.TGJson;
import com.talrozo.framework.core.network.HttpClient;
import com.talrozo.framework.core.network.ResponseCallback;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类描述：商品分类子界面GridView
 */
public class TGCategoryGridView extends GridView {
    /**
     * Created in onFinishInflate and null before then, so binding before inflation fails with a
     * NullPointerException.
     */
    AllSortAdapter adapter;
    /**
     * Index into the parsed Sort list of the category this grid shows; it stays 0 until
     * loadData(int) sets it.
     */
    public int position;
    private ArrayList<Sort> sorts;

    public TGCategoryGridView(Context context) {
        super(context);
    }

    public TGCategoryGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        adapter = new AllSortAdapter(getContext());
        setAdapter(adapter);
    }

    /**
     * 外部调用此方法加载数据
     */
    public void loadData(int position) {
        this.position = position;
        CacheManager.getInstance().loadCache("cache_key_category", 1, new CacheCallback() {

            @Override
            public void onGetCache(String cache) {
                // An empty or missing cache goes straight to the network; a corrupt cache only
                // logs the JSONException and still falls through to the request.
                if (!TextUtils.isEmpty(cache)) {
                    try {
                        JSONObject jsonObject = new JSONObject(cache);
                        parseAndBindData(jsonObject);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                loadDataFromNet();
            }
        });
    }

    public void loadData(final ArrayList<Sort> sorts) {
        // Reuses the index stored by loadData(int) with no bounds check; with a list of size 3 and
        // position 3, get throws IndexOutOfBoundsException.
        adapter.loadData(sorts.get(position).sortItemArrayList);
    }

    /**
     * 从网络获取数据
     */
    private void loadDataFromNet() {
        // The class name is the request tag, the same one passed to cancel in
        // onDetachedFromWindow.
        APIGoods.getSort(TGCategoryGridView.class.getName(), new ResponseCallback() {


            @Override
            public void onSuccess(int statusCode, String responseString, JSONObject jsonObject) {
                if (statusCode == 0) {
                    // Only a status of 0 is cached and bound; any other status leaves the grid as
                    // it was.
                    CacheManager.getInstance().saveCache("cache_key_category", jsonObject.toString(), 1);
                    parseAndBindData(jsonObject);
                }
            }

            @Override
            public void onError(VolleyError volleyError) {
                TGCheck.showNotNetWork(volleyError);
            }
        });
    }


    /**
     * 解析数据，并绑定显示
     */
    private void parseAndBindData(JSONObject jsonObject) {
        // Each array element is cast to JSONObject, so an entry that is not an object throws
        // ClassCastException.
        sorts = TGJson.parseJSONArray(jsonObject.optJSONArray("data"), new TGJson.JSONArrayParser<Sort>() {

            @Override
            public void parse(ArrayList<Sort> data, Object item) {
                data.add(new Sort((JSONObject) item));
            }
        });

        // Nothing is bound if the parsed list is shorter than position, including when "data" is
        // absent or empty.
        if (sorts == null || position >= sorts.size()) {
            return;
        }
        adapter.loadData(sorts.get(position).sortItemArrayList);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        HttpClient.getInstance().cancel(TGCategoryGridView.class.getName());
    }

}
