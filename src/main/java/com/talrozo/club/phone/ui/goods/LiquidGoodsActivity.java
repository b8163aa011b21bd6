/*
 * Shows a goods detail page in a web view and turns special links that the page opens into native
 * actions. initView reads the launch intent and sets up the web view. It then loads either the
 * passed url or GOODS_LIQUID_HOST plus goodsId, and asks the server whether the item is collected.
 * TGWebViewClient intercepts link navigations: known url patterns trigger cart, detail,
 * red-packet, search or renewal calls, and any other url is loaded in place and appended to
 * loadHistoryUrls and loadUrls, which the back button then walks. Intercepted goods_id links can
 * overwrite share, name and img2 before the share button reads them.
 */
package com.talrozo.club.phone.ui.goods;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.talrozo.club.phone.R;
import com.talrozo.club.phone.TGConstant;
import com.talrozo.club.phone.api.APIGoods;
import com.talrozo.club.phone.api.APIOrder;
import com.talrozo.club.phone.api.APIServer;
import com.talrozo.club.phone.event.EventObj;
import com.talrozo.club.phone.manager.SharedPreferencesManager;
import com.talrozo.club.phone.manager.ShoppingBagManager;
import com.talrozo.club.phone.manager.UserManager;
import com.talrozo.club.phone.model.Goods;
import com.talrozo.club.phone.ui.common.BaseActivity;
import com.talrozo.club.phone.ui.common.dialog.TipsDialog;
import com.talrozo.club.phone.ui.common.widget.TGTextView;
import com.talrozo.club.phone.ui.common.widget.TGWebView;
import com.talrozo.club.phone.utils.TGCheck;
import com.talrozo.club.phone.utils.TGGT;
import com.talrozo.club.phone.utils.TGSP;
import com.talrozo.club.phone.utils.TGToast;
import com.talrozo.framework.core.network.ResponseCallback;
import com.talrozo.framework.core.utils.TLog;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品详情
 */
public class LiquidGoodsActivity extends BaseActivity implements View.OnClickListener, TGWebView.OnScrollChangedListener {
	private String imgurl;
	private TGWebView webGoodsDetail;
	private View vTitleBar;
	private FrameLayout frameLayout;
	private TextView tbTitles;
	private ImageView ivBack;
	private ImageView ivGoToShare;
	private ImageView ivCollection;
	private TextView tvShoppingBagCount;
	private TGTextView tvGoToShoppingBag;
	private ImageView ivgou;
	/**
	 * loadHistoryUrls is the stack the back button pops; loadUrls only grows, one entry per url
	 * loaded by initView or by the fallback branch of the web client.
	 */
	private final ArrayList<String> loadHistoryUrls = new ArrayList<>();
	private final ArrayList<String> loadUrls = new ArrayList<>();
	private String goodsId;//商品详情页的id
	private Goods good;
	/**
	 * Server collection state as a string: "0" shows the empty icon and any other value shows the
	 * full one; set by collectCallback and flipped by the collection button.
	 */
	private String isCollect = "0";
	private String name;
	private String context;//商品详情中的描述
	private String url;//商品详情中的地址
	/**
	 * Becomes -1 when the intent has no "flag" extra, so neither the title-bar branch nor the
	 * share-button branch in initView applies.
	 */
	private int flag = 1;
	private String share;
	private String img;
	/**
	 * Stays the literal string "null" until an intercepted goods_id link carries an img…jpg part;
	 * the share button prefers it over imgurl only after that.
	 */
	private String img2 = "null";//分享的图片
	private String orderSn;

	@Override
	protected String getHttpTag() {
		return LiquidGoodsActivity.class.getName();
	}

	/**
	 * Back navigation finishes the activity once the top history entry contains this url; initView
	 * replaces it with host plus goodsId unless goodsId is the string "null" and a url was passed.
	 */
	private String firstUrl;

	@Override
	protected int getContentView() {
		return R.layout.activity_liquid_goods;
	}

	@Override
	protected void initView() {
		if (getIntent() != null) {
			goodsId = getIntent().getStringExtra("goodsId");
			good = (Goods) getIntent().getExtras().getSerializable("good");
			name = getIntent().getStringExtra("name");
			url = getIntent().getStringExtra("url");
			context = getIntent().getStringExtra("dec");
			share = getIntent().getStringExtra("shareAddress");
			firstUrl = getIntent().getStringExtra("url");
			imgurl = getIntent().getStringExtra("imageUrl");
			flag = getIntent().getIntExtra("flag", -1);
			TLog.e("getIntent--" + url);
			TLog.e("getIntent--imgurl"+imgurl);
		}
		vTitleBar = findViewById(R.id.vTitleBar);
		TextView tbTitle = (TextView) findViewById(R.id.tbTitle);
		if(name!=null&&!name.equals("")){

			tbTitle.setText(name);
		}else{
			tbTitle.setText("商品详情");
		}

		webGoodsDetail = (TGWebView) findViewById(R.id.webGoodsDetail);
		ivBack = (ImageView) findViewById(R.id.ivNewBack);
		frameLayout = (FrameLayout) findViewById(R.id.fl);
		frameLayout.setVisibility(View.VISIBLE);
		ivBack.setVisibility(View.VISIBLE);
		ivGoToShare = (ImageView) findViewById(R.id.ivShare);
		ivGoToShare.setVisibility(View.VISIBLE);
		ivGoToShare.setOnClickListener(this);
		ivCollection = (ImageView) findViewById(R.id.ivCollection);
		ivCollection.setVisibility(View.GONE);
		ivgou = (ImageView) findViewById(R.id.ivgou);
		ivgou.setVisibility(View.GONE);//隐
		tvShoppingBagCount = (TGTextView) findViewById(R.id.tvShoppingBagCount);
		tvShoppingBagCount.setVisibility(View.GONE);
		ivCollection.setOnClickListener(this);
		ivBack.setOnClickListener(this);
		ivgou.setOnClickListener(this);
		tvGoToShoppingBag = (TGTextView) findViewById(R.id.tvGoToShoppingBag);
		tvGoToShoppingBag.setVisibility(View.VISIBLE);
		tvGoToShoppingBag.setOnClickListener(this);
		webGoodsDetail.setOnScrollChangedListener(this);

		// Wide viewport with overview mode scales the page to the screen width.
		webGoodsDetail.getSettings().setJavaScriptEnabled(true);

		webGoodsDetail.getSettings().setUseWideViewPort(true);

		webGoodsDetail.getSettings().setLoadWithOverviewMode(true);
		WebSettings webSetting = webGoodsDetail.getSettings();
		webSetting.setJavaScriptEnabled(true);
		webSetting.setAllowFileAccess(true);
		webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		webSetting.setSupportZoom(false);
		webSetting.setBuiltInZoomControls(false);
		webSetting.setUseWideViewPort(true);
		webSetting.setSupportMultipleWindows(false);
		webSetting.setLoadWithOverviewMode(true);
		webSetting.setAppCacheEnabled(true);
		webSetting.setDatabaseEnabled(true);
		webSetting.setDomStorageEnabled(true);
		webSetting.setGeolocationEnabled(true);
		webSetting.setAppCacheMaxSize(Long.MAX_VALUE);
		// Cache, database and geolocation storage use app directories from getDir with mode 0,
		// which is private to the app.
		webSetting.setAppCachePath(getDir("appcache", 0).getPath());
		webSetting.setDatabasePath(getDir("databases", 0).getPath());
		webSetting.setGeolocationDatabasePath(getDir("geolocation", 0).getPath());
		webSetting.setPluginState(WebSettings.PluginState.ON_DEMAND);
		webSetting.setRenderPriority(WebSettings.RenderPriority.HIGH);
		// The custom client is installed before the first loadUrl so that link navigations inside
		// the page reach shouldOverrideUrlLoading.
		webGoodsDetail.setWebViewClient(new TGWebViewClient());
		// Flag 0 hides the whole title bar; otherwise flag 3, or the gold-price explainer title,
		// hides only the share button.
		if (flag == 0) {
			vTitleBar.setVisibility(View.GONE);

		} else if (flag == 3||"什么是金牌价".equals(name)) {
			ivGoToShare.setVisibility(View.GONE);
		}
		// Compares against the string "null", not a null reference. Example: goodsId "null" with a
		// url loads that url, while goodsId "25" loads GOODS_LIQUID_HOST + "25" and makes it
		// firstUrl.
		if ("null".equals(goodsId)&&url!=null) {
			TLog.e("---->url"+url);
			webGoodsDetail.loadUrl(url);
			loadHistoryUrls.add(url);//加载的地址
			loadUrls.add(url);
		} else {
			webGoodsDetail.loadUrl(APIServer.GOODS_LIQUID_HOST + goodsId);

			loadHistoryUrls.add(APIServer.GOODS_LIQUID_HOST + goodsId);//加载的地址
			loadUrls.add(APIServer.GOODS_LIQUID_HOST + goodsId);
			firstUrl = APIServer.GOODS_LIQUID_HOST + goodsId;
		}

		setShoppingBagCount();

		// Uses the last path segment of url as the id; for example, a url ending in "/item/88"
		// sends "88". Without a url, goodsId is sent.
		if(url!=null&&!url.equals("")){
			String ploy_id = url.substring(url.lastIndexOf("/")+1,url.length());
			APIGoods.isCollect("2", "0", ploy_id, null, collectCallback);
		}else{
			APIGoods.isCollect("2", "0", goodsId, null, collectCallback);
		}

	}



	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ivNewBack:
				// The stored "back" flag is consumed (reset to false) on every back press; when it
				// was true the user goes home instead of stepping back.
				flagBack = TGSP.getBoolean("back");
				TGSP.putBoolean("back", false);
				if (flagBack) {
					TGGT.gotoHome(this);
					return;
				}
				// Walks loadHistoryUrls. If the top contains firstUrl the page closes; otherwise
				// the top is dropped, one more entry is dropped if the loadUrls entry at that
				// index contains firstUrl, and the new top is reloaded. Example: history [A, B, C]
				// with firstUrl A drops C and loads B.
				if (loadHistoryUrls.size()>0) {
					if(loadHistoryUrls.get(loadHistoryUrls.size() - 1).contains(firstUrl)){
							finish();
					}else{
						if (loadHistoryUrls.size()>0&&loadUrls.get(loadHistoryUrls.size() - 1).contains(firstUrl)){
							loadHistoryUrls.remove(loadHistoryUrls.get(loadHistoryUrls.size() - 1));
						}
						loadHistoryUrls.remove(loadHistoryUrls.get(loadHistoryUrls.size() - 1));
						webGoodsDetail.loadUrl(loadHistoryUrls.get(loadHistoryUrls.size() - 1));
					}

				}else {
					finish();
				}
				break;
			case R.id.ivCollection:
				// Icon and isCollect flip before the request is sent; when logged out, the login
				// screen opens instead of a request.
				if (isCollect.equals("0")) {
					isCollect = "1";
					collectionShopping();
					ivCollection.setImageResource(R.mipmap.ic_full_collect_act);
				} else {
					isCollect ="0";
					cancleCollectionShopping();
					ivCollection.setImageResource(R.mipmap.ic_no_collect_act);
				}
				break;
			case R.id.tvGoToShoppingBag:
			case R.id.ivgou:
				TGGT.gotoShoppingBag(this);
				break;
			case R.id.ivShare:
				// A Goods from the intent supplies title and image. Otherwise, a url-opened page
				// (goodsId "null") shares its url with img2 if an intercepted link set it, else
				// imgurl. Any other page shares SHARE_GOODS_LIQUID + goodsId.
				if (good == null) {
					if(goodsId.equals("null")){
						if (img2 != null&&!img2.equals("null")) {
							TLog.e("imgurlqqqqqq"+ img2);
							TGGT.gotoShare(this, name, context, url, img2, share);
						}else{
							TGGT.gotoShare(this, name, context, url, imgurl, share);

						}
					}else{
						TGGT.gotoShare(this, name, context, APIServer.SHARE_GOODS_LIQUID + goodsId, imgurl, share);

					}
				} else {
					TGGT.gotoShare(this, good.name, name, APIServer.SHARE_GOODS_LIQUID + goodsId, good.goodsImg, share);
				}
				break;
		}
	}
	private boolean flagBack = false;
	/**
	 * Applies data.collect to isCollect and the icon; a non-zero status, a JSON error or a network
	 * error leaves the current state.
	 */
	ResponseCallback collectCallback = new ResponseCallback() {

		@Override
		public void onSuccess(int statusCode, String message, JSONObject response) {
			if (statusCode == 0) {
				try {
					JSONObject object = response.optJSONObject("data");
					isCollect=object.getString("collect");
					if (isCollect.equals("0")) {

						ivCollection.setImageResource(R.mipmap.ic_no_collect_act);
					}else{
						ivCollection.setImageResource(R.mipmap.ic_full_collect_act);
					}
				} catch (JSONException e) {
						e.getStackTrace();
				}

			}
		}

		@Override
		public void onError(VolleyError volleyError) {

		}
	};

	@Override
	public void onEventMainThread(EventObj obj) {
		// One tag refreshes the bag count from preferences and another closes the page; any other
		// tag is ignored.
		switch (obj.tag) {
			case 12291:
				setShoppingBagCount();
				break;
			case 37478:
				finish();
				break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The page start here is matched by onPageEnd in onDestroy, while MobclickAgent is paired
		// across resume and pause.
		TCAgent.onPageStart(this, "LiquidGoodsActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	public void setShoppingBagCount() {
		// Reads the cached bag count, 0 when absent. Only a logged-in user sees it, when
		// TGCheck.strIsNull accepts the text; logged-out users see "0".
		int sBC = TGSP.getInt(SharedPreferencesManager.KEY_SHOP_BAG_COUNT, 0);
		TLog.e("setShoppingBagCount" + sBC + "!!!!!!!");
		if (UserManager.getInstance().isLogin()) {
			if (TGCheck.strIsNull(sBC + "")) {
				tvShoppingBagCount.setText(sBC + "");
			}
		} else {
			tvShoppingBagCount.setText("0");
		}
	}

	public void collectionShopping() {
		if (UserManager.getInstance().isLogin()) {
			// Uses type "2", the same type sent for the collection lookup and the removal.
			ShoppingBagManager.collectGoodsToShoppingBag("2", goodsId, getHttpTag(), this);
		} else {
			TGGT.gotoLogin(this);
		}
	}

	/**
	 * Shows the server message whatever the status; on a network error it shows the error text and
	 * then TGCheck's network notice.
	 */
	ResponseCallback callback = new ResponseCallback() {

		@Override
		public void onSuccess(int statusCode, String message, JSONObject response) {
			if (statusCode == 0) {
				TGToast.show(message);
			} else {
				TGToast.show(message);
			}
		}

		@Override
		public void onError(VolleyError volleyError) {
			TGToast.show(volleyError.toString());
			TGCheck.showNotNetWork(volleyError);
		}

	};
	/**
	 * Removal feedback shows only the server message; errors produce nothing.
	 */
	ResponseCallback delCollectCallback = new ResponseCallback() {
		@Override
		public void onSuccess(int statusCode, String message, JSONObject response) {
			TGToast.show(message);
		}

		@Override
		public void onError(VolleyError volleyError) {
		}
	};

	public void cancleCollectionShopping() {
		if (UserManager.getInstance().isLogin()) {
			APIOrder.collectDelShoppingBagList("2", goodsId, getHttpTag(), delCollectCallback);
		} else {
			TGGT.gotoLogin(this);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		webGoodsDetail.removeAllViews();//移除webview
		webGoodsDetail.destroy();//销毁
		TCAgent.onPageEnd(this, "LiquidGoodsActivity");
	}

	@Override
	public void onScroll(int l, int t, int oldl, int oldt) {


	}

	/**
	 * 与js交互时用到的对象
	 *
	 * @return jsInterface
	 */
	private Object getHtmlObject() {
		// Public methods here: addToCart toasts its param and returns it, and JavacallHtml posts
		// an empty task to the UI thread.
		Object insertObj = new Object() {

			public String addToCart(String param) {
				TGToast.show("param:" + param);
				return param;
			}

			public void JavacallHtml() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
					}
				});
			}
		};
		return insertObj;
	}

	/**
	 * Decides for each link the page opens whether to run a native action or load it in place.
	 */
	private class TGWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {

			TLog.e("urlsss" + url);
			// Branches are tested in order and the first match wins, so a url with both "goods_id"
			// and "keyword" is treated as goods_id. Returning true means the web view never
			// navigates by itself; only the goods_id and fallback branches load a page.
			if (url.contains("iosBrige") && url.contains("addToCart")) {
				//添加到购物车
				String id = url.split("addToCart=")[1];
				id = id.split("\\.")[0];
				ShoppingBagManager.addGoodsToShoppingBag(id, 1, LiquidGoodsActivity.this);
				TLog.i(id);
			} else if (url.contains("app-detailnew")) {
				// Drops the first character after "app-detailnew"; for example, "app-detailnew/45"
				// opens detail "45".
				String id = url.split("app-detailnew")[1];
				String id1 = id.substring(1, id.length());
				TLog.e("detailnew" + id);
				TGGT.gotoGoodsDetail(LiquidGoodsActivity.this, id1, null, good, null);
			} else if (url.contains("addred")) {
				// Everything after "addred=" is sent as the id; upLoadRed requires login.
				String id = url.split("addred=")[1];
				upLoadRed(id);
			} else if (url.contains("goods_id")) {
				String html = url.split("goods_id")[1];
				String showname = url.split("name")[1];
				String shares = url.split("share")[1];
				share = shares.substring(1, shares.length());
				String showname2 = showname.substring(1, showname.lastIndexOf("&"));

				if (url.indexOf("img") >= 0 && url.indexOf("jpg") > url.indexOf("img")) {
					img = url.substring(url.indexOf("img"), url.indexOf("jpg") + 3);
					img2 = img.substring(4, img.length());
				}
				TLog.e("id---" + share);
				String html1 = html.substring(1, html.indexOf("&"));
				view.loadUrl(html1);
				try {
					name = URLDecoder.decode(showname2, "UTF-8");
				} catch (UnsupportedEncodingException e) {
				}
			} else if (url.contains("cid") && url.contains("search-list")) {
				// Example: "…search-list?cid=3&sid=7" takes classId "3" from the part before the
				// first "&" and subClassId "7" from the part after it.
				String urlSearch = url.split("search-list")[1];
				String id = urlSearch.split("&")[1];
				String id2 = urlSearch.split("&")[0];
				String classId = id2.split("=")[1];
				String subClassId = id.split("=")[1];
				TLog.e("subClassId" + subClassId + "," + classId);
				TGGT.gotoShoppingListSort(LiquidGoodsActivity.this, classId, subClassId, "");
			} else if (url.contains("keyword")) {
				// The keyword is the text between the first and second "=" of the whole url,
				// URL-decoded; a decoding failure skips the search.
				String urlKey = url.split("=")[1];
				String keyword = "";
				try {
					keyword = URLDecoder.decode(urlKey, "UTF-8");
					TLog.e("urlKey" + keyword);
					TGGT.gotoSearchSort(LiquidGoodsActivity.this, keyword);
				} catch (UnsupportedEncodingException e) {
				}
			} else if (url.contains("buy150")) {//购买
				// Requests a renewal order. On status 0 with a data object it sets IS_GO_VIP_RENEW
				// and opens payment with order_sn, money and id; otherwise it shows the message.
				// Network errors are ignored.
				APIOrder.renewVip(null, new ResponseCallback() {
					@Override
					public void onSuccess(int statusCode, String message, JSONObject response) {
						JSONObject data = response == null ? null : response.optJSONObject("data");
						if (statusCode != 0 || data == null) {
							TGToast.show(message);
							return;
						}
						TGConstant.IS_GO_VIP_RENEW = true;
						TGGT.gotoPayOrder(LiquidGoodsActivity.this, data.optString("order_sn") + "", data.optString("money") + "", data.optString("id") + "", 0);

					}

					@Override
					public void onError(VolleyError volleyError) {

					}
				});
			} else {

				// Loads the url in place and records it in both lists so back navigation can
				// return to it.
				view.loadUrl(url);

				loadHistoryUrls.add(url);

				loadUrls.add(url);//每次加载的都加进去
			}
			return true;
		}
	}

	/**
	 * Shows the server message in a TipsDialog whose left button only dismisses it, for any
	 * status.
	 */
	ResponseCallback actCallBack = new ResponseCallback() {
		@Override
		public void onSuccess(int statusCode, String message, JSONObject response) {
			TLog.e("onSuccess" + response);
			final TipsDialog dialog = new TipsDialog(LiquidGoodsActivity.this);
			dialog.setIsHide(true);
			dialog.setContent(message);
			dialog.setOnLeftButtonClickListener(new TipsDialog.OnLeftButtonClickListener() {
				@Override
				public void onClick() {
					dialog.dismiss();
				}
			});
			dialog.show();


		}

		@Override
		public void onError(VolleyError volleyError) {
			TLog.e("volleyError" + volleyError.getMessage());
		}
	};

	private void upLoadRed(String id) {
		// Fetches the activity for the id only when logged in; otherwise the login screen opens
		// and nothing is sent.
		if (UserManager.getInstance().isLogin()) {
			TLog.e("ids" + id);
			APIGoods.getAct(id, null, actCallBack);
		} else {
			TGGT.gotoLogin(this);
		}
	}

}
