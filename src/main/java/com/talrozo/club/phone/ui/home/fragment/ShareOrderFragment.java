/*
 * Shows share orders as a paged list with pull-to-refresh and a tap-to-load-more footer. The
 * footer's text doubles as its state: the loading text blocks a second tap, "no more" blocks
 * further pages, and resetLoadMore checks for the loading text to tell whether a failed request
 * was a footer page load whose page number must be rolled back. Every request, whether the first
 * one in initView, a footer tap or a refresh, shares the page field and the single callback, which
 * appends parsed orders to shareOrders, the same list the adapter holds.
 */
package com.talrozo.club.phone.ui.home.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.volley.VolleyError;
import com.talrozo.club.phone.R;
import com.talrozo.club.phone.api.APIGoods;
import com.talrozo.club.phone.model.ShareOrder;
import com.talrozo.club.phone.ui.common.fragment.BaseFragment;
import com.talrozo.club.phone.ui.common.widget.TGTextView;
import com.talrozo.club.phone.ui.common.widget.refresh.PtrDefaultHandler;
import com.talrozo.club.phone.ui.common.widget.refresh.PtrFrameLayout;
import com.talrozo.club.phone.ui.common.widget.refresh.PtrHandler;
import com.talrozo.club.phone.ui.home.adapter.ShareOrderAdapter;
import com.talrozo.club.phone.utils.TGGT;
import com.talrozo.club.phone.utils.TGJson;
import com.talrozo.framework.core.network.ResponseCallback;
import com.talrozo.framework.core.utils.TLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ShareOrderFragment extends BaseFragment implements PtrHandler {

    private ListView listView;
    private View vFoot;
    private TGTextView tvLoadMore;
    private ShareOrderAdapter adapter;
    private List<ShareOrder> shareOrders;
    private PtrFrameLayout ptrView;


    @Override
    protected String getHttpTag() {
        return ShareOrderFragment.class.getName();
    }

    @Override
    protected int getContentView() {
        return R.layout.fragment_share_oder;
    }

    @Override
    protected void initView(View v, Bundle savedInstanceState) {
        listView = (ListView) v.findViewById(R.id.lvShareOrderList);
        vFoot = View.inflate(getContext(), R.layout.layout_gridview_foot, null);
        tvLoadMore = (TGTextView) vFoot.findViewById(R.id.tvLoadMore);
        listView.addFooterView(vFoot);
        ptrView = (PtrFrameLayout) v.findViewById(R.id.ptrView);
        shareOrders = new ArrayList<>();
        // Requests page 1 right away; the reply lands in shareOrders, the list given to the
        // adapter below.
        APIGoods.getShareOrder(getHttpTag(), page, callback);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });

        // The image opens TGGT.gotoSunOrder with this fragment's context.
        v.findViewById(R.id.ivImage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                TGGT.gotoSunOrder(getContext());
            }
        });

        adapter = new ShareOrderAdapter(getContext(), shareOrders);
        listView.setAdapter(adapter);
        ptrView.setLoadingMinTime(1000);
        ptrView.disableWhenHorizontalMove(true);
        ptrView.setPtrHandler(this);
        vFoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap is ignored while the text is "no more" or the loading text, so the footer
                // starts at most one page request at a time and none after an empty page.
                if (!tvLoadMore.getText().toString().equals("no more")
                        && !tvLoadMore.getText().toString().equals("加载中...")) {
                    tvLoadMore.setText("加载中...");
                    // The page number goes up before the response arrives and is undone on
                    // failure.
                    page++;
                    APIGoods.getShareOrder(getHttpTag(), page, callback);
                }
            }
        });
    }

    /**
     * Starts at 1 and is set back to 1 by onRefreshBegin; footer taps raise it and resetLoadMore
     * lowers it again.
     */
    private int page = 1;
    ResponseCallback callback = new ResponseCallback() {
        @Override
        public void onError(VolleyError error) {
            ptrView.refreshComplete();
            resetLoadMore();
        }

        @Override
        public void onSuccess(int errno, String errmsg, JSONObject data) {
            ptrView.refreshComplete();
            TLog.e("refreshComplete" + data);
            if (errno == 0) {
                // The parser adds straight to shareOrders, so every successful reply appends; only
                // onRefreshBegin clears the list.
                TGJson.parseJSONArray(data.optJSONArray("data"), new TGJson.JSONArrayParser<ShareOrder>() {
                    @Override
                    public void parse(ArrayList<ShareOrder> list, Object object) {
                        shareOrders.add(new ShareOrder((JSONObject) object));
                    }
                });
                // An empty page switches the footer to "no more". A missing "data" array counts
                // as empty.
                if (data.optJSONArray("data") == null || data.optJSONArray("data").length() == 0) {
                    tvLoadMore.setText("no more");
                } else {
                    tvLoadMore.setText("点击加载更多");
                }
                adapter.notifyDataSetChanged();

            } else {
                resetLoadMore();
            }
        }
    };

    /**
     * Rolls back only when the footer shows the loading text, that is, when the failed request
     * came from a footer tap. Example: page 2 is shown, a tap raises page to 3, the request fails,
     * page returns to 2 and the tap-to-load text comes back.
     */
    private void resetLoadMore() {
        if (tvLoadMore.getText().toString().equals("加载中...")) {
            page--;
            tvLoadMore.setText("点击加载更多");
        }
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content,
                                     View header) {
        // Checks the list view rather than the passed content view, so whether a pull may start a
        // refresh depends on the list itself.
        return PtrDefaultHandler.checkContentCanBePulledDown(frame,
                listView, header);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // Clears the list and the screen before asking for page 1 again; the footer text stays as
        // it was until a successful reply rewrites it.
        shareOrders.clear();
        adapter.notifyDataSetChanged();
        page = 1;
        APIGoods.getShareOrder(getHttpTag(), page, callback);
    }
}
