/*
 * Loads one expert's data when the view is built and fills an article list from it, reporting
 * results to the rest of the app through EventEngine events and TGSP storage. initView reads the
 * id saved under "star_id" and calls APIUser.star_Info with type "1". On code 0 the "data" object
 * is read in two independent passes. Its "article" array becomes DaRen rows in an ArticleAdapter,
 * and the first entry of its "info" array is copied into TGSP keys. An empty article array posts
 * event 37410 instead of filling the list, and a filled one posts 39321 with the row count.
 */
package com.talrozo.club.phone.ui.shoppingmall.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.android.volley.VolleyError;
import com.talrozo.club.phone.R;
import com.talrozo.club.phone.api.APIUser;
import com.talrozo.club.phone.event.EventEngine;
import com.talrozo.club.phone.event.EventObj;
import com.talrozo.club.phone.model.DaRen;
import com.talrozo.club.phone.model.DaRenPerson;
import com.talrozo.club.phone.ui.common.fragment.BaseFragment;
import com.talrozo.club.phone.ui.common.widget.NoScrollListView;
import com.talrozo.club.phone.ui.common.widget.TGTextView;
import com.talrozo.club.phone.ui.shoppingmall.adapter.ArticleAdapter;
import com.talrozo.club.phone.utils.TGSP;
import com.talrozo.framework.core.network.ResponseCallback;
import com.talrozo.framework.core.utils.TLog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 达人主页文章Fragment
 */
public class ArticFragment extends BaseFragment {

    private NoScrollListView lvArticGoods;
    private ArrayList<DaRen> list_daRens;
    private DaRen daRen;
    private ArticleAdapter aAdapter;
    /**
     * Static, so all instances share one value, and each initView overwrites it with the id stored
     * at that moment.
     */
    private static String star_Id;
    private DaRenPerson daRenPerson;
    private ArrayList<DaRenPerson> daRenPersonList;
    private TGTextView tvRedPackage;

    public static ArticFragment newInstance() {
        ArticFragment fragment = new ArticFragment();
        return fragment;
    }

    @Override
    protected String getHttpTag() {
        return ArticFragment.class.getName();
    }

    @Override
    protected int getContentView() {
        return R.layout.fragment_artic;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        list_daRens = new ArrayList<>();
        daRenPersonList = new ArrayList<>();
        star_Id = TGSP.getString("star_id");
        TLog.e("daRenPersonList" + star_Id);
        tvRedPackage = (TGTextView)view.findViewById(R.id.tvRedPackagesa);

        lvArticGoods = (NoScrollListView) view.findViewById(R.id.lvArticGoods);
        lvArticGoods.setFocusable(false);
        // The error callback does nothing, so a failed request leaves the views as the layout set
        // them and posts no event.
        APIUser.star_Info(star_Id, "1", null,new ResponseCallback() {
            @Override
            public void onError(VolleyError volleyError) {

            }

            @Override
            public void onSuccess(int code, String message, JSONObject jsonObject) {
                // Any nonzero code skips all parsing, storage and events.
                if (code == 0) {
                    // optJSONObject returns null when "data" is missing; the rest is then skipped.
                    JSONObject object = jsonObject.optJSONObject("data");
                    TLog.e("object" + jsonObject);
                    if (object == null) {
                        return;
                    }
                    JSONArray article = null;
                    // A missing "article" key or a non-object entry throws here. The catch then
                    // skips the adapter and both events, and any rows already added stay in
                    // list_daRens. The "info" pass below still runs.
                    try {
                        article = object.getJSONArray("article");
                        TLog.e("article" + article.length());
                        if (article.length() < 1) {
                            EventObj eventObj = new EventObj(37410);
                            EventEngine.post(eventObj);
                        } else {
                            lvArticGoods.setVisibility(View.VISIBLE);
                            tvRedPackage.setVisibility(View.GONE);
                            for (int i = 0; i < article.length(); i++) {
                                daRen = new DaRen(article.getJSONObject(i));
                                list_daRens.add(daRen);
                            }
                            aAdapter = new ArticleAdapter (getActivity(), list_daRens, star_Id,0,"0");
                            lvArticGoods.setAdapter(aAdapter);
                            EventObj eventObj = new EventObj(39321);
                            // The posted count is read back from the adapter just set on the list.
                            eventObj.obj =  lvArticGoods.getAdapter().getCount();
                            EventEngine.post(eventObj);
                        }
                    } catch (JSONException e) {
                        dismissLoading();
                    }
                    // This pass runs however the article pass ended, as long as "data" existed.
                    try {
                        JSONArray info = object.getJSONArray("info");
                        for (int i = 0;i<info.length();i++){
                            daRenPerson = new DaRenPerson(info.getJSONObject(i));
                            daRenPersonList.add(daRenPerson);
                        }
                        if (daRenPersonList.isEmpty()) {
                            return;
                        }
                        // Only the first person is written, each field under its own TGSP key,
                        // before the event tells listeners to read them.
                        EventObj event = new EventObj(14697);
                        // Only the first person is stored. An empty "info" array stores nothing
                        // and posts no event.
                        TGSP.putString("headimg",daRenPersonList.get(0).head_img);
                        TGSP.putString("follow",daRenPersonList.get(0).followed);
                        TGSP.putString("nickname",daRenPersonList.get(0).nickname);
                        TGSP.putString("card_img",daRenPersonList.get(0).card_img);
                        TGSP.putString("description",daRenPersonList.get(0).description);
                        TGSP.putString("follower_user",daRenPersonList.get(0).follower_user_count);
                        EventEngine.post(event);
                    } catch (JSONException e) {
                        e.getStackTrace();
                    }
                }
            }
        });

    }

    /**
     * Sums the measured heights of every row and adds one divider between each pair of rows. For
     * example, 3 rows of 100 px with 2 px dividers give 300 + 2 * 2 = 304. A null list or a null
     * adapter returns without changes.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        if(listView == null) return;
        ListAdapter listAdapter = listView.getAdapter();
        if(listAdapter == null)return;
        int totalHeight = 0;
        for(int i = 0, len = listAdapter.getCount(); i<len; i++) {
            // Passing null for the recycled view makes the adapter build a new view for each row.
            // measure(0, 0) sends UNSPECIFIED for both width and height, so each row reports its
            // natural height.
            View listItem = listAdapter.getView(i ,null ,listView);
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + (listView.getDividerHeight()*(listAdapter.getCount() - 1));
        listView.setLayoutParams(params);
    }
}
