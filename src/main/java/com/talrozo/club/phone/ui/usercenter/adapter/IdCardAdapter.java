/*
 * Lists saved identity documents, one row per entry with the holder's name and, after a fixed
 * label, the document number. Rows are recycled through a holder kept in the view tag.
 */
package com.talrozo.club.phone.ui.usercenter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.talrozo.club.phone.R;
import com.talrozo.club.phone.model.IdCard;
import com.talrozo.club.phone.ui.common.widget.TGTextView;

import java.util.ArrayList;

public class IdCardAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<IdCard> list;
    private LayoutInflater inflater;

    /**
     * The list must not be null: getCount reads its size directly.
     */
    public IdCardAdapter(Context context, ArrayList<IdCard> list){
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
        // The holder kept as the view's tag saves the two lookups for a recycled row.
        IdCardHolder idCardHolder;
        if (convertView == null){
            idCardHolder = new IdCardHolder();
            convertView = inflater.inflate(R.layout.item_idcard,null);
            idCardHolder.tvName = (TGTextView) convertView.findViewById(R.id.tvName);
            idCardHolder.tvIdCard = (TGTextView) convertView.findViewById(R.id.tvIdCard);
            convertView.setTag(idCardHolder);
        } else {
            idCardHolder = (IdCardHolder) convertView.getTag();
        }
        // Every row sets both texts, so nothing from a recycled row's earlier entry stays visible.
        idCardHolder.tvName.setText(list.get(position).name);
        idCardHolder.tvIdCard.setText("身份证号:" + list.get(position).number);
        return convertView;
    }

    class IdCardHolder{
        private TGTextView tvName, tvIdCard;
    }
}
