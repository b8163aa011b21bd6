/*
 * Shows the user's reviews in a pull-to-refresh list that loads further pages on request, all
 * fetched with APIUser.shai_ping. initView wires the views and asks for page 1. onLoadMore asks
 * for the next page, and onRefreshBegin resets to page 1 after emptying the shown list. All three
 * requests report to one shared callback. The callback parses each reply into shareOrders and
 * appends it to shareOrdersAll, the list the adapter displays. The ivChange icon hands off to
 * TGGT.gotoMyAppriseKaPai.
 */
package com.talrozo.club.phone.ui.usercenter;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.android.volley.VolleyError;
import com.talrozo.club.phone.R;
import com.talrozo.club.phone.api.APIUser;
import com.talrozo.club.phone.model.ShareOrder;
import com.talrozo.club.phone.ui.common.BaseActivity;
import com.talrozo.club.phone.ui.common.widget.TGTextView;
import com.talrozo.club.phone.ui.common.widget.loadmore.LoadMoreContainer;
import com.talrozo.club.phone.ui.common.widget.loadmore.LoadMoreHandler;
import com.talrozo.club.phone.ui.common.widget.loadmore.LoadMoreListViewContainer;
import com.talrozo.club.phone.ui.common.widget.refresh.PtrDefaultHandler;
import com.talrozo.club.phone.ui.common.widget.refresh.PtrFrameLayout;
import com.talrozo.club.phone.ui.common.widget.refresh.PtrHandler;
import com.talrozo.club.phone.ui.home.adapter.ShareOrderAdapter;
import com.talrozo.club.phone.utils.TGGT;
import com.talrozo.club.phone.utils.TGJson;
import com.talrozo.club.phone.utils.TGToast;
import com.talrozo.framework.core.network.ResponseCallback;
import com.talrozo.framework.core.utils.TLog;

import java.util.ArrayList;

import org.json.JSONObject;

public class MyAppriseActivity extends BaseActivity implements PtrHandler,LoadMoreHandler {

    private ListView lvMyApprise;
    private TGTextView tvRedPackage;
    /**
     * Holds only the items of the latest reply; it is cleared at the start of every successful
     * callback before parsing.
     */
    private ArrayList<ShareOrder> shareOrders;
    /**
     * Accumulates every page since the last refresh and backs the adapter, so it must be changed
     * in place and never reassigned.
     */
    private ArrayList<ShareOrder> shareOrdersAll;
    private ShareOrderAdapter adapter;
    private ShareOrder orderBean;
    private TGTextView tbTitle;
    private ImageView ivBack;
    private ImageView ivChange;
    private PtrFrameLayout ptrContainer;
    private LoadMoreListViewContainer loadMoreContainer;
    /**
     * Number of the last page requested: set to 1 by initView and onRefreshBegin, and raised by
     * one in onLoadMore.
     */
    private int page;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected String getHttpTag() {
        return MyAppriseActivity.class.getName();
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_my_apprise;
    }

    @Override
    protected void initView() {
        shareOrders = new ArrayList<>();
        shareOrdersAll = new ArrayList<>();
        lvMyApprise = (ListView) findViewById(R.id.lvMyApprise);
        tvRedPackage = (TGTextView) findViewById(R.id.tvRedPackage);
        tbTitle = (TGTextView) findViewById(R.id.tbTitle);
        ivBack = (ImageView) findViewById(R.id.ivNewBack);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyAppriseActivity.this.finish();
            }
        });

        ivChange = (ImageView) findViewById(R.id.ivChange);
        ptrContainer = (PtrFrameLayout) findViewById(R.id.ptrContainer);
        loadMoreContainer = (LoadMoreListViewContainer) findViewById(R.id.loadMoreContainer);
        ptrContainer.setLoadingMinTime(1000);
        ptrContainer.disableWhenHorizontalMove(true);
        // This activity is both the refresh handler and, below, the load-more handler, so both
        // gestures end in the same callback.
        ptrContainer.setPtrHandler(this);
        loadMoreContainer.useDefaultFooter();
        loadMoreContainer.setAutoLoadMore(false);
        loadMoreContainer.setLoadMoreHandler(this);
        ivChange.setVisibility(View.VISIBLE);
        ivChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TGGT.gotoMyAppriseKaPai(MyAppriseActivity.this);
            }
        });
        tbTitle.setText("我的评价");
        // the first page is requested here, so loading more continues from page 2
        page = 1;
        // The first argument stays "1" in every call here; only the second one, the page number as
        // text, changes.
        APIUser.shai_ping("1","1",null,callback);
    }

    @Override
    public void onLoadMore(LoadMoreContainer loadMoreContainer) {
        // The increment happens before the request, so after initView the first load-more asks for
        // "2", then "3", and so on.
        page++;
        APIUser.shai_ping("1",""+page,null,callback);
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // Pull-down is judged against lvMyApprise rather than the content view passed in.
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, lvMyApprise, header);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // Starts over from page 1: the reviews already listed are dropped first.
        page = 1;
        shareOrdersAll.clear();
        if (adapter != null) {
            // Before the first successful reply there is no adapter yet, hence the null check.
            adapter.notifyDataSetChanged();
        }
        APIUser.shai_ping("1","1",null,callback);
    }

    /**
     * Shared by the initial, load-more and refresh requests; a reply cannot tell which of them it
     * answers, so its items are always appended to shareOrdersAll.
     */
    ResponseCallback callback = new ResponseCallback() {
        @Override
        public void onSuccess(int code, String message, JSONObject jsonObject) {
            TLog.e("shai_ping"+jsonObject);
            // Called on every success, whatever the code, so the refresh header is released even
            // when nothing is parsed.
            ptrContainer.refreshComplete();
            shareOrders.clear();
            if (code == 0) {
                TGJson.parseJSONArray(jsonObject.optJSONArray("data"), new TGJson.JSONArrayParser<ShareOrder>() {
                    @Override
                    public void parse(ArrayList<ShareOrder> objList, Object obj) {
                        shareOrders.add(new ShareOrder((JSONObject)obj));
                    }
                });
               shareOrdersAll.addAll(shareOrders);
                // The empty text replaces the list only when nothing has been accumulated at all.
                // In that case shareOrders is empty too, so the call below runs right after this
                // one and its footer state is the one that remains.
                if (shareOrdersAll.size() == 0) {
                    tvRedPackage.setVisibility(View.VISIBLE);
                    tvRedPackage.setText("您还没有评价过");
                    lvMyApprise.setVisibility(View.GONE);
                    loadMoreContainer.loadMoreFinish(false,true);
                } else {
                    tvRedPackage.setVisibility(View.GONE);
                    lvMyApprise.setVisibility(View.VISIBLE);
                }
                // The footer state depends only on this page: an empty page passes (true, false)
                // and a filled one passes (false, true).
                if(shareOrders.size()==0) {
                    loadMoreContainer.loadMoreFinish(true, false);
                }else {
                    loadMoreContainer.loadMoreFinish(false, true);
                }
                // One adapter is built over the whole accumulated list on the first reply; later
                // replies only notify it of the change.
                if (adapter == null) {
                    adapter =new ShareOrderAdapter(MyAppriseActivity.this,shareOrdersAll);
                    lvMyApprise.setAdapter(adapter);
                }
                adapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onError(VolleyError volleyError) {
            // A failure releases the refresh header and shows a toast; page keeps the value it was
            // raised to.
            ptrContainer.refreshComplete();
            TGToast.show("error");
        }
    };


}
