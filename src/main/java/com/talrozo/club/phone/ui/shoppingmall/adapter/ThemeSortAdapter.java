/*
 * Feeds a grid from four parallel arrays, where each index gives an image resource id, a name, a
 * VIP price and a saving text. getCount takes its size from the image array alone, so the other
 * three arrays need at least that many entries or getView throws for the later positions. getView
 * inflates one item layout, keeps its four child views in a ViewHold stored as the view's tag, and
 * reuses them when the grid hands back a recycled view.
 */
package com.talrozo.club.phone.ui.shoppingmall.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrozo.club.phone.R;

public class ThemeSortAdapter extends BaseAdapter{
	
	int[] pic;
	String[] names;
	String[] VIPPrice;
	String[] SaveMoney;
	LayoutInflater inflater;
	Context context;
	public ThemeSortAdapter(Context context,int[] pic, String[] names,String[] VIPPrice,String[] SaveMoney ) {
		this.context = context;
		this.pic = pic;
		this.names = names;
		this.VIPPrice = VIPPrice;
		this.SaveMoney = SaveMoney;
		inflater = LayoutInflater.from(context);
		
	}
	@Override
	public int getCount() {
		return pic.length;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHold viewHold;
		// Only a new view is inflated and searched. A recycled convertView already carries its
		// ViewHold in the tag set below, so every view is written fresh for the current position.
		if(convertView==null){
			convertView = inflater.inflate(R.layout.item_gridview_theme_sort, null);
			viewHold = new ViewHold();
			viewHold.ivGoodsImage = (ImageView) convertView.findViewById(R.id.ivGoodsImage);
			viewHold.tvGoosDetails = (TextView) convertView.findViewById(R.id.tvGoosDetails);
			viewHold.tvRealPrice = (TextView) convertView.findViewById(R.id.tvRealPrice);
			viewHold.tvSaveMoney = (TextView) convertView.findViewById(R.id.tvSaveMoney);
			convertView.setTag(viewHold);
		}else{
			viewHold = (ViewHold) convertView.getTag();
		}
			viewHold.ivGoodsImage.setImageResource(pic[position]);
			viewHold.tvGoosDetails.setText(names[position]);
			viewHold.tvRealPrice.setText(VIPPrice[position]);
			viewHold.tvSaveMoney.setText(SaveMoney[position]);
		
		return convertView;
	}
	public class ViewHold{
		ImageView ivGoodsImage;
		TextView tvGoosDetails;
		TextView tvRealPrice;
		TextView tvSaveMoney;
	}

}
