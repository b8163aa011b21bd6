/*
 * Shows the user's activities in two swipeable tabs, each an ExerciseListFragment created with its
 * own status string, hosted in a TGViewPager under a TGTabIndicator header. The indicator and the
 * pager are linked both ways. A checked tab moves the pager without animation, and pager scrolls
 * and selections move or check the indicator. Page timing is reported to TCAgent and MobclickAgent
 * from onResume, onPause and onDestroy.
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
import com.talrozo.club.phone.ui.usercenter.fragment.ExerciseListFragment;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * 我的活动
 */
public class MyExerciseActivity extends BaseActivity implements TGTabIndicator.OnTabCheckedChangeListener,
        ViewPager.OnPageChangeListener, OnFragmentInteractionListener {
    private ArrayList<BaseFragment> fragArr;
    private TextView tbtitles;
    private ImageView ivNewBack;
    private String[] titles;
    private TGViewPager viewPager;
    private TGTabIndicator TGTabIndicator;
    private TGFragmentPagerAdapter adapter;
    /**
     * Index of the tab shown at startup. It must stay within 0..fragArr.size()-1, which is 0 or 1
     * here, because it is passed to both the indicator and the pager.
     */
    private int defaultPage = 0;

    @Override
    protected String getHttpTag() {
        return MyExerciseActivity.class.getName();
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_my_exercise;
    }

    @Override
    protected void initView() {
        tbtitles = (TextView) findViewById(R.id.tbTitle);
        tbtitles.setText(getString(R.string.my_activity));
        fragArr = new ArrayList<>();
        // Ongoing ("1") and expired ("2") activities; the titles array must stay in the same order
        // and length as fragArr.
        fragArr.add(ExerciseListFragment.newInstance("1"));
        fragArr.add(ExerciseListFragment.newInstance("2"));
        titles = new String[]{getString(R.string.are_engaged_in), getString(R.string.out_Of_date)};
        TGTabIndicator = (TGTabIndicator) findViewById(R.id.tabIndicator);
        viewPager = (TGViewPager) findViewById(R.id.viewPager);
        TGTabIndicator.setOnTabCheckedChangeListener(this);
        // Clearing first drops any page listeners already on the pager, so at this point this
        // activity is the only one receiving page events.
        viewPager.clearOnPageChangeListeners();
        viewPager.addOnPageChangeListener(this);
        ivNewBack = (ImageView) findViewById(R.id.ivNewBack);
        ivNewBack.setVisibility(View.VISIBLE);
        TGTabIndicator.setBottomLineAllSize(true);
        TGTabIndicator.setShowVerticalLine(true);
        TGTabIndicator.setTitles(titles, TGConfig.SCREEN_WIDTH);
        adapter = new TGFragmentPagerAdapter(getSupportFragmentManager(), fragArr, titles);
        // The limit equals the page count, 2, so both fragments stay alive while the other one is
        // shown, and neither list is torn down and rebuilt on a tab switch.
        viewPager.setOffscreenPageLimit(fragArr.size());
        viewPager.setAdapter(adapter);
        TGTabIndicator.setCheckedItem(defaultPage);
        // The indicator is checked right away, but the pager move is posted to the UI queue so it
        // runs after initView returns and the pager has its adapter set up.
        viewPager.post(new Runnable() {
            @Override
            public void run() {
                onTabCheckedChange(defaultPage);
            }
        });
        // Both back buttons finish the activity; ivNewBack is also made visible above.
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
    public void onTabCheckedChange(int position) {
        // Passing false jumps without a smooth scroll. A jump to a different page still fires
        // onPageSelected, which checks the same position on the indicator.
        viewPager.setCurrentItem(position, false);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // The fractional offset lets the indicator follow the swipe; halfway from page 0 to page 1
        // arrives as position 0, offset 0.5.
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
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops the pager from calling back into this activity after it is
        // destroyed.
        viewPager.removeOnPageChangeListener(this);
        TCAgent.onPageEnd(this, "MyExerciseActivity");
    }

    @Override
    public void onFragmentInteraction(Uri uri) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The TCAgent page start here is paired with its page end in onDestroy, not in onPause,
        // while MobclickAgent is paired across onResume and onPause.
        TCAgent.onPageStart(this, "MyExerciseActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
