package com.talrozo.club.phone.ui.common.widget.birthwheel.widget.adapters;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * 内部使用的Adapter
 */
public interface WheelViewAdapter {
	
	/**
	 * 注册一个Observer
	 */
    public void registerDataSetObserver(DataSetObserver observer);
    /**
	 * 逆注册一个Observer
	 */
    public void unregisterDataSetObserver(DataSetObserver observer);
    
    /**
     * 得到一个View
     * 
     * 如果实在滚动过程中，convertView将为null，那么将是一个颓废的View
     *
     */
    public View getItem(int index, View convertView, ViewGroup parent);
    /**
     * 得到一个控View
     * 
     */
    public View getEmptyItem(View convertView, ViewGroup parent);
    /**
     * 得到数据的数量
     * @return 数量
     */
    public int getItemsCount();
}
