/*
 * Lists the user's share posts page by page, with pull-to-refresh at the top and a tappable footer
 * that loads the next page. A single ResponseCallback serves the first load in initView, each
 * footer tap and each refresh. On success it appends the returned items to shareOrders and updates
 * the footer. The footer label also serves as paging state: the loading text blocks further taps,
 * the no-more text ends paging, and resetLoadMore uses the loading text to tell that a page must
 * be rolled back. All three request paths share the same page counter.
 */
package com.talrozo.club.phone.ui.usercenter;

import android.graphics.drawable.Drawable;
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
import com.talrozo.club.phone.ui.common.widget.refresh.PtrDefaultHandler;
import com.talrozo.club.phone.ui.common.widget.refresh.PtrFrameLayout;
import com.talrozo.club.phone.ui.common.widget.refresh.PtrHandler;
import com.talrozo.club.phone.ui.home.adapter.ShareOrderAdapter;
import com.talrozo.club.phone.utils.TGJson;
import com.talrozo.framework.core.network.ResponseCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MyShaiDanActivity extends BaseActivity implements PtrHandler {

    private TGTextView tbTitle;
    private ListView listView;
    private PtrFrameLayout ptrView;
    private List<ShareOrder> shareOrders;
    private ShareOrderAdapter adapter;
    /**
     * Next page to request, starting at 1. A footer tap raises it before sending, and
     * resetLoadMore lowers it again when that load fails.
     */
    private int page = 1;
    private View vFoot;
    private TGTextView tvLoadMore;
    private TGTextView tvNo;
    private ImageView ivNewBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected String getHttpTag() {
        return MyShaiDanActivity.class.getName();
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_my_shai_dan;
    }

    @Override
    protected void initView() {
        tbTitle = (TGTextView) findViewById(R.id.tbTitle);


        tbTitle.setText("我的晒单");
        listView = (ListView) findViewById(R.id.lvShareOrderList);
        ivNewBack = (ImageView) findViewById(R.id.ivNewBack);
        vFoot = View.inflate(this, R.layout.layout_gridview_foot, null);
        tvLoadMore = (TGTextView) vFoot.findViewById(R.id.tvLoadMore);
        tvNo= (TGTextView) vFoot.findViewById(R.id.tvNoGoods);
        listView.addFooterView(vFoot);
        ptrView = (PtrFrameLayout) findViewById(R.id.ptrView);
        shareOrders = new ArrayList<>();
        ptrView.setLoadingMinTime(1000);
        ptrView.disableWhenHorizontalMove(true);
        ptrView.setPtrHandler(this);

        ivNewBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Taps are ignored while a page is loading and after an empty page has arrived. As a
        // result, the footer never has more than one request in flight.
        vFoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!tvLoadMore.getText().toString().equals("no more") && !tvLoadMore.getText().toString().equals("加载中...")) {
                    tvLoadMore.setText("加载中...");
                    // The page is advanced before the call and rolled back when a request
                    // fails.
                    page++;
                    // The first argument is the same fixed value in every request here. The page
                    // number is sent as a string, so page 3 goes out as "3".
                    APIUser.shai_ping("4", page + "", null, callback);
                }

            }
        });

        adapter = new ShareOrderAdapter(this, shareOrders);
        listView.setAdapter(adapter);

        // The first page is requested only after the list, footer and adapter exist, because the
        // callback writes to all of them.
        APIUser.shai_ping("4", page + "", null, callback);
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // Uses the list view rather than the passed content view to decide whether a pull may
        // start a refresh.
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, listView, header);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // The list is emptied and redrawn, and the page is reset to 1, before the request is sent.
        // The refreshed first page is therefore appended to an empty list.
        shareOrders.clear();
        adapter.notifyDataSetChanged();
        page = 1;
        APIUser.shai_ping("4", page + "", null, callback);
    }

    private void resetLoadMore() {
        // Only a footer tap sets the loading label, so a failed refresh or first load leaves the
        // page unchanged. Example: a tap moves the page from 2 to 3, the request fails, and the
        // page returns to 2 with the tap label restored.
        if (tvLoadMore.getText().toString().equals("加载中...")) {
            page--;
            tvLoadMore.setText("点击加载更多");
        }
    }

    ResponseCallback callback = new ResponseCallback() {
        @Override
        public void onSuccess(int code, String message, JSONObject jsonObject) {

            // Runs for every response, including footer loads, so the refresh header is closed
            // whichever path sent the request.
            ptrView.refreshComplete();

            if (code == 0) {

                // Items are appended after earlier pages. They replace old items only because a
                // refresh cleared the list first.
                TGJson.parseJSONArray(jsonObject.optJSONArray("data"), new TGJson.JSONArrayParser<ShareOrder>() {
                    @Override
                    public void parse(ArrayList<ShareOrder> arr, Object elm) {
                        shareOrders.add(new ShareOrder((JSONObject) elm));
                    }
                });

                // A page with zero items ends paging through the footer label. Any non-empty page
                // re-enables taps, even if it turns out to be the last one.
                if (jsonObject.optJSONArray("data").length() == 0) {
                    tvLoadMore.setText("no more");
                } else {
                    tvLoadMore.setText("点击加载更多");
                }

                // Emptiness is judged on the whole accumulated list. An empty later page that
                // follows earlier results keeps the list and only changes the footer label.
                if (shareOrders == null || shareOrders.size() == 0) {
                    tvNo.setVisibility(View.VISIBLE);

                    Drawable top = getResources().getDrawable(R.mipmap.ic_no_shaidan);
                    /// 这一步必须要做,否则不会显示.
                    top.setBounds(0, 0, top.getMinimumWidth(), top.getMinimumHeight());
                    tvNo.setCompoundDrawables(null, top, null, null);
                    tvNo.setText("您还没有晒单");

                    tvLoadMore.setVisibility(View.GONE);
                } else {
                    tvNo.setVisibility(View.GONE);
                    tvLoadMore.setVisibility(View.VISIBLE);
                }

                adapter.notifyDataSetChanged();
            } else {
                // A non-zero code keeps the list as it was and rolls back a pending footer load.
                resetLoadMore();
            }
        }

        // Errors complete the refresh header and restore the footer so load more can be tapped again.
        @Override
        public void onError(VolleyError volleyError) {
            ptrView.refreshComplete();
            resetLoadMore();
        }
    };
}
