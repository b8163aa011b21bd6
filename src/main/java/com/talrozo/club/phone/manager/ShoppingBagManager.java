/*
 * Sends shopping bag requests through APIOrder and keeps a locally stored bag item count in step
 * with them. showGoodsToShoppingBag fetches the bag and showGoodsToShoppingBagLoad recomputes the
 * count from it. addGoodsToShoppingBag instead adds the quantity to the stored count without
 * refetching; both paths then post event 12291. The request callbacks post event 12289 when bag
 * contents may have changed, and several calls show a LoadingDialog while the request runs. The
 * two view helpers switch an empty-state layout on or off.
 */
package com.talrozo.club.phone.manager;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.talrozo.club.phone.R;
import com.talrozo.club.phone.api.APIOrder;
import com.talrozo.club.phone.event.EventEngine;
import com.talrozo.club.phone.event.EventObj;
import com.talrozo.club.phone.model.Goods;
import com.talrozo.club.phone.model.GoodsBag;
import com.talrozo.club.phone.ui.common.dialog.LoadingDialog;
import com.talrozo.club.phone.ui.common.widget.TGButton;
import com.talrozo.club.phone.ui.shoppingbag.fragment.ShoppingBagListFragment;
import com.talrozo.club.phone.ui.shoppingmall.fragment.RecommendFragment;
import com.talrozo.club.phone.utils.TGCheck;
import com.talrozo.club.phone.utils.TGGT;
import com.talrozo.club.phone.utils.TGJson;
import com.talrozo.club.phone.utils.TGSP;
import com.talrozo.club.phone.utils.TGToast;
import com.talrozo.framework.core.network.ResponseCallback;
import com.talrozo.framework.core.utils.TLog;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ShoppingBagManager {

    public static void showGoodsToShoppingBag(final Context context) {
        // Logged-out users are sent to login instead, which casts context, so context must then be
        // an Activity.
        if (UserManager.getInstance().isLogin()) {
            // The tag is the ShoppingBagListFragment class name, whichever screen calls this.
            APIOrder.getShoppingBagList(ShoppingBagListFragment.class.getName(), new ResponseCallback() {

                @Override
                public void onSuccess(int state, String error, JSONObject data) {

                    // A non-zero state is ignored silently, and the stored count stays as it was.
                    if (state == 0) {// 获取成功
                        showGoodsToShoppingBagLoad(data,context);
                    }

                }

                @Override
                public void onError(VolleyError volleyError) {
                    TGCheck.showNotNetWork(volleyError);
                }
            });
        } else {
            TGGT.gotoLogin((Activity) context);
        }

    }

    public static void showGoodsToShoppingBagLoad(JSONObject data,
                                                  Context context) {
        JSONObject jsonData = null;
        try {
            // The response must carry a data object, since jsonData is dereferenced right after to
            // read its list array.
            jsonData = data.getJSONObject("data");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ArrayList<GoodsBag> load = TGJson.parseJSONArray(
                jsonData.optJSONArray("list"),
                new TGJson.JSONArrayParser<GoodsBag>() {
                    @Override
                    public void parse(ArrayList<GoodsBag> list, Object obj) {
                        list.add(new GoodsBag((JSONObject) obj));
                    }
                });

        // Sums goodsCount over all entries, so two lines with counts 2 and 3 give 5 items, not 2;
        // an empty list gives 0.
        int Size = 0;

        for (GoodsBag shopHd : load) {
            int number1 = shopHd.goodsCount;
            int number = number1;
            Size = Size + number;
        }
        // Saved with TGSP, where addGoodsToShoppingBag and the badge read it with getInt.
        TGSP.putInt(SharedPreferencesManager.KEY_SHOP_BAG_COUNT, Size);

        // 12291 is posted after the count is written, so listeners reading it see the new total.
        EventObj event = new EventObj(12291);
        EventEngine.post(event);

    }
    public static void addGoodsToShoppingBag(final String goodsId, final int num, final Context context) {

        if (UserManager.getInstance().isLogin()) {
            LoadingDialog.showLoadingDialog((Activity) context).show();

            APIOrder.addGoodsToShoppingBag(goodsId,num, RecommendFragment.class.getName(), new ResponseCallback() {
                @Override
                public void onSuccess(int state, String error, JSONObject data) {
                    LoadingDialog.showLoadingDialog((Activity) context).dismiss();
                    if (state == 0) {// 获取成功
                        // Adds num to the stored total rather than refetching: a stored 5 plus num
                        // 2 becomes 7.
                        int sBC = TGSP.getInt(SharedPreferencesManager.KEY_SHOP_BAG_COUNT, 0);
                        TLog.e("addGoodsToShoppingBag" + num);
                        TGSP.putInt(SharedPreferencesManager.KEY_SHOP_BAG_COUNT, sBC + num);
                        EventEngine.post(new EventObj(12289));

                        EventObj event = new EventObj(12291);
                        EventEngine.post(event);
                        // The server message, passed in the parameter named error, is toasted on
                        // success as well as on failure.
                        TGToast.show(error);
                    } else {
                        TGToast.show(error);
                    }
                }

                @Override
                public void onError(VolleyError volleyError) {
                    LoadingDialog.showLoadingDialog((Activity) context).dismiss();
                    // On network errors the stored count is untouched, and a generic add-failed
                    // toast is shown along with TGCheck's handling.
                    TGToast.show(context.getString(R.string.add_failed));
                    TGCheck.showNotNetWork(volleyError);
                }
            });
        } else {
            TGGT.gotoLogin((Activity) context);
        }

    }

    //立即购买
    public static void payToShoppingBag(final String goodsId, final int num, final Context context) {
        // Sends the same add request as addGoodsToShoppingBag but leaves the stored count alone
        // and shows no toast on success; only 12289 is posted.
        if (UserManager.getInstance().isLogin()) {
            LoadingDialog.showLoadingDialog((Activity) context).show();

            APIOrder.addGoodsToShoppingBag(goodsId, num, RecommendFragment.class.getName(), new ResponseCallback() {
                @Override
                public void onSuccess(int state, String error, JSONObject data) {
                    LoadingDialog.showLoadingDialog((Activity) context).dismiss();
                    if (state == 0) {// 获取成功
                        EventEngine.post(new EventObj(12289));

                    } else {
                        TGToast.show(error);
                    }
                }

                @Override
                public void onError(VolleyError volleyError) {
                    LoadingDialog.showLoadingDialog((Activity) context).dismiss();
                    TGToast.show(context.getString(R.string.add_failed));
                    TGCheck.showNotNetWork(volleyError);
                }
            });
        } else {
            TGGT.gotoLogin((Activity) context);
        }

    }

    //删除购物车商品
    public static void delGoodsToShoppingBag(String goodsId, String tag, final Context context) {

        // There is no login check here, unlike the add methods; context must be an Activity for
        // the dialog.
        LoadingDialog.showLoadingDialog((Activity) context).show();
        TLog.e(goodsId + "goodsId");
        APIOrder.delShoppingBagList(goodsId, tag, new ResponseCallback() {
            @Override
            public void onSuccess(int state, String error, JSONObject data) {
                LoadingDialog.showLoadingDialog((Activity) context).dismiss();
                if (state == 0) {// 获取成功
                    TLog.e("code" + state + "," + error);
                    EventEngine.post(new EventObj(12289));
                } else {
                    TGToast.show(error);
                    // 12289 is posted on a failure code too, so listeners are notified whatever
                    // the result.
                    EventEngine.post(new EventObj(12289));
                }
            }

            @Override
            public void onError(VolleyError volleyError) {
                TLog.e("volleyError" + volleyError.getMessage());
                TGCheck.showNotNetWork(volleyError);
                // On network errors no event is posted; the dialog is still dismissed.
                LoadingDialog.showLoadingDialog((Activity) context).dismiss();
            }
        });
    }


    public static void checkGoodsToShoppingBag(String goodsId, int num, String checked, String tag, Goods gd, final Context context) {
        TGSP.getInt(SharedPreferencesManager.KEY_SHOP_BAG_COUNT, 0);
        // The request sends gd.goodsId, so gd must be non-null; num, checked and tag are passed
        // unchanged. No dialog is shown, and a non-zero state posts nothing.
        APIOrder.checkedShoppingBagList(gd.goodsId, num, checked, tag, new ResponseCallback() {
            @Override
            public void onSuccess(int state, String error, JSONObject data) {
                TLog.e("success----" + state + "," + error);
                if (state == 0) {
                    EventEngine.post(new EventObj(12289));

                }
            }

            @Override
            public void onError(VolleyError volleyError) {
                TGCheck.showNotNetWork(volleyError);
            }
        });
    }

    public static void checkAllGoodsToShoppingBag(String checked, String tag, final Context context) {
        // Applies checked to every bag item; 12289 is posted only on state 0, no dialog is shown,
        // and failure codes produce no toast.
        APIOrder.checkedAllShoppingBagList(checked, tag, new ResponseCallback() {
            @Override
            public void onSuccess(int state, String error, JSONObject data) {
                if (state == 0) {
                    EventEngine.post(new EventObj(12289));
                }
            }

            @Override
            public void onError(VolleyError volleyError) {
                TGCheck.showNotNetWork(volleyError);
            }
        });
    }


    //收藏商品
    public static void collectGoodsToShoppingBag(String type, String goodsId, String tag, final Context context) {
        LoadingDialog.showLoadingDialog((Activity) context).show();
        APIOrder.collectAddShoppingBagList(type, goodsId, tag, new ResponseCallback() {
            @Override
            public void onSuccess(int state, String error, JSONObject data) {

                // Success posts 12289 and 12290. Both branches toast the message, then dismiss the
                // dialog.
                if (state == 0) {// 获取成功
                    EventEngine.post(new EventObj(12289));
                    EventEngine.post(new EventObj(12290));
                    TGToast.show(error);
                    LoadingDialog.showLoadingDialog((Activity) context).dismiss();
                } else {
                    TGToast.show(error);
                    LoadingDialog.showLoadingDialog((Activity) context).dismiss();
                }

            }

            @Override
            public void onError(VolleyError volleyError) {
                TLog.e("" + volleyError.getMessage());
                TGCheck.showNotNetWork(volleyError);
                LoadingDialog.showLoadingDialog((Activity) context).dismiss();

            }
        });
    }

    /**
     * 根据是否有数据进行布局的设定
     *
     * @param shoppingDataEmpty
     */
    public static void setShoppingDataStateView(final Activity context, boolean shoppingDataEmpty, View rvVideo, View shoppingDataEmptyView, String string, int resourceId) {
        // true means data exists, so the empty view is hidden. rvVideo is made visible in both
        // branches.
        if (shoppingDataEmpty) {
            rvVideo.setVisibility(View.VISIBLE);
            shoppingDataEmptyView.setVisibility(View.GONE);
        } else {
            rvVideo.setVisibility(View.VISIBLE);
            shoppingDataEmptyView.setVisibility(View.VISIBLE);
            // The empty view must contain butShoppingDataEmptyText as a TGButton and
            // ivShoppingDataEmptyIcon as an ImageView, or the cast or the call on the result
            // fails.
            TGButton but = (TGButton) shoppingDataEmptyView
                    .findViewById(R.id.butShoppingDataEmptyText);
            but.setText(string);

            // The label text decides the action. Only the no-login string sends the user to login;
            // any other text gets an empty listener, which replaces one set by an earlier call.
            if (((Activity) context).getString(R.string.shopping_empty_bag_no_login).equals(string)) {
                but.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TGGT.gotoLogin(context);

                    }
                });
            } else {
                but.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });

            }

            ImageView imageView = (ImageView) shoppingDataEmptyView
                    .findViewById(R.id.ivShoppingDataEmptyIcon);
            imageView.setImageResource(resourceId);
        }
    }


    /**
     * 根据是否有数据进行布局的设定
     *
     * @param isEmpty
     */
    public static void setCollectStateView(final Activity context, boolean isEmpty, View collectEmptyView, String str, int resID) {
        // Only the empty view is toggled here, since this method takes no list view.
        if (isEmpty) {

            collectEmptyView.setVisibility(View.GONE);
        } else {

            collectEmptyView.setVisibility(View.VISIBLE);
            TGButton but = (TGButton) collectEmptyView
                    .findViewById(R.id.butShoppingDataEmptyText);
            but.setText(str);

            // Unlike setShoppingDataStateView, no listener is set for other texts, so one
            // installed by an earlier call stays on the button.
            if (((Activity) context).getString(R.string.shopping_empty_bag_no_login).equals(str)) {
                but.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TGGT.gotoLogin(context);

                    }
                });
            }

            ImageView imageView = (ImageView) collectEmptyView
                    .findViewById(R.id.ivShoppingDataEmptyIcon);
            imageView.setImageResource(resID);
        }
    }

}
