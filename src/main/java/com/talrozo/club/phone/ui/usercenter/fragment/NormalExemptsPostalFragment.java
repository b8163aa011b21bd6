/*
 * Shows one category of member cards taken from the APIGoods.getExemptPostal reply. onCreate reads
 * the category from the ARG_TYPE argument into flag. initView creates redEnvolopes, gives it and
 * flag to ExemptsPostalAdapter, and sends the request. RedPaychecksListCallBack picks the array
 * for that flag out of "data", appends its items to redEnvolopes and refreshes the adapter. An
 * empty result hides the list and shows a text message instead.
 */
package com.talrozo.club.phone.ui.usercenter.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ListView;

import com.android.volley.VolleyError;
import com.talrozo.club.phone.R;
import com.talrozo.club.phone.api.APIGoods;
import com.talrozo.club.phone.model.RedEnvolope;
import com.talrozo.club.phone.ui.common.fragment.BaseFragment;
import com.talrozo.club.phone.ui.common.widget.TGTextView;
import com.talrozo.club.phone.ui.usercenter.adapter.ExemptsPostalAdapter;
import com.talrozo.club.phone.utils.TGCheck;
import com.talrozo.club.phone.utils.TGJson;
import com.talrozo.framework.core.network.ResponseCallback;
import com.talrozo.framework.core.utils.TLog;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.json.JSONObject;

public class NormalExemptsPostalFragment extends BaseFragment {
    /**
     * Bundle key for the int category; onCreate reads it into flag.
     */
    private static String ARG_TYPE = "ARG_TYPE";
    private int type = 0;
    private ListView lvRedPackage;
    private ExemptsPostalAdapter adapter;
    private ArrayList<RedEnvolope> redEnvolopes;
    private TGTextView tvRedPackage;
    /**
     * Stays -1 when no arguments are set. No switch case matches -1, so after a successful reply
     * such a fragment shows only the empty message.
     */
    private int flag = -1;

    /**
     * The int passed here becomes flag. Values 0, 1 and 2 each select one of the three arrays in
     * the reply.
     */
    public static NormalExemptsPostalFragment newInstance(int type) {
        NormalExemptsPostalFragment fragment = new NormalExemptsPostalFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_TYPE, type);
        fragment.setArguments(args);
        return fragment;
    }

    public NormalExemptsPostalFragment() {
    }

    @Override
    protected String getHttpTag() {
        return NormalExemptsPostalFragment.class.getName();
    }

    @Override
    protected int getContentView() {
        return R.layout.fragment_red_package_list;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read in onCreate, which runs before the view exists, so flag is already set when
        // initView passes it to the adapter.
        if (getArguments() != null) {
            flag = getArguments().getInt(ARG_TYPE);
        }
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        redEnvolopes = new ArrayList<>();
        lvRedPackage = (ListView) view.findViewById(R.id.lvRedPackage);
        tvRedPackage = (TGTextView) view.findViewById(R.id.tvRedPackage);
        adapter = new ExemptsPostalAdapter(getActivity(), flag, redEnvolopes);
        // The request is sent before setAdapter, but the reply arrives later through the callback,
        // so the adapter is attached by the time notifyDataSetChanged runs.
        APIGoods.getExemptPostal(getHttpTag(), RedPaychecksListCallBack);
        lvRedPackage.setAdapter(adapter);
    }

    ResponseCallback RedPaychecksListCallBack = new ResponseCallback() {
        @Override
        public void onSuccess(int code, String message, final JSONObject jsonObject) {
            TLog.d("---", "normalRedEnvolope-->" + jsonObject.toString());
            // A non-zero code leaves the list and the empty message unchanged.
            if (code == 0) {
                switch (flag) {
                    case 0://可用
                        // Each parser appends straight to redEnvolopes, the list the adapter
                        // holds. The key for used cards starts with a capital U, unlike the other
                        // two keys.
                        TGJson.parseJSONArray(jsonObject.optJSONObject("data").optJSONArray("normalMemberCard"), new TGJson.JSONArrayParser<RedEnvolope>() {

                            @Override
                            public void parse(ArrayList<RedEnvolope> result, Object item) {
                                redEnvolopes.add(new RedEnvolope((JSONObject) item));
                            }
                        });
                        break;
                    case 1://过期
                        TGJson.parseJSONArray(jsonObject.optJSONObject("data").optJSONArray("expiredMemberCard"), new TGJson.JSONArrayParser<RedEnvolope>() {

                            @Override
                            public void parse(ArrayList<RedEnvolope> result, Object item) {
                                redEnvolopes.add(new RedEnvolope((JSONObject) item));
                            }
                        });
                        break;
                    case 2://已使用
                        TGJson.parseJSONArray(jsonObject.optJSONObject("data").optJSONArray("UsedMemberCard"), new TGJson.JSONArrayParser<RedEnvolope>() {

                            @Override
                            public void parse(ArrayList<RedEnvolope> result, Object item) {
                                redEnvolopes.add(new RedEnvolope((JSONObject) item));
                            }
                        });
                        break;
                }

                // redEnvolopes is created in initView, so the size check decides. An empty array
                // for the chosen category, or an unmatched flag, shows the message.
                if (redEnvolopes == null || redEnvolopes.size() == 0) {
                    lvRedPackage.setVisibility(View.GONE);
                    tvRedPackage.setVisibility(View.VISIBLE);
                    tvRedPackage.setText("你还没有免邮券哦");
                }

                // Runs after the empty check in both cases so the adapter reflects any appended
                // items.
                adapter.notifyDataSetChanged();
            }

        }

        @Override
        public void onError(VolleyError volleyError) {
            // On error the network message is shown and the error is logged. The list stays empty
            // and no empty-state text is set.
            TGCheck.showNotNetWork(volleyError);
            TLog.d("---", "error--->红包" + volleyError.getMessage());
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("NormalExemptsPostalFragment"); //统计页面
        TCAgent.onPageStart(getContext(), "NormalExemptsPostalFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("NormalExemptsPostalFragment");
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        TCAgent.onPageEnd(getContext(), "NormalExemptsPostalFragment");
    }
}
