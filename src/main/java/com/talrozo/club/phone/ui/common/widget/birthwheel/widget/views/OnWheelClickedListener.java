package com.talrozo.club.phone.ui.common.widget.birthwheel.widget.views;

/**
 * 滚轮点击事件
 */
public interface OnWheelClickedListener {
	
	/**
	 * 当一项单击滚轮激活，可以改变滚动项目
	 * @param wheel 滚轮
	 * @param itemIndex 项目索引点击
	 */
	void onItemClicked(WheelView wheel, int itemIndex);

}
