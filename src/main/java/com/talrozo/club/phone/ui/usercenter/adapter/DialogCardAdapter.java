package com.talrozo.club.phone.ui.usercenter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.talrozo.club.phone.R;
import com.talrozo.club.phone.model.IdCard;
import com.talrozo.club.phone.ui.common.widget.TGTextView;

import java.util.ArrayList;

/**
 * ID cards to choose from in IdCardDialog: name, number and a check mark on the row the ListView
 * has checked (single choice).
 */
public class DialogCardAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<IdCard> list;
    private LayoutInflater inflater;

    public DialogCardAdapter(Context context, ArrayList<IdCard> list) {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CardHolder holder;
        if (convertView == null) {
            holder = new CardHolder();
            convertView = inflater.inflate(R.layout.item_dialog_card, null);
            holder.tvName = (TGTextView) convertView.findViewById(R.id.tvName);
            holder.tvIdCard = (TGTextView) convertView.findViewById(R.id.tvIdCard);
            holder.ivCheck = (ImageView) convertView.findViewById(R.id.ivCheck);
            convertView.setTag(holder);
        } else {
            holder = (CardHolder) convertView.getTag();
        }
        IdCard idCard = list.get(position);
        holder.tvName.setText(idCard.name);
        holder.tvIdCard.setText("身份证号:" + idCard.number);
        // The ListView keeps the checked row and rebinds the rows when it changes.
        idCard.setIsCheck(parent instanceof ListView && ((ListView) parent).isItemChecked(position));
        holder.ivCheck.setVisibility(idCard.isCheck() ? View.VISIBLE : View.INVISIBLE);
        return convertView;
    }

    class CardHolder {
        private TGTextView tvName, tvIdCard;
        private ImageView ivCheck;
    }
}
