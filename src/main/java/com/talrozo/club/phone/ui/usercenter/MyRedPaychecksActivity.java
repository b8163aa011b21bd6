/*
 * Hosts three swipeable pages of red envelopes, with a tab strip above them that stays in step
 * with the pager. initView builds the fragment list and a matching title array and hands both to
 * the pager adapter. It also registers this activity as the listener on both the tab indicator and
 * the pager. Swiping moves the indicator and checks its tab, while tapping a tab jumps the pager
 * without animation. The pager listener is removed in onDestroy.
 */
package com.talrozo.club.phone.ui.usercenter;

import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrozo.club.phone.R;
import com.talrozo.club.phone.TGConfig;
import com.talrozo.club.phone.interfaces.OnFragmentInteractionListener;
import com.talrozo.club.phone.ui.common.BaseActivity;
import com.talrozo.club.phone.ui.common.adapter.TGFragmentPagerAdapter;
import com.talrozo.club.phone.ui.common.fragment.BaseFragment;
import com.talrozo.club.phone.ui.common.widget.TGViewPager;
import com.talrozo.club.phone.ui.common.widget.indicator.TGTabIndicator;
import com.talrozo.club.phone.ui.usercenter.fragment.AbnormalRedEnvolopeFragment;
import com.talrozo.club.phone.ui.usercenter.fragment.AlreadyUsedFragment;
import com.talrozo.club.phone.ui.usercenter.fragment.NormalRedEnvolopeFragment;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * [用户中心 / 我的红包]
 */
public class MyRedPaychecksActivity extends BaseActivity implements TGTabIndicator.OnTabCheckedChangeListener, ViewPager.OnPageChangeListener, OnFragmentInteractionListener {

    @Override
    protected String getHttpTag() {
        return MyWalletActivity.class.getName();
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_my_red_paychecks;
    }

    private TextView tbTitle;
    /**
     * This field has the same name as its type. Inside method bodies the simple name resolves to
     * this field, so the calls below go to the instance.
     */
    private TGTabIndicator TGTabIndicator;
    private TGViewPager viewPager;
    private TGFragmentPagerAdapter adapter;

    /**
     * 选中栏目
     */
    private int defaultPage = 0;
    private String[] titles;
    /**
     * Page order: index 0 is the first title's fragment, and so on for all three entries.
     */
    private ArrayList<BaseFragment> fragArr;

    @Override
    protected void initView() {

        fragArr = new ArrayList<BaseFragment>();
        fragArr.add(NormalRedEnvolopeFragment.newInstance());
        fragArr.add(AbnormalRedEnvolopeFragment.newInstance());
        fragArr.add(AlreadyUsedFragment.newInstance());

        // Titles are listed in the same order as fragArr, because a tab index is passed straight
        // to the pager as a page index.
        titles = new String[]{
                getString(R.string.no_use),
                getString(R.string.past_due),
                getString(R.string.already_use)};

        ivNewBack = (ImageView)findViewById(R.id.ivNewBack);
        ivNewBack.setVisibility(View.VISIBLE);
        tbTitle = (TextView)findViewById(R.id.tbTitle);
        /**
         * 搞定界面titles
         */
        TGTabIndicator = (TGTabIndicator) findViewById(R.id.tabIndicator);
        viewPager = (TGViewPager) findViewById(R.id.viewPager);
        tbTitle.setText(getString(R.string.gift_money));
        TGTabIndicator.setOnTabCheckedChangeListener(this);
        // Clearing existing listeners first leaves this activity as the only page listener once it
        // adds itself.
        viewPager.clearOnPageChangeListeners();
        viewPager.addOnPageChangeListener(this);
        TGTabIndicator.setBottomLineAllSize(true);
        TGTabIndicator.setShowVerticalLine(true);
        // The tabs are laid out against the full screen width held in TGConfig.
        TGTabIndicator.setTitles(titles, TGConfig.SCREEN_WIDTH);

        /**
         * 搞定界面fragment
         */
        adapter = new TGFragmentPagerAdapter(getSupportFragmentManager(),
                fragArr, titles);
        // The off-screen limit equals the page count, so with three pages every fragment stays
        // attached while swiping instead of being torn down and rebuilt.
        viewPager.setOffscreenPageLimit(fragArr.size());
        viewPager.setAdapter(adapter);
        TGTabIndicator.setCheckedItem(defaultPage);
        // Posted so that the pager receives the default page after this setup returns. The
        // indicator was already checked directly above.
        viewPager.post(new Runnable() {
            @Override
            public void run() {
                onTabCheckedChange(defaultPage);
            }
        });
        findViewById(R.id.ivBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();

            }
        });
        ivNewBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onFragmentInteraction(Uri uri) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Feeds the swipe fraction to the indicator. For example, halfway from page 0 to page 1
        // passes position 0 and offset 0.5.
        TGTabIndicator.scrollTo(position, positionOffset);
    }

    @Override
    public void onPageSelected(int position) {
        TGTabIndicator.setCheckedItem(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onTabCheckedChange(int position) {
        // Passing false turns off the smooth scroll, so a tab tap jumps straight to the page. The
        // resulting onPageSelected then checks the same tab again.
        viewPager.setCurrentItem(position, false);
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the pager listener that initView added.
        viewPager.removeOnPageChangeListener(this);
        TCAgent.onPageEnd(this, "MyRedPaychecksActivity");
    }

    @Override
    protected void onResume() {
        super.onResume();
        TCAgent.onPageStart(this, "MyRedPaychecksActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
    /**
     * Assigned in initView, where it is also made visible and given a handler that finishes the
     * screen.
     */
    private ImageView ivNewBack;
}
