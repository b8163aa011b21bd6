/*
 * Shows the user's collected goods by reusing the shopping-bag list fragment it extends, with
 * ShoppingBagCollectListAdapter and collection requests of type "1". Loading goes through
 * pull-to-refresh: getDataServer starts autoRefresh for a logged-in user, onRefreshBegin sends the
 * list request, and listCollectCallback passes the reply to loadData. loadData refills the
 * inherited goodsBags, switches the empty view and ends the refresh. Select-all and edit-mode
 * changes update the parent's state and then rebind the adapter with goodsBags and is_edit.
 * Deleting asks for confirmation, sends goodsIds and reloads the list on success. Event tag 12290
 * also triggers a reload.
 */
package com.talrozo.club.phone.ui.usercenter.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.android.volley.VolleyError;
import com.talrozo.club.phone.R;
import com.talrozo.club.phone.api.APIOrder;
import com.talrozo.club.phone.event.EventObj;
import com.talrozo.club.phone.manager.ShoppingBagManager;
import com.talrozo.club.phone.manager.UserManager;
import com.talrozo.club.phone.model.GoodsBag;
import com.talrozo.club.phone.ui.common.dialog.TipsDialog;
import com.talrozo.club.phone.ui.common.widget.refresh.PtrDefaultHandler;
import com.talrozo.club.phone.ui.common.widget.refresh.PtrFrameLayout;
import com.talrozo.club.phone.ui.shoppingbag.adapter.ShoppingBagCollectListAdapter;
import com.talrozo.club.phone.ui.shoppingbag.fragment.ShoppingBagListFragment;
import com.talrozo.club.phone.utils.TGCheck;
import com.talrozo.club.phone.utils.TGGT;
import com.talrozo.club.phone.utils.TGJson;
import com.talrozo.club.phone.utils.TGToast;
import com.talrozo.framework.core.network.ResponseCallback;
import com.talrozo.framework.core.utils.TLog;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.json.JSONObject;

public class CollectGoodsFragment extends ShoppingBagListFragment {

    /**
     * Bundle key for the string that newInstance stores; initView copies it into
     * is_shop_bag_or_collect_shop.
     */
    private static String ARG_PARAM1 = "ARG_PARAM1";
    private LinearLayout linBagBttom;
    private ShoppingBagCollectListAdapter collectListAdapter;
    ArrayList<GoodsBag> loadCereal;

    /**
     * Create the fragment through this method. initView reads getArguments() without a null check,
     * so a fragment built with the bare constructor fails there.
     */
    public static CollectGoodsFragment newInstance(String str) {
        CollectGoodsFragment fragment = new CollectGoodsFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, str);
        fragment.setArguments(args);
        return fragment;
    }

    public CollectGoodsFragment() {

    }

    @Override
    protected String getHttpTag() {
        return CollectGoodsFragment.class.getName();
    }

    @Override
    protected int getContentView() {
        return R.layout.fragment_shopping_bag_list;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        // Set before super.initView so the value is already in place while the parent's initView
        // runs.
        is_shop_bag_or_collect_shop = getArguments().getString(ARG_PARAM1);
        super.initView(view, savedInstanceState);
        linBagBttom = (LinearLayout) view.findViewById(R.id.linBagBttom);
        butSelectAll.setOnClickListener(this);
        butBagDel.setOnClickListener(this);
        collectListAdapter = new ShoppingBagCollectListAdapter(getActivity(), this);
        // Set after super.initView, so this collect adapter is the one lvShopBagList ends up
        // using.
        lvShopBagList.setAdapter(collectListAdapter);
        getDataServer();
    }

    @Override
    public void onEventMainThread(final EventObj event) {
        switch (event.tag) {
            // Tag 12290 reloads the list with the same request that onRefreshBegin sends. Any
            // other tag is ignored.
            case 12290:
                APIOrder.collectShoppingBagList("1", getHttpTag(),listCollectCallback);
                break;
        }
    }

    /**
     * The body is empty and does not call super, so changes in visibility do nothing here; loading
     * starts from initView instead.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {

    }

    @Override
    public void getDataServer() {
        if (UserManager.getInstance().isLogin()) {
            // Waits 150 ms, then autoRefresh(false) starts the pull-to-refresh, and onRefreshBegin
            // sends the request.
            ptrView.postDelayed(new Runnable() {

                @Override
                public void run() {
                    ptrView.autoRefresh(false);
                }
            }, 150);
        } else {
            // Without a login no request is made. The empty view shows the not-logged-in text with
            // the collect icon.
            ShoppingBagManager.setCollectStateView(getActivity(), false, viewShoppingEmpty, getString(R.string.shopping_empty_bag_no_login), R.mipmap.ic_shopping_empty_collect);
        }

    }

    ResponseCallback listCollectCallback = new ResponseCallback() {
        @Override
        public void onSuccess(int code, String message, JSONObject jsonObject) {
            TLog.i("code");
            // Every outcome ends the refresh. Code 0 does so through loadData; other codes and
            // errors call refreshComplete directly.
            if (code == 0) {
                loadData(true, jsonObject);
            } else {
                TGToast.show(message);
                ptrView.refreshComplete();
            }
        }

        @Override
        public void onError(VolleyError volleyError) {
            ptrView.refreshComplete();
            TGCheck.showNotNetWork(volleyError);
        }
    };

    private void loadData(boolean isRefresh, JSONObject jsonObject) {
        // goodsBags is cleared first, so each reply replaces the list. For example, 3 items
        // arriving after 5 leaves 3 rows, not 8.
        goodsBags.clear();
        // Here the parser fills the result list it is handed, and the returned list is added to
        // goodsBags afterwards.
        ArrayList<GoodsBag> loadCereal = TGJson.parseJSONArray(jsonObject.optJSONArray("data"), new TGJson.JSONArrayParser<GoodsBag>() {

            @Override
            public void parse(ArrayList<GoodsBag> result, Object item) {
                result.add(new GoodsBag((JSONObject) item));
            }
        });
        goodsBags.addAll(loadCereal);
        // The flag is true when there are items and false when the list is empty; the text and
        // icon are the same in both branches.
        if (goodsBags.size() > 0) {
            ShoppingBagManager.setCollectStateView(getActivity(), true, viewShoppingEmpty, getString(R.string.shopping_empty_collect), R.mipmap.ic_shopping_empty_collect);
        } else {
            ShoppingBagManager.setCollectStateView(getActivity(), false, viewShoppingEmpty, getString(R.string.shopping_empty_collect), R.mipmap.ic_shopping_empty_collect);
        }
        // Rebinding passes the current is_edit, so a refresh during editing keeps the adapter in
        // edit mode.
        collectListAdapter.setData(goodsBags, is_edit);

        ptrView.refreshComplete();
    }


    @Override
    public void updateEditState(boolean isEdit, int pos) {
        super.updateEditState(isEdit, pos);
        // Entering edit mode resets select-all to "0"; leaving edit mode keeps the selection. The
        // adapter is rebound in both cases.
        if (isEdit) {
            setIs_All_Select("0");
        }
        collectListAdapter.setData(goodsBags, is_edit);
    }


    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content,
                                     View header) {
        // Pull-down is allowed only when lvShopBagList is scrolled to its top. The check uses the
        // list itself, not the content view passed in.
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, lvShopBagList, header);
    }

    /**
     * The price string is shown exactly as passed, with no formatting.
     */
    public void setTotalPrice(String price) {
        tvSumTotalValue.setText(price);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        TLog.i("onRefreshBegin");
        APIOrder.collectShoppingBagList("1", getHttpTag(),listCollectCallback);
    }


    @Override
    public void onClick(View v) {
        // Every button action needs a login; without one, any click opens the login screen.
        if (UserManager.getInstance().isLogin()) {
            switch (v.getId()) {
                case R.id.butSelectAll:
                    // The button's tag acts as the toggle and must be set before the first click.
                    // If it is "1", select-all and buy status both become "0"; any other tag sets
                    // both to "1".
                    if (v.getTag().toString().equals("1")) {
                        setIs_All_Select("0");
                        setShopIsBuyStatus("0");
                    } else {
                        setIs_All_Select("1");
                        setShopIsBuyStatus("1");
                    }
                    collectListAdapter.setData(goodsBags, is_edit);
                    break;
                case R.id.butBagSettlement:
                    if (UserManager.getInstance().isLogin()) {
                        // A toast is shown only when shoppingBagCount is zero or less. With a
                        // positive count this case does nothing more.
                        if (shoppingBagCount <= 0) {
                            TGToast.show(getString(R.string.shopping_bag_zsxzyzsp));
                        }
                    } else {
                        TGGT.gotoLogin(getActivity());
                    }
                    break;

                case R.id.butBagDel:
                    // The delete is sent only from the dialog's left button, using the goodsIds
                    // held by the parent.
                    TGGT.gotoTips(getActivity(), getActivity().getString(R.string.shopping_bag_del_confirm), new TipsDialog.OnLeftButtonClickListener() {
                        @Override
                        public void onClick() {
                            APIOrder.collectDelShoppingBagList("1", goodsIds, getHttpTag(), delCollectCallback);
                        }
                    });
                    break;
            }
        } else {
            TGGT.gotoLogin(getActivity());
        }
    }

    ResponseCallback delCollectCallback = new ResponseCallback() {
        @Override
        public void onSuccess(int code, String message, JSONObject jsonObject) {
            // On code 0 the list is fetched again so the deleted items disappear. The server
            // message is toasted in both branches.
            if (code == 0) {
                APIOrder.collectShoppingBagList("1", getHttpTag(), listCollectCallback);
                TGToast.show(message);
            } else {
                TGToast.show(message);
            }
        }

        @Override
        public void onError(VolleyError volleyError) {
            // A failed delete only shows the network message; goodsBags and the edit state stay
            // unchanged.
            TGCheck.showNotNetWork(volleyError);
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("CollectGoodsFragment"); //统计页面
        TCAgent.onPageStart(getContext(), "CollectGoodsFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("CollectGoodsFragment");
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        TCAgent.onPageEnd(getContext(), "CollectGoodsFragment");
    }
}
