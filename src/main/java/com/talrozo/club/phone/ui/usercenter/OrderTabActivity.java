/*
 * Shows the user's orders as a row of tabs above a swipeable pager, with one page for each order
 * category. initView fills the fragment list and the matching titles through addTabs and hands
 * both to the tab indicator and the pager adapter. It then opens the page named by the "index"
 * intent extra. The indicator and the pager keep each other in step: a tab tap moves the pager,
 * and a swipe moves the indicator line and checks the tab of the settled page. Subclasses can
 * change the toolbar title and the tab set by overriding getTitleId and addTabs.
 */
package com.talrozo.club.phone.ui.usercenter;

import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrozo.club.phone.R;
import com.talrozo.club.phone.TGConfig;
import com.talrozo.club.phone.api.APIOrder;
import com.talrozo.club.phone.interfaces.OnFragmentInteractionListener;
import com.talrozo.club.phone.ui.common.BaseActivity;
import com.talrozo.club.phone.ui.common.adapter.TGFragmentPagerAdapter;
import com.talrozo.club.phone.ui.common.fragment.BaseFragment;
import com.talrozo.club.phone.ui.common.widget.TGViewPager;
import com.talrozo.club.phone.ui.common.widget.indicator.TGTabIndicator;
import com.talrozo.club.phone.ui.usercenter.fragment.OrderAprriseFragment;
import com.talrozo.club.phone.ui.usercenter.fragment.OrderListFragment;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * 我的订单：全部 / 待付款 / 待收货 / 待评价 / 退货，extra "index" 选中的标签
 */
public class OrderTabActivity extends BaseActivity implements TGTabIndicator.OnTabCheckedChangeListener,
        ViewPager.OnPageChangeListener, OnFragmentInteractionListener {
    private ArrayList<BaseFragment> fragArr;
    private TextView tbTitle;
    private ImageView ivNewBack;
    private String[] titles;
    private TGViewPager viewPager;
    private TGTabIndicator TGTabIndicator;
    private TGFragmentPagerAdapter adapter;
    /**
     * Position of the tab opened first; it stays 0 when the intent carries no "index" extra.
     */
    private int defaultPage = 0;

    @Override
    protected String getHttpTag() {
        return OrderTabActivity.class.getName();
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_order_tab;
    }

    @Override
    protected void initView() {
        tbTitle = (TextView) findViewById(R.id.tbTitle);
        tbTitle.setText(getString(getTitleId()));
        if (getIntent() != null) {
            // With the tab order from addTabs, index 3 opens the fourth tab, the appraisal list,
            // and index 4 opens returns.
            defaultPage = getIntent().getIntExtra("index", 0);
        }
        fragArr = new ArrayList<>();
        // addTabs fills fragArr and returns the titles, so position i in both the list and the
        // array refers to the same tab.
        titles = addTabs(fragArr);
        TGTabIndicator = (TGTabIndicator) findViewById(R.id.tabIndicator);
        viewPager = (TGViewPager) findViewById(R.id.viewPager);
        TGTabIndicator.setOnTabCheckedChangeListener(this);
        // Dropping any listeners already on the pager leaves this activity as the only page-change
        // listener it reports to.
        viewPager.clearOnPageChangeListeners();
        viewPager.addOnPageChangeListener(this);
        ivNewBack = (ImageView) findViewById(R.id.ivNewBack);
        ivNewBack.setVisibility(View.VISIBLE);
        TGTabIndicator.setBottomLineAllSize(true);
        TGTabIndicator.setShowVerticalLine(true);
        TGTabIndicator.setTitles(titles, TGConfig.SCREEN_WIDTH);
        adapter = new TGFragmentPagerAdapter(getSupportFragmentManager(), fragArr, titles);
        // A limit equal to the fragment count keeps every tab's page alive once created, so
        // switching tabs does not rebuild a list.
        viewPager.setOffscreenPageLimit(fragArr.size());
        viewPager.setAdapter(adapter);
        // The tab is checked at once, while the pager is moved in the posted runnable, which runs
        // later on the main thread after initView has returned.
        TGTabIndicator.setCheckedItem(defaultPage);
        viewPager.post(new Runnable() {
            @Override
            public void run() {
                onTabCheckedChange(defaultPage);
            }
        });
        ivNewBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * String resource for the toolbar title; overriding it together with addTabs reuses this
     * screen for another tab set.
     */
    protected int getTitleId() {
        return R.string.usercenter_my_order;
    }

    /** Adds the tabs' fragments and returns their titles. */
    protected String[] addTabs(ArrayList<BaseFragment> frags) {
        frags.add(OrderListFragment.newInstance(APIOrder.ORDER_TYPE_ALL));
        frags.add(OrderListFragment.newInstance(APIOrder.ORDER_TYPE_WAIT_PAY));
        frags.add(OrderListFragment.newInstance(APIOrder.ORDER_TYPE_WAIT_RECEIVE));
        frags.add(OrderAprriseFragment.newInstance(APIOrder.ORDER_TYPE_WAIT_APPRAISE));
        frags.add(OrderListFragment.newInstance(APIOrder.ORDER_TYPE_RETURN));
        return new String[]{getString(R.string.usercenter_all_order), getString(R.string.wait_payment),
                getString(R.string.wait_take), getString(R.string.wait_evaluate), getString(R.string.sales_return)};
    }

    @Override
    public void onTabCheckedChange(int position) {
        // Passing false jumps straight to the page without the smooth scroll, so no pages in
        // between are shown on the way.
        viewPager.setCurrentItem(position, false);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // positionOffset is the fraction of the way to the next page, so 0.5 at position 1 puts
        // the indicator line halfway between tabs 1 and 2.
        TGTabIndicator.scrollTo(position, positionOffset);
    }

    @Override
    public void onPageSelected(int position) {
        // Fires when a swipe settles, checking the tab that matches the page now shown.
        TGTabIndicator.setCheckedItem(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onFragmentInteraction(Uri uri) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page tracking starts here and ends in onDestroy, while the other analytics agent is
        // paired between onResume and onPause.
        TCAgent.onPageStart(this, getClass().getSimpleName());
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The listener is removed so the pager stops calling back into this finished activity.
        viewPager.removeOnPageChangeListener(this);
        TCAgent.onPageEnd(this, getClass().getSimpleName());
    }
}
