/*
 * Shows the shopping bag as a pull-to-refresh list of goods grouped by promotion, with a bottom
 * bar for select-all, checkout, moving goods to favourites and deleting them. A refresh, or event
 * 12289, calls APIOrder.getShoppingBagList. listCallback passes the reply to loadData, which
 * parses the groups and adds up unit counts. setShoppBagResut then flattens the groups for the
 * adapter and updates the totals and the empty view. In normal mode the selection lives in
 * orderCheck and ShoppingBagManager sends it to the server; in edit mode it lives in editCheck and
 * stays local. The counters and totals are static, so every instance and other classes share them.
 */
package com.talrozo.club.phone.ui.shoppingbag.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.volley.VolleyError;
import com.talrozo.club.phone.R;
import com.talrozo.club.phone.TGConstant;
import com.talrozo.club.phone.api.APIOrder;
import com.talrozo.club.phone.event.EventEngine;
import com.talrozo.club.phone.event.EventObj;
import com.talrozo.club.phone.interfaces.ShoppingBagCallback;
import com.talrozo.club.phone.manager.SharedPreferencesManager;
import com.talrozo.club.phone.manager.ShoppingBagManager;
import com.talrozo.club.phone.manager.UserManager;
import com.talrozo.club.phone.model.Gift;
import com.talrozo.club.phone.model.Goods;
import com.talrozo.club.phone.model.GoodsBag;
import com.talrozo.club.phone.ui.common.dialog.TipsDialog;
import com.talrozo.club.phone.ui.common.fragment.BaseFragment;
import com.talrozo.club.phone.ui.common.widget.TGButton;
import com.talrozo.club.phone.ui.common.widget.TGTextView;
import com.talrozo.club.phone.ui.common.widget.refresh.PtrDefaultHandler;
import com.talrozo.club.phone.ui.common.widget.refresh.PtrFrameLayout;
import com.talrozo.club.phone.ui.common.widget.refresh.PtrHandler;
import com.talrozo.club.phone.ui.shoppingbag.adapter.ShoppingBagListAdapter;
import com.talrozo.club.phone.utils.TGCheck;
import com.talrozo.club.phone.utils.TGGT;
import com.talrozo.club.phone.utils.TGJson;
import com.talrozo.club.phone.utils.TGSP;
import com.talrozo.club.phone.utils.TGToast;
import com.talrozo.framework.core.network.ResponseCallback;
import com.talrozo.framework.core.utils.TLog;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Field;
import java.text.DecimalFormat;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A simple {@link android.support.v4.app.Fragment} subclass.
 * Use the {@link ShoppingBagListFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class ShoppingBagListFragment extends BaseFragment implements PtrHandler, ShoppingBagCallback, View.OnClickListener {
    /**
     * The pull-to-refresh container. Its handler is this fragment, so a pull reaches
     * onRefreshBegin and starts the bag request.
     */
    protected PtrFrameLayout ptrView;
    /**
     * Groups parsed from the reply's "list" array. loadData clears and refills it, and counts,
     * selection and goodsIds are all read from it.
     */
    protected ArrayList<GoodsBag> goodsBags;
    protected TGTextView tvSumTotalValue, tvShopingFullCut, tvSave;
    protected ListView lvShopBagList;
    /**
     * Read as an int from "free_shipping_money" in the reply.
     */
    protected int funprice;
    protected ShoppingBagListAdapter adapter;
    /**
     * The goods of all groups in group order. It holds the same Goods objects as goodsBags, so
     * changing a flag here also changes it there. shoppingBagCallBack uses its id argument as an
     * index into this list.
     */
    private ArrayList<Goods> list;
    /**
     * Holds one gift for each group whose gift has a non-null depot_type.
     */
    private ArrayList<Gift> giftList;
    protected TGButton butSelectAll, butBagSettlement, butBagDel, butBagAddCollect;
    protected View linBagBttom, line1, linBagBttomEdit, linBagBttomComplete, viewShoppingEmpty;
    /**
     * Holds the mode from the arguments. Only SHOP_BAG loads data and shows the select-all and
     * add-to-favourites buttons.
     */
    protected String is_shop_bag_or_collect_shop = "shop_bag";
    public static String SHOP_BAG = "shop_bag", COLLCT_SHOP = "collect_shop";
    protected ArrayList<Goods> goodsList;
    protected static String ARG_PARAM1 = "ARG_PARAM1";
    /**
     * When false, selection is kept in orderCheck and synced with the server. When true, it is
     * kept in editCheck and only redrawn.
     */
    public Boolean is_edit = false;
    /**
     * shoppingBagCount is the sum of goodsCount over all goods; countTotalPrice resets it to 0.
     * shoppingBagCountAll holds the checked-goods count from the last settlement click.
     */
    public static int shoppingBagCount = 0, shoppingBagCountAll = 0;
    /**
     * Filled from "all_money" and "free_money" in the reply.
     */
    public static double totalPrice = 0, saveMoney = 0;
    public View ivBack;
    /**
     * Checked goods ids, each followed by a comma, rebuilt by every countTotalPrice call.
     */
    public String goodsIds = "";
    /**
     * Set from outside this class. getDataServer sends it a zero total when the user is logged
     * out.
     */
    public static ShoppingBagCallback bagCallback;


    /**
     * initView reads param back from ARG_PARAM1. SHOP_BAG loads the bag; any other value leaves
     * the list empty and hides the bag-only buttons.
     */
    public static ShoppingBagListFragment newInstance(String param) {
        ShoppingBagListFragment fragment = new ShoppingBagListFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected String getHttpTag() {
        // Every request this fragment issues carries this tag.
        return ShoppingBagListFragment.class.getName();
    }

    @Override
    protected int getContentView() {
        return R.layout.fragment_shopping_bag_list;
    }

    @Override
    protected void initView(View contentView, Bundle savedInstanceState) {
        // list is created before shopBagOrColletShop runs, so a load started below always has
        // somewhere to put rows.
        list = new ArrayList<>();
        // Stays true while the view exists; onDestroyView sets it back to false.
        TGConstant.IS_LOADSHOPPING_BAF = true;
        is_shop_bag_or_collect_shop = getArguments().getString(ARG_PARAM1);
        ivBack = (View) contentView.findViewById(R.id.ivBack);
        ivBack.setOnClickListener(this);
        if (TGConstant.IS_SHOW_BANC) {
            ivBack.setVisibility(View.VISIBLE);
        } else {
            ivBack.setVisibility(View.GONE);
        }
        linBagBttomEdit = (View) contentView.findViewById(R.id.linBagBttomEdit);
        linBagBttomComplete = (View) contentView.findViewById(R.id.linBagBttomComplete);
        viewShoppingEmpty = (View) contentView.findViewById(R.id.viewShoppingEmpty);
        linBagBttom = (View) contentView.findViewById(R.id.linBagBttom);
        line1 = (View) contentView.findViewById(R.id.line1);
        linBagBttomEdit.setVisibility(View.GONE);
        linBagBttomComplete.setVisibility(View.VISIBLE);
        tvSumTotalValue = (TGTextView) contentView.findViewById(R.id.tvSumTotalValue);
        tvSave = (TGTextView) contentView.findViewById(R.id.tvSave);
        butSelectAll = (TGButton) contentView.findViewById(R.id.butSelectAll);
        // The select-all button keeps its state in its tag. onClick reads the tag, and "0" starts
        // it unchecked.
        butSelectAll.setTag("0");
        butSelectAll.setOnClickListener(this);
        butBagSettlement = (TGButton) contentView.findViewById(R.id.butBagSettlement);
        butBagSettlement.setOnClickListener(this);
        butBagAddCollect = (TGButton) contentView.findViewById(R.id.butBagAddCollect);
        butBagAddCollect.setOnClickListener(this);
        butBagDel = (TGButton) contentView.findViewById(R.id.butBagDel);
        butBagDel.setOnClickListener(this);
        lvShopBagList = (ListView) contentView.findViewById(R.id.lvShopBagList);
        ptrView = (PtrFrameLayout) contentView.findViewById(R.id.ptrView);
        goodsBags = new ArrayList<>();
        goodsList = new ArrayList<>();
        giftList = new ArrayList<>();
        // A refresh stays on screen for at least 1000 ms, however fast the reply comes.
        ptrView.setLoadingMinTime(1000);
        ptrView.setPtrHandler(this);
        // This replaces the listener set above, so tapping back finishes the activity and never
        // reaches onClick.
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        // The adapter gets this fragment as its ShoppingBagCallback, so row check changes come
        // back through shoppingBagCallBack.
        adapter = new ShoppingBagListAdapter(getActivity(), this);
        lvShopBagList.setAdapter(adapter);
        lvShopBagList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TLog.e(parent.getItemAtPosition(position).toString() + "ss");
            }
        });
        // Runs last because it may start a load that uses every view and list set up above.
        shopBagOrColletShop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        TGConstant.IS_LOADSHOPPING_BAF = false;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onEventMainThread(EventObj eventObj) {
        // Events 4097 and 4098 redo the mode setup and reload. Event 12289 only fetches the list
        // again, and only in bag mode.
        switch (eventObj.tag) {
            case 4097:
                shopBagOrColletShop();
                break;
            case 4098:
                shopBagOrColletShop();
                break;

            case 12289:
                if (is_shop_bag_or_collect_shop.equals(SHOP_BAG)) {
                    APIOrder.getShoppingBagList(getHttpTag(), listCallback);
                }
                break;

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    public void getDataServer() {

        // When logged in, autoRefresh is posted to run 150 ms later. It drives the header, which
        // calls onRefreshBegin and so sends the request.
        if (UserManager.getInstance().isLogin()) {
            ptrView.setVisibility(View.VISIBLE);
            TLog.e("UserManager.getInstance().isLogin()" + UserManager.getInstance().isLogin());
            ptrView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ptrView.autoRefresh(false);
                }
            }, 150);
        } else {
            // A logged-out user gets the pull-to-refresh list hidden, a zero total sent to
            // bagCallback (when a host set one), and the not-logged-in empty view.
            ptrView.setVisibility(View.GONE);
            if (bagCallback != null) {
                bagCallback.shoppingBagCallBack(0, getString(R.string.format_money_rmb, "0.00"), 1, null);
            }
            line1.setVisibility(View.GONE);
            ShoppingBagManager.setShoppingDataStateView(getActivity(), false, linBagBttom, viewShoppingEmpty, getString(R.string.shopping_empty_bag_no_login), R.mipmap.ic_shopping_empty_bag);
        }
    }

    ResponseCallback listCallback = new ResponseCallback() {
        @Override
        public void onSuccess(int code, String message, JSONObject result) {
            // A code of 0 means success. Any other code shows the server message and the empty
            // view.
            if (code == 0) {
                TLog.e("jsonObject" + result);
                loadData(true, result);
            } else {
                TGToast.show(message);
                ShoppingBagManager.setShoppingDataStateView(getActivity(), false, linBagBttom, viewShoppingEmpty, getString(R.string.shopping_empty_bag), R.mipmap.ic_shopping_empty_bag);
                // The refresh ends here for an error code and in onError. On success it ends in
                // setShoppBagResut, which loadData calls only for a logged-in user.
                ptrView.refreshComplete();
            }
        }

        @Override
        public void onError(VolleyError error) {
            TGCheck.showNotNetWork(error);
            ptrView.refreshComplete();
        }
    };

    /**
     * Replaces goodsBags with the groups in the reply and adds up their units. For example, one
     * group with goodsCount 2 and 1 and another with 3 gives shoppingBagCount 6.
     */
    private void loadData(final boolean tag, JSONObject result) {
        goodsBags.clear();

        JSONObject jsonObject = null;
        try {
            jsonObject = result.getJSONObject("data");
            funprice = jsonObject.getInt("free_shipping_money"); //满多少免运费
            totalPrice = jsonObject.getDouble("all_money");   //商品总金额
            saveMoney = jsonObject.getDouble("free_money");   //省了多少钱

            // The counter is reset before the sum, so it reflects only this reply.
            shoppingBagCount = 0;

        } catch (JSONException e) {
            e.printStackTrace();
        }
        ArrayList<GoodsBag> loadCereal = TGJson.parseJSONArray(jsonObject.optJSONArray("list"), new TGJson.JSONArrayParser<GoodsBag>() {

            @Override
            public void parse(ArrayList<GoodsBag> dataList, Object data) {
                dataList.add(new GoodsBag((JSONObject) data));
            }
        });
        // goodsBags was cleared at the start, so the groups from an earlier reply never stay.
        goodsBags.addAll(loadCereal);

        ArrayList<Goods> gos = new ArrayList<>();
        gos.clear();
        for (int i = 0; i < goodsBags.size(); i++) {
            gos = goodsBags.get(i).goods_list;
            for (int j = 0; j < gos.size(); j++) {
                shoppingBagCount += gos.get(j).goodsCount;
            }
        }


        // Event 12291 carries the total unit count to other listeners. It is posted before the
        // list is redrawn.
        // The readers of event 12291 take the count from TGSP.
        TGSP.putInt(SharedPreferencesManager.KEY_SHOP_BAG_COUNT, shoppingBagCount);
        EventObj shoppingBagObj = new EventObj(12291);
        shoppingBagObj.obj = shoppingBagCount;
        TLog.e("shoppingBagCount---" + shoppingBagCount);
        EventEngine.post(shoppingBagObj);

        // Rebuilding the rows, which also ends the refresh, happens only for a logged-in user.
        if (UserManager.getInstance().isLogin()) {
            setShoppBagResut();
        }
    }

    //相同的数据处理
    public void setShoppBagResut() {
        // Rebuilds list and giftList from goodsBags. It copies each group's act_name and
        // act_description onto its goods, so every row carries its group's promotion text.
        ArrayList<Goods> gmd = new ArrayList<>();
        gmd.clear();
        list.clear();
        giftList.clear();
        for (int i = 0; i < goodsBags.size(); i++) {
            gmd = goodsBags.get(i).goods_list;
            String s = goodsBags.get(i).act_name;
            String d = goodsBags.get(i).act_description;
            for (int j = 0; j < gmd.size(); j++) {
                Goods gs = gmd.get(j);
                gs.setAct_name(s);
                gs.setAct_description(d);
                list.add(gs);
            }
            Gift gif = goodsBags.get(i).gift;
            if (gif.depot_type != null) {
                giftList.add(gif);
            }


        }
        // The rows are set first, then the select-all icon is computed from the same goods flags.
        adapter.setData(list, is_edit, giftList);
        setIs_All_Select(getShopIsBuyStatus());     //设置购物车商品的选中状态
        // applyPattern replaces "#.##" with "0.00", so 12.5 shows as "12.50" and 3 as "3.00".
        DecimalFormat df = new DecimalFormat("#.##");
        //保留两位小数
        df.applyPattern("0.00");
        // Event 12345 carries the plain String.valueOf text, such as "12.5", not the two-decimal
        // form shown on screen.
        String strTotal = String.valueOf(totalPrice);
        EventObj eventObj = new EventObj(12345);
        eventObj.obj = strTotal;
        EventEngine.post(eventObj);

        tvSumTotalValue.setText(getString(R.string.format_money_rmb, df.format(totalPrice)));
        tvSave.setText("已优惠" + "¥" + df.format(saveMoney));
        double d = funprice - totalPrice;
        if (UserManager.getInstance().loginUser.status == 1) {
        }
        // Stores shoppingBagCountAll, the checked count from the last settlement click, as a
        // string under the bag-count key.
        SharedPreferencesManager.saveMsg(getActivity(), SharedPreferencesManager.KEY_SHOP_BAG_COUNT, String.valueOf(shoppingBagCountAll));

        // A non-empty bag shows the list and bottom bar. An empty bag posts event 12292, hides
        // line1 and shows the empty view.
        if (goodsBags.size() > 0) {
            ShoppingBagManager.setShoppingDataStateView(getActivity(), true, linBagBttom, viewShoppingEmpty, getString(R.string.shopping_empty_bag), R.mipmap.ic_shopping_empty_bag);
        } else {
            //清空数量
            EventObj objBag = new EventObj(12292);
            EventEngine.post(objBag);
            line1.setVisibility(View.GONE);
            ShoppingBagManager.setShoppingDataStateView(getActivity(), false, linBagBttom, viewShoppingEmpty, getString(R.string.shopping_empty_bag), R.mipmap.ic_shopping_empty_bag);
        }
        if (!UserManager.getInstance().isLogin()) {
            line1.setVisibility(View.GONE);
        }
        // Ends the refresh that onRefreshBegin started, whether it came from a pull or from
        // autoRefresh.
        ptrView.refreshComplete();
    }

    /**
     * 更改编辑状态
     */
    public void updateEditState(boolean _bol, int pos) {
        // is_edit is set first because setShopIsBuyStatus picks editCheck or orderCheck from it.
        // Entering edit mode therefore clears only the edit selection and leaves orderCheck as it
        // was.
        this.is_edit = _bol;
        if (is_edit) {
            setShopIsBuyStatus("0");
            setIs_All_Select("0");
            linBagBttomEdit.setVisibility(View.VISIBLE);
            linBagBttomComplete.setVisibility(View.GONE);
            if (is_shop_bag_or_collect_shop.equals(COLLCT_SHOP)) {
                butSelectAll.setVisibility(View.VISIBLE);
            }
        } else {
            linBagBttomEdit.setVisibility(View.GONE);
            linBagBttomComplete.setVisibility(View.VISIBLE);
            if (is_shop_bag_or_collect_shop.equals(COLLCT_SHOP)) {
                butSelectAll.setVisibility(View.GONE);
            } else {
                butSelectAll.setVisibility(View.VISIBLE);

            }
        }
        // Only pos 0 redraws the rows, and only for a non-empty bag, in bag mode, with a logged-in
        // user.
        if (pos == 0 && is_shop_bag_or_collect_shop.equals(SHOP_BAG) && goodsBags.size() > 0 && UserManager.getInstance().isLogin()) {
            setShoppBagResut();
        }
    }

    /**
     * 购物车  与收藏夹基类 切换
     */
    public void shopBagOrColletShop() {
        // Only bag mode sets up the bag-only controls and fetches data. The other mode hides them
        // and loads nothing.
        if (is_shop_bag_or_collect_shop.equals(SHOP_BAG)) {
            line1.setVisibility(View.VISIBLE);
            butSelectAll.setVisibility(View.VISIBLE);
            butBagAddCollect.setVisibility(View.VISIBLE);
            getDataServer();
        } else {
            line1.setVisibility(View.GONE);
            butSelectAll.setVisibility(View.GONE);
            butBagAddCollect.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {

        // Pulling is allowed from what lvShopBagList reports, not from the content view passed in.
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, lvShopBagList, header);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // The refresh ends in listCallback, on success, error code or network failure.
        APIOrder.getShoppingBagList(getHttpTag(), listCallback);
    }

    @Override
    public void shoppingBagCallBack(int id, String data, int num, Goods gd) {
        // The current shoppingBagCount is posted again as event 12291 before the change is
        // applied.
        TLog.d("===>shoppingBagCount", shoppingBagCount + "");
        EventObj shoppingBagObj = new EventObj(12291);
        shoppingBagObj.obj = shoppingBagCount;
        EventEngine.post(shoppingBagObj);

        // In edit mode data becomes the row's editCheck, the row at index id is replaced, and the
        // totals are redrawn. In normal mode the change goes to ShoppingBagManager with the goods
        // id, its count and data.
        if (is_edit) {
            gd.setEditCheck(data);
            list.set(id, gd);
            if (UserManager.getInstance().isLogin()) {
                setShoppBagResut();   //设置更新界面金额
            }

        } else {
            ShoppingBagManager.checkGoodsToShoppingBag(gd.goodsId, gd.goodsCount, data, getHttpTag(), gd, getActivity());

        }

    }


    /***
     * 得到购物车商品的选中状态
     *
     * @return
     */
    public String getShopIsBuyStatus() {
        // Returns "0" at the first unchecked goods, otherwise "1". An empty bag therefore returns
        // "1". In edit mode null, "0" and "" all count as unchecked, so flags "1", "1", null give
        // "0".
        String tag = "1";
        ArrayList<Goods> list = new ArrayList<>();
        list.clear();
        for (int i = 0; i < goodsBags.size(); i++) {
            list = goodsBags.get(i).goods_list;
            for (int j = 0; j < list.size(); j++) {
                if (is_edit) {
                    if (list.get(j).editCheck == null || list.get(j).editCheck.equals("0") || list.get(j).editCheck.equals("")) {
                        return "0";
                    }
                } else {
                    if (list.get(j).orderCheck.equals("0")) {
                        return "0";
                    }
                }
            }
        }

        return tag;
    }

    /**
     * 各个按钮状态设置
     *
     * @param tag
     */
    public void setIs_All_Select(String tag) {
        TLog.e("tag" + tag);
        // The tag is stored on the button for onClick to read. "1" shows the checked icon; any
        // other value shows the grey oval.
        butSelectAll.setTag(tag);
        if (tag.equals("1")) {
            setAllImage(R.mipmap.ic_select_all_checked);
        } else {
            setAllImage(R.drawable.bg_button_round_corner_oval_gray);

        }
    }

    public void setAllImage(int id) {

        Drawable drawable = getResources().getDrawable(id);
        // setCompoundDrawables draws using the drawable's own bounds, so they are set to its
        // minimum size here or the icon would have no size.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        butSelectAll.setCompoundDrawables(drawable, null, null, null);
    }

    /*----------------------------------------------------------------------------
    * 设置购物车商品的选中状态
    *
    * @param tag 0 1
    *--------------------------------------------------------------------------------*/
    public void setShopIsBuyStatus(String tag) {
        // This sets the flag on each group and on the goods inside it (the rows and the totals read
        // the goods). editCheck or orderCheck is chosen by the current mode.
        int i = 0;
        for (GoodsBag shopHd : goodsBags) {
            if (is_edit) {
                shopHd.editCheck = tag;
            } else {
                shopHd.orderCheck = tag;
            }
            for (Goods gd : shopHd.goods_list) {
                if (is_edit) {
                    gd.setEditCheck(tag);
                } else {
                    gd.setOrderCheck(tag);
                }
            }
            // Puts the same object back at its own index; i follows the for-each position.
            goodsBags.set(i, shopHd);
            i++;
        }
    }

    /**
     * 购物车点击事件
     */
    @Override
    public void onClick(View v) {
        // Every button needs a logged-in user; otherwise the login screen opens.
        if (UserManager.getInstance().isLogin()) {
            switch (v.getId()) {
                case R.id.butSelectAll:
                    // Toggles from the tag: "1" becomes "0", anything else becomes "1". Both modes
                    // update the group and goods flags, and editCheck is also set on every row.
                    if (v.getTag().toString().equals("1")) {
                        setIs_All_Select("0");
                        setShopIsBuyStatus("0");
                        for (int i = 0; i < list.size(); i++) {
                            list.get(i).setEditCheck("0");
                        }

                    } else {
                        setIs_All_Select("1");
                        setShopIsBuyStatus("1");
                        for (int i = 0; i < list.size(); i++) {
                            list.get(i).setEditCheck("1");
                        }
                    }
                    // In normal mode the new tag, already written by setIs_All_Select, goes to the
                    // server. For example, a tag of "0" sends "1". Edit mode only redraws the
                    // rows.
                    if (!is_edit) {
                        ShoppingBagManager.checkAllGoodsToShoppingBag(v.getTag().toString(), getHttpTag(), getActivity());
                    } else {
                        adapter.setData(list, is_edit, giftList);
                    }

                    break;
                case R.id.butBagSettlement:

                    if (UserManager.getInstance().isLogin()) {
                        // Settlement counts the checked goods into the static shoppingBagCountAll
                        // and shows a toast when none are checked.
                        shoppingBagCountAll = countTotalPrice();
                        if (shoppingBagCountAll <= 0) {
                            TGToast.show(getString(R.string.shopping_bag_zsxzyzsp));
                        }
                    }

                    break;
                case R.id.butBagAddCollect:
                    // Called for its side effect of rebuilding goodsIds from the current mode's
                    // flags; the count it returns is not used.
                    countTotalPrice();
                    if (!"".equals(goodsIds)) {
                        StringBuilder sb = new StringBuilder(goodsIds);
                        // Every id in goodsIds ends with a comma, so the last character is the
                        // trailing separator. It is swapped for a space before
                        // the ids are sent. Example: "12,34," becomes "12,34 ".
                        sb.setCharAt(sb.length() - 1, ' ');
                        String s = sb.toString();
                        // Sends the ids with a trailing space in place of the last comma, with "1"
                        // as the first argument.
                        ShoppingBagManager.collectGoodsToShoppingBag("1", s, getHttpTag(), getActivity());
                    } else {
                        TGToast.show(getString(R.string.shopping_bag_zsxzyzsp));
                    }

                    break;
                case R.id.butBagDel:
                    countTotalPrice();
                    if (!"".equals(goodsIds)) {
                        // Deletion waits for the confirm dialog. goodsIds is read when the left
                        // button is clicked and sent with its trailing comma.
                        TGGT.gotoTips(getActivity(), getActivity().getString(R.string.shopping_bag_del_confirm), new TipsDialog.OnLeftButtonClickListener() {
                            @Override
                            public void onClick() {
                                ShoppingBagManager.delGoodsToShoppingBag(goodsIds, getHttpTag(), getActivity());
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
            TGGT.gotoLogin(getActivity()
            );
        }


    }

    // Clears the support library's child fragment manager via reflection once detached
    @Override
    public void onDetach() {
        super.onDetach();
        try {
            // A missing field or blocked access is rethrown as RuntimeException, so a failed
            // lookup crashes on detach.
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);

        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause, so the page time is counted only while it is resumed.
        MobclickAgent.onPageStart("ShoppingBagListFragment"); //统计页面
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("ShoppingBagListFragment");
    }

    /**
     * 得到选中商品的数量，并拼接选中商品的 goodsIds
     *
     * @return CountAll number of checked goods in bag
     */
    public int countTotalPrice() {
        // Clears shoppingBagCount and goodsIds before scanning. Normal mode checks orderCheck and
        // edit mode checks editCheck, and only an exact "1" counts. For example, goods 12 checked,
        // 34 unchecked and 56 checked give goodsIds "12,56," and a return of 2.
        shoppingBagCount = 0;
        int CountAll = 0;
        goodsIds = "";
        ArrayList<Goods> listAll = new ArrayList<>();
        for (int i = 0; i < goodsBags.size(); i++) {
            listAll = goodsBags.get(i).goods_list;
            for (Goods gd : listAll) {
                if (is_edit) {
                    if ("1".equals(gd.editCheck)) {
                        goodsIds += gd.goods_id + ",";
                        CountAll++;
                    }
                } else {
                    if (gd.orderCheck.equals("1")) {
                        goodsIds += gd.goods_id + ",";
                        CountAll++;

                    }
                }
            }
        }

        return CountAll;
    }


}
