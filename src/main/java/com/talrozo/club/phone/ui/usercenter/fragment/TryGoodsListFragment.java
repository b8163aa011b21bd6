/*
 * Shows the user's tried goods for one tab, chosen by the type in the fragment arguments;
 * TYPE_UNAPPRAISE and TYPE_ALREADY_APPRAISE are the defined values. When the view is set up it
 * first shows the cached reply for this type and user, if there is one, then always requests the
 * list from the server. A successful reply is cached and replaces what the cache showed. Both
 * sources go through loadData, which rebuilds the shared tryGoodses list the adapter reads and
 * switches between the list and the empty text.
 */
package com.talrozo.club.phone.ui.usercenter.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.android.volley.VolleyError;
import com.talrozo.club.phone.R;
import com.talrozo.club.phone.api.APIGoods;
import com.talrozo.club.phone.interfaces.CacheCallback;
import com.talrozo.club.phone.manager.CacheManager;
import com.talrozo.club.phone.manager.UserManager;
import com.talrozo.club.phone.model.TryGoods;
import com.talrozo.club.phone.ui.common.fragment.BaseFragment;
import com.talrozo.club.phone.ui.common.widget.TGTextView;
import com.talrozo.club.phone.ui.usercenter.adapter.TryGoodsListAdapter;
import com.talrozo.club.phone.utils.TGCheck;
import com.talrozo.club.phone.utils.TGJson;
import com.talrozo.framework.core.network.ResponseCallback;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class TryGoodsListFragment extends BaseFragment {

    public static final String ARG_TYPE = "type";

    public static final int TYPE_UNAPPRAISE = 0;//未评价
    public static final int TYPE_ALREADY_APPRAISE = 1;//已评价

    private ListView lvMyTry;
    private TryGoodsListAdapter adapter;
    private ArrayList<TryGoods> tryGoodses;
    private TGTextView tvNoConment;

    private int type;
    private String cachekey;

    public static TryGoodsListFragment newInstance(int type) {
        TryGoodsListFragment fragment = new TryGoodsListFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_TYPE, type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            type = getArguments().getInt(ARG_TYPE);
        }
        // The key holds the type and the user id, so each tab and each account keeps its own
        // cached reply; with no arguments the type stays 0.
        cachekey = "try_list_fragment_" + type + "_" + UserManager.getInstance().getUid();
    }

    @Override
    protected String getHttpTag() {
        return TryGoodsListFragment.class.getName();
    }

    @Override
    protected int getContentView() {
        return R.layout.fragment_try_out_list;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        lvMyTry = (ListView) view.findViewById(R.id.lvMyTry);
        tryGoodses = new ArrayList<>();
        tvNoConment = (TGTextView) view.findViewById(R.id.tvNoConment);
        adapter = new TryGoodsListAdapter(getContext(), tryGoodses, type);
        lvMyTry.setAdapter(adapter);

        // The cache callback also sends the network request, so the request goes out only after
        // the cache lookup returns, even when the cache is empty or is not valid JSON.
        CacheManager.getInstance().loadCache(cachekey, 1, new CacheCallback() {
            @Override
            public void onGetCache(String data) {
                if (!TextUtils.isEmpty(data)) {
                    try {

                        JSONObject cacheData = new JSONObject(data);
                        loadData(cacheData);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                APIGoods.getMyTryEat(type, getHttpTag(), TryGoodsListCallBack);
            }
        });
    }

    ResponseCallback TryGoodsListCallBack = new ResponseCallback() {
        @Override
        public void onSuccess(int code, String message, JSONObject jsonObject) {
            // Any code other than 0 leaves both the cache and the shown list as they were.
            if (code == 0) {
                CacheManager.getInstance().saveCache(cachekey, jsonObject.toString(), 1);
                loadData(jsonObject);
            }
        }

        @Override
        public void onError(VolleyError volleyError) {
            TGCheck.showNotNetWork(volleyError);
        }
    };

    private void loadData(JSONObject jsonObject) {

        // The list is cleared first so that the network reply replaces the cached items instead of
        // being added to them.
        tryGoodses.clear();

        TGJson.parseJSONArray(jsonObject.optJSONArray("data"), new TGJson.JSONArrayParser<TryGoods>() {
            @Override
            public void parse(ArrayList<TryGoods> list, Object object) {
                tryGoodses.add(new TryGoods((JSONObject) object));
            }
        });
        if (tryGoodses == null || tryGoodses.size() == 0) {
            lvMyTry.setVisibility(View.GONE);
            tvNoConment.setVisibility(View.VISIBLE);
            // Only the appraised tab sets a text here; for any other type the empty view keeps
            // whatever text it already has.
            if (type == TYPE_ALREADY_APPRAISE) {
                tvNoConment.setText(getString(R.string.no_already_appraise_goods));
            }
        } else {
            lvMyTry.setVisibility(View.VISIBLE);
            tvNoConment.setVisibility(View.GONE);
        }
        adapter.notifyDataSetChanged();
    }


    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("TryGoodsListFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("TryGoodsListFragment");
    }
}
