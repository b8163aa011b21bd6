/*
 * Loads the user's normal red envelopes once when the view is built and shows them in a list, or
 * the empty-state text when there are none. initView shares one redEnvolopes list with
 * RedPaychecksAdapter, shows loading and issues the request; RedPaychecksListCallBack fills that
 * list in place and dismisses the loading state on every outcome. Page visits are reported to both
 * MobclickAgent and TCAgent.
 */
package com.talrozo.club.phone.ui.usercenter.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.android.volley.VolleyError;
import com.talrozo.club.phone.R;
import com.talrozo.club.phone.api.APIGoods;
import com.talrozo.club.phone.model.RedEnvolope;
import com.talrozo.club.phone.ui.common.fragment.BaseFragment;
import com.talrozo.club.phone.ui.common.widget.TGTextView;
import com.talrozo.club.phone.ui.usercenter.adapter.RedPaychecksAdapter;
import com.talrozo.club.phone.utils.TGCheck;
import com.talrozo.club.phone.utils.TGJson;
import com.talrozo.framework.core.network.ResponseCallback;
import com.talrozo.framework.core.utils.TLog;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.json.JSONObject;

public class NormalRedEnvolopeFragment extends BaseFragment {

    private ListView lvRedPackage;

    /**
     * Handed to RedPaychecksAdapter at construction and never changed here, so the adapter always
     * receives 0.
     */
    private int type =0;  //0可用状态  1不可用状态

    private RedPaychecksAdapter adapter;

    private TGTextView tvRedPackage;

    /**
     * Created in initView and shared by reference with the adapter; only the callback adds to it.
     */
    private ArrayList<RedEnvolope> redEnvolopes;

    public static NormalRedEnvolopeFragment newInstance() {
        NormalRedEnvolopeFragment fragment = new NormalRedEnvolopeFragment();
        return fragment;
    }

    @Override
    protected String getHttpTag() {
        return NormalRedEnvolopeFragment.class.getName();
    }

    @Override
    protected int getContentView() {
        return R.layout.fragment_red_package_list;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        redEnvolopes=new ArrayList<RedEnvolope>();
        lvRedPackage=(ListView)view.findViewById(R.id.lvRedPackage);
        tvRedPackage=(TGTextView)view.findViewById(R.id.tvRedPackage);
        adapter=new RedPaychecksAdapter(getActivity(),type,redEnvolopes);
        // dismissLoading runs in both onSuccess and onError, so the loading state is cleared
        // either way.
        showLoading();
        APIGoods.getRedPaychecks(getHttpTag(),RedPaychecksListCallBack);
        // Attached after the request is issued; the callback reaches the adapter only through the
        // field assigned above.
        lvRedPackage.setAdapter(adapter);
    }

    ResponseCallback RedPaychecksListCallBack = new ResponseCallback() {
        @Override
        public void onSuccess(int code, String message, JSONObject jsonObject) {
            if(code==0){
                // Requires data.normalRedEnvolope to be present and non-empty; a missing or
                // zero-length array falls to the else branch.
                if(jsonObject.optJSONObject("data").optJSONArray("normalRedEnvolope")!=null&&jsonObject.optJSONObject("data").optJSONArray("normalRedEnvolope").length()>0){
                    TGJson.parseJSONArray(jsonObject.optJSONObject("data").optJSONArray("normalRedEnvolope"), new TGJson.JSONArrayParser<RedEnvolope>() {
                        @Override
                        public void parse(ArrayList<RedEnvolope> list, Object object) {
                            // Added straight into the shared list without clearing; the request is
                            // made once per initView, always on a freshly created list.
                            redEnvolopes.add(new RedEnvolope((JSONObject)object));
                        }
                    });
                    TLog.d("---","normalRedEnvolope-->"+redEnvolopes.size());
                    // Visibility is not touched on this path, so the list keeps the visibility the
                    // layout gave it.
                    adapter.notifyDataSetChanged();
                }else{
                    lvRedPackage.setVisibility(View.GONE);
                    // Only visibility changes here; no setText is done, so the empty text is
                    // whatever the layout holds.
                    tvRedPackage.setVisibility(View.VISIBLE);
                }
            }
            // Runs for every code, so a non-zero code clears loading and leaves the list empty.
            dismissLoading();
        }
        @Override
        public void onError(VolleyError volleyError) {
            TGCheck.showNotNetWork(volleyError);
            dismissLoading();
        }
    };
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("NormalRedEnvolopeFragment");
        TCAgent.onPageStart(getContext(),"NormalRedEnvolopeFragment");
    }
    @Override
    public void onPause() {
        super.onPause();
        // MobclickAgent pairs start and end on resume and pause, while TCAgent's page end is in
        // onDestroy.
        MobclickAgent.onPageEnd("NormalRedEnvolopeFragment");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        TCAgent.onPageEnd(getContext(),"NormalRedEnvolopeFragment");
    }
}
