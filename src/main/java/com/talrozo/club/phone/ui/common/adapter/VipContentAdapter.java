/*
 * Lists one VipContent in a ListView. Row 0 is a heading that shows cName, and every other row
 * shows the details entry at that position next to the matching entry of number. Rows reuse
 * inflated views through a ViewHolder stored as each view's tag.
 */
package com.talrozo.club.phone.ui.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.talrozo.club.phone.R;
import com.talrozo.club.phone.model.VipContent;
import com.talrozo.club.phone.ui.common.widget.TGTextView;

public class VipContentAdapter extends BaseAdapter {

	VipContent vipContent;
	LayoutInflater inflater;
	Context context;
	
	public VipContentAdapter(VipContent vipContent,Context context) {
		this.vipContent = vipContent;
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// The row count follows details, so number must hold at least as many entries as details
		// for getView to read it.
		return vipContent != null ? vipContent.details.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return vipContent.details.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	
	/**
	 * Caches the three text views of one row, so a recycled view skips findViewById.
	 */
	class ViewHolder {
		TGTextView tvTitle;
		TGTextView tvNumber;
		TGTextView tvContent;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
        if (convertView == null) {
        	convertView = inflater.inflate(R.layout.item_becom_vip, null);
        	holder = new ViewHolder();
        	holder.tvTitle = (TGTextView) convertView.findViewById(R.id.tvTitle);
        	holder.tvNumber = (TGTextView) convertView.findViewById(R.id.tvNumber);
        	holder.tvContent = (TGTextView) convertView.findViewById(R.id.tvContent);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Row 0 sets the title and clears tvNumber and tvContent left from the row last bound to
        // this view.
        if(position == 0) {
        	holder.tvTitle.setVisibility(View.VISIBLE);
        	holder.tvTitle.setText(vipContent.cName);
        	holder.tvNumber.setText("");
        	holder.tvContent.setText("");
        } else {
        	// A recycled row-0 view that reaches here loses its title; row 0 sets it back to
        	// visible.
        	holder.tvTitle.setVisibility(View.GONE);
        	holder.tvContent.setText(vipContent.details.get(position));
        	// A count of 0 shows "*"; any other count is shown as its digits, so 3 becomes "3".
        	if(vipContent.number.get(position) == 0) {
        		holder.tvNumber.setText("*");
        	} else {
        		holder.tvNumber.setText(String.valueOf(vipContent.number.get(position)));
        	}
        }
		return convertView;
	}

}
