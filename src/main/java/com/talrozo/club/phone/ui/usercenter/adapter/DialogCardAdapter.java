package com.talrozo.club.phone.ui.usercenter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import com.talrozo.club.phone.R;
import com.talrozo.club.phone.model.IdCard;

import java.util.ArrayList;

/**
 * ID cards to choose from in IdCardDialog: name and number in a checkable row, so the ListView's
 * single choice shows as a check mark.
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
            holder.tvCard = (CheckedTextView) convertView.findViewById(R.id.tvCard);
            convertView.setTag(holder);
        } else {
            holder = (CardHolder) convertView.getTag();
        }
        IdCard idCard = list.get(position);
        holder.tvCard.setText(idCard.name + "\n身份证号:" + idCard.number);
        return convertView;
    }

    class CardHolder {
        private CheckedTextView tvCard;
    }
}
