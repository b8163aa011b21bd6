package com.talrozo.club.phone.ui.common.widget.birthwheel.widget.views;

/**
 * 滚轮改变监听器，当数值改变时将被调用
 */
public interface OnWheelChangedListener {
	/**
	 * 当滚轮滚动将会被调用
	 * @param wheel 将会被改变的滚轮
	 * @param oldValue 旧的改变
	 * @param newValue 新的改变
	 */
	public void onChanged(WheelView wheel, int oldValue, int newValue);
}
