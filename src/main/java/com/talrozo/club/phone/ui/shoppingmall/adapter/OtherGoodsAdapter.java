/*
 * Fills a list with one row per goods group: each row shows the group's name over a nested,
 * non-scrolling list of that group's goods, built by ShopMallGoodsAdapter. Rows are recycled
 * through the ViewHolder kept in the view's tag. Each bind replaces the nested adapter and the
 * item click listener, so a reused row shows and opens the goods of its new group.
 */
package com.talrozo.club.phone.ui.shoppingmall.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.talrozo.club.phone.R;
import com.talrozo.club.phone.model.OtherGoods;
import com.talrozo.club.phone.model.ShopMallGoods;
import com.talrozo.club.phone.ui.common.widget.NoScrollListView;
import com.talrozo.club.phone.ui.common.widget.TGTextView;
import com.talrozo.club.phone.utils.TGGT;

import java.util.ArrayList;

/**
 * 分类页商品分组适配器：每行一个分组，显示分组名和组内商品，点击商品进入商品详情
 */
public class OtherGoodsAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<OtherGoods> list;

    public OtherGoodsAdapter(Context context, ArrayList<OtherGoods> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows instead of failing.
        return list == null ? 0 : list.size();
    }

    @Override
    public OtherGoods getItem(int position) {
        // There is no null check here because getCount is zero for a null list, so the list view
        // never asks for a position.
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_other_goods, null);
            holder = new ViewHolder();
            holder.tvTitle = (TGTextView) convertView.findViewById(R.id.tvTitle);
            holder.lvGoods = (NoScrollListView) convertView.findViewById(R.id.lvGoods);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        OtherGoods otherGoods = getItem(position);
        holder.tvTitle.setText(otherGoods.name);
        // A null goods_list becomes an empty list, so the nested adapter and the click handler
        // both read a non-null list. The final local lets the listener below use the very list the
        // nested adapter shows.
        final ArrayList<ShopMallGoods> goodsList = otherGoods.goods_list == null ? new ArrayList<ShopMallGoods>() : otherGoods.goods_list;
        holder.lvGoods.setAdapter(new ShopMallGoodsAdapter(context, goodsList, 0));
        holder.lvGoods.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position here is the index within this group's goods, not the group row's
                // position, which it shadows.
                ShopMallGoods good = goodsList.get(position);
                TGGT.gotoGoodsDetail(context, good.goods_id, good.depot_type, null, good);
            }
        });
        return convertView;
    }

    class ViewHolder {
        TGTextView tvTitle;
        NoScrollListView lvGoods;
    }
}
