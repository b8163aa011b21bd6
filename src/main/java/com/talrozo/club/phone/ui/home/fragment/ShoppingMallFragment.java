/*
 * Builds the mall screen's tab strip and pages from tab definitions held in the shared TGConfig.
 * The definitions come from a local cache or, when the cache is empty, from the server, and the
 * server reply is saved back to the cache. initView wires the search bar, indicator and pager. If
 * TGConfig.tabs is still null, the tabs are loaded and passed through parseTabData and then
 * initTab; otherwise initTab runs at once. TGConfig.tabIndex is shared state: the reply seeds it,
 * and tab taps and page scrolls overwrite it, so the last page viewed is selected again on resume.
 * The selection is applied once on the next main-thread turn and again one second later.
 */
package com.talrozo.club.phone.ui.home.fragment;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.talrozo.club.phone.R;
import com.talrozo.club.phone.TGConfig;
import com.talrozo.club.phone.TGConstant;
import com.talrozo.club.phone.api.APICommon;
import com.talrozo.club.phone.event.EventObj;
import com.talrozo.club.phone.interfaces.CacheCallback;
import com.talrozo.club.phone.interfaces.OnFragmentInteractionListener;
import com.talrozo.club.phone.manager.CacheManager;
import com.talrozo.club.phone.manager.ShoppingBagManager;
import com.talrozo.club.phone.model.Tab;
import com.talrozo.club.phone.ui.common.adapter.TGFragmentPagerAdapter;
import com.talrozo.club.phone.ui.common.fragment.BaseFragment;
import com.talrozo.club.phone.ui.common.widget.TGTextView;
import com.talrozo.club.phone.ui.common.widget.TGViewPager;
import com.talrozo.club.phone.ui.common.widget.indicator.TGTabScrollIndicator;
import com.talrozo.club.phone.ui.shoppingmall.fragment.RecommendFragment;
import com.talrozo.club.phone.ui.shoppingmall.fragment.TGAllSortListFragment;
import com.talrozo.club.phone.ui.shoppingmall.fragment.TGCerealListFragment;
import com.talrozo.club.phone.ui.shoppingmall.fragment.TGTopicListFragment;
import com.talrozo.club.phone.utils.TGCheck;
import com.talrozo.club.phone.utils.TGGT;
import com.talrozo.club.phone.utils.TGJson;
import com.talrozo.framework.core.network.ResponseCallback;
import com.talrozo.framework.core.utils.TLog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the listener for its own pager scrolls, indicator taps and search-bar clicks, keeping
 * pager, indicator and TGConfig.tabIndex in step.
 */
public class ShoppingMallFragment extends BaseFragment implements ViewPager.OnPageChangeListener, TGTabScrollIndicator.OnTabCheckedChangeListener, View.OnClickListener {

    /**
     * Bundle keys under which newInstance stores its two strings and onCreate reads them back.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;
    private OnFragmentInteractionListener mListener;
    private TGViewPager viewPager;
    private View vSearchBar;

    private TGFragmentPagerAdapter adapter;
    private TGTabScrollIndicator tabIndicator;
    /**
     * Filled by parseTabData and created again in each initView, so words from an earlier view do
     * not pile up.
     */
    private ArrayList<String> hotWords;
    /**
     * Stays null until initTab runs; onResume uses null to mean the tabs are not loaded yet.
     */
    private ArrayList<BaseFragment> fragArr;
    private ImageView frame;
    private float positionOffset = 0;
    private TextView content;
    private TGTextView tbTitle;
    /**
     * Parallel to fragArr: entry i is the label of page i.
     */
    private String[] titles;
    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment ShoppingMallFragment.
     */
    public static ShoppingMallFragment newInstance(String param1, String param2) {
        // The values go through the arguments Bundle rather than fields, so they survive when the
        // framework recreates the fragment.
        ShoppingMallFragment fragment = new ShoppingMallFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public ShoppingMallFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when the fragment was built with the plain constructor instead of
        // newInstance.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    protected int getContentView() {
        return R.layout.fragment_shopping_mall;
    }

    /**
     * Precondition: TGConfig.tabs is non-null. The title is taken from TGConfig.hotWords, not the
     * local hotWords field, and only when that list has an entry.
     */
    private void initTab() {
        //根据从后台获取到的类型，动态配置
        final int size = TGConfig.tabs.size();
        //标题index
        if (!TGConfig.hotWords.isEmpty()) {
            tbTitle.setText(TGConfig.hotWords.get(0));
        }
        //list添加待显示fragment，其最大不超过size
        fragArr = new ArrayList<>(size);
        //初始化titles
        ArrayList<String> titleList = new ArrayList<>(size);

        // A type-4 tab, or any type not listed, adds neither a title nor a fragment, so titles and
        // fragArr stay the same length. For example, three tabs of types 0, 4 and 2 give two titles
        // and two pages.
        for (int i = 0; i < size; i++) {
            Tab tab = TGConfig.tabs.get(i);
            //遍历tab从0->1->n 显示titles

            switch (tab.type) {
                case 0:
                    fragArr.add(TGAllSortListFragment.newInstance());
                    break;
                case 1:
                    fragArr.add(TGTopicListFragment.newInstance());
                    break;
                case 2:
                    fragArr.add(RecommendFragment.newInstance());
                    break;
                case 3:
                    // Only type 3 passes the tab's cid on to its page.
                    fragArr.add(TGCerealListFragment.newInstance(tab.cid));
                    break;
                case 4:
                default:
                    continue;
            }
            // Reached only through a break, so every title added has a matching page.
            titleList.add(tab.title);
        }

        titles = titleList.toArray(new String[titleList.size()]);
        tabIndicator.setTitles(titles);
        // The child fragment manager nests the pages inside this fragment, so their lifecycle
        // follows it.
        adapter = new TGFragmentPagerAdapter(getChildFragmentManager(), fragArr, titles);
        //设置viewPager 缓存页面个数
        viewPager.setOffscreenPageLimit(fragArr.size());
        //数据加载器
        viewPager.setAdapter(adapter);
        tabIndicator.setViewPager(viewPager);
        // The index is checked against the number of tab definitions; for example, a tabIndex of 5
        // with three tabs falls back to page 0.
        if (TGConfig.tabIndex >= 0 && TGConfig.tabIndex < size) { //根据ta获取初始化位置
            initTabPosition(TGConfig.tabIndex);
        } else {
            initTabPosition(0);
        }

        // Passes TGConfig.tabIndex unchecked, and the delayed runnable reads it again when it
        // fires, so a tap or scroll within that second decides the final page.
        initTabPositionResult(TGConfig.tabIndex);
    }

    /**
     * Checks the indicator item immediately, but posts the page switch to run after the current
     * main-thread work. onTabCheckedChange then moves the pager without animation and stores the
     * index.
     */
    private void initTabPosition(final int position) {
        tabIndicator.setCheckedItem(position);
        viewPager.postDelayed(new Runnable() {
            @Override
            public void run() {
                onTabCheckedChange(position);

            }
        }, 0);
    }

    /**
     * The position argument only sets the checked indicator item. After one second the runnable
     * ignores it and reads TGConfig.tabIndex, scrolling the indicator by tabWidth times that
     * index; for example, width 200 and index 2 scroll it to 400.
     */
    private void initTabPositionResult(final int position) {
        tabIndicator.setCheckedItem(position);
        TLog.e("position" + position);
        viewPager.postDelayed(new Runnable() {
            @Override
            public void run() {
                tabIndicator.scrollTo(tabIndicator.tabWidth * TGConfig.tabIndex, 0);
                onTabCheckedChange(TGConfig.tabIndex);

            }
        }, 1000);
    }

    @Override
    public void onEventMainThread(EventObj obj) {
        // Only one event tag is handled here; any other event is ignored.
        switch (obj.tag) {
            case 12289:
                if (!TGConstant.IS_LOADSHOPPING_BAF) {  //第一次添加购物车时，先加载设置ShoppingBagView位置
                    ShoppingBagManager.showGoodsToShoppingBag(getActivity());
                }
                break;
        }
    }

    public void initShoppingBag() {

    }

    /**
     * The top-level "data" object supplies three things: "showing", the tab to open first;
     * "hot_word", a list of objects with a "name"; and "classes", the tab definitions. Without
     * "hot_word", or with an empty list, the title is left as it is.
     */
    private void parseTabData(JSONObject jsonObject) {
        // optJSONObject gives null when "data" is missing or not an object, and then nothing is
        // changed: tabs, index and title stay as they were.
        JSONObject obj = jsonObject.optJSONObject("data");
        if (obj != null) {
            //页面显示点
            TGConfig.tabIndex = obj.optInt("showing");
            //搜索关键字  标题
            JSONArray hotWordArr = obj.optJSONArray("hot_word");
            // Each entry must be an object; its "name", or an empty string when the name is
            // absent, is appended.
            for (int i = 0; hotWordArr != null && i < hotWordArr.length(); i++) {
                hotWords.add(hotWordArr.optJSONObject(i).optString("name"));
            }
            //tab类型标题，其中包含class type cid
            TGConfig.tabs = TGJson.parseJSONArray(obj.optJSONArray("classes"), new TGJson.JSONArrayParser<Tab>() {
                @Override
                public void parse(ArrayList<Tab> obj, Object data) {
                    // Each element of "classes" must be a JSON object, because it is cast before
                    // building the Tab.
                    obj.add(new Tab((JSONObject) data));
                }
            });

            if (!hotWords.isEmpty()) {
                tbTitle.setText(hotWords.get(0));
            }

        }
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        TLog.i("initView" + TGConfig.tabIndex);
        vSearchBar = view.findViewById(R.id.vSearchBar);
        tabIndicator = (TGTabScrollIndicator) view.findViewById(R.id.tabIndicator);
        viewPager = (TGViewPager) view.findViewById(R.id.viewPager);//需要viewpager重新初始化
        tbTitle = (TGTextView) view.findViewById(R.id.tbTitle);
        vSearchBar.setOnClickListener(this);

        tabIndicator.setOnTabCheckedChangeListener(this);
        // Clearing first leaves this fragment as the pager's only page listener.
        viewPager.clearOnPageChangeListeners();
        viewPager.addOnPageChangeListener(this);
        hotWords = new ArrayList<>();

        // TGConfig.tabs is static, so after the first load later view creations skip the cache and
        // the network and rebuild from memory.
        if (TGConfig.tabs == null) {//第一次进入商城，获取内容
            // The cache is tried first. A non-empty string is parsed and used, and only an empty
            // or missing one leads to a server request.
            CacheManager.getInstance().loadCache("cache_key_main_tab", 1, new CacheCallback() {
                @Override
                public void onGetCache(String data) {
                    if (!TextUtils.isEmpty(data)) {
                        JSONObject json = null;
                        try {
                            json = new JSONObject(data);
                            //解析顶部tab以下的hotword和content
                            parseTabData(json);
                            //设置顶部位置，添加fragment
                            initTab();
                        } catch (JSONException e) {
                            // A malformed cache string is only logged. No network request follows,
                            // so tabs stay null and the next initView tries the cache again.
                            e.printStackTrace();
                        }
                    } else {
                        //从后台获取顶部内容
                        APICommon.getMainTab(getHttpTag(), new ResponseCallback() {
                            @Override
                            public void onSuccess(int errorCode, String errorInfo,
                                                  JSONObject jsonObject) {
                                // With a non-zero error code nothing is cached or built, and
                                // fragArr stays null.
                                if (errorCode == 0) {
                                    //保存缓存
                                    CacheManager.getInstance().saveCache("cache_key_main_tab",
                                            jsonObject.toString(), 1);

                                    // The raw reply is cached before it is parsed, so the next
                                    // first entry reads it from the cache instead of the network.
                                    parseTabData(jsonObject);
                                    initTab();
                                }
                            }

                            @Override
                            public void onError(VolleyError error) {
                                // Network failures are only reported; no retry is made.
                                TGCheck.showNotNetWork(error);
                            }
                        });
                    }
                }
            });

        } else {
            initTab();
        }
    }

    /**
     * Forwards to the host activity, and does nothing once onDetach has cleared the listener.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement OnFragmentInteractionListener, or attaching fails with
        // a RuntimeException.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("ShoppingMallFragment");
        // Schedules the delayed one-second sync before the immediate one below.
        initTabPositionResult(TGConfig.tabIndex);

        // The try catches the NullPointerException that TGConfig.tabs.size() throws while tabs are
        // still loading on first entry.
        try {
            if (TGConfig.tabIndex >= 0 && TGConfig.tabIndex < TGConfig.tabs.size()) { //根据ta获取初始化位置
                initTabPosition(TGConfig.tabIndex);
            } else {
                initTabPosition(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // While loading has not finished, fragArr is still null and initTab sets up the pages later.
        if (fragArr == null) {
            return;
        }
        //数据加载器
        tabIndicator.setTitles(titles);
        // The adapter is rebuilt over the same page instances on each resume, reattaching pages
        // kept from initTab.
        adapter = new TGFragmentPagerAdapter(getChildFragmentManager(), fragArr, titles);

        //设置viewPager 缓存页面个数
        if (fragArr != null) {
            viewPager.setOffscreenPageLimit(fragArr.size());
        } else {
            viewPager.setOffscreenPageLimit(0);
        }
        viewPager.setAdapter(adapter);
        // Here the index is bounded by the real page count, not by the number of tab definitions.
        if (TGConfig.tabIndex >= 0 && TGConfig.tabIndex < fragArr.size()) { //根据ta获取初始化位置
            // Together with the calls above, one resume can apply the position three times: twice
            // on the next main-thread turn and once after a second.
            initTabPosition(TGConfig.tabIndex);
        } else {
            initTabPosition(0);
        }

        TLog.e("onResume" + TGConfig.tabIndex + viewPager.getCurrentItem());

    }

    @Override
    public void onDetach() {
        super.onDetach();
        TLog.i("onDetach" + TGConfig.tabIndex);
        // Dropping the host reference means later onButtonPressed calls do nothing.
        mListener = null;
    }

    @Override
    protected String getHttpTag() {
        // The class name is the tag passed along with the tab request.
        return ShoppingMallFragment.class.getName();
    }

    @Override
    public void onTabCheckedChange(int tabIndex) {
        // Switches without animation and records the index, so later resumes and initTab return to
        // this page.
        viewPager.setCurrentItem(tabIndex,false);
        TGConfig.tabIndex = tabIndex;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // position is the leftmost visible page, so while dragging from page 2 toward page 3
        // tabIndex stays 2 until the scroll settles on 3.
        tabIndicator.scrollTo(position, positionOffset);
        this.positionOffset = positionOffset;
        TGConfig.tabIndex = position;
    }

    @Override
    public void onPageSelected(int position) {
        // Only the indicator's checked item changes here; TGConfig.tabIndex is kept by
        // onPageScrolled and onTabCheckedChange.
        tabIndicator.setCheckedItem(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // viewPager拖动或释放时改变
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.vSearchBar:   //顶部总搜索
                // The search opens with the title text as its keyword, which is the first hot word
                // when one was loaded.
                TGGT.gotoSearch(getActivity(), tbTitle.getText().toString(), 0);
                break;
        }
    }

    @Override
    public void onPause() {
        // Asks the runtime for a garbage collection before pausing; the call is only a request.
        System.gc();
        super.onPause();
        // Closes the analytics page view opened in onResume.
        MobclickAgent.onPageEnd("ShoppingMallFragment");
    }

    @Override
    public void onDestroy() {
        System.gc();
        super.onDestroy();
    }
}
