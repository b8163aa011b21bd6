/*
 * Shows the user's collected goods in a pull-to-refresh list and lets them select and delete
 * items. Loading runs from getDataServer to a delayed autoRefresh, then onRefreshBegin, the list
 * request, listCollectCallback and finally loadData. loadData rebuilds the inherited goodsBags
 * list and hands it to the adapter. Each GoodsBag marks selection in editCheck or orderCheck,
 * chosen by is_edit, and countTotalPrice turns the checked items into the id string the delete
 * request sends. A successful delete requests the list again, and while logged out the list is
 * hidden and clicks lead to login.
 */
package com.talrozo.club.phone.ui.shoppingbag.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.android.volley.VolleyError;
import com.talrozo.club.phone.R;
import com.talrozo.club.phone.api.APIOrder;
import com.talrozo.club.phone.event.EventObj;
import com.talrozo.club.phone.manager.ShoppingBagManager;
import com.talrozo.club.phone.manager.UserManager;
import com.talrozo.club.phone.model.Goods;
import com.talrozo.club.phone.model.GoodsBag;
import com.talrozo.club.phone.ui.common.dialog.TipsDialog;
import com.talrozo.club.phone.ui.common.widget.refresh.PtrDefaultHandler;
import com.talrozo.club.phone.ui.common.widget.refresh.PtrFrameLayout;
import com.talrozo.club.phone.ui.shoppingbag.adapter.ShoppingBagCollectListAdapter;
import com.talrozo.club.phone.utils.TGCheck;
import com.talrozo.club.phone.utils.TGGT;
import com.talrozo.club.phone.utils.TGJson;
import com.talrozo.club.phone.utils.TGToast;
import com.talrozo.framework.core.network.ResponseCallback;
import com.talrozo.framework.core.utils.TLog;
import com.umeng.analytics.MobclickAgent;

import java.text.DecimalFormat;
import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 购物车收藏夹
 */
public class ShoppingBagCollectListFragment extends ShoppingBagListFragment {
    private static String ARG_PARAM1 = "ARG_PARAM1";

    private ShoppingBagCollectListAdapter collectListAdapter;
    private static Boolean flag = false;
    private LinearLayout linBagBttom;
    private String strTotalPrice = "";

    /**
     * The argument is read back in initView, so instances need to come from here; without it
     * getArguments() would return null there.
     */
    public static ShoppingBagCollectListFragment newInstance(String param1) {
        ShoppingBagCollectListFragment fragment = new ShoppingBagCollectListFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected String getHttpTag() {
        return ShoppingBagCollectListFragment.class.getName();
    }

    @Override
    protected int getContentView() {
        return R.layout.fragment_shopping_bag_list;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        // Set before super.initView so the value is already in place while the parent's setup
        // runs.
        is_shop_bag_or_collect_shop = getArguments().getString(ARG_PARAM1);
        super.initView(view, savedInstanceState);

        linBagBttom = (LinearLayout) view.findViewById(R.id.linBagBttom);

        // 按钮事件绑定
        butSelectAll.setOnClickListener(this);
        butBagDel.setOnClickListener(this);

        collectListAdapter = new ShoppingBagCollectListAdapter(getActivity(), this);
        lvShopBagList.setAdapter(collectListAdapter);

        // Loads as soon as the views are bound, so the list fills without a manual pull.
        getDataServer();
    }

    /**
     * 事件消息处理
     */
    @Override
    public void onEventMainThread(EventObj event) {
        // Tags 4097, 4098 and 12290 all reload the list; 12345 carries a price string to display.
        switch (event.tag) {
            case 4097:
                getDataServer();
                break;
            case 4098:
                getDataServer();
                break;
            case 12290:
                getDataServer();
                break;
            case 12345:
                strTotalPrice = (String) event.obj;
                // The "0.00" pattern replaces "#.##", so "3.5" shows as "3.50" and "4" as "4.00".
                DecimalFormat df = new DecimalFormat("#.##");
                df.applyPattern("0.00");//保留小数点后两位1.00
                // A null or empty string leaves totalPrice and the label unchanged, though
                // strTotalPrice is still overwritten; a non-numeric string makes Double.valueOf
                // throw.
                if (strTotalPrice != null && !strTotalPrice.equals("")) {
                    totalPrice = Double.valueOf(strTotalPrice);
                    tvSumTotalValue.setText(getString(R.string.format_money_rmb, df.format(totalPrice)));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Fragment切换监听函数
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
    }

    /**
     * Logged in, the fetch happens through the refresh view's onRefreshBegin rather than directly
     * here; logged out, only the empty view with the login prompt is shown.
     */
    @Override
    public void getDataServer() {
        if (UserManager.getInstance().isLogin()) {
            ptrView.setVisibility(View.VISIBLE);
            // The 150 ms delay posts the automatic refresh to run after the current layout pass.
            ptrView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ptrView.autoRefresh(false);
                }
            }, 150);
        } else {
            ptrView.setVisibility(View.GONE);
            ShoppingBagManager.setShoppingDataStateView(getActivity(), false,
                    linBagBttom, viewShoppingEmpty,
                    getString(R.string.shopping_empty_bag_no_login), R.mipmap.ic_shopping_empty_collect);
        }
    }

    /**
     * 处理返回数据
     */
    private void loadData(boolean isRefresh, JSONObject jsonObject) {
        // The list is replaced rather than appended, so each load shows exactly the server's
        // current collection.
        goodsBags.clear();
        ArrayList<GoodsBag> loadCereal = TGJson.parseJSONArray(jsonObject.optJSONArray("data"), new TGJson.JSONArrayParser<GoodsBag>() {
            @Override
            public void parse(ArrayList<GoodsBag> list, Object object) {
                list.add(new GoodsBag((JSONObject) object));
            }
        });

        goodsBags.addAll(loadCereal);
        TLog.e("goodsBagslist----" + goodsBags);
        if (goodsBags.size() > 0) {
            ShoppingBagManager.setShoppingDataStateView(getActivity(), true,
                    linBagBttom, viewShoppingEmpty, getString(R.string.shopping_empty_collect), R.mipmap.ic_shopping_empty_collect);
        } else {
            // With an empty collection the parent is told the total is "00.00" with zero items and
            // no goods (when a host set the callback).
            if (bagCallback != null) {
                bagCallback.shoppingBagCallBack(
                        ShoppingBagListFragment.shoppingBagCount, "00.00", 0, null);
            }
            ShoppingBagManager.setShoppingDataStateView(getActivity(), false,
                    linBagBttom, viewShoppingEmpty, getString(R.string.shopping_empty_collect), R.mipmap.ic_shopping_empty_collect);
        }
        // Runs for both empty and non-empty results, so the adapter never keeps rows from a
        // previous load.
        collectListAdapter.setData(goodsBags, is_edit);
        // Ends the pull-to-refresh animation started by autoRefresh or a manual pull.
        ptrView.refreshComplete();
    }

    @Override
    public void updateEditState(boolean tag, int position) {
        super.updateEditState(tag, position);
        // Entering the mode (tag true) clears the select-all state so no stale "all selected" flag
        // carries over.
        if (tag) {
            setIs_All_Select("0");
        }
        collectListAdapter.setData(goodsBags, is_edit);
    }


    /**
     * 下拉刷新检查，是否允许下拉
     */
    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // Checks the list view itself rather than the passed content, so pulling starts only when
        // the list can be pulled down.
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, lvShopBagList, header);
    }

    public void setTotalPrice(String totalPrice) {
        // Guarded because the label exists only after initView has run.
        if (tvSumTotalValue != null) {
            tvSumTotalValue.setText(totalPrice);
        }
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // Every refresh, automatic or pulled, ends in listCollectCallback.
        APIOrder.collectShoppingBagList("1", getHttpTag(), listCollectCallback);
    }

    ResponseCallback listCollectCallback = new ResponseCallback() {

        @Override
        public void onSuccess(int code, String message, JSONObject jsonObject) {
            TLog.i("code");
            // Only code 0 counts as success; any other code shows the server message and just ends
            // the refresh, keeping the old rows.
            if (code == 0) {
                TLog.e("jsonObject!!!!!" + jsonObject);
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

    /**
     * 购物车回调
     */
    @Override
    public void shoppingBagCallBack(int id, String data, int num, Goods gd) {
        // Outside edit mode these updates are ignored; in edit mode id is used as an index into
        // goodsBags, so it must be within its size.
        if (is_edit) {
            GoodsBag shopHd = goodsBags.get(id);
            shopHd.editCheck = data;
            shopHd.goodsCount = num;
            goodsBags.set(id, shopHd);
        }
    }

    @Override
    public void onClick(View v) {
        if (UserManager.getInstance().isLogin()) {
            switch (v.getId()) {
                case R.id.ivBack:
                    getActivity().finish();
                    break;
                case R.id.butSelectAll: // 全选、反选
                    // The button's tag holds the current state: "1" means all are selected, so a
                    // click deselects all, and anything else selects all. The tag must not be
                    // null.
                    if (v.getTag().toString().equals("1")) {
                        setIs_All_Select("0");
                        setShopIsBuyStatus("0");
                    } else {
                        setIs_All_Select("1");
                        setShopIsBuyStatus("1");
                    }
                    collectListAdapter.setData(goodsBags, is_edit);
                    break;
                case R.id.butBagSettlement: // 结算
                    if (UserManager.getInstance().isLogin()) {
                        // Only a zero or negative total produces a prompt; a positive total does
                        // nothing in this fragment.
                        if (!(totalPrice > 0)) {
                            TGToast.show(getString(R.string.shopping_bag_zsxzyzsp));
                        }
                    } else {
                        TGGT.gotoLogin(getActivity());
                    }
                    break;
                case R.id.butBagDel: // 删除
                    // Called for its side effect of rebuilding goodsIds from the checked items;
                    // the returned count is not used.
                    countTotalPrice();
                    // An empty id string means nothing is checked, so no request is made and a
                    // prompt is shown.
                    if (!"".equals(goodsIds)) {
                        TGGT.gotoTips(getActivity(), getActivity().getString(R.string.shopping_bag_del_confirm),
                                new TipsDialog.OnLeftButtonClickListener() {
                                    @Override
                                    public void onClick() {
                                        // The delete request is sent only after the user confirms
                                        // in the dialog's left button.
                                        APIOrder.collectDelShoppingBagList("1", goodsIds, getHttpTag(), delCollectCallback);
                                    }
                                });
                    } else {
                        TGToast.show(getString(R.string.shopping_bag_zsxzyzsp));
                    }
                    break;
                default:
                    break;
            }
        } else {
            TGGT.gotoLogin(getActivity());
        }
    }

    /**
     * 删除回调
     */
    ResponseCallback delCollectCallback = new ResponseCallback() {
        @Override
        public void onSuccess(int code, String message, JSONObject jsonObject) {
            // On success the list is requested again so deleted items disappear; a non-zero code
            // is dropped without a message.
            if (code == 0) {
                APIOrder.collectShoppingBagList("1", getHttpTag(), listCollectCallback);
            }
        }

        @Override
        public void onError(VolleyError volleyError) {
            TGCheck.showNotNetWork(volleyError);
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // Must pair with onPageEnd under the same name in onPause for the page time to be
        // recorded.
        MobclickAgent.onPageStart("ShoppingBagCollectListFragment"); //统计页面
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("ShoppingBagCollectListFragment");
    }

    /**
     * Despite its name this returns a count of checked items, not a price, and resets
     * shoppingBagCount to 0.
     */
    @Override
    public int countTotalPrice() {
        shoppingBagCount = 0;
        int CountAll = 0;
        goodsIds = "";
        for (GoodsBag gd : goodsBags) {
            if (is_edit) {
                if (gd.editCheck.equals("1")) {
                    // Ids are joined with a trailing comma: checked goods 7 and 9 give "7,9," and
                    // a return of 2.
                    goodsIds += gd.goodsId + ",";
                    CountAll++;
                }
            } else {
                if (gd.orderCheck.equals("1")) {
                    goodsIds += gd.goodsId + ",";
                    CountAll++;
                }
            }
        }
        return CountAll;
    }
}
