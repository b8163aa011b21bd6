/*
 * Shows three NormalExemptsPostalFragment pages, created with 0, 1 and 2, in a TGViewPager under a
 * TGTabIndicator titled no_use, past_due and already_use. The indicator and the pager drive each
 * other. A checked tab moves the pager without animation, and pager scrolls and selections move
 * and check the indicator. All three pages stay alive through the offscreen limit.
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
import com.talrozo.club.phone.ui.usercenter.fragment.NormalExemptsPostalFragment;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * 免邮券
 */
public class MyExemptsPostalActivity extends BaseActivity implements TGTabIndicator.OnTabCheckedChangeListener, ViewPager.OnPageChangeListener, OnFragmentInteractionListener {

    private ArrayList<BaseFragment> fragArr;
    private TGViewPager viewPager;
    private TGTabIndicator TGTabIndicator;
    private TGFragmentPagerAdapter adapter;
    private String[] titles;
    private TextView tbTitle;

    private int defaultPage = 0;
    private ImageView ivNewBack;

    @Override
    protected String getHttpTag() {
        return MyWalletActivity.class.getName();
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_my_red_paychecks;
    }

    @Override
    protected void initView() {
        fragArr = new ArrayList<BaseFragment>();
        // The index given to newInstance matches the page position, which matches the order of
        // titles below.
        fragArr.add(NormalExemptsPostalFragment.newInstance(0));
        fragArr.add(NormalExemptsPostalFragment.newInstance(1));
        fragArr.add(NormalExemptsPostalFragment.newInstance(2));
        titles = new String[]{getString(R.string.no_use),getString(R.string.past_due),getString(R.string.already_use)};
        tbTitle = (TextView) findViewById(R.id.tbTitle);
        TGTabIndicator = (TGTabIndicator) findViewById(R.id.tabIndicator);
        viewPager = (TGViewPager) findViewById(R.id.viewPager);

        tbTitle.setText(getString(R.string.my_exempts_postal));
        ivNewBack = (ImageView) findViewById(R.id.ivNewBack);
        ivNewBack.setVisibility(View.VISIBLE);
        TGTabIndicator.setOnTabCheckedChangeListener(this);
        // Any page listeners already on the pager are removed first, leaving this activity as the
        // only one.
        viewPager.clearOnPageChangeListeners();
        viewPager.addOnPageChangeListener(this);
        //设置TabIndicator 下方短线占全部宽度
        TGTabIndicator.setBottomLineAllSize(true);
        //显示竖线
        TGTabIndicator.setShowVerticalLine(true);
        //设置头部标题
        TGTabIndicator.setTitles(titles, TGConfig.SCREEN_WIDTH);
        adapter = new TGFragmentPagerAdapter(getSupportFragmentManager(), fragArr, titles);
        // The limit equals the page count (3), so no page fragment is destroyed when the user
        // switches tabs.
        viewPager.setOffscreenPageLimit(fragArr.size());
        viewPager.setAdapter(adapter);
        TGTabIndicator.setCheckedItem(defaultPage);

        // Posted so the pager is moved to defaultPage after the work already queued on the UI
        // thread, which includes setting the adapter above.
        viewPager.post(new Runnable() {
            @Override
            public void run() {
                onTabCheckedChange(defaultPage);
            }
        });

        // Both the ivBack and ivNewBack icons finish the activity.
        findViewById(R.id.ivBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyExemptsPostalActivity.this.finish();
            }
        });
        ivNewBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyExemptsPostalActivity.this.finish();
            }
        });
    }

    @Override
    public void onFragmentInteraction(Uri uri) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Passing the fractional offset lets the indicator follow a drag between pages, not only
        // jump on selection.
        TGTabIndicator.scrollTo(position, positionOffset);
    }

    @Override
    public void onPageSelected(int position) {
         // Keeps the checked tab in step when the user swipes the pager.
         TGTabIndicator.setCheckedItem(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onTabCheckedChange(int position) {
        // false switches pages without the smooth-scroll animation.
        viewPager.setCurrentItem(position, false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the listener added in initView.
        viewPager.removeOnPageChangeListener(this);
        TCAgent.onPageEnd(this, "MyExemptsPostalActivity");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page tracking starts here and ends in onDestroy; MobclickAgent's resume is paired with
        // onPause.
        TCAgent.onPageStart(this, "MyExemptsPostalActivity");
        MobclickAgent.onResume(this);

    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
