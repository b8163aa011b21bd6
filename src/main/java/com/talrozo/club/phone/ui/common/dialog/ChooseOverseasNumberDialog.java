/*
 * Lets the user pick a quantity for one goods item in a centered dialog. The minus and plus images
 * step number, which starts at 1, and show each new value in tvOverSeasGoods. The confirm button
 * closes the dialog. The goods id passed to the constructor is kept in goodsId.
 */
package com.talrozo.club.phone.ui.common.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.talrozo.club.phone.R;
import com.talrozo.club.phone.TGConfig;
import com.talrozo.club.phone.ui.common.widget.TGButton;
import com.talrozo.club.phone.ui.common.widget.TGTextView;

/**
 * 选择海外商品数量
 */
public class ChooseOverseasNumberDialog extends BaseDialog implements View.OnClickListener {

	private ImageView ivReduce;
	private ImageView ivPlus;
	private TGTextView tvOverSeasGoods;
	private TGButton btConfirm;
	/**
	 * Starts at 1 and never drops below it; there is no upper limit.
	 */
	private int number = 1;
	private String goodsId = "";
	
	public ChooseOverseasNumberDialog(Activity activity, String id) {
		super(activity);
		goodsId = id;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_choice_overseas_number);
		Window window = getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		final int horizontalMargin = getContext().getResources()
				.getDimensionPixelOffset(R.dimen.dialog_horizontal_margin);
		lp.width = TGConfig.SCREEN_WIDTH - (horizontalMargin << 1);
		window.setGravity(Gravity.CENTER);
		window.setAttributes(lp);

		ivReduce = (ImageView) findViewById(R.id.ivReduce);
		ivPlus = (ImageView) findViewById(R.id.ivPlus);
		tvOverSeasGoods = (TGTextView) findViewById(R.id.tvOverSeasGoods);
		btConfirm = (TGButton) findViewById(R.id.btConfirm);
		
		ivReduce.setOnClickListener(this);
		ivPlus.setOnClickListener(this);
		btConfirm.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ivReduce:
			if (number > 1) {
				// The pre-decrement updates number before it is shown, so at 2 a tap shows "1",
				// and at 1 the tap is ignored.
				tvOverSeasGoods.setText(String.valueOf(--number));
			}
			break;
		case R.id.ivPlus:
			// Pre-increment, so the text shows the new count; 1 becomes "2".
			tvOverSeasGoods.setText(String.valueOf(++number));
			break;
		case R.id.btConfirm:
			dismiss();
			break;
		}
	}
}
