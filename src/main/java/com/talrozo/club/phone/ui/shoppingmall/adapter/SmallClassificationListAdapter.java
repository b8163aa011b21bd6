/*
 * Lists SubCategory names in a ListView, with a divider under each row except the last. loadData
 * replaces the held list, treating null as empty, and refreshes the view. getView reuses rows
 * through a tagged holder. On every bind it sets the name's top margin from the position, using
 * one dimen for the first row and another for the rest, and it sets the divider's visibility,
 * since recycled rows keep their previous values.
 */
package com.talrozo.club.phone.ui.shoppingmall.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;

import com.talrozo.club.phone.R;
import com.talrozo.club.phone.model.SubCategory;
import com.talrozo.club.phone.ui.common.widget.TGTextView;

import java.util.ArrayList;

public class SmallClassificationListAdapter extends BaseAdapter {
    Context context;
    /**
     * This public list is the one the adapter reads, so code that edits it directly must call
     * notifyDataSetChanged afterwards.
     */
    public ArrayList<SubCategory> subCategorys;

    public SmallClassificationListAdapter(Context context) {
        this.context = context;
        subCategorys = new ArrayList<>();
    }

    public void loadData(ArrayList<SubCategory> result) {
        subCategorys.clear();
        // A null result leaves the list empty, which still refreshes the view to show no rows.
        if (result != null) {
            subCategorys.addAll(result);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return subCategorys.size();
    }

    @Override
    public SubCategory getItem(int position) {
        return subCategorys.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_small_classification_list, null);
            holder = new ViewHolder();
            holder.tvSmallSort = (TGTextView) convertView.findViewById(R.id.tvSmallSort);
            holder.vDivider = convertView.findViewById(R.id.vDivider);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (position == 0) {
            // The cast requires tvSmallSort to sit in a RelativeLayout; the params are changed in
            // place, so both branches must set topMargin for recycled rows.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.tvSmallSort.getLayoutParams();
            params.topMargin = context.getResources().getDimensionPixelOffset(R.dimen.margin_special_medium);
        } else {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.tvSmallSort.getLayoutParams();
            params.topMargin = context.getResources().getDimensionPixelOffset(R.dimen.margin_special_c);
        }
        // The last row hides its divider; with a single item, position 0 is both the first and the
        // last row.
        if (position == subCategorys.size() - 1) {
            holder.vDivider.setVisibility(View.GONE);
        } else {
            holder.vDivider.setVisibility(View.VISIBLE);
        }
        SubCategory category = getItem(position);
        // Only the name is taken from the SubCategory, and getItem reads the same list that
        // getCount sizes.
        holder.tvSmallSort.setText(category.name);
        return convertView;
    }

    class ViewHolder {
        TGTextView tvSmallSort;
        View vDivider;
    }
}
