/*
 * Shows the user's tried goods under two tabs, not yet appraised and already appraised, on the tab
 * screen supplied by OrderTabActivity.
 */
package com.talrozo.club.phone.ui.usercenter;

import com.talrozo.club.phone.R;
import com.talrozo.club.phone.ui.common.fragment.BaseFragment;
import com.talrozo.club.phone.ui.usercenter.fragment.TryGoodsListFragment;

import java.util.ArrayList;

/**
 * 我的试吃：未评价 / 已评价
 */
public class MyTryOutActivity extends OrderTabActivity {

    @Override
    protected String getHttpTag() {
        return MyTryOutActivity.class.getName();
    }

    @Override
    protected int getTitleId() {
        return R.string.usercenter_my_try_out;
    }

    @Override
    protected String[] addTabs(ArrayList<BaseFragment> frags) {
        // Fragments and titles are matched by index, so this add order must follow the order of
        // the returned titles.
        frags.add(TryGoodsListFragment.newInstance(TryGoodsListFragment.TYPE_UNAPPRAISE));
        frags.add(TryGoodsListFragment.newInstance(TryGoodsListFragment.TYPE_ALREADY_APPRAISE));
        return new String[]{getString(R.string.usercenter_un_appraise), getString(R.string.usercenter_already_appraise)};
    }
}
