/*
 * Lists red envelope entries as rows, each with its height set to a fifth of the screen height.
 * The type given at construction picks the styling. Type 0 sets the available background,
 * primary-light amount colors, normal text colors and a dot icon beside the three explanation
 * lines, and hides tvIsOutData. Any other type keeps the styling the row layout was inflated with.
 * Every row then shows the use rule, the minimum order amount, the money value and the expiry
 * text.
 */
package com.talrozo.club.phone.ui.usercenter.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.talrozo.club.phone.R;
import com.talrozo.club.phone.TGConfig;
import com.talrozo.club.phone.model.RedEnvolope;
import com.talrozo.club.phone.ui.common.widget.TGTextView;
import com.talrozo.framework.core.utils.TLog;

import java.util.ArrayList;

public class RedPaychecksAdapter extends BaseAdapter {

    Context context;
    ArrayList<RedEnvolope> redEnvolopes;
    LayoutInflater inflater;
    int type;

    public RedPaychecksAdapter(Context context, int type, ArrayList<RedEnvolope> redEnvolopes) {
        this.context = context;
        this.type = type;
        this.redEnvolopes = redEnvolopes;
        // The inflater is created once here and reused for every new row.
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no rows are requested.
        return redEnvolopes == null ? 0 : redEnvolopes.size();
    }

    @Override
    public Object getItem(int i) {
        return redEnvolopes.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {

        ViewHolder holder;
        if (view == null) {
            view = inflater.inflate(R.layout.item_red_paychecks, null);
            holder = new ViewHolder();
            holder.llItem = (LinearLayout) view.findViewById(R.id.llItem);
            holder.tvRMB = (TGTextView) view.findViewById(R.id.tvRMB);
            holder.tvMoney = (TGTextView) view.findViewById(R.id.tvMoney);
            holder.tvIsOutData = (TGTextView) view.findViewById(R.id.tvIsOutData);
            holder.tvRedPage = (TGTextView) view.findViewById(R.id.tvRedPage);
            holder.tvExplain1 = (TGTextView) view.findViewById(R.id.tvExplain1);
            holder.tvExplain2 = (TGTextView) view.findViewById(R.id.tvExplain2);
            holder.tvExplain3 = (TGTextView) view.findViewById(R.id.tvExplain3);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Integer division runs first and the multiply by 1 changes nothing, so a SCREEN_HEIGHT of
        // 1920 gives rows 384 high. The height is written into the row's existing layout params
        // object.
        holder.llItem.getLayoutParams().height = TGConfig.SCREEN_HEIGHT / 5 * 1;

        RedEnvolope redEnvolope = redEnvolopes.get(position);
        // The type is fixed for the adapter's lifetime, so recycled rows always come back with the
        // same styling.
        if (type == 0) {
            holder.llItem.setBackgroundDrawable(context.getResources().getDrawable(R.mipmap.bg_paychecks_available));
            holder.tvRMB.setTextColor(context.getResources().getColor(R.color.colorPrimaryLight));
            holder.tvMoney.setTextColor(context.getResources().getColor(R.color.colorPrimaryLight));
            holder.tvIsOutData.setVisibility(View.GONE);
            holder.tvRedPage.setTextColor(context.getResources().getColor(R.color.tab_text_normal));
            holder.tvExplain1.setTextColor(context.getResources().getColor(R.color.tab_text_normal));
            holder.tvExplain2.setTextColor(context.getResources().getColor(R.color.tab_text_normal));
            holder.tvExplain3.setTextColor(context.getResources().getColor(R.color.tab_text_normal));
            Drawable drawable = context.getResources().getDrawable(R.mipmap.ic_not_out_data_dot);
            // setCompoundDrawables draws with the bounds already set on the drawable, so the
            // bounds are fixed first. The one drawable instance is then shared by all three lines.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            holder.tvExplain1.setCompoundDrawables(drawable, null, null, null);
            holder.tvExplain2.setCompoundDrawables(drawable, null, null, null);
            holder.tvExplain3.setCompoundDrawables(drawable, null, null, null);
        }

        // use_rule is shown followed directly by the fixed suffix, with no separator between them.
        holder.tvRedPage.setText(redEnvolope.use_rule + "红包");
        // goodsAmount is inserted as given into the minimum-amount sentence, with no formatting.
        holder.tvExplain1.setText("订单金额高于" + redEnvolope.goodsAmount + "元可用");
        // The money string must parse as an int. A decimal or empty value throws
        // NumberFormatException. A value of 0 is shown as given.
        if (Integer.parseInt(redEnvolope.money) != 0) {
            TLog.d("---", "redEnvolope.money--->" + redEnvolope.money);
            holder.tvMoney.setText(redEnvolope.money.toString());
        } else {
            TLog.d("---", "000");
            holder.tvMoney.setText(redEnvolope.money.toString());
        }
        // The expiry line is the data_abort string followed directly by expire_time, with no
        // separator.
        holder.tvExplain3.setText(context.getResources().getString(R.string.data_abort) + redEnvolope.expire_time);
        return view;
    }

    /**
     * Caches a row's child views so rebinding a recycled row skips the lookups.
     */
    class ViewHolder {

        LinearLayout llItem;
        TGTextView tvRMB, tvMoney, tvIsOutData, tvRedPage, tvExplain1, tvExplain2, tvExplain3;

    }

}
