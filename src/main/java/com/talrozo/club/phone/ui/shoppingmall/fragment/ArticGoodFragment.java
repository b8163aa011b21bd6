/*
 * Shows the goods one expert recommends in a horizontal RecyclerView, or a fixed message when
 * there are none. initView sets up the layout manager, reads the id saved under "star_id" and
 * calls APIUser.star_Info with type "2". On code 0 it walks each entry of the "article" array
 * under "data" and gathers every object of each entry's "goods_list" as a DaRenGood in one flat
 * list. That list is handed to a KaPaiAdapter. A missing or empty article array hides the list and
 * shows the message instead.
 */
package com.talrozo.club.phone.ui.shoppingmall.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.android.volley.VolleyError;
import com.talrozo.club.phone.R;
import com.talrozo.club.phone.api.APIUser;
import com.talrozo.club.phone.model.DaRenGood;
import com.talrozo.club.phone.ui.common.fragment.BaseFragment;
import com.talrozo.club.phone.ui.common.widget.TGTextView;
import com.talrozo.club.phone.ui.shoppingmall.adapter.KaPaiAdapter;
import com.talrozo.club.phone.utils.TGSP;
import com.talrozo.framework.core.network.ResponseCallback;
import com.talrozo.framework.core.utils.TLog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 达人商品列表Fragment
 */
public class ArticGoodFragment extends BaseFragment {

    private RecyclerView rvDaRen;
    private ArrayList<DaRenGood> list;
    private DaRenGood daRenGood;
    private KaPaiAdapter adapter;
    private String star_Id;
    private TGTextView tvRedPackage;

    public static ArticGoodFragment newInstance() {
        ArticGoodFragment fragment = new ArticGoodFragment();
        return fragment;
    }

    @Override
    protected String getHttpTag() {
        return ArticGoodFragment.class.getName();
    }

    @Override
    protected int getContentView() {
        return R.layout.fragment_artic_good;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        rvDaRen = (RecyclerView)view.findViewById(R.id.rvDaRen);
        tvRedPackage = (TGTextView)view.findViewById(R.id.tvRedPackage);
        list = new ArrayList<>();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvDaRen.setLayoutManager(linearLayoutManager);
        star_Id = TGSP.getString("star_id");
        // Returning false leaves the touch unconsumed, so the RecyclerView's own scrolling still
        // handles it.
        rvDaRen.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        APIUser.star_Info(star_Id, "2", null,new ResponseCallback() {
            // Errors are ignored, and the views stay as the layout set them.
            @Override
            public void onError(VolleyError volleyError) {

            }

            @Override
            public void onSuccess(int code, String message, JSONObject jsonObject) {
                        TLog.e("KaPaiAdapter" + jsonObject);
                        // A nonzero code or a missing "data" object leaves both views untouched.
                        if (code == 0) {
                            JSONObject jb = jsonObject.optJSONObject("data");
                            if (jb!=null) {
                                JSONArray array = jb.optJSONArray("article");
                                // Only an absent or empty article array switches to the message.
                                // Articles that hold no goods still reach the adapter below with
                                // an empty list, and the list stays visible.
                                if (array != null && array.length() > 0) {
                                    if (array != null) {
                                        try {
                                            for (int s = 0; s < array.length(); s++) {
                                                JSONObject object = array.getJSONObject(s);
                                                // Entries without a "goods_list" array are skipped.
                                                // Goods from all entries are added in order, so two
                                                // articles with 2 and 3 goods give 5 items.
                                                JSONArray obj = object.optJSONArray("goods_list");
                                                if (obj != null) {
                                                    for (int i = 0; i < obj.length(); i++) {
                                                        daRenGood = new DaRenGood(obj.getJSONObject(i));
                                                        list.add(daRenGood);

                                                    }
                                                }
                                            }

                                            // The adapter is built once, after all entries are
                                            // read. If getJSONObject throws partway, the catch
                                            // skips this step, so no adapter is set, even for
                                            // goods already collected.
                                            adapter = new KaPaiAdapter(getContext(), list, getActivity());
                                            rvDaRen.setAdapter(adapter);

                                        } catch (JSONException e) {

                                        }
                                    }
                                } else {
                                    rvDaRen.setVisibility(View.GONE);
                                    tvRedPackage.setVisibility(View.VISIBLE);
                                    tvRedPackage.setText("您还没有推荐单品");
                                }
                            }
                        }
            }
        });
    }

}
