/*
 * Shows one goods item as a web page in an X5 web view, with native controls around it for
 * quantity, adding to the shopping bag, collecting, sharing and a pop-up menu. initView reads the
 * intent, wires the views, loads the page and sends the isShow and isCollect requests; their
 * callbacks set the add button, the follow flag and both collect icons. The page reaches the
 * activity through URLs caught in TGWebViewClient, and the activity sends the quantity back with
 * javascript:appclick. goodsId, number, loginType, followed and isCollect are shared by all these
 * paths, and EventEngine events arrive in onEventMainThread.
 */
package com.talrozo.club.phone.ui.goods;

import android.net.http.SslError;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.talrozo.club.phone.R;
import com.talrozo.club.phone.TGApplication;
import com.talrozo.club.phone.TGConstant;
import com.talrozo.club.phone.api.APIGoods;
import com.talrozo.club.phone.api.APIOrder;
import com.talrozo.club.phone.api.APIServer;
import com.talrozo.club.phone.api.APIUser;
import com.talrozo.club.phone.event.EventEngine;
import com.talrozo.club.phone.event.EventObj;
import com.talrozo.club.phone.manager.SharedPreferencesManager;
import com.talrozo.club.phone.manager.ShoppingBagManager;
import com.talrozo.club.phone.manager.UserManager;
import com.talrozo.club.phone.model.Goods;
import com.talrozo.club.phone.model.ShopMallGoods;
import com.talrozo.club.phone.ui.common.BaseActivity;
import com.talrozo.club.phone.ui.common.widget.TGTextView;
import com.talrozo.club.phone.ui.common.widget.TGWebView;
import com.talrozo.club.phone.ui.common.widget.popmenu.PopMenu;
import com.talrozo.club.phone.ui.common.widget.popmenu.PopMenuParam;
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

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class GoodsDetailActivity extends BaseActivity implements View.OnClickListener, TGWebView.OnScrollChangedListener {

    private TGWebView webGoodsDetail;
    private ImageView ivBack, ivShareGood, ivNewBack, ivCollect, ivExpand, ivShare, ivShareDetail, ivCollection, ivReduce, ivPlus;
    private Button btAdd, btPay;
    private FrameLayout fl_shopbag;
    private RelativeLayout rlTitleBar, rlBottom;
    private TextView tvShoppingBagCount;
    private TGTextView tvOverSeasGoods;
    /**
     * Flags hold the server's "0"/"1" strings: isCollect drives the collect icons and toggles,
     * is_new feeds the add-button branch, isShow sets the button state and followed is sent as the
     * page's follow parameter.
     */
    private String goodsId, depot_type, isShow = "1", is_new = "0", followed = "0", isCollect = "0";
    private boolean isTitleBarShow = false;
    /**
     * Sent as the page's p parameter: 1 when logged out, 2 for user status 0, 3 for status 1; any
     * other status keeps the previous value, which is 0 on first load.
     */
    private int loginType;
    private int titlebarHeight = TGApplication.getAppInstance().getResources().getDimensionPixelOffset(R.dimen.titlebar_height);
    private Goods goods;
    private ShopMallGoods mallGood;
    private boolean isVip = false, isClickVip = false;
    /**
     * Quantity passed to addGoodsToShoppingBag and to the page; the reduce button keeps it at 1 or
     * more, but a "num" URL from the page can set any parsed value.
     */
    private int number = 1; // 默认为1
    /**
     * sBC caches the stored bag count last read by setShoppingBagCount; event 28675 stores number
     * + sBC as the new count.
     */
    private int num = 0, sBC;
    /**
     * Mirrors the stored "isGuanZhu" flag; the follow callbacks write it and event 37394 reads it
     * back.
     */
    private boolean flage = false;

    @Override
    protected String getHttpTag() {
        return GoodsDetailActivity.class.getName();
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_goods_detail;
    }

    @Override
    protected void initView() {

        if (getIntent() != null) {
            goodsId = getIntent().getStringExtra("goodsId");
            depot_type = getIntent().getStringExtra("depot_type");
            // getExtras() is dereferenced, so the starting intent must carry extras; "good" and
            // "mallGood" may still be absent, and shareShopping falls back when both are null.
            goods = (Goods) getIntent().getExtras().getSerializable("good");
            mallGood = (ShopMallGoods) getIntent().getExtras().getSerializable("mallGood");
        }
        webGoodsDetail = (TGWebView) findViewById(R.id.webGoodsDetail);
        fl_shopbag = (FrameLayout) findViewById(R.id.fl_shopbag);
        ivBack = (ImageView) findViewById(R.id.ivBack);
        ivShareGood = (ImageView) findViewById(R.id.ivShareGood);
        ivNewBack = (ImageView) findViewById(R.id.ivNewBack);
        ivCollect = (ImageView) findViewById(R.id.ivCollect);
        ivExpand = (ImageView) findViewById(R.id.ivExpand);
        rlTitleBar = (RelativeLayout) findViewById(R.id.rlTitleBar);
        rlBottom = (RelativeLayout) findViewById(R.id.rlBottom);
        ivShare = (ImageView) findViewById(R.id.ivShare);
        ivShare.setVisibility(View.VISIBLE);
        ivCollection = (ImageView) findViewById(R.id.ivCollection);
        btAdd = (Button) findViewById(R.id.btAdd);
        // The reply goes to showCallBack, which stores is_show, is_new and followed, reloads the
        // page with the follow flag and sets the add button.
        APIGoods.isShow(goodsId, null, showCallBack);
        ivReduce = (ImageView) findViewById(R.id.ivReduce);
        ivPlus = (ImageView) findViewById(R.id.ivPlus);
        tvOverSeasGoods = (TGTextView) findViewById(R.id.tvOverSeasGoods);

        ivBack.setOnClickListener(this);
        ivShareGood.setOnClickListener(this);
        ivNewBack.setOnClickListener(this);
        ivCollect.setOnClickListener(this);
        tvShoppingBagCount = (TextView) findViewById(R.id.tvShoppingBagCount);
        tvShoppingBagCount.setVisibility(View.VISIBLE);
        tvShoppingBagCount.setOnClickListener(this);
        ivExpand.setOnClickListener(this);
        ivCollection.setOnClickListener(this);
        btAdd.setOnClickListener(this);
        ivReduce.setOnClickListener(this);
        ivPlus.setOnClickListener(this);
        fl_shopbag.setOnClickListener(this);
        webGoodsDetail.setOnScrollChangedListener(this);
        // JavaScript must stay enabled, because the quantity buttons call the page's appclick
        // function through javascript: URLs.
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
        // getDir with mode 0 (private) keeps the app cache, database and geolocation data in
        // directories owned by this app.
        webSetting.setAppCachePath(this.getDir("appcache", 0).getPath());
        webSetting.setDatabasePath(this.getDir("databases", 0).getPath());
        webSetting.setGeolocationDatabasePath(this.getDir("geolocation", 0).getPath());
        webSetting.setPluginState(WebSettings.PluginState.ON_DEMAND);
        webSetting.setRenderPriority(WebSettings.RenderPriority.HIGH);
        // The custom client catches every link the page opens, so page buttons act through the
        // branches in TGWebViewClient.
        webGoodsDetail.setWebViewClient(new TGWebViewClient());

        if (UserManager.getInstance().isLogin()) {
            if (UserManager.getInstance().loginUser.status == 0) {
                loginType = 2;
            } else if (UserManager.getInstance().loginUser.status == 1) {
                loginType = 3;
            }
        } else {
            loginType = 1;
        }
        // First load has no follow parameter; showCallBack loads the page again with &follow= once
        // the isShow reply arrives, so the page can load twice.
        webGoodsDetail.loadUrl(APIServer.GOODS_DETAIL_HOST + goodsId + "?p=" + loginType);
        TLog.e("urlssssss" + APIServer.GOODS_DETAIL_HOST + goodsId + "?p=" + loginType);
        // The reply goes to callback, which sets isCollect and both collect icons from the
        // server's "collect" value.
        APIGoods.isCollect("1", goodsId, "0", null, callback);
        setShoppingBagCount();

        TLog.e("is_new" + is_new);
    }

    /**
     * Reads the stored bag count into sBC. When logged in, it writes the count to the label only
     * if TGCheck.strIsNull passes for its text; when logged out it always shows "0". Called at
     * start and on event 12291.
     */
    public void setShoppingBagCount() {
        sBC = TGSP.getInt(SharedPreferencesManager.KEY_SHOP_BAG_COUNT, 0);
        TLog.e("setShoppingBagCount" + (sBC) + "!!!!!!!");
        if (UserManager.getInstance().isLogin()) {
            if (TGCheck.strIsNull(sBC + "")) {
                tvShoppingBagCount.setText(sBC + "");
            }
        } else {
            tvShoppingBagCount.setText("0");
        }
    }

    /**
     * Dispatches on event.tag; each case below is independent and unknown tags are ignored.
     */
    @Override
    public void onEventMainThread(EventObj event) {
        switch (event.tag) {
            // Reloads the page with the new login type, without the follow parameter, and resets
            // both the quantity label and the number field to 1, so the label and the quantity
            // added stay in step.
            case 4097:

                if (UserManager.getInstance().loginUser.status == 0) {
                    loginType = 2;
                } else if (UserManager.getInstance().loginUser.status == 1) {
                    loginType = 3;
                }
                
                webGoodsDetail.loadUrl(APIServer.GOODS_DETAIL_HOST + goodsId + "?p=" + loginType);
                number = 1;
                tvOverSeasGoods.setText("1");
                break;
            // Closes this page when another screen posts 37478.
            case 37478:
                finish();
                break;
            case 28675:
                // event.obj is cast and unboxed, so the sender must put a non-null Boolean there.
                isVip = (boolean) event.obj;
                if (isVip) {
                    // Both branches add the goods, store the bag count as number + sBC and post
                    // 12291, which refreshes the label through this same method. Example: sBC 3
                    // and number 2 store 5. Only the true branch also stores isVip.
                    ShoppingBagManager.addGoodsToShoppingBag(goodsId, number, this);
                    TGSP.putInt(SharedPreferencesManager.KEY_SHOP_BAG_COUNT, number + sBC);
                    TGSP.putBoolean("isVip", true);
                    EventObj events = new EventObj(12291);
                    EventEngine.post(events);
                    isClickVip = true;
                    TGSP.putBoolean("isClickVip", isClickVip);
                } else {
                    ShoppingBagManager.addGoodsToShoppingBag(goodsId, number, this);
                    TGSP.putInt(SharedPreferencesManager.KEY_SHOP_BAG_COUNT, number + sBC);
                    EventObj events = new EventObj(12291);
                    EventEngine.post(events);
                    isClickVip = true;
                    TGSP.putBoolean("isClickVip", isClickVip);
                }
                break;
            // Rereads the stored count; the deleCallback path and event 28675 post this tag.
            case 12291:
                setShoppingBagCount();
                break;
            case 37394:
                flage = TGSP.getBoolean("isGuanZhu");
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBack:
                finish();
                break;
            case R.id.fl_shopbag:
                TGGT.gotoShoppingBag(this);
                break;
            case R.id.ivReduce:

                // Keeps the quantity at 1 or more: at 2 the label shows "1" and the page gets
                // appclick('1'); at 1 nothing happens and the page is not called.
                if (number > 1) {
                    tvOverSeasGoods.setText(String.valueOf(--number));
                    // Parsed back from the label, so num always equals the new number.
                    int num = Integer.valueOf(tvOverSeasGoods.getText().toString().trim());
                    webGoodsDetail.loadUrl("javascript:appclick('" + num + "')");
                }
                break;
            case R.id.ivPlus:
                // No upper limit: each tap raises number by one and sends the new value to the
                // page.
                tvOverSeasGoods.setText(String.valueOf(++number));
                int num = Integer.valueOf(tvOverSeasGoods.getText().toString().trim());

                webGoodsDetail.loadUrl("javascript:appclick('" + num + "')");
                break;
            case R.id.btAdd:
                // Logged-out users go to login. Only a status-0 user on goods with is_new "1" can
                // be stopped: the goods are added if the stored isClickVip or isVip is true; if
                // neither is true, the VIP dialog opens instead. Every other case adds number
                // items.
                if (UserManager.getInstance().isLogin()) {
                    if (UserManager.getInstance().loginUser.status == 0) {
                        if (is_new != null && is_new.equals("1")) {
                            isClickVip = TGSP.getBoolean("isClickVip");
                            if (isClickVip) {
                                ShoppingBagManager.addGoodsToShoppingBag(goodsId, number, this);
                            } else {
                                isVip = TGSP.getBoolean("isVip");
                                if (isVip) {
                                    ShoppingBagManager.addGoodsToShoppingBag(goodsId, number, this);
                                } else {
                                    TGGT.goAddVipGoodDetailDialog(this);
                                }
                            }
                        } else if (is_new != null && is_new.equals("0")) {
                            ShoppingBagManager.addGoodsToShoppingBag(goodsId, number, this);
                        } else {
                            ShoppingBagManager.addGoodsToShoppingBag(goodsId, number, this);
                        }
                    } else {
                        ShoppingBagManager.addGoodsToShoppingBag(goodsId, number, this);
                    }
                } else {
                    TGGT.gotoLogin(this);
                }
                break;
            case R.id.tvShoppingBagCount:
                if (UserManager.getInstance().isLogin()) {
                    TGGT.gotoShoppingBag(this);
                } else {
                    TGGT.gotoLogin(this);
                }
                break;

            case R.id.ivNewBack:
                finish();
                break;
            case R.id.ivCollection:
                if (UserManager.getInstance().isLogin()) {
                    // Flips isCollect and the icon before the request; collectionShopping only
                    // shows the server message, so the flag and icon stay as set here whatever the
                    // reply.
                    if (isCollect.equals("0")) {
                        isCollect = "1";
                        ivCollection.setImageResource(R.mipmap.ic_collectionnew);
                        collectionShopping();
                    } else {
                        isCollect = "0";
                        ivCollection.setImageResource(R.mipmap.ic_nocollection);
                        cancleCollectionShopping();
                    }
                } else {
                    TGGT.gotoLogin(this);
                }

                break;
            case R.id.ivShareGood:
                shareShopping();
                break;
            case R.id.ivExpand:
                // Menu positions are 0 search dialog, 1 post 12561 and close, 2 toggle collect.
                // Position 2 changes isCollect and sends the request but changes neither icon and
                // does not check login first.
                PopMenu pm = new PopMenu(this, v);
                ArrayList<PopMenuParam> pps = new ArrayList<>();
                pps.add(new PopMenuParam(getString(R.string.pop_item_search), getResources().getDrawable(R.mipmap.ic_sousuo_icon), null, 0));
                pps.add(new PopMenuParam(getString(R.string.pop_item_share), getResources().getDrawable(R.mipmap.ic_home_icon), null, 0));
                pps.add(new PopMenuParam(getString(R.string.pop_item_collection), getResources().getDrawable(R.mipmap.ic_pop_collection), null, 0));
                pm.setMenus(pps);
                pm.setOnMenuItemClickListener(new PopMenu.OnMenuItemClickListener() {
                    @Override
                    public void onItemClick(int position, View v, PopMenuParam pmp) {
                        if (position == 2) {
                            if (isCollect.equals("0")) {
                                isCollect = "1";
                                collectionShopping();
                            } else {
                                isCollect = "0";
                                cancleCollectionShopping();
                            }
                        } else if (position == 1) {
                            EventObj event = new EventObj(12561);
                            EventEngine.post(event);
                            finish();
                        } else if (position == 0) {
                            TGGT.gotoShopMallDialog(GoodsDetailActivity.this);
                        }
                    }
                });
                pm.show();
                break;
            case R.id.ivCollect:
                // Same toggle as ivCollection but with its own icon; the two icons are set
                // together only in callback.
                if (UserManager.getInstance().isLogin()) {
                    if (isCollect.equals("0")) {
                        isCollect = "1";
                        ivCollect.setImageResource(R.mipmap.ic_collectionnew);
                        collectionShopping();
                    } else {
                        isCollect = "0";
                        ivCollect.setImageResource(R.mipmap.ic_nocollection);
                        cancleCollectionShopping();
                    }
                } else {
                    TGGT.gotoLogin(this);
                }
                break;
        }
    }

    /**
     * Shows the server message whatever the code; network errors are ignored and isCollect is not
     * rolled back.
     */
    public void collectionShopping() {
        TLog.e("收藏" + isCollect);
        APIOrder.collectAddShoppingBagList("1", goodsId, getHttpTag(), new ResponseCallback() {
            @Override
            public void onSuccess(int code, String message, JSONObject jsonObject) {
                if (code == 0) {
                    TGToast.show("" + message);
                } else {
                    TGToast.show("" + message);
                }
            }

            @Override
            public void onError(VolleyError volleyError) {

            }
        });
    }

    /**
     * Sends the removal only when logged in, otherwise opens login; the result goes to
     * deleCallback.
     */
    public void cancleCollectionShopping() {
        TLog.e("取消收藏" + isCollect);
        if (UserManager.getInstance().isLogin()) {
            APIOrder.collectDelShoppingBagList("1", goodsId, getHttpTag(), deleCallback);
        } else {
            TGGT.gotoLogin(this);
        }
    }

    /**
     * Picks the share text in this order: goods name and subtitle, then mallGood name with
     * subtitle or, when that is null or empty, its clean field, then fixed text with no image. The
     * link is always SHARE_GOODS_DETAIL followed by goodsId.
     */
    public void shareShopping() {
        if (goods != null) {
            TGGT.gotoShare(GoodsDetailActivity.this, goods.name, goods.subTitle, APIServer.SHARE_GOODS_DETAIL + goodsId, goods.goodsImg, "");
        } else if (mallGood != null) {
            TLog.e("mallGood" + mallGood);
            if (mallGood.subtitle == null || mallGood.subtitle.equals("")) {
                TGGT.gotoShare(GoodsDetailActivity.this, mallGood.name, mallGood.clean, APIServer.SHARE_GOODS_DETAIL + goodsId, mallGood.main_img, "");
            } else {
                TGGT.gotoShare(GoodsDetailActivity.this, mallGood.name, mallGood.subtitle, APIServer.SHARE_GOODS_DETAIL + goodsId, mallGood.main_img, "");
            }
        } else {
            TGGT.gotoShare(GoodsDetailActivity.this, "好物集", "好物集商品", APIServer.SHARE_GOODS_DETAIL + goodsId, "", "");
        }
    }
    @Override
    public void onScroll(int x, int y, int oldX, int oldY) {
    }

    /**
     * On code 0 it sets isCollect from data.collect and updates both icons together; a collected
     * item also posts event 14745. Other codes leave the icons and flag as they are.
     */
    ResponseCallback callback = new ResponseCallback() {
        @Override
        public void onSuccess(int code, String message, JSONObject jsonObject) {
            if (code == 0) {

                try {
                    JSONObject data = jsonObject.optJSONObject("data");

                    isCollect = data.getString("collect");
                    if (isCollect.equals("0")) {
                        ivCollection.setImageResource(R.mipmap.ic_nocollection);
                        ivCollect.setImageResource(R.mipmap.ic_nocollection);
                    } else {
                        ivCollection.setImageResource(R.mipmap.ic_collectionnew);
                        ivCollect.setImageResource(R.mipmap.ic_collectionnew);
                        EventObj event = new EventObj(14745);
                        EventEngine.post(event);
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

    /**
     * Shows the server message for any code and posts 12291, which rereads the stored bag count.
     */
    ResponseCallback deleCallback = new ResponseCallback() {
        @Override
        public void onSuccess(int code, String message, JSONObject jsonObject) {
            TGToast.show(message);
            EventObj event = new EventObj(12291);
            EventEngine.post(event);
        }

        @Override
        public void onError(VolleyError volleyError) {

        }
    };

    /**
     * Stores the three flags, reloads the page with &follow= and sets btAdd. is_show "0" disables
     * it with sold-out text on gray; any other value enables it on red. If parsing fails, the
     * flags keep their previous values and the button is untouched.
     */
    ResponseCallback showCallBack = new ResponseCallback() {
        @Override
        public void onSuccess(int code, String message, JSONObject jsonObject) {
            TLog.e("showCallBack" + jsonObject);
            try {
                JSONObject object = jsonObject.getJSONObject("data");
                isShow = object.getString("is_show");
                is_new = object.getString("is_new");
                followed = object.getString("followed");
                webGoodsDetail.loadUrl(APIServer.GOODS_DETAIL_HOST + goodsId + "?p=" + loginType + "&follow=" + followed);
                if (isShow.equals("0")) {
                    btAdd.setEnabled(false);
                    btAdd.setText("已售罄");
                    btAdd.setBackgroundResource(R.color.colorSoftGray);
                } else {
                    btAdd.setText("加入购物袋");
                    btAdd.setEnabled(true);
                    btAdd.setBackgroundResource(R.color.tab_red_color);
                }
            } catch (JSONException e) {
            }
        }

        @Override
        public void onError(VolleyError volleyError) {
        }
    };
    @Override
    protected void onResume() {
        super.onResume();
        // Starts the analytics session for this page; onPause and onDestroy close it.
        MobclickAgent.onResume(this);
        TCAgent.onPageStart(this, "GoodsDetailActivity");
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Child views are removed before destroy() so the web view is torn down after the
        // activity's own teardown.
        webGoodsDetail.removeAllViews();
        webGoodsDetail.destroy();
        TCAgent.onPageEnd(this, "GoodsDetailActivity");
    }

    public void sendInfoToJsLogin(int status){
    }


    /**
     * Every URL the page tries to open lands here and the method returns true, so the web view
     * never follows a link by itself; only the branches that call loadUrl load anything. The
     * checks run in order and the first match wins, so a URL that contains both "app-detailnew"
     * and "num" takes the goods branch.
     */
    private class TGWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            TLog.e("shouldOverrideUrlLoading" + url);
            // Member pages are loaded in this same web view instead of a new screen.
            if (url.contains("app-member.html")) {
                webGoodsDetail.loadUrl(url);
            } else if (url.contains("app-detailnew")) {
                // Takes the text after "goods_id", skips one separator character and stops at the
                // next "&". Example: "...goods_id=42&x=1" gives "42". Without a following "&",
                // the rest of the URL is taken.
                String id = url.split("goods_id")[1];
                // The field is set, so add, share and collect act on the goods now shown.
                int idEnd = id.indexOf("&");
                goodsId = id.substring(1, idEnd < 0 ? id.length() : idEnd);
                TLog.e("id---" + id);
                // Asks again for sale status and follow state of the new goods, then loads its
                // page with the current follow flag.
                APIGoods.isShow(goodsId, null, showCallBack);
                webGoodsDetail.loadUrl(APIServer.GOODS_DETAIL_HOST + goodsId + "?p=" + loginType + "&follow=" + followed);

            } else if (url.contains("num")) {
                // Takes the text after the first "num" and drops one separator character. Example:
                // "...num=3" sets number to 3 and the label to "3". Any non-digit text left after
                // the separator makes Integer.valueOf throw.
                String numUrl = url.split("num")[1];
                String numUrl1 = numUrl.substring(1, numUrl.length());
                number = Integer.valueOf(numUrl1);
                tvOverSeasGoods.setText(String.valueOf(number));
            } else if (url.contains("buy150")) {
                // On code 0 with a data object it sets IS_GO_VIP_RENEW and opens payment with
                // order_sn, money and id; any other reply only shows the message, and network
                // errors are ignored.
                APIOrder.renewVip(null, new ResponseCallback() {
                    @Override
                    public void onSuccess(int code, String message, JSONObject jsonObject) {
                        JSONObject data = jsonObject == null ? null : jsonObject.optJSONObject("data");
                        if (code != 0 || data == null) {
                            TGToast.show(message);
                            return;
                        }
                        TGConstant.IS_GO_VIP_RENEW = true;
                        TGGT.gotoPayOrder(GoodsDetailActivity.this, data.optString("order_sn"), data.optString("money"), data.optString("id"), 0);
                    }

                    @Override
                    public void onError(VolleyError volleyError) {
                    }
                });
            } else if (url.contains("appqulogin")) {
                // Only opens login; the page is not reloaded here, and event 4097 does the reload.
                TGGT.gotoLogin(GoodsDetailActivity.this);
            } else if (url.contains("appstar")) {
                // Takes the text between the first and second "=". Example: "...appstar?id=7"
                // gives "7".
                String starId = url.split("=")[1];
                TLog.e("starId" + starId);
                TGGT.gotoDaRenHome(GoodsDetailActivity.this, starId);
            } else if (url.contains("xxytiaosy")) {
                // Same as menu position 1: posts 12561 and closes this page.
                EventObj event = new EventObj(12561);
                EventEngine.post(event);
                finish();
            } else if (url.contains("starid")) {
                // Follows or unfollows the star based on the current followed value. On success it
                // flips followed, stores isGuanZhu and reloads the page so it shows the new state.
                // Only a failed follow shows the error, and logged-out users are sent to login.
                String sId = url.split("starid")[1];
                String starId = sId.substring(1, sId.length());
                if (UserManager.getInstance().isLogin()) {
                    if (followed.equals("1")) {
                        APIUser.cancleGuanZhu(starId, null, new ResponseCallback() {
                            @Override
                            public void onSuccess(int code, String message, JSONObject jsonObject) {
                                TGToast.show("" + message);
                                followed = "0";
                                flage = false;
                                TGSP.putBoolean("isGuanZhu", flage);
                                webGoodsDetail.loadUrl(APIServer.GOODS_DETAIL_HOST + goodsId + "?p=" + loginType + "&follow=" + followed);
                            }

                            @Override
                            public void onError(VolleyError volleyError) {

                            }
                        });
                    } else {
                        APIUser.guanZhu(starId, null, new ResponseCallback() {
                            @Override
                            public void onSuccess(int code, String message, JSONObject jsonObject) {
                                TGToast.show("" + message);
                                followed = "1";
                                flage = true;
                                TGSP.putBoolean("isGuanZhu", flage);
                                webGoodsDetail.loadUrl(APIServer.GOODS_DETAIL_HOST + goodsId + "?p=" + loginType + "&follow=" + followed);
                            }

                            @Override
                            public void onError(VolleyError volleyError) {
                                TGToast.show("" + volleyError.toString());
                            }
                        });
                    }

                } else {
                    TGGT.gotoLogin(GoodsDetailActivity.this);
                }
            }

            return true;
        }

        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Refuses the load whenever the certificate check fails, so such pages are never
            // shown.
            handler.cancel();
        }
    }

}
