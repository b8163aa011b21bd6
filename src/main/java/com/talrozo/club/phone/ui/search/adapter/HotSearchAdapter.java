/*
 * Binds the name of each Category in the caller's list to one cell. The list is held by reference,
 * so changes the caller makes to it appear after the adapter is notified.
 */
package com.talrozo.club.phone.ui.search.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.talrozo.club.phone.R;
import com.talrozo.club.phone.model.Category;
import com.talrozo.club.phone.ui.common.widget.TGTextView;

import java.util.ArrayList;

/**
 * 热门搜索词表格，每格显示一个热词的名称
 */
public class HotSearchAdapter extends BaseAdapter {

    Context context;
    LayoutInflater inflater;
    ArrayList<Category> categories;

    public HotSearchAdapter(Context context, ArrayList<Category> categories) {
        this.context = context;
        this.categories = categories;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list gives an empty grid instead of a crash.
        return categories == null ? 0 : categories.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the Category itself, typed as Object, so callers must cast it.
        return categories.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Only a new cell inflates and looks up its text view; a recycled cell reuses the holder
        // from its tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_hot_search, null);
            holder = new ViewHolder();
            holder.tvHotWord = (TGTextView) convertView.findViewById(R.id.tvHotWord);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tvHotWord.setText(categories.get(position).name);
        return convertView;
    }

    class ViewHolder {
        TGTextView tvHotWord;
    }
}
