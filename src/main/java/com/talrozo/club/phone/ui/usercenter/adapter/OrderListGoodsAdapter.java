/*
 * Shows goods entries as rows with an image, a spaced-out name, a color, a rebate price and a
 * count, and reuses rows through a holder kept in each view's tag. The adapter owns its own list,
 * which loadData fills by copying the given entries before it asks the list view to redraw.
 */
package com.talrozo.club.phone.ui.usercenter.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talrozo.club.phone.R;
import com.talrozo.club.phone.api.APIServer;
import com.talrozo.club.phone.model.Goods;
import com.talrozo.framework.core.imageload.ImageLoader;
import com.talrozo.framework.core.imageload.NetImageView;

import java.util.ArrayList;

public class OrderListGoodsAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Created once and only ever cleared and refilled, so the field itself is never reassigned.
	 */
	private ArrayList<Goods> goods = new ArrayList<>();

	public OrderListGoodsAdapter(Context context) {
		this.context = context;
	}

	/**
	 * Replaces the list's contents rather than the list, so later changes to the caller's list do
	 * not show here; passing null makes addAll throw.
	 */
	public void loadData(ArrayList<Goods> goods) {
		this.goods.clear();
		this.goods.addAll(goods);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return goods == null ? 0 : goods.size();
	}

	@Override
	public Goods getItem(int position) {
		return goods.get(position);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		ViewHolder holder;
		if (view == null) {
			view = View.inflate(context, R.layout.item_order_list_goods, null);
			holder = new ViewHolder();

			holder.ivGoodsIcon = (NetImageView) view.findViewById(R.id.ivGoodsIcon);
			holder.tvGoodsName = (TextView) view.findViewById(R.id.tvGoodsName);
			holder.tvGoodsSort = (TextView) view.findViewById(R.id.tvGoodsSort);
			holder.tvPrice = (TextView) view.findViewById(R.id.tvPrice);
			holder.tvCount = (TextView) view.findViewById(R.id.tvCount);

			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		Goods goods = getItem(i);
		// The image URL is built from goodsImg by APIServer and passed to the loader with the
		// default goods icon resource.
		ImageLoader.getInstance().loadImage(APIServer.getImageUrl(goods.goodsImg), holder.ivGoodsIcon, R.mipmap.ic_default_goods);
		holder.tvGoodsName.setText(formatGoodsName(goods.name));

		holder.tvGoodsSort.setText(context.getString(R.string.lable_sort, goods.color));
		holder.tvPrice.setText(context.getString(R.string.format_money_rmb, goods.rebatePrice));
		holder.tvCount.setText(context.getString(R.string.lable_count, goods.goodsCount));

		return view;
	}

	/**
	 * Adds spaces outside full-width brackets and parentheses, so "A【B】C" becomes "A 【B】 C" and
	 * "A（B）C" becomes "A （B） C". A null name throws NullPointerException.
	 */
	private String formatGoodsName(String name) {
		return name.replace("【", " 【").replace("】", "】 ").replace("（", " （").replace("）", "） ");
	}

	private class ViewHolder {
		NetImageView ivGoodsIcon;
		TextView tvGoodsName;
		TextView tvGoodsSort;
		TextView tvPrice;
		TextView tvCount;
	}
}
