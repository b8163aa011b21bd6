/*
 * Shows a mall home page made of a banner slider, an activity list and a paged goods list. Three
 * independent server requests fill them, all started in onCreate. Each response callback clears
 * its list, parses the "data" array and installs a new adapter, while the goods callback appends
 * each page to an accumulated list. A pull-to-refresh waits two seconds through a Handler and then
 * requests all three again from page 1. Lifting a finger at the bottom of the scroll view requests
 * the next page. The scroll listener, the handler and the goods callback share page and isRefresh.
 */
package com.talrozo.club.phone.ui.home.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.android.volley.VolleyError;
import com.talrozo.club.phone.R;
import com.talrozo.club.phone.api.APIUser;
import com.talrozo.club.phone.model.Banner;
import com.talrozo.club.phone.model.ShopMallBean;
import com.talrozo.club.phone.model.ShopMallGoods;
import com.talrozo.club.phone.ui.common.fragment.BaseFragment;
import com.talrozo.club.phone.ui.common.widget.NLPullRefreshView;
import com.talrozo.club.phone.ui.common.widget.TGTextView;
import com.talrozo.club.phone.ui.common.widget.banner.SliderBanner;
import com.talrozo.club.phone.ui.common.widget.banner.SliderBannerController;
import com.talrozo.club.phone.ui.shoppingmall.adapter.ShopMallAdapter;
import com.talrozo.club.phone.ui.shoppingmall.adapter.ShopMallGoodsAdapter;
import com.talrozo.club.phone.utils.TGGT;
import com.talrozo.framework.core.network.ResponseCallback;
import com.talrozo.framework.core.utils.TLog;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShoppingMallFragmentNew extends BaseFragment implements NLPullRefreshView.RefreshListener {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String mParam1;
    private String mParam2;
    private SliderBanner banner;
    private SliderBannerController sliderBannerController;
    private ShopMallAdapter adapter;
    private ShopMallGoodsAdapter goodAdapter;
    private ShopMallBean bean;
    private ShopMallGoods goodBean;
    private Banner rBanner;
    private ArrayList<Banner> listBanner;
    private ArrayList<ShopMallBean> listMall;
    private ArrayList<ShopMallGoods> listGoods,listGoodsAll;
    private ListView lvMall, lvGoods;
    private ScrollView sc;
    private NLPullRefreshView ptrContainer;
    private TGTextView tvSearch, tvLoadMore;
    /**
     * Counts ACTION_MOVE events in the current gesture. A release loads more only after at least
     * one move, so a plain tap never triggers paging.
     */
    private int index = 0;
    private RelativeLayout rlBanner;
    private LinearLayout llLoadMore;
    /**
     * True from the moment the handler starts a refresh until the goods response or error arrives,
     * so that callback can tell a refresh from a page load.
     */
    private boolean isRefresh = false;

    public static ShoppingMallFragmentNew newInstance(String param1, String param2) {
        ShoppingMallFragmentNew fragment = new ShoppingMallFragmentNew();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
        listBanner = new ArrayList<>();
        listMall = new ArrayList<>();
        listGoods = new ArrayList<>();
        listGoodsAll=new ArrayList<>();
        // The three requests start before initView, so their callbacks rely on the views already
        // being found when the responses arrive.
        APIUser.getBanner(null, bannerCallBack);
        APIUser.getAct(null, actCallBack);
        // page is already 1 here, because field initializers run when the fragment is constructed.
        APIUser.getGoods(""+page, null, goodCallBack);
    }

    @Override
    protected String getHttpTag() {
        return ShoppingMallFragmentNew.class.getName();
    }

    @Override
    protected int getContentView() {
        return R.layout.fragment_shopping_mall_new;
    }

    @Override
    protected void initView(final View view, final Bundle savedInstanceState) {
        banner = (SliderBanner) view.findViewById(R.id.mSliderBanner);
        sc = (ScrollView) view.findViewById(R.id.sc);
        lvMall = (ListView) view.findViewById(R.id.lvMall);
        lvGoods = (ListView) view.findViewById(R.id.lvGoods);
        tvSearch = (TGTextView) view.findViewById(R.id.tvSearch);
        tvLoadMore = (TGTextView) view.findViewById(R.id.tvLoadMore);
        sliderBannerController = new SliderBannerController(banner,
                getContext(), false);
        ptrContainer = (NLPullRefreshView) view.findViewById(R.id.ptrView);
        llLoadMore = (LinearLayout) view.findViewById(R.id.llLoadMore);
        rlBanner = (RelativeLayout) view.findViewById(R.id.rlBanner);
        ptrContainer.setRefreshListener(this);
        tvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TGGT.gotoShopMallDialog(getActivity());
            }
        });

        // 上拉到底部时加载下一页商品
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
                if (event.getAction() == MotionEvent.ACTION_UP && index > 0) {
                    index = 0;
                    View view = ((ScrollView) v).getChildAt(0);
                    // The bottom is reached when the content's measured height is at most scrollY
                    // plus the visible height; for example, with content 3000, view 1200 and
                    // scrollY 1800, 3000 ≤ 3000 and the next page is loaded.
                    if (view.getMeasuredHeight() <= v.getScrollY() + v.getHeight()) {
                        llLoadMore.setVisibility(View.VISIBLE);
                        // The page number goes up before the request. Nothing waits for an earlier
                        // request, so two quick releases at the bottom ask for two successive
                        // pages.
                        page++;
                        getGoodData(page);
                    }
                }
                // Returning false lets the ScrollView still handle the touch and scroll normally.
                return false;
            }
        });

    }
    /**
     * Number of the next goods page to ask for; a refresh response sets it back to 1.
     */
    private int page=1;
    private void getGoodData(int page){
        APIUser.getGoods(""+page,null,goodCallBack);
    }

    //bander点
    ResponseCallback bannerCallBack = new ResponseCallback() {

        @Override
        public void onSuccess(int errorCode, String errorInfo,
                              JSONObject jsonObject) {
            TLog.e("onSuccess" + jsonObject);
            listBanner.clear();

            if (jsonObject != null) {
                // When jsonObject is non-null, its "data" array is expected to be present.
                JSONArray array = jsonObject.optJSONArray("data");
                for (int i = 0; i < array.length(); i++) {
                    try {
                        // Entries that fail to parse are skipped, so the slider may show fewer
                        // banners than the array holds.
                        rBanner = new Banner(array.getJSONObject(i));
                        listBanner.add(rBanner);
                    } catch (JSONException e) {
                    }
                }
                if (listBanner.size() <= 0) {
                    rlBanner.setVisibility(View.GONE);
                }
                sliderBannerController.play(listBanner);
                // Banner and activity successes each end the refresh animation, so it may stop
                // before the goods arrive.
                ptrContainer.finishRefresh();
            }
        }

        @Override
        public void onError(VolleyError error) {

        }
    };
    //活动
    ResponseCallback actCallBack = new ResponseCallback() {

        @Override
        public void onSuccess(int errorCode, String errorInfo,
                              JSONObject jsonObject) {
            TLog.e("actCallBack" + jsonObject);
            listMall.clear();

            if (jsonObject != null) {
                JSONArray array = jsonObject.optJSONArray("data");
                for (int i = 0; i < array.length(); i++) {
                    try {
                        // When parsing fails, bean keeps its previous value and that value is
                        // added, so listMall always has as many entries as the array.
                        bean = new ShopMallBean(array.getJSONObject(i));
                    } catch (JSONException e) {
                    }
                    listMall.add(bean);
                }
                // A new adapter is made on every response instead of updating the existing one.
                adapter = new ShopMallAdapter(getContext(), listMall);
                lvMall.setAdapter(adapter);
                adapter.notifyDataSetChanged();
                ptrContainer.finishRefresh();
            }
        }

        @Override
        public void onError(VolleyError error) {

        }
    };
    //商城商品
    ResponseCallback goodCallBack = new ResponseCallback() {

        @Override
        public void onSuccess(int errorCode, String errorInfo,
                              JSONObject jsonObject) {
            TLog.e("goodCallBack" + jsonObject);
            // listGoods holds only the latest page, while listGoodsAll accumulates every page.
            // A pull-to-refresh replaces the accumulated goods with page 1 and resets the page
            // counter; a page load appends.
            listGoods.clear();
            JSONArray array = jsonObject == null ? null : jsonObject.optJSONArray("data");
            for (int i = 0; array != null && i < array.length(); i++) {
                try {
                    goodBean = new ShopMallGoods(array.getJSONObject(i));
                    listGoods.add(goodBean);
                } catch (JSONException e) {
                }
            }
            if (listGoods.size() <= 0) {
                // Nothing here resets this text, so it stays after an empty page even if later
                // pages load.
                tvLoadMore.setText("no more");
            }
            if (isRefresh) {
                isRefresh = false;
                page = 1;
                listGoodsAll.clear();
                listGoodsAll.addAll(listGoods);
                ptrContainer.finishRefresh();
            } else {
                listGoodsAll.addAll(listGoods);
            }
            // A fresh adapter over the whole accumulated list is built for each response, whether
            // it came from a refresh or a page load.
            goodAdapter = new ShopMallGoodsAdapter(getContext(), listGoodsAll, 1);
            lvGoods.setAdapter(goodAdapter);
            lvGoods.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The tapped item's goods_id and the item itself are passed to the detail
                    // screen.
                    ShopMallGoods good=(ShopMallGoods) parent.getItemAtPosition(position);
                    TGGT.gotoGoodsDetail(getContext(),good.goods_id,null,null,good);
                }
            });
        }

        @Override
        public void onError(VolleyError error) {
            // A failed page load leaves page already incremented, so the next load asks for the
            // page after it.
            if (isRefresh) {
                isRefresh = false;
                ptrContainer.finishRefresh();
            }
        }
    };

    /**
     * Created on the thread that constructs the fragment, so the reload runs there. The message's
     * contents are not read.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            APIUser.getBanner(null, bannerCallBack);
            APIUser.getAct(null, actCallBack);
            isRefresh = true;
            // isRefresh is set here and cleared when the goods response or error arrives.
            APIUser.getGoods("1", null, goodCallBack);
        }
    };

    @Override
    public void onRefresh(NLPullRefreshView view) {
        // Each pull posts another message, so pulling again within the two seconds causes another
        // full reload.
        handler.sendEmptyMessageDelayed(1, 2000);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        TCAgent.onPageEnd(getContext(),"ShoppingMallFragmentNew");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Opens the analytics page view on every resume.
        TCAgent.onPageStart(getContext(),"ShoppingMallFragmentNew");
    }

}
