/*
 * Hosts ShoppingBagFragment inside R.id.linShopingBagFragment. While the activity lives it keeps
 * TGConstant.IS_SHOW_BANC true, and it reports page visits to TalkingData through TCAgent and to
 * Umeng through MobclickAgent.
 */
package com.talrozo.club.phone.ui.shoppingbag;

import android.net.Uri;
import android.view.View;

import com.talrozo.club.phone.R;
import com.talrozo.club.phone.TGConstant;
import com.talrozo.club.phone.interfaces.OnFragmentInteractionListener;
import com.talrozo.club.phone.ui.common.BaseActivity;
import com.talrozo.club.phone.ui.home.fragment.ShoppingBagFragment;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

public class ShoppingBagActivity extends BaseActivity implements OnFragmentInteractionListener {

    ShoppingBagFragment fragment;
    View ivBack;

    @Override
    protected String getHttpTag() {
        return ShoppingBagActivity.class.getName();
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_shopping_bag;
    }

    @Override
    protected void initView() {
        // Raised before the fragment is added and lowered in onDestroy, so it is true for as long
        // as this activity exists.
        TGConstant.IS_SHOW_BANC = true;
        fragment = new ShoppingBagFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.linShopingBagFragment, fragment).commit();
        setShoppingBagCount();
    }

    public void setShoppingBagCount() {

    }

    @Override
    public void onFragmentInteraction(Uri uri) {

    }

    @Override
    protected void onDestroy() {
        // The shared flag is reset before super.onDestroy runs.
        TGConstant.IS_SHOW_BANC = false;
        super.onDestroy();
        // Page end is reported once at destruction, while page start is reported on every
        // onResume.
        TCAgent.onPageEnd(this, "ShoppingBagActivity");
    }

    @Override
    protected void onResume() {
        super.onResume();
        TCAgent.onPageStart(this, "ShoppingBagActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
