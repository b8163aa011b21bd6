/*
 * Shows a list of string keys as sort options and highlights the single row whose text equals key.
 * A highlighted row gets red text, a visible right-hand icon and a red divider line; every other
 * row gets dark text, no icon and a grey line. Key defaults to an empty string, so with the
 * two-argument constructor no row is highlighted unless an entry is itself empty.
 */
package com.talrozo.club.phone.ui.search.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.talrozo.club.phone.R;
import com.talrozo.club.phone.ui.common.widget.TGTextView;

import java.util.ArrayList;

public class SortAdapter extends BaseAdapter {

    Context context;
    LayoutInflater inflater;
    ArrayList<String> keys;
    String key = "";

    public SortAdapter(ArrayList<String> keys, Context context) {
        this.keys = keys;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public SortAdapter(ArrayList<String> keys, String key, Context context) {
        this.keys = keys;
        this.key = key;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null keys list reports zero rows, so the list never calls getView or getItem on it.
        return keys == null ? 0 : keys.size();
    }

    @Override
    public Object getItem(int position) {
        return keys.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_sort, null);
            holder = new ViewHolder();
            holder.tvSort = (TGTextView) convertView.findViewById(R.id.tvSort);
            holder.ivRight = (ImageView) convertView.findViewById(R.id.ivRight);
            holder.vLine = convertView.findViewById(R.id.vLine);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        String txt = keys.get(position);
        holder.tvSort.setText(txt);
        // Comparing with equals means a null entry in keys throws here. For example, keys
        // ["Price", "Sales"] with key "Sales" highlights only row 1. Both branches set all three
        // views, so a recycled highlighted row is reset.
        if (txt.equals(key)) {
            holder.tvSort.setTextColor(context.getResources().getColor(R.color.tab_red_color));
            holder.ivRight.setVisibility(View.VISIBLE);
            holder.vLine.setBackgroundColor(context.getResources().getColor(R.color.tab_red_color));
        } else {
            holder.tvSort.setTextColor(context.getResources().getColor(R.color.color_1A1A1A));
            holder.ivRight.setVisibility(View.GONE);
            holder.vLine.setBackgroundColor(context.getResources().getColor(R.color.color_e2e2e2));}

        return convertView;
    }

    class ViewHolder {
        TGTextView tvSort;
        ImageView ivRight;
        View vLine;
    }
}
