/*
 * Shows one expert's profile card from an AllDaRen record: avatar, name, article, goods and fan
 * counts, tag, description and a follow button. The constructor only stores the record, start_id
 * and the Context, and onCreate binds every view before any listener can use it. The follow button
 * flips between following and unfollowing: it calls APIUser.guanZhu or APIUser.cancleGuanZhu with
 * start_id, then restyles the button and keeps the isGuanZhu flag, the stored "isGuanZhu"
 * preference and the record's followed field in step. After a state change it posts event 37394.
 */
package com.talrozo.club.phone.ui.common.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.android.volley.VolleyError;
import com.talrozo.club.phone.R;
import com.talrozo.club.phone.api.APIServer;
import com.talrozo.club.phone.api.APIUser;
import com.talrozo.club.phone.event.EventEngine;
import com.talrozo.club.phone.event.EventObj;
import com.talrozo.club.phone.manager.UserManager;
import com.talrozo.club.phone.model.AllDaRen;
import com.talrozo.club.phone.model.DaRen;
import com.talrozo.club.phone.ui.common.widget.TGButton;
import com.talrozo.club.phone.ui.common.widget.TGTextView;
import com.talrozo.club.phone.ui.common.widget.roundimage.RoundedImageView;
import com.talrozo.club.phone.utils.TGGT;
import com.talrozo.club.phone.utils.TGSP;
import com.talrozo.club.phone.utils.TGToast;
import com.talrozo.framework.core.imageload.ImageLoader;
import com.talrozo.framework.core.network.ResponseCallback;
import com.talrozo.framework.core.utils.TLog;

import org.json.JSONObject;

public class DaRenInfoDialog extends BaseDialog {
    private RoundedImageView ivHeadInfo;//头像
    private TGButton btnGuanZhuInfo;//关注按钮
    private RelativeLayout rlCheckHome;//点击进入达人首页
    private TGTextView tvNameInfo;//名字
    private TGTextView tvValueWenZhang;//文章数
    private TGTextView tvValueGoods;//商品数
    private TGTextView tvValueFans;//粉丝数
    private TGTextView tvContentTitle;//达人标签
    private TGTextView tvContent;//达人签名
    private ImageView ivReturn;//关闭

    private DaRen daRen;//达人
    private AllDaRen allDaRen;//达人
    /**
     * Sent to both follow APIs and compared with the record's user_id to choose where the home row
     * leads.
     */
    private String start_id;//达人
    /**
     * Starts false and stays false when the record's followed field is null; the button click
     * reads it to choose between follow and unfollow.
     */
    private boolean isGuanZhu = false;//是否关注了

    private Context context;
    private Activity activity;//获取当前界面

    public DaRenInfoDialog(Activity activity,
                           AllDaRen daRen,
                           String start_id,
                           Context context) {
        super(activity);
        allDaRen = daRen;
        this.activity = activity;
        // The Context is kept separately because it supplies the button colours and is the target
        // for gotoDaRenHome.
        this.context = context;
        this.start_id = start_id;
        TLog.e("start_id" + start_id);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_daren_info);

        // A fresh, empty DaRen on every onCreate; only a successful follow writes to it.
        daRen = new DaRen();
        ivHeadInfo = (RoundedImageView) findViewById(R.id.ivHeadInfo);
        btnGuanZhuInfo = (TGButton) findViewById(R.id.btnGuanZhuInfo);
        rlCheckHome = (RelativeLayout) findViewById(R.id.rlCheckHome);
        ivReturn = (ImageView) findViewById(R.id.ivReturn);
        ivReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        tvNameInfo = (TGTextView) findViewById(R.id.tvNameInfo);
        tvValueWenZhang = (TGTextView) findViewById(R.id.tvValueWenZhang);
        tvValueGoods = (TGTextView) findViewById(R.id.tvValueGoods);
        tvValueFans = (TGTextView) findViewById(R.id.tvValueFans);
        tvContentTitle = (TGTextView) findViewById(R.id.tvContentTitle);
        tvContent = (TGTextView) findViewById(R.id.tvContent);

        //是否关注了该达人

        if (allDaRen.followed != null) {
            // Only the exact string "0" counts as not followed; any other value, such as "1",
            // shows the followed style.
            if (allDaRen.followed.equals("0")) {
                isGuanZhu = false;
                btnGuanZhuInfo.setBackgroundResource(R.drawable.bg_daren);
                btnGuanZhuInfo.setTextColor(context.getResources().getColor(R.color.green_daren));
            } else {
                isGuanZhu = true;
                btnGuanZhuInfo.setText("已关注");
                btnGuanZhuInfo.setBackgroundColor(context.getResources().getColor(R.color.black));
                btnGuanZhuInfo.setTextColor(context.getResources().getColor(R.color.white));

            }
        }
        btnGuanZhuInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logged-out users only get a toast, and no request is sent.
                if (UserManager.getInstance().isLogin()) {
                    if (!isGuanZhu) {
                        APIUser.guanZhu(start_id, null, new ResponseCallback() {
                            @Override
                            public void onSuccess(int status, String response, JSONObject data) {
                                TGToast.show("" + response);
                                btnGuanZhuInfo.setText("已关注");
                                btnGuanZhuInfo.setBackgroundColor(context.getResources().getColor(R.color.black));
                                btnGuanZhuInfo.setTextColor(context.getResources().getColor(R.color.white));
                                isGuanZhu = true;
                                // Writes the global "isGuanZhu" preference, which every expert
                                // shares; it is not keyed by start_id.
                                TGSP.putBoolean("isGuanZhu", isGuanZhu);
                                allDaRen.setFollowed("1");
                                EventObj eventObj = new EventObj(37394);
                                EventEngine.post(eventObj);
                                daRen.setFollowed("1");
                            }

                            @Override
                            public void onError(VolleyError error) {
                                TGToast.show("" + error.toString());
                            }

                        });
                    } else {
                        APIUser.cancleGuanZhu(start_id, null, new ResponseCallback() {
                            @Override
                            public void onSuccess(int status, String response, JSONObject data) {

                                // Unfollowing changes the UI and state only when status is 0; any
                                // other status leaves the button and flags as they were.
                                if (status == 0) {
                                    TGToast.show("" + response);
                                    btnGuanZhuInfo.setText("关注");
                                    isGuanZhu = false;
                                    TGSP.putBoolean("isGuanZhu", isGuanZhu);
                                    EventObj eventObj = new EventObj(37394);
                                    EventEngine.post(eventObj);
                                    // Resetting followed to "0" on the shared record keeps it in
                                    // step with isGuanZhu if the dialog is built again from the
                                    // same record.
                                    allDaRen.setFollowed("0");
                                    btnGuanZhuInfo.setBackgroundResource(R.drawable.bg_daren);
                                    btnGuanZhuInfo.setTextColor(context.getResources().getColor(R.color.green_daren));
                                }

                            }

                            @Override
                            public void onError(VolleyError error) {
                                TGToast.show("" + error.getMessage());
                            }
                        });
                    }
                } else {
                    TGToast.show("请先登录");
                }
            }
        });
        // The URL comes from APIServer.getImageHeadUrl on the stored head image value, and the
        // default goods icon is shown as the placeholder.
        ImageLoader.getInstance().
                loadImage(
                        APIServer.getImageHeadUrl(allDaRen.head_img), ivHeadInfo, R.mipmap.ic_default_goods);

        tvNameInfo.setText(allDaRen.nickname);

        rlCheckHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the shown expert is the start_id user the row opens gotoHROnline; otherwise
                // it opens that expert's home using their user_id.
                if (allDaRen.user_id.equals(start_id)) {
                    TGGT.gotoHROnline(start_id, getContext());
                } else {
                    TGGT.gotoDaRenHome(context, allDaRen.user_id);
                }
            }
        });

        // Null, "", and the literal text "null" all show "0". A number below 1 also shows "0", so
        // "-3" becomes "0", while "12" is shown exactly as received.
        if (allDaRen.article_num != null && !allDaRen.article_num.equals("") && !allDaRen.article_num.equals("null")) {
            int f = Integer.valueOf(allDaRen.article_num);
            if (f < 1) {
                tvValueWenZhang.setText("0");
            } else {
                tvValueWenZhang.setText(allDaRen.article_num);
            }
        } else {
            tvValueWenZhang.setText("0");
        }


        if (allDaRen.goods_num != null && !allDaRen.goods_num.equals("") && !allDaRen.goods_num.equals("null")) {
            int f = Integer.valueOf(allDaRen.goods_num);
            if (f < 1) {
                tvValueGoods.setText("0");
            } else {
                tvValueGoods.setText(allDaRen.goods_num);
            }
        } else {
            tvValueGoods.setText("0");
        }


        if (allDaRen.follower_user_count != null && !allDaRen.follower_user_count.equals("") && !allDaRen.follower_user_count.equals("null")) {
            int f = Integer.valueOf(allDaRen.follower_user_count);
            if (f < 1) {
                tvValueFans.setText("0");
            } else {
                tvValueFans.setText(allDaRen.follower_user_count);
            }
        } else {
            tvValueFans.setText("0");
        }


        // The tag is wrapped in hash marks, so "food" becomes "#food#"; a missing tag shows "0",
        // the same as the counts.
        if (allDaRen.tag != null && !allDaRen.tag.equals("") && !allDaRen.tag.equals("null")) {
            tvContentTitle.setText("#" + allDaRen.tag + "#");
        } else {
            tvContentTitle.setText("0");
        }


        // A missing description shows "0", the same fallback used for the counts and the tag.
        if (allDaRen.description != null && !allDaRen.description.equals("") && !allDaRen.description.equals("null")) {
            tvContent.setText(allDaRen.description);
        } else {
            tvContent.setText("0");
        }


    }

}
