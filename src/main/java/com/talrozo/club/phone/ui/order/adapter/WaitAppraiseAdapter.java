/*
 * Lists goods waiting for a review, one row per item, showing name, a price prefixed with the yuan
 * sign and an image loaded from its server URL. Each row's button opens the review screen for that
 * row's goods. The adapter keeps the caller's list reference rather than a copy, and rows are
 * recycled through a holder stored in the view tag.
 */
package com.talrozo.club.phone.ui.order.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.talrozo.club.phone.R;
import com.talrozo.club.phone.api.APIServer;
import com.talrozo.club.phone.model.Goods;
import com.talrozo.club.phone.ui.common.widget.TGButton;
import com.talrozo.club.phone.ui.common.widget.TGTextView;
import com.talrozo.club.phone.utils.TGGT;
import com.talrozo.framework.core.imageload.ImageLoader;
import com.talrozo.framework.core.imageload.NetImageView;
import com.talrozo.framework.core.utils.TLog;

import java.util.ArrayList;

public class WaitAppraiseAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<Goods> list;

	/**
	 * The list must not be null, since getCount reads its size directly.
	 */
	public WaitAppraiseAdapter(ArrayList<Goods> arrayList, Context context) {
		this.context = context;
		this.list = arrayList;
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
		MyViewholder viewholder;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_wait_appraise,
					null);
			viewholder = new MyViewholder();
			viewholder.btnAppraise = (TGButton) convertView
					.findViewById(R.id.btnAppraise);
			viewholder.tvName = (TGTextView) convertView
					.findViewById(R.id.tvGoodsName);
			viewholder.tvMoney = (TGTextView) convertView
					.findViewById(R.id.tvPrice);
			viewholder.ivGoodImg = (NetImageView) convertView
					.findViewById(R.id.ivGoodsIcon);
			convertView.setTag(viewholder);
		} else {
			viewholder = (MyViewholder) convertView.getTag();
		}

		// A fresh listener is bound on every call, because a recycled row's button must point to
		// the goods now at this position rather than the one it showed before.
		viewholder.btnAppraise.setOnClickListener(new MyOnClickListen(list
				.get(position)));
		viewholder.tvName.setText(list.get(position).name);
		viewholder.tvMoney
				.setText("￥" + list.get(position).rebatePrice);
		TLog.e("tvMoney"+list.get(position).vprice);
		ImageLoader.getInstance().loadImage(
				APIServer.getImageUrl(list.get(position).goodsImg),
				viewholder.ivGoodImg, R.mipmap.ic_default_goods);
		return convertView;
	}

	/**
	 * Holds the goods captured when the row was bound, so a tap opens the review screen for that
	 * item.
	 */
	class MyOnClickListen implements View.OnClickListener {
		private Goods goods;

		public MyOnClickListen(Goods goods) {
			this.goods = goods;
		}

		@Override
		public void onClick(View v) {
			TGGT.gotoAppraiseGoods(context, goods);
		}

	}

	/**
	 * Its fields are looked up once when a row is inflated and reused for every later bind of that
	 * view.
	 */
	public class MyViewholder {
		private NetImageView ivGoodImg;
		private TGButton btnAppraise;
		private TGTextView tvMoney;
		private TGTextView tvName;
	}

}
