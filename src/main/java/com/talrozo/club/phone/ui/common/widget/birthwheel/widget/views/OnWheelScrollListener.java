package com.talrozo.club.phone.ui.common.widget.birthwheel.widget.views;

/**
 * 滚动监听器，在滚轮滚动时使用
 */
public interface OnWheelScrollListener {
	/**
	 * 当滚动开始被调用
	 * @param wheel 滚轮
	 */
	public void onScrollingStarted(WheelView wheel);
	
	/**
	 * 当滚动完成被调用
	 * @param wheel 滚轮
	 */
	public void onScrollingFinished(WheelView wheel);
}
