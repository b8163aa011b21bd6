/*
 * Shows a list of GoodsBag records as rows with image, formatted name, price, activity badge and a
 * select button, and turns row gestures into shopping-bag actions. The owner calls setData with
 * the records and an edit flag; getView then reuses rows through ViewHolder, resets the activity
 * widgets, fills them from act_type and act_style, and attaches listeners that capture that row's
 * GoodsBag. A tap on the add icon adds one unit to the bag, a tap on the row opens the goods
 * detail, and a confirmed long press removes the goods through APIOrder. In edit mode the select
 * button flips the record's editCheck in place and reports it to the ShoppingBagCallback.
 */
package com.talrozo.club.phone.ui.shoppingbag.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.talrozo.club.phone.R;
import com.talrozo.club.phone.api.APIOrder;
import com.talrozo.club.phone.api.APIServer;
import com.talrozo.club.phone.event.EventEngine;
import com.talrozo.club.phone.event.EventObj;
import com.talrozo.club.phone.interfaces.ShoppingBagCallback;
import com.talrozo.club.phone.manager.ShoppingBagManager;
import com.talrozo.club.phone.model.GoodsBag;
import com.talrozo.club.phone.ui.common.dialog.TipsDialog;
import com.talrozo.club.phone.utils.TGCheck;
import com.talrozo.club.phone.utils.TGGT;
import com.talrozo.club.phone.utils.TGToast;
import com.talrozo.club.phone.utils.TGTouchDelegate;
import com.talrozo.framework.core.imageload.ImageLoader;
import com.talrozo.framework.core.imageload.NetImageView;
import com.talrozo.framework.core.network.ResponseCallback;

import java.util.ArrayList;

import org.json.JSONObject;

public class ShoppingBagCollectListAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	/**
	 * The adapter's own list; it is refilled only by setData, so changes to the caller's list show
	 * only after setData is called again.
	 */
	private ArrayList<GoodsBag> goodses;
	Context context;
	ShoppingBagCallback bagCallback;
	/**
	 * Shared by every row: when true the select buttons are shown and react to clicks. setData
	 * replaces it on each call.
	 */
	Boolean is_edit = false;

	/**
	 * The context inflates rows, opens goods details and shows the confirm dialog; the long-press
	 * handler casts it to Activity, so it must be one.
	 */
	public ShoppingBagCollectListAdapter(Context context, ShoppingBagCallback bagCallback) {
		this.bagCallback=bagCallback;
		this.goodses = new ArrayList<>();

		this.context = context;

		inflater = LayoutInflater.from(context);
	}

	/**
	 * Replaces all rows and the edit flag together, then redraws the list. An empty list gives
	 * zero rows.
	 */
	public void setData(final ArrayList<GoodsBag> GoodsBag, Boolean is_edit) {
		this.is_edit = is_edit;
		goodses.clear();
		goodses.addAll(GoodsBag);
		notifyDataSetChanged();

	}

	@Override
	public int getCount() {
		return goodses.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Caches a row's child views in the row's tag, so a reused row skips the findViewById lookups.
	 */
	class ViewHolder {
		ImageView ivGoodsImage;
		ImageView ivAddToBag;
		/**
		 * The add icon from the layout, captured once at inflate time so a reused row can get it
		 * back after an overseas row swapped in another image.
		 */
		Drawable addToBagIcon;
		ImageView ivOverseasLogo;
		TextView tvGoosDetails;
		TextView tvRealPrice;
		TextView tvVIPPrice;
		TextView tvSaveMoney;
		TextView tvFullReduction;
		ImageButton butSelect;
		TextView tvFullReductionContent;
		ImageView iv_GoodsActivitStyle;
		View line1, include;

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.fragment_shopping_bag_collect_list_item, null);
			viewHolder = new ViewHolder();
			viewHolder.ivGoodsImage = (ImageView) convertView.findViewById(R.id.ivGoodsImage);
			viewHolder.ivAddToBag = (ImageView) convertView.findViewById(R.id.ivAddToBag);
			viewHolder.addToBagIcon = viewHolder.ivAddToBag.getDrawable();
			viewHolder.ivOverseasLogo = (ImageView) convertView.findViewById(R.id.ivOverseasLogo);
			viewHolder.iv_GoodsActivitStyle = (ImageView) convertView.findViewById(R.id.iv_GoodsActivitStyle);
			viewHolder.tvGoosDetails = (TextView) convertView.findViewById(R.id.tvGoosDetails);
			viewHolder.tvRealPrice = (TextView) convertView.findViewById(R.id.tvRealPrice);
			viewHolder.tvSaveMoney = (TextView) convertView.findViewById(R.id.tvSaveMoney);
			viewHolder.tvVIPPrice = (TextView) convertView.findViewById(R.id.tvVIPPrice);
			viewHolder.tvFullReduction = (TextView) convertView.findViewById(R.id.tvFullReduction);
			viewHolder.tvFullReductionContent = (TextView) convertView.findViewById(R.id.tvFullReductionContent);
			viewHolder.butSelect = (ImageButton) convertView.findViewById(R.id.butSelect);
			viewHolder.line1 = convertView.findViewById(R.id.line1);
			viewHolder.include = convertView.findViewById(R.id.include);
			// Widens the tap area of the small add icon with TGTouchDelegate, using a size
			// computed from 20 and the context; this runs only once per inflated row.
			TGTouchDelegate.expandViewTouchDelegate(viewHolder.ivAddToBag, TGTouchDelegate.getfPx(20, context));
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Set on every bind, as a reused row may come from a bind that left it in any state.
		viewHolder.line1.setVisibility(View.GONE);
		final GoodsBag goods = goodses.get(position);
		// The activity badge and texts start hidden on every bind, so a recycled row never keeps
		// those of the row that used the view before.
		viewHolder.iv_GoodsActivitStyle.setVisibility(View.INVISIBLE);
		viewHolder.tvFullReduction.setVisibility(View.INVISIBLE);
		viewHolder.tvFullReductionContent.setVisibility(View.INVISIBLE);
		// The price label starts at its default text and is replaced by price_name only in the
		// act_style "1" branches.
		viewHolder.tvVIPPrice.setText("会员价:");
		// Rows with depot_type "90" show the overseas logo and a different icon on the add button,
		// and the activity switch is skipped, so their badge and texts stay hidden.
		if (goods.depot_type != null && goods.depot_type.equals("90")) {// 海外仓
			viewHolder.ivOverseasLogo.setVisibility(View.VISIBLE);
			viewHolder.ivAddToBag.setImageResource(R.mipmap.ic_goods_commit);
		} else {
			viewHolder.ivOverseasLogo.setVisibility(View.GONE);
			// Restores the icon captured at inflate; without this a row reused from a depot_type
			// "90" row would keep that row's icon.
			viewHolder.ivAddToBag.setImageDrawable(viewHolder.addToBagIcon);
			// A null or empty act_type leaves the badge and both activity texts hidden from the
			// reset above.
			if (goods.act_type != null && !goods.act_type.equals("")) {
				int type = Integer.valueOf(goods.act_type);
				// Types 1, 3, 4, 5, 7 and 8 share one pattern and differ only in their local icon;
				// 0, 2 and 6 hide the badge, and any other number leaves the reset state.
				switch (type) {
				case 0:// 无优惠活动
					viewHolder.iv_GoodsActivitStyle.setVisibility(View.INVISIBLE);
					break;
				case 1:// 特惠
					// With act_style "1" the badge comes from the server logo when act_logo is
					// set, else from the local icon, and the name, description and price_name
					// label are shown. For example act_type "5", act_style "1", act_logo empty
					// shows the full-reduction icon plus both texts.
					if (goods.act_style.equals("1")) {
						if (goods.act_logo != null && !goods.act_logo.equals("")) {
							viewHolder.iv_GoodsActivitStyle.setVisibility(View.VISIBLE);
							ImageLoader.getInstance().loadImage(APIServer.getImageUrl(goods.act_logo), (NetImageView) viewHolder.iv_GoodsActivitStyle, R.mipmap.ic_default_goods);
						} else {
							viewHolder.iv_GoodsActivitStyle.setVisibility(View.VISIBLE);
							viewHolder.iv_GoodsActivitStyle.setImageResource(R.mipmap.ic_favourable_logo);
						}
						viewHolder.tvFullReduction.setVisibility(View.VISIBLE);
						viewHolder.tvFullReductionContent.setVisibility(View.VISIBLE);
						viewHolder.tvFullReduction.setText(""+goods.act_name);
						viewHolder.tvFullReductionContent.setText(""+goods.act_description);

						if (goods.price_name != null && !goods.price_name.equals("")) {
							viewHolder.tvVIPPrice.setText(goods.price_name);
						} else {
							viewHolder.tvVIPPrice.setText("会员价:");
						}
					} else {
						// Any other act_style shows only the local icon; the description stays
						// hidden from the reset.
						viewHolder.iv_GoodsActivitStyle.setVisibility(View.VISIBLE);
						viewHolder.iv_GoodsActivitStyle.setImageResource(R.mipmap.ic_favourable_logo);
						viewHolder.tvFullReduction.setVisibility(View.INVISIBLE);
					}

					break;
				case 2:
					viewHolder.iv_GoodsActivitStyle.setVisibility(View.INVISIBLE);
					break;
				case 3:// 限时购
					if (goods.act_style.equals("1")) {
						if (goods.act_logo != null && !goods.act_logo.equals("")) {
							viewHolder.iv_GoodsActivitStyle.setVisibility(View.VISIBLE);
							ImageLoader.getInstance().loadImage(APIServer.getImageUrl(goods.act_logo), (NetImageView) viewHolder.iv_GoodsActivitStyle, R.mipmap.ic_default_goods);
						} else {
							viewHolder.iv_GoodsActivitStyle.setVisibility(View.VISIBLE);
							viewHolder.iv_GoodsActivitStyle.setImageResource(R.mipmap.ic_time_limit_logo);
						}
						viewHolder.tvFullReduction.setVisibility(View.VISIBLE);
						viewHolder.tvFullReductionContent.setVisibility(View.VISIBLE);
						viewHolder.tvFullReduction.setText(""+goods.act_name);
						viewHolder.tvFullReductionContent.setText(""+goods.act_description);

						if (goods.price_name != null && !goods.price_name.equals("")) {
							viewHolder.tvVIPPrice.setText(goods.price_name);
						} else {
							viewHolder.tvVIPPrice.setText("会员价:");
						}
					} else {
						viewHolder.iv_GoodsActivitStyle.setVisibility(View.VISIBLE);
						viewHolder.iv_GoodsActivitStyle.setImageResource(R.mipmap.ic_time_limit_logo);
						viewHolder.tvFullReduction.setVisibility(View.INVISIBLE);
					}
					break;
				case 4:// 限量抢
					if (goods.act_style.equals("1")) {
						if (goods.act_logo != null && !goods.act_logo.equals("")) {
							viewHolder.iv_GoodsActivitStyle.setVisibility(View.VISIBLE);
							ImageLoader.getInstance().loadImage(APIServer.getImageUrl(goods.act_logo), (NetImageView) viewHolder.iv_GoodsActivitStyle, R.mipmap.ic_default_goods);
						} else {
							viewHolder.iv_GoodsActivitStyle.setVisibility(View.VISIBLE);
							viewHolder.iv_GoodsActivitStyle.setImageResource(R.mipmap.ic_limited_grab_logo);
						}
						viewHolder.tvFullReduction.setVisibility(View.VISIBLE);
						viewHolder.tvFullReductionContent.setVisibility(View.VISIBLE);
						viewHolder.tvFullReduction.setText(""+goods.act_name);
						viewHolder.tvFullReductionContent.setText(""+goods.act_description);

						if (goods.price_name != null && !goods.price_name.equals("")) {
							viewHolder.tvVIPPrice.setText(goods.price_name);
						} else {
							viewHolder.tvVIPPrice.setText("会员价:");
						}
					} else {
						viewHolder.iv_GoodsActivitStyle.setVisibility(View.VISIBLE);
						viewHolder.iv_GoodsActivitStyle.setImageResource(R.mipmap.ic_limited_grab_logo);
						viewHolder.tvFullReduction.setVisibility(View.INVISIBLE);
					}
					break;
				case 5:// 满减
					if (goods.act_style.equals("1")) {
						if (goods.act_logo != null && !goods.act_logo.equals("")) {
							viewHolder.iv_GoodsActivitStyle.setVisibility(View.VISIBLE);
							ImageLoader.getInstance().loadImage(APIServer.getImageUrl(goods.act_logo), (NetImageView) viewHolder.iv_GoodsActivitStyle, R.mipmap.ic_default_goods);
						} else {
							viewHolder.iv_GoodsActivitStyle.setVisibility(View.VISIBLE);
							viewHolder.iv_GoodsActivitStyle.setImageResource(R.mipmap.ic_full_reduction_logo);
						}
						viewHolder.tvFullReduction.setVisibility(View.VISIBLE);
						viewHolder.tvFullReductionContent.setVisibility(View.VISIBLE);
						viewHolder.tvFullReduction.setText(""+goods.act_name);
						viewHolder.tvFullReductionContent.setText(""+goods.act_description);

						if (goods.price_name != null && !goods.price_name.equals("")) {
							viewHolder.tvVIPPrice.setText(goods.price_name);
						} else {
							viewHolder.tvVIPPrice.setText("会员价:");
						}
					} else {
						viewHolder.iv_GoodsActivitStyle.setVisibility(View.VISIBLE);
						viewHolder.iv_GoodsActivitStyle.setImageResource(R.mipmap.ic_full_reduction_logo);
						viewHolder.tvFullReduction.setVisibility(View.INVISIBLE);
					}
					break;
				case 6:
					viewHolder.iv_GoodsActivitStyle.setVisibility(View.INVISIBLE);
					break;
				case 7:// 满赠
					if (goods.act_style.equals("1")) {
						if (goods.act_logo != null && !goods.act_logo.equals("")) {
							viewHolder.iv_GoodsActivitStyle.setVisibility(View.VISIBLE);
							ImageLoader.getInstance().loadImage(APIServer.getImageUrl(goods.act_logo), (NetImageView) viewHolder.iv_GoodsActivitStyle, R.mipmap.ic_default_goods);
						} else {
							viewHolder.iv_GoodsActivitStyle.setVisibility(View.VISIBLE);
							viewHolder.iv_GoodsActivitStyle.setImageResource(R.mipmap.ic_full_presented_logo);
						}
						viewHolder.tvFullReduction.setVisibility(View.VISIBLE);
						viewHolder.tvFullReductionContent.setVisibility(View.VISIBLE);
						viewHolder.tvFullReduction.setText(""+goods.act_name);
						viewHolder.tvFullReductionContent.setText(""+goods.act_description);

						if (goods.price_name != null && !goods.price_name.equals("")) {
							viewHolder.tvVIPPrice.setText(goods.price_name);
						} else {
							viewHolder.tvVIPPrice.setText("会员价:");
						}
					} else {
						viewHolder.iv_GoodsActivitStyle.setVisibility(View.VISIBLE);
						viewHolder.iv_GoodsActivitStyle.setImageResource(R.mipmap.ic_full_presented_logo);
						viewHolder.tvFullReduction.setVisibility(View.INVISIBLE);
					}
					break;
					case 8:// 买赠
						if (goods.act_style.equals("1")) {
							if (goods.act_logo != null && !goods.act_logo.equals("")) {
								viewHolder.iv_GoodsActivitStyle.setVisibility(View.VISIBLE);
								ImageLoader.getInstance().loadImage(APIServer.getImageUrl(goods.act_logo), (NetImageView) viewHolder.iv_GoodsActivitStyle, R.mipmap.ic_default_goods);
							} else {
								viewHolder.iv_GoodsActivitStyle.setVisibility(View.VISIBLE);
								viewHolder.iv_GoodsActivitStyle.setImageResource(R.mipmap.ic_buy_gifts_logo);
							}
							viewHolder.tvFullReduction.setVisibility(View.VISIBLE);
							viewHolder.tvFullReductionContent.setVisibility(View.VISIBLE);
							viewHolder.tvFullReduction.setText(""+goods.act_name);
							viewHolder.tvFullReductionContent.setText(""+goods.act_description);

							if (goods.price_name != null && !goods.price_name.equals("")) {
								viewHolder.tvVIPPrice.setText(goods.price_name);
							} else {
								viewHolder.tvVIPPrice.setText("会员价:");
							}
						} else {
							viewHolder.iv_GoodsActivitStyle.setVisibility(View.VISIBLE);
							viewHolder.iv_GoodsActivitStyle.setImageResource(R.mipmap.ic_buy_gifts_logo);
							viewHolder.tvFullReduction.setVisibility(View.INVISIBLE);
						}
						break;
				// Unknown types keep the badge and texts hidden as reset above.
				default:
					break;
				}
			}
		}

		// The goods image loads through ImageLoader with the default picture used as placeholder.
		ImageLoader.getInstance().loadImage(APIServer.getImageUrl(goods.goodsImg), (NetImageView) viewHolder.ivGoodsImage, R.mipmap.ic_default_goods);
		viewHolder.tvGoosDetails.setText(formatGoodsName(goods.name));
		viewHolder.tvRealPrice.setText(goods.vPrice);
		// Draws the select button and binds its click handler for this row's record.
		setShoppingBagChecked(position, viewHolder, goods);
		// Listeners are set again on every bind so they capture this row's goods and not the one
		// the view showed before.
		viewHolder.ivAddToBag.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Taps on the add icon of depot_type "90" rows do nothing; other rows add one unit
				// of this goodsId.
				if (goods.depot_type == null || !goods.depot_type.equals("90")) {
					ShoppingBagManager.addGoodsToShoppingBag(goods.goodsId,1,context);
				}
			}
		});

		viewHolder.include.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Only a depot_type that parses to 90 passes "90" to the detail page; null or
				// empty skips the parse and opens the plain detail.
				if(goods.depot_type != null && !goods.depot_type.equals("") && Integer.parseInt(goods.depot_type) == 90)
				{
					TGGT.gotoGoodsDetail(context, goods.goodsId, "90", null, null);
				}
				else
				{
					TGGT.gotoGoodsDetail(context, goods.goodsId, null, null, null);
				}
			}
		});

		viewHolder.include.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View view) {
				// Asks for confirmation first; the removal runs only from the dialog's left
				// button.
				TGGT.gotoTips((Activity) context, context.getString(R.string.shopping_bag_del_confirm), new TipsDialog.OnLeftButtonClickListener() {

					@Override
					public void onClick() {
						// Removes this goodsId through APIOrder with "1" and a null third
						// argument.
						APIOrder.collectDelShoppingBagList("1",goods.goodsId,null, new ResponseCallback() {
							@Override
							public void onSuccess(int code, String msg, JSONObject data) {
								// On success posts event 12290 and shows the server message; the
								// list itself is not changed here, so it updates only after
								// setData is called again.
								EventEngine.post(new EventObj(12290));
								TGToast.show(msg);
							}

							@Override
							public void onError(VolleyError error) {
								// Network failures are reported through TGCheck instead of a
								// message from the server.
								TGCheck.showNotNetWork(error);
							}
						});
					}
				});
				// The long press is consumed, so the same touch does not also open the goods page.
				return true;
			}
		});
		return convertView;

	}

	/**
	 * Puts a space before each opening full-width bracket and after each closing one, so "A【B】C"
	 * becomes "A 【B】 C"; parentheses are padded the same way.
	 */
	private String formatGoodsName(String name) {
		return name.replace("【", " 【").replace("】", "】 ").replace("（", " （").replace("）", "） ");
	}

	/**
	 * Draws the button from the record, then sets a click handler that flips the record's
	 * editCheck only in edit mode.
	 */
	public void setShoppingBagChecked(final int position, final ViewHolder holder, final GoodsBag bag) {

		setSelectColor(holder, bag,position);
		holder.butSelect.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (is_edit) {
					// The tag holds editCheck as it was last drawn, so the flip follows what the
					// user sees: a tag of "1" sets "0", anything else sets "1".
					if (view.getTag().equals("1")) {
						bag.editCheck = "0";
					} else {
						bag.editCheck = "1";
					}
					// Reports the row position, new editCheck and goodsCount to the owner; the
					// record itself was already changed in place.
					bagCallback.shoppingBagCallBack(position,bag.editCheck,bag.goodsCount,null);
				}
				// Redraws right away so the button image and its tag match the new editCheck
				// before the next click.
				setSelectColor(holder, bag,position);
			}
		});
	}
	/**
	 * Shows the button only in edit mode and picks the checked image when editCheck is "1", the
	 * gray oval otherwise.
	 */
	public void setSelectColor(ViewHolder holder, GoodsBag bag,int position) {
		if (is_edit) {// 管理模式
			holder.butSelect.setVisibility(View.VISIBLE);
		} else {
			holder.butSelect.setVisibility(View.GONE);
		}

		String orderCheck = bag.orderCheck;
		// Stores the state the image shows so the click handler can read it back from the view.
		holder.butSelect.setTag(bag.editCheck);
		if (bag.editCheck.equals("1")) {
			holder.butSelect.setImageResource(R.mipmap.ic_select_all_checked);
		} else {
			holder.butSelect.setImageResource(R.drawable.bg_button_round_corner_oval_gray);
		}
	}

}
