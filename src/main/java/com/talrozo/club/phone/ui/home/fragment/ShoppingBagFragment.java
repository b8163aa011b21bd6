/*
 * Shows the logged-in user's shopping bag and handles the bag's totals, select-all, edit/delete
 * and checkout. Each load goes through APIOrder.getShoppingBagList with listCallback, whether it
 * comes from initView, pull-to-refresh, bus events or a failed checkout; loadData then parses the
 * reply, sets the static totals and the stored bag count, and flattens the per-activity groups
 * into one goods list for the adapter. goodsBags and list hold the same Goods objects, so a check
 * flag set through one is seen through the other. is_edit selects which flag every method reads
 * and writes: editCheck in edit (delete) mode, orderCheck in checkout mode. goVip and is_buy carry
 * the membership choice into the total shown and into the commit-order call.
 */
package com.talrozo.club.phone.ui.home.fragment;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.talrozo.club.phone.R;
import com.talrozo.club.phone.TGConstant;
import com.talrozo.club.phone.api.APIGoods;
import com.talrozo.club.phone.api.APIOrder;
import com.talrozo.club.phone.api.APIUser;
import com.talrozo.club.phone.event.EventEngine;
import com.talrozo.club.phone.event.EventObj;
import com.talrozo.club.phone.interfaces.OnFragmentInteractionListener;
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
import com.talrozo.club.phone.ui.common.widget.TGViewPager;
import com.talrozo.club.phone.ui.common.widget.indicator.TGTabIndicator;
import com.talrozo.club.phone.ui.common.widget.refresh.PtrDefaultHandler;
import com.talrozo.club.phone.ui.common.widget.refresh.PtrFrameLayout;
import com.talrozo.club.phone.ui.common.widget.refresh.PtrHandler;
import com.talrozo.club.phone.ui.shoppingbag.adapter.ShoppingBagListAdapter;
import com.talrozo.club.phone.ui.shoppingbag.fragment.ShoppingBagCollectListFragment;
import com.talrozo.club.phone.ui.shoppingbag.fragment.ShoppingBagListFragment;
import com.talrozo.club.phone.utils.TGCheck;
import com.talrozo.club.phone.utils.TGGT;
import com.talrozo.club.phone.utils.TGJson;
import com.talrozo.club.phone.utils.TGSP;
import com.talrozo.club.phone.utils.TGToast;
import com.talrozo.framework.core.network.ResponseCallback;
import com.talrozo.framework.core.utils.TLog;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Field;
import java.text.DecimalFormat;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Desc 购物袋页面
 */
public class ShoppingBagFragment extends BaseFragment implements TGTabIndicator.OnTabCheckedChangeListener, ViewPager.OnPageChangeListener, OnFragmentInteractionListener, ShoppingBagCallback, PtrHandler, View.OnClickListener {

    /**
     * Bundle keys written by newInstance and read back into mParam1 and mParam2 in onCreate.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private TGTabIndicator TGTabIndicator;
    private TGViewPager viewPager;
    private ArrayList<BaseFragment> fragArr;
    private String[] titles;
    public View ivBack;
    private TGTextView IButEide;
    private TGButton butBagSettlement;
    private TGButton butSelectAll, butBagDel;
    private ShoppingBagCollectListFragment bagCollectListFragment;
    private ShoppingBagListFragment bagListFragment;
    /**
     * Public static, so it is shared by every instance; loadData recomputes it as the sum of
     * goodsCount over all goods and also stores it in preferences.
     */
    public static int shoppingBagCount = 0;
    /**
     * Overwritten by loadData from the server's all_money; initView reads it before any reply
     * arrives, so it then holds whatever the last load left, or 0.
     */
    public static double totalPrice = 0;
    public static double saveMoney;
    private TGTextView tvGoToDetail;
    /**
     * Given the pattern "0.00" in onCreate, so every amount is shown with two decimals, e.g. 12.5
     * becomes "12.50".
     */
    DecimalFormat df;
    private TextView tvShoppingBag;
    private TextView tbTitle;
    final int empty = 0;
    private int defaultPage = 0;
    /**
     * Rebuilt by countTotalPrice and countTotalPrice2 from the checked goods, and sent by the
     * delete handler; in edit mode each id is followed by a comma, e.g. "12,15,", while in
     * checkout mode ids are joined with no separator.
     */
    public String goodsIds = "";
    /**
     * URL-like value from the bag reply that the usage-notes link opens.
     */
    public String instruction = "";
    public String single = "";
    public String next_num = "";
    public String msg = "";
    private TextView tvSave;
    private PtrFrameLayout ptrView;
    private OnFragmentInteractionListener mListener;
    private LinearLayout llCall;
    private RelativeLayout rltishi;
    private ImageView ivClose;
    private LinearLayout llViped;
    private TextView tvdetail;
    private ListView lvShopBagList;
    private TGTextView tvAddVip, tvMoney;
    private TGTextView tvSumTotalValue;
    private TGTextView tvCancle;
    private View linBagBttom, viewShoppingEmpty;
    /**
     * Parsed from the bag reply and passed to the new-person dialog in gotoCart.
     */
    public double buying_money;
    private LinearLayout linBagBttomEdit, linBagBttomComplete;


    /**
     * Handles every bag-list request in this fragment; on errno 0 loadData ends the refresh
     * itself, so only the error paths here must call refreshComplete to release the
     * pull-to-refresh header.
     */
    ResponseCallback listCallback = new ResponseCallback() {
        @Override
        public void onSuccess(int errno, String msg, JSONObject response) {
            if (errno == 0) {
                TLog.e("ResponseCallback" + response);
                loadData(true, response);
            } else {
                TGToast.show(msg);
                ptrView.refreshComplete();
            }
        }

        @Override
        public void onError(VolleyError e) {
            TGCheck.showNotNetWork(e);
            ptrView.refreshComplete();
        }
    };
    private String mParam1;
    private String mParam2;
    /**
     * "1" while the membership option is chosen and "0" otherwise; it is passed as the last
     * argument of every commit-order call.
     */
    private String is_buy = "0";
    /**
     * Parsed from a string field in loadData, with an empty string read as 0; it decides whether
     * the rltishi tip is shown.
     */
    private double pd_money = 0d;
    private double pd_money1 = 0d;
    private int position = 0;
    protected ShoppingBagListAdapter adapter;
    /**
     * Groups as the server returns them, each with its own goods_list; cleared and refilled on
     * each load.
     */
    protected ArrayList<GoodsBag> goodsBags;
    /**
     * The flat goods list given to the adapter, built from the goods_list of every group in server
     * order, so a row index here is the adapter position.
     */
    protected ArrayList<Goods> list;

    /**
     * A boxed Boolean, unboxed wherever it is tested; true means edit (delete) mode, where
     * editCheck is the selection flag, and false means checkout mode, where orderCheck is.
     */
    public Boolean is_edit = false;
    private ArrayList<Gift> giftList;
    /**
     * Restored from the "isVip" preference in initView, set and cleared by the membership events,
     * and reset to false when the cart check before checkout fails.
     */
    private boolean goVip = false;

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment ShoppingBagFragment.
     */
    public static ShoppingBagFragment newInstance(String param1, String param2) {
        ShoppingBagFragment fragment = new ShoppingBagFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public ShoppingBagFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }

        df = new DecimalFormat("#.##");
        // applyPattern replaces the "#.##" given to the constructor, so trailing zeros are kept.
        df.applyPattern("0.00");
        goodsBags = new ArrayList<GoodsBag>();
        giftList = new ArrayList<Gift>();
        list = new ArrayList<Goods>();
    }

    @Override
    protected int getContentView() {
        return R.layout.fragment_shopbag_new;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        // Read before the views are wired so that is_buy and the VIP layout below match the choice
        // persisted by an earlier instance.
        goVip = TGSP.getBoolean("isVip");
        if (goVip) {
            is_buy = "1";
        }
        lvShopBagList = (ListView) view.findViewById(R.id.lvShopBagList);
        ivClose = (ImageView) view.findViewById(R.id.ivClose);
        tvAddVip = (TGTextView) view.findViewById(R.id.tvAddVip);
        tvdetail = (TGTextView) view.findViewById(R.id.tvdetail);
        tvCancle = (TGTextView) view.findViewById(R.id.tvCancle);
        linBagBttom = view.findViewById(R.id.linBagBttom);
        viewShoppingEmpty = view.findViewById(R.id.viewShoppingEmpty);
        ivBack = view.findViewById(R.id.ivNewBack);
        tvGoToDetail = (TGTextView) view.findViewById(R.id.tvGoToDetail);
        tvSave = (TGTextView) view.findViewById(R.id.tvSave);
        tvMoney = (TGTextView) view.findViewById(R.id.tvMoney);
        tvSumTotalValue = (TGTextView) view.findViewById(R.id.tvSumTotalValue);
        ptrView = (PtrFrameLayout) view.findViewById(R.id.ptrView);
        llCall = (LinearLayout) view.findViewById(R.id.llCall);
        rltishi = (RelativeLayout) view.findViewById(R.id.rltishi);
        llViped = (LinearLayout) view.findViewById(R.id.llViped);
        butSelectAll = (TGButton) view.findViewById(R.id.butSelectAll);
        butBagDel = (TGButton) view.findViewById(R.id.butBagDel);
        IButEide = (TGTextView) view.findViewById(R.id.IButEide);
        butBagSettlement = (TGButton) view.findViewById(R.id.butBagSettlement);
        linBagBttomEdit = (LinearLayout) view.findViewById(R.id.linBagBttomEdit);
        linBagBttomComplete = (LinearLayout) view.findViewById(R.id.linBagBttomComplete);

        // The adapter receives this fragment, which implements ShoppingBagCallback.
        adapter = new ShoppingBagListAdapter(getActivity(), this);
        // 判断是否登录
        if (!UserManager.getInstance().isLogin()) {
            //未登录
            ShoppingBagManager.setShoppingDataStateView(getActivity(), false, linBagBttom, viewShoppingEmpty, getString(R.string.shopping_empty_bag_no_login), R.mipmap.ic_shopping_empty_bag);
            // While logged out, the VIP banners and the pull-to-refresh container are hidden;
            // login event 4097 makes them visible again.
            llCall.setVisibility(View.GONE);
            llViped.setVisibility(View.GONE);
            ptrView.setVisibility(View.GONE);
        }

        ivBack.setVisibility(View.VISIBLE);
        // The select-all button keeps its state as the tag "1" or "0", which its click handler
        // reads to decide whether to select or clear.
        butSelectAll.setTag("0");
        tvdetail.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 下划线
        // This visibility decides the final state of the back button and replaces the VISIBLE set
        // just above.
        if (TGConstant.IS_SHOW_BANC) {
            ivBack.setVisibility(View.VISIBLE);
        } else {
            ivBack.setVisibility(View.GONE);
        }
        ivClose.setOnClickListener(this);
        tvAddVip.setOnClickListener(this);
        llViped.setOnClickListener(this);
        butBagDel.setOnClickListener(this);
        tvdetail.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        butSelectAll.setOnClickListener(this);
        butBagSettlement.setOnClickListener(this);
        tvGoToDetail.setOnClickListener(this);

        // Members (status 1) never see the upgrade banner llCall.
        if (UserManager.getInstance().loginUser.status == 1) {
            llCall.setVisibility(View.GONE);
        } else {
            llCall.setVisibility(View.VISIBLE);
        }
        // Keeps the refresh header up for at least 1000 ms even when the reply is faster.
        ptrView.setLoadingMinTime(1000);
        ptrView.setPtrHandler(this);

        // Logged-out users get no request here; the login event 4097 triggers the first load
        // instead.
        if (UserManager.getInstance().isLogin()){
            APIOrder.getShoppingBagList(getHttpTag(), listCallback);
        }

        // 加载适配器
        lvShopBagList.setAdapter(adapter);
        // The tag true means the next tap enters edit mode; setEditStute flips the tag and the
        // label on every tap.
        IButEide.setTag(true);
        IButEide.setVisibility(View.VISIBLE);
        IButEide.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (UserManager.getInstance().isLogin()) {
                    // The current tag is passed on, so the first tap calls setEditStute(true),
                    // which shows "完成" and enters edit mode.
                    is_edit((Boolean) v.getTag());
                } else {
                    TGGT.gotoLogin(getActivity());
                }

            }
        });

        // The VIP total adds 150 to the current total with no saving subtracted, e.g. totalPrice
        // 100 shows "250.00"; loadData replaces this text once the reply arrives.
        if (goVip) {
            llViped.setVisibility(View.VISIBLE);
            llCall.setVisibility(View.INVISIBLE);
            adapter.isGotoVip(goVip);
            adapter.notifyDataSetChanged();
            lvShopBagList.setAdapter(adapter);
            tvSumTotalValue.setText(getString(R.string.format_money_rmb, df.format(totalPrice + 150)));
        }
    }

    /**
     * 编辑or完成交互逻辑
     *
     * @param tag 按钮Tag
     */
    public void is_edit(boolean tag) {
        // Just forwards to setEditStute, which does the work.
        setEditStute(tag);
    }

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement OnFragmentInteractionListener; otherwise attaching
        // fails with a RuntimeException.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
        super.onDetach();
        // Uses reflection to set the support Fragment's private mChildFragmentManager to null
        // after detaching; if the field is missing or cannot be written, the error is rethrown as
        // a RuntimeException.
        try {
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
    protected String getHttpTag() {
        // Every request made by this fragment uses the class name as its tag.
        return ShoppingBagFragment.class.getName();
    }

    @Override
    public void onFragmentInteraction(Uri uri) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        TCAgent.onPageEnd(getContext(), "ShoppingBagFragment");
    }

    @Override
    public void onTabCheckedChange(int position) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
    }


    /**
     * tag false leaves edit mode and makes the next tap enter it again; tag true does the reverse.
     * In both cases updateEditState clears the selection, and the select-all icon is then
     * recomputed from the goods.
     */
    public void setEditStute(boolean tag) {
        TLog.e("tag" + tag);
        if (!tag) {//编辑
            IButEide.setTag(true);
            IButEide.setText("编辑");
            updateEditState(tag, 0);
            setIs_All_Select(getShopIsBuyStatus());
        } else {//完成
            IButEide.setText("完成");
            IButEide.setTag(false);
            updateEditState(tag, 0);
            setIs_All_Select(getShopIsBuyStatus());
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onEventMainThread(EventObj event) {
        // The tags set out below are 4097 for login, 4098 for logout, 12289 and 4099 for reloads,
        // 37430 to choose and 37429 to cancel the membership option; 28675 only logs.
        switch (event.tag) {
            case 4097: //登录
                llCall.setVisibility(View.VISIBLE);
                ptrView.setVisibility(View.VISIBLE);
                lvShopBagList.setVisibility(View.VISIBLE);
                if (UserManager.getInstance().loginUser.status == 1) {
                    llCall.setVisibility(View.GONE);
                } else {
                    llCall.setVisibility(View.VISIBLE);
                }
                // Passes true, the opposite of the logged-out calls, so that the bag and its
                // bottom bar replace the empty-state view before the reload.
                ShoppingBagManager.setShoppingDataStateView(getActivity(), true, linBagBttom, viewShoppingEmpty, getString(R.string.shopping_empty_bag_no_login), R.mipmap.ic_shopping_empty_bag);
                APIOrder.getShoppingBagList(getHttpTag(), listCallback);
                break;
            case 4098: //未登录
                ShoppingBagManager.setShoppingDataStateView(getActivity(), false, linBagBttom, viewShoppingEmpty, getString(R.string.shopping_empty_bag_no_login), R.mipmap.ic_shopping_empty_bag);
                lvShopBagList.setVisibility(View.GONE);
                llCall.setVisibility(View.GONE);
                llViped.setVisibility(View.GONE);
                ptrView.setVisibility(View.GONE);
                break;
            case 12289:
                APIOrder.getShoppingBagList(getHttpTag(), listCallback);
                break;
            // 选择会籍
            case 37430:
                is_buy = "1";
                goVip = true;
                llViped.setVisibility(View.VISIBLE);
                llCall.setVisibility(View.INVISIBLE);
                adapter.isGotoVip(goVip);
                adapter.notifyDataSetChanged();
                // The adapter is set on the list again after its VIP flag changes, and then the
                // bag is fetched again so that the totals reflect the new choice.
                lvShopBagList.setAdapter(adapter);
                // Stored so that initView in a later instance restores VIP mode.
                TGSP.putBoolean("isVip", true);
                // 重新请求购车页面
                APIOrder.getShoppingBagList(getHttpTag(), listCallback);

                break;
            // 取消会籍
            case 37429:
                // 不是vip
                goVip = false;
                is_buy = "0";
                llViped.setVisibility(View.GONE);
                llCall.setVisibility(View.VISIBLE);
                adapter.isGotoVip(goVip);
                adapter.notifyDataSetChanged();
                lvShopBagList.setAdapter(adapter);
                TGSP.putBoolean("isVip", false);
                APIOrder.getShoppingBagList(getHttpTag(), listCallback);
                break;
            // 刷新用户信息后重新请求购物车
            case 4099:
                // The bag is reloaded only after the user info is saved with errno 0; a nonzero
                // errno does nothing, and a network error only shows the no-network notice.
                APIUser.getUserInfo(null, new ResponseCallback() {
                    @Override
                    public void onSuccess(int errno, String msg, JSONObject response) {
                        if (errno == 0) {
                            TLog.e("ACCOUNT_UPDATE_INFO" + response);
                            JSONObject userInfo = response.optJSONObject("data");
                            UserManager.getInstance().loginUser.fromJson(userInfo);
                            UserManager.getInstance().saveUserInfo();
                            APIOrder.getShoppingBagList(getHttpTag(), listCallback);
                        }
                    }

                    @Override
                    public void onError(VolleyError e) {
                        TGCheck.showNotNetWork(e);
                    }
                });
                break;
            case 28675:
                TLog.e("huying11111");
                break;
            default:
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Applies the logged-out layout again each time the page resumes, since a logout can
        // happen while the page is hidden.
        if (!UserManager.getInstance().isLogin()) {
            //未登录
            ShoppingBagManager.setShoppingDataStateView(getActivity(), false, linBagBttom, viewShoppingEmpty, getString(R.string.shopping_empty_bag_no_login), R.mipmap.ic_shopping_empty_bag);
            llCall.setVisibility(View.GONE);
            llViped.setVisibility(View.GONE);
            ptrView.setVisibility(View.GONE);
        }
        TCAgent.onPageStart(getContext(), "ShoppingBagFragment");
        MobclickAgent.onPageStart("ShoppingBagFragment"); //统计页面
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("ShoppingBagFragment");
    }

    /**
     * 对所有请求的数据做处理
     */
    private void loadData(boolean isRefresh, JSONObject response) {
        // A logged-out user is sent to login and sees the empty state, but the reply below is
        // still parsed.
        if (!UserManager.getInstance().isLogin()) { //未登录
            TGGT.gotoLogin(getActivity());
            ShoppingBagManager.setShoppingDataStateView(getActivity(), false, linBagBttom,
                    viewShoppingEmpty, getString(R.string.shopping_empty_bag_no_login),
                    R.mipmap.ic_shopping_empty_bag);
        }
        goodsBags.clear();
        JSONObject data = null;
        try {
            data = response.getJSONObject("data");
            // Totals go into the static fields, so other code reading
            // ShoppingBagFragment.totalPrice or saveMoney sees the latest load.
            totalPrice = data.getDouble("all_money");
            saveMoney = data.getDouble("free_money");//我的优惠
            String strPdMoney = data.getString("pd_money");
            TLog.e("all_money" + totalPrice);
            if (strPdMoney == null || strPdMoney.equals("")) {
                pd_money = 0d;
            } else {
                pd_money = Double.valueOf(strPdMoney);
            }
            String strPdMoney1 = data.getString("pd_money1");
            if (strPdMoney1 == null || strPdMoney1.equals("")) {
                pd_money1 = 0d;
            } else {
                pd_money1 = Double.valueOf(strPdMoney1);
            }
            buying_money = data.getDouble("buying_money");
            instruction = data.getString("instruction");
            single = data.getString("single");
            // The total is chosen in three cases: a non-member without VIP and a member (status 1)
            // both show all_money minus free_money, e.g. 300 and 20 give "280.00"; a member also
            // has the VIP banners hidden and is_buy forced to "0"; a non-member with VIP shows 150
            // more, e.g. "430.00". Any other status leaves the text unchanged.
            if (!goVip && UserManager.getInstance().loginUser.status == 0) {
                llCall.setVisibility(View.VISIBLE);
                tvSumTotalValue.setText(getString(R.string.format_money_rmb, df.format(totalPrice - saveMoney)));
            } else if (UserManager.getInstance().loginUser.status == 1) {
                llCall.setVisibility(View.GONE);
                llViped.setVisibility(View.GONE);
                is_buy = "0";
                tvSumTotalValue.setText(getString(R.string.format_money_rmb, df.format(totalPrice - saveMoney)));
            } else if (goVip && UserManager.getInstance().loginUser.status == 0) {
                tvSumTotalValue.setText(getString(R.string.format_money_rmb, df.format(totalPrice - saveMoney+150)));
            }
            // Shows the saving with the same two-decimal format, e.g. "已优惠¥20.00".
            tvSave.setText("已优惠¥" + df.format(saveMoney));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Each element of the "list" array becomes one GoodsBag group.
        ArrayList<GoodsBag> loadCereal = TGJson.parseJSONArray(data.optJSONArray("list"), new TGJson.JSONArrayParser<GoodsBag>() {
            @Override
            public void parse(ArrayList<GoodsBag> list, Object object) {
                list.add(new GoodsBag((JSONObject) object));
            }
        });
        goodsBags.addAll(loadCereal);
        TLog.e("ppo" + goodsBags.size() + "vip" + goVip);

        // An empty bag shows "￥0.00", hides both VIP banners and switches to the empty-bag state.
        if (goodsBags.size() <= 0) {
            tvSumTotalValue.setText("￥0.00");
            llCall.setVisibility(View.GONE);
            llViped.setVisibility(View.GONE);
            ShoppingBagManager.setShoppingDataStateView(getActivity(), false, linBagBttom, viewShoppingEmpty, getString(R.string.shopping_empty_bag), R.mipmap.ic_shopping_empty_bag);
        } else {
            ShoppingBagManager.setShoppingDataStateView(getActivity(), true, linBagBttom, viewShoppingEmpty, getString(R.string.shopping_empty_bag), R.mipmap.ic_shopping_empty_bag);
        }
        list.clear();
        giftList.clear();
        // Flattens the groups in order, copying each group's act_name, act_description and gift
        // onto its goods so that every row can show its activity. A group's gift goes into
        // giftList only when its depot_type is non-null, so each group adds at most one gift.
        for (int i = 0; i < goodsBags.size(); i++) {
            ArrayList<Goods> gmd = goodsBags.get(i).goods_list;
            String s = goodsBags.get(i).act_name;
            String d = goodsBags.get(i).act_description;
            Gift myGif = goodsBags.get(i).gift;
            for (int j = 0; j < gmd.size(); j++) {
                Goods gs = gmd.get(j);
                gs.setAct_name(s);
                gs.setAct_description(d);
                gs.setGift(myGif);
                list.add(gs);
            }
            Gift gif = goodsBags.get(i).gift;
            if (gif.depot_type != null) {
                giftList.add(gif);
            }
        }
        TLog.e("giftList" + list);

        // Reset before summing, since the field is static and was kept from the last load; e.g.
        // goods with goodsCount 2 and 3 store 5 under KEY_SHOP_BAG_COUNT.
        shoppingBagCount = 0;
        for (int q = 0; q < goodsBags.size(); q++) {
            ArrayList<Goods> gos1 = goodsBags.get(q).goods_list;
            for (int w = 0; w < gos1.size(); w++) {
                shoppingBagCount = shoppingBagCount + gos1.get(w).goodsCount;
            }
        }
        TGSP.putInt(SharedPreferencesManager.KEY_SHOP_BAG_COUNT, shoppingBagCount);

        // Called here for its side effect, rebuilding goodsIds from the new goods as well as
        // logging the count.
        TLog.e("countTotalPrice()" + countTotalPrice());
        // A non-member without VIP sees the rltishi tip whenever pd_money is nonzero and below
        // 199, negative values included; in every other case it shows only for 0 < pd_money < 199.
        // E.g. 150 shows it, while 0 and 199 hide it.
        if (UserManager.getInstance().loginUser.status == 0&&!goVip) {
            if (pd_money == 0) {
                rltishi.setVisibility(View.GONE);
            } else if (pd_money < 199) {
                rltishi.setVisibility(View.VISIBLE);
            } else {
                rltishi.setVisibility(View.GONE);
            }
        } else {
            if (pd_money < 199 && pd_money > 0) {
                rltishi.setVisibility(View.VISIBLE);
            } else {
                rltishi.setVisibility(View.GONE);
            }
        }
        // The adapter gets the new list in the current mode, and the select-all icon is then
        // synced with whether every goods is checked.
        adapter.setData(list, is_edit, giftList);
        ptrView.refreshComplete();

        String tag = getShopIsBuyStatus();

        setIs_All_Select(tag);

    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // A pull starts a refresh only when the list is scrolled to its top.
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, lvShopBagList, header);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        APIOrder.getShoppingBagList(getHttpTag(), listCallback);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivNewBack: // 返回
                getActivity().finish();
                break;
            case R.id.ivClose://隐藏掉vip提示框
                llCall.setVisibility(View.GONE);
                break;
            case R.id.tvAddVip://升级vip
                TGGT.goAddVipDialog(getActivity());
                break;
            case R.id.llViped://更改会籍
                TGGT.gotoCancleVipDialog(getActivity());
                break;
            case R.id.tvdetail://使用说明
                TGGT.gotoLinkActivity(getActivity(), instruction);
                break;
            // Posts event 12561; when IS_SHOW_BANC is set it also posts 37478 and closes the
            // hosting activity.
            case R.id.tvGoToDetail:
                TLog.e("tvGoToDetail");
                EventObj event = new EventObj(12561);
                EventEngine.post(event);
                if (TGConstant.IS_SHOW_BANC) {
                    EventObj events = new EventObj(37478);
                    EventEngine.post(events);
                    getActivity().finish();
                }
                break;
            case R.id.butSelectAll: // 点击全选
                // Toggles on the button's tag: "1" clears every goods and group, anything else
                // selects them all. The editCheck loop must run after setShopIsBuyStatus, which in
                // checkout mode resets every editCheck to "0".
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

                // By now setIs_All_Select has replaced the button's tag, so the server receives
                // the new state. In edit mode nothing is sent, and the adapter only redraws the
                // local flags.
                if (!is_edit) {
                    ShoppingBagManager.checkAllGoodsToShoppingBag(v.getTag().toString(), getHttpTag(), getActivity());
                } else {
                    adapter.setData(list, is_edit, giftList);
                }
                break;
            case R.id.butBagSettlement: //立即结算
                // The server checks the cart before checkout. On errno 0 gotoCart runs; otherwise
                // the VIP choice is dropped and persisted as false, the banners are hidden and the
                // bag is reloaded. A network error gives no feedback.
                APIGoods.cartIsEmpty(null, new ResponseCallback() {
                    @Override
                    public void onSuccess(int errno, String msg, JSONObject response) {
                        if (errno == 0) {
                            gotoCart();
                        } else {
                            TGToast.show(msg);
                            goVip = false;
                            is_buy = "0";
                            adapter.isGotoVip(false);
                            TGSP.putBoolean("isVip", false);
                            llCall.setVisibility(View.GONE);
                            llViped.setVisibility(View.GONE);
                            APIOrder.getShoppingBagList(getHttpTag(), listCallback);
                        }
                    }

                    @Override
                    public void onError(VolleyError volleyError) {
                    }
                });
                break;
            case R.id.butBagDel: //删除购物车
                // Fills goodsIds with the checked goods; an empty string means nothing is
                // selected, which shows a toast instead of the confirm dialog.
                countTotalPrice2();

                if (!"".equals(goodsIds)){

                    TGGT.gotoTips(getActivity(), getActivity().getString(R.string.shopping_bag_del_confirm), new TipsDialog.OnLeftButtonClickListener() {
                        @Override
                        public void onClick() {
                            // Runs only from the dialog's left button, using goodsIds as it was
                            // when the dialog opened.
                            ShoppingBagManager.delGoodsToShoppingBag(goodsIds, getHttpTag(), getActivity());
                        }
                    });

                } else {
                    TGToast.show(getString(R.string.shopping_bag_zsxzyzsp));
                }
            default:
                break;
        }
    }

    /**
     * @param id   列表位置
     * @param data 选中状态
     * @param num  新的数量
     * @param gd   商品
     */
    @Override
    public void shoppingBagCallBack(int id, String data, int num, Goods gd) {
        // 请求服务器
        if (Integer.valueOf(gd.goods_count) != num) { //增加 删除时变化
            // When the quantity changes, the new bag count is the sum of every goods_count in list
            // plus the change; e.g. counts 2 and 3 with one goods going from 2 to 4 store 5 + (4 -
            // 2) = 7. goods_count is a string, and a non-numeric value throws
            // NumberFormatException.
            int count = 0;
            for (int i = 0; i < list.size(); i++) {
                count += Integer.valueOf(list.get(i).goods_count);
            }
            TLog.e("Integer" + (num - Integer.valueOf(gd.goods_count) + count));
            TGSP.putInt(SharedPreferencesManager.KEY_SHOP_BAG_COUNT, num - Integer.valueOf(gd.goods_count) + count);
        }
        // Event 12291 is posted for every callback, whether or not the quantity changed.
        EventObj event = new EventObj(12291);
        EventEngine.post(event);
        // In checkout mode the check state goes to the server together with the goods' current
        // goodsCount. In edit mode it stays local: editCheck is set, and the goods is stored back
        // at index id of list.
        if (!is_edit) {
            ShoppingBagManager.checkGoodsToShoppingBag(gd.goodsId, gd.goodsCount, data, getHttpTag(), gd, getActivity());
        } else {
            gd.setEditCheck(data);
            list.set(id, gd);
        }
        TLog.e("countTotalPrice()" + countTotalPrice());
    }

    /**
     * 编辑状态
     *
     * @param tag      按钮点击-是否是编辑状态标识
     * @param position 购物车列表位置
     */

    public void updateEditState(boolean tag, int position) {
        // is_edit is set first because setShopIsBuyStatus reads it to choose which flag to clear.
        // Both branches clear the selection and the select-all state and differ only in which
        // bottom bar is visible.
        this.is_edit = tag;
        if (tag) {
            setShopIsBuyStatus("0");
            setIs_All_Select("0");
            linBagBttomEdit.setVisibility(View.VISIBLE);
            linBagBttomComplete.setVisibility(View.GONE);
            butSelectAll.setVisibility(View.VISIBLE);
        } else {
            setIs_All_Select("0");
            setShopIsBuyStatus("0");
            linBagBttomEdit.setVisibility(View.GONE);
            linBagBttomComplete.setVisibility(View.VISIBLE);
            butSelectAll.setVisibility(View.VISIBLE);
        }
    }


    public void setIs_All_Select(String tag) {
        TLog.e("tag" + tag);
        // The tag must be non-null. "1" shows the red check and any other value shows the grey
        // oval, and the click handler reads this tag later.
        butSelectAll.setTag(tag);
        if (tag.equals("1")) {
            setAllImage(R.mipmap.ic_red_check);
        } else {
            setAllImage(R.drawable.bg_button_round_corner_oval_gray);
        }
    }

    private void setAllImage(int id) {
        Drawable drawable = getResources().getDrawable(id);
        // setCompoundDrawables draws nothing for a drawable with no bounds, so the bounds are set
        // to its minimum size first.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        butSelectAll.setCompoundDrawables(drawable, null, null, null);
    }

    /**
     * 设置商店的购买状态（多商家）
     *
     * @param tag 0 未选中；1 选中
     */
    public void setShopIsBuyStatus(String tag) {
        // In edit mode only each group's editCheck is set. In checkout mode each group's
        // orderCheck is set and the editCheck of every goods is reset to "0". Storing each group
        // back at index i puts the same object at its own index.
        int i = 0;
        for (GoodsBag shopHd : goodsBags) {
            if (is_edit) {
                shopHd.editCheck = tag;
            } else {
                shopHd.orderCheck = tag;
                for (int q = 0; q < list.size(); q++) {
                    list.get(q).setEditCheck("0");
                }
            }
            goodsBags.set(i, shopHd);
            i += 1;
        }
        adapter.setData(list, is_edit, giftList);//显示全部和取消

    }

    /**
     * 计算商品数量并提交数据参数（编辑和完成两个状态不同）
     *
     * @return
     */
    public int countTotalPrice() {
        // Depends on the shape of the bag. With one group holding one goods, that goods is always
        // counted and its goodsCount returned, checked or not. With one group of several goods,
        // the goodsCount of the checked goods is summed. With several groups, or none, each
        // checked goods counts 1. E.g. checked goods with counts 2 and 3 give 5 in one group but 2
        // across two groups.
        int CountAll = 0;
        goodsIds = "";
        ArrayList<Goods> list = new ArrayList<Goods>();
        if (goodsBags.size() == 1) {
            list = goodsBags.get(0).goods_list;
            if (list.size() == 1) {
                goodsIds = goodsIds + list.get(0).goods_id + ",";
                CountAll = list.get(0).goodsCount;
            } else {
                for (Goods gd : list) {
                    if (is_edit) {
                        if (gd.editCheck.equals("1")) {
                            goodsIds = goodsIds + gd.goods_id + ",";
                            CountAll = CountAll + gd.goodsCount;
                        }
                    } else {
                        if (gd.orderCheck.equals("1")) {
                            goodsIds = goodsIds + gd.goods_id;
                            CountAll = CountAll + gd.goodsCount;
                        }
                    }
                }

            }
        } else {

            for (int i = 0; i < goodsBags.size(); i++) {
                for (Goods gd : goodsBags.get(i).goods_list) {
                    if (is_edit) {
                        if (gd.editCheck .equals("1")) {
                            goodsIds = goodsIds + gd.goods_id + ",";
                            CountAll = CountAll + 1;
                        }
                    } else {
                        if (gd.orderCheck.equals("1")) {
                            goodsIds = goodsIds + gd.goods_id;
                            CountAll = CountAll + 1;
                        }
                    }
                }
            }
        }
        return CountAll;
    }

    /**
     * 获取商店是否购买的状态 （多商家）
     *
     * @return 0 未选中；1 选中
     */
    public String getShopIsBuyStatus() {
        // Returns "0" at the first goods not checked in the current mode and "1" only when every
        // goods is checked; a bag with no goods gives "1". Edit mode also treats a null or empty
        // editCheck as not checked.
        String tag = "1";
        ArrayList<Goods> list = new ArrayList<Goods>();
        list.clear();
        for (int i = 0; i < goodsBags.size(); i++) {
            list = goodsBags.get(i).goods_list;
            for (int j = 0; j < list.size(); j++) {
                if (is_edit) {
                    if (list.get(j).editCheck == null || list.get(j).editCheck.equals("0")
                            || list.get(j).editCheck.equals("")) {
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
     * Gathers the goods of every group and returns how many have a depot_type other than "90".
     */
    private int noSeaGoodCount() {
        ArrayList<Goods> list = new ArrayList<Goods>();
        ArrayList<Goods> listNoSea = new ArrayList<Goods>();
        for (int i = 0; i < goodsBags.size(); i++) {
            for (int j = 0; j < goodsBags.get(i).goods_list.size(); j++) {
                list.add(goodsBags.get(i).goods_list.get(j));
            }
        }
        for (int m = 0; m < list.size(); m++) {
            if (!list.get(m).depot_type.equals("90")) {
                listNoSea.add(list.get(m));
            }
        }
        TLog.e("ArrayList" + listNoSea.size());
        return listNoSea.size();


    }


    /**
     * Counts each goods checked in the current mode as 1, whatever its quantity or group, and
     * rebuilds goodsIds in the same pass.
     */
    public int countTotalPrice2() {
        int CountAll = 0;
        goodsIds = "";

        for (int i = 0; i < goodsBags.size(); i++) {
            for (Goods gd : goodsBags.get(i).goods_list) {
                if (is_edit) {
                    if (gd.editCheck.equals("1")) {
                        goodsIds = goodsIds + gd.goods_id + ",";
                        CountAll = CountAll + 1;
                    }
                } else {
                    if (gd.orderCheck.equals("1")) {
                        goodsIds = goodsIds + gd.goods_id;
                        CountAll = CountAll + 1;
                    }
                }
            }
        }
        return CountAll;
    }


    private void gotoCart() {
        // Checkout needs at least one selected goods; if there are none, a toast is shown and the
        // bag is fetched again.
        if (countTotalPrice2() >= 1) {
            for (int i = 0; i < list.size(); i++) {
                // The whole order is stopped by any selected goods whose goods_count is above
                // reserves, e.g. 3 against 2; both fields are parsed with Integer.valueOf.
                if (list.get(i).orderCheck.equals("1")) {// 库存检查
                    int reserves = Integer.valueOf(list.get(i).reserves);
                    int count = Integer.valueOf(list.get(i).goods_count);
                    TLog.e("count" + count + "," + reserves + list.get(i).name);
                    if (count > reserves) {
                        TGToast.show("库存不足");
                        return;
                    }
                }
            }

            ArrayList<Goods> listNewPerson = new ArrayList<Goods>();
            listNewPerson.clear();
            for (int i = 0; i < list.size(); i++) {
                // Collects the selected goods whose ploy_type is "9".
                if (list.get(i).ploy_type.equals("9") && list.get(i).orderCheck.equals("1")) {
                    listNewPerson.add(list.get(i));
                }

            }

            // Without VIP the order page opens at once. With VIP, zero or one such goods also
            // opens it, while more than one opens the new-person dialog with those goods and
            // buying_money.
            if (!goVip){
                TGGT.gotoCommitOrder(getContext(), 0, "0", "0", is_buy);
            } else {
                if (listNewPerson.size() == 0 || listNewPerson.size() == 1) {
                    if (goVip) {
                        TGGT.gotoCommitOrder(getContext(), 0, "0", "0", is_buy);
                    } else {
                        TGGT.gotoCommitOrder(getContext(), 0, "0", "0", is_buy);
                    }
                } else if (listNewPerson.size() > 1) {
                    TGGT.gotoNewPersionDialog(getActivity(), listNewPerson, buying_money, goVip);
                }
            }

        } else {
            TGToast.show("请选择商品");
            APIOrder.getShoppingBagList(getHttpTag(), listCallback);
        }
    }
}
