/*
 * Shows the logged-in user's collected goods in a ListView and lets them open or remove an entry.
 * When logged in, initView asks APIOrder.collectShoppingBagList for the list. listCollectCallback
 * rebuilds listGoods and sets a fresh CollectAdapter on each reply. A long press asks for
 * confirmation and then calls collectDelShoppingBagList, whose success callback fetches the list
 * again. Event-bus events with certain tags also refetch the list or switch the empty-state view.
 */
package com.talrozo.club.phone.ui.usercenter;

import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.talrozo.club.phone.R;
import com.talrozo.club.phone.api.APIOrder;
import com.talrozo.club.phone.event.EventObj;
import com.talrozo.club.phone.interfaces.OnFragmentInteractionListener;
import com.talrozo.club.phone.manager.ShoppingBagManager;
import com.talrozo.club.phone.manager.UserManager;
import com.talrozo.club.phone.model.GoodsBag;
import com.talrozo.club.phone.model.ShopMallGoods;
import com.talrozo.club.phone.ui.common.BaseActivity;
import com.talrozo.club.phone.ui.common.dialog.TipsDialog;
import com.talrozo.club.phone.ui.common.fragment.BaseFragment;
import com.talrozo.club.phone.ui.common.widget.TGViewPager;
import com.talrozo.club.phone.ui.common.widget.indicator.TGTabIndicator;
import com.talrozo.club.phone.ui.usercenter.adapter.CollectAdapter;
import com.talrozo.club.phone.utils.TGCheck;
import com.talrozo.club.phone.utils.TGGT;
import com.talrozo.club.phone.utils.TGToast;
import com.talrozo.framework.core.network.ResponseCallback;
import com.talrozo.framework.core.utils.TLog;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的收藏
 */
public class MyCollectActivity extends BaseActivity implements TGTabIndicator.OnTabCheckedChangeListener, ViewPager.OnPageChangeListener, OnFragmentInteractionListener {

    private ListView lvCollect;
    private View viewShoppingEmpty;
    private ShopMallGoods goodBean;
    /**
     * The list the current adapter shows; long-press deletion reads goods_id from it by position,
     * so it must stay in step with the adapter.
     */
    private ArrayList<ShopMallGoods> listGoods;
    private CollectAdapter adapter;
    protected ArrayList<GoodsBag> goodsBags;

    private ArrayList<BaseFragment> fragArr;
    private TGViewPager viewPager;
    private TGTabIndicator TGTabIndicator;
    private String[] titles;
    private TextView tbTitle;

    private int defaultPage = 0;
    private ImageView ivNewBack;

    @Override
    protected String getHttpTag() {
        return MyCollectActivity.class.getName();
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_my_collect;
    }

    @Override
    protected void initView() {
        listGoods = new ArrayList<ShopMallGoods>();
        goodsBags = new ArrayList<GoodsBag>();
        lvCollect = (ListView) findViewById(R.id.lvCollect);
        viewShoppingEmpty = findViewById(R.id.viewShoppingEmpty);
        // A logged-out user gets the no-login empty view and no request is sent.
        if (UserManager.getInstance().isLogin()) {
            APIOrder.collectShoppingBagList("1", getHttpTag(), listCollectCallback);
            lvCollect.setAdapter(adapter);
        } else {
            ShoppingBagManager.setCollectStateView(this, false, viewShoppingEmpty, getString(R.string.shopping_empty_bag_no_login), R.mipmap.ic_shopping_empty_collect);
        }


        lvCollect.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                // Deletion only runs from the dialog's left-button listener; dismissing the dialog
                // any other way leaves the entry.
                TGGT.gotoTips(MyCollectActivity.this, getString(R.string.shopping_bag_del_confirm),
                        new TipsDialog.OnLeftButtonClickListener() {
                            @Override
                            public void onClick() {
                                // The position captured at long-press time is looked up in
                                // listGoods when the button is clicked.
                                APIOrder.collectDelShoppingBagList("1", listGoods.get(position).goods_id, getHttpTag(), delCollectCallback);
                            }
                        });
                // Returning true consumes the long press, so the ordinary item click does not fire
                // as well.
                return true;
            }
        });
        lvCollect.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item comes from the adapter through the parent view and is cast to
                // ShopMallGoods to get its goods_id.
                ShopMallGoods goods = (ShopMallGoods) parent.getItemAtPosition(position);
                TGGT.gotoGoodsDetail(MyCollectActivity.this  , goods.goods_id, null, null, null);
            }
        });
        tbTitle = (TextView) findViewById(R.id.tbTitle);
        ivNewBack = (ImageView) findViewById(R.id.ivNewBack);
        ivNewBack.setVisibility(View.VISIBLE);
        tbTitle.setText(getString(R.string.my_collect));
        ivNewBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyCollectActivity.this.finish();
            }
        });
    }
//收藏列表的回调

    ResponseCallback listCollectCallback = new ResponseCallback() {
        @Override
        public void onSuccess(int code, String message, JSONObject jsonObject) {
            if (code == 0) { //正确

                TLog.e("jsonObject!!!!!"+jsonObject);
                // Cleared before parsing so each reply replaces the list rather than adding to it.
                listGoods.clear();
                JSONArray jsonArray = jsonObject.optJSONArray("data");
                for (int i = 0; i < jsonArray.length(); i++) {
                    // An entry that fails to read as an object is skipped silently, so listGoods
                    // can be shorter than the array.
                    try {
                        goodBean = new ShopMallGoods(jsonArray.getJSONObject(i));
                        listGoods.add(goodBean);
                    } catch (JSONException e) {
                    }
                }
                // The state view shows the list when goods are returned and the empty message
                // otherwise.
                if (listGoods.size() > 0) {
                    ShoppingBagManager.setCollectStateView(MyCollectActivity.this, true, viewShoppingEmpty, getString(R.string.shopping_empty_collect), R.mipmap.ic_shopping_empty_collect);
                } else {
                    ShoppingBagManager.setCollectStateView(MyCollectActivity.this, false, viewShoppingEmpty, getString(R.string.shopping_empty_collect), R.mipmap.ic_shopping_empty_collect);
                }

                TLog.e("listGoods" + String.valueOf(listGoods));
                // A new adapter over listGoods is built on every reply, with 1 as its third
                // argument, replacing whatever the list view held.
                adapter = new CollectAdapter(MyCollectActivity.this, listGoods, 1);
                lvCollect.setAdapter(adapter);

            } else {

                // A non-zero code shows the server message and leaves the current list and adapter
                // unchanged.
                TGToast.show(message);
            }

        }

        @Override
        public void onError(VolleyError volleyError) {
            // Network failures are handed to TGCheck.showNotNetWork for both the list and the
            // delete request.
            TGCheck.showNotNetWork(volleyError);
        }
    };

    //删除收藏后,再一次从网络获取收藏列表
    ResponseCallback delCollectCallback = new ResponseCallback() {
        @Override
        public void onSuccess(int code, String message, JSONObject jsonObject) {
            if (code == 0) { //正确
                // After a successful delete, the list is requested again and the server message is
                // shown right away, before the new list arrives.
                APIOrder.collectShoppingBagList("1", getHttpTag(), listCollectCallback);
                TGToast.show(message);

            } else {

                TGToast.show(message);
            }

        }

        @Override
        public void onError(VolleyError volleyError) {
            TGCheck.showNotNetWork(volleyError);

        }
    };

    /**
     * Kept empty: initView attaches no tab indicator or pager to this activity, so nothing is
     * synced here.
     */
    @Override
    public void onTabCheckedChange(int position) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Page tracking ends here, while it starts in onResume.
        TCAgent.onPageEnd(this, "MyCollectActivity");
    }

    @Override
    public void onFragmentInteraction(Uri uri) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        TCAgent.onPageStart(this, "MyCollectActivity");
        // MobclickAgent gets resume and pause, paired across onResume and onPause.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    // 按事件标记刷新收藏列表或显示空状态
    @Override
    public void onEventMainThread(EventObj event) {
        // Tag 4097 shows the list state and fetches the list; 4098 shows the no-login empty state
        // without a request; 12290, 12291 and 14745 only fetch the list again.
        switch (event.tag) {
            case 4097:
                ShoppingBagManager.setCollectStateView(this, true, viewShoppingEmpty, getString(R.string.shopping_empty_bag_no_login), R.mipmap.ic_shopping_empty_collect);
                APIOrder.collectShoppingBagList("1", getHttpTag(), listCollectCallback);
                break;
            case 4098:
                ShoppingBagManager.setCollectStateView(this, false, viewShoppingEmpty, getString(R.string.shopping_empty_bag_no_login), R.mipmap.ic_shopping_empty_collect);
                break;
            case 12290:
                APIOrder.collectShoppingBagList("1", getHttpTag(), listCollectCallback);
                break;
            case 12291:
                APIOrder.collectShoppingBagList("1", getHttpTag(), listCollectCallback);
                break;
            case 14745:
                APIOrder.collectShoppingBagList("1", getHttpTag(), listCollectCallback);
                break;
            default:
                break;
        }
    }

}
