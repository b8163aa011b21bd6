/*
 * Inflates fragment_collect_list and wires none of its views. Its only behavior is reporting page
 * start and end to the two analytics agents.
 */
package com.talrozo.club.phone.ui.usercenter.fragment;

import android.os.Bundle;
import android.view.View;

import com.talrozo.club.phone.R;
import com.talrozo.club.phone.ui.common.fragment.BaseFragment;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

public class CollectListFragment extends BaseFragment {

    @Override
    protected String getHttpTag() {
        return CollectListFragment.class.getName();
    }

    @Override
    protected int getContentView() {
        return R.layout.fragment_collect_list;
    }

    /**
     * Left empty: no views from the layout are looked up or given listeners.
     */
    @Override
    protected void initView(View view, Bundle savedInstanceState) {

    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("CollectListFragment"); //统计页面
        TCAgent.onPageStart(getContext(), "CollectListFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("CollectListFragment");
    }
    /**
     * The TCAgent page end is sent here, while the MobclickAgent page end is sent in onPause.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        TCAgent.onPageEnd(getContext(), "CollectListFragment");
    }
}
