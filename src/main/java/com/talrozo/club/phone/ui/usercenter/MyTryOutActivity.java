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
import com.talrozo.club.phone.ui.usercenter.fragment.TryGoodsListFragment;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * 我的试吃：未评价 / 已评价
 */
public class MyTryOutActivity extends BaseActivity implements TGTabIndicator.OnTabCheckedChangeListener,
        ViewPager.OnPageChangeListener, OnFragmentInteractionListener {
    private ArrayList<BaseFragment> fragArr;
    private TextView tbTitle;
    private ImageView ivNewBack;
    private String[] titles;
    private TGViewPager viewPager;
    private TGTabIndicator TGTabIndicator;
    private TGFragmentPagerAdapter adapter;
    private int defaultPage = 0;

    @Override
    protected String getHttpTag() {
        return MyTryOutActivity.class.getName();
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_my_try_out;
    }

    @Override
    protected void initView() {
        tbTitle = (TextView) findViewById(R.id.tbTitle);
        tbTitle.setText(getString(R.string.usercenter_my_try_out));
        fragArr = new ArrayList<>();
        fragArr.add(TryGoodsListFragment.newInstance(TryGoodsListFragment.TYPE_UNAPPRAISE));
        fragArr.add(TryGoodsListFragment.newInstance(TryGoodsListFragment.TYPE_ALREADY_APPRAISE));
        titles = new String[]{getString(R.string.usercenter_un_appraise), getString(R.string.usercenter_already_appraise)};
        TGTabIndicator = (TGTabIndicator) findViewById(R.id.tabIndicator);
        viewPager = (TGViewPager) findViewById(R.id.viewPager);
        TGTabIndicator.setOnTabCheckedChangeListener(this);
        viewPager.clearOnPageChangeListeners();
        viewPager.addOnPageChangeListener(this);
        ivNewBack = (ImageView) findViewById(R.id.ivNewBack);
        ivNewBack.setVisibility(View.VISIBLE);
        TGTabIndicator.setBottomLineAllSize(true);
        TGTabIndicator.setShowVerticalLine(true);
        TGTabIndicator.setTitles(titles, TGConfig.SCREEN_WIDTH);
        adapter = new TGFragmentPagerAdapter(getSupportFragmentManager(), fragArr, titles);
        viewPager.setOffscreenPageLimit(fragArr.size());
        viewPager.setAdapter(adapter);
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

    @Override
    public void onTabCheckedChange(int position) {
        viewPager.setCurrentItem(position, false);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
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
    public void onFragmentInteraction(Uri uri) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        TCAgent.onPageStart(this, "MyTryOutActivity");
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
        viewPager.removeOnPageChangeListener(this);
        TCAgent.onPageEnd(this, "MyTryOutActivity");
    }
}
