/*
 * Binds a list of orders to list rows, one row per order, and reuses inflated rows through a
 * ViewHolder kept in each view's tag. For each row it shows the order number and a status label
 * chosen by the order type. It also sums five amount strings into a two-decimal total and fills a
 * goods container with one inflated item per goods entry. The two buttons go to
 * MyOrderManage.configOrderButton along with the request tag stored at construction. Tapping the
 * order number or a goods item opens the matching detail screen through TGGT.
 */
package com.talrozo.club.phone.ui.usercenter.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrozo.club.phone.R;
import com.talrozo.club.phone.manager.MyOrderManage;
import com.talrozo.club.phone.model.Goods;
import com.talrozo.club.phone.model.Order;
import com.talrozo.club.phone.ui.common.widget.OrderGoodsItem;
import com.talrozo.club.phone.utils.TGGT;
import com.talrozo.framework.core.utils.TLog;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class OrderListAdapter extends BaseAdapter {

	/**
	 * The caller's list is kept by reference, not copied.
	 */
	private ArrayList<Order> orders;
	private Activity context;
	private String httpTag = "";

	public OrderListAdapter(Activity context, ArrayList<Order> orders,
			String httpTag) {
		this.context = context;
		this.orders = orders;
		this.httpTag = httpTag;
		TLog.e("OrderListAdapter--" + orders);
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list view never asks for a row and getItem is not
		// reached.
		return orders == null ? 0 : orders.size();
	}

	@Override
	public Order getItem(int position) {
		return orders.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A recycled row already carries its holder in its tag, so the findViewById lookups run
		// only when a row is first inflated.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_order_list, null);
			holder = new ViewHolder();
			holder.tvOrderID = (TextView) convertView
					.findViewById(R.id.tvOrderID);
			holder.tvOrderStatus = (TextView) convertView
					.findViewById(R.id.tvOrderStatus);
			holder.llGoods = (LinearLayout) convertView
					.findViewById(R.id.llGoods);
			holder.tvOrderPrice = (TextView) convertView
					.findViewById(R.id.tvOrderPrice);
			holder.btLeft = (Button) convertView.findViewById(R.id.btLbeft);
			holder.btRight = (Button) convertView.findViewById(R.id.btRight);

			holder.lin = (View) convertView.findViewById(R.id.lin);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final Order order = getItem(position);

		holder.tvOrderID.setText(context.getString(R.string.lable_order_num,
				order.orderSn));
		// Types with no mapping, such as 2, show an empty status.
		holder.tvOrderStatus.setText(getOrderTypeName(order.type));

		DecimalFormat df = new DecimalFormat("#.##");
		// The pattern is replaced by "0.00", so every total shows exactly two decimals: a sum of 3
		// shows "3.00".
		df.applyPattern("0.00");
		// The total is set only when all five amount strings are non-null and non-empty. Otherwise
		// the text is cleared. Each string is parsed as a double, so non-numeric
		// text throws NumberFormatException. Example: 10 + 2.5 + 0 + 0 + 1 shows "13.50".
		if ((order.moneyPaid != null && !order.moneyPaid.equals("") && (order.paid != null && !order.paid.equals("") && (order.redEnvelope != null && !order.redEnvelope.equals("") && (order.giftCard != null && !order.giftCard.equals("") && (order.balance != null && !order.balance
				.equals("")))))))
			holder.tvOrderPrice.setText(context.getString(
					R.string.format_money_rmb,

					df.format(Double.parseDouble(order.moneyPaid)
							+ Double.parseDouble(order.paid)
							+ Double.parseDouble(order.redEnvelope)
							+ Double.parseDouble(order.giftCard)
							+ Double.parseDouble(order.balance))));
		else
			holder.tvOrderPrice.setText("");

		// The goods container is rebuilt on every bind, so a recycled row does not keep the items
		// of the order it showed before.
		configGoods(holder.llGoods, order.goods);
		// The listener is replaced on each bind, so a recycled row opens the order it now shows.
		gotoOrderDetail(holder, order);
		MyOrderManage.configOrderButton(context, httpTag, order, null,
				holder.btLeft, holder.btRight, "");

		return convertView;
	}

	/**
	 * Only the order number text reacts to taps; the listener captures this order and passes both
	 * its id and the object itself.
	 */
	public void gotoOrderDetail(ViewHolder holder, final Order order) {
		holder.tvOrderID.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TGGT.gotoMyOrderDetail(context, order.id, order);
			}
		});
	}

	/**
	 * Codes 1, 3, 4, 5, 6, 7 and 8 each map to their own string resource. Any other code, such as
	 * 0 or 2, returns the empty string.
	 */
	private String getOrderTypeName(int type) {
		String str = "";
		switch (type) {
		case 1:
			str = context.getString(R.string.desc_wait_payment);
			break;

		case 3:
			str = context.getString(R.string.desc_wait_take);
			break;
		case 4:
			str = context.getString(R.string.desc_wait_evaluate);
			break;
		case 5:
			str = context.getString(R.string.desc_sales_return);
			break;
		case 6:
			str = context.getString(R.string.desc_sales_cancle);
			break;
		case 7:
			str = context.getString(R.string.desc_sales_finish);
			break;
		case 8:
			str = context.getString(R.string.desc_wait_sale);
			break;
		}
		return str;
	}

	/**
	 * 根据订单显示不同的购买物品
	 */
	private void configGoods(LinearLayout llGoods, ArrayList<Goods> goods) {
		TLog.e("configGoods" + goods);
		llGoods.removeAllViews();
		// A null goods list throws NullPointerException here; an empty one leaves the container
		// with no children.
		int count = goods.size();
		for (int i = 0; i < count; i++) {
			OrderGoodsItem view = (OrderGoodsItem) View.inflate(context,
					R.layout.item_order_list_goods, null);
			RelativeLayout rlAct = (RelativeLayout) view
					.findViewById(R.id.rlAct);
			// The rlAct section of every goods item is hidden in this list.
			rlAct.setVisibility(View.GONE);
			view.loadData(goods.get(i));
			// Each item gets its own listener holding its own goods entry, so taps are not shared
			// across items.
			view.setOnClickListener(new MyOnclick(goods.get(i)));
			llGoods.addView(view);
		}
	}

	/**
	 * Opens the detail screen of the goods it was built with, passing its goodsId, its depot_type
	 * and the goods object.
	 */
	class MyOnclick implements View.OnClickListener {

		Goods goods;

		public MyOnclick(Goods goods) {
			this.goods = goods;
		}

		@Override
		public void onClick(View arg0) {
			TLog.e("goods.goodsId" + goods.goodsId);
			TGGT.gotoGoodsDetail(context, goods.goodsId,
					goods.depot_type, goods, null);
		}

	}

	/**
	 * Returns the order's goodsAmount string as is, whatever the type.
	 */
	private String getOrderPrice(Order order) {
		if (order.type == 1 || order.type == 6)
			return order.goodsAmount;
		else
			return order.goodsAmount;
	}

	/**
	 * Caches a row's child views so rebinding a recycled row skips the lookups.
	 */
	private class ViewHolder {
		TextView tvOrderID;
		TextView tvOrderStatus;
		LinearLayout llGoods;
		TextView tvOrderPrice;
		Button btLeft, btRight;
		View lin;
	}
}
