/*
 * Shows a grid of four goods cells built only from local arrays, with no request sent. The adapter
 * gets four parallel arrays, and index i in each of them describes the same cell, so all four must
 * have the same length. Each cell here has the same image, name, price and saving text, and
 * onResume and onPause report the session to Umeng analytics.
 */
package com.talrozo.club.phone.ui.shoppingmall;

import com.talrozo.club.phone.R;
import com.talrozo.club.phone.ui.common.BaseActivity;
import com.talrozo.club.phone.ui.common.widget.NoScrollGridView;
import com.talrozo.club.phone.ui.shoppingmall.adapter.ThemeSortAdapter;
import com.umeng.analytics.MobclickAgent;

/**
 * 主题分类
 */
public class ThemeSortActivity extends BaseActivity {

    NoScrollGridView gvGoodsList;
    /**
     * One image per cell; the length, 4, sets how many cells are shown alongside the other three
     * arrays.
     */
    private int[] images = new int[]{R.mipmap.ic_goods, R.mipmap.ic_goods, R.mipmap.ic_goods, R.mipmap.ic_goods};
    private String name = "北海道雪水大米-来自大自然的馈赠";
    private String[] names = new String[]{name, name, name, name};
    private String[] price = new String[]{"￥23", "￥23", "￥23", "￥23"};
    private String[] SavePrice = new String[]{"￥10", "￥10", "￥10", "￥10"};
    private ThemeSortAdapter adapter;

    @Override
    protected String getHttpTag() {
        return ThemeSortActivity.class.getName();
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_theme_sort;
    }

    @Override
    protected void initView() {
        gvGoodsList = (NoScrollGridView) findViewById(R.id.gvGoodsList);
        adapter = new ThemeSortAdapter(this, images, names, price, SavePrice);
        // The grid is made non-focusable so it does not take focus when the screen opens.
        gvGoodsList.setFocusable(false);
        gvGoodsList.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
