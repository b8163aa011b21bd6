/*
 * Shows a full-screen share sheet that sends a title, text, link and optional image to WeChat
 * friends, WeChat Moments, Sina Weibo, QQ or QZone through the social SDK. The constructor stores
 * the content and prepares the SDK, onCreate wires one click handler to every option, and onClick
 * maps each option to a SHARE_MEDIA value before calling shareContext. shareContext picks the
 * image, fills in a missing title and builds the ShareAction. The auth and share listeners have
 * empty bodies, so results of both are ignored.
 */
package com.talrozo.club.phone.ui.common.dialog;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrozo.club.phone.R;
import com.talrozo.club.phone.api.APIServer;
import com.talrozo.framework.core.utils.TLog;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.util.Map;

public class ShareDialog extends BaseDialog implements View.OnClickListener {
    ImageView ivCloseDialog;
    TextView tVShareWXhaoyou;
    TextView tVShareWXpengyouquan;
    TextView tVShareXLweibo;
    TextView tVShareQQhaoyou;
    TextView tVShareQQKongjian;
    TextView tVShareDB;
    private String share;
    private String url;

    private String title;
    private String text;
    private String goodImg;

    private UMShareAPI mShareAPI = null;

    /**
     * Every callback here has an empty body, so authorization success, failure and cancellation
     * all go unhandled.
     */
    private UMAuthListener umAuthListener = new UMAuthListener() {
        @Override
        public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
        }

        @Override
        public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media, int i) {
        }
    };


    Activity activity;

    /**
     * share, when non-empty, overrides url as the link target and is the only case in which the
     * image is attached. The activity is kept because the SDK calls and ShareAction both need it.
     */
    public ShareDialog(Activity context, String title, String text, String url, String img, String share) {
        super(context);
        this.title = title;
        this.share = share;
        this.text = text;
        TLog.e("title" + title + "," + text);
        this.url = url;
        TLog.e("url-----" + url);
        this.goodImg = img;
        //微信 appid appsecret
        PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
        //新浪微博 appkey appsecret
        PlatformConfig.setSinaWeibo("YOUR_SINA_APP_KEY", "YOUR_SINA_APP_SECRET");
        //QQ APP ID
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
        // Platform credentials are registered again on every construction, before the share API
        // instance is obtained from the same activity.
        mShareAPI = UMShareAPI.get(context);
        activity = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_share);

        android.view.Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Both dimensions are MATCH_PARENT, so the sheet covers the whole window rather than using
        // the margin-based width of the other dialogs.
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);

        ivCloseDialog = (ImageView) findViewById(R.id.ivCloseDialog);
        ivCloseDialog.setOnClickListener(this);
        tVShareWXhaoyou = (TextView) findViewById(R.id.tVShareWXhaoyou);
        tVShareWXpengyouquan = (TextView) findViewById(R.id.tVShareWXpengyouquan);
        tVShareXLweibo = (TextView) findViewById(R.id.tVShareXLweibo);
        tVShareQQhaoyou = (TextView) findViewById(R.id.tVShareQQhaoyou);
        tVShareQQKongjian = (TextView) findViewById(R.id.tVShareQQKongjian);
        tVShareDB = (TextView) findViewById(R.id.tVShareDB);
        tVShareWXhaoyou.setOnClickListener(this);
        tVShareWXpengyouquan.setOnClickListener(this);
        tVShareXLweibo.setOnClickListener(this);
        tVShareQQhaoyou.setOnClickListener(this);
        tVShareQQKongjian.setOnClickListener(this);
        tVShareDB.setOnClickListener(this);
        // The Douban option gets a click listener but is hidden, and onClick has no case for it,
        // so it cannot trigger a share.
        tVShareDB.setVisibility(View.GONE);

    }

    @Override
    public void onClick(View v) {
        // Sina and QQ start authorization and then share immediately without waiting for it. QZone
        // shares first and authorizes after. Both WeChat options share without an authorization
        // step.
        switch (v.getId()) {
            case R.id.tVShareWXhaoyou:
                shareContext(SHARE_MEDIA.WEIXIN);
                break;
            case R.id.tVShareWXpengyouquan:
                shareContext(SHARE_MEDIA.WEIXIN_CIRCLE);
                break;
            case R.id.tVShareXLweibo:
                SHARE_MEDIA platform = SHARE_MEDIA.SINA;
                mShareAPI.doOauthVerify(activity, platform, umAuthListener);
                shareContext(SHARE_MEDIA.SINA);
                break;
            case R.id.tVShareQQhaoyou:
                platform = SHARE_MEDIA.QQ;
                mShareAPI.doOauthVerify(activity, platform, umAuthListener);
                shareContext(SHARE_MEDIA.QQ);
                break;
            case R.id.tVShareQQKongjian:
                shareContext(SHARE_MEDIA.QZONE);
                platform = SHARE_MEDIA.QZONE;
                mShareAPI.doOauthVerify(activity, platform, umAuthListener);
                break;
            case R.id.ivCloseDialog:
                dismiss();
                break;
        }
    }

    /**
     * 分享
     */
    UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA share_media) {
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
        }
    };

    public void WeiXinShareContent(SHARE_MEDIA share_media) {

    }

    /**
     * Builds and sends one ShareAction for the given platform. The image and title are resolved
     * first, and the stored share value then decides between the two send variants.
     */
    public void shareContext(SHARE_MEDIA share_media) {

        TLog.e("goodImg" + APIServer.getImageUrl(goodImg));
        UMImage image;
        // Image choice: one specific literal value of goodImg selects the bundled ic_tj bitmap,
        // any other non-empty value is turned into a URL by APIServer.getImageUrl, and null or ""
        // falls back to the launcher icon.
        if (goodImg != null && !goodImg.equals("")) {
            if (goodImg.equals("推荐")) {
                image = new UMImage(activity, BitmapFactory.decodeResource(activity.getResources(), R.mipmap.ic_tj));
            } else {
                image = new UMImage(activity, APIServer.getImageUrl(goodImg));
            }
        } else {
            image = new UMImage(activity, BitmapFactory.decodeResource(activity.getResources(), R.mipmap.ic_launcher));
        }

        // An empty or null title is replaced by text. This overwrites the field, so later shares
        // from the same dialog keep that title.
        if (title == null || title.equals("")) {
            title = text;
        }

        // With a non-empty share value, the link is share and the image is attached. Otherwise the
        // link is url and no media is added, even though an image was built above.
        if (share != null && !share.equals("")) {
            TLog.e("shareDialog" + share);
            new ShareAction(activity).setPlatform(share_media).setCallback(umShareListener)
                    .withText(text).withTitle(title).withTargetUrl(share).withMedia(image).share();
        } else {
            TLog.e("shareContext" + url);
            new ShareAction(activity).setPlatform(share_media).setCallback(umShareListener)
                    .withText(text).withTitle(title).withTargetUrl(url).share();
        }


    }


}
