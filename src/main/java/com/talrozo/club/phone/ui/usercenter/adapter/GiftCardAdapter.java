/*
 * Lists gift cards as rows sized to a quarter of the screen height, each showing balance, card
 * number and expiry date, with a check mark on at most one selected row. The type passed at
 * construction picks the style: type 0 applies the not-overdue background and white text, and
 * other values keep the layout's own look. The selected row is set from outside through
 * setSelectedPosition.
 */
package com.talrozo.club.phone.ui.usercenter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.talrozo.club.phone.R;
import com.talrozo.club.phone.TGConfig;
import com.talrozo.club.phone.model.GiftCard;
import com.talrozo.club.phone.ui.common.widget.TGTextView;

import java.util.ArrayList;

public class GiftCardAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Context context;
    private ArrayList<GiftCard> giftCards;
    private int type;

    /**
     * Only stores the index; the caller must refresh the list, for example with
     * notifyDataSetChanged, before the check mark moves.
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    /**
     * -1 matches no position, so no row shows the check mark until one is chosen.
     */
    private int selectedPosition = -1;

    public GiftCardAdapter(final Context context, final ArrayList<GiftCard> giftCards, int type) {
        this.context = context;
        this.giftCards = giftCards;
        this.type = type;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the adapter may be built before the cards arrive.
        return giftCards == null ? 0 : giftCards.size();
    }

    @Override
    public Object getItem(int position) {
        return giftCards.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_gift_card, null);
            holder = new ViewHolder();
            holder.rlGiftCard = (RelativeLayout) convertView.findViewById(R.id.rlGiftCard);
            holder.tvMoney = (TGTextView) convertView.findViewById(R.id.tvMoney);
            holder.tvYuan = (TGTextView) convertView.findViewById(R.id.tvYuan);
            holder.tvCardNumber = (TGTextView) convertView.findViewById(R.id.tvCardNumber);
            holder.tvData = (TGTextView) convertView.findViewById(R.id.tvData);
            holder.ivCheck = (ImageView) convertView.findViewById(R.id.ivCheck);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final GiftCard giftCard = giftCards.get(position);
        // Integer division on the screen height in pixels: 1920 gives 480 for each row.
        holder.rlGiftCard.getLayoutParams().height = (TGConfig.SCREEN_HEIGHT / 4) * 1;
        // type is fixed for the adapter, so every row gets the same style; any value other than 0
        // sets nothing here and rows keep the background and colours of the inflated layout.
        if (type == 0) {
            holder.rlGiftCard.setBackgroundDrawable(context.getResources().getDrawable(R.mipmap.bg_no_overdue_gift_card));
            holder.tvMoney.setTextColor(context.getResources().getColor(R.color.colorWhite));
            holder.tvYuan.setTextColor(context.getResources().getColor(R.color.colorWhite));
            holder.tvCardNumber.setTextColor(context.getResources().getColor(R.color.colorWhite));
            holder.tvData.setTextColor(context.getResources().getColor(R.color.colorWhite));
        }

        // Both branches set visibility so a recycled row never keeps the mark of the row it showed
        // before.
        if (selectedPosition == position) {
            holder.ivCheck.setVisibility(View.VISIBLE);
        } else {
            holder.ivCheck.setVisibility(View.GONE);
        }

        holder.tvMoney.setText(giftCard.balabce);
        holder.tvCardNumber.setText(giftCard.cardNo);
        holder.tvCardNumber.setVisibility(View.VISIBLE);
        holder.tvData.setText(context.getResources().getString(R.string.valid_until) + " " + giftCard.expirationTime);

        return convertView;
    }

    class ViewHolder {
        RelativeLayout rlGiftCard;
        ImageView ivCheck;
        TGTextView tvMoney, tvYuan, tvCardNumber, tvData;
    }
}
