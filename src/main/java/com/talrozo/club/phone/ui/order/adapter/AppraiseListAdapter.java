/*
 * Binds a list of goods to review rows, each showing the goods name, colour, a review text box, a
 * star rating and eight photo slots. Typed text is kept in hashMap keyed by goodsId and ratings in
 * hashMapStart keyed "position" plus the row number; myData hands both maps back together. Photo
 * slots are drawn from the eight image paths on each Goods; tapping a filled slot opens a preview
 * of that row's filled paths, and tapping an empty one opens a dialog that starts the album or
 * camera picker with the row and slot index. getPhotoImg and getDeleteImg take a row and slot,
 * change the goods data, and end with notifyDataSetChanged so getView redraws. Image files per row
 * collect in fileHashMap, which photoData returns.
 */
package com.talrozo.club.phone.ui.order.adapter;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.talrozo.club.phone.R;
import com.talrozo.club.phone.TGApplication;
import com.talrozo.club.phone.api.APIServer;
import com.talrozo.club.phone.model.Goods;
import com.talrozo.club.phone.ui.common.widget.TGEditText;
import com.talrozo.club.phone.ui.common.widget.TGTextView;
import com.talrozo.club.phone.utils.TGFormat;
import com.talrozo.club.phone.utils.TGGT;
import com.talrozo.framework.core.imageload.ImageLoader;
import com.talrozo.framework.core.imageload.NetImageView;
import com.talrozo.framework.core.utils.TLog;
import com.talrozo.framework.core.utils.bitmap.BitmapDecoder;
import com.talrozo.framework.core.utils.bitmap.BitmapSize;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Rows hold no state of their own: everything a row shows is rebuilt in getView from
 * goodsArrayList and the two maps on every bind, because row views are recycled between positions.
 */
public class AppraiseListAdapter extends BaseAdapter {

	private AppraiseImageAdapter adapter;
	private String path;
	/**
	 * Enforced in afterTextChanged by deleting everything past this count; for example, pasting
	 * 250 characters leaves the first 240.
	 */
	private int maxAppraiseSize  = 240;         // 最大输入字数
	/**
	 * Holds the full, untrimmed text of whichever box changed last, from any row; each change
	 * overwrites it.
	 */
	private String content = "";
	public Context context;
	/**
	 * This is the caller's list object itself, not a copy, so getPhotoImg's clear and refill are
	 * seen by the caller too.
	 */
	public ArrayList<Goods> goodsArrayList;
	public HashMap<String, String> goods_info;
	/**
	 * 商品评价数据
	 */
	private HashMap<String, String> hashMap;
	
	/**
	 * 商品评价的等级
	 */
	private HashMap<String, String> hashMapStart;
	/**
	 * 商品评价内容与评价等级
	 */
	public ArrayList<HashMap<String,String>> goods_infos;
	private boolean flag = true;
	/**
	 * Last rating chosen on any row, rounded to whole stars. It is shared by all rows, so it only
	 * reflects the most recent change; the value for each row lives in hashMapStart.
	 */
	public int iStart = 5;
	/**
	 * Grows by one entry, the fileHashMap map, on each photoData call.
	 */
	private ArrayList<HashMap<String, ArrayList<File>>> photoList = null;
	/**
	 * Scratch list reused by getPhotoImg; its contents are only meaningful during that call.
	 */
	private ArrayList<File> fileList;
	
	public ArrayList<String> iPath;
	
	/**
	 * Slot index from the last getPhotoImg or getDeleteImg call; in getDeleteImg it is stored
	 * after the preview index has been mapped to a slot.
	 */
	public  int tag;
	/**
	 * Overwritten with the position of the row most recently bound in getView, so it follows
	 * scrolling rather than user selection.
	 */
	public  int  pos;
	
	/**
	 * Creates empty maps and lists and keeps the goods list by reference. A null list gives a
	 * count of zero, but getItem and getPhotoImg use the list without a null check.
	 */
	public AppraiseListAdapter(Context context,ArrayList<Goods> goodsArrayList) {
		this.context = context;
		this.goodsArrayList = goodsArrayList;
		goods_info = new HashMap<String, String>();
		hashMap = new HashMap<String, String>();
		hashMapStart = new HashMap<String, String>();
		goods_infos = new ArrayList<HashMap<String,String>>();

		fileList = new ArrayList<File>();
		iPath = new ArrayList<String>();
		fileHashMap = new HashMap<String, ArrayList<File>>();
		photoList = new ArrayList<HashMap<String,ArrayList<File>>>();
	}

	@Override
	public int getCount() {
		return goodsArrayList == null ? 0 : goodsArrayList.size();
	}

	/**
	 * Replaces the whole goods list with gd, records a copy of row pos's image files in
	 * fileHashMap, and redraws. pos must be a valid index into gd. A second call for the same row
	 * replaces that row's entry.
	 */
	public void getPhotoImg(ArrayList<Goods> gd,int pos,int tag){

		this.tag = tag;

		// gd must be a different list object from goodsArrayList: clear runs first, so passing the
		// same list would leave it empty before addAll copies from it.
		goodsArrayList.clear();
		goodsArrayList.addAll(gd);

		TLog.e("goodsArrayList"+pos+":"+goodsArrayList.get(pos).getImgFile());
		
		fileList.clear();
		// fileList is one shared list. Each call clears and refills it and then puts a copy under
		// the key ""+pos, so each key in fileHashMap keeps that row's own files.
		fileList.addAll(goodsArrayList.get(pos).getImgFile());
		TLog.e("goodsArrayList"+fileList.size());

		fileHashMap.put(""+pos, new ArrayList<File>(fileList));

		notifyDataSetChanged();
	}

	/**
	 * Maps the row index as text, such as "2", to a copy of that row's image files. An entry stays
	 * until a later getPhotoImg call for the same row replaces it.
	 */
	private HashMap<String, ArrayList<File>> fileHashMap;

	/**
	 * tag is the image's index in the preview, which counts the filled slots only; the path of
	 * that slot is cleared. Any other tag changes nothing but is still stored and triggers a
	 * redraw. The refresh then redraws that slot with the camera placeholder.
	 */
	public void getDeleteImg(int pos,int tag){
		Goods goods = goodsArrayList.get(pos);
		String[] paths = {goods.getImgPath(), goods.getImgPath2(), goods.getImgPath3(), goods.getImgPath4(),
				goods.getImgPath5(), goods.getImgPath6(), goods.getImgPath7(), goods.getImgPath8()};
		// shown counts filled slots met so far and starts at -1, so the first filled slot counts
		// as 0. ++shown runs only after a path passes both checks, so empty slots are skipped.
		// Example: only slots 1 and 4 filled, tag 1: slot 1 makes shown 0, slot 4 makes shown 1,
		// which equals tag, so tag becomes 4 and imgPath5 is cleared.
		for (int slot = 0, shown = -1; slot < paths.length; slot++) {
			if (paths[slot] != null && !paths[slot].equals("") && ++shown == tag) {
				tag = slot;
				break;
			}
		}
		this.tag = tag;
		
		// Slot 0 is imgPath and slots 1 to 7 are imgPath2 to imgPath8. Paths are cleared to an
		// empty string, which getView and the click handler both treat as an empty slot.
		switch (tag) {
		case 0:
			goodsArrayList.get(pos).setImgPath("");
			break;
		case 1:
			goodsArrayList.get(pos).setImgPath2("");
			break;
		case 2:
			goodsArrayList.get(pos).setImgPath3("");
			break;
		case 3:
			goodsArrayList.get(pos).setImgPath4("");
			break;
		case 4:
			goodsArrayList.get(pos).setImgPath5("");
			break;
		case 5:
			goodsArrayList.get(pos).setImgPath6("");
			break;
		case 6:
			goodsArrayList.get(pos).setImgPath7("");
			break;
		case 7:
			goodsArrayList.get(pos).setImgPath8("");
			break;
		default:
			break;
		}
	
		notifyDataSetChanged();
	}
	
	@Override
	public Goods getItem(int position) {
		// Uses the list without a bounds check, so a position outside it throws
		// IndexOutOfBoundsException.
		return goodsArrayList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams") @Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		pos = position;
		MyViewHolder viewHolder;
		// The child views are looked up only when a view is first inflated; reused views get them
		// back from the holder stored in the view's tag.
		if (convertView == null) {
			viewHolder = new MyViewHolder();
			convertView = View.inflate(context, R.layout.item_appraise_goods, null);
			viewHolder.ivGoodsIcon = (NetImageView) convertView.findViewById(R.id.ivGoodsIcon);
			viewHolder.ivPhoto1 = (NetImageView) convertView.findViewById(R.id.ivPhoto1);
			viewHolder.ivPhoto2 = (NetImageView) convertView.findViewById(R.id.ivPhoto2);
			viewHolder.ivPhoto3 = (NetImageView) convertView.findViewById(R.id.ivPhoto3);
			viewHolder.ivPhoto4 = (NetImageView) convertView.findViewById(R.id.ivPhoto4);
			viewHolder.ivPhoto5 = (NetImageView) convertView.findViewById(R.id.ivPhoto5);
			viewHolder.ivPhoto6 = (NetImageView) convertView.findViewById(R.id.ivPhoto6);
			viewHolder.ivPhoto7 = (NetImageView) convertView.findViewById(R.id.ivPhoto7);
			viewHolder.ivPhoto8 = (NetImageView) convertView.findViewById(R.id.ivPhoto8);
			viewHolder.tvGoodsName = (TGTextView) convertView.findViewById(R.id.tvGoodsName);
			viewHolder.tvGoodsSort = (TGTextView) convertView.findViewById(R.id.tvGoodsSort);
			viewHolder.etAppraise = (TGEditText) convertView.findViewById(R.id.etAppraise);
			viewHolder.tvInputCount = (TGTextView) convertView.findViewById(R.id.tvInputCount);
			viewHolder.ratingBar = (RatingBar) convertView.findViewById(R.id.ratingBar);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (MyViewHolder) convertView.getTag();
		}
		// R.mipmap.ic_default_goods is passed as the image loader's fallback image.
		ImageLoader.getInstance().loadImage(APIServer.getImageUrl(goodsArrayList.get(position).goodsImg), viewHolder.ivGoodsIcon, R.mipmap.ic_default_goods);
		viewHolder.tvGoodsName.setText(TGFormat.formatGoodsName(goodsArrayList.get(position).name));
		// lable_sort is a format string, and the goods colour fills its placeholder.
		viewHolder.tvGoodsSort.setText(context.getResources().getString(R.string.lable_sort, goodsArrayList.get(position).color));
		// The previous row's watcher is removed, this row's stored review is restored, and the
		// counter shows its length. It is updated again when the text changes.
		if (viewHolder.textWatcher != null) {
			viewHolder.etAppraise.removeTextChangedListener(viewHolder.textWatcher);
		}
		// No watcher is attached when this setText runs, so restoring the text does not reach
		// afterTextChanged and get written back under the goodsId of the row the view showed
		// before.
		viewHolder.etAppraise.setText(hashMap.get(goodsArrayList.get(position).goodsId));
		viewHolder.tvInputCount.setText(context.getResources().getString(R.string.appraise_count, viewHolder.etAppraise.getText().length()));

		Bitmap mBitmap;
		
		// Thumbnails are requested at 64 dp square; for example, a density of 2.0 gives 128 by 128
		// pixels. RGB_565 stores two bytes per pixel.
		BitmapSize dstSize = new BitmapSize();
		float density = TGApplication.getAppInstance().getResources().getDisplayMetrics().density;
		dstSize.setWidth((int) (density * 64));
		dstSize.setHeight((int) (density * 64));

		// The old listener is cleared so that showing this row's stored rating is not written
		// under another row.
		String storedStart = hashMapStart.get("position"+position);
		viewHolder.ratingBar.setOnRatingBarChangeListener(null);
		// A row with no stored rating shows 5 stars. Stored ratings are whole numbers as text,
		// such as "4", so parseFloat gives 4.0.
		viewHolder.ratingBar.setRating(storedStart == null ? 5 : Float.parseFloat(storedStart));
		viewHolder.ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
			
			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating,
					boolean fromUser) {
				// Math.round turns a half-star rating such as 3.5 into 4. position is the value
				// captured when this row was bound, so the rating is filed under that row.
				iStart = Math.round(rating);
				// Keeps start in step with iStart; the rating for each row is stored separately in
				// the next step.
				start =""+iStart;
				hashMapStart.put("position"+position, start);
			}
		});
		
		// A row never rated gets the initial "5"; a rating already stored for the row is kept.
		if (!hashMapStart.containsKey("position"+position)) {
			hashMapStart.put("position"+position, "5");
		}


		// Every slot, 0 to 7, is decoded and drawn in order, so a recycled convertView shows only
		// this row's photos. Each
		// case also decides whether the next slot is shown: it appears once this slot holds an
		// image, and it is hidden when this slot is empty and the next slot's path is empty.
		for (int slot = 0; slot < 8; slot++) {
		switch (slot) {
		case 0:
			// Example with only imgPath and imgPath3 set: case 0 shows ivPhoto2, case 1 finds no
			// bitmap but a non-empty imgPath3 and leaves ivPhoto3 as it was, case 2 shows
			// ivPhoto4, and case 3 hides ivPhoto5 because imgPath4 and imgPath5 are empty.
			mBitmap = BitmapDecoder.decodeSampledBitmapFromFile(getItem(position).imgPath, dstSize, Bitmap.Config.RGB_565);
			if (mBitmap != null) {
				// A decoded bitmap counts as a filled slot, so the next slot is shown and can be
				// tapped to add another photo.
				viewHolder.ivPhoto1.setImageBitmap(mBitmap);
				viewHolder.ivPhoto2.setVisibility(View.VISIBLE);
			}else{
				// ivPhoto1's visibility is never changed in this adapter, so the first slot can
				// always be tapped to start adding photos.
				viewHolder.ivPhoto1.setImageResource(R.mipmap.ic_grid_camera);
				// The empty if branch leaves ivPhoto2's visibility as it was when imgPath2 is not
				// empty; only the else branch changes it.
				if (!getItem(position).getImgPath2().equals("") && getItem(position).getImgPath2()!= null) {
				} else {
					viewHolder.ivPhoto2.setVisibility(View.GONE);
				}
			}
			break;
		case 1:
			mBitmap = BitmapDecoder.decodeSampledBitmapFromFile(getItem(position).getImgPath2(), dstSize, Bitmap.Config.RGB_565);
			if (mBitmap != null) {
				viewHolder.ivPhoto2.setImageBitmap(mBitmap);
				viewHolder.ivPhoto3.setVisibility(View.VISIBLE);
			}else{
				viewHolder.ivPhoto2.setImageResource(R.mipmap.ic_grid_camera);
				if (!getItem(position).getImgPath3().equals("") && getItem(position).getImgPath3()!= null) {
				} else {
					viewHolder.ivPhoto3.setVisibility(View.GONE);
				}
			}
			break;
		case 2:
			mBitmap = BitmapDecoder.decodeSampledBitmapFromFile(getItem(position).imgPath3, dstSize, Bitmap.Config.RGB_565);
			if (mBitmap != null) {
				viewHolder.ivPhoto3.setImageBitmap(mBitmap);
				viewHolder.ivPhoto4.setVisibility(View.VISIBLE);
			}else{
				viewHolder.ivPhoto3.setImageResource(R.mipmap.ic_grid_camera);
				if (!getItem(position).getImgPath4().equals("") && getItem(position).getImgPath4()!= null) {
				} else {
					viewHolder.ivPhoto4.setVisibility(View.GONE);
				}
			}
			break;
		case 3:
			mBitmap = BitmapDecoder.decodeSampledBitmapFromFile(getItem(position).imgPath4, dstSize, Bitmap.Config.RGB_565);
			if (mBitmap != null) {
				viewHolder.ivPhoto4.setImageBitmap(mBitmap);
				viewHolder.ivPhoto5.setVisibility(View.VISIBLE);
			}else{
				viewHolder.ivPhoto4.setImageResource(R.mipmap.ic_grid_camera);
				if (!getItem(position).getImgPath5().equals("") && getItem(position).getImgPath5()!= null) {
				} else {
					viewHolder.ivPhoto5.setVisibility(View.GONE);
				}
			}
			break;
		case 4:
			mBitmap = BitmapDecoder.decodeSampledBitmapFromFile(getItem(position).imgPath5, dstSize, Bitmap.Config.RGB_565);
			if (mBitmap != null) {
				viewHolder.ivPhoto5.setImageBitmap(mBitmap);
				viewHolder.ivPhoto6.setVisibility(View.VISIBLE);
			}else{
				viewHolder.ivPhoto5.setImageResource(R.mipmap.ic_grid_camera);
				if (!getItem(position).getImgPath6().equals("") && getItem(position).getImgPath6()!= null) {
				} else {
					viewHolder.ivPhoto6.setVisibility(View.GONE);
				}
			}
			break;
		case 5:
			mBitmap = BitmapDecoder.decodeSampledBitmapFromFile(getItem(position).imgPath6, dstSize, Bitmap.Config.RGB_565);
			if (mBitmap != null) {
				viewHolder.ivPhoto6.setImageBitmap(mBitmap);
				viewHolder.ivPhoto7.setVisibility(View.VISIBLE);
			}else{
				viewHolder.ivPhoto6.setImageResource(R.mipmap.ic_grid_camera);
				if (!getItem(position).getImgPath7().equals("") && getItem(position).getImgPath7()!= null) {
				} else {
					viewHolder.ivPhoto7.setVisibility(View.GONE);
				}
			}
			break;
		case 6:
			mBitmap = BitmapDecoder.decodeSampledBitmapFromFile(getItem(position).imgPath7, dstSize, Bitmap.Config.RGB_565);
			if (mBitmap != null) {
				viewHolder.ivPhoto7.setImageBitmap(mBitmap);
				viewHolder.ivPhoto8.setVisibility(View.VISIBLE);
			}else{
				viewHolder.ivPhoto7.setImageResource(R.mipmap.ic_grid_camera);
				if (!getItem(position).getImgPath8().equals("") && getItem(position).getImgPath8()!= null) {
				} else {
					viewHolder.ivPhoto8.setVisibility(View.GONE);
					
				}
			}
			break;

		case 7:
			// This is the last slot, so there is no further view to reveal, whatever the result.
			mBitmap = BitmapDecoder.decodeSampledBitmapFromFile(getItem(position).imgPath8, dstSize, Bitmap.Config.RGB_565);
			if (mBitmap != null) {
				viewHolder.ivPhoto8.setImageBitmap(mBitmap);
			}else{
				viewHolder.ivPhoto8.setImageResource(R.mipmap.ic_grid_camera);
			}
			break;
		}
		}
		
		// One listener serves all eight photo views of this row. It captures position, so a new
		// one is made on each bind and replaces any listener left from another row.
		OnClickListener listener = new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Filled in slot order with every non-empty path, so the preview's pages follow
				// the order of the visible thumbnails.
				ArrayList<String> preList = new ArrayList<String>();
				// The view tag is the zero-based slot index set at the bottom of getView (ivPhoto1
				// is 0 and ivPhoto8 is 7). The photo picker gets this index. The preview gets the
				// image's index in preList, which is smaller where earlier slots are empty.
				int tg = (Integer) v.getTag();

				switch (tg) {
				case 0:
					
					if (getItem(position).imgPath != null && !getItem(position).imgPath.equals("")) {
						preList.add(getItem(position).getImgPath());
						if (!getItem(position).getImgPath2().equals("") && getItem(position).getImgPath2()!= null) {
							preList.add(getItem(position).getImgPath2());
						}
						if (!getItem(position).getImgPath3().equals("") && getItem(position).getImgPath3()!= null) {
							preList.add(getItem(position).getImgPath3());
						}
						if (!getItem(position).getImgPath4().equals("") && getItem(position).getImgPath4()!= null) {
							preList.add(getItem(position).getImgPath4());
						}
						if (!getItem(position).getImgPath5().equals("") && getItem(position).getImgPath5()!= null) {
							preList.add(getItem(position).getImgPath5());
						}
						if (!getItem(position).getImgPath6().equals("") && getItem(position).getImgPath6()!= null) {
							preList.add(getItem(position).getImgPath6());
						}
						if (!getItem(position).getImgPath7().equals("") && getItem(position).getImgPath7()!= null) {
							preList.add(getItem(position).getImgPath7());
						}
						if (!getItem(position).getImgPath8().equals("") && getItem(position).getImgPath8()!= null) {
							preList.add(getItem(position).getImgPath8());
						}
						// imgPath is always added first here, so its index in preList is 0 and tg
						// can be passed as it is.
						TGGT.gotoPreview(context, preList, tg, position);
					} else {
						// Empty slot: the dialog carries the row and the slot index on to the
						// album or camera picker.
						PhotoDialog(position,tg);
					}
					break;
				case 1:
					if (getItem(position).imgPath2 != null && !getItem(position).imgPath2.equals("")) {
						if (!getItem(position).getImgPath().equals("") && getItem(position).getImgPath()!= null) {
							preList.add(getItem(position).getImgPath());
						}
						preList.add(getItem(position).getImgPath2());
						if (!getItem(position).getImgPath3().equals("") && getItem(position).getImgPath3()!= null) {
							preList.add(getItem(position).getImgPath3());
						}
						if (!getItem(position).getImgPath4().equals("") && getItem(position).getImgPath4()!= null) {
							preList.add(getItem(position).getImgPath4());
						}
						if (!getItem(position).getImgPath5().equals("") && getItem(position).getImgPath5()!= null) {
							preList.add(getItem(position).getImgPath5());
						}
						if (!getItem(position).getImgPath6().equals("") && getItem(position).getImgPath6()!= null) {
							preList.add(getItem(position).getImgPath6());
						}
						if (!getItem(position).getImgPath7().equals("") && getItem(position).getImgPath7()!= null) {
							preList.add(getItem(position).getImgPath7());
						}
						if (!getItem(position).getImgPath8().equals("") && getItem(position).getImgPath8()!= null) {
							preList.add(getItem(position).getImgPath8());
						}
						// indexOf returns the first matching entry, so if an earlier slot holds
						// the same path string, that earlier index is passed. Example: slots 0 and
						// 1 filled gives preList [imgPath, imgPath2] and index 1.
						TGGT.gotoPreview(context, preList, preList.indexOf(getItem(position).getImgPath2()), position);
					} else {
						PhotoDialog(position,tg);
					}
					break;
				case 2:
					if (getItem(position).imgPath3 != null && !getItem(position).imgPath3.equals("")) {
						if (!getItem(position).getImgPath().equals("") && getItem(position).getImgPath()!= null) {
							preList.add(getItem(position).getImgPath());
						}
						if (!getItem(position).getImgPath2().equals("") && getItem(position).getImgPath2()!= null) {
							preList.add(getItem(position).getImgPath2());
						}
						preList.add(getItem(position).getImgPath3());
						if (!getItem(position).getImgPath4().equals("") && getItem(position).getImgPath4()!= null) {
							preList.add(getItem(position).getImgPath4());
						}
						if (!getItem(position).getImgPath5().equals("") && getItem(position).getImgPath5()!= null) {
							preList.add(getItem(position).getImgPath5());
						}
						if (!getItem(position).getImgPath6().equals("") && getItem(position).getImgPath6()!= null) {
							preList.add(getItem(position).getImgPath6());
						}
						if (!getItem(position).getImgPath7().equals("") && getItem(position).getImgPath7()!= null) {
							preList.add(getItem(position).getImgPath7());
						}
						if (!getItem(position).getImgPath8().equals("") && getItem(position).getImgPath8()!= null) {
							preList.add(getItem(position).getImgPath8());
						}
						TGGT.gotoPreview(context, preList, preList.indexOf(getItem(position).getImgPath3()), position);
					} else {
						PhotoDialog(position,tg);
					}
					break;
				case 3:
					if (getItem(position).imgPath4 != null && !getItem(position).imgPath4.equals("")) {
						if (!getItem(position).getImgPath().equals("") && getItem(position).getImgPath()!= null) {
							preList.add(getItem(position).getImgPath());
						}
						if (!getItem(position).getImgPath2().equals("") && getItem(position).getImgPath2()!= null) {
							preList.add(getItem(position).getImgPath2());
						}
						if (!getItem(position).getImgPath3().equals("") && getItem(position).getImgPath3()!= null) {
							preList.add(getItem(position).getImgPath3());
						}
						preList.add(getItem(position).getImgPath4());
						if (!getItem(position).getImgPath5().equals("") && getItem(position).getImgPath5()!= null) {
							preList.add(getItem(position).getImgPath5());
						}
						if (!getItem(position).getImgPath6().equals("") && getItem(position).getImgPath6()!= null) {
							preList.add(getItem(position).getImgPath6());
						}
						if (!getItem(position).getImgPath7().equals("") && getItem(position).getImgPath7()!= null) {
							preList.add(getItem(position).getImgPath7());
						}
						if (!getItem(position).getImgPath8().equals("") && getItem(position).getImgPath8()!= null) {
							preList.add(getItem(position).getImgPath8());
						}
						// Example: only slots 0 and 3 filled gives preList [imgPath, imgPath4], so
						// the preview opens at index 1 although the slot is 3.
						TGGT.gotoPreview(context, preList, preList.indexOf(getItem(position).getImgPath4()), position);
					} else {
						PhotoDialog(position,tg);
					}
					break;
				case 4:
					if (getItem(position).imgPath5 != null && !getItem(position).imgPath5.equals("")) {
						if (!getItem(position).getImgPath().equals("") && getItem(position).getImgPath()!= null) {
							preList.add(getItem(position).getImgPath());
						}
						if (!getItem(position).getImgPath2().equals("") && getItem(position).getImgPath2()!= null) {
							preList.add(getItem(position).getImgPath2());
						}
						if (!getItem(position).getImgPath3().equals("") && getItem(position).getImgPath3()!= null) {
							preList.add(getItem(position).getImgPath3());
						}
						if (!getItem(position).getImgPath4().equals("") && getItem(position).getImgPath4()!= null) {
							preList.add(getItem(position).getImgPath4());
						}
						preList.add(getItem(position).getImgPath5());
						if (!getItem(position).getImgPath6().equals("") && getItem(position).getImgPath6()!= null) {
							preList.add(getItem(position).getImgPath6());
						}
						if (!getItem(position).getImgPath7().equals("") && getItem(position).getImgPath7()!= null) {
							preList.add(getItem(position).getImgPath7());
						}
						if (!getItem(position).getImgPath8().equals("") && getItem(position).getImgPath8()!= null) {
							preList.add(getItem(position).getImgPath8());
						}
						TGGT.gotoPreview(context, preList, preList.indexOf(getItem(position).getImgPath5()), position);
					} else {
						PhotoDialog(position,tg);
					}
					break;
				case 5:
					if (getItem(position).imgPath6 != null && !getItem(position).imgPath6.equals("")) {
						if (!getItem(position).getImgPath().equals("") && getItem(position).getImgPath()!= null) {
							preList.add(getItem(position).getImgPath());
						}
						if (!getItem(position).getImgPath2().equals("") && getItem(position).getImgPath2()!= null) {
							preList.add(getItem(position).getImgPath2());
						}
						if (!getItem(position).getImgPath3().equals("") && getItem(position).getImgPath3()!= null) {
							preList.add(getItem(position).getImgPath3());
						}
						if (!getItem(position).getImgPath4().equals("") && getItem(position).getImgPath4()!= null) {
							preList.add(getItem(position).getImgPath4());
						}
						if (!getItem(position).getImgPath5().equals("") && getItem(position).getImgPath5()!= null) {
							preList.add(getItem(position).getImgPath5());
						}
						preList.add(getItem(position).getImgPath6());
						if (!getItem(position).getImgPath7().equals("") && getItem(position).getImgPath7()!= null) {
							preList.add(getItem(position).getImgPath7());
						}
						if (!getItem(position).getImgPath8().equals("") && getItem(position).getImgPath8()!= null) {
							preList.add(getItem(position).getImgPath8());
						}
						TGGT.gotoPreview(context, preList, preList.indexOf(getItem(position).getImgPath6()), position);
					} else {
						PhotoDialog(position,tg);
					}
					break;
				case 6:
					if (getItem(position).imgPath7 != null && !getItem(position).imgPath7.equals("")) {
						if (!getItem(position).getImgPath().equals("") && getItem(position).getImgPath()!= null) {
							preList.add(getItem(position).getImgPath());
						}
						if (!getItem(position).getImgPath2().equals("") && getItem(position).getImgPath2()!= null) {
							preList.add(getItem(position).getImgPath2());
						}
						if (!getItem(position).getImgPath3().equals("") && getItem(position).getImgPath3()!= null) {
							preList.add(getItem(position).getImgPath3());
						}
						if (!getItem(position).getImgPath4().equals("") && getItem(position).getImgPath4()!= null) {
							preList.add(getItem(position).getImgPath4());
						}
						if (!getItem(position).getImgPath5().equals("") && getItem(position).getImgPath5()!= null) {
							preList.add(getItem(position).getImgPath5());
						}
						if (!getItem(position).getImgPath6().equals("") && getItem(position).getImgPath6()!= null) {
							preList.add(getItem(position).getImgPath6());
						}
						preList.add(getItem(position).getImgPath7());
						if (!getItem(position).getImgPath8().equals("") && getItem(position).getImgPath8()!= null) {
							preList.add(getItem(position).getImgPath8());
						}
						TGGT.gotoPreview(context, preList, preList.indexOf(getItem(position).getImgPath7()), position);
					} else {
						PhotoDialog(position,tg);
					}
					break;
				case 7:
					if (getItem(position).imgPath8 != null && !getItem(position).imgPath8.equals("")) {
						if (!getItem(position).getImgPath().equals("") && getItem(position).getImgPath()!= null) {
							preList.add(getItem(position).getImgPath());
						}
						if (!getItem(position).getImgPath2().equals("") && getItem(position).getImgPath2()!= null) {
							preList.add(getItem(position).getImgPath2());
						}
						if (!getItem(position).getImgPath3().equals("") && getItem(position).getImgPath3()!= null) {
							preList.add(getItem(position).getImgPath3());
						}
						if (!getItem(position).getImgPath4().equals("") && getItem(position).getImgPath4()!= null) {
							preList.add(getItem(position).getImgPath4());
						}
						if (!getItem(position).getImgPath5().equals("") && getItem(position).getImgPath5()!= null) {
							preList.add(getItem(position).getImgPath5());
						}
						if (!getItem(position).getImgPath6().equals("") && getItem(position).getImgPath6()!= null) {
							preList.add(getItem(position).getImgPath6());
						}
						if (!getItem(position).getImgPath7().equals("") && getItem(position).getImgPath7()!= null) {
							preList.add(getItem(position).getImgPath7());
						}
						preList.add(getItem(position).getImgPath8());
						TGGT.gotoPreview(context, preList, preList.indexOf(getItem(position).getImgPath8()), position);
					} else {
						PhotoDialog(position,tg);
					}
					break;
				}

			}
		};

		// The tags are the zero-based slot numbers the listener reads back. They are set on every
		// bind but are the same for every row.
		viewHolder.ivPhoto1.setOnClickListener(listener);
		viewHolder.ivPhoto1.setTag(0);
		viewHolder.ivPhoto2.setOnClickListener(listener);
		viewHolder.ivPhoto2.setTag(1);
		viewHolder.ivPhoto3.setOnClickListener(listener);
		viewHolder.ivPhoto3.setTag(2);
		viewHolder.ivPhoto4.setOnClickListener(listener);
		viewHolder.ivPhoto4.setTag(3);
		viewHolder.ivPhoto5.setOnClickListener(listener);
		viewHolder.ivPhoto5.setTag(4);
		viewHolder.ivPhoto6.setOnClickListener(listener);
		viewHolder.ivPhoto6.setTag(5);
		viewHolder.ivPhoto7.setOnClickListener(listener);
		viewHolder.ivPhoto7.setTag(6);
		viewHolder.ivPhoto8.setOnClickListener(listener);
		viewHolder.ivPhoto8.setTag(7);

		// A new watcher is added each time the row is bound. The previous row's watcher was
		// removed above, so only this one stays attached.
		viewHolder.textWatcher = new MyTextWatcher(viewHolder, position);
		viewHolder.etAppraise.addTextChangedListener(viewHolder.textWatcher);
		return convertView;
	}

	/**
	 * This is the string form of iStart. Its initial value
	 * matches iStart's initial 5.
	 */
	private String start = "5";
	public boolean isFlag = false;
	/**
	 * 获取评价内容及评价等级
	 * @return
	 */
	public ArrayList<HashMap<String, String>> myData(){
		// The two maps themselves go into the list: index 0 is review text by goodsId and index 1
		// is rating text by "position" plus the row number. The same list object is cleared and
		// returned on each call, so later edits show through it.
		goods_infos.clear();
		goods_infos.add(hashMap);
		goods_infos.add(hashMapStart);
		return goods_infos;
	}

	public ArrayList<HashMap<String, ArrayList<File>>> photoData(){
		TLog.e("fileHashMap++"+fileHashMap);
		// Each call appends the same fileHashMap object again. For example, two calls return a
		// two-entry list whose entries are one and the same map.
		photoList.add(fileHashMap);
		return photoList;
	}
	
	/**
	 * Shows a dialog with album, camera and cancel choices. The first two start their picker with
	 * the row and slot index and then dismiss the dialog.
	 */
	private void PhotoDialog(final int postion,final int imgTag) {
		View contentView = LayoutInflater.from(context).inflate(R.layout.image_dialog, null);
		TextView tvSelectAlbum = (TextView)contentView.findViewById(R.id.tvSelectAlbum);
		TextView tvTakePhoto = (TextView)contentView.findViewById(R.id.tvTakePhoto);
		TextView tvCancle = (TextView)contentView.findViewById(R.id.tvCancle);

		final Dialog select_photoDialog = new Dialog(context, R.style.MyDialogStyleBottom);
		select_photoDialog.setContentView(contentView);
		select_photoDialog.show();

		Window win = select_photoDialog.getWindow();
		// Removing the decor padding and setting the width to MATCH_PARENT lets the dialog content
		// span the full window width, at the height its content needs.
		win.getDecorView().setPadding(0, 0, 0, 0);
		WindowManager.LayoutParams lp = win.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		win.setAttributes(lp);

		tvSelectAlbum.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				TGGT.gotoPickPhoto(context, true,postion,imgTag);
				select_photoDialog.dismiss();
			}
		});

		tvTakePhoto.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				TGGT.gotoTakePhoto(context, false,postion,imgTag);
				select_photoDialog.dismiss();
			}
		});


		tvCancle.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cancel dismisses only if the dialog is still showing; otherwise a tap does
				// nothing.
				if (select_photoDialog.isShowing()) {
					select_photoDialog.dismiss();
				}
			}
		});
	}

	/**
	 * Caches a row's child views after the first inflate, together with the text watcher now
	 * attached, so that getView can detach that watcher when the view is reused for another row.
	 */
	class MyViewHolder {
		NetImageView ivGoodsIcon;
		NetImageView ivPhoto1, ivPhoto2, ivPhoto3, ivPhoto4, 
		ivPhoto5, ivPhoto6, ivPhoto7, ivPhoto8;
		TGTextView tvGoodsName;
		TGTextView tvGoodsSort;
		TGEditText etAppraise;
		TGTextView tvInputCount;
		RatingBar ratingBar;
		MyTextWatcher textWatcher;

	}

	/**
	 * Bound to one row position and one holder. Each instance stays attached to the text box only
	 * while that holder shows that row.
	 */
	class MyTextWatcher implements TextWatcher {

		private int postion;
		private MyViewHolder viewHolder;

		public MyTextWatcher(MyViewHolder viewHolder, int postion) {
			this.viewHolder = viewHolder;
			this.postion = postion;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Deleting inside afterTextChanged changes the text again, which runs this method once
			// more with the shortened text. For example, 245 characters lose positions 240 to 244,
			// and the second pass sees 240 and deletes nothing.
			if (s.length() > maxAppraiseSize) {
				s.delete(maxAppraiseSize, s.length());
			}
			// The latest rating is copied into start.
			start =""+iStart;
			// Text is stored trimmed and keyed by goodsId, while ratings are keyed by row. The
			// counter counts the untrimmed length: " ab " is stored as "ab" but the counter shows
			// 4.
			hashMap.put(goodsArrayList.get(postion).goodsId, viewHolder.etAppraise.getText().toString().trim());
			content = s.toString();
			viewHolder.tvInputCount.setText(context.getResources().getString(R.string.appraise_count, s.length()));
			TLog.e("afterTextChanged"+viewHolder.etAppraise.getText().toString());
		}
	}

}
