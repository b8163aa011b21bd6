/*
 * Feeds a grid of review photos from a list of path strings, in one of two modes chosen at
 * construction. In publish mode each path is read as a local file and decoded into a small
 * thumbnail, tapping it opens a preview at its index, and while fewer than eight photos are held a
 * trailing add slot with a camera icon is appended. In detail mode each path is turned into a
 * server image URL and handed to the shared image loader. The hasAdd flag is recomputed inside
 * getCount, and getItem reads it after calling getCount, so the slot depends only on mode and
 * size.
 */
package com.talrozo.club.phone.ui.order.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.talrozo.club.phone.R;
import com.talrozo.club.phone.TGApplication;
import com.talrozo.club.phone.api.APIServer;
import com.talrozo.club.phone.utils.TGGT;
import com.talrozo.framework.core.imageload.NetImageView;
import com.talrozo.framework.core.utils.TLog;
import com.talrozo.framework.core.utils.bitmap.BitmapDecoder;
import com.talrozo.framework.core.utils.bitmap.BitmapSize;
import com.umeng.socialize.utils.Log;

import java.util.ArrayList;

public class AppraiseImageAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<String> paths;
	private int type;
	/**
	 * Once the publish grid holds this many paths it stops offering the add slot.
	 */
	public static final int MAX_IMG_NUM = 8;
	public boolean hasAdd = true;
	public static final int TYPE_DETAIL = 1;
	public static final int TYPE_PUBLISH = 2;

	public AppraiseImageAdapter(Context context,int type) {
		this.context = context;
		paths = new ArrayList<String>();
		this.type = type;
	}

	/**
	 * Copies the given paths into the adapter's own list, so later changes to the caller's list do
	 * not reach the grid until it is reloaded.
	 */
	public void loadData(ArrayList<String> paths) {
		this.paths.clear();
		this.paths.addAll(paths);
		TLog.e("count"+paths.size());
		notifyDataSetChanged();
	}

	public void setHasAdd(boolean hasAdd) {
		this.hasAdd = hasAdd;
	}

	@Override
	public int getCount() {
		// Example: publish mode with 3 paths gives 4 cells with the last as add slot, with 8 paths
		// gives 8 cells, and detail mode with 3 paths gives 3.
		int count = paths.size();
		// Only the publishing grid has the extra add slot.
		if (type == TYPE_PUBLISH && count < MAX_IMG_NUM)
			hasAdd = true;
		else
			hasAdd = false;
		if (hasAdd) {
			TLog.e("if"+hasAdd);
			count++;
		}
		return count;
	}

	@Override
	public String getItem(int position) {
		// The getCount call in this log also refreshes hasAdd before the check below reads it.
		Log.e("getCount()=="+getCount()+","+position);
		if (hasAdd) {
			// With 3 paths the count is 4, so position 3 is the add slot and returns null.
			if (position == getCount() - 1)
				return null;
			else
				return paths.get(position);
		} else {
			return paths.get(position);
		}
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_appraise_image,
					null);
			holder = new ViewHolder();
			holder.ivGoodsImage = (NetImageView) convertView.findViewById(R.id.ivGoodsImage);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		switch (type) {
		case TYPE_PUBLISH:
			// A null item is the add slot: it shows the camera icon and drops any click
			// listener the recycled view last had.
			if (getItem(position) == null) {// 添加预留位
				holder.ivGoodsImage
						.setImageResource(R.mipmap.ic_grid_camera);
				holder.ivGoodsImage
				.setImageResource(R.mipmap.ic_grid_camera);
				holder.ivGoodsImage.setOnClickListener(null);
				holder.ivGoodsImage.setClickable(false);
			} else {
				// The thumbnail target is 64 dp per side in pixels, so a density of 2.0 gives 128
				// by 128; RGB_565 keeps 2 bytes per pixel with no alpha.
				BitmapSize size = new BitmapSize();
				size.setWidth((int) (64 * TGApplication.getAppInstance().getResources()
						.getDisplayMetrics().density));
				size.setHeight((int) (64 * TGApplication.getAppInstance().getResources()
						.getDisplayMetrics().density));
				Bitmap bitmap = BitmapDecoder.decodeSampledBitmapFromFile(
						getItem(position), size, Bitmap.Config.RGB_565);
				if (bitmap != null) {
					holder.ivGoodsImage.setImageBitmap(bitmap);
				} else {
					holder.ivGoodsImage
							.setImageResource(R.mipmap.ic_default_goods);
				}
				// The add slot never reaches this branch, so the captured position is always a
				// valid index into paths for the preview.
				holder.ivGoodsImage.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						TGGT.gotoPreview(context, paths, position, 0);
					}
				});
			}
			break;
		// A posted review's photos are server paths.
		case TYPE_DETAIL:
			// Detail mode never has an add slot, so each position maps directly to a path.
			com.talrozo.framework.core.imageload.ImageLoader.getInstance().loadImage(APIServer.getImageUrl(getItem(position)), holder.ivGoodsImage, R.mipmap.ic_default_goods);
			break;
		}

		return convertView;
	}

	/**
	 * Caches the image view in the row's tag so recycled rows skip the findViewById lookup.
	 */
	class ViewHolder {
		NetImageView ivGoodsImage;
	}

}
