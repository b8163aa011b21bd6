/*
 * Runs the "me" tab features end to end: addresses, ID cards, wallet, membership, personal lists,
 * reviews, app recommendations and member benefits. Each test signs in its own phone number and
 * seeds the server store directly through Store.User fields, orders or shares. It opens a screen
 * from a cell of the me tab grid or through a TGGT call, acts on it, and waits until the store or
 * the lists show the result. The static helpers are used throughout: follow takes the next started
 * intent and launches it, fromGrid taps a grid cell and follows, rows and tab wait for an exact
 * adapter count, and longPress and confirm drive context menus and prompts. Orders and shares are
 * changed inside synchronized blocks on those collections.
 */
package com.talrozo.club.phone.ui.usercenter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.talrozo.club.phone.R;
import com.talrozo.club.phone.ServerTest;
import com.talrozo.club.phone.api.APIServer;
import com.talrozo.club.phone.event.EventEngine;
import com.talrozo.club.phone.event.EventObj;
import com.talrozo.club.phone.manager.UserManager;
import com.talrozo.club.phone.ui.common.dialog.LoginSystemDialog;
import com.talrozo.club.phone.ui.common.dialog.RedEnvelopeDialog;
import com.talrozo.club.phone.ui.common.fragment.BaseFragment;
import com.talrozo.club.phone.ui.home.MainActivity;
import com.talrozo.club.phone.ui.home.UserCenterFragmentTest;
import com.talrozo.club.phone.ui.order.AppraiseGoodsNewActivity;
import com.talrozo.club.phone.utils.TGGT;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;

import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Addresses, ID cards, wallet, membership and my lists, from the "me" tab. */
public class UserCenterJobsTest extends ServerTest {

    /**
     * Launching with the very intent that was started passes its extras on to the activity; the
     * class check stops a wrong screen from being launched silently.
     */
    static <T extends Activity> T follow(Class<T> cls) {
        Intent next = nextStarted();
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return launch(cls, next);
    }

    /**
     * A grid cell may start its screen only after other work, so the test waits until some
     * activity is pending before follow reads it.
     */
    static <T extends Activity> T fromGrid(int cell, Class<T> cls) {
        FragmentActivity me = UserCenterFragmentTest.meTab();
        UserCenterFragmentTest.cell(me, cell);
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return follow(cls);
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * The view is looked up in an Activity or a Dialog; any other object is cast to Dialog and
     * throws ClassCastException.
     */
    static void click(Object in, int id) {
        (in instanceof Activity ? ((Activity) in).findViewById(id) : ((Dialog) in).findViewById(id)).performClick();
    }

    /**
     * The count must match exactly, so an extra or missing row fails the wait, and a footer row is
     * counted too.
     */
    static ListView rows(Activity a, int id, int n) {
        ListView lv = (ListView) a.findViewById(id);
        await(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == n);
        return lv;
    }

    /** The list of a pager tab. */
    static ListView tab(FragmentActivity a, int index, int listId, int n) {
        // FragmentPagerAdapter tags each page "android:switcher:<pager id>:<position>", so a tab's
        // fragment can be found once the pager has created it.
        await(() -> a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + index) != null);
        BaseFragment f = (BaseFragment) a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + index);
        ListView lv = (ListView) f.getView().findViewById(listId);
        // The tab's list loads its data after the fragment exists, so the count is awaited
        // separately.
        await(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == n);
        return lv;
    }

    static void longPress(ListView lv, int pos) {
        // The listener is called directly with no row view, and the position is passed as the item
        // id too.
        lv.getOnItemLongClickListener().onItemLongClick(lv, null, pos, pos);
    }

    static void confirm() {
        // The left button of the app's prompt dialogs confirms; the deletions below depend on
        // this.
        click(ShadowDialog.getLatestDialog(), R.id.btLeft);
    }

    @Test
    public void addressesAddRefuseEditDefaultDelete() throws Exception {
        Store.User u = signedIn("13850000002");
        AddressAdministrationActivity list = fromGrid(0, AddressAdministrationActivity.class);
        // With no addresses the empty placeholder shows before anything is added.
        await(() -> list.findViewById(R.id.tvNoAddress).getVisibility() == View.VISIBLE);
        click(list, R.id.btAddAddress);
        NewAddressActivity add = follow(NewAddressActivity.class);
        type(add, R.id.etConsignee, "张三");
        click(add, R.id.btSave);
        // Saving with only a consignee stops at the missing phone number. An address set to "" is
        // rejected later with its own toast.
        assertEquals("请输入联系电话", lastToast());
        type(add, R.id.etContactPhone, "13850000002");
        type(add, R.id.etProvince, "上海市");
        type(add, R.id.etCity, "上海市");
        type(add, R.id.etDistrict, "长宁区");
        type(add, R.id.etAddress, "");
        click(add, R.id.btSave);
        assertEquals("请输入详细地址", lastToast());
        type(add, R.id.etAddress, "一号路1号");
        click(add, R.id.btSave);
        await(add::isFinishing);
        ListView lv = rows(list, R.id.lvAddress, 1);
        // This address is added straight into the store as the default. The event posted next must
        // make the list show it as a second row.
        u.addresses.put(new JSONObject().put("id", 7).put("consignee", "李四").put("contact_phone", "1").put("province", "北京市")
                .put("city", "北京市").put("district", "东城区").put("address", "二号路").put("is_default", 1));
        EventEngine.post(new EventObj(4100));
        rows(list, R.id.lvAddress, 2);
        // make the second the default
        longPress(lv, 1);
        // The list puts the default address first, so row 1 is the store's index 0 (张三). Menu item
        // 0 moves the default flag to it, swapping the two flags in the store.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        await(() -> u.addresses.optJSONObject(1).optInt("is_default") == 0 && u.addresses.optJSONObject(0).optInt("is_default") == 1);
        // edit the first
        lv.performItemClick(null, 0, 0);
        NewAddressActivity edit = follow(NewAddressActivity.class);
        assertEquals("张三", ((EditText) edit.findViewById(R.id.etConsignee)).getText().toString());
        type(edit, R.id.etAddress, "三号路3号");
        click(edit, R.id.btSave);
        // The edit updates the existing entry in place: the same store index 0 gets the new
        // street.
        await(() -> "三号路3号".equals(u.addresses.optJSONObject(0).optString("address")));
        // delete it after the prompt
        longPress(lv, 0);
        // Menu item 1 asks for confirmation, and after it only 李四 is left in the store and in the
        // list.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        confirm();
        rows(list, R.id.lvAddress, 1);
        assertEquals("李四", u.addresses.getJSONObject(0).getString("consignee"));
    }

    /**
     * Writes a small image to a temp file and posts it with its path and an imgTag, the way the
     * add-card screen expects to receive a picture.
     */
    static void photo(int tag) throws Exception {
        File f = File.createTempFile("idcard", ".jpg");
        try (FileOutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        HashMap<String, Object> map = new HashMap<>();
        map.put("path", f.getPath());
        map.put("imgTag", tag);
        EventObj e = new EventObj(8193);
        e.obj = map;
        EventEngine.post(e);
    }

    @Test
    public void idCardsAddListDelete() throws Exception {
        Store.User u = signedIn("13850000003");
        AddIdCardActivity add = fromGrid(4, AddIdCardActivity.class);
        click(add, R.id.btSave);
        assertEquals("请输入真实姓名", lastToast());
        type(add, R.id.etName, "张三");
        type(add, R.id.etNumber, "310101199001011234");
        click(add, R.id.btSave);
        // A name and number without both pictures are rejected.
        assertEquals("请上传身份证正反面照片", lastToast());
        photo(10);
        photo(11);
        // The posted events are handled on the main looper, so it is run until idle before saving
        // sees both pictures.
        shadowOf(Looper.getMainLooper()).idle();
        click(add, R.id.btSave);
        await(add::isFinishing);
        JSONObject card = u.idCards.getJSONObject(0);
        // The card's positive and opposite fields hold the keys of the uploads the server stored.
        assertTrue(server.store.uploads.containsKey(card.getString("positive")));
        assertTrue(server.store.uploads.containsKey(card.getString("opposite")));

        // The same grid cell that opened the add screen with no cards now opens the card list,
        // because one card exists.
        IdCardManagerActivity cards = fromGrid(4, IdCardManagerActivity.class);
        ListView lv = rows(cards, R.id.lvIdCard, 1);
        longPress(lv, 0);
        confirm();
        await(() -> u.idCards.length() == 0 && lv.getAdapter().getCount() == 0);
    }

    @Test
    public void walletBalanceGiftCardsRedEnvelopesCoupons() throws Exception {
        Store.User u = signedIn("13850000004");
        // The balance is set in the store, and signing in again afterwards makes the app's user
        // carry it.
        u.profile.put("money", "12.50");
        synchronized (server.store.orders) {
            // An order with a balance amount gives the balance-detail list its one row.
            server.store.orders.put(new JSONObject().put("uid", u.uid).put("id", "9004").put("order_sn", "TG9004").put("type", 7)
                    .put("balance", "7.50").put("create_time", "2017-01-02 10:00:00").put("goods", new JSONArray()));
        }
        signedIn("13850000004");
        MyWalletActivity wallet = fromGrid(3, MyWalletActivity.class);
        assertTrue(((TextView) wallet.findViewById(R.id.tvBalance)).getText().toString().contains("12.50"));
        click(wallet, R.id.rlBalance);
        Dialog balance = ShadowDialog.getLatestDialog();
        await(() -> ((ListView) balance.findViewById(R.id.lvBalanceDetail)).getAdapter().getCount() == 1);
        assertEquals("12.50", ((TextView) balance.findViewById(R.id.tvBalanceMoney)).getText().toString());
        balance.dismiss();

        click(wallet, R.id.rlGiftCard);
        MyGiftCardActivity cards = follow(MyGiftCardActivity.class);
        // With no gift cards the bottom bar is hidden.
        assertEquals(View.GONE, cards.findViewById(R.id.rlBottom).getVisibility());
        click(cards, R.id.tvAdd);
        Dialog add = ShadowDialog.getLatestDialog();
        click(add, R.id.btConfirm);
        assertEquals("请输入礼品卡卡号", lastToast());
        ((EditText) add.findViewById(R.id.etCardNumber)).setText("8800003");
        click(add, R.id.btConfirm);
        assertEquals("请输入礼品卡密码", lastToast());
        ((EditText) add.findViewById(R.id.pvPassword)).setText("654321");
        // Card 8800003 with a wrong password gives the wrong-credentials toast. With 123456 the
        // server answers that the card is voided, and 8800001 with that password succeeds and
        // closes the dialog.
        click(add, R.id.btConfirm);
        await(() -> "卡号或密码错误".equals(lastToast()));
        ((EditText) add.findViewById(R.id.pvPassword)).setText("123456");
        click(add, R.id.btConfirm);
        await(() -> "该礼品卡已作废".equals(lastToast()));
        ((EditText) add.findViewById(R.id.etCardNumber)).setText("8800001");
        click(add, R.id.btConfirm);
        await(() -> !add.isShowing());
        // The new card shows up as the one row of the first tab.
        tab(cards, 0, R.id.lvRedPackage, 1);

        click(wallet, R.id.rlRedPaychecks);
        MyRedPaychecksActivity red = follow(MyRedPaychecksActivity.class);
        ListView packets = tab(red, 0, R.id.lvRedPackage, 1);
        // Passing a null convertView makes the adapter inflate a fresh row, so its label can be
        // read without the list having laid it out.
        assertEquals("下单红包", ((TextView) packets.getAdapter().getView(0, null, packets).findViewById(R.id.tvRedPage)).getText().toString());
        tab(red, 1, R.id.lvRedPackage, 1);
        click(wallet, R.id.rlExemptsPostal);
        MyExemptsPostalActivity postal = follow(MyExemptsPostalActivity.class);
        tab(postal, 0, R.id.lvRedPackage, 1);
    }

    @Test
    public void dedicatedServiceRecommendAndRenew() throws Exception {
        Store.User u = signedIn("13850000005");
        ExclusiveServiceActivity service = fromGrid(2, ExclusiveServiceActivity.class);
        TextView wx = (TextView) service.findViewById(R.id.tvWeiXinNumber);
        await(() -> wx.getText().toString().startsWith("tg_service"));
        // A user who is not a gold member sees the section meant for that case.
        assertEquals(View.VISIBLE, service.findViewById(R.id.llNoGold).getVisibility());
        click(service, R.id.btCopy);
        assertEquals("微信号复制成功", lastToast());
        click(service, R.id.btLogin);
        follow(VIPRenewActivity.class);

        TGGT.gotoRecommend(service);
        RecommendActivity recommend = follow(RecommendActivity.class);
        click(recommend, R.id.btCopyLink);
        // The copied recommendation link ends in "?" plus the user's uid.
        assertTrue(((TextView) recommend.findViewById(R.id.tvRecommendLink)).getText().toString().endsWith("?" + u.uid));

        // a gold member renews: the renewal order goes to payment
        u.profile.put("status", 1).put("vip_end_time", "2030-01-01 00:00:00");
        // Signing in again loads the gold status just written to the profile.
        signedIn("13850000005");
        TGGT.gotoVIPRenew(recommend);
        VIPRenewActivity renew = follow(VIPRenewActivity.class);
        click(renew, R.id.btConfirmRenew);
        Dialog d = ShadowDialog.getLatestDialog();
        ((android.widget.CheckBox) d.findViewById(R.id.cbSelect)).setChecked(true);
        click(d, R.id.btConfirm);
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        assertEquals(com.talrozo.club.phone.ui.order.PayOrderActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void myListsCollectFocusActivitiesTrials() throws Exception {
        Store.User u = signedIn("13850000006");
        u.collects.put(new JSONObject().put("type", "1").put("id", "2"));
        // The user follows one account here, and the first row's follow button must empty that
        // list on the server.
        u.profile.put("follows", new JSONArray().put("1"));
        synchronized (server.store.orders) {
            // The goods in this order are the source of the trial list: two rows wait for an
            // appraisal and none are appraised yet.
            server.store.orders.put(new JSONObject().put("uid", u.uid).put("id", "9006").put("order_sn", "TG9006").put("type", 7)
                    .put("create_time", "2017-01-02 10:00:00").put("goods", new JSONArray()
                            .put(new JSONObject().put("goods_id", "1")).put(new JSONObject().put("goods_id", "4"))));
        }
        MyCollectActivity collect = fromGrid(1, MyCollectActivity.class);
        longPress(rows(collect, R.id.lvCollect, 1), 0);
        confirm();
        await(() -> u.collects.length() == 0);

        MyFocusActivity focus = fromGrid(5, MyFocusActivity.class);
        ListView people = rows(focus, R.id.lvList, 2);
        people.getAdapter().getView(0, null, people).findViewById(R.id.btFocus).performClick();
        await(() -> u.profile.optJSONArray("follows").length() == 0);

        TGGT.gotoMyExercise(focus);
        MyExerciseActivity ploys = follow(MyExerciseActivity.class);
        ListView ongoing = tab(ploys, 0, R.id.lvList, 1);
        ListView expired = tab(ploys, 1, R.id.lvList, 1);
        // The ongoing and expired tabs each hold one activity, checked by name.
        assertEquals("牛奶节", ((com.talrozo.club.phone.model.Exercise) ongoing.getAdapter().getItem(0)).name);
        assertEquals("年货节", ((com.talrozo.club.phone.model.Exercise) expired.getAdapter().getItem(0)).name);

        TGGT.gotoMyTryOut(focus);
        MyTryOutActivity trials = follow(MyTryOutActivity.class);
        ListView toAppraise = tab(trials, 0, R.id.lvMyTry, 2);
        tab(trials, 1, R.id.lvMyTry, 0);
        // The right button of the first trial row opens the appraisal. Submitting a description
        // closes that screen.
        toAppraise.getAdapter().getView(0, null, toAppraise).findViewById(R.id.btRight).performClick();
        AppraiseGoodsNewActivity appraise = follow(AppraiseGoodsNewActivity.class);
        type(appraise, R.id.etMiaoShu, "好吃");
        click(appraise, R.id.rlAdd);
        await(appraise::isFinishing);
        // the appraised tab, shown empty last time, now shows the reviewed trial
        TGGT.gotoMyTryOut(focus);
        // A new screen instance is opened and its appraised tab must now have one row.
        ListView appraised = tab(follow(MyTryOutActivity.class), 1, R.id.lvMyTry, 1);
        assertEquals(View.VISIBLE, appraised.getVisibility());
    }

    @Test
    public void reviewsRefreshWithoutDoublesAndSharePosts() throws Exception {
        Store.User u = signedIn("13850000007");
        // The goods JSON is copied through toString, so adding goods_id changes only the share and
        // not the store's goods entry.
        JSONObject goods = server.store.goods("1");
        synchronized (server.store.shares) {
            // The "u" and "p" id prefixes keep the review and the post apart for the same user.
            server.store.shares.put(new JSONObject().put("id", "u" + u.uid).put("type_id", "1").put("user_id", "" + u.uid)
                    .put("nickname", "我").put("content", "很好喝").put("create_time", "2017-03-05 09:00:00").put("img", new JSONArray())
                    .put("goods_img", new JSONObject(goods.toString()).put("goods_id", "1")));
            server.store.shares.put(new JSONObject().put("id", "p" + u.uid).put("type_id", "0").put("user_id", "" + u.uid)
                    .put("nickname", "我").put("content", "周末早餐").put("create_time", "2017-03-06 09:00:00").put("img", new JSONArray()));
        }
        MyAppriseActivity reviews = fromGrid(7, MyAppriseActivity.class);
        // one review and the load-more footer, before and after a refresh
        rows(reviews, R.id.lvMyApprise, 2);
        // The pull-to-refresh callback is invoked directly. Idling the looper for a second lets
        // delayed work run, and the count must still be 2, not doubled.
        reviews.onRefreshBegin(null);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        rows(reviews, R.id.lvMyApprise, 2);
        click(reviews, R.id.ivChange);
        follow(MyAppriseKaPaiActivity.class);

        MyShaiDanActivity posts = fromGrid(6, MyShaiDanActivity.class);
        // The posts screen also shows two rows.
        rows(posts, R.id.lvShareOrderList, 2);
    }

    static String text(Object in, int id) {
        return ((TextView) (in instanceof Activity ? ((Activity) in).findViewById(id) : ((Dialog) in).findViewById(id))).getText().toString();
    }

    @Test
    public void appsWishPoolRedPacketAndBenefits() throws Exception {
        Store.User u = signedIn("13850009001");
        // Settings is launched with an empty intent only to reach its app-recommendation row.
        click(launch(SettingsActivity.class, new Intent()), R.id.rlAppRecommend);
        AppRecommendActivity apps = follow(AppRecommendActivity.class);
        JSONArray seed = server.store.data.getJSONArray("apps");
        // Row 1 is tapped, so the title and the loaded URL must match entry 1 of the seeded apps.
        rows(apps, R.id.lvAppList, seed.length()).performItemClick(null, 1, 1);
        AppActivity app = follow(AppActivity.class);
        assertEquals(seed.getJSONObject(1).getString("app_name"), text(app, R.id.tbTitle));
        assertEquals(seed.getJSONObject(1).getString("app_url"), shadowOf((WebView) app.findViewById(R.id.wb)).getLastLoadedUrl());

        TGGT.gotoWishPool(APIServer.getURL("page/topic/1"), app);
        WishPoolActivity wish = follow(WishPoolActivity.class);
        assertEquals("许愿池", text(wish, R.id.tbTitle));
        assertEquals(APIServer.getURL("page/topic/1"), shadowOf((WebView) wish.findViewById(R.id.webWishPool)).getLastLoadedUrl());

        new RedEnvelopeDialog(wish, "20").show();
        click(ShadowDialog.getLatestDialog(), R.id.btOpen);
        GetRedPackageActivity red = follow(GetRedPackageActivity.class);
        // The dialog's amount "20" is shown with the currency suffix.
        assertEquals("20元", text(red, R.id.tvMoney1));
        click(red, R.id.btToFriend);
        // The share dialog keeps its link in a private field named "url", read by reflection; it
        // must end in the uid.
        assertEquals("http://m.test.example/app-recomends?" + u.uid, ReflectionHelpers.getField(ShadowDialog.getLatestDialog(), "url"));
        click(red, R.id.btToGo);
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());

        // member benefits: not gold goes to open VIP; gold just closes; logged out logs in, keeping the wish to join
        TGGT.gotoVipEquity(red);
        // A signed-in user who is not a gold member is offered membership, and confirming opens
        // the renewal screen.
        assertEquals("立即加入会员", text(ShadowDialog.getLatestDialog(), R.id.btConfirm));
        click(ShadowDialog.getLatestDialog(), R.id.btConfirm);
        follow(VIPRenewActivity.class);
        u.profile.put("status", 1).put("vip_end_time", "2030-01-01 00:00:00");
        signedIn("13850009001");
        TGGT.gotoVipEquity(red);
        Dialog gold = ShadowDialog.getLatestDialog();
        click(gold, R.id.btConfirm);
        // For a gold member, confirming only closes the dialog and starts no screen.
        assertFalse(gold.isShowing());
        assertNull(nextStarted());
        UserManager.getInstance().logout();
        TGGT.gotoVipEquity(red);
        click(ShadowDialog.getLatestDialog(), R.id.btConfirm);
        assertTrue(ShadowDialog.getLatestDialog() instanceof LoginSystemDialog);
        // Signed out, confirming shows the login dialog and stores 1 under key "isGoto" in the
        // preferences file of the same name.
        assertEquals(1, red.getSharedPreferences("isGoto", 0).getInt("isGoto", 0));
    }
}
