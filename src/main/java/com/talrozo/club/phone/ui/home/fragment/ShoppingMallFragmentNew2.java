/*
 * Shows the shopping mall as a row of tabs over a swipeable pager, with one child fragment per
 * tab. The tab list lives in the static TGConfig.tabs. When it is already set the pager is built
 * at once; otherwise it is read from the local cache and, only when the cache is empty, fetched
 * from the server and then cached. The indicator and the pager drive each other: page scrolls move
 * and check the indicator, and checking a tab switches the page. The static TGConfig.tabIndex
 * holds the current tab across these callbacks and is checked again on every resume.
 */
package com.talrozo.club.phone.ui.home.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;

import com.android.volley.VolleyError;
import com.talrozo.club.phone.R;
import com.talrozo.club.phone.TGConfig;
import com.talrozo.club.phone.api.APICommon;
import com.talrozo.club.phone.interfaces.CacheCallback;
import com.talrozo.club.phone.interfaces.OnFragmentInteractionListener;
import com.talrozo.club.phone.manager.CacheManager;
import com.talrozo.club.phone.model.Tab;
import com.talrozo.club.phone.ui.common.adapter.TGFragmentPagerAdapter;
import com.talrozo.club.phone.ui.common.fragment.BaseFragment;
import com.talrozo.club.phone.ui.common.widget.TGTextView;
import com.talrozo.club.phone.ui.common.widget.TGViewPager;
import com.talrozo.club.phone.ui.common.widget.indicator.TGTabScrollIndicator;
import com.talrozo.club.phone.ui.shoppingmall.fragment.FirstTabFragment;
import com.talrozo.club.phone.ui.shoppingmall.fragment.OtherTabFragment;
import com.talrozo.club.phone.utils.TGCheck;
import com.talrozo.club.phone.utils.TGGT;
import com.talrozo.club.phone.utils.TGJson;
import com.talrozo.framework.core.network.ResponseCallback;
import com.talrozo.framework.core.utils.TLog;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商城主fragment ，包含tab
 */
public class ShoppingMallFragmentNew2 extends BaseFragment implements View.OnClickListener
        , ViewPager.OnPageChangeListener, TGTabScrollIndicator.OnTabCheckedChangeListener {
    /**
     * Bundle keys shared by newInstance, which writes the arguments, and onCreate, which reads
     * them back.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private TGViewPager viewPager;
    private TGTextView tvSearch, tbTitle;
    private TGTabScrollIndicator tabIndicator;
    private String[] titles;
    private ArrayList<BaseFragment> fragArr;
    private TGFragmentPagerAdapter adapter;
    private ArrayList<String> hotWords;

    private String mParam1;
    private String mParam2;

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment ShoppingMallFragmentNew2.
     */
    public static ShoppingMallFragmentNew2 newInstance(String param1, String param2) {
        // The values go into the arguments Bundle rather than fields, so the system can hand them
        // back to onCreate when it recreates the fragment.
        ShoppingMallFragmentNew2 fragment = new ShoppingMallFragmentNew2();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected String getHttpTag() {
        // The class name gives every request from this screen one shared tag.
        return ShoppingMallFragmentNew2.class.getName();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    protected int getContentView() {
        return R.layout.fragment_shopping_mall;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        tvSearch = (TGTextView) view.findViewById(R.id.tvSearch);
        tbTitle = (TGTextView) view.findViewById(R.id.tbTitle);
        tabIndicator = (TGTabScrollIndicator) view.findViewById(R.id.tabIndicator);
        viewPager = (TGViewPager) view.findViewById(R.id.viewPager);
        tvSearch.setOnClickListener(this);
        tabIndicator.setOnTabCheckedChangeListener(this);
        // Clearing first leaves this fragment as the pager's only page-change listener before it
        // adds itself.
        viewPager.clearOnPageChangeListeners();
        viewPager.addOnPageChangeListener(this);
        hotWords = new ArrayList<String>();
        // TGConfig.tabs is static, so once any load has filled it, later views skip both the cache
        // and the network.
        if (TGConfig.tabs == null) {
            //先拿缓存再拿网络
            CacheManager.getInstance().loadCache("cache_key_main_tab", 1, new CacheCallback() {
                @Override
                public void onGetCache(String cache) {
                    if (!TextUtils.isEmpty(cache)) {
                        try {
                            JSONObject jo = new JSONObject(cache);
                            parseTabData(jo);
                            initTab();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        // The network is asked only when the cache gives back an empty string.
                        APICommon.getMainTab(getHttpTag(), new ResponseCallback() {
                            @Override
                            public void onSuccess(int errorCode, String errorMsg, JSONObject response) {
                                if (errorCode == 0) {
                                    // The raw reply is stored before parsing, and only when
                                    // errorCode is 0, so the cache never holds a failed reply.
                                    CacheManager.getInstance().saveCache("cache_key_main_tab", response.toString(), 1);
                                    parseTabData(response);
                                    initTab();
                                }
                            }

                            @Override
                            public void onError(VolleyError error) {
                                // After a network failure, initTab is not called and the pager
                                // stays without an adapter.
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
     * Fills TGConfig.tabIndex and TGConfig.tabs from the "data" object; with no "data" both keep
     * their old values, and initTab after it builds no tabs while tabs is still null.
     */
    private void parseTabData(JSONObject response) {
        JSONObject data = response.optJSONObject("data");
        TLog.e("parseTabData" + data);
        if (data != null) {
            // optInt gives 0 when "showing" is absent, so the stored tab index falls back to the
            // first tab.
            TGConfig.tabIndex = data.optInt("showing");
            // Each element of "classes" is cast to JSONObject and wrapped in a Tab, keeping the
            // server's order, which becomes the tab order.
            TGConfig.tabs = TGJson.parseJSONArray(data.optJSONArray("classes"), new TGJson.JSONArrayParser<Tab>() {
                @Override
                public void parse(ArrayList<Tab> list, Object obj) {
                    list.add(new Tab(((JSONObject) obj)));
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvSearch:
                // The search text is only a button here; tapping it opens the shop search dialog.
                TGGT.gotoShopMallDialog(getActivity());
                break;
            default:
                break;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        TLog.i("onDetach" + TGConfig.tabIndex);
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching to a host that does not implement OnFragmentInteractionListener fails at once
        // with a RuntimeException; the host itself is not kept.
        if (context instanceof OnFragmentInteractionListener) {

        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    /**
     * Builds titles and pages in parallel, one of each per tab and in the same order. For example,
     * tabs [{type 1, "A"}, {type 2, cid c, "B"}] give a FirstTabFragment and an
     * OtherTabFragment(c), with titles ["A", "B"].
     */
    private void initTab() {
        if (TGConfig.tabs == null) {
            // With no tab list, nothing is built and the indicator and pager keep their previous
            // state.
            return;
        }
        int size = TGConfig.tabs.size();
        TLog.e("tabs.size" + size);
        fragArr = new ArrayList<BaseFragment>(size);
        titles = new String[size];
        for (int i = 0; i < size; i++) {
            Tab tab = TGConfig.tabs.get(i);

            titles[i] = tab.title;
            TLog.e("tab.type" + tab.type);
            if (tab.type == 1) {
                fragArr.add(FirstTabFragment.newInstance());
            } else {
                fragArr.add(OtherTabFragment.newInstance(tab.cid));
            }
        }
        tabIndicator.setTitles(titles);
        TLog.e("fragArr" + fragArr.size() + titles);
        // The child fragment manager is used because the pages are nested inside this fragment.
        adapter = new TGFragmentPagerAdapter(getChildFragmentManager(), fragArr, titles);
        // Setting the limit to the page count keeps every tab's fragment alive while the user
        // swipes, so none is destroyed and rebuilt.
        viewPager.setOffscreenPageLimit(fragArr.size());
        viewPager.setAdapter(adapter);
        // The indicator is linked only after the adapter is set, so it sees the full page list.
        tabIndicator.setViewPager(viewPager);
        // The first tab is checked here; the stored TGConfig.tabIndex is applied later, in
        // onResume.
        initTabPosition(0);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // position is the left-hand page while a swipe is in progress. Halfway from page 1 to page
        // 2 gives position 1 and offset 0.5, so the indicator is drawn halfway between tabs 1 and
        // 2, and tabIndex reads 1 until the swipe settles.
        TGConfig.tabIndex = position;
        tabIndicator.scrollTo(position, positionOffset);
    }

    @Override
    public void onPageSelected(int position) {
        tabIndicator.setCheckedItem(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onTabCheckedChange(int position) {
        // Passing false jumps straight to the page without a scroll animation; tabIndex is then
        // recorded, as a swipe would record it.
        viewPager.setCurrentItem(position, false);
        TGConfig.tabIndex = position;
    }

    /**
     * @param index fragment位置
     */
    private void initTabPosition(int index) {
        TLog.e("initTabPosition" + index);
        tabIndicator.setCheckedItem(index);
    }

    private void initTabPositionResult(int index) {
        tabIndicator.setCheckedItem(index);
        TLog.e("position" + index);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the tab last swiped to or picked, as held in the static
        // tabIndex, is checked again.
        initTabPositionResult(TGConfig.tabIndex);
    }
}
