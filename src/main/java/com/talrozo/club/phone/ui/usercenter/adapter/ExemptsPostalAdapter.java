/*
 * Lists RedEnvolope entries as item_red_paychecks cards, each one fifth of the screen high,
 * reusing views through a ViewHolder tag. The constructor's type sets the styling for the whole
 * list. Type 0 uses the available background, primary-light amount colours, normal text colours
 * and a dot drawable before each explanation line. Any other type only swaps in the unavailable
 * background. Every card shows memo, a fixed free-delivery line, and the data_abort string
 * followed by end_time, while the amount views and the second explanation line are hidden.
 */
package com.talrozo.club.phone.ui.usercenter.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.talrozo.club.phone.R;
import com.talrozo.club.phone.TGConfig;
import com.talrozo.club.phone.model.RedEnvolope;
import com.talrozo.club.phone.ui.common.widget.TGTextView;

import java.util.ArrayList;

public class ExemptsPostalAdapter extends BaseAdapter {

	Context context;
	LayoutInflater inflater;
	ArrayList<RedEnvolope> redEnvolopes;
	/**
	 * Fixed for the adapter's lifetime, so every row in one list gets the same styling and
	 * recycled rows never mix the two looks.
	 */
	int type;
	public ExemptsPostalAdapter(Context context,int type,ArrayList<RedEnvolope> redEnvolopes) {
		this.context = context;
		this.type = type;
		this.redEnvolopes = redEnvolopes;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return redEnvolopes==null ? 0 : redEnvolopes.size();
	}

	@Override
	public Object getItem(int position) {
		return redEnvolopes.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	class ViewHolder {
		TGTextView tvRMB, tvMoney, tvIsOutData, tvRedPage ,tvExplain1,tvExplain2,tvExplain3;
		LinearLayout llItem;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_red_paychecks, null);
			holder = new ViewHolder();
			holder.llItem = (LinearLayout) convertView.findViewById(R.id.llItem);
			holder.tvRMB = (TGTextView) convertView.findViewById(R.id.tvRMB);
			holder.tvMoney = (TGTextView) convertView.findViewById(R.id.tvMoney);
			holder.tvIsOutData = (TGTextView) convertView.findViewById(R.id.tvIsOutData);
			holder.tvRedPage = (TGTextView) convertView.findViewById(R.id.tvRedPage);
			holder.tvExplain1 = (TGTextView) convertView.findViewById(R.id.tvExplain1);
			holder.tvExplain2 = (TGTextView) convertView.findViewById(R.id.tvExplain2);
			holder.tvExplain3 = (TGTextView) convertView.findViewById(R.id.tvExplain3);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Integer division is applied first. For example, a SCREEN_HEIGHT of 1920 gives 384 and a
		// height of 1000 gives 200, and the multiplication by 1 leaves the result unchanged.
		holder .llItem.getLayoutParams().height = TGConfig.SCREEN_HEIGHT / 5 * 1;
		RedEnvolope redEnvolope = redEnvolopes.get(position);
		
		// The RMB symbol and the amount are hidden on every row, whatever the type.
		holder.tvRMB.setVisibility(View.GONE);
		holder.tvMoney.setVisibility(View.GONE);
		if(type==0){
			holder.llItem.setBackgroundDrawable(context.getResources().getDrawable(R.mipmap.bg_exempts_postal_available));
			holder.tvRMB.setTextColor(context.getResources().getColor(R.color.colorPrimaryLight));
			holder.tvMoney.setTextColor(context.getResources().getColor(R.color.colorPrimaryLight));
			holder.tvIsOutData.setVisibility(View.GONE);
			holder.tvRedPage.setTextColor(context.getResources().getColor(R.color.tab_text_normal));
			holder.tvExplain1.setTextColor(context.getResources().getColor(R.color.tab_text_normal));
			holder.tvExplain2.setTextColor(context.getResources().getColor(R.color.tab_text_normal));
			holder.tvExplain3.setTextColor(context.getResources().getColor(R.color.tab_text_normal));
			// setCompoundDrawables draws nothing useful without bounds, so the drawable is sized
			// to its minimum width and height first. One drawable instance is then shared by all
			// three lines.
			Drawable drawable = context.getResources().getDrawable(R.mipmap.ic_not_out_data_dot); 
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			holder.tvExplain1.setCompoundDrawables(drawable, null, null, null);
			holder.tvExplain2.setCompoundDrawables(drawable, null, null, null);
			holder.tvExplain3.setCompoundDrawables(drawable, null, null, null);
		}else {
			// Other types leave the text colours, tvIsOutData and the compound drawables as the
			// layout defines them.
			holder.llItem.setBackgroundDrawable(context.getResources().getDrawable(R.mipmap.bg_exempts_postal_unavailable));
		}
		
		holder.tvRedPage.setText(redEnvolope.memo);
			holder.tvExplain1.setText("使用免邮卷可享免费配送");
			holder.tvExplain2.setVisibility(View.GONE);
			// end_time is appended unchanged after the data_abort resource string.
			holder.tvExplain3.setText(context.getResources().getString(R.string.data_abort)+redEnvolope.end_time);
		return convertView;
	}

}
