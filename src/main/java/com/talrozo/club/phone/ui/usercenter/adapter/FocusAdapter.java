/*
 * Shows a list of followed users, each row with avatar, nickname, a line of article and goods
 * counts, and a follow check box. Every row starts checked. Unchecking it records the user in a
 * set kept by the adapter, shows the plain follow label and sends an unfollow request. Checking it
 * again removes the user from the set and sends a follow request. Both requests share one callback
 * that, on code 0, shows the server's message and posts a follow-change event. Tapping elsewhere
 * on the row opens that user's home page.
 */
package com.talrozo.club.phone.ui.usercenter.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import com.android.volley.VolleyError;
import com.talrozo.club.phone.R;
import com.talrozo.club.phone.api.APIServer;
import com.talrozo.club.phone.api.APIUser;
import com.talrozo.club.phone.event.EventEngine;
import com.talrozo.club.phone.event.EventObj;
import com.talrozo.club.phone.model.AllDaRen;
import com.talrozo.club.phone.ui.common.widget.TGTextView;
import com.talrozo.club.phone.utils.TGGT;
import com.talrozo.club.phone.utils.TGSP;
import com.talrozo.club.phone.utils.TGToast;
import com.talrozo.framework.core.imageload.ImageLoader;
import com.talrozo.framework.core.imageload.NetImageView;
import com.talrozo.framework.core.network.ResponseCallback;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;

public class FocusAdapter extends BaseAdapter {
    List<AllDaRen> allDaRens;
    Context context;
    /**
     * Users unfollowed through this adapter since it was built; membership follows AllDaRen's
     * equals and hashCode, and a user not in the set is drawn as followed.
     */
    Set<AllDaRen> unfollowed = new HashSet<AllDaRen>();

    /**
     * The list is held as the same object, so later changes to it show only after the adapter is
     * told the data changed.
     */
    public FocusAdapter(List<AllDaRen> allDaRens, Context context) {
        this.allDaRens = allDaRens;
        this.context = context;
    }

    @Override
    public int getCount() {
        return allDaRens.size();
    }

    @Override
    public Object getItem(int position) {
        return allDaRens.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // The holder stored as the row's tag saves the four view lookups when a recycled row comes
        // back.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_focus, null);
            viewHolder = new ViewHolder();
            viewHolder.ivIcon = (NetImageView) convertView.findViewById(R.id.ivIcon);
            viewHolder.tvName = (TGTextView) convertView.findViewById(R.id.tvName);
            viewHolder.tvContent = (TGTextView) convertView.findViewById(R.id.tvContent);
            viewHolder.btFocus = (CheckBox) convertView.findViewById(R.id.btFocus);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final AllDaRen allDaRen = allDaRens.get(position);
        ImageLoader.getInstance().loadImage(APIServer.getImageHeadUrl(allDaRen.head_img),
                viewHolder.ivIcon, R.mipmap.ic_default_tx);
        viewHolder.tvName.setText(allDaRen.nickname);
        // A missing count is shown as 0: with article_num 3 and goods_num null the text reads
        // 3篇文章，0个商品推荐.
        if (allDaRen.article_num != null && allDaRen.goods_num != null) {
            viewHolder.tvContent.setText(allDaRen.article_num+"篇文章，"+allDaRen.goods_num+"个商品推荐");
        } else if (allDaRen.article_num == null && allDaRen.goods_num != null) {
            viewHolder.tvContent.setText("0篇文章，"+allDaRen.goods_num+"个商品推荐");
        } else if (allDaRen.article_num != null && allDaRen.goods_num == null) {
            viewHolder.tvContent.setText(allDaRen.article_num+"篇文章，0个商品推荐");
        } else {
            viewHolder.tvContent.setText("0篇文章，0个商品推荐");
        }
        // The box and its text are restored from the rows unfollowed so far, so a toggle survives
        // view reuse and redraws.
        boolean followed = !unfollowed.contains(allDaRen);
        viewHolder.btFocus.setChecked(followed);
        viewHolder.btFocus.setText(followed ? "已关注" : "关注");
        final ViewHolder holder = viewHolder;
        // The listener is set again on each bind so a recycled box acts for the row now shown, not
        // for the one it was first made for.
        viewHolder.btFocus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A CheckBox flips its checked state before its click listener runs, so unchecked
                // here means the user just tapped to unfollow. The label changes at once, before
                // the server replies, and the single isGuanZhu flag keeps only the latest action
                // across all rows.
                if (!holder.btFocus.isChecked()) {
                    holder.btFocus.setText("关注");
                    unfollowed.add(allDaRen);
                    TGSP.putBoolean("isGuanZhu",false);
                    APIUser.cancleGuanZhu(allDaRen.user_id,null, responseCallback);
                } else {
                    holder.btFocus.setText("已关注");
                    unfollowed.remove(allDaRen);
                    TGSP.putBoolean("isGuanZhu",true);
                    APIUser.guanZhu(allDaRen.user_id,null, responseCallback);
                }
            }
        });
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TGGT.gotoDaRenHome(context,allDaRen.user_id);
            }
        });

        return convertView;
    }


    public class ViewHolder {
        NetImageView ivIcon;
        TGTextView tvName;
        TGTextView tvContent;
        CheckBox btFocus;
    }

    /**
     * Shared by follow and unfollow requests alike, so it reacts the same way whichever one
     * finished.
     */
    ResponseCallback responseCallback = new ResponseCallback() {
        @Override
        public void onSuccess(int code, String message, JSONObject jsonObject) {
            if (code == 0) {
                TGToast.show(message);
                // event id for a follow state change
                EventObj eventObj = new EventObj(37394);
                EventEngine.post(eventObj);
            }
        }

        @Override
        public void onError(VolleyError volleyError) {

        }
    };
}
