/*
 * Home tab of the shopping-mall screen. When the view is built it requests a home payload
 * (banners, an "online" entry's id and name, and "act" gallery items) plus page 1 of the DaRen
 * list, and fills a slider banner, a horizontal RecyclerView and a TGListView inside a ScrollView.
 * A touch listener on the ScrollView sees a drag that ends at the bottom and asks for the next
 * page. Pull-to-refresh waits two seconds through a Handler and then repeats both requests with
 * isRefresh set, so the list is replaced rather than extended. The callbacks share page,
 * isRefresh, isLoadingMore, noMore, list_daRensAll and id.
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
import com.talrozo.club.phone.api.APIUser;
import com.talrozo.club.phone.event.EventObj;
import com.talrozo.club.phone.interfaces.RecycItemClickListener;
import com.talrozo.club.phone.model.Banner;
import com.talrozo.club.phone.model.DaRen;
import com.talrozo.club.phone.model.ShopMallBean;
import com.talrozo.club.phone.ui.common.fragment.BaseFragment;
import com.talrozo.club.phone.ui.common.widget.NLPullRefreshView;
import com.talrozo.club.phone.ui.common.widget.TGListView;
import com.talrozo.club.phone.ui.common.widget.TGTextView;
import com.talrozo.club.phone.ui.common.widget.banner.SliderBanner;
import com.talrozo.club.phone.ui.common.widget.banner.SliderBannerController;
import com.talrozo.club.phone.ui.shoppingmall.adapter.ArticleAdapter;
import com.talrozo.club.phone.ui.shoppingmall.adapter.GalleryAdapter;
import com.talrozo.club.phone.utils.TGGT;
import com.talrozo.framework.core.network.ResponseCallback;
import com.talrozo.framework.core.utils.TLog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页
 */
public class FirstTabFragment extends BaseFragment implements NLPullRefreshView.RefreshListener, View.OnClickListener {

    private SliderBanner banner;

    private NLPullRefreshView ptrContainer;

    private SliderBannerController sliderBannerController;

    private TGTextView tvLoadMore;

    private TGListView lvArticles;

    private LinearLayout llLoadMore;

    private ArticleAdapter aAdapter;

    private ScrollView sc;

    /**
     * Counts ACTION_MOVE events since the last reset, so an ACTION_UP with no move events before
     * it never triggers the load-more check.
     */
    private int index = 0;

    /**
     * Last page asked of homeDaRen. It starts at 1 to match the first request, goes up before each
     * load-more, goes back down when that load-more fails, and returns to 1 after a refresh.
     */
    private int page = 1;

    /**
     * When true, the next successful darenCallBack replaces list_daRensAll with the response
     * instead of appending it.
     */
    private boolean isRefresh = false;

    /**
     * Stops a second load-more from starting while one is pending; both branches of darenCallBack
     * clear it.
     */
    private boolean isLoadingMore = false;

    /**
     * Set when a load-more page comes back empty, which blocks further load-more requests until a
     * refresh clears it.
     */
    private boolean noMore = false;

    private RelativeLayout rlDaRen, rlHuang, rlBanner, rlDaySale, rlRecycle;

    private ArrayList<Banner> listBanner;

    private Banner rBanner;

    private RecyclerView rcView;

    private GalleryAdapter mAdapter;

    private ArrayList<ShopMallBean> mDatas;

    private ShopMallBean smBean;

    private ArrayList<DaRen> list_daRens;

    /**
     * Holds every page shown so far, while list_daRens holds only the latest response and is
     * cleared on each success.
     */
    private ArrayList<DaRen> list_daRensAll;

    private DaRen daRen;

    private TGTextView tvHr;
    /**
     * Filled from the "online" object by homeCallBack and null until then; the rlHuang and rlDaRen
     * clicks and each new ArticleAdapter read whatever value it has at that moment.
     */
    private String id;
    private String name;

    public static FirstTabFragment newInstance() {
        FirstTabFragment fragment = new FirstTabFragment();
        return fragment;
    }

    @Override
    protected String getHttpTag() {
        return FirstTabFragment.class.getName();
    }

    @Override
    protected int getContentView() {
        return R.layout.fragment_first;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        // The lists must exist before the requests below are sent, because the callbacks clear
        // them and add to them.
        listBanner = new ArrayList<>();
        mDatas = new ArrayList<>();
        list_daRens = new ArrayList<>();
        list_daRensAll = new ArrayList<>();
        banner = (SliderBanner) view.findViewById(R.id.mSliderBanner);
        llLoadMore = (LinearLayout) view.findViewById(R.id.llLoadMore);
        sc = (ScrollView) view.findViewById(R.id.sc);
        lvArticles = (TGListView) view.findViewById(R.id.lvArticles);
        tvLoadMore = (TGTextView) view.findViewById(R.id.tvLoadMore);
        tvHr = (TGTextView) view.findViewById(R.id.tvHr);
        rcView = (RecyclerView) view.findViewById(R.id.recyclerview_horizontal);
        ptrContainer = (NLPullRefreshView) view.findViewById(R.id.ptrView);
        rlDaySale = (RelativeLayout) view.findViewById(R.id.rlDaySale);
        rlRecycle = (RelativeLayout) view.findViewById(R.id.rlRecycle);
        rlDaySale.setOnClickListener(this);
        sliderBannerController = new SliderBannerController(banner, getContext(), false);

        rlBanner = (RelativeLayout) view.findViewById(R.id.rlBanner);
        rlDaRen = (RelativeLayout) view.findViewById(R.id.rlDaRen);
        rlHuang = (RelativeLayout) view.findViewById(R.id.rlHuang);

        // Both requests run at the same time and their responses can arrive in either order.
        APIUser.homeTg(null, homeCallBack);
        APIUser.homeDaRen("1", null, darenCallBack);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rcView.setLayoutManager(linearLayoutManager);

        // Only darenCallBack dismisses this indicator, on success or on error; homeCallBack leaves
        // it as is.
        showLoading();

        rlDaRen.setOnClickListener(this);
        rlHuang.setOnClickListener(this);

        ptrContainer.setRefreshListener(this);

        sc.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_MOVE:
                        index++;
                        break;

                    default:
                        break;
                }

                // Bottom test example: child measured height 2400, scrollY 1600, view height 800
                // gives 2400 <= 2400, which counts as reaching the bottom.
                if (event.getAction() == MotionEvent.ACTION_UP && index > 0) {
                    index = 0;
                    ScrollView scrollView = (ScrollView) v;

                    View view = scrollView.getChildAt(0);
                    if (view.getMeasuredHeight() <= scrollView.getScrollY()
                            + scrollView.getHeight()) {

                        // The footer appears on every release at the bottom, even after noMore is
                        // set, when it reads "no more".
                        llLoadMore
                                .setVisibility(LinearLayout.VISIBLE);

                        // 滑到底部，加载下一页数据
                        if (!isLoadingMore && !noMore) {
                            isLoadingMore = true;
                            // The page goes up before the request, and darenCallBack.onError
                            // undoes this if the request fails.
                            page++;
                            getGoodData(page);
                        }
                    }
                }
                // Returning false leaves the event to the ScrollView, so normal scrolling still
                // works.
                return false;
            }
        });
    }

    @Override
    public void onRefresh(NLPullRefreshView view) {
        // The reload waits 2000 ms in the handler; handleMessage does not look at the message's
        // what value.
        handler.sendEmptyMessageDelayed(1, 2000);
        TLog.e("onRefreshview");
    }

    /**
     * 获取data
     *
     * @param page
     */
    private void getGoodData(int page) {
        // Uses the same callback as the first load, so what happens to the result depends on
        // isRefresh at the time it arrives.
        APIUser.homeDaRen("" + page, null, darenCallBack);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rlHuang:
                TGGT.gotoHROnline(id, getContext());
                break;
            case R.id.rlDaRen:
                TGGT.gotoDaRenActivity(getActivity(), id);
                break;
            case R.id.rlDaySale:
                TGGT.gotoSale(getActivity());
                break;
        }
    }

    @Override
    public void onEventMainThread(EventObj event) {
        // Tag 8739 opens login; tag 37394 reloads page 1 with isRefresh set, so the list is
        // rebuilt from the start.
        switch (event.tag) {
            case 8739 :
                TGGT.gotoLogin(getActivity());
                break;
            case 37394 :
                TLog.e("IS_GUAN_ZHU1111111");
                isRefresh = true;
                APIUser.homeDaRen("1", null, darenCallBack);
                break;
        }
    }

    ResponseCallback homeCallBack = new ResponseCallback() {
        @Override
        public void onSuccess(int code, String message, JSONObject jsonObject) {
            TLog.e("homeCallBack" + jsonObject);
            // If there is no "data" object, both lists are still cleared but no view is touched,
            // and the refresh indicator is still closed below.
            JSONObject jb = jsonObject.optJSONObject("data");
            listBanner.clear();
            mDatas.clear();
            if (jb != null) {
                JSONArray jsonArray = jb.optJSONArray("banner");
                // An entry that cannot be parsed is skipped without any message.
                for (int i = 0; i < jsonArray.length(); i++) {
                    try {
                        rBanner = new Banner(jsonArray.getJSONObject(i));
                        listBanner.add(rBanner);
                    } catch (JSONException e) {

                    }
                }
                // No banners hides the whole banner container. beginPlay is only called when there
                // are two or more banners.
                if (listBanner.size() <= 0) {
                    rlBanner.setVisibility(View.GONE);
                } else if (listBanner.size() == 1) {
                    sliderBannerController.play(listBanner);
                } else {
                    sliderBannerController.play(listBanner);
                    banner.beginPlay();
                }

                JSONObject jsonOnLine = jb.optJSONObject("online");
                id = jsonOnLine.optString("id");
                name = jsonOnLine.optString("name");

                tvHr.setText(name);
                JSONArray jsonArrayAct = jb.optJSONArray("act");
                TLog.e("jsonArrayAct" + jsonArrayAct);
                // The "act" array decides whether the gallery row and its container are shown.
                if (jsonArrayAct.length() < 1) {
                    rcView.setVisibility(View.GONE);
                    rlRecycle.setVisibility(View.GONE);
                } else {
                    rcView.setVisibility(View.VISIBLE);
                    rlRecycle.setVisibility(View.VISIBLE);
                    for (int i = 0; i < jsonArrayAct.length(); i++) {
                        try {
                            smBean = new ShopMallBean(jsonArrayAct.getJSONObject(i));
                            mDatas.add(smBean);
                        } catch (JSONException e) {

                        }
                        // This check and the adapter setup sit inside the loop, so a new
                        // GalleryAdapter is made and set after each item; the one from the last
                        // pass holds the full list.
                        if (mDatas.size() <= 0) {
                            rcView.setVisibility(View.GONE);
                            rlRecycle.setVisibility(View.GONE);
                        } else {
                            rlRecycle.setVisibility(View.VISIBLE);
                            rcView.setVisibility(View.VISIBLE);
                            mAdapter = new GalleryAdapter(getActivity(), mDatas);
                            mAdapter.setItemListener(new RecycItemClickListener() {
                                @Override
                                public void onItemLick(View view, int postion) {
                                    // Only type "2" goes to gotoGoodsDetail, with empty arguments.
                                    // Type "1", any other value, null or empty all open
                                    // gotoLiquidGoods with the item's name, url, img and
                                    // description.
                                    if (mDatas.get(postion).type != null && !mDatas.get(postion).type.equals("")) {
                                        if (mDatas.get(postion).type.equals("1")) {
                                            TGGT.gotoLiquidGoods(getContext(), mDatas.get(postion).name, "null", mDatas.get(postion).url, null, mDatas.get(postion).img, 1, "", mDatas.get(postion).description);
                                        } else if (mDatas.get(postion).type.equals("2")) {
                                            TGGT.gotoGoodsDetail(getContext(), "", "", null, null);
                                        } else {
                                            TGGT.gotoLiquidGoods(getContext(), mDatas.get(postion).name, "null", mDatas.get(postion).url, null, mDatas.get(postion).img, 1, "", mDatas.get(postion).description);
                                        }
                                    } else {
                                        TGGT.gotoLiquidGoods(getContext(), mDatas.get(postion).name, "null", mDatas.get(postion).url, null, mDatas.get(postion).img, 1, "", mDatas.get(postion).description);
                                    }

                                }
                            });
                            rcView.setAdapter(mAdapter);
                        }
                    }
                }
            }
            // Runs whether or not "data" was present, and onError also calls it, so the pull
            // indicator is closed on either outcome.
            ptrContainer.finishRefresh();
        }

        @Override
        public void onError(VolleyError volleyError) {
            ptrContainer.finishRefresh();
        }
    };

    ResponseCallback darenCallBack = new ResponseCallback() {
        @Override
        public void onSuccess(int code, String message, JSONObject jsonObject) {
            //加载热门达人的数据
            TLog.e("darenCallBack" + jsonObject.toString());
            // isLoadingMore is cleared before any parsing, so the next time the view reaches the
            // bottom a new request can start.
            dismissLoading();
            isLoadingMore = false;
            list_daRens.clear();
            // A non-zero code leaves the list and adapter as they were, and page is not rolled
            // back.
            if (code == 0) {
                JSONArray jsonArrayDa = jsonObject.optJSONArray("data");
                lvArticles.setVisibility(View.VISIBLE);
                for (int i = 0; i < jsonArrayDa.length(); i++) {
                    try {
                        daRen = new DaRen(jsonArrayDa.getJSONObject(i));
                        list_daRens.add(daRen);
                    } catch (JSONException e) {
                        dismissLoading();
                    }
                }
                TLog.e("list_daRens" + list_daRens.size());
                // Refresh path: page goes back to 1 and the list is replaced. Otherwise an empty
                // page sets noMore, and a non-empty one is appended. Example: page 1 gives 10 and
                // page 2 gives 10, so 20 rows are shown; a refresh brings it back to 10.
                if (isRefresh) {
                    isRefresh = false;
                    page = 1;
                    noMore = false;
                    list_daRensAll.clear();
                    list_daRensAll.addAll(list_daRens);
                    ptrContainer.finishRefresh();
                } else {
                    if (list_daRens.size() <= 0) {
                        tvLoadMore.setText("no more");
                        noMore = true;
                    } else {
                        list_daRensAll.addAll(list_daRens);
                    }
                }
                TLog.e("list_daRensAll" + list_daRensAll.size());
                // A new adapter is built over the whole list on each success, using the current
                // id.
                aAdapter = new ArticleAdapter(getActivity(), list_daRensAll, id, 1, "0");
                lvArticles.setAdapter(aAdapter);
                aAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onError(VolleyError volleyError) {
            dismissLoading();
            // Only a pending load-more rolls page back; a failed refresh or first load leaves page
            // unchanged.
            if (isLoadingMore) {
                isLoadingMore = false;
                page--;
            }
        }
    };

    /**
     * This default Handler is tied to the looper of the thread that constructs the fragment, and
     * the delayed refresh runs there.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // isRefresh is set before both requests so darenCallBack replaces the list;
            // homeCallBack clears its own lists without needing the flag.
            isRefresh = true;
            TLog.e("handleMessageisRefresh");
            APIUser.homeTg(null, homeCallBack);
            APIUser.homeDaRen("1", null, darenCallBack);
        }
    };

}
