/*
 * Shows one category of the user's orders as a paged list of Goods with pull-to-refresh and
 * load-more, caching the first page per category and user. getMyOrderList first renders any cached
 * first page, then always requests page one from offset 0; orderListCallback saves and renders it,
 * while onLoadMore requests the next 20 from offset orders.size() and orderListLoadMoreCallback
 * appends them. loadData is the single place that rebuilds the orders list, switches between the
 * list and the empty text, and tells the footer whether more pages remain. Event 16385 triggers a
 * full reload.
 */
package com.talrozo.club.phone.ui.usercenter.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.volley.VolleyError;
import com.talrozo.club.phone.R;
import com.talrozo.club.phone.api.APIOrder;
import com.talrozo.club.phone.event.EventObj;
import com.talrozo.club.phone.interfaces.CacheCallback;
import com.talrozo.club.phone.manager.CacheManager;
import com.talrozo.club.phone.manager.UserManager;
import com.talrozo.club.phone.model.Goods;
import com.talrozo.club.phone.ui.common.fragment.BaseFragment;
import com.talrozo.club.phone.ui.common.widget.TGTextView;
import com.talrozo.club.phone.ui.common.widget.loadmore.LoadMoreContainer;
import com.talrozo.club.phone.ui.common.widget.loadmore.LoadMoreHandler;
import com.talrozo.club.phone.ui.common.widget.loadmore.LoadMoreListViewContainer;
import com.talrozo.club.phone.ui.common.widget.refresh.PtrDefaultHandler;
import com.talrozo.club.phone.ui.common.widget.refresh.PtrFrameLayout;
import com.talrozo.club.phone.ui.common.widget.refresh.PtrHandler;
import com.talrozo.club.phone.ui.order.adapter.WaitAppraiseAdapter;
import com.talrozo.club.phone.utils.TGCheck;
import com.talrozo.club.phone.utils.TGGT;
import com.talrozo.club.phone.utils.TGJson;
import com.talrozo.framework.core.network.ResponseCallback;
import com.talrozo.framework.core.utils.TLog;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderAprriseFragment extends BaseFragment implements LoadMoreHandler,PtrHandler {

    public static final String ARG_TYPE = "type";

    /**
     * Order category from the arguments; it picks the server list, the cache key and the
     * empty-state text, and stays 0 when no arguments were set.
     */
    private int  type;

    private ListView lvOrder;
    private LoadMoreListViewContainer loadMoreContainer;
    private PtrFrameLayout ptrContainer;

    private TGTextView tvNoOder;

    private ArrayList<Goods> orders;
    private WaitAppraiseAdapter adapter;

    /**
     * Built once in onCreate; type 4 for uid 123, for example, gives "order_list_fragment_4_123",
     * so each category and user has its own cache entry.
     */
    private String cachekey;

    public static OrderAprriseFragment newInstance(int type) {
        OrderAprriseFragment fragment = new OrderAprriseFragment();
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
        // Must come after type is read, or every category would share the key for type 0.
        cachekey="order_list_fragment_"+type+"_"+UserManager.getInstance().getUid();
    }

    @Override
    protected String getHttpTag() {
        return OrderAprriseFragment.class.getName();
    }

    @Override
    protected int getContentView() {
        return R.layout.fragment_order_list;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        lvOrder=(ListView)view.findViewById(R.id.lvOrder);
        lvOrder.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TLog.e("onItemClick" + parent.getItemAtPosition(position));
                Goods goods=(Goods)parent.getItemAtPosition(position);
                // The item is taken from the adapter via getItemAtPosition rather than from
                // orders, then opened in goods detail with an empty string and null as the extra
                // arguments.
                TGGT.gotoGoodsDetail(getContext(), goods.goods_id, "", goods, null);
            }
        });
        ptrContainer=(PtrFrameLayout)view.findViewById(R.id.ptrContainer);
        loadMoreContainer=(LoadMoreListViewContainer)view.findViewById(R.id.loadMoreContainer);
        ptrContainer.setLoadingMinTime(1000);
        ptrContainer.disableWhenHorizontalMove(true);
        ptrContainer.setPtrHandler(this);
        loadMoreContainer.useDefaultFooter();
        loadMoreContainer.setAutoLoadMore(false);
        loadMoreContainer.setLoadMoreHandler(this);
        tvNoOder=(TGTextView)view.findViewById(R.id.tvNoOder);
        // The adapter holds this list by reference; loadData mutates it so that
        // notifyDataSetChanged reflects each update.
        orders=new ArrayList<Goods>();
        adapter=new WaitAppraiseAdapter(orders,getContext());
        lvOrder.setAdapter(adapter);
        getMyOrderList();
    }

    @Override
    public void onLoadMore(LoadMoreContainer loadMoreContainer) {
        // Uses the count already shown as the offset: with 40 orders loaded, the request asks for
        // 20 starting at 40.
        APIOrder.getOrderList(type,orders.size(),20,getHttpTag(),orderListLoadMoreCallback);
    }


    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // Passes lvOrder instead of the content argument, so the pull-down check is made against
        // the list view itself.
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, lvOrder, header);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        getMyOrderList();
    }

    public void getMyOrderList(){
        // The network request is issued inside the cache callback, so it starts only once the
        // cache read returns, whether or not an entry existed.
        CacheManager.getInstance().loadCache(cachekey, 1, new CacheCallback() {
            @Override
            public void onGetCache(String data) {
                // Cached JSON is rendered as a refresh so the screen has the last saved first page
                // before the server answers; unparsable cache is logged and skipped.
                if (!TextUtils.isEmpty(data)) {
                    try {
                        JSONObject cacheData = new JSONObject(data);
                        TLog.e("cacheData-----" + cacheData);
                        loadData(true, cacheData);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Always page one (offset 0, 20 items), whether called from initView,
                // pull-to-refresh or an event.
                APIOrder.getOrderList(type,0,20, getHttpTag(), orderListCallback);
            }
        });
    }

    ResponseCallback orderListCallback = new ResponseCallback() {
        @Override
        public void onSuccess(int code, String message, JSONObject jsonObject) {
            // Called before the code check so the refresh header finishes on success, on a
            // non-zero code and, below, on error.
            ptrContainer.refreshComplete();
            if(code==0){
                // Only successful first pages are cached; the raw response replaces the previous
                // entry, and loadData then replaces any cached rows shown earlier.
                CacheManager.getInstance().saveCache(cachekey, jsonObject.toString(), 1);
                    loadData(true,jsonObject);
            }
        }
        @Override
        public void onError(VolleyError volleyError) {
            ptrContainer.refreshComplete();
            TGCheck.showNotNetWork(volleyError);
        }
    };

    ResponseCallback orderListLoadMoreCallback = new ResponseCallback() {
        @Override
        public void onSuccess(int code, String message, JSONObject jsonObject) {
            if(code==0){
                // Appends the page; a non-zero code changes nothing on screen.
                loadData(false,jsonObject);
            }
        }
        @Override
        public void onError(VolleyError volleyError) {
            TGCheck.showNotNetWork(volleyError);
            // Reports the failure to the load-more footer; orders stays unchanged.
            loadMoreContainer.loadMoreError(-1, "");
        }
    };

    private void loadData(boolean isRefresh, JSONObject jsonObject) {
        // Parsed into a fresh list so the current orders stay untouched until the refresh or
        // append decision below.
        ArrayList<Goods> loadOrders = TGJson.parseJSONArray(jsonObject.optJSONArray("data"), new TGJson.JSONArrayParser<Goods>() {
            @Override
            public void parse(ArrayList<Goods> list, Object object) {
                list.add(new Goods((JSONObject) object));
            }
        });
        TLog.e("loadOrders"+loadOrders);

        // An empty first page hides the list and shows the empty text; an empty page from
        // load-more keeps the goods already shown.
        if(loadOrders.size() == 0 && (isRefresh || orders.isEmpty())){
            lvOrder.setVisibility(View.GONE);
            // Hiding ptrContainer also removes the pull gesture while the empty text is shown.
            ptrContainer.setVisibility(View.GONE);
            loadMoreContainer.setVisibility(View.GONE);
            tvNoOder.setVisibility(View.VISIBLE);
            noOder(type,tvNoOder);
        }else{
            lvOrder.setVisibility(View.VISIBLE);
            ptrContainer.setVisibility(View.VISIBLE);
            loadMoreContainer.setVisibility(View.VISIBLE);
            tvNoOder.setVisibility(View.GONE);
        }

        if (isRefresh) {
            // A refresh replaces the whole list; load-more pages are appended after it.
            orders.clear();
        }
        orders.addAll(loadOrders);
        adapter.notifyDataSetChanged();
        int loadCount = loadOrders.size();
        TLog.e(orders.size()+","+loadCount);
        // Only a full page of 20 passes (false, true); any shorter page, including an empty one,
        // passes (true, false). For example, 45 orders arrive as 20, 20 and 5: the first two keep
        // the footer open and the third closes it, while exactly 40 orders need a third request
        // returning 0 to close it.
        if (orders.size() == 0 && loadCount == 0) {
            loadMoreContainer.loadMoreFinish(true, false);
        } else if (loadCount < 20) {
            loadMoreContainer.loadMoreFinish(true, false);
        } else {
            loadMoreContainer.loadMoreFinish(false, true);
        }
    }

    /**
     * Picks the empty-state text by type; types 2 and 6, and any value not listed, set nothing, so
     * the view keeps its previous or layout text.
     */
    public void noOder(int type,TGTextView tvNoOder){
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
            case 2:
            case 6:
                break;
        }
    }

    @Override
    public void onEventMainThread(EventObj event) {
        super.onEventMainThread(event);
        switch (event.tag) {
            case 16385:
                // Reloads from page one through the cache path, the same as a pull-to-refresh.
                getMyOrderList();
                break;
        }
    }
}
