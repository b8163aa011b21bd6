/*
 * A quantity stepper built entirely in code: a minus button, a centered numeric TGEditText and a
 * plus button, each wrapped in its own LinearLayout inside a horizontal row. Every constructor
 * sets num (and, for one of them, is_edit) and then runs control(), which builds the view in a
 * fixed order. The buttons change num and write it into the text field. The text watcher parses
 * the text back into num and reports it through OnNumChangeListener, so every reported change
 * passes through the watcher.
 */
package com.talrozo.club.phone.ui.common.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.talrozo.club.phone.R;
import com.talrozo.club.phone.utils.TGTouchDelegate;

public class AddAndSubView extends LinearLayout {

	ImageButton addButton, subButton;
	LinearLayout leftLinearLayout, centerLinearLayout, rightLinearLayout,mainLinearLayout;
	TGEditText editText;
	int num;
	Context context;

	int editTextLayoutWidth,editTextLayoutHeight;
	int  editTextMinimumWidth,editTextMinimumHeight,editTextMinHeight,editTextHeight;
	/**
	 * This must be set before control() runs, since it is read while the buttons are created; only
	 * the three-argument constructor sets it.
	 */
	boolean is_edit = false;
	public AddAndSubView(Context context) {
		super(context);
		this.context = context;
		num = 0;
		control();
	}

	public AddAndSubView(Context context, int num, boolean is_edit) {
		super(context);
		this.context = context;
		this.num = num;
		this.is_edit = is_edit;
		control();
	}

	@SuppressLint("NewApi")
	public AddAndSubView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		num = 0;
		control();
	}

	/**
	 * The order matters. initialise creates the views that the later steps configure and insert,
	 * and listeners are attached last, so the initial setText does not notify anyone.
	 */
	private void control() {

		initTextWithHeight();
		initialise();
		setViewsLayoutParm();
		insertView();
		setViewListener();
	}

	/**
	 * A value of -1 marks a size as unset; the minimum-size setters below only accept positive
	 * values.
	 */
	private void initTextWithHeight() {

		editTextLayoutWidth = LayoutParams.MATCH_PARENT;
		editTextLayoutHeight = LayoutParams.MATCH_PARENT;

		editTextMinimumWidth = -1;
		editTextMinimumHeight = -1;

		editTextMinHeight = -1;
		editTextHeight = -1;

	}

	private void initialise() {
		mainLinearLayout = new LinearLayout(context);
		leftLinearLayout = new LinearLayout(context);
		centerLinearLayout = new LinearLayout(context);
		rightLinearLayout = new LinearLayout(context);
		addButton = new ImageButton(context);
		subButton = new ImageButton(context);
		// In edit mode both buttons are hidden, leaving only the number.
		if(is_edit){
			addButton.setVisibility(GONE);
			subButton.setVisibility(GONE);
		}
		editText = new TGEditText(context);
		addButton.setImageResource(R.mipmap.icon_bag_jia);
		subButton.setImageResource(R.mipmap.icon_bag_jian);
		// The tags are how OnButtonClickListener tells the two buttons apart.
		addButton.setTag("+");
		subButton.setTag("-");
		editText.setInputType(InputType.TYPE_CLASS_NUMBER);
		editText.setText(String.valueOf(num));
	}

	private void setViewsLayoutParm() {

		int pading=getfPx(10);
		
		LayoutParams viewLayoutParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		LayoutParams editLayoutParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		
		// viewLayoutParams is one shared object. The buttons later get their own 18dp params, so
		// in the end it is held by the left, center, right and main layouts, and they all share
		// its centered gravity.
		addButton.setLayoutParams(viewLayoutParams);
		subButton.setLayoutParams(viewLayoutParams);
		
		editLayoutParams.gravity = Gravity.CENTER;
		editText.setLayoutParams(editLayoutParams);
		// The field is disabled, so the value changes only through the buttons and setNum.
		editText.setEnabled(false);
		editText.setGravity(Gravity.CENTER);
		// The filter limits the text to four characters, and it applies to setText as well as to
		// typing.
		editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
        editText.setBackgroundColor(getResources().getColor(R.color.colorTransparent));
        editText.setTextSize(14);
		editText.setTextColor(getResources().getColor(R.color.colorLightBlack));
		editText.setPadding(pading, 0, pading, 0);
		setButtonBgResource(R.drawable.bg_button_rect_gray_normal,R.drawable.bg_button_rect_gray_normal);

		viewLayoutParams.gravity = Gravity.CENTER;
		centerLinearLayout.setLayoutParams(viewLayoutParams);
		centerLinearLayout.setFocusable(true);
		centerLinearLayout.setFocusableInTouchMode(true);

		viewLayoutParams.width = LayoutParams.WRAP_CONTENT;
		viewLayoutParams.height = LayoutParams.WRAP_CONTENT;
		leftLinearLayout.setLayoutParams(viewLayoutParams);
		rightLinearLayout.setLayoutParams(viewLayoutParams);

		rightLinearLayout.setPadding(0, 0, getfPx(15), 0);
		leftLinearLayout.setPadding(getfPx(15), 0, 0, 0);

		viewLayoutParams.width = LayoutParams.WRAP_CONTENT;
		viewLayoutParams.height = LayoutParams.WRAP_CONTENT;
		mainLinearLayout.setLayoutParams(viewLayoutParams);
		mainLinearLayout.setOrientation(LinearLayout.HORIZONTAL);

        LayoutParams buttonLayoutParams = new LayoutParams(getfPx(18),
                getfPx(18));

        addButton.setLayoutParams(buttonLayoutParams);
        subButton.setLayoutParams(buttonLayoutParams);
	}


	/**
	 * Takes a value in dp, despite the name, and converts it with the display metrics, rounding to
	 * the nearest pixel. For example, at density 1.5, 15 becomes 22.5 and rounds to 23.
	 */
	public int getfPx(int px){
		float fPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,px, context.getResources().getDisplayMetrics());
		int pint = Math.round(fPx);
		return pint;
	}

	private void insertView() {
		// The explicit indices fix the order: minus on the left, number in the center, plus on the
		// right.
		mainLinearLayout.addView(leftLinearLayout,0);
		mainLinearLayout.addView(centerLinearLayout,1);
		mainLinearLayout.addView(rightLinearLayout,2);

		leftLinearLayout.addView(subButton);
		centerLinearLayout.addView(editText);
		rightLinearLayout.addView(addButton);

		LinearLayout.LayoutParams buttonLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		setLayoutParams(buttonLayoutParams);
		this.addView(mainLinearLayout);

		int pading=getfPx(20);

        // Each button gets a 20dp amount, converted to pixels above, for TGTouchDelegate.
        TGTouchDelegate.expandViewTouchDelegate(addButton, pading);
        TGTouchDelegate.expandViewTouchDelegate(subButton, pading);
	}

	/**
	 * setText fires the text watcher, which sets num again and notifies the listener.
	 */
	public void setNum(int num) {
		this.num = num;
		editText.setText(String.valueOf(num));
	}

	/**
	 * This parses the displayed text rather than returning the num field.
	 */
	public int getNum() {
		return editText.getText().toString() != null ? Integer
				.parseInt(editText.getText().toString()) : 0;
	}

	/**
	 * Zero or negative values are ignored, and the previous minimum stays in place; the same holds
	 * for the two setters below.
	 */
	public void setEditTextMinimumWidth(int editTextMinimumWidth) {
		if(editTextMinimumWidth>0){
		this.editTextMinimumWidth = editTextMinimumWidth;
		editText.setMinimumWidth(editTextMinimumWidth);
		}
	}

	public void setEditTextMinimumHeight(int editTextMinimumHeight) {
		if(editTextMinimumHeight>0){
		this.editTextMinimumHeight = editTextMinimumHeight;
		editText.setMinimumHeight(editTextMinimumHeight);
		}
	}

	public void setEditTextMinHeight(int editTextMinHeight) {
		if(editTextMinHeight>0){
		this.editTextMinHeight = editTextMinHeight;
		editText.setMinHeight(editTextMinHeight);
		}
	}

	public void setEditTextHeight(int editTextHeight) {

		this.editTextHeight = editTextHeight;
	}

	public void setEditTextLayoutWidth(int editTextLayoutWidth) {
		this.editTextLayoutWidth = editTextLayoutWidth;
	}

	public void setEditTextLayoutHeight(int editTextLayoutHeight) {
		this.editTextLayoutHeight = editTextLayoutHeight;
	}

	/**
	 * The first argument styles the plus button and the second styles the minus button.
	 */
	public void setButtonBgResource(int addBtnResource, int subBtnResource) {
		addButton.setBackgroundResource(addBtnResource);
		subButton.setBackgroundResource(subBtnResource);
	}

	public void setButtonBgColor(int addBtnColor, int subBtnColor) {
		addButton.setBackgroundColor(addBtnColor);
		subButton.setBackgroundColor(subBtnColor);
	}

	public void setOnNumChangeListener(OnNumChangeListener onNumChangeListener) {
		this.onNumChangeListener = onNumChangeListener;
	}

	OnNumChangeListener onNumChangeListener;

	public interface OnNumChangeListener {
		void onNumChange(View view, int num);
	}

	private void setViewListener() {
		addButton.setOnClickListener(new OnButtonClickListener());
		subButton.setOnClickListener(new OnButtonClickListener());
		editText.addTextChangedListener(new OnTextChangeListener());
	}

	class OnButtonClickListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			String numString = editText.getText().toString();
			// Empty text resets the value to 0 instead of stepping.
			if (numString == null || numString.equals("")) {
				num = 0;
				editText.setText("0");
			} else {
				if (v.getTag().equals("+")) {

					// If num is still negative after the increment (for example -5 becomes -4),
					// the step is undone and a toast asks for a number above 0.
					num++;
					if (num < 0) {
						--num;
						Toast.makeText(context, "请输入一个大于0的数字",
								Toast.LENGTH_SHORT).show();
					} else {
						editText.setText(String.valueOf(num));
					}
				} else if (v.getTag().equals("-")) {

					// The minus button never goes below 1: at 1, the value would become 0, so it
					// is restored and the text stays "1"; at 3, "2" is shown. A value of 0 can
					// still come from setNum or from empty text.
					num--;
					if (num < 1) {
						++num;
					} else {
						editText.setText(String.valueOf(num));
					}
				}
			}
		}
	}

	class OnTextChangeListener implements TextWatcher {

		@Override
		public void afterTextChanged(Editable s) {
			// This runs for every text change, including the setText calls made by the buttons and
			// setNum.
			String numString = s.toString();
			// Empty text is reported as 0.
			if (numString == null || numString.equals("")) {
				num = 0;
				if (onNumChangeListener != null) {
					onNumChangeListener.onNumChange(AddAndSubView.this, num);
				}
			} else {
				int numInt = Integer.parseInt(numString);
				// A negative value, which can only come from setNum, shows a toast and leaves num
				// unchanged without notifying the listener.
				if (numInt < 0) {
					Toast.makeText(context, "请输入一个大于0的数字",
							Toast.LENGTH_SHORT).show();
				} else {
					// Moves the cursor to the end of the new text.
					editText.setSelection(editText.getText().toString().length());
					num = numInt;
					if (onNumChangeListener != null) {
						onNumChangeListener
								.onNumChange(AddAndSubView.this, num);
					}
				}
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}
	}

}
