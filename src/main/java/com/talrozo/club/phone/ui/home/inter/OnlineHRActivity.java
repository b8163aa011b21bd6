/*
 * Shows a profile page for the person whose id comes in the "star_id" intent extra. The page has a
 * header filled from one network response and three content pages in a pager, kept in step with a
 * tab indicator. initView builds the fragments and wires the indicator and pager to each other: a
 * tab change sets the page, and page scrolls and selections move the indicator. It then sends the
 * profile request. Its callback fills the header, and once the card image reaches ivBGHR, setModel
 * swaps it for a shrunken, blurred copy. The fans field is shared: the callback sets it from the
 * server, and the follow checkbox changes it by one on each toggle.
 */
package com.talrozo.club.phone.ui.home.inter;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.talrozo.club.phone.R;
import com.talrozo.club.phone.TGConfig;
import com.talrozo.club.phone.api.APIGoods;
import com.talrozo.club.phone.api.APIServer;
import com.talrozo.club.phone.api.APIUser;
import com.talrozo.club.phone.event.EventObj;
import com.talrozo.club.phone.interfaces.OnFragmentInteractionListener;
import com.talrozo.club.phone.manager.UserManager;
import com.talrozo.club.phone.ui.common.BaseActivity;
import com.talrozo.club.phone.ui.common.adapter.TGFragmentPagerAdapter;
import com.talrozo.club.phone.ui.common.fragment.BaseFragment;
import com.talrozo.club.phone.ui.common.widget.MyHoveringScrollView;
import com.talrozo.club.phone.ui.common.widget.TGTextView;
import com.talrozo.club.phone.ui.common.widget.TGViewPager;
import com.talrozo.club.phone.ui.common.widget.indicator.TGTabIndicator;
import com.talrozo.club.phone.ui.home.inter.fragment.TarentoContentFragment;
import com.talrozo.club.phone.ui.shoppingmall.FastBlur;
import com.talrozo.club.phone.utils.TGGT;
import com.talrozo.club.phone.utils.TGToast;
import com.talrozo.framework.core.imageload.ImageLoader;
import com.talrozo.framework.core.imageload.NetImageView;
import com.talrozo.framework.core.network.ResponseCallback;

import java.util.ArrayList;

import org.json.JSONObject;

public class OnlineHRActivity extends BaseActivity implements View.OnClickListener, TGTabIndicator.OnTabCheckedChangeListener, ViewPager.OnPageChangeListener, OnFragmentInteractionListener{
	//页面切换指示器
	private TGTabIndicator TGTabIndicator;
	//fragment集合
	private ArrayList<BaseFragment> fragArr;
	//Fragment适配器
	private TGFragmentPagerAdapter adapter;
	//viewPager
	private TGViewPager viewPager;
	//ViewPager默认的打开位置
	private int defaultPage = 0;
	//标题
	private String[] titles;
	//头像
	private NetImageView ivHR;
	//背景头像
	private NetImageView ivBGHR;
	private FrameLayout fl;

	//返回按钮
	private ImageView ivNewBack;

	private MyHoveringScrollView sc;
	/**
	 * Read from the intent in initView, and null if the extra is absent. The same value goes to
	 * every fragment, to the profile request and to the follow and unfollow calls.
	 */
	private String star_id;
	private TGTextView tvBossName;
	private TGTextView tvAbout;
	private CheckBox btFocus;
	private TGTextView tvFans;
	/**
	 * Follower count shown in tvFans. Each follow toggle changes it locally by plus or minus one,
	 * with no re-fetch.
	 */
	private int fans;

	/**
	 * Holds the last blurred bitmap from setModel and is kept between calls.
	 */
	private Bitmap overlay;      //缩小的bitmap
	private Bitmap mBitmap;

	@Override
	protected String getHttpTag() {
		return OnlineHRActivity.class.getName();
	}

	@Override
	protected int getContentView() {
		return R.layout.activity_online_hr;
	}

	@SuppressLint("WrongViewCast")
	@Override
	protected void initView() {
		if(null!=getIntent()){
			star_id=getIntent().getStringExtra("star_id");
		}

		TGTabIndicator= (com.talrozo.club.phone.ui.common.widget.indicator.TGTabIndicator) findViewById(R.id.tabIndicator);
		fragArr=new ArrayList<>();
		// All three pages share the same id and differ only by the type argument 1, 2 and 3, which
		// line up with the titles array by index.
		fragArr.add(TarentoContentFragment.newInstance(star_id,1));
		fragArr.add(TarentoContentFragment.newInstance(star_id,2));
		fragArr.add(TarentoContentFragment.newInstance(star_id,3));
		titles=new String[]{"美食","严选","足迹"};

		viewPager= (TGViewPager) findViewById(R.id.viewPager);
		ivHR= (NetImageView) findViewById(R.id.ivHR);
		ivBGHR=(NetImageView)findViewById(R.id.ivBGHR);
		tvBossName=(TGTextView)findViewById(R.id.tvBossName);
		tvAbout=(TGTextView)findViewById(R.id.tvAbout);
		btFocus=(CheckBox)findViewById(R.id.btFocus);
		tvFans=(TGTextView)findViewById(R.id.tvFans);
		ivNewBack=(ImageView)findViewById(R.id.ivNewBack);
		sc=(MyHoveringScrollView)findViewById(R.id.sc);
		sc.setTopView(R.id.top);
		fl=(FrameLayout)findViewById(R.id.fl);

		TGTabIndicator.setOnTabCheckedChangeListener(this);
		TGTabIndicator.setBottomLineAllSize(true);
		TGTabIndicator.setShowVerticalLine(true);
		TGTabIndicator.setTitles(titles, TGConfig.SCREEN_WIDTH);
		TGTabIndicator.setCheckedItem(defaultPage);


		viewPager.clearOnPageChangeListeners();
		viewPager.addOnPageChangeListener(this);
		// A limit equal to the page count (3) keeps every fragment alive, so switching tabs never
		// recreates a page.
		viewPager.setOffscreenPageLimit(fragArr.size());
		viewPager.setAdapter(adapter);

			viewPager.setOffscreenPageLimit(fragArr.size());
			adapter = new TGFragmentPagerAdapter(getSupportFragmentManager(), fragArr, titles);
			viewPager.setAdapter(adapter);
			// Posting queues the first tab selection to run after initView returns, when the
			// adapter set just above is already in place.
			viewPager.post(new Runnable() {
				@Override
				public void run() {
					onTabCheckedChange(defaultPage);
				}
			});
			// The reply is handled by callback, which fills the header, avatar, background, follow
			// state and fan count.
			APIGoods.getHR(star_id,"1",getHttpTag(),callback);

		ivNewBack.setOnClickListener(this);

		// Integer division runs before the multiply. With a screen width of 1080, the background
		// is 1080/4*3 = 810 px tall; with 1000 it is 250*3 = 750.
		fl.getLayoutParams().height=TGConfig.SCREEN_HEIGHT/3;
		ivBGHR.getLayoutParams().height=TGConfig.SCREEN_WIDTH/4*3;

		btFocus.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only a logged-in user sends follow requests; anyone else is sent to the login
				// screen instead.
				if(UserManager.getInstance().isLogin()) {
					// A CheckBox toggles itself before its click listener runs, so checked here
					// means the user has just followed.
					if(btFocus.isChecked()){
						btFocus.setText("已关注");
						APIUser.guanZhu(star_id, getHttpTag(), responseCallback);
						// The count changes at once, before the server answers; responseCallback
						// only shows a toast, so a failed request does not undo this.
						fans=fans+1;
						tvFans.setText("粉丝 "+fans);
					}
					else {
						btFocus.setText("关注");
						fans=fans-1;
						// Only the display is clamped at zero. For example, if fans is 0 and the
						// user unfollows, fans becomes -1 while the text shows 0, and a follow
						// after that brings it back to 0.
						if(fans<0){
							tvFans.setText("粉丝 0");
						}else {
							tvFans.setText("粉丝 "+fans);
						}

						APIUser.cancleGuanZhu(star_id, getHttpTag(), responseCallback);
					}
				}else {

					TGGT.gotoLogin(OnlineHRActivity.this);
				}
			}
		});

	}


	/**
	 * 接收EventBus事件 在其他界面所产生的事件可以在这里做统一处理 只需要传递tag过来就可以了
	 * @param event
	 */
	@Override
	public void onEventMainThread(EventObj event) {
		super.onEventMainThread(event);
		switch (event.tag){
			// The event object must be an Integer, since it is unboxed. The pager height is obj ×
			// 5 × a third of the screen width: with width 1080 and obj 2, that is 360*5*2 = 3600
			// px.
			case 39321:
				ViewGroup.LayoutParams lp=viewPager.getLayoutParams();
				int size=TGConfig.SCREEN_WIDTH/3;
				lp.height=(int)event.obj*5*size;
				break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.ivNewBack:
				finish();
				break;
		}
	}

	@Override
	public void onFragmentInteraction(Uri uri) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// Passing the fraction lets the indicator line follow the finger while a page is dragged.
		TGTabIndicator.scrollTo(position,positionOffset);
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
		// Passing false jumps straight to the page instead of animating through the pages in
		// between.
		viewPager.setCurrentItem(position, false);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes the page listener that initView registered on the pager.
		viewPager.removeOnPageChangeListener(this);
	}

	ResponseCallback callback=new ResponseCallback() {
		@Override
		@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
		public void onSuccess(int code, String message, JSONObject jsonObject) {
			if(code==0&&jsonObject!=null&&jsonObject.optJSONObject("data")!=null&&jsonObject.optJSONObject("data").optJSONArray("info")!=null&&jsonObject.optJSONObject("data").optJSONArray("info").optJSONObject(0)!=null){
				// Every field is read from data.info[0]; a missing data or info, or an empty
				// array, is skipped by the check above.
				if(null!=jsonObject.optJSONObject("data").optJSONArray("info").optJSONObject(0).optString("head_img")&&
						!jsonObject.optJSONObject("data").optJSONArray("info").optJSONObject(0).optString("head_img").equals("")){
				// The avatar loads only when head_img is non-empty, with ic_default_tx as the
				// placeholder.
				ImageLoader.getInstance().loadImage(APIServer.getImageUrl(jsonObject.optJSONObject("data").optJSONArray("info").optJSONObject(0).optString("head_img")), ivHR, R.mipmap.ic_default_tx);}
				if(null!=jsonObject.optJSONObject("data").optJSONArray("info").optJSONObject(0).optString("card_img")&&
						!jsonObject.optJSONObject("data").optJSONArray("info").optJSONObject(0).optString("card_img").equals("")){
					// Blurring reads the drawable on ivBGHR, so it runs once the card image has
					// arrived there.
					ImageLoader.getInstance().loadImage(APIServer.getImageUrl(jsonObject.optJSONObject("data").optJSONArray("info").optJSONObject(0).optString("card_img")), ivBGHR, R.mipmap.ic_default_tx, new Runnable() {
						@Override
						public void run() {
							setModel();
						}
					});
				}
				// optString gives "" for a missing key, so any value other than "0", including a
				// missing field, shows the page as followed.
				if(jsonObject.optJSONObject("data").optJSONArray("info").optJSONObject(0).optString("followed").equals("0")){
					btFocus.setChecked(false);
					btFocus.setText("关注");
				}else {
					btFocus.setChecked(true);
					btFocus.setText("已关注");
				}
				if(null!=jsonObject.optJSONObject("data").optJSONArray("info").optJSONObject(0).optString("follower_user_count")){
					// The count must be a plain decimal integer string, or parseInt throws
					// NumberFormatException.
					fans=Integer.parseInt(jsonObject.optJSONObject("data").optJSONArray("info").optJSONObject(0).optString("follower_user_count"));
					tvFans.setText("粉丝 "+jsonObject.optJSONObject("data").optJSONArray("info").optJSONObject(0).optString("follower_user_count"));
				}else {
					fans=0;
					tvFans.setText("粉丝 0");
				}
				// A missing nickname or description shows as empty text, because optString returns
				// "".
				tvBossName.setText(jsonObject.optJSONObject("data").optJSONArray("info").optJSONObject(0).optString("nickname"));
				tvAbout.setText(jsonObject.optJSONObject("data").optJSONArray("info").optJSONObject(0).optString("description"));

			}
		}
		@Override
		public void onError(VolleyError volleyError) {

		}
	};
	/**
	 * Shrinks ivBGHR's bitmap to one sixth on each side, then blurs it with radius 6. For example,
	 * a 1200×900 image becomes 200×150 before the blur. The drawable must be a BitmapDrawable, or
	 * the cast throws.
	 */
	private void setModel(){

		if(overlay!=null){
			ivBGHR.setImageBitmap(overlay);
		}
		ivBGHR.buildDrawingCache();
		mBitmap=ivBGHR.getDrawingCache();
		mBitmap=((BitmapDrawable)ivBGHR.getDrawable()).getBitmap();
		float f=6;
		float radius=6;
		int w = mBitmap.getWidth();
		int h = mBitmap.getHeight();

		// Sizes are truncated to int, so an image narrower or shorter than 6 px gives a zero
		// dimension, and createBitmap throws.
		overlay = Bitmap.createBitmap((int)(w/f), (int)(h/f), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(overlay);
		canvas.scale(1/f, 1/f);
		Paint paint = new Paint();
		// Bitmap filtering smooths the downscale that the canvas scale of 1/6 applies.
		paint.setFlags(Paint.FILTER_BITMAP_FLAG);
		canvas.drawBitmap(mBitmap, 0, 0, paint);
		overlay= FastBlur.doBlur(overlay,(int)radius,true);
		ivBGHR.setImageBitmap(overlay);
	}
	/**
	 * Shared by follow and unfollow. On code 0 it only shows the server message; errors are
	 * ignored, and neither the checkbox nor fans is reverted.
	 */
	ResponseCallback responseCallback=new ResponseCallback() {
		@Override
		public void onSuccess(int code, String message, JSONObject jsonObject) {
			if(code==0){
				TGToast.show(message);
			}
		}

		@Override
		public void onError(VolleyError volleyError) {

		}
	};

}
