/*
 * Builds a vertical popup menu in which each PopMenuItem row is followed by a one-pixel white
 * divider inside a PopMenuLayout. Each row's view id is its 1-based position, so a click maps back
 * to mParams through id - 1. The window height is tracked by hand in mHeight and updated on every
 * add and remove. setMenus must run first, because it creates both mParams and mWindow, which add,
 * remove, resetMenu and show all use.
 */
package com.talrozo.club.phone.ui.common.widget.popmenu;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.talrozo.club.phone.R;
import com.talrozo.framework.core.utils.ScreenUtil;

import java.util.ArrayList;

public class PopMenu extends BasePopMenu implements View.OnClickListener {
    private int mWidth;

    private ArrayList<PopMenuParam> mParams;
    private OnMenuItemClickListener itemClickListener;
    private int mItemHeight;
    /**
     * Running popup height in pixels: top margin plus 25, then item height plus one divider pixel
     * per row.
     */
    private int mHeight;

    public PopMenu(Context context, View dropView) {
        super(context, dropView);
        contentView = (PopMenuLayout) mLayoutInflater.inflate(R.layout.layout_popmenu, null);
        mWidth = mContext.getResources().getDimensionPixelSize(R.dimen.popmenu_item_width);
        mItemHeight = mContext.getResources().getDimensionPixelSize(R.dimen.popmenu_item_height);

    }

    public void setMenus(ArrayList<PopMenuParam> menus) {
        this.mParams = menus;
        int id = 0;
        final int size = mParams.size();
        int count = 0;
        mHeight += mContext.getResources().getDimensionPixelSize(R.dimen.popmenu_top_marign);
        // With a 10px top margin, 48px items and 3 menus, the height comes to 10 + 25 + 3 * (48 +
        // 1) = 182.
        mHeight += 25;

        for (PopMenuParam p : mParams) {
            PopMenuItem pmi = (PopMenuItem) mLayoutInflater.inflate(R.layout.item_popmenu, null);
            pmi.setData(p.title, p.leftIcon, p.rightIcon);
            // Ids run from 1 to n in list order; onClick subtracts one to index mParams.
            pmi.setId(++id);
            contentView.addView(pmi, ViewGroup.LayoutParams.MATCH_PARENT, mItemHeight);
            pmi.setOnClickListener(PopMenu.this);
            mHeight += mItemHeight;

            // The divider is inset 8dp on each side, so its width is the menu width minus 16dp in
            // pixels.
            int divider_paddding = ScreenUtil.dpToPxInt(mContext, 8);
            View line = new View(mContext);
            line.setBackgroundColor(Color.WHITE);
            contentView.addView(line, mWidth - divider_paddding * 2, 1);
            mHeight += 1;

            //最后一个去掉line
            if (count >= size - 1)
                line.setVisibility(View.INVISIBLE);
            // The last divider is hidden rather than removed, so it still takes the 1px already
            // counted in mHeight and keeps the item-at-index*2 layout.
            count++;
        }
        mWindow = new PopupWindow(contentView, mWidth, mHeight);
        // An empty background drawable together with focusable and outside-touchable lets touches
        // outside the popup dismiss it.
        mWindow.setBackgroundDrawable(new ColorDrawable());
        mWindow.setFocusable(true);
        mWindow.setOutsideTouchable(true);
    }

    public void resetMenu(PopMenuParam param) {
        // contains and indexOf use equals, which PopMenuParam does not override, so the same
        // instance must be passed; mParams itself is left unchanged.
        if (!mParams.contains(param)) {
            throw new IllegalArgumentException("This param haven't be added in  yet");
        }
        int index = mParams.indexOf(param);
        // items and divider lines alternate, so the item sits at index * 2
        PopMenuItem pmi = (PopMenuItem) ((PopMenuLayout) contentView).getChild(index * 2);

        pmi.setData(param.title, param.leftIcon, param.rightIcon);
    }

    /**
     * Removes the item at index * 2 and its divider, then renumbers the ids of the items left.
     */
    public void remove(int index) {
        ((PopMenuLayout) contentView).removeChild(index * 2);
        ((PopMenuLayout) contentView).removeChild(index * 2);
        // Both removeChild calls use index * 2 because removing the item shifts its divider into
        // that slot.
        mParams.remove(index);
        // Rows after the removed one get new ids so id - 1 still matches mParams; removing index 1
        // of 3 moves the third item to child 2 with id 2.
        for (int i = index; i < mParams.size(); i++) {
            ((PopMenuLayout) contentView).getChild(i * 2).setId(i + 1);
        }
        // Shrinks the window by exactly one row and its divider.
        mHeight -= mItemHeight + 1;
        mWindow.setHeight(mHeight);
    }

    public void remove(PopMenuParam param) {
        if (mParams.contains(param)) {
            remove(mParams.indexOf(param));
        }
    }

    /**
     * Added items get a divider too, so child index * 2 still finds them.
     */
    public void add(PopMenuParam param) {
        PopMenuItem pmi = (PopMenuItem) mLayoutInflater.inflate(R.layout.item_popmenu, null);
        pmi.setData(param.title, param.leftIcon, param.rightIcon);
        // Uses the weighted zero-height DEFAULT_LAYOUT_PARAMS rather than the fixed mItemHeight
        // used in setMenus, while mHeight still grows by mItemHeight + 1.
        contentView.addView(pmi, PopMenuLayout.DEFAULT_LAYOUT_PARAMS);
        int divider_paddding = ScreenUtil.dpToPxInt(mContext, 8);
        View line = new View(mContext);
        line.setBackgroundColor(Color.WHITE);
        contentView.addView(line, mWidth - divider_paddding * 2, 1);
        mParams.add(param);
        // The new size is the 1-based position of the appended item, keeping the id rule.
        pmi.setId(mParams.size());
        pmi.setOnClickListener(PopMenu.this);
        mHeight += mItemHeight + 1;
        mWindow.setHeight(mHeight);
    }

    public void resetMenu(int index, PopMenuParam param) {
        // Null params and indexes at or past the size are ignored; unlike the other overload this
        // one also replaces the list entry.
        if (param != null && index < mParams.size()) {
            PopMenuItem pmi = (PopMenuItem) ((PopMenuLayout) contentView).getChild(index * 2);
            pmi.setData(param.title, param.leftIcon, param.rightIcon);
            mParams.set(index, param);
        }

    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public void onClick(View v) {
        // Hides before notifying, then reports the 0-based position, the clicked view and its
        // param.
        hide();
        if (itemClickListener != null) {
            itemClickListener.onItemClick(v.getId() - 1, v, mParams.get(v.getId() - 1));
        }
    }

    public static interface OnMenuItemClickListener {
        public void onItemClick(int position, View view, PopMenuParam param);
    }

}
