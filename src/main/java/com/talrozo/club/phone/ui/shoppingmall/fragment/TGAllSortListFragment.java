/*
 * Shows goods categories as tabs over a view pager. loadData reads category JSON from the
 * "cache_key_category" cache and calls APIGoods.getSort only when that cache is empty; a code-0
 * reply from the network is cached. parseAndBindData turns "data" into Sort objects, and initTab
 * builds one SortFragmentNew page per sort, titled with its name. The pager and the tab indicator
 * follow each other both ways, and both record the current position in TGConfig.tabIndex.
 */
package com.talrozo.club.phone.ui.shoppingmall.fragment;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.android.volley.VolleyError;
import com.talrozo.club.phone.R;
import com.talrozo.club.phone.TGConfig;
import com.talrozo.club.phone.api.APIGoods;
import com.talrozo.club.phone.interfaces.CacheCallback;
import com.talrozo.club.phone.manager.CacheManager;
import com.talrozo.club.phone.model.Category;
import com.talrozo.club.phone.model.Sort;
import com.talrozo.club.phone.model.SortItem;
import com.talrozo.club.phone.ui.common.adapter.TGFragmentPagerAdapter;
import com.talrozo.club.phone.ui.common.fragment.BaseFragment;
import com.talrozo.club.phone.ui.common.widget.TGCategoryGridView;
import com.talrozo.club.phone.ui.common.widget.TGViewPager;
import com.talrozo.club.phone.ui.common.widget.indicator.TGTabScrollIndicator;
import com.talrozo.club.phone.ui.sort.fragment.SortFragmentNew;
import com.talrozo.club.phone.utils.TGCheck;
import com.talrozo.club.phone.utils.TGGT;
import com.talrozo.club.phone.utils.TGJson;
import com.talrozo.framework.core.network.ResponseCallback;
import com.talrozo.framework.core.utils.TLog;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class TGAllSortListFragment extends BaseFragment implements ViewPager.OnPageChangeListener, TGTabScrollIndicator.OnTabCheckedChangeListener, View.OnClickListener, AdapterView.OnItemClickListener {
    private TGViewPager viewPager;
    /**
     * Replaced whole by each parseAndBindData call. An index in this list matches the page index
     * and the index given to SortFragmentNew.newInstance.
     */
    private ArrayList<Sort> sorts;
    private TGTabScrollIndicator tabIndicator;

    private RelativeLayout rlSearch;
    private ArrayList<BaseFragment> fragArr;
    private TGFragmentPagerAdapter adapter;
    private String[] titles;

    public static TGAllSortListFragment newInstance() {
        TGAllSortListFragment fragment = new TGAllSortListFragment();
        return fragment;
    }

    @Override
    protected String getHttpTag() {
        return TGAllSortListFragment.class.getName();
    }

    @Override
    protected int getContentView() {
        return R.layout.fragment_sort;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        sorts = new ArrayList<>();
        rlSearch = (RelativeLayout) view.findViewById(R.id.rlSearch);
        //顶部指示器
        tabIndicator = (TGTabScrollIndicator) view.findViewById(R.id.tabIndicator);
        tabIndicator.setOnTabCheckedChangeListener(this);
        viewPager = (TGViewPager) view.findViewById(R.id.viewPager);
        // Removes any listener already on the pager, so this fragment is its only page-change
        // listener.
        viewPager.clearOnPageChangeListeners();
        viewPager.addOnPageChangeListener(this);

        rlSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TGGT.gotoShopMallDialog(getActivity());
            }
        });

        loadData();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Casts parent to TGCategoryGridView and expects its adapter items to be SortItem. The
        // item's cid, parentId and name open the sorted shopping list.
        SortItem item = (SortItem) ((TGCategoryGridView) parent).getAdapter().getItem(position);
        TLog.d("===", item.cid + "--arentId----" + item.parentId + item.name);
        TGGT.gotoShoppingListSort(getContext(), item.cid, item.parentId, item.name);
    }

    public void loadData() {
        // When the cache has data, no request is sent here. If the cached string is not valid
        // JSON, the exception is only printed: no tabs are built and the network is not tried.
        CacheManager.getInstance().loadCache("cache_key_category", 1, new CacheCallback() {
            @Override
            public void onGetCache(String data) {
                if (!TextUtils.isEmpty(data)) {
                    try {
                        JSONObject cacheData = new JSONObject(data);
                        parseAndBindData(cacheData);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    loadDataFromNet();
                }
            }
        });

    }

    private void loadDataFromNet() {
        // The request is tagged with TGCategoryGridView's class name rather than getHttpTag().
        APIGoods.getSort(TGCategoryGridView.class.getName(), new ResponseCallback() {
            @Override
            public void onSuccess(int code, String message, JSONObject jsonObject) {
                // Non-zero codes are dropped without any message or change to the tabs. Errors
                // only show the network notice.
                if (0 == code) {
                    CacheManager.getInstance().saveCache("cache_key_category", jsonObject.toString(), 1);
                    parseAndBindData(jsonObject);
                }
            }

            @Override
            public void onError(VolleyError volleyError) {
                TGCheck.showNotNetWork(volleyError);
            }
        });

    }

    private void parseAndBindData(JSONObject jsonObject) {
        sorts = TGJson.parseJSONArray(jsonObject.optJSONArray("data"), new TGJson.JSONArrayParser<Sort>() {
            @Override
            public void parse(ArrayList<Sort> list, Object object) {
                list.add(new Sort((JSONObject) object));
            }
        });
        initTab();
    }

    private void initTab() {
        // Example: three sorts named A, B and C give titles [A,B,C] and pages for indexes 0, 1 and
        // 2. An empty "data" array builds zero tabs and an empty adapter.
        int size = sorts.size();
        fragArr = new ArrayList<>(size);
        titles = new String[size];
        for (int i = 0; i < size; i++) {
            titles[i] = sorts.get(i).name;
            fragArr.add(SortFragmentNew.newInstance(i));
        }
        tabIndicator.setTitles(titles);
        adapter = new TGFragmentPagerAdapter(getChildFragmentManager(), fragArr, titles);
        // Using the page count as the offscreen limit keeps every page alive once it has been
        // created, instead of rebuilding pages when they are swiped away.
        viewPager.setOffscreenPageLimit(fragArr.size());
        viewPager.setAdapter(adapter);
        tabIndicator.setViewPager(viewPager);
        // Checks the first tab to match the pager, which starts on page 0.
        initTabPosition(0);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Updated on every scroll frame. While dragging, it follows the leftmost visible page
        // position.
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
        // Passing false jumps straight to the page, without the swipe animation.
        viewPager.setCurrentItem(position, false);
        TGConfig.tabIndex = position;
    }

    private void initTabPosition(int position) {
        tabIndicator.setCheckedItem(position);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("TGAllSortListFragment");
        // TalkingData tracking starts here but ends in onDestroy, while Umeng tracking is paired
        // with onPause.
        TCAgent.onPageStart(getContext(), "TGAllSortListFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("TGAllSortListFragment");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        TCAgent.onPageEnd(getContext(), "TGAllSortListFragment");
    }

}
