/*
 * Supplies a list view with one row per entry of the int array given to the constructor, switching
 * between two row layouts by position parity. getView inflates a layout only when no recycled view
 * is passed, caches four child views in a ViewHolder kept as the view's tag, logs the entry for
 * the position and then calls setButtonMore with that holder.
 */
package com.talrozo.club.phone.ui.shoppingmall.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.talrozo.club.phone.R;
import com.talrozo.club.phone.ui.common.widget.TGTextView;
import com.talrozo.club.phone.utils.TGToast;
import com.talrozo.framework.core.utils.TLog;

public class CerealChildListAdapter extends BaseAdapter {
    Context context;
    /**
     * Only its length and entries are read: the length sets the row count, and each entry is only
     * logged in getView.
     */
    private int[] images;
    LayoutInflater inflater;
    /**
     * Reassigned on every getView call, so it refers to the holder of the row being bound only
     * during that call.
     */
    ViewHolder holder;
    public CerealChildListAdapter(Context context,  int[] imgs) {
        this.context = context;
        this.images = imgs;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return images.length;
    }

    @Override
    public Object getItem(int position) {
        // Returns the boxed position itself, not the array entry at it.
        return position;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Stays in 0 to 1 as the adapter contract needs: position 4 gives 0 and position 5 gives
        // 1.
        return position % 2;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Even positions inflate the single-goods layout and odd positions the content layout.
            // Each is reported as its own view type, so a recycled convertView carries the same
            // layout.
            if (position % 2 == 0) {
                convertView = inflater.inflate(R.layout.fragment_tg_cereal_list_item_one, null);
            } else {
                convertView = inflater.inflate(R.layout.fragment_tg_cereal_list_item_content, null);
            }
            holder = new ViewHolder();
            // The same four ids are looked up in either layout; an id that a layout lacks leaves
            // its field null.
            holder.tvGoosDetails = (TGTextView) convertView.findViewById(R.id.tvGoosDetails);
            holder.tvRealPrice = (TGTextView) convertView.findViewById(R.id.tvRealPrice);
            holder.tvSaveMoney = (TGTextView) convertView.findViewById(R.id.tvSaveMoney);
            holder.ivGoodsImage = (ImageView) convertView.findViewById(R.id.ivGoodsImage);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        TLog.i("position:" +images[position]);
        setButtonMore(holder);
        return convertView;
    }
    public void setButtonMore(ViewHolder holder) {

    }

    /**
     * Looks up the four goods views of the passed view without setting them; its one effect is a
     * click listener that shows a fixed toast.
     */
    public void setLinearResult(View view) {
        ImageView ivGoodsImage = (ImageView) view.findViewById(R.id.ivGoodsImage);

        TGTextView tvGoosDetails = (TGTextView) view.findViewById(R.id.tvGoosDetails);

        TGTextView tvRealPrice = (TGTextView) view.findViewById(R.id.tvRealPrice);

        TGTextView tvSaveMoney = (TGTextView) view.findViewById(R.id.tvSaveMoney);


        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TGToast.show("商品信息");
            }
        });
    }

    class ViewHolder {
        TGTextView tvGoosDetails;
        TGTextView tvRealPrice;
        TGTextView tvSaveMoney;
        ImageView ivGoodsImage;
    }
}
