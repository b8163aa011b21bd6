package com.talrozo.club.phone.ui.common.widget.banner;

import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Pager adapter of a SliderBanner: each page is the view from getView, and
 * getPositionForIndicator maps a page position to the dot it marks.
 */
public abstract class BannerAdapter extends PagerAdapter {

    public abstract View getView(LayoutInflater layoutInflater, int position);

    public abstract int getPositionForIndicator(int position);

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = getView(LayoutInflater.from(container.getContext()), position);
        // The view is added here, so getView must return a view that has no parent yet.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page object is the view itself.
        return view == object;
    }

    /**
     * Pages are rebuilt on notifyDataSetChanged, so new data shows at once.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
