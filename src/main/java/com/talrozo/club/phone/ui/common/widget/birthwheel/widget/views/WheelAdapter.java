package com.talrozo.club.phone.ui.common.widget.birthwheel.widget.views;

/**
 * 滚轮适配器
 */
public interface WheelAdapter {
    /**
     * 得到数据的数量
     *
     * @return 数量
     */
    public int getItemsCount();

    /**
     * 得到一个空的项目
     *
     * @param index 数量
     * @return index 项目文本
     * 必须 0 <= index < getItemsCount()
     */
    public String getItem(int index);

    /**
     * 得到最大长度项得字符串表示
     *
     * @return the maximum length
     */
    public int getMaximumLength();
}
