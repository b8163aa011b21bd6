/*
 * Shows one article, taken from a DaRen passed in the intent, in a web view, along with like and
 * collect boxes and their counts. On open it requests the article's state from the server. That
 * reply fills the counts, the two boxes and the follow flag, then loads the article page with the
 * flag appended as a follow parameter. Links tapped inside the page never load in the view: a
 * logged-in user's taps are matched against URL patterns to toggle following, add goods to the
 * bag, or open a goods or star page, and a logged-out user is sent to login. Liking only ever goes
 * one way, while collecting toggles.
 */
package com.talrozo.club.phone.ui.home.inter;

import android.net.http.SslError;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.talrozo.club.phone.R;
import com.talrozo.club.phone.api.APIGoods;
import com.talrozo.club.phone.api.APIOrder;
import com.talrozo.club.phone.api.APIUser;
import com.talrozo.club.phone.event.EventEngine;
import com.talrozo.club.phone.event.EventObj;
import com.talrozo.club.phone.manager.ShoppingBagManager;
import com.talrozo.club.phone.manager.UserManager;
import com.talrozo.club.phone.model.DaRen;
import com.talrozo.club.phone.ui.common.BaseActivity;
import com.talrozo.club.phone.ui.common.widget.TGTextView;
import com.talrozo.club.phone.ui.common.widget.TGWebView;
import com.talrozo.club.phone.utils.TGGT;
import com.talrozo.club.phone.utils.TGSP;
import com.talrozo.club.phone.utils.TGToast;
import com.talrozo.framework.core.network.ResponseCallback;
import com.talrozo.framework.core.utils.TLog;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import org.json.JSONObject;

public class AticleActivity extends BaseActivity {
    private TGWebView wb;
    private String url, id, title, content, imgUrl, share;
    private TGTextView tvNo1, tvNO2, tvTitle;
    private CheckBox cbZan, cbCollcet;
    private int no1, no2;
    private DaRen daRen;
    private ImageView ivShare;
    /**
     * Set to 1 once the article is liked, either by the server reply or by a tap; while it is 1,
     * no like request is sent.
     */
    private int is_zan = 0;
    private int is_collect = 0;
    /**
     * Holds "1" when following and is otherwise treated as not following. It is set by the article
     * reply and flipped by follow links, and it is appended to every page load.
     */
    private String followed = "";

    @Override
    protected String getHttpTag() {
        return AticleActivity.class.getName();
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_aticle;
    }

    @Override
    protected void initView() {
        // The screen expects a serializable "daRen" extra; without one, url, id and the other
        // copied fields stay null.
        if (getIntent() != null) {
            daRen = (DaRen) getIntent().getSerializableExtra("daRen");
            if (daRen != null) {
                url = daRen.url;
                id = daRen.id;
                title = daRen.title;
                imgUrl = daRen.img;
                content = daRen.content;
                share = daRen.share;
            }
        }
        wb = (TGWebView) findViewById(R.id.wb);
        cbZan = (CheckBox) findViewById(R.id.cbZan);
        cbCollcet = (CheckBox) findViewById(R.id.cbCollcet);
        tvNo1 = (TGTextView) findViewById(R.id.tvNo1);
        tvNO2 = (TGTextView) findViewById(R.id.tvNO2);
        tvTitle = (TGTextView) findViewById(R.id.tvTitle);
        ivShare = (ImageView) findViewById(R.id.ivShare);
        tvTitle.setText(title);
        // Requested only after the views are found, because the reply writes to tvNo1, tvNO2 and
        // both check boxes.
        APIGoods.getActicle(id, getHttpTag(), callback);
        findViewById(R.id.ivBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        wb.getSettings().setJavaScriptEnabled(true);
        wb.getSettings().setUseWideViewPort(true);//设定是否使用宽带视口模式
        wb.getSettings().setLoadWithOverviewMode(true);//设定是否加载适应屏幕
        WebSettings webSetting = wb.getSettings();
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
        // getDir with mode 0 creates, if needed, a private directory under the app's data; the
        // database and geolocation paths below are set the same way.
        webSetting.setAppCachePath(getDir("appcache", 0).getPath());
        webSetting.setDatabasePath(getDir("databases", 0).getPath());
        webSetting.setGeolocationDatabasePath(getDir("geolocation", 0)
                .getPath());
        webSetting.setPluginState(WebSettings.PluginState.ON_DEMAND);
        webSetting.setRenderPriority(WebSettings.RenderPriority.HIGH);
        // Every link tapped in the page is routed to TGWebViewClient below instead of being loaded
        // by the view.
        wb.setWebViewClient(new TGWebViewClient());
        ivShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TGGT.gotoShare(AticleActivity.this, title, content, daRen.share, imgUrl, share);
            }
        });
        cbCollcet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // onClick runs after the box has toggled, so isChecked already reports the user's
                // new choice: checked means add, unchecked means remove.
                if (UserManager.getInstance().isLogin())
                    if (cbCollcet.isChecked()) {
                        // The first argument is passed through unchanged to both the add call and
                        // the remove call, along with the article id.
                        APIOrder.collectAddShoppingBagList("3", id, getHttpTag(), new ResponseCallback() {
                            @Override
                            public void onSuccess(int errorCode, String errorMsg, JSONObject response) {
                                if (errorCode == 0) {
                                    // The count moves by one only after the server confirms, so
                                    // no2 tracks the figure shown in tvNO2.
                                    no2++;
                                    tvNO2.setText(no2 + "");
                                    TGToast.show(errorMsg);
                                }
                            }

                            @Override
                            public void onError(VolleyError error) {

                            }
                        });
                    } else {
                        APIOrder.collectDelShoppingBagList("3", id, getHttpTag(), new ResponseCallback() {
                            @Override
                            public void onSuccess(int errorCode, String errorMsg, JSONObject response) {
                                if (errorCode == 0) {
                                    no2--;
                                    tvNO2.setText(no2 + "");
                                    TGToast.show(errorMsg);
                                }
                            }

                            @Override
                            public void onError(VolleyError error) {

                            }
                        });
                    }
                else {
                    TGGT.gotoLogin(AticleActivity.this);
                }
            }
        });
        cbZan.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (UserManager.getInstance().isLogin()) {
                    // Forcing the box back to checked undoes any attempt to uncheck it. That
                    // change calls this listener again, but by then is_zan is already 1, so the
                    // second call sends nothing.
                    cbZan.setChecked(true);
                    if (is_zan != 1) {
                        // Set before the request so that repeated taps, or the re-entry caused by
                        // setChecked above, cannot send a second like.
                        is_zan = 1;
                        APIOrder.setAticleZan(id, getHttpTag(), new ResponseCallback() {
                            @Override
                            public void onSuccess(int errorCode, String errorMsg, JSONObject response) {
                                if (errorCode == 0) {
                                    // Shows one more than the count from the article reply; no1
                                    // itself is left unchanged.
                                    tvNo1.setText((no1 + 1) + "");
                                    cbZan.setChecked(true);
                                }
                            }

                            @Override
                            public void onError(VolleyError error) {

                            }
                        });
                    }
                } else {
                    TGGT.gotoLogin(AticleActivity.this);
                }
            }
        });
    }

    private class TGWebViewClient extends WebViewClient {
        /**
         * 关注
         */
        ResponseCallback responseCallback = new ResponseCallback() {
            @Override
            public void onSuccess(int errorCode, String errorMsg, JSONObject response) {
                if (errorCode == 0) {
                    TGToast.show(errorMsg);
                }
            }

            @Override
            public void onError(VolleyError error) {

            }
        };

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String s) {
            TLog.e("shouldOverrideUrlLoading" + s);
            // The login check runs before any pattern match, so a logged-out user is sent to login
            // whatever link was tapped.
            if (UserManager.getInstance().isLogin()) {
                if (s.contains("goods/starid/")) {
                    // Each tap on the star link flips followed: the page is reloaded with the new
                    // flag, the matching request is sent, the choice is saved under "isGuanZhu",
                    // and an event with tag 37394 is posted.
                    if (followed.equals("1")) {
                        followed = "0";
                        wb.loadUrl(daRen.url + "&follow=" + followed);
                        APIUser.cancleGuanZhu(daRen.star_id, getHttpTag(), responseCallback);
                        TGSP.putBoolean("isGuanZhu", false);
                        EventObj eventObj = new EventObj(37394);
                        EventEngine.post(eventObj);

                    } else {
                        followed = "1";
                        wb.loadUrl(daRen.url + "&follow=" + followed);
                        APIUser.guanZhu(daRen.star_id, getHttpTag(), responseCallback);
                        TGSP.putBoolean("isGuanZhu", true);
                        EventObj eventObj = new EventObj(37394);
                        EventEngine.post(eventObj);

                    }
                } else if (s.contains("iosBrige") && s.contains("addToCart")) {
                    // Takes the text between "addToCart=" and the next "."; for example,
                    // "...addToCart=123.x" adds goods 123 to the bag with a quantity of 1.
                    String id = s.split("addToCart=")[1].split("\\.")[0];
                    ShoppingBagManager.addGoodsToShoppingBag(id, 1, AticleActivity.this);
                    TLog.i(id);
                } else if (s.contains("app-detailnew")) {
                    // Drops the one character after "app-detailnew" and keeps what is before "?";
                    // "app-detailnew/88?a=1" opens goods 88. A link with no "?" keeps all of it.
                    String id = s.split("app-detailnew")[1];
                    id = id.substring(1);
                    int queryStart = id.indexOf("?");
                    String goodsId = queryStart >= 0 ? id.substring(0, queryStart) : id;
                    TLog.e("id---" + goodsId);
                    TGGT.gotoGoodsDetail(AticleActivity.this, goodsId, null, null, null);
                    TLog.i(id);
                } else if (s.contains("appstar")) {
                    String sId = s.split("appstar")[1];
                    TLog.e("starId" + sId);
                    // Drops the first character after "appstar"; for example, "appstar/7" opens
                    // the star page for "7".
                    sId = sId.substring(1, sId.length());
                    TGGT.gotoDaRenHome(AticleActivity.this, sId);
                }
            } else {
                TGGT.gotoLogin(AticleActivity.this);
            }
            // Returning true on every path means the web view itself never navigates away from the
            // article.
            return true;
        }

        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Cancelling stops loading any page whose certificate check fails.
            handler.cancel();
        }
    }

    @Override
    public void onEventMainThread(EventObj event) {
        super.onEventMainThread(event);
        switch (event.tag) {
            case 4097:
                // Event 4097 re-requests the article state, so the counts, boxes and follow flag
                // are refreshed and the page is reloaded.
                APIGoods.getActicle(id, getHttpTag(), callback);
                break;
        }
    }

    /**
     * Handles the article-state reply for both the first load and the 4097 refresh.
     */
    ResponseCallback callback = new ResponseCallback() {
        @Override
        public void onSuccess(int errorCode, String errorMsg, JSONObject response) {
            if (errorCode == 0) {
                followed = response.optJSONObject("data").optString("followed").toString();
                // The page loads only after the follow state is known, so it is shown with the
                // right flag.
                wb.loadUrl(url + "&follow=" + followed);
                tvNo1.setText(response.optJSONObject("data").optString("liked_num").toString());
                tvNO2.setText(response.optJSONObject("data").optString("collected_num").toString());
                no1 = Integer.parseInt(response.optJSONObject("data").optString("liked_num").toString());
                no2 = Integer.parseInt(response.optJSONObject("data").optString("collected_num").toString());
                if (response.optJSONObject("data").optInt("liked") == 1) {
                    // is_zan is set before checking the box, so the like listener this call
                    // triggers finds it already 1 and sends no request.
                    is_zan = 1;
                    cbZan.setChecked(true);
                } else {
                    cbZan.setChecked(false);
                }
                if (response.optJSONObject("data").optInt("collected") == 1) {
                    cbCollcet.setChecked(true);
                    is_collect = 1;
                } else {
                    cbCollcet.setChecked(false);
                }
            } else {
                // When the server reports an error, the page still loads, shown as not followed.
                wb.loadUrl(url + "&follow=" + 0);
            }
        }

        @Override
        public void onError(VolleyError error) {

        }
    };
}
