/*
 * Shows the user's gift cards in three tabs, each a different fragment, in a TGViewPager linked
 * both ways to a TGTabIndicator. The activity also works as a picker for payment. An intent extra
 * "flag" of 0 hides the bottom bar; any other value, or no extra, shows it. The chosen card
 * arrives as event 20489 and is stored in gifCard. butSelect's tag holds a 0/1 toggle, and
 * tvGoPayment posts event 20483 with either "cardNo,balabce" or "0,0" before finishing. Analytics
 * calls are made in onResume, onPause and onDestroy.
 */
package com.talrozo.club.phone.ui.usercenter;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrozo.club.phone.R;
import com.talrozo.club.phone.TGConfig;
import com.talrozo.club.phone.event.EventEngine;
import com.talrozo.club.phone.event.EventObj;
import com.talrozo.club.phone.interfaces.OnFragmentInteractionListener;
import com.talrozo.club.phone.model.GiftCard;
import com.talrozo.club.phone.ui.common.BaseActivity;
import com.talrozo.club.phone.ui.common.adapter.TGFragmentPagerAdapter;
import com.talrozo.club.phone.ui.common.fragment.BaseFragment;
import com.talrozo.club.phone.ui.common.widget.TGButton;
import com.talrozo.club.phone.ui.common.widget.TGTextView;
import com.talrozo.club.phone.ui.common.widget.TGViewPager;
import com.talrozo.club.phone.ui.common.widget.indicator.TGTabIndicator;
import com.talrozo.club.phone.ui.usercenter.fragment.AbnormalGiftCardFragment;
import com.talrozo.club.phone.ui.usercenter.fragment.AlreadyGiftFragment;
import com.talrozo.club.phone.ui.usercenter.fragment.NormalGiftCardFragment;
import com.talrozo.club.phone.utils.TGGT;
import com.talrozo.framework.core.utils.TLog;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * 我的礼品卡主页
 */
public class MyGiftCardActivity extends BaseActivity implements View.OnClickListener, TGTabIndicator.OnTabCheckedChangeListener, ViewPager.OnPageChangeListener, OnFragmentInteractionListener {

    private TextView tbTitle;
    private ArrayList<GiftCard> giftCards;
    private ArrayList<BaseFragment> fragArr;
    private ImageView ivNewBack;
    /**
     * The last card received through event 20489. It is null until such an event arrives.
     */
    private GiftCard gifCard;
    private TGTextView tvNoneCard;
    private TGButton tvGoPayment;
    private TGButton butSelect;
    private TGTabIndicator TGTabIndicator;
    private RelativeLayout rlBottom;
    private TGViewPager viewPager;
    private String[] titles;
    private TextView tbAdd;
    private ImageView ivBack;
    private TGFragmentPagerAdapter adapter;
    private int flag = -1;
    /**
     * Index of the tab shown at startup; it must be 0, 1 or 2 to match the three fragments.
     */
    private int defaultPage = 0;

    @Override
    protected String getHttpTag() {
        return MyGiftCardActivity.class.getName();
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_my_gift_card;
    }

    @Override
    protected void initView() {

        fragArr = new ArrayList<>();
        fragArr.add(NormalGiftCardFragment.newInstance());
        fragArr.add(AbnormalGiftCardFragment.newInstance());
        fragArr.add(AlreadyGiftFragment.newInstance());
        titles = new String[]{getString(R.string.no_use), getString(R.string.past_due), getString(R.string.already_use)};
        tbTitle = (TextView) findViewById(R.id.tbTitle);
        tbAdd = (TGTextView) findViewById(R.id.tvAdd);
        tbAdd.setVisibility(View.VISIBLE);
        rlBottom = (RelativeLayout) findViewById(R.id.rlBottom);
        tbTitle.setText(getResources().getString(R.string.my_gift_card));
        tvNoneCard = (TGTextView) findViewById(R.id.tvNoneCard);
        TGTabIndicator = (TGTabIndicator) findViewById(R.id.tabIndicator);
        viewPager = (TGViewPager) findViewById(R.id.viewPager);
        tvGoPayment = (TGButton) findViewById(R.id.tvGoPayment);
        tvGoPayment.setOnClickListener(this);
        butSelect = (TGButton) findViewById(R.id.butSelect);
        butSelect.setOnClickListener(this);
        ivBack = (ImageView) findViewById(R.id.ivBack);
        ivBack.setOnClickListener(this);
        tbAdd.setOnClickListener(this);
        // The tag is butSelect's toggle state: 0 is off and 1 is on. It is stored as a boxed
        // Integer and read back in onClick with equals and a cast.
        butSelect.setTag(0);
        ivNewBack = (ImageView) findViewById(R.id.ivNewBack);
        ivNewBack.setVisibility(View.VISIBLE);
        ivNewBack.setOnClickListener(this);

        giftCards = new ArrayList<>();
        // Example: a missing extra defaults to -1, so the else branch shows the bottom bar. Only
        // an explicit 0 hides it. ivBack is hidden in both branches; the visible back button is
        // ivNewBack.
        if (getIntent() != null && getIntent().getIntExtra("flag", -1) == 0) {
            rlBottom.setVisibility(View.GONE);
            ivBack.setVisibility(View.GONE);
        } else {
            rlBottom.setVisibility(View.VISIBLE);
            ivBack.setVisibility(View.GONE);
        }
        TGTabIndicator.setOnTabCheckedChangeListener(this);
        viewPager.clearOnPageChangeListeners();
        viewPager.addOnPageChangeListener(this);
        TGTabIndicator.setBottomLineAllSize(true);
        TGTabIndicator.setShowVerticalLine(true);
        TGTabIndicator.setTitles(titles, TGConfig.SCREEN_WIDTH);
        adapter = new TGFragmentPagerAdapter(getSupportFragmentManager(), fragArr, titles);
        viewPager.setOffscreenPageLimit(fragArr.size());
        viewPager.setAdapter(adapter);
        TGTabIndicator.setCheckedItem(defaultPage);
        // Posted so the pager jump runs after initView returns, while the indicator is checked at
        // once.
        viewPager.post(new Runnable() {
            @Override
            public void run() {
                onTabCheckedChange(defaultPage);
            }
        });

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBack: {
                finish();
                break;
            }
            case R.id.tvAdd: {
                TGGT.gotoAddGiftCard(this);
                break;
            }

            case R.id.ivNewBack:
            case R.id.tvGoBack: {
                finish();
                break;
            }
            case R.id.butSelect: {

                // equals(0) works because setTag(0) stored an Integer. Turning the toggle on shows
                // the red check, sets the tag to 1 and posts event 20496. Turning it off shows the
                // gray oval, sets the tag to 0 and posts nothing.
                if (butSelect.getTag().equals(0)) {
                    Drawable drawable = getResources().getDrawable(R.mipmap.ic_red_check);
                    // Bounds must be set before setCompoundDrawables, or the drawable is not
                    // drawn.
                    drawable.setBounds(0, 0, (int) (drawable.getMinimumWidth()), (int) (drawable.getMinimumHeight()));
                    butSelect.setCompoundDrawables(drawable, null, null, null);
                    butSelect.setTag(1);
                    EventObj eventObj = new EventObj(20496);
                    EventEngine.post(eventObj);

                } else {
                    Drawable drawable = getResources().getDrawable(R.drawable.bg_button_round_corner_oval_gray);
                    drawable.setBounds(0, 0, (int) (drawable.getMinimumWidth()), (int) (drawable.getMinimumHeight()));
                    butSelect.setCompoundDrawables(drawable, null, null, null);
                    butSelect.setTag(0);

                }
                break;
            }
            case R.id.tvGoPayment: {
                // The card is sent only while the toggle is off and a card has arrived. For
                // example, cardNo 1001 and balabce 50 give "1001,50". With the toggle on, or with
                // no card yet, the payload is "0,0". Both branches post event 20483 and then close
                // the picker.
                if (((int) butSelect.getTag()) == 0 && gifCard != null) {
                    EventObj eventObj = new EventObj(20483);
                    eventObj.obj = gifCard.cardNo + "," + gifCard.balabce;
                    EventEngine.post(eventObj);
                    finish();
                } else {
                    EventObj eventObj = new EventObj(20483);
                    eventObj.obj = "0,0";
                    EventEngine.post(eventObj);
                    finish();
                }
                break;
            }
        }


    }

    @Override
    public void onEventMainThread(EventObj eventObj) {
        // The base class handles the event first; only tag 20489 is used here.
        super.onEventMainThread(eventObj);
        switch (eventObj.tag) {
            case 20489:
                // The cast relies on events tagged 20489 carrying a GiftCard in obj.
                gifCard = (GiftCard) eventObj.obj;
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        TCAgent.onPageStart(this, "MyGiftCardActivity");
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onFragmentInteraction(Uri uri) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // The fractional offset lets the indicator track a swipe between tabs.
        TGTabIndicator.scrollTo(position, positionOffset);
    }

    @Override
    public void onPageSelected(int position) {
        TGTabIndicator.setCheckedItem(position);
        TLog.e("positionqqq" + position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onTabCheckedChange(int position) {
        // Jumps without animation. The resulting onPageSelected checks the same tab on the
        // indicator.
        viewPager.setCurrentItem(position, false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops page callbacks into the destroyed activity. The TCAgent page end
        // here pairs with the page start in onResume.
        viewPager.removeOnPageChangeListener(this);
        TCAgent.onPageEnd(this, "MyGiftCardActivity");
    }
}
