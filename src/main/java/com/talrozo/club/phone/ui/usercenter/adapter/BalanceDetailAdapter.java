/*
 * Lists balance history entries as item_balance rows, reusing views through a ViewHolder tag. The
 * date is shown through toString. The type string, parsed as an integer, chooses the label, the
 * sign and the colour of the amount. Type 3 is an obtain entry with a plus sign and the obtain
 * colour, and type 2 is consumption with a minus sign in the red price colour. Type 1 is
 * withdrawal or top-up, and its sign and colour depend on whether add is above or below zero.
 */
package com.talrozo.club.phone.ui.usercenter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.talrozo.club.phone.R;
import com.talrozo.club.phone.model.Balance;
import com.talrozo.club.phone.ui.common.widget.TGTextView;

import java.util.ArrayList;

public class BalanceDetailAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private ArrayList<Balance> balances;

    public BalanceDetailAdapter(ArrayList<Balance> balances, Context context) {
        this.context = context;
        this.balances = balances;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // Nothing guards against a null list here, so the list passed in must be non-null.
        return balances.size();
    }

    @Override
    public Object getItem(int i) {
        return balances.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    class ViewHolder {
        TGTextView tvData,tvConsumption, tvMoney;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            view = View.inflate(context, R.layout.item_balance, null);
            holder = new ViewHolder();
            holder.tvConsumption = (TGTextView) view.findViewById(R.id.tvConsumption);
            holder.tvData = (TGTextView) view.findViewById(R.id.tvData);
            holder.tvMoney = (TGTextView) view.findViewById(R.id.tvMoney);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        Balance balance = balances.get(i);
        holder.tvData.setText(balance.date.toString());

        // type is parsed again in each branch. A string that is not an integer throws
        // NumberFormatException out of getView.
        if (Integer.parseInt(balance.type) == 3) {
            holder.tvConsumption.setText(context.getResources().getString(R.string.obtain));
            // The sign is a literal prefix, so the text is "+" followed by add as Java prints it.
            holder.tvMoney.setText("+" + balance.add);
            holder.tvMoney.setTextColor(context.getResources().getColor(R.color.obtain_money));
        } else if ((Integer.parseInt(balance.type) == 2)) {
            holder.tvConsumption.setText(context.getResources().getString(R.string.consumption));
            // For type 2 the minus sign is prepended to add as stored, so add is read here as a
            // positive amount.
            holder.tvMoney.setText("-" + balance.add);
            holder.tvMoney.setTextColor(context.getResources().getColor(R.color.colorRedPrice));
        } else if (Integer.parseInt(balance.type) == 1 && balance.add > 0) {
            holder.tvConsumption.setText(context.getResources().getString(R.string.withdrawal_top_up));
            holder.tvMoney.setText("+" + balance.add);
            holder.tvMoney.setTextColor(context.getResources().getColor(R.color.obtain_money));
        }else if (Integer.parseInt(balance.type) == 1 && balance.add < 0) {
            holder.tvConsumption.setText(context.getResources().getString(R.string.withdrawal_top_up));
            // A negative add already carries its own minus sign, so no prefix is added, and the
            // red colour marks it as money going out.
            holder.tvMoney.setText(""+balance.add);
            holder.tvMoney.setTextColor(context.getResources().getColor(R.color.colorRedPrice));
        }
        return view;
    }
}
