/*
 * Shows a recommendation feed in a pull-to-refresh list. When the view is built, any feed JSON
 * cached under the fragment's tag is rendered first. Then a single automatic refresh is started
 * 150 ms later. Every refresh calls APIGoods.getMainSelection, and a reply with code 0 is cached
 * and rendered through loadData. loadData turns each "data" entry into a typed RecommendBase by
 * its "type" field, moves topic entries to just after the first goods entry, and hands the result
 * to the adapter. An unknown-host error swaps the list for a no-network view, and touching the
 * container then retries.
 */
package com.talrozo.club.phone.ui.shoppingmall.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.android.volley.VolleyError;
import com.talrozo.club.phone.R;
import com.talrozo.club.phone.api.APIGoods;
import com.talrozo.club.phone.event.EventObj;
import com.talrozo.club.phone.interfaces.CacheCallback;
import com.talrozo.club.phone.manager.CacheManager;
import com.talrozo.club.phone.model.recommend.RecommendBanner;
import com.talrozo.club.phone.model.recommend.RecommendBase;
import com.talrozo.club.phone.model.recommend.RecommendCategory;
import com.talrozo.club.phone.model.recommend.RecommendGoods;
import com.talrozo.club.phone.model.recommend.RecommendNotes;
import com.talrozo.club.phone.model.recommend.RecommendTopic;
import com.talrozo.club.phone.ui.common.fragment.BaseFragment;
import com.talrozo.club.phone.ui.common.widget.refresh.PtrDefaultHandler;
import com.talrozo.club.phone.ui.common.widget.refresh.PtrFrameLayout;
import com.talrozo.club.phone.ui.common.widget.refresh.PtrHandler;
import com.talrozo.club.phone.ui.shoppingmall.adapter.RecommendAdapter;
import com.talrozo.club.phone.utils.TGCheck;
import com.talrozo.club.phone.utils.TGGT;
import com.talrozo.club.phone.utils.TGJson;
import com.talrozo.framework.core.network.ResponseCallback;
import com.talrozo.framework.core.utils.TLog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class RecommendFragment extends BaseFragment implements PtrHandler {

    private PtrFrameLayout ptrView;
    private ListView lvRecommend;
    private RecommendAdapter adapter;
    /**
     * The parsed and reordered feed. Each loadData call clears and rebuilds it.
     */
    private ArrayList<RecommendBase> datas;
    private View iNoWifi;
    /**
     * Set true after an unknown-host error and cleared by a code-0 reply. The touch listener
     * returns it, so touches are consumed only in the no-network state.
     */
    private boolean isFresh = false;
    private RelativeLayout rlAll;
    private boolean isFlag = false;
    /**
     * Allows one automatic refresh per fragment instance. onCreate resets it, and the delayed
     * runnable clears it once the refresh has started.
     */
    private boolean isAutoRefresh = true;

    public static RecommendFragment newInstance() {
        RecommendFragment fragment = new RecommendFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isAutoRefresh = true;
        isFlag = false;
    }

    @Override
    protected String getHttpTag() {
        return RecommendFragment.class.getName();
    }

    @Override
    protected int getContentView() {
        return R.layout.fragment_recommend;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        ptrView = (PtrFrameLayout) view.findViewById(R.id.ptrView);
        lvRecommend = (ListView) view.findViewById(R.id.lvRecommend);
        iNoWifi = view.findViewById(R.id.iNoWifi);
        rlAll = (RelativeLayout) view.findViewById(R.id.rlAll);
        adapter = new RecommendAdapter(getActivity());
        datas = new ArrayList<>();
        lvRecommend.setAdapter(adapter);

        ptrView.setLoadingMinTime(1000);
        ptrView.disableWhenHorizontalMove(true);

        ptrView.setPtrHandler(this);
        isFlag = true;
        /*信息流*/
        CacheManager.getInstance().loadCache(getHttpTag(), 1, new CacheCallback() {
            @Override
            public void onGetCache(String data) {
                if (!TextUtils.isEmpty(data)) {
                    try {
                        dismissLoading();
                        JSONObject cacheData = new JSONObject(data);
                        loadData(cacheData);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                if (isAutoRefresh) {
                    // postDelayed queues the refresh on ptrView's message queue, so it starts 150
                    // ms after the cache callback rather than inside it.
                    ptrView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            /*是否自动刷新*/
                            ptrView.autoRefresh(false);
                            isAutoRefresh = false;
                        }
                    }, 150);
                }
            }
        });

        //网络不通是刷新
        rlAll.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                showLoading();
                ptrView.autoRefresh(true);
                return isFresh;
            }
        });
    }

    /***
     * 信息流的数据请求
     */
    ResponseCallback callback = new ResponseCallback() {
        @Override
        public void onSuccess(int code, String message, JSONObject jsonObject) {
            dismissLoading();
            // A code-0 reply restores the list, hides the no-network view and stores the raw
            // reply, so the next launch can show it from cache. Any other code keeps the current
            // list and only ends the refresh.
            if (code == 0) {
                ptrView.setVisibility(View.VISIBLE);
                iNoWifi.setVisibility(View.GONE);
                isFresh = false;
                CacheManager.getInstance().saveCache(getHttpTag(), jsonObject.toString(), 1);
                loadData(jsonObject);
            } else {
                ptrView.refreshComplete();
            }
        }

        @Override
        public void onError(VolleyError volleyError) {
            dismissLoading();
            ptrView.refreshComplete();
            // Any non-null error ends with iNoWifi visible. Only an unknown-host message also
            // hides the list and enables touch-to-retry through isFresh.
            if (volleyError != null) {
                TGCheck.showNotNetWork(volleyError);
                if (volleyError.getMessage() != null && !volleyError.getMessage().equals("")) {
                    if (volleyError.getMessage().contains("java.net.UnknownHostException")) {
                        ptrView.setVisibility(View.GONE);
                        iNoWifi.setVisibility(View.VISIBLE);
                        isFresh = true;
                    }
                }
                iNoWifi.setVisibility(View.VISIBLE);
            }
        }
    };

    /**
     * Parses the "data" array into datas, then moves every entry with viewType 3 to just after the
     * first entry with viewType 2. Example: types [3,0,1,2] give TOPICList [T] and AllList
     * [B,N,G]; G is at index 2, so T is inserted at 3, giving [B,N,G,T]. If no entry has viewType
     * 2, the topics are not put back and are left out of the list.
     */
    private void loadData(JSONObject jsonObject) {
        datas.clear();
        TGJson.parseJSONArray(jsonObject.optJSONArray("data"), new TGJson.JSONArrayParser<RecommendBase>() {
            @Override
            public void parse(ArrayList<RecommendBase> list, Object object) {
                JSONObject json = (JSONObject) object;
                TLog.e("json----ss" + json);
                // Types outside 0 to 4 are skipped because no default case adds them. The parser
                // adds to datas, not to the supplied list, so the value parseJSONArray returns is
                // not used.
                switch (json.optInt("type")) {
                    case 0:
                        datas.add(new RecommendBanner(json));
                        break;
                    case 1:
                        datas.add(new RecommendNotes(json));
                        break;
                    case 2:
                        datas.add(new RecommendGoods(json));
                        break;
                    case 3:
                        datas.add(new RecommendTopic(json));
                        break;
                    case 4:
                        datas.add(new RecommendCategory(json));
                        break;
                }
            }
        });
        /*专题移到第一个商品之下*/
        ArrayList<RecommendBase> TOPICList = new ArrayList<>();
        ArrayList<RecommendBase> AllList = new ArrayList<>();
        AllList.addAll(datas);
        for (int i = 0; i < datas.size(); i++) {
            if (datas.get(i).viewType == 3) {
                TOPICList.add(datas.get(i));
                AllList.remove(datas.get(i));
            }

        }
        for (int i = 0; i < AllList.size(); i++) {
            if (AllList.get(i).viewType == 2) {
                // break stops after the first goods entry, so the topics are inserted only once.
                AllList.addAll(i + 1, TOPICList);
                break;
            }
        }
        datas.clear();
        datas.addAll(AllList);
        // The adapter gets AllList, and datas holds the same items in the same order.
        adapter.loadData(AllList);
        // Ends the refresh header after a load from cache and after a load from the network alike.
        ptrView.refreshComplete();
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // Decides whether a pull may start by looking at lvRecommend, not at the content view
        // passed in.
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, lvRecommend, header);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // Each refresh sends the same request, and the shared callback handles the reply.
        APIGoods.getMainSelection(getHttpTag(), callback);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Umeng page tracking starts here and ends in onPause, so a page visit matches the
        // fragment's resumed time.
        MobclickAgent.onPageStart("RecommendFragment");
    }


    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("RecommendFragment");
    }

    @Override
    public void onEventMainThread(EventObj event) {
        super.onEventMainThread(event);
        // Only tag 28674 is handled here: it opens the VIP renewal screen. Other tags go only to
        // the base class.
        switch (event.tag) {

            case 28674:
                TGGT.gotoVIPRenew(getContext());
                break;
        }
    }
}
