/*
 * Shows a profile page for the person whose id arrives as the "star_id" intent extra, with two
 * tabbed fragments in a pager, a follow button and a blurred header background. The id is also
 * written to TGSP under the same key. Profile fields are not fetched here: they are read from TGSP
 * when event 14697 reaches onEventMainThread, which then fills the texts and loads the head image
 * into both image views. The follow button calls APIUser, stores the new state in TGSP and posts
 * event 37394, whose handler rereads that flag and restyles the button. The tab indicator and the
 * pager keep each other in step through the two listener interfaces.
 */
package com.talrozo.club.phone.ui.shoppingmall;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.talrozo.club.phone.R;
import com.talrozo.club.phone.TGConfig;
import com.talrozo.club.phone.api.APIUser;
import com.talrozo.club.phone.event.EventEngine;
import com.talrozo.club.phone.event.EventObj;
import com.talrozo.club.phone.interfaces.OnFragmentInteractionListener;
import com.talrozo.club.phone.manager.UserManager;
import com.talrozo.club.phone.model.DaRenPerson;
import com.talrozo.club.phone.ui.common.BaseActivity;
import com.talrozo.club.phone.ui.common.adapter.TGFragmentPagerAdapter;
import com.talrozo.club.phone.ui.common.fragment.BaseFragment;
import com.talrozo.club.phone.ui.common.widget.MyHoveringScrollView;
import com.talrozo.club.phone.ui.common.widget.TGButton;
import com.talrozo.club.phone.ui.common.widget.TGTextView;
import com.talrozo.club.phone.ui.common.widget.TGViewPager;
import com.talrozo.club.phone.ui.common.widget.indicator.TGTabIndicator;
import com.talrozo.club.phone.ui.common.widget.roundimage.RoundedImageView;
import com.talrozo.club.phone.ui.shoppingmall.fragment.ArticFragment;
import com.talrozo.club.phone.ui.shoppingmall.fragment.ArticGoodFragment;
import com.talrozo.club.phone.utils.TGGT;
import com.talrozo.club.phone.utils.TGSP;
import com.talrozo.club.phone.utils.TGToast;
import com.talrozo.framework.core.imageload.ImageLoader;
import com.talrozo.framework.core.imageload.NetImageView;
import com.talrozo.framework.core.network.ResponseCallback;
import com.talrozo.framework.core.utils.TLog;

import java.util.ArrayList;

import org.json.JSONObject;

public class DaRenHomeActivity extends BaseActivity implements TGTabIndicator.OnTabCheckedChangeListener, ViewPager.OnPageChangeListener, OnFragmentInteractionListener, View.OnClickListener {

    private TGTabIndicator TGTabIndicator;
    private TGViewPager viewPager;
    private String[] titles;
    private TGFragmentPagerAdapter adapter;
    private ArrayList<BaseFragment> fragArr;
    private ArrayList<DaRenPerson> daRenPersonList;
    private TGButton btnGuanZhu;
    /**
     * Index of the tab and page selected at start; 0 is the articles tab, the first fragment added
     * in initView.
     */
    private int defaultPage = 0;
    private TGTextView tvDaRenName;
    private TGTextView tvNu;
    private TGTextView tvFanCount;
    private TGTextView tvDaRenIndut;
    /**
     * Follow status text as read from TGSP; "0" means not followed, and any other non-null value
     * counts as followed.
     */
    private String follow = "0";
    private RoundedImageView ivDaRenHead;
    private MyHoveringScrollView sc;
    private ImageView ivBack;
    private ImageView ivNu;
    private NetImageView ivBackGroud;
    private Bitmap mBitmap;
    /**
     * Last blurred bitmap made by setModel, kept between calls.
     */
    private Bitmap overlay;
    /**
     * Decides which request the follow button sends: false follows, true cancels the follow.
     */
    private boolean isGuanZhu = false;
    private String startId;

    @Override
    protected String getHttpTag() {
        return DaRenHomeActivity.class.getName();
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_da_ren_home;
    }

    @Override
    protected void initView() {
        startId = getIntent().getStringExtra("star_id");
        TGSP.putString("star_id", startId);
        fragArr = new ArrayList<BaseFragment>();
        daRenPersonList = new ArrayList<DaRenPerson>();
        fragArr.add(ArticFragment.newInstance());
        fragArr.add(ArticGoodFragment.newInstance());

        titles = new String[]{getString(R.string.wenzhang), getString(R.string.goods)};
        TGTabIndicator = (TGTabIndicator) findViewById(R.id.tabIndicator);
        btnGuanZhu = (TGButton) findViewById(R.id.btnGuanZhu);
        viewPager = (TGViewPager) findViewById(R.id.viewPager);
        tvDaRenName = (TGTextView) findViewById(R.id.tvDaRenName);
        tvNu = (TGTextView) findViewById(R.id.tvNu);
        tvFanCount = (TGTextView) findViewById(R.id.tvFanCount);
        tvDaRenIndut = (TGTextView) findViewById(R.id.tvDaRenIndut);
        ivDaRenHead = (RoundedImageView) findViewById(R.id.ivDaRenHead);
        ivBackGroud = (NetImageView) findViewById(R.id.ivBackGroud);
        ivBack = (ImageView) findViewById(R.id.ivBack);
        ivNu = (ImageView) findViewById(R.id.ivNu);
        ivBack.setOnClickListener(this);
        sc = (MyHoveringScrollView) findViewById(R.id.scTitle);
        sc.setTopView(R.id.top);
        // Each tap sends one request chosen by isGuanZhu, and a logged-out user is sent to the
        // login screen instead.
        btnGuanZhu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (UserManager.getInstance().isLogin()) {
                    if (!isGuanZhu) {
                        APIUser.guanZhu(startId, null, new ResponseCallback() {
                            @Override
                            public void onSuccess(int i, String s, JSONObject jsonObject) {
                                TGToast.show("" + s);
                                btnGuanZhu.setText("已关注");
                                btnGuanZhu.setBackgroundColor(getResources().getColor(R.color.black));
                                btnGuanZhu.setTextColor(getResources().getColor(R.color.white));
                                isGuanZhu = true;
                                isGuanZhu = TGSP.putBoolean("isGuanZhu", isGuanZhu);
                                EventObj event = new EventObj(37394);
                                EventEngine.post(event);
                            }
                            @Override
                            public void onError(VolleyError volleyError) {
                                TGToast.show("" + volleyError.toString());
                            }
                        });
                    } else {
                        APIUser.cancleGuanZhu(startId, null, new ResponseCallback() {
                            @Override
                            public void onSuccess(int i, String s, JSONObject jsonObject) {
                                // Unlike the follow path, the button only changes here when the
                                // status code i is 0; any other code leaves it as it was.
                                if (i == 0) {
                                    TGToast.show("" + s);
                                    btnGuanZhu.setText("关注");
                                    isGuanZhu = false;
                                    isGuanZhu = TGSP.putBoolean("isGuanZhu", isGuanZhu);
                                    // Only the text was reset above, so this restores the
                                    // unfollowed background and text color.
                                    setButton();
                                    // The same event tag is posted on follow and on cancel, so
                                    // case 37394 in onEventMainThread reads the stored flag and
                                    // styles the button again.
                                    EventObj event = new EventObj(37394);
                                    EventEngine.post(event);
                                }
                            }
                            @Override
                            public void onError(VolleyError volleyError) {
                                TGToast.show("" + volleyError.getMessage());
                            }
                        });
                    }
                } else {
                    TGGT.gotoLogin(DaRenHomeActivity.this);
                }
            }
        });
        TGTabIndicator.setOnTabCheckedChangeListener(this);
        // Clearing first leaves this activity as the only page listener, so indicator updates are
        // not sent twice.
        viewPager.clearOnPageChangeListeners();
        viewPager.addOnPageChangeListener(this);
        TGTabIndicator.setBottomLineAllSize(true);
        TGTabIndicator.setShowVerticalLine(true);
        //indicator
        TGTabIndicator.setTitles(titles, TGConfig.SCREEN_WIDTH);
        adapter = new TGFragmentPagerAdapter(getSupportFragmentManager(), fragArr, titles);
        // The limit equals the fragment count, 2, so both pages stay alive and switching tabs does
        // not rebuild them.
        viewPager.setOffscreenPageLimit(fragArr.size());
        viewPager.setAdapter(adapter);
        TGTabIndicator.setCheckedItem(defaultPage);
        // The indicator is checked at once, but the pager switch is queued with post so it runs
        // after initView has returned.
        viewPager.post(new Runnable() {
            @Override
            public void run() {
                onTabCheckedChange(defaultPage);
            }
        });
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {
        // Passes the page position and its scroll offset, 0 to 1, so the indicator line moves with
        // the finger.
        TGTabIndicator.scrollTo(i, v);
    }

    @Override
    public void onPageSelected(int i) {
        TGTabIndicator.setCheckedItem(i);
    }

    @Override
    public void onPageScrollStateChanged(int i) {
    }

    @Override
    public void onTabCheckedChange(int i) {
        // False jumps straight to the page without the sliding animation.
        viewPager.setCurrentItem(i, false);
    }

    @Override
    public void onFragmentInteraction(Uri uri) {
    }

    /**
     * 事件的使用
     */
    @Override
    public void onEventMainThread(EventObj event) {
        super.onEventMainThread(event);
        switch (event.tag) {
            // Profile data arrives through TGSP, not through the event object, so the keys read
            // here must have been stored before this event is posted.
            case 14697:
                follow = TGSP.getString("follow");
                String headImg = TGSP.getString("headimg");
                String follower_user = TGSP.getString("follower_user");
                String nickname = TGSP.getString("nickname");
                String description = TGSP.getString("description");
                TGSP.getString("card_img");
                TLog.e("DAREN_DATA" + follow);
                // A null follow value leaves the button in whatever state it already had.
                if (follow != null) {
                    if (follow.equals("0")) {
                        isGuanZhu = false;
                        btnGuanZhu.setText("关注");
                        btnGuanZhu.setBackgroundResource(R.drawable.bg_daren);
                        btnGuanZhu.setTextColor(getResources().getColor(R.color.green_daren));
                    } else {
                        isGuanZhu = true;
                        btnGuanZhu.setText("已关注");
                        btnGuanZhu.setBackgroundColor(getResources().getColor(R.color.black));
                        btnGuanZhu.setTextColor(getResources().getColor(R.color.white));
                    }
                }
                tvDaRenName.setText("" + nickname);
                tvDaRenIndut.setText("" + description);
                // A missing count, or one below 1, is shown as 0, so "-2" and a null both give the
                // zero text.
                if (follower_user != null) {
                    int int_follower_user = Integer.valueOf(follower_user);
                    if (int_follower_user < 1) {
                        tvFanCount.setText("粉丝 0");
                    } else {
                        tvFanCount.setText("粉丝 " + int_follower_user);
                    }
                } else {
                    tvFanCount.setText("粉丝 0");
                }
                ImageLoader.getInstance().loadImage(headImg, ivDaRenHead, R.mipmap.ic_default_exercise);
                // The head image is also loaded as the background, and setModel blurs it once it
                // has arrived.
                ImageLoader.getInstance().loadImage(headImg, ivBackGroud, R.mipmap.ic_default_exercise, new Runnable() {
                    @Override
                    public void run() {
                        setModel();
                    }
                });
                break;
            // Rereads the flag stored by the follow or cancel callback, so every page that handles
            // this tag shows the same state.
            case 37394:
                isGuanZhu = TGSP.getBoolean("isGuanZhu");
                TLog.e("DaRenHomeActivity" + isGuanZhu);
                if (!isGuanZhu) {
                    btnGuanZhu.setText("关注");
                    btnGuanZhu.setBackgroundResource(R.drawable.bg_daren);
                    btnGuanZhu.setTextColor(getResources().getColor(R.color.green_daren));
                } else {
                    btnGuanZhu.setText("已关注");
                    btnGuanZhu.setBackgroundColor(getResources().getColor(R.color.black));
                    btnGuanZhu.setTextColor(getResources().getColor(R.color.white));
                }
                break;
            case 37410:
                ivNu.setVisibility(View.VISIBLE);
                tvNu.setVisibility(View.VISIBLE);

                break;
            // Sets the pager height to five rows of a third of the screen width per item in
            // event.obj, which must be an Integer: with a width of 1080 each row is 360, and obj 3
            // gives 360 * 5 * 3 = 5400.
            case 39321:
                int i = TGConfig.SCREEN_WIDTH / 3;
                ViewGroup.LayoutParams linearParams = viewPager.getLayoutParams();
                linearParams.height = i * 5 * (Integer) event.obj;
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivBack:
                finish();
                break;
        }
    }

    /**
     * Blurs the background image: the bitmap is drawn into a copy six times smaller and then
     * blurred with radius 6, which costs less than blurring at full size. For example, a 600 x 300
     * image gives a 100 x 50 overlay, and the canvas scale of 1/6 makes the whole source fit into
     * it. It runs from the image loader's callback, once the head image is in ivBackGroud.
     */
    private void setModel() {
        if (overlay != null) {
            ivBackGroud.setImageBitmap(overlay);
            TLog.e("setModelnali");
        }
        TLog.e("setModelzheli");
        ivBackGroud.buildDrawingCache();
        mBitmap = ivBackGroud.getDrawingCache();
        // The drawable must be a BitmapDrawable, or this cast throws ClassCastException.
        mBitmap = ((BitmapDrawable) ivBackGroud.getDrawable()).getBitmap();
        float scaleFactor = 6;//图片缩放比例；
        float radius = 6;//模糊程度
        int width = mBitmap.getWidth();
        int height = mBitmap.getHeight();
        // RGB_565 keeps no alpha channel, so any transparent parts of the image come out opaque in
        // the blurred copy.
        overlay = Bitmap.createBitmap((int) (width / scaleFactor), (int) (height / scaleFactor), Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(overlay);
        canvas.scale(1 / scaleFactor, 1 / scaleFactor);
        Paint paint = new Paint();
        paint.setFlags(Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(mBitmap, 0, 0, paint);
        overlay = FastBlur.doBlur(overlay, (int) radius, true);
        ivBackGroud.setImageBitmap(overlay);
    }

    /**
     * Applies the unfollowed background and text color; the text is set by the caller.
     */
    private void setButton() {
        btnGuanZhu.setBackgroundResource(R.drawable.bg_daren);
        btnGuanZhu.setTextColor(getResources().getColor(R.color.green_daren));
    }
}
