/*
 * Loads one shop category's header content and a paged goods list into a single scroll view with
 * pull-to-refresh. The initial request, a refresh and event 37394 each fire two requests:
 * homeCallBack rebuilds the banner, the horizontal list, the image slots, the time-limited items
 * and the article list from one response. goodCallBack either appends a goods page or, after a
 * refresh, replaces the whole list. Paging starts from a touch listener on the ScrollView when a
 * drag ends at the bottom. The fields page, isLoadingMore, noMore and isRefresh coordinate the
 * requests with their responses.
 */
package com.talrozo.club.phone.ui.shoppingmall.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.android.volley.VolleyError;
import com.talrozo.club.phone.R;
import com.talrozo.club.phone.api.APIServer;
import com.talrozo.club.phone.api.APIUser;
import com.talrozo.club.phone.event.EventObj;
import com.talrozo.club.phone.interfaces.RecycItemClickListener;
import com.talrozo.club.phone.model.Banner;
import com.talrozo.club.phone.model.DaRen;
import com.talrozo.club.phone.model.NewBean;
import com.talrozo.club.phone.model.OtherGoods;
import com.talrozo.club.phone.model.ShopMallBean;
import com.talrozo.club.phone.model.TimeLimitBean;
import com.talrozo.club.phone.ui.common.dialog.LoadingDialog;
import com.talrozo.club.phone.ui.common.fragment.BaseFragment;
import com.talrozo.club.phone.ui.common.widget.NLPullRefreshView;
import com.talrozo.club.phone.ui.common.widget.TGListView;
import com.talrozo.club.phone.ui.common.widget.TGTextView;
import com.talrozo.club.phone.ui.common.widget.banner.SliderBanner;
import com.talrozo.club.phone.ui.common.widget.banner.SliderBannerController;
import com.talrozo.club.phone.ui.shoppingmall.adapter.ArticleAdapter;
import com.talrozo.club.phone.ui.shoppingmall.adapter.OtherGoodsAdapter;
import com.talrozo.club.phone.ui.shoppingmall.adapter.OtherRecycAdapter;
import com.talrozo.club.phone.utils.TGGT;
import com.talrozo.framework.core.imageload.ImageLoader;
import com.talrozo.framework.core.imageload.NetImageView;
import com.talrozo.framework.core.network.ResponseCallback;
import com.talrozo.framework.core.utils.TLog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商城tab切换-其他页主页面
 */
public class OtherTabFragment extends BaseFragment implements NLPullRefreshView.RefreshListener {

    //流量价
    private RelativeLayout llToDay;
    //一元限时购
    private RelativeLayout rlTimeLimit;
    //滚动banner
    private RelativeLayout rlBanner;
    //一元限时就一个条目
    private LinearLayout llOneTimeLimite;
    /**
     * Outer scroll container; its touch listener in initView decides when the next goods page is
     * requested.
     */
    private ScrollView sc;
    //三个图一个条目
    private LinearLayout rlImageGood;
    //替换控件1,2,3
    private NetImageView ivImageGood1, ivImageGood2, ivImageGood3;
    //recyclerView
    private RecyclerView recyclerviewOhter;
    //达人TGListView
    private TGListView lvOther;
    //商品TGListView
    private TGListView lvGoods;
    //自定义下拉刷新
    private NLPullRefreshView ptrViewOther;
    /**
     * banner plays the parsed Banner list and mSliderTimeLimit plays the time-limited list, each
     * through its controller below.
     */
    private SliderBanner banner, mSliderTimeLimit;
    /**
     * Built in initView around banner and mSliderTimeLimit respectively, with different third
     * arguments.
     */
    private SliderBannerController sliderBannerController, sliderTimerController;
    /**
     * Footer made visible once a drag ends at the bottom; tvLoadMore shows "no more" after an
     * empty goods page.
     */
    private LinearLayout llLoadMore;
    private TGTextView tvLoadMore;
    //达人Adapter
    private ArticleAdapter aAdapter;
    //商品Adapter
    private OtherGoodsAdapter goodsAdapter;
    //流量价Adapter
    private OtherRecycAdapter oAdapter;
    //流量价
    private NewBean bean;
    //限时购
    private TimeLimitBean timeLimitBean;
    //达人
    private DaRen daRen;
    /**
     * Holds the Banner most recently parsed in homeCallBack.
     */
    private Banner rBanner;
    /**
     * Holds the act1 or act2 entry most recently parsed in homeCallBack.
     */
    private ShopMallBean smBean;
    //商品
    private OtherGoods oGoods;
    /**
     * Banners from the latest header response, cleared before each parse.
     */
    private ArrayList<Banner> listBanner;
    //流量价
    private ArrayList<NewBean> listNew;
    //达人
    private ArrayList<DaRen> list_daRens, list_daRensAll;
    /**
     * act2 entries; items 0 and 1 supply the images for ivImageGood2 and ivImageGood3.
     */
    private ArrayList<ShopMallBean> listShopMall;
    //商品
    private ArrayList<OtherGoods> list_otherGoods, list_otherGoodsAll;
    //限时购
    private ArrayList<TimeLimitBean> list_Time;
    /**
     * Id from the response's "online" object, or "" when that object is absent; it is passed to
     * ArticleAdapter.
     */
    private String id;
    /**
     * Category id sent with every header and goods request.
     */
    private String myCid = "5";
    /**
     * Counts ACTION_MOVE events since the last release, so a tap with no drag never triggers
     * paging.
     */
    private int index = 0;
    /**
     * Last goods page requested. It is raised before a load-more request, lowered again if that
     * request fails, and reset to 1 by a refresh response.
     */
    private int page = 1;
    //判断是否刷新 用来管理页码
    private boolean isRefresh = false;

    /**
     * True from a load-more request until its response arrives; it blocks a second page request
     * while one is pending.
     */
    private boolean isLoadingMore = false;

    /**
     * Set when a page returns no goods; it stops further paging until a refresh response clears
     * it.
     */
    private boolean noMore = false;

    /**
     * Stores cid under the key "cid", which initView reads back from the arguments.
     */
    public static OtherTabFragment newInstance(String cid) {
        OtherTabFragment fragment = new OtherTabFragment();
        Bundle bundle = new Bundle();
        bundle.putString("cid", cid);
        TLog.e("cid" + cid);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected String getHttpTag() {
        return OtherTabFragment.class.getName();
    }

    @Override
    protected int getContentView() {
        return R.layout.fragment_other;
    }

    /**
     * Allocates every list before any request is sent, so the callbacks never meet a null list. It
     * then binds the views, sets up the controllers and the horizontal list, starts the first
     * requests and installs the paging touch listener.
     */
    @Override
    protected void initView(View view, Bundle savedInstanceState) {

        listBanner = new ArrayList<>();
        listNew = new ArrayList<>();
        list_daRens = new ArrayList<>();
        listShopMall = new ArrayList<>();
        list_daRensAll = new ArrayList<>();
        list_otherGoods = new ArrayList<>();
        list_otherGoodsAll = new ArrayList<>();
        list_Time = new ArrayList<TimeLimitBean>();
        rlBanner = (RelativeLayout) view.findViewById(R.id.rlBanner);
        banner = (SliderBanner) view.findViewById(R.id.mSliderBanner);
        mSliderTimeLimit = (SliderBanner) view.findViewById(R.id.mSliderTimeLimit);
        llLoadMore = (LinearLayout) view.findViewById(R.id.llLoadMores);
        llOneTimeLimite = (LinearLayout) view.findViewById(R.id.llOneTimeLimite);
        tvLoadMore = (TGTextView) view.findViewById(R.id.tvLoadMores);
        llToDay = (RelativeLayout) view.findViewById(R.id.llToDay);
        rlTimeLimit = (RelativeLayout) view.findViewById(R.id.rlTimeLimit);
        rlImageGood = (LinearLayout) view.findViewById(R.id.rlImageGood);
        sc = (ScrollView) view.findViewById(R.id.sc);
        ivImageGood1 = (NetImageView) view.findViewById(R.id.ivImageGood1);
        ivImageGood2 = (NetImageView) view.findViewById(R.id.ivImageGood2);
        ivImageGood3 = (NetImageView) view.findViewById(R.id.ivImageGood3);
        //自定义下拉刷新
        ptrViewOther = (NLPullRefreshView) view.findViewById(R.id.ptrViewOther);
        // Makes onRefresh below run when the user pulls down.
        ptrViewOther.setRefreshListener(this);
        sliderBannerController = new SliderBannerController(banner, getContext(), false);
        sliderTimerController = new SliderBannerController(mSliderTimeLimit, getContext(), true);
        recyclerviewOhter = (RecyclerView) view.findViewById(R.id.recyclerviewOhter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        // The "new" items scroll sideways inside the vertical page.
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerviewOhter.setLayoutManager(linearLayoutManager);
        lvOther = (TGListView) view.findViewById(R.id.lvOther);
        lvGoods = (TGListView) view.findViewById(R.id.lvGoods);
        // With a null or empty cid no initial request is made and no loading dialog shown, and
        // myCid keeps its default "5" for later refreshes and paging.
        if (getArguments().getString("cid") != null && !getArguments().getString("cid").equals("")) {
            showLoading();
            myCid = getArguments().getString("cid");
            TLog.e("myCid" + myCid);
            // The header and page 1 of the goods are requested together; the page field is already
            // 1, so the next load-more asks for page 2.
            APIUser.homeNext(myCid, null, homeCallBack);
            APIUser.homeGoods(myCid, "1", null, goodCallBack);
        }
        sc.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    //触摸状态
                    case MotionEvent.ACTION_MOVE:
                        // Each move event counts, so index > 0 on release means the finger
                        // dragged.
                        index++;
                        break;
                }
                //手指离开
                if (motionEvent.getAction() == MotionEvent.ACTION_UP && index > 0) {
                    index = 0;
                    View view1 = ((ScrollView) view).getChildAt(0);
                    //判断是不是滑到最底部
                    if (view1.getMeasuredHeight() <= view.getScrollY() + view.getHeight()) {
                        llLoadMore.setVisibility(View.VISIBLE);
                        //每次加载跟新数据
                        if (!isLoadingMore && !noMore) {
                            isLoadingMore = true;
                            // Incremented before the call; goodCallBack.onError rolls it back if
                            // this load-more fails.
                            page++;
                            getGoodData(page);
                        }
                    }
                }
                // Returning false leaves the ScrollView to handle the gesture and keep scrolling.
                return false;
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Sends the page number as a string; the result arrives in goodCallBack like every other goods
     * request.
     */
    private void getGoodData(int ii) {
        APIUser.homeGoods(myCid, ii + "", null, goodCallBack);
    }

    /**
     * 页面数据接口回调
     */
    ResponseCallback homeCallBack = new ResponseCallback() {
        @Override
        public void onSuccess(int i, String s, JSONObject jsonObject) {
            TLog.e("homeNext" + jsonObject);
            ptrViewOther.finishRefresh();
            dismissLoading();
            // Only a result code of 0 with data is parsed. Any other reply leaves the header
            // content and its lists as they were.
            if (i == 0) {
                JSONObject jb = jsonObject.optJSONObject("data");
                if (jb != null) {
                    // Clearing first stops a refresh or event reload from doubling the header
                    // items.
                    list_daRens.clear();
                    listBanner.clear();
                    listNew.clear();
                    listShopMall.clear();
                    list_Time.clear();
                    JSONObject jsonOnLine = jb.optJSONObject("online");
                    id = jsonOnLine == null ? "" : jsonOnLine.optString("id");
                    TLog.e("JSONObject----------s" + id);
                    JSONArray jsonArray = jb.optJSONArray("banner");
                    TLog.e("length" + jsonArray);
                    if (jsonArray == null || jsonArray.length() < 1) {
                        rlBanner.setVisibility(View.GONE);
                    } else {
                        rlBanner.setVisibility(View.VISIBLE);
                        for (int ii = 0; ii < jsonArray.length(); ii++) {
                            try {
                                rBanner = new Banner(jsonArray.getJSONObject(ii));
                                listBanner.add(rBanner);
                            } catch (JSONException e) {
                                ptrViewOther.finishRefresh();
                            }
                        }
                        // Hides the block if every entry failed to parse. One banner is only
                        // handed to the controller, while two or more also call beginPlay.
                        if (listBanner.size() <= 0) {
                            rlBanner.setVisibility(View.GONE);
                        } else if(listBanner.size()==1){
                            sliderBannerController.play(listBanner);
                        }else{
                            sliderBannerController.play(listBanner);
                            banner.beginPlay();
                        }
                    }

                    JSONArray jsonArrayAct = jb.optJSONArray("new");
                    if (jsonArrayAct == null || jsonArrayAct.length() < 1) {
                        llToDay.setVisibility(View.GONE);
                    } else {
                        llToDay.setVisibility(View.VISIBLE);
                        // The adapter is rebuilt from listNew after each added item, so the one
                        // finally set holds every parsed entry.
                        for (int ii = 0; ii < jsonArrayAct.length(); ii++) {
                            try {
                                bean = new NewBean(jsonArrayAct.getJSONObject(ii));
                                listNew.add(bean);
                            } catch (JSONException e) {

                            }
                            if (listNew.size() <= 0) {
                                llToDay.setVisibility(View.GONE);
                            } else {
                                oAdapter = new OtherRecycAdapter(getActivity(), listNew);
                                oAdapter.setItemListener(new RecycItemClickListener() {
                                    @Override
                                    public void onItemLick(View view, int postion) {
                                        TLog.e("listNew" + listNew.get(postion).goods_id);
                                        TGGT.gotoGoodsDetail(getContext(), listNew.get(postion).goods_id, "", null, null);
                                    }
                                });
                                recyclerviewOhter.setAdapter(oAdapter);
                            }
                        }
                    }
                    JSONArray jsonArrayAct1 = jb.optJSONArray("act1");
                    if (jsonArrayAct1 != null && jsonArrayAct1.length() > 0) {
                        rlImageGood.setVisibility(View.VISIBLE);
                        // Every act1 entry loads into the same ivImageGood1, and act1 entries are
                        // not stored in listShopMall.
                        for (int ii = 0; ii < jsonArrayAct1.length(); ii++) {
                            try {
                                smBean = new ShopMallBean(jsonArrayAct1.getJSONObject(ii));
                                ImageLoader.getInstance().loadImage(APIServer.getImageUrl(smBean.img), ivImageGood1, R.mipmap.ic_default_exercise);
                            } catch (JSONException e) {
                                ptrViewOther.finishRefresh();
                            }
                        }
                    } else {
                        rlImageGood.setVisibility(View.GONE);
                    }
                    JSONArray jsonArrayAct2 = jb.optJSONArray("act2");
                    // act2 is shown only with exactly two entries. Because it shares rlImageGood
                    // with act1 and runs afterwards, this branch decides the container's final
                    // visibility.
                    if (jsonArrayAct2 != null && jsonArrayAct2.length() == 2) {
                        rlImageGood.setVisibility(View.VISIBLE);
                        for (int ii = 0; ii < jsonArrayAct2.length(); ii++) {
                            try {
                                smBean = new ShopMallBean(jsonArrayAct2.getJSONObject(ii));
                                listShopMall.add(smBean);
                            } catch (JSONException e) {
                                ptrViewOther.finishRefresh();
                            }
                        }
                        // If a parse failure left fewer than two act2 entries, the
                        // IndexOutOfBoundsException is caught here.
                        try {
                            ImageLoader.getInstance().loadImage(APIServer.getImageUrl(listShopMall.get(0).img), ivImageGood2, R.mipmap.ic_default_exercise);
                            ImageLoader.getInstance().loadImage(APIServer.getImageUrl(listShopMall.get(1).img), ivImageGood3, R.mipmap.ic_default_exercise);
                        } catch (IndexOutOfBoundsException e) {
                            e.getStackTrace();
                        }
                    } else {
                        rlImageGood.setVisibility(View.GONE);
                    }
                    JSONArray jsonArraydealLine = jb.optJSONArray("deadline");
                    TLog.e("jsonArraydealLine" + jsonArraydealLine);
                    if (jsonArraydealLine == null || jsonArraydealLine.length() < 1) {
                        rlTimeLimit.setVisibility(View.GONE);
                    } else {
                        rlTimeLimit.setVisibility(View.VISIBLE);
                        for (int ii = 0; ii < jsonArraydealLine.length(); ii++) {
                            try {
                                timeLimitBean = new TimeLimitBean(jsonArraydealLine.getJSONObject(ii));
                                list_Time.add(timeLimitBean);
                            } catch (JSONException e) {
                                ptrViewOther.finishRefresh();
                            }
                        }
                        // Zero items hide both views, one item shows only llOneTimeLimite, and two
                        // or more run the slider through playTimer.
                        if (list_Time.size() == 0) {
                            llOneTimeLimite.setVisibility(View.GONE);
                            rlTimeLimit.setVisibility(View.GONE);
                        } else if (list_Time.size() == 1) {
                            rlTimeLimit.setVisibility(View.GONE);
                            llOneTimeLimite.setVisibility(View.VISIBLE);

                        } else if (list_Time.size() > 1) {
                            rlTimeLimit.setVisibility(View.VISIBLE);
                            llOneTimeLimite.setVisibility(View.GONE);
                            sliderTimerController.playTimer(list_Time);
                        }

                    }
                    JSONArray jsonArrayDa = jb.optJSONArray("daren");
                    TLog.e("jsonArrayDa" + jsonArrayDa);
                    // The null check sits in the loop condition, so a missing "daren" array leaves
                    // list_daRens empty and the list hidden.
                    for (int ii = 0; jsonArrayDa != null && ii < jsonArrayDa.length(); ii++) {

                        try {
                            daRen = new DaRen(jsonArrayDa.getJSONObject(ii));
                            list_daRens.add(daRen);
                        } catch (JSONException e) {
                            ptrViewOther.finishRefresh();
                            dismissLoading();
                        }
                    }
                    if (list_daRens.size() <= 0) {
                        lvOther.setVisibility(View.GONE);
                    } else {
                        lvOther.setVisibility(View.VISIBLE);
                        // The adapter gets the online id along with the fixed arguments 1 and "0".
                        aAdapter = new ArticleAdapter(getActivity(), list_daRens, id, 1, "0");
                        lvOther.setAdapter(aAdapter);
                    }
                }
            }
        }

        @Override
        public void onError(VolleyError volleyError) {
            ptrViewOther.finishRefresh();
            dismissLoading();
        }
    };

    /**
     * 查看更多商品列表
     */
    ResponseCallback goodCallBack = new ResponseCallback() {
        @Override
        public void onSuccess(int i, String s, JSONObject jsonObject) {
            // Cleared before the result code is checked, so a failed page does not block the next
            // bottom drag.
            isLoadingMore = false;
            // list_otherGoods holds only the current page; list_otherGoodsAll accumulates the
            // pages.
            list_otherGoods.clear();
            try {
                if (i == 0) {
                    JSONArray jsonArray = jsonObject.optJSONArray("goods");
                    if (jsonArray != null) {
                        for (int ii = 0; ii < jsonArray.length(); ii++) {
                            // A JSONException jumps to the outer catch, so a bad page adds nothing
                            // and the adapter is not replaced.
                            oGoods = new OtherGoods(jsonArray.getJSONObject(ii));
                            list_otherGoods.add(oGoods);
                        }
                        //表示没有了
                        if (list_otherGoods.size() <= 0) {
                            tvLoadMore.setText("no more");
                            noMore = true;
                        }
                        // isRefresh is cleared only here, by the page 1 response that a refresh or
                        // event 37394 requests.
                        if (isRefresh) {
                            isRefresh = false;
                            page = 1;
                            noMore = false;
                            list_otherGoodsAll.clear();
                            list_otherGoodsAll.addAll(list_otherGoods);
                            ptrViewOther.finishRefresh();
                        } else {
                            list_otherGoodsAll.addAll(list_otherGoods);
                        }
                        TLog.e("goodCallBack" + list_otherGoodsAll.size());
                        // A new adapter is built over the full accumulated list after every page.
                        goodsAdapter = new OtherGoodsAdapter(getContext(), list_otherGoodsAll);
                        lvGoods.setAdapter(goodsAdapter);
                    }
                }
            } catch (JSONException e) {
            }
        }

        @Override
        public void onError(VolleyError volleyError) {
            ptrViewOther.finishRefresh();
            if (isLoadingMore) {
                isLoadingMore = false;
                page--;
            }
        }
    };

    //监听下拉刷新的操作
    @Override
    public void onRefresh(NLPullRefreshView view) {
        handler1.sendEmptyMessageDelayed(1, 2000);
    }

    /**
     * Handles every message the same way, whatever its what value. It marks the reload as a
     * refresh so goodCallBack replaces the list, then re-requests the header and page 1.
     */
    Handler handler1 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            isRefresh = true;
            TLog.e("handleMessageisRefresh");
            APIUser.homeNext(myCid, null, homeCallBack);
            APIUser.homeGoods(myCid, "1", null, goodCallBack);
        }
    };

    @Override
    public void showLoading() {
        LoadingDialog.showLoadingDialog(getActivity()).show();
    }

    @Override
    public void dismissLoading() {
        // Obtains the dialog through the same call as showLoading and dismisses it.
        LoadingDialog.showLoadingDialog(getActivity()).dismiss();
    }


    @Override
    public void onEventMainThread(EventObj event) {
        switch (event.tag) {
            // This event reloads the header content and page 1 of the goods, as a refresh does.
            case 37394:
                isRefresh = true;
                APIUser.homeNext(myCid, null, homeCallBack);
                APIUser.homeGoods(myCid, "1", null, goodCallBack);
                break;
        }
    }


}
