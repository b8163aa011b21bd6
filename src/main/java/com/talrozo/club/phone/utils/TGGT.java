/*
 * Sends the user to other screens of the app, either by building and showing a dialog on a given
 * Activity or by building an explicit Intent and starting an Activity. The class holds no state.
 * Each call creates a new dialog or Intent, fills it from its arguments and hands it off at once.
 * Extras are written under string keys, and the receiving screens must read them back with exactly
 * the same spelling and type. Dialog entry points need an Activity. Most Intent entry points
 * accept any Context but set no new-task flag, so callers are expected to pass an Activity there
 * as well.
 */
package com.talrozo.club.phone.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.talrozo.club.phone.R;
import com.talrozo.club.phone.event.EventEngine;
import com.talrozo.club.phone.event.EventObj;
import com.talrozo.club.phone.model.Address;
import com.talrozo.club.phone.model.AllDaRen;
import com.talrozo.club.phone.model.Category;
import com.talrozo.club.phone.model.DaRen;
import com.talrozo.club.phone.model.Goods;
import com.talrozo.club.phone.model.IdCard;
import com.talrozo.club.phone.model.MemberClub;
import com.talrozo.club.phone.model.Order;
import com.talrozo.club.phone.model.ShopMallGoods;
import com.talrozo.club.phone.model.Topic;
import com.talrozo.club.phone.ui.common.GetPhotoActivity;
import com.talrozo.club.phone.ui.common.LoginHuidiaoActivity;
import com.talrozo.club.phone.ui.common.dialog.AddGiftCardDialog;
import com.talrozo.club.phone.ui.common.dialog.AddVipDialog;
import com.talrozo.club.phone.ui.common.dialog.BalanceDetailDialog;
import com.talrozo.club.phone.ui.common.dialog.CancleVipDialog;
import com.talrozo.club.phone.ui.common.dialog.DaRenInfoDialog;
import com.talrozo.club.phone.ui.common.dialog.EquityDialog;
import com.talrozo.club.phone.ui.common.dialog.GoodDetailNewDialog;
import com.talrozo.club.phone.ui.common.dialog.IdCardDialog;
import com.talrozo.club.phone.ui.common.dialog.LoginSystemDialog;
import com.talrozo.club.phone.ui.common.dialog.NewPersionDialog;
import com.talrozo.club.phone.ui.common.dialog.SearchDialog;
import com.talrozo.club.phone.ui.common.dialog.SetSexDialog;
import com.talrozo.club.phone.ui.common.dialog.SetUserNameDialog;
import com.talrozo.club.phone.ui.common.dialog.ShareDialog;
import com.talrozo.club.phone.ui.common.dialog.ShopMallDialog;
import com.talrozo.club.phone.ui.common.dialog.SmallClassificationDialog;
import com.talrozo.club.phone.ui.common.dialog.TipsDialog;
import com.talrozo.club.phone.ui.common.dialog.VipRenewDialog;
import com.talrozo.club.phone.ui.goods.GoodsDetailActivity;
import com.talrozo.club.phone.ui.goods.LiquidGoodsActivity;
import com.talrozo.club.phone.ui.home.ActivtionActivity;
import com.talrozo.club.phone.ui.home.MainActivity;
import com.talrozo.club.phone.ui.home.inter.AticleActivity;
import com.talrozo.club.phone.ui.home.inter.DiscountActivity;
import com.talrozo.club.phone.ui.home.inter.OnlineHRActivity;
import com.talrozo.club.phone.ui.home.inter.SunOrderActivity;
import com.talrozo.club.phone.ui.memberclub.MemberClubAllAttentionActivity;
import com.talrozo.club.phone.ui.memberclub.MemberClubAttentionActivity;
import com.talrozo.club.phone.ui.memberclub.MemberClubListActivity;
import com.talrozo.club.phone.ui.order.AppraiseDetailActivity;
import com.talrozo.club.phone.ui.order.AppraiseGoodsNewActivity;
import com.talrozo.club.phone.ui.order.AppriseSuccessActivity;
import com.talrozo.club.phone.ui.order.CommitOrderActivity;
import com.talrozo.club.phone.ui.order.OrderPayResultActivity;
import com.talrozo.club.phone.ui.order.PayOrderActivity;
import com.talrozo.club.phone.ui.order.PreviewImageActivity;
import com.talrozo.club.phone.ui.order.SwitchoverAddressActivity;
import com.talrozo.club.phone.ui.order.VipRenewResultActivity;
import com.talrozo.club.phone.ui.search.SearchSortActivity;
import com.talrozo.club.phone.ui.shoppingbag.ShopBagLinkActivity;
import com.talrozo.club.phone.ui.shoppingbag.ShoppingBagActivity;
import com.talrozo.club.phone.ui.shoppingmall.AllDaRenActivity;
import com.talrozo.club.phone.ui.shoppingmall.DaRenActivity;
import com.talrozo.club.phone.ui.shoppingmall.DaRenHomeActivity;
import com.talrozo.club.phone.ui.shoppingmall.MembersManagerActivity;
import com.talrozo.club.phone.ui.usercenter.AboutUsActivity;
import com.talrozo.club.phone.ui.usercenter.AddIdCardActivity;
import com.talrozo.club.phone.ui.usercenter.AddressAdministrationActivity;
import com.talrozo.club.phone.ui.usercenter.AppActivity;
import com.talrozo.club.phone.ui.usercenter.AppRecommendActivity;
import com.talrozo.club.phone.ui.usercenter.ExclusiveServiceActivity;
import com.talrozo.club.phone.ui.usercenter.GetRedPackageActivity;
import com.talrozo.club.phone.ui.usercenter.IdCardManagerActivity;
import com.talrozo.club.phone.ui.usercenter.MyAppriseActivity;
import com.talrozo.club.phone.ui.usercenter.MyAppriseKaPaiActivity;
import com.talrozo.club.phone.ui.usercenter.MyCollectActivity;
import com.talrozo.club.phone.ui.usercenter.MyExemptsPostalActivity;
import com.talrozo.club.phone.ui.usercenter.MyExerciseActivity;
import com.talrozo.club.phone.ui.usercenter.MyFocusActivity;
import com.talrozo.club.phone.ui.usercenter.MyGiftCardActivity;
import com.talrozo.club.phone.ui.usercenter.MyOrderDetailActivity;
import com.talrozo.club.phone.ui.usercenter.MyOrderReturnGoodsActivity;
import com.talrozo.club.phone.ui.usercenter.MyOrderReturnGoodsTrackActivity;
import com.talrozo.club.phone.ui.usercenter.MyRedPaychecksActivity;
import com.talrozo.club.phone.ui.usercenter.MyShaiDanActivity;
import com.talrozo.club.phone.ui.usercenter.MyTryOutActivity;
import com.talrozo.club.phone.ui.usercenter.MyWalletActivity;
import com.talrozo.club.phone.ui.usercenter.NewAddressActivity;
import com.talrozo.club.phone.ui.usercenter.OrderTabActivity;
import com.talrozo.club.phone.ui.usercenter.RecommendActivity;
import com.talrozo.club.phone.ui.usercenter.ServiceAgreementActivity;
import com.talrozo.club.phone.ui.usercenter.SettingsActivity;
import com.talrozo.club.phone.ui.usercenter.SuggestionFeedbackActivity;
import com.talrozo.club.phone.ui.usercenter.UserInfoActivity;
import com.talrozo.club.phone.ui.usercenter.UserServiceActivity;
import com.talrozo.club.phone.ui.usercenter.VIPRenewActivity;
import com.talrozo.club.phone.ui.usercenter.ViewLogisticsActivity;
import com.talrozo.club.phone.ui.usercenter.WishPoolActivity;
import com.talrozo.framework.core.utils.TLog;

import java.util.ArrayList;

/**
 * 跳转工具类
 */
public class TGGT {

    /**
     * 去登陆
     */
    public static void gotoLogin(Activity activity) {
        // Posts an event with code 8194 through EventEngine before the dialog appears. gotoLogin,
        // gotoFindPassword, gotoUpdatePassword, gotoSearch and gotoSubCategory post this same
        // code; the other dialog entry points in this class post nothing.
        EventEngine.post(new EventObj(8194));
        // A new LoginSystemDialog is built on every call, so two quick calls show two stacked
        // dialogs rather than reusing one.
        LoginSystemDialog dialog = new LoginSystemDialog(activity);
        dialog.show();
    }

    /**
     * 找回密码
     */
    public static void gotoFindPassword(Activity activity) {
        EventEngine.post(new EventObj(8194));
        LoginSystemDialog dialog = new LoginSystemDialog(activity);
        dialog.show();
        // The dialog is shown first and only then switched to its find-password view.
        // gotoUpdatePassword follows the same show-then-switch order, so keep the two in step when
        // changing either.
        dialog.gotoFindPasswordView();
    }

    /**
     * 修改密码
     */
    public static void gotoUpdatePassword(Activity activity) {
        EventEngine.post(new EventObj(8194));
        LoginSystemDialog dialog = new LoginSystemDialog(activity);
        dialog.show();
        // The event and the dialog construction are the same as in gotoLogin; only this final
        // switch to the update-password view differs.
        dialog.gotoUpdatePasswordView();
    }

    /**
     * 搜索
     */
    public static void gotoSearch(Activity activity, String name,
                                  int flag) {
        EventEngine.post(new EventObj(8194));
        // name and flag go straight to the SearchDialog constructor; this method neither checks
        // nor changes them.
        SearchDialog dialog = new SearchDialog(activity, name,
                flag);
        dialog.show();
    }

    /**
     * 小分类
     */
    public static void gotoSubCategory(Activity activity, Category category) {
        EventEngine.post(new EventObj(8194));
        SmallClassificationDialog dialog = new SmallClassificationDialog(
                activity);
        // The category is handed over with setData before show(), so the dialog already holds it
        // when it is first displayed.
        dialog.setData(category);
        dialog.show();

    }

    /**
     * 会员特权
     */
    public static void gotoVipEquity(Activity activity) {
        // Unlike the login, search and sub-category entry points, no event is posted here before
        // the dialog opens.
        EquityDialog dialog = new EquityDialog(activity);
        dialog.show();

    }

    /**
     * 分享
     */
    public static void gotoShare(Activity activity, String title,
                                 String text, String url, String goodImg, String share) {
        // Only title and text are logged, at error level through TLog; url, goodImg and share
        // reach the dialog without being logged. Because the prefix has no separator, title "A"
        // and text "B" log "gotoShareA,B".
        TLog.e("gotoShare" + title + "," + text);

        ShareDialog dialog = new ShareDialog(activity, title, text,
                url, goodImg, share);
        dialog.show();
    }

    /**
     * 添加礼品卡
     */
    public static void gotoAddGiftCard(Activity activity) {
        AddGiftCardDialog dialog = new AddGiftCardDialog(activity);
        dialog.show();

    }

    /**
     * 余额
     */
    public static void gotoMyBalance(Activity activity) {
        BalanceDetailDialog dialog = new BalanceDetailDialog(activity);
        dialog.show();

    }

    /**
     * vip续费
     */
    public static void gotoVipRenew(Activity activity,
                                    VipRenewDialog.OnCheckChangeListener listener) {
        VipRenewDialog dialog = new VipRenewDialog(activity);
        // The listener is attached before show(), so it is already in place when the dialog first
        // appears.
        dialog.setOnCheckChangeListener(listener);
        dialog.show();
    }

    /**
     * 通用
     */
    public static void gotoTips(Activity activity, String content,
                                TipsDialog.OnLeftButtonClickListener listener) {
        TipsDialog dialog = new TipsDialog(activity);
        // gotoTips passes false to setIsHide and gotoTipsMoStyle passes true. The two methods
        // differ only in that flag and in cancelability; this one keeps the Dialog default, so the
        // back key can dismiss it.
        dialog.setIsHide(false);
        dialog.setContent(content);
        dialog.setOnLeftButtonClickListener(listener);
        dialog.show();
    }

    /**
     * 通用---只显示一个按钮
     */
    public static void gotoTipsMoStyle(Activity activity, String content,
                                       TipsDialog.OnLeftButtonClickListener listener) {
        TipsDialog dialog = new TipsDialog(activity);
        // setCancelable(false) stops the back key from dismissing the dialog, so the user must
        // leave it through the dialog's own controls. The listener is the caller's only hook into
        // that.
        dialog.setCancelable(false);
        dialog.setContent(content);
        dialog.setIsHide(true);
        dialog.setOnLeftButtonClickListener(listener);
        dialog.show();


    }

    /**
     * 修改用户名
     */
    public static void gotoSetUserName(Activity activity) {
        SetUserNameDialog dialog = new SetUserNameDialog(activity);
        dialog.show();
    }

    /**
     * 选择性别
     */
    public static void gotoSetSex(Activity activity) {
        // Like gotoSetUserName, this shows a fresh dialog without posting an event or changing
        // cancelability.
        SetSexDialog dialog = new SetSexDialog(activity);
        dialog.show();
    }

    /**
     * 跳转到设置页
     */
    public static void gotoSettings(Context context) {
        Intent intent = new Intent(context, SettingsActivity.class);
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a Context that
        // is not an Activity. With the flag, this entry point can also be called from an
        // application or service context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 跳转到用户信息
     */
    public static void gotoUserInfo(Context context) {
        Intent intent = new Intent(context, UserInfoActivity.class);
        // No new-task flag is set here, so context is expected to be an Activity. gotoSettings is
        // the form that also works from other contexts.
        context.startActivity(intent);
    }

    /**
     * 跳转到我的订单
     */
    public static void gotoOrderTab(Context context, int index) {

        Intent intent = new Intent(context, OrderTabActivity.class);
        // index is stored as an int, so the receiver must read it with getIntExtra. For example,
        // gotoOrderTab(ctx, 2) puts index=2.
        intent.putExtra("index", index);
        context.startActivity(intent);
    }

    /**
     * 跳转到收货地址
     */
    public static void gotoAddressAdministration(Context context) {

        Intent intent = new Intent(context, AddressAdministrationActivity.class);
        context.startActivity(intent);
    }

    /**
     * 跳转到切换收货地址
     */
    public static void gotoSwitchoverAddress(Context context) {

        // Address management and the address switch are separate screens, and neither is given any
        // extras by these entry points.
        Intent intent = new Intent(context, SwitchoverAddressActivity.class);
        context.startActivity(intent);
    }

    /**
     * 跳转到我的收藏
     */
    public static void gotoMyCollect(Context context) {

        Intent intent = new Intent(context, MyCollectActivity.class);
        context.startActivity(intent);
    }

    /**
     * 跳转至黄金服务
     */
    public static void gotoGoldService(Context context) {

        // The method name says gold service, but the screen started is ExclusiveServiceActivity.
        Intent intent = new Intent(context, ExclusiveServiceActivity.class);
        context.startActivity(intent);
    }

    /**
     * 跳转至我的运动
     */

    public static void gotoMyExercise(Context context) {
        Intent intent = new Intent(context, MyExerciseActivity.class);
        context.startActivity(intent);
    }

    /**
     * 跳转至我的试用
     */
    public static void gotoMyTryOut(Context context) {
        Intent intent = new Intent(context, MyTryOutActivity.class);
        context.startActivity(intent);
    }

    /**
     * 跳转至我的钱包
     */
    public static void gotoMyWallet(Context context) {
        Intent intent = new Intent(context, MyWalletActivity.class);
        context.startActivity(intent);
    }

    /**
     * 跳转至我的推荐
     */
    public static void gotoRecommend(Context context) {
        Intent intent = new Intent(context, RecommendActivity.class);
        context.startActivity(intent);
    }

    /**
     * 跳转至新增地址
     */
    public static void gotoNewAddress(Context context, int type, Address address) {
        Intent intent = new Intent(context, NewAddressActivity.class);
        // type is stored as an int, and address goes through the putExtra overload chosen by its
        // declared type. Address must therefore be Serializable or Parcelable for this line to
        // compile.
        intent.putExtra("type", type);
        intent.putExtra("address", address);
        context.startActivity(intent);
    }

    /**
     * 跳转至搜索排序
     */
    public static void gotoSearchSort(Context context, String key_word) {
        Intent intent = new Intent(context, SearchSortActivity.class);
        // key_word is the only extra. gotoShoppingListSort starts the same SearchSortActivity with
        // parent_id, cid and name instead, so the receiver gets one set of keys or the other.
        intent.putExtra("key_word", key_word);
        context.startActivity(intent);
    }

    /**
     * 按分类跳转至商品列表
     */
    public static void gotoShoppingListSort(Context context, String cid, String parent_id,
                                            String name) {
        Intent intent = new Intent(context, SearchSortActivity.class);
        // The extras are written in a different order from the parameters, which has no effect
        // because each key stands alone. For example, gotoShoppingListSort(ctx, "12", "3",
        // "Shoes") gives cid=12, parent_id=3 and name=Shoes.
        intent.putExtra("parent_id", parent_id);
        intent.putExtra("cid", cid);
        intent.putExtra("name", name);
        context.startActivity(intent);
    }

    /**
     * 跳转至我的红包
     */
    public static void gotoMyRedPaychecks(Context context) {
        Intent intent = new Intent(context, MyRedPaychecksActivity.class);
        context.startActivity(intent);
    }

    /**
     * 跳转我的免邮资格
     */
    public static void gotoMyExemptsPostal(Context context) {
        Intent intent = new Intent(context, MyExemptsPostalActivity.class);
        context.startActivity(intent);

    }

    /**
     * 跳转查看物流
     */
    public static void gotoViewLogistics(Context context, int type,
                                         String img, String shipping_id, String depot_sn, String shipping_name) {
        Intent intent = new Intent(context, ViewLogisticsActivity.class);
        // type is the only int; img, shipping_id, depot_sn and shipping_name are Strings, so the
        // receiver needs getIntExtra for the first key and getStringExtra for the others.
        intent.putExtra("type", type);
        intent.putExtra("img", img);
        intent.putExtra("shipping_id", shipping_id);
        intent.putExtra("depot_sn", depot_sn);
        intent.putExtra("shipping_name", shipping_name);
        context.startActivity(intent);
    }

    /**
     * 跳转礼品卡列表
     */
    public static void gotoMyGiftCard(Context context, int flag) {
        Intent intent = new Intent(context, MyGiftCardActivity.class);
        // flag is stored as an int extra under "flag"; it is not used as an Intent launch flag
        // here.
        intent.putExtra("flag", flag);
        context.startActivity(intent);
    }

    /**
     * 选择相册
     */
    public static void gotoPickPhoto(Context context, boolean needCrop, int pos, int imgTag) {
        // Album variant: forwards take=false, so GetPhotoActivity receives the mode string "pick".
        gotoGetPhoto(context, false, needCrop, pos, imgTag);
    }

    /**
     * 选择相机
     */
    public static void gotoTakePhoto(Context context, boolean needCrop, int pos, int imgTag) {
        // Camera variant: forwards take=true, so GetPhotoActivity receives the mode string "Take".
        gotoGetPhoto(context, true, needCrop, pos, imgTag);
    }

    /**
     * 获取照片，needCrop 未使用
     *
     * @param take    是否拍摄的照片
     * @param pos     --1或0.。。返回数据
     * @param imgTag  --图像标识
     */
    private static void gotoGetPhoto(Context context, boolean take,
                                     boolean needCrop, int pos, int imgTag) {
        Intent intent = new Intent(context, GetPhotoActivity.class);
        // The mode is sent as a String, not a boolean, and the two values differ in case, so the
        // receiver must compare against "Take" and "pick" exactly.
        if (take) {
            intent.putExtra("take", "Take");
        } else {
            intent.putExtra("take", "pick");
        }
        // For example, gotoTakePhoto(ctx, false, 1, 7) yields take="Take", pos=1 and imgTag=7, and
        // both numbers travel as int extras.
        intent.putExtra("pos", pos);
        intent.putExtra("imgTag", imgTag);
        // setFlags replaces the Intent's flags instead of adding to them, which changes nothing
        // here because none were set earlier. The new-task flag lets a non-Activity context start
        // the picker.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 去商品详情展示
     */
    public static void gotoGoodsDetail(Context context, String goodsId,
                                       String depot_type, Goods good, ShopMallGoods mallGood) {
        Intent intent = new Intent(context, GoodsDetailActivity.class);
        intent.putExtra("goodsId", goodsId);
        // goodsId and depot_type are set with putExtra, while good and mallGood go through a
        // Bundle. putExtras merges the Bundle into the same extras, so all four keys end up side
        // by side and must stay distinct, since a repeated key would be overwritten by the later
        // write.
        Bundle bundle = new Bundle();
        bundle.putSerializable("good", good);
        bundle.putSerializable("mallGood", mallGood);
        intent.putExtra("depot_type", depot_type);

        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * 液态商品详情
     */
    public static void gotoLiquidGoods(Context context, String name,
                                       String goodsId, String url, Goods goods, String imageUrl, int flag, String share, String dec) {
        Intent intent = new Intent(context, LiquidGoodsActivity.class);
        intent.putExtra("name", name);
        intent.putExtra("goodsId", goodsId);
        // share is stored under the key "shareAddress", not "share"; gotoHomeActiv uses "share",
        // so each receiver reads its own key.
        intent.putExtra("shareAddress", share);

        intent.putExtra("dec", dec);
        Bundle bundle = new Bundle();
        // Only the goods object travels through the Bundle; every other value is a plain extra,
        // and after the merge the receiver reads all of them from the same Intent extras.
        bundle.putSerializable("good", goods);
        intent.putExtra("url", url);
        intent.putExtra("imageUrl", imageUrl);
        intent.putExtras(bundle);
        // flag is written after the Bundle merge as an int extra. It does not collide with the
        // merge, because the Bundle holds only the key "good".
        intent.putExtra("flag", flag);
        context.startActivity(intent);

    }

    /**
     * 进入订单详情
     */
    public static void gotoMyOrderDetail(Context context, String orderSn, Order order) {
        Intent intent = new Intent(context, MyOrderDetailActivity.class);
        Bundle bundle = new Bundle();
        // order goes into the Bundle and orderSn is a String extra; after the merge, both arrive
        // in the same extras.
        bundle.putSerializable("order", order);
        intent.putExtra("orderSn", orderSn);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    //退货
    public static void gotoMyOrderReturnGoods(Context context, Order orderSn, String goods_sn, String goods_count) {
        Intent intent = new Intent(context, MyOrderReturnGoodsActivity.class);
        // The Order parameter named orderSn is stored under the key "orderSn" through the overload
        // for its type. Here that key carries an Order object, whereas gotoMyOrderDetail and
        // gotoMyOrderReturnGoodsTrack put a String under it. goods_count is a String, not an int.
        intent.putExtra("orderSn", orderSn);
        intent.putExtra("goods_sn", goods_sn);
        intent.putExtra("goods_count", goods_count);
        context.startActivity(intent);
    }

    //退货跟踪
    public static void gotoMyOrderReturnGoodsTrack(Context context, String orderSn) {
        Intent intent = new Intent(context, MyOrderReturnGoodsTrackActivity.class);
        // Only the order number String is passed, under the same key name that the return-goods
        // screen uses.
        intent.putExtra("orderSn", orderSn);
        context.startActivity(intent);
    }

    /**
     * 跳转购物袋
     */
    public static void gotoShoppingBag(Context context) {
        Intent intent = new Intent(context, ShoppingBagActivity.class);
        context.startActivity(intent);
    }

    /**
     * 跳转会员俱乐部
     */
    public static void gotoMemberClub(Context context, MemberClub club) {
        Intent intent = new Intent(context, MemberClubListActivity.class);
        // Both club screens take the MemberClub under the same key "club", through the putExtra
        // overload for its type.
        intent.putExtra("club", club);
        context.startActivity(intent);
    }

    /**
     * 跳关注
     */
    public static void gotoMemberClubAttention(Context context, MemberClub club) {
        Intent intent = new Intent(context, MemberClubAttentionActivity.class);
        intent.putExtra("club", club);
        context.startActivity(intent);
    }

    /**
     * 跳在会员俱乐部内的全部关注
     */
    public static void gotoMemberClubAllAttention(Context context, ArrayList<Topic> list) {
        Intent intent = new Intent(context, MemberClubAllAttentionActivity.class);
        // An ArrayList<Topic> resolves to putExtra(String, Serializable), so every Topic in the
        // list must be serializable when the Intent is marshalled. The receiver reads the list
        // back with getSerializableExtra and a cast.
        intent.putExtra("list", list);
        context.startActivity(intent);
    }

    /**
     * 跳转立即结算
     */
    public static void gotoCommitOrder(Context context, int flag, String goodsId,
                                       String num, String is_buy) {
        Intent intent = new Intent(context, CommitOrderActivity.class);
        intent.putExtra("goodsId", goodsId);
        // num and is_buy are Strings, so the receiver must use getStringExtra. gotoPayOrder, by
        // contrast, sends num as an int.
        intent.putExtra("num", num);
        intent.putExtra("is_buy", is_buy);

        // flag is not stored as an extra; it is OR-ed into the Intent's launch flags. Passing 0
        // adds nothing, while Intent.FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start the
        // checkout.
        intent.addFlags(flag);
        context.startActivity(intent);
    }

    /**
     * 去支付页面
     */
    public static void gotoPayOrder(Context context, String orderSn,
                                    String moneyPaid, String order_id, int num) {
        Intent intent = new Intent(context, PayOrderActivity.class);
        // Camel-case parameters are stored under snake_case keys, so orderSn becomes order_sn and
        // moneyPaid becomes money_paid. num is an int extra.
        intent.putExtra("order_sn", orderSn);
        intent.putExtra("money_paid", moneyPaid);
        intent.putExtra("order_id", order_id);
        intent.putExtra("num", num);
        context.startActivity(intent);
    }

    /**
     * 去支付结果页面
     */
    public static void gotoOrderPayResult(Context context, String orderSn,
                                          String moneyPaid, String order_id) {

        // Uses the same three String keys as gotoPayOrder, minus num, so a caller holding the pay
        // screen's values can pass them on unchanged.
        Intent intent = new Intent(context, OrderPayResultActivity.class);
        intent.putExtra("order_sn", orderSn);
        intent.putExtra("money_paid", moneyPaid);
        intent.putExtra("order_id", order_id);
        context.startActivity(intent);
    }

    /**
     * 评价商品
     */
    public static void gotoAppraiseGoods(Context context, Goods goods) {
        Intent intent = new Intent(context, AppraiseGoodsNewActivity.class);
        Bundle bundle = new Bundle();
        // The key is "Goods" with a capital G, while the goods-detail entry points use "good", so
        // the appraise screen must read "Goods".
        bundle.putSerializable("Goods", goods);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * 评价晒单详情
     */
    public static void gotoAppraiseDetail(Context context, String order_id, String goods_id) {
        Intent intent = new Intent(context, AppraiseDetailActivity.class);
        // Both ids are Strings; the receiver gets order_id and goods_id together and needs both to
        // name a single item.
        intent.putExtra("order_id", order_id);
        intent.putExtra("goods_id", goods_id);
        context.startActivity(intent);
    }

    /**
     * 打开首页
     */

    public static void gotoHome(Context context) {
        // Unlike gotoMainActivity, this sets no new-task flag, so context must be an Activity
        // here.
        Intent intent = new Intent(context, MainActivity.class);
        context.startActivity(intent);
    }

    /**
     * 跳到活动页面
     */
    public static void gotoHomeActiv(Context context, String img, String name, String dec, String url, String share) {
        Intent intent = new Intent(context, ActivtionActivity.class);
        // All five values are String extras. Here the share value goes under "share", not the
        // "shareAddress" key used by gotoLiquidGoods.
        intent.putExtra("img", img);
        intent.putExtra("name", name);
        intent.putExtra("dec", dec);
        intent.putExtra("url", url);
        intent.putExtra("share", share);
        context.startActivity(intent);
    }

    /**
     * 拨打电话
     */
    public static void gotoCallPhone(Context context) {
        // ACTION_DIAL opens the dialer with the number filled in but does not place the call, so
        // no call permission is needed.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        // The number comes from the R.string.service_tel resource, so a resource value of 12345
        // gives the URI tel:12345. If no installed app handles ACTION_DIAL, startActivity throws
        // ActivityNotFoundException, and this method does not catch it.
        intent.setData(Uri.parse("tel:"
                + context.getResources().getString(R.string.service_tel)));
        context.startActivity(intent);

    }

    /**
     * 跳转至关于我们
     */
    public static void gotoAboutUs(Context context) {
        Intent intent = new Intent(context, AboutUsActivity.class);
        context.startActivity(intent);
    }

    /**
     * 跳转至服务协议
     */
    public static void gotoServiceAgreement(Context context) {

        Intent intent = new Intent(context, ServiceAgreementActivity.class);
        context.startActivity(intent);

    }

    /**
     * 跳转至意见反馈
     */
    public static void gotoSuggestionFeedback(Context context) {
        Intent intent = new Intent(context, SuggestionFeedbackActivity.class);
        context.startActivity(intent);

    }

    /**
     * 跳转至会员续费
     */
    public static void gotoVIPRenew(Context context) {
        // gotoVIPRenew starts VIPRenewActivity, while gotoVipRenew shows VipRenewDialog. The two
        // names differ only in letter case.
        Intent intent = new Intent(context, VIPRenewActivity.class);
        context.startActivity(intent);

    }

    /**
     * 跳转至会员续费成功页面
     */
    public static void gotoVipRenewResultActivity(Context context) {
        Intent intent = new Intent(context, VipRenewResultActivity.class);
        context.startActivity(intent);

    }

    /**
     * 跳转至应用推荐
     */
    public static void gotoAppRecommend(Context context) {
        Intent intent = new Intent(context, AppRecommendActivity.class);
        context.startActivity(intent);
    }

    /**
     * 跳转至急速注册红包
     */
    public static void gotoGetRedPackage(Context context, String money) {
        Intent intent = new Intent(context, GetRedPackageActivity.class);
        // money is passed as a String, so any number formatting is up to the caller.
        intent.putExtra("money", money);
        context.startActivity(intent);

    }

    /**
     * 跳转至身份证管理页面
     */
    public static void gotoIdCardActivity(Context context) {
        Intent intent = new Intent(context, IdCardManagerActivity.class);
        context.startActivity(intent);

    }

    /**
     * 跳转至添加身份证页面
     */
    public static void gotoAddCardActivity(Context context, IdCard idCard, String where, String name) {
        Intent intent = new Intent(context, AddIdCardActivity.class);
        Bundle bundle = new Bundle();
        // idCard goes into a Bundle, and where and name become String extras; all three end up in
        // one set of extras after putExtras.
        bundle.putSerializable("idCard", idCard);
        intent.putExtra("where", where);
        intent.putExtra("name", name);
        intent.putExtras(bundle);
        context.startActivity(intent);

    }

    /**
     * 跳转至用户服务页面
     */
    public static void gotioUserService(Context context) {
        Intent intent = new Intent(context, UserServiceActivity.class);
        context.startActivity(intent);

    }

    /**
     * 跳转到身份证弹框
     */
    public static void goIdCardDialog(Activity activity, String data) {
        IdCardDialog dialog = new IdCardDialog(activity, data);
        // setCancelable(false) keeps the back key from closing this dialog. data is handed to the
        // constructor unchanged.
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * 跳转到成为会员弹框
     */
    public static void goAddVipDialog(Activity activity) {
        AddVipDialog dialog = new AddVipDialog(activity);
        // Non-cancelable like the id-card dialog; this is not true of goAddVipGoodDetailDialog,
        // which keeps the default.
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * 商品详情中的成为会员弹框
     */
    public static void goAddVipGoodDetailDialog(Activity activity) {
        GoodDetailNewDialog dialog = new GoodDetailNewDialog(activity);
        dialog.show();
    }

    /**
     * 跳转至网页
     */
    public static void gotoAppContext(Activity activity, String url, String name) {
        // This entry point starts from an Activity directly, so no new-task flag is needed. url
        // and name are String extras.
        Intent intent = new Intent(activity, AppActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("name", name);
        activity.startActivity(intent);
    }

    /**
     * 链接
     */
    public static void gotoLinkActivity(Activity activity, String url) {
        Intent intent = new Intent(activity, ShopBagLinkActivity.class);
        intent.putExtra("url", url);
        activity.startActivity(intent);
    }

    /**
     * 购物大全规则
     */
    public static void gotoShopMallDialog(Activity activity) {
        ShopMallDialog dialog = new ShopMallDialog(activity);
        dialog.show();
    }

    /**
     * 取消会员
     */
    public static void gotoCancleVipDialog(Activity activity) {
        CancleVipDialog dialog = new CancleVipDialog(activity);
        dialog.show();
    }

    /**
     * 新人计划
     */
    public static void gotoNewPersionDialog(Activity activity, ArrayList<Goods> listNewPerson, double buying_money, boolean isVip) {
        // The goods list, the double amount and the VIP flag all go to the constructor unchanged;
        // no extras or Intent are involved.
        NewPersionDialog dialog = new NewPersionDialog(activity, listNewPerson, buying_money, isVip);
        dialog.show();
    }

    /**
     * 达人首页
     */
    public static void gotoDaRenActivity(Activity activity, String id) {
        Intent intent = new Intent(activity, DaRenActivity.class);
        // The id is stored under "star_id", the same key used by gotoHROnline and gotoDaRenHome.
        // gotoAllDaRen uses "start_id" instead.
        intent.putExtra("star_id", id);
        activity.startActivity(intent);
    }

    /**
     * 在线hr
     */
    public static void gotoHROnline(String star_id, Context context) {
        // Here the Context comes second, after the id, unlike most entry points; gotoWishPool uses
        // the same order.
        Intent intent = new Intent(context, OnlineHRActivity.class);
        intent.putExtra("star_id", star_id);
        context.startActivity(intent);
    }

    /**
     * 特卖折扣
     */
    public static void gotoSale(Activity activity) {
        Intent intent = new Intent(activity, DiscountActivity.class);
        activity.startActivity(intent);
    }

    /**
     * 达人主页
     */
    public static void gotoDaRenHome(Context context, String star_id) {
        Intent intent = new Intent(context, DaRenHomeActivity.class);
        intent.putExtra("star_id", star_id);
        context.startActivity(intent);
    }

    /**
     * 全部达人
     */
    public static void gotoAllDaRen(Context context, String start_id) {
        Intent intent = new Intent(context, AllDaRenActivity.class);
        // The key is "start_id" as written, which is distinct from "star_id", so AllDaRenActivity
        // must read "start_id".
        intent.putExtra("start_id", start_id);
        context.startActivity(intent);
    }

    /**
     * 达人信息
     */
    public static void gotoDaRenInfoDialog(Activity activity, AllDaRen allDaRen, String start_id, Context context) {
        // Both the Activity and a separate Context go to the dialog unchanged; this method does
        // not check whether they are the same object.
        DaRenInfoDialog dialog = new DaRenInfoDialog(activity, allDaRen, start_id, context);
        dialog.show();
    }

    /**
     * 达人晒单
     */
    public static void gotoShaiDan(Activity activity) {
        Intent intent = new Intent(activity, MyShaiDanActivity.class);
        activity.startActivity(intent);
    }

    /**
     * 我的关注
     */
    public static void gotoMyFocus(Activity activity) {
        Intent intent = new Intent(activity, MyFocusActivity.class);
        activity.startActivity(intent);
    }

    /**
     * 评论成功
     */
    public static void gotoAppriseSucess(Activity activity) {
        Intent intent = new Intent(activity, AppriseSuccessActivity.class);
        activity.startActivity(intent);
    }

    /**
     * 我的评论
     */
    public static void gotoMyApprise(Activity activity) {
        // Like the other Activity-taking starters nearby, this one starts from the Activity itself
        // and adds no flags or extras.
        Intent intent = new Intent(activity, MyAppriseActivity.class);
        activity.startActivity(intent);
    }

    /**
     * 卡牌晒单
     */
    public static void gotoMyAppriseKaPai(Activity activity) {
        Intent intent = new Intent(activity, MyAppriseKaPaiActivity.class);
        activity.startActivity(intent);
    }

    /**
     * 达人文章
     */
    public static void gotoWenZhang(Context context, DaRen daRen) {
        Intent intent = new Intent(context, AticleActivity.class);
        // The DaRen object goes through the putExtra overload matching its type, under the key
        // "daRen".
        intent.putExtra("daRen", daRen);
        context.startActivity(intent);

    }

    /**
     * 心愿池
     */
    public static void gotoWishPool(String url, Context context) {
        Intent intent = new Intent(context, WishPoolActivity.class);
        // The url is the only extra; as in gotoHROnline, the Context is the second parameter.
        intent.putExtra("url", url);
        context.startActivity(intent);

    }

    /**
     * 会员管理
     */
    public static void gotoMembersManager(Context context) {
        Intent intent = new Intent(context, MembersManagerActivity.class);
        context.startActivity(intent);

    }

    /**
     * 以新任务打开首页
     */
    public static void gotoMainActivity(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        // The new-task flag lets non-Activity contexts open the home screen; gotoHome is the form
        // without it. Whether an existing MainActivity instance is reused is not set here.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 登录回调
     */
    public static void gotoLoginHuiDiao(Context context, String strPlarm) {
        Intent intent = new Intent(context, LoginHuidiaoActivity.class);
        // The String parameter is stored under the key "plarm", which the callback screen must
        // read exactly.
        intent.putExtra("plarm", strPlarm);
        context.startActivity(intent);
    }

    /**
     * 预览图片
     */
    public static void gotoPreview(Context context, ArrayList<String> paths,
                                   int postion, int ps) {
        Intent intent = new Intent(context, PreviewImageActivity.class);
        Bundle bundle = new Bundle();
        // paths is stored as a serializable ArrayList under "img", and the two ints go under
        // "postion" and "ps" as written. For example, gotoPreview(ctx, a list of three paths, 1,
        // 0) sends img with three entries, postion=1 and ps=0.
        bundle.putSerializable("img", paths);
        bundle.putInt("postion", postion);
        bundle.putInt("ps", ps);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }


    /**
     * 晒单
     */
    public static void gotoSunOrder(Context context) {
        Intent intent = new Intent(context, SunOrderActivity.class);
        // No extras are passed, so the sun-order screen gets only the Intent itself.
        context.startActivity(intent);
    }

}
