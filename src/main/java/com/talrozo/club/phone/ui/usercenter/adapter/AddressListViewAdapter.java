/*
 * Binds a list of Address records to address_manage_listview_item rows, reusing inflated rows
 * through a ViewHolder kept as the row's tag. Each row shows the consignee, the province, city,
 * district and street address joined with no separator, and the contact phone. The tag label is
 * shown when isDefault is 0. When the adapter is built with flag 0, only the row at
 * selectedPosition shows the check image. setSelectedPosition only stores the index, so rows pick
 * it up the next time getView binds them.
 */
package com.talrozo.club.phone.ui.usercenter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrozo.club.phone.R;
import com.talrozo.club.phone.model.Address;

import java.util.ArrayList;

public class AddressListViewAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<Address> mAddresses;
	private LayoutInflater inflater;
	/**
	 * -1 matches no row, so in flag 0 mode no check image appears until setSelectedPosition is
	 * called.
	 */
	private int selectedPosition = -1;
	/**
	 * Only 0 turns on the check-image handling. For any other value ivEnter is never touched here
	 * and keeps the visibility the layout gives it.
	 */
	private int flag;


	public AddressListViewAdapter(Context context, ArrayList<Address> addresses,int flag) {
		this.context = context;
		this.mAddresses = addresses;
		this.flag = flag;
		inflater = LayoutInflater.from(context);

	}

	 public void setSelectedPosition(int selectedPosition) {
		 this.selectedPosition= selectedPosition;
	 }

	@Override
	public int getCount() {
		// A null list counts as empty, which is safe only because getItem is not called when the
		// count is 0.
		return mAddresses == null ? 0 : mAddresses.size();
	}

	@Override
	public Address getItem(int position) {
		return mAddresses.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;

	}

	public class ViewHolder {
		TextView tvTag,tvConsigneeName,tvAddress,tvRecipientsNumber;
		ImageView ivEnter;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView == null){
			convertView = inflater.inflate(R.layout.address_manage_listview_item, null);
			holder =new ViewHolder();
			holder.tvTag = (TextView) convertView.findViewById(R.id.tvTag);
			holder.tvConsigneeName = (TextView)convertView.findViewById(R.id.tvConsigneeName);
			holder.tvAddress = (TextView) convertView.findViewById(R.id.tvAddress);
			holder.tvRecipientsNumber = (TextView) convertView.findViewById(R.id.tvRecipientsNumber);
			holder.ivEnter = (ImageView) convertView.findViewById(R.id.ivEnter);
			// Storing the holder on the row lets a recycled convertView skip the findViewById
			// lookups.
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}

		Address address = getItem(position);
		if(address.isDefault==0)//是否为默认地址
			holder.tvTag.setVisibility(View.VISIBLE);
		else
			holder.tvTag.setVisibility(View.GONE);

		if(flag==0){
			// Hiding first matters for recycling: a reused row that was previously the selected
			// one would otherwise keep its check. The image is then shown again only for
			// selectedPosition.
			holder.ivEnter.setVisibility(View.GONE);
			if(position==selectedPosition){
				holder.ivEnter.setVisibility(View.VISIBLE);
				holder.ivEnter.setImageDrawable(context.getResources().getDrawable(R.mipmap.ic_check_address));
			}

		}


		holder.tvConsigneeName.setText(address.consignee);
		holder.tvAddress.setText(address.province+address.city+address.district+address.address);
		holder.tvRecipientsNumber.setText(address.contactPhone);
		return convertView;
	}


}
