/*
 * Shows one tab of the user's orders, chosen by an integer type, as a list with pull-to-refresh
 * and load-more paging of 20 orders per page. A refresh can be the automatic first one, a pull, or
 * event tag 16385; it first shows the cached first page for this type and user, then requests
 * offset 0 from the server and caches a successful reply. Load-more requests the next page,
 * starting at the current list size. Both replies go through loadData, which replaces or extends
 * the shared orders list the adapter reads and decides whether more pages remain. initView must
 * run before any load, since it creates the list, adapter and containers.
 */
package com.talrozo.club.phone.ui.usercenter.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.android.volley.VolleyError;
import com.talrozo.club.phone.R;
import com.talrozo.club.phone.api.APIOrder;
import com.talrozo.club.phone.event.EventObj;
import com.talrozo.club.phone.interfaces.CacheCallback;
import com.talrozo.club.phone.manager.CacheManager;
import com.talrozo.club.phone.manager.UserManager;
import com.talrozo.club.phone.model.Order;
import com.talrozo.club.phone.ui.common.fragment.BaseFragment;
import com.talrozo.club.phone.ui.common.widget.TGTextView;
import com.talrozo.club.phone.ui.common.widget.loadmore.LoadMoreContainer;
import com.talrozo.club.phone.ui.common.widget.loadmore.LoadMoreHandler;
import com.talrozo.club.phone.ui.common.widget.loadmore.LoadMoreListViewContainer;
import com.talrozo.club.phone.ui.common.widget.refresh.PtrDefaultHandler;
import com.talrozo.club.phone.ui.common.widget.refresh.PtrFrameLayout;
import com.talrozo.club.phone.ui.common.widget.refresh.PtrHandler;
import com.talrozo.club.phone.ui.usercenter.adapter.OrderListAdapter;
import com.talrozo.club.phone.utils.TGCheck;
import com.talrozo.club.phone.utils.TGJson;
import com.talrozo.framework.core.network.ResponseCallback;
import com.talrozo.framework.core.utils.TLog;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderListFragment extends BaseFragment implements LoadMoreHandler, PtrHandler {

    public static final String ARG_TYPE = "type";

    private ListView lvOrder;
    private TGTextView tvNoOder;
    private PtrFrameLayout ptrContainer;
    private LoadMoreListViewContainer loadMoreContainer;
    private ArrayList<Order> orders;
    private OrderListAdapter adapter;
    private int type;
    private String cachekey;

    /**
     * The type goes through the arguments so that onCreate can read it back when the system
     * recreates the fragment.
     */
    public static OrderListFragment newInstance(int type) {
        OrderListFragment fragment = new OrderListFragment();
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
        // The cache key carries the type so each tab keeps its own cached first page (with no
        // arguments the type stays 0), and the user's id so another account never sees them.
        cachekey = "order_list_fragment_" + type + "_" + UserManager.getInstance().getUid();
    }

    @Override
    protected String getHttpTag() {
        return OrderListFragment.class.getName();
    }

    @Override
    protected int getContentView() {
        return R.layout.fragment_order_list;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        lvOrder = (ListView) view.findViewById(R.id.lvOrder);
        ptrContainer = (PtrFrameLayout) view.findViewById(R.id.ptrContainer);
        loadMoreContainer = (LoadMoreListViewContainer) view.findViewById(R.id.loadMoreContainer);
        ptrContainer.setLoadingMinTime(1000);
        ptrContainer.disableWhenHorizontalMove(true);
        ptrContainer.setPtrHandler(this);
        loadMoreContainer.useDefaultFooter();
        // With auto load-more off, reaching the end of the list alone does not call onLoadMore.
        loadMoreContainer.setAutoLoadMore(false);
        loadMoreContainer.setLoadMoreHandler(this);
        tvNoOder = (TGTextView) view.findViewById(R.id.tvNoOder);
        // The adapter keeps this same list instance, and loadData changes it in place and then
        // notifies, so the field must not be reassigned.
        orders = new ArrayList<>();
        adapter = new OrderListAdapter(getActivity(), orders, getHttpTag());
        lvOrder.setAdapter(adapter);
        // The first load is posted 150 ms later as a refresh, so it goes through onRefreshBegin
        // and getMyOrderList just as a pull does, with the header shown while it runs.
        ptrContainer.postDelayed(new Runnable() {
            @Override
            public void run() {
                ptrContainer.autoRefresh(false);
            }
        }, 150);
    }

    @Override
    public void onEventMainThread(EventObj event) {
        switch (event.tag) {
            // Tag 16385 reloads the first page the same way a pull does, but without starting the
            // refresh header.
            case 16385:
                getMyOrderList();
                break;
        }
    }

    /**
     * Cached data, when present and valid JSON, is shown first as a refresh. The request for
     * offset 0 and 20 orders is sent in every case, also when the cache is empty or fails to
     * parse, and its reply replaces what the cache showed.
     */
    public void getMyOrderList() {
        CacheManager.getInstance().loadCache(cachekey, 1, new CacheCallback() {
            @Override
            public void onGetCache(String data) {
                if (!TextUtils.isEmpty(data)) {
                    try {

                        JSONObject cacheData = new JSONObject(data);
                        TLog.e("cacheData-----" + cacheData);
                        loadData(true, cacheData);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                APIOrder.getOrderList(type, 0, 20, getHttpTag(), orderListCallback);
            }
        });
    }

    ResponseCallback orderListCallback = new ResponseCallback() {
        @Override
        public void onSuccess(int code, String message, JSONObject jsonObject) {
            // The header is released on success and on error alike, whatever the code, so a failed
            // refresh does not leave it spinning.
            ptrContainer.refreshComplete();
            // Only code 0 updates the cache and the list; any other code leaves both as they were.
            if (code == 0) {
                CacheManager.getInstance().saveCache(cachekey, jsonObject.toString(), 1);
                loadData(true, jsonObject);
            }

        }

        @Override
        public void onError(VolleyError volleyError) {
            ptrContainer.refreshComplete();
            TGCheck.showNotNetWork(volleyError);
        }
    };


    /**
     * When isRefresh is true the whole list is replaced, with either the cache or the first page;
     * when it is false a load-more page is appended.
     */
    private void loadData(boolean isRefresh, JSONObject jsonObject) {
        ArrayList<Order> loadOrders = TGJson.parseJSONArray(jsonObject.optJSONArray("data"), new TGJson.JSONArrayParser<Order>() {
            @Override
            public void parse(ArrayList<Order> list, Object object) {
                list.add(new Order(((JSONObject) object)));
            }
        });
        TLog.e("loadOrders" + loadOrders);
        // An empty first page hides the list and shows the empty text; an empty load-more page
        // keeps the orders already shown.
        if (loadOrders.size() == 0 && (isRefresh || orders.isEmpty())) {
            lvOrder.setVisibility(View.GONE);
            ptrContainer.setVisibility(View.GONE);
            loadMoreContainer.setVisibility(View.GONE);
            tvNoOder.setVisibility(View.VISIBLE);
            noOder(type, tvNoOder);
        } else {
            lvOrder.setVisibility(View.VISIBLE);
            ptrContainer.setVisibility(View.VISIBLE);
            loadMoreContainer.setVisibility(View.VISIBLE);
            tvNoOder.setVisibility(View.GONE);
        }
        if (isRefresh) orders.clear();
        orders.addAll(loadOrders);
        adapter.notifyDataSetChanged();
        int loadCount = loadOrders.size();
        TLog.e(orders.size() + "," + loadCount);
        // A page of fewer than 20 orders is taken as the last. After a full page of 20,
        // loadMoreFinish(false, true) keeps paging open; if the next page returns 7, orders
        // becomes 27 and loadMoreFinish(true, false) ends it. An empty result with no orders leads
        // to the same call.
        if (orders.size() == 0 && loadCount == 0) {
            loadMoreContainer.loadMoreFinish(true, false);
        } else {
            if (loadCount < 20) {
                loadMoreContainer.loadMoreFinish(true, false);
            } else {
                loadMoreContainer.loadMoreFinish(false, true);
            }
        }
    }

    ResponseCallback orderListLoadMoreCallback = new ResponseCallback() {
        @Override
        public void onSuccess(int code, String message, JSONObject jsonObject) {
            if (code == 0) {
                loadData(false, jsonObject);
            }
        }

        @Override
        public void onError(VolleyError volleyError) {
            TGCheck.showNotNetWork(volleyError);
            // Only the footer goes into its error state here; the orders already shown stay.
            loadMoreContainer.loadMoreError(-1, "");
        }
    };

    @Override
    public void onLoadMore(LoadMoreContainer loadMoreContainer) {
        // The offset is the number of orders already held, so with 40 shown this asks for at most
        // 20 orders starting at offset 40. Cached orders count too until the first-page reply
        // replaces them.
        APIOrder.getOrderList(type, orders.size(), 20, getHttpTag(), orderListLoadMoreCallback);
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // A pull starts only when the order list itself is scrolled to its top, whatever content
        // view the frame passes in.
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, lvOrder, header);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        getMyOrderList();
    }

    public void noOder(int type, TGTextView tvNoOder) {
        // Types 0, 1, 3, 4 and 5 each have their own empty text; any other type, such as 2, leaves
        // the text as it was.
        switch (type) {
            case 0:
                tvNoOder.setText(getContext().getString(R.string.no_order));
                break;
            case 1:
                tvNoOder.setText(getContext().getString(R.string.no_wait_payment));
                break;
            case 3:
                tvNoOder.setText(getContext().getString(R.string.no_wait_take));
                break;
            case 4:
                tvNoOder.setText(getContext().getString(R.string.no_wait_evaluate));
                break;
            case 5:
                tvNoOder.setText(getContext().getString(R.string.no_sales_return));
                break;
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Umeng page timing starts here and ends in onPause, while the TalkingData page is started
        // here and ended only in onDestroy.
        MobclickAgent.onPageStart("OrderListFragment");
        TCAgent.onPageStart(getContext(), "OrderListFragment");
    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("OrderListFragment");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        TCAgent.onPageEnd(getContext(), "OrderListFragment");
    }
}
