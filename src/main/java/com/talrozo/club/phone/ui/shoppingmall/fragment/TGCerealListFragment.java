/*
 * Lists cereal goods for one category id in a pull-to-refresh list with a load-more footer. The id
 * arrives as the "cid" argument string and is parsed in initView. The cache key adds the id, so
 * each category caches separately. getDataServer renders cached data and then starts one automatic
 * refresh 150 ms later. Refresh and load-more both call getCateGoodsRecommend, and their replies
 * go through loadData, which sets the footer state from the item counts.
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
import com.talrozo.club.phone.interfaces.CacheCallback;
import com.talrozo.club.phone.manager.CacheManager;
import com.talrozo.club.phone.model.Cereal;
import com.talrozo.club.phone.ui.common.fragment.BaseFragment;
import com.talrozo.club.phone.ui.common.widget.loadmore.LoadMoreContainer;
import com.talrozo.club.phone.ui.common.widget.loadmore.LoadMoreHandler;
import com.talrozo.club.phone.ui.common.widget.loadmore.LoadMoreListViewContainer;
import com.talrozo.club.phone.ui.common.widget.refresh.PtrDefaultHandler;
import com.talrozo.club.phone.ui.common.widget.refresh.PtrFrameLayout;
import com.talrozo.club.phone.ui.common.widget.refresh.PtrHandler;
import com.talrozo.club.phone.ui.shoppingmall.adapter.CerealListAdapter;
import com.talrozo.club.phone.utils.TGCheck;
import com.talrozo.club.phone.utils.TGJson;
import com.talrozo.framework.core.network.ResponseCallback;
import com.talrozo.framework.core.utils.TLog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class TGCerealListFragment extends BaseFragment implements LoadMoreHandler, PtrHandler {
    private PtrFrameLayout ptrView;
    private ListView lvTodaySpecialList;
    private CerealListAdapter adapter;
    private ArrayList<Cereal> cereals;
    private LoadMoreListViewContainer loadMoreContainer;
    /**
     * Set true by an unknown-host error and false by a code-0 reply. The touch listener returns it
     * to decide whether a touch is consumed.
     */
    private boolean isFresh = false;
    private View iNoWifi;
    private RelativeLayout rlAll;
    private boolean isAutoRefresh = true;
    /**
     * Parsed in initView with Integer.parseInt, which throws NumberFormatException if the argument
     * string is not numeric.
     */
    private int cid = 0;
    private boolean flag = false;
    /**
     * Combined with cid to form the cache key. For example, cid 12 reads and writes
     * "cereal_list_fragment12".
     */
    private String cachekey = "cereal_list_fragment";

    /**
     * The id is stored as a String argument and parsed to an int in initView. It must therefore
     * hold digits only.
     */
    public static TGCerealListFragment newInstance(String cid) {
        TGCerealListFragment fragment = new TGCerealListFragment();
        Bundle args = new Bundle();
        args.putString("cid", cid);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        flag = false;
        isAutoRefresh = true;
    }

    @Override
    protected String getHttpTag() {
        return TGCerealListFragment.class.getName();
    }

    @Override
    protected int getContentView() {
        return R.layout.fragment_tg_cereal_list;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        // getArguments() must be non-null here, so the fragment has to be created through
        // newInstance.
        cid = Integer.parseInt(getArguments().getString("cid"));
        lvTodaySpecialList = (ListView) view.findViewById(R.id.lvTodaySpecialList);
        ptrView = (PtrFrameLayout) view.findViewById(R.id.ptrView);
        iNoWifi = view.findViewById(R.id.iNoWifi);
        rlAll = (RelativeLayout) view.findViewById(R.id.rlAll);
        cereals = new ArrayList<>();

        ptrView.setLoadingMinTime(1000);
        ptrView.setPtrHandler(this);
        loadMoreContainer = (LoadMoreListViewContainer) view.findViewById(R.id.loadMoreContainer);
        loadMoreContainer.useDefaultFooter();
        loadMoreContainer.setAutoLoadMore(false);
        loadMoreContainer.setLoadMoreHandler(this);


        adapter = new CerealListAdapter(getActivity(), cid);
        lvTodaySpecialList.setAdapter(adapter);
        //网络不通是刷新
        rlAll.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                showLoading();
                ptrView.autoRefresh(true);
                return isFresh;
            }
        });
        // Called last in initView, because the cache callback uses ptrView, adapter and
        // loadMoreContainer, which are all set by this point.
        getDataServer();
    }

    public void getDataServer() {
        CacheManager.getInstance().loadCache(cachekey + cid, 1, new CacheCallback() {
            @Override
            public void onGetCache(String data) {
                TLog.i(data);
                if (!TextUtils.isEmpty(data)) {
                    try {
                        dismissLoading();
                        JSONObject cacheData = new JSONObject(data);
                        loadData(true, cacheData);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                // The automatic refresh runs once per instance: onCreate resets isAutoRefresh and
                // the runnable clears it.
                if (isAutoRefresh) {
                    ptrView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            /*是否自动刷新*/
                            ptrView.autoRefresh(false);
                            flag = true;
                            isAutoRefresh = false;
                        }
                    }, 150);
                }
            }
        });
    }

    ResponseCallback cerealListCallback = new ResponseCallback() {
        @Override
        public void onSuccess(int code, String message, JSONObject jsonObject) {
            dismissLoading();
            if (code == 0) {
                ptrView.setVisibility(View.VISIBLE);
                iNoWifi.setVisibility(View.GONE);
                isFresh = false;
                // The raw reply is stored under this category's own key, so the next visit to the
                // same cid shows it from cache.
                CacheManager.getInstance().saveCache(cachekey + cid, jsonObject.toString(), 1);
                TLog.i(jsonObject.toString());
                loadData(true, jsonObject);
            } else {
                // A non-zero code keeps the list and releases the refresh header.
                ptrView.refreshComplete();
            }
        }

        @Override
        public void onError(VolleyError volleyError) {
            ptrView.refreshComplete();
            dismissLoading();
            TGCheck.showNotNetWork(volleyError);
            // Only an unknown-host message hides the list, shows iNoWifi and enables
            // touch-to-retry. Other errors leave the list visible.
            if (volleyError.getMessage() != null) {
                if (volleyError.getMessage().contains("java.net.UnknownHostException")) {
                    ptrView.setVisibility(View.GONE);
                    iNoWifi.setVisibility(View.VISIBLE);
                    isFresh = true;
                }
            }
        }
    };

    /**
     * Every caller passes isRefresh true, so the list is always replaced and cereals.size() equals
     * loadCount. The footer is set by count: 0 items gives loadMoreFinish(true,false), 7 gives
     * (false,false) because it is under 20, and 20 or more gives (false,true).
     */
    private void loadData(boolean isRefresh, JSONObject jsonObject) {
        ArrayList<Cereal> loadCereal = TGJson.parseJSONArray(jsonObject.optJSONArray("data"), new TGJson.JSONArrayParser<Cereal>() {
            @Override
            public void parse(ArrayList<Cereal> list, Object object) {
                list.add(new Cereal((JSONObject) object));
            }
        });

        if (isRefresh) {
            cereals.clear();
        }
        cereals.addAll(loadCereal);
        adapter.setData(cereals);
        int loadCount = loadCereal.size();
        if (cereals.size() == 0 && loadCount == 0) {
            loadMoreContainer.loadMoreFinish(true, false);
        } else if (loadCount < 20) {
            loadMoreContainer.loadMoreFinish(false, false);
        } else {
            loadMoreContainer.loadMoreFinish(false, true);
        }
        // Ends the refresh header after every load, whether from cache, refresh or load-more.
        ptrView.refreshComplete();
    }

    @Override
    public void onLoadMore(LoadMoreContainer loadMoreContainer) {
        // Load-more sends the same request as refresh with the same cid: the recommend list comes
        // whole, with no pages to ask for.
        APIGoods.getCateGoodsRecommend(cid, getHttpTag(), cerealListLoadMoreCallback);
    }

    ResponseCallback cerealListLoadMoreCallback = new ResponseCallback() {
        @Override
        public void onSuccess(int code, String message, JSONObject jsonObject) {
            // A non-zero code shows the footer's error, so the user can try again. The reply
            // replaces the list, as it holds the whole list again.
            if (code == 0) {
                loadData(true, jsonObject);
            } else {
                loadMoreContainer.loadMoreError(-1, message);
            }
        }

        @Override
        public void onError(VolleyError volleyError) {
            // Shows the footer error and also ends the refresh header, in case a refresh is still
            // showing.
            loadMoreContainer.loadMoreError(-1, "");
            ptrView.refreshComplete();
            TGCheck.showNotNetWork(volleyError);
        }
    };

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // Decides whether a pull may start by looking at lvTodaySpecialList rather than the
        // content view passed in.
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, lvTodaySpecialList, header);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // Each refresh sends the same cid. The reply goes to cerealListCallback, which updates the
        // cache and the no-network view.
        APIGoods.getCateGoodsRecommend(cid, getHttpTag(), cerealListCallback);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Umeng page tracking starts here and ends in onPause.
        MobclickAgent.onPageStart("TGCerealListFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("TGCerealListFragment");
    }
}
