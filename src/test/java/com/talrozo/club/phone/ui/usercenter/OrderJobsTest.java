/*
 * Tests the member's order lists, order detail, returns and delivery tracking. order() makes each
 * order through the app's own checkout and pay screens, and only then moves it on in the store, so
 * every test starts from orders at a chosen stage. Screens are reached from the user center or
 * through TGGT's goto methods. follow() asserts which screen was started next and launches it.
 * list() finds a tab's fragment by the pager's tag and waits for its rows. until() advances the
 * main looper's clock while it waits, so delayed loads finish, and it fails after 30 seconds.
 */
package com.talrozo.club.phone.ui.usercenter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.talrozo.club.phone.R;
import com.talrozo.club.phone.ServerTest;
import com.talrozo.club.phone.interfaces.OnFragmentInteractionListener;
import com.talrozo.club.phone.manager.MyOrderManage;
import com.talrozo.club.phone.manager.ShoppingBagManager;
import com.talrozo.club.phone.model.Order;
import com.talrozo.club.phone.model.ShareOrder;
import com.talrozo.club.phone.ui.common.fragment.BaseFragment;
import com.talrozo.club.phone.ui.home.fragment.UserCenterFragment;
import com.talrozo.club.phone.ui.order.AppraiseGoodsNewActivity;
import com.talrozo.club.phone.ui.order.CommitOrderActivity;
import com.talrozo.club.phone.ui.order.PayOrderActivity;
import com.talrozo.club.phone.utils.TGGT;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubserver.OrderRoutes;
import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** My orders and after-sale, from the user center and the screens TGGT opens. */
public class OrderJobsTest extends ServerTest {

    /**
     * An order made as a user makes it: two of goods 1 put in the bag as the goods page does, the order screen
     * opened as the bag opens it and submitted (checkout/submit); then taken on only as the shop does: paid on
     * the pay screen (3), handed to the courier by the warehouse (8), its receipt confirmed in the app (4).
     */
    static JSONObject order(Store.User u, int type) throws Exception {
        // ctx() launches a new Host, and this one starts the order screens.
        Activity ctx = ctx();
        synchronized (server.store) {
            // Adds an address only when the member has none, so repeated calls for the same member
            // reuse the first address.
            if (u.addresses.length() == 0) {
                u.addresses.put(new JSONObject().put("id", server.store.nextId()).put("consignee", "张三").put("contact_phone", u.phone)
                        .put("province", "上海市").put("city", "上海市").put("district", "长宁区").put("address", "一号").put("is_default", 0));
            }
        }
        // Adds through ShoppingBagManager as the goods page would, then waits until the store's
        // cart holds the line before opening checkout.
        ShoppingBagManager.addGoodsToShoppingBag("1", 2, ctx);
        await(() -> u.cart.length() == 1);
        // Opens checkout with the bag's arguments, "0" for goods, count and is_buy, so the order
        // is made from the cart line just added.
        TGGT.gotoCommitOrder(ctx, 0, "0", "0", "0");
        CommitOrderActivity c = follow(CommitOrderActivity.class);
        await(() -> text(c, R.id.tvTotalPrice).length() > 0);
        c.findViewById(R.id.btCommitOrder).performClick();
        Intent[] pay = new Intent[1];
        await(() -> (pay[0] = nextStarted()) != null);
        // Finds the new order in the store by the order_sn the pay intent carries. If several
        // orders matched, the last one would be kept.
        JSONObject o = null;
        synchronized (server.store) {
            for (int i = 0; i < server.store.orders.length(); i++) {
                if (server.store.orders.getJSONObject(i).optString("order_sn").equals(pay[0].getStringExtra("order_sn"))) {
                    o = server.store.orders.getJSONObject(i);
                }
            }
        }
        // A final copy of o for the lambdas below to capture, since o itself is reassigned above.
        JSONObject made = o;
        // Any type other than 1 is paid first. Type 3, for example, stops right after payment.
        if (type != 1) {
            PayOrderActivity p = launch(PayOrderActivity.class, pay[0]);
            await(() -> text(p, R.id.tvOrderMoney).length() > 0);
            // Paid answers are on only around this click and are always switched off in finally. A
            // failure here therefore still leaves later orders and tests unpaid by default.
            PayTask.answerPaidForTest(true);
            try {
                p.findViewById(R.id.llZhifubaoPay).performClick();
                p.findViewById(R.id.btPay).performClick();
                // Waits for both the pay-result intent and the store's type 3.
                await(() -> (pay[0] = nextStarted()) != null && made.optInt("type") == 3);
            } finally {
                PayTask.answerPaidForTest(false);
            }
        }
        // Types 8 and 4 both ship first, because receipt is confirmed on a shipped order.
        if (type == 8 || type == 4) {
            synchronized (server.store) {
                OrderRoutes.ship(o);
            }
        }
        if (type == 4) {
            // Confirms receipt through MyOrderManage, then waits for the store's type 4.
            MyOrderManage.myShoppingOrderReceivedGoods(o.getString("id"), "", ctx);
            await(() -> made.optInt("type") == 4);
        }
        // Drains every started intent, so the caller's next follow() or nextStarted() sees only
        // the screens it starts itself.
        await(() -> nextStarted() == null);
        return o;
    }

    /** Runs the main looper, its delayed posts too, until the condition holds (30 s: the machine may be busy). */
    static void until(BooleanSupplier done) throws InterruptedException {
        // Each pass advances the looper clock by 200 ms and sleeps 10 ms of real time, so server
        // replies get time to arrive. The 30-second deadline is measured in real time.
        for (long end = System.currentTimeMillis() + 30000; System.currentTimeMillis() < end; Thread.sleep(10)) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            if (done.getAsBoolean()) {
                return;
            }
        }
        fail("timed out");
    }

    /**
     * Asserts that the next started screen is cls and launches it. If nothing was started,
     * nextStarted gives null and this line throws.
     */
    static <T extends Activity> T follow(Class<T> cls) {
        Intent next = nextStarted();
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return launch(cls, next);
    }

    /**
     * "android:switcher:<pager id>:<index>" is the tag FragmentPagerAdapter gives to the page it
     * adds, so index is the tab position.
     */
    public static ListView list(OrderTabActivity tab, int index) throws InterruptedException {
        BaseFragment f = (BaseFragment) tab.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + index);
        ListView lv = (ListView) f.getView().findViewById(R.id.lvOrder);
        // Waits for more than one row because the count includes the load-more footer: 20 orders
        // show as 21.
        until(() -> lv.getAdapter().getCount() > 1);
        return lv;
    }

    /** The row the list's adapter binds for this position. */
    static View row(ListView lv, int pos) {
        return lv.getAdapter().getView(pos, null, lv);
    }

    static void click(View row, int id) {
        row.findViewById(id).performClick();
    }

    /**
     * btLeft is the confirming button in the dialogs used here. Cancel, delete and receipt all go
     * ahead only after it is clicked.
     */
    static void confirm() {
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(R.id.btLeft).performClick();
    }

    /**
     * Hosts UserCenterFragment and backs ctx(). It implements OnFragmentInteractionListener with a
     * callback that does nothing.
     */
    public static class Host extends FragmentActivity implements OnFragmentInteractionListener {
        @Override
        public void onFragmentInteraction(android.net.Uri uri) {
        }
    }

    static OrderTabActivity openFromUserCenter(int id) {
        // the user center tab, hosted alone (MainActivity as a whole is the start issue's)
        FragmentActivity host = launch(Host.class, new Intent());
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new UserCenterFragment()).commit();
        // Idling runs the commit, so the fragment's views exist before the click.
        shadowOf(Looper.getMainLooper()).idle();
        host.findViewById(id).performClick();
        return follow(OrderTabActivity.class);
    }

    @Test
    public void ordersByStatusFromUserCenterWithLoadMore() throws Exception {
        Store.User u = signedIn("13840000001");
        // One shipped order is made first, then 20 unpaid ones. The to-pay tab fills with 20
        // orders and the to-receive tab holds only the shipped one.
        JSONObject shipped = order(u, 8);
        for (int i = 0; i < 20; i++) {
            order(u, 1);
        }
        OrderTabActivity tab = openFromUserCenter(R.id.tvWaiPayment);
        // tvWaiPayment opens the order tabs at position 1, the to-pay tab.
        assertEquals(1, ((android.support.v4.view.ViewPager) tab.findViewById(R.id.viewPager)).getCurrentItem());
        ListView toPay = list(tab, 1);
        assertEquals(20 + 1, toPay.getAdapter().getCount());
        // Position 20 is the footer after the twenty orders, and its first child is the load-more
        // control.
        View footer = ((View) ((HeaderViewListAdapter) toPay.getAdapter()).getView(20, null, toPay));
        ((android.view.ViewGroup) footer).getChildAt(0).performClick();
        // The next page comes back empty: the footer shows the no-data text and the count stays at
        // 20 + 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        until(() -> "暂无数据".equals(String.valueOf(((TextView) ((android.view.ViewGroup) footer).getChildAt(0)).getText())));
        // the empty last page keeps the twenty orders on show
        assertEquals(View.VISIBLE, toPay.getVisibility());
        assertEquals(20 + 1, toPay.getAdapter().getCount());
        // to receive: the shipped order only
        ListView toTake = (ListView) ((BaseFragment) tab.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewPager + ":2")).getView().findViewById(R.id.lvOrder);
        // Expects 2 rows on tab 2: the shipped order and the footer.
        until(() -> toTake.getAdapter().getCount() == 2);
        assertTrue(((TextView) row(toTake, 0).findViewById(R.id.tvOrderID)).getText().toString()
                .contains(shipped.getString("order_sn")));
    }

    /** An activity to start screens from, as the app's own screens do. */
    static Activity ctx() {
        // Every call launches a new Host, so screens started from it do not depend on an earlier
        // activity's state.
        return launch(Host.class, new Intent());
    }

    static OrderTabActivity openTab(int index) {
        TGGT.gotoOrderTab(ctx(), index);
        return follow(OrderTabActivity.class);
    }

    /**
     * String.valueOf stops a null text from throwing; it comes out as "null".
     */
    static String text(Activity a, int id) {
        return String.valueOf(((TextView) a.findViewById(id)).getText());
    }

    @Test
    public void cancelPayDeleteConfirmAndReviewFromTheList() throws Exception {
        Store.User u = signedIn("13840000002");
        // On the all tab, the shipped order is row 0 and the unpaid one is row 1.
        JSONObject unpaid = order(u, 1);
        JSONObject shipped = order(u, 8);
        ListView all = list(openTab(0), 0);
        // On the unpaid row, btRight pays and btLbeft cancels. After the cancel, the same btRight
        // deletes, which leaves one order plus the footer.
        click(row(all, 1), R.id.btRight);
        Intent pay = nextStarted();
        assertEquals(PayOrderActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(unpaid.getString("order_sn"), pay.getStringExtra("order_sn"));
        click(row(all, 1), R.id.btLbeft);
        confirm();
        until(() -> "已取消".equals(((TextView) row(all, 1).findViewById(R.id.tvOrderStatus)).getText().toString()));
        assertEquals("订单已取消", lastToast());
        click(row(all, 1), R.id.btRight);
        confirm();
        until(() -> all.getAdapter().getCount() == 1 + 1);
        // On the shipped row, btRight confirms receipt: the store's type becomes 4 and the button
        // turns into the review button.
        click(row(all, 0), R.id.btRight);
        confirm();
        until(() -> "去评价".equals(((TextView) row(all, 0).findViewById(R.id.btRight)).getText().toString()));
        assertEquals(4, shipped.getInt("type"));
        click(row(all, 0), R.id.btRight);
        AppraiseGoodsNewActivity review = follow(AppraiseGoodsNewActivity.class);
        ((EditText) review.findViewById(R.id.etMiaoShu)).setText("物流很快");
        review.findViewById(R.id.rlAdd).performClick();
        // The review is stored under "<order id>/1". The member's review list then shows it plus
        // the footer, with the typed text as its content.
        await(() -> server.store.comments.containsKey(shipped.optString("id") + "/1"));
        // and 我的评价 lists it
        TGGT.gotoMyApprise(review);
        ListView mine = (ListView) follow(MyAppriseActivity.class).findViewById(R.id.lvMyApprise);
        until(() -> mine.getAdapter() != null && mine.getAdapter().getCount() == 1 + 1);
        assertEquals("物流很快", ((ShareOrder) mine.getAdapter().getItem(0)).content);
    }

    @Test
    public void detailShowsCountdownAmountsGoodsAndActs() throws Exception {
        Store.User u = signedIn("13840000003");
        JSONObject unpaid = order(u, 1);
        // Tab 1 lists the unpaid order, and clicking its number opens the detail.
        click(row(list(openTab(1), 1), 0), R.id.tvOrderID);
        MyOrderDetailActivity d = follow(MyOrderDetailActivity.class);
        // The detail adds one child to linOrderContext once it has loaded; reading before that
        // would see empty fields.
        until(() -> ((android.view.ViewGroup) d.findViewById(R.id.linOrderContext)).getChildCount() == 1);
        assertTrue(text(d, R.id.tbTitle).endsWith("待付款"));
        assertEquals(View.VISIBLE, d.findViewById(R.id.rlWaitPay).getVisibility());
        // checkout charged the goods, 58.00, and the shipping, 8.50
        assertTrue(text(d, R.id.tvOrderAllCost).contains("66.50"));
        // the goods line shows, under no activity banner
        assertTrue(d.findViewById(R.id.tvGoodsName).isShown());
        assertTrue(text(d, R.id.tvOrderNumber).contains(unpaid.getString("order_sn")));
        assertEquals("去付款", text(d, R.id.tvGoPayment));
        // The service button starts a dial intent. Delete, once confirmed, finishes the detail and
        // sets the store's type to 6.
        d.findViewById(R.id.btRelationService).performClick();
        assertEquals("tel:400-820-8820", nextStarted().getDataString());
        d.findViewById(R.id.tvGoDelOrder).performClick();
        confirm();
        until(d::isFinishing);
        assertEquals(6, unpaid.getInt("type"));
    }

    @Test
    public void returnOneGoodsLineWithAReasonAndFollowIt() throws Exception {
        Store.User u = signedIn("13840000004");
        JSONObject got = order(u, 4);
        // Row 0 of the all tab is the received order. Its price text is compared with the detail's
        // total below.
        View paid = row(list(openTab(0), 0), 0);
        click(paid, R.id.tvOrderID);
        MyOrderDetailActivity d = follow(MyOrderDetailActivity.class);
        until(() -> ((android.view.ViewGroup) d.findViewById(R.id.linOrderContext)).getChildCount() == 1);
        // the list shows what was paid, as the detail does
        assertEquals(text(d, R.id.tvOrderAllCost), String.valueOf(((TextView) paid.findViewById(R.id.tvOrderPrice)).getText()));
        // The sign-for time shown is the order's confirm_time in the store.
        assertEquals("签收时间：" + got.getString("confirm_time"), text(d, R.id.tvSignForTime));
        d.findViewById(R.id.butOrderReturnGoods).performClick();
        MyOrderReturnGoodsActivity r = follow(MyOrderReturnGoodsActivity.class);
        ((EditText) r.findViewById(R.id.etMessage)).setText("尺码不合适");
        // Submitting a reason finishes the screen and writes a return record on the order: goods
        // 1, count 2, the line order() made.
        r.findViewById(R.id.btCommitOrder).performClick();
        until(r::isFinishing);
        assertEquals("退货申请已提交", lastToast());
        JSONObject ret = got.getJSONObject("return");
        assertEquals("1/2", ret.getString("goods_sn") + "/" + ret.getString("goods_count"));
        // Tab 4 lists the return, and its btRight opens the tracking screen. Once linContext has
        // its one child, that screen shows the reason and the waiting status.
        click(row(list(openTab(4), 4), 0), R.id.btRight);
        MyOrderReturnGoodsTrackActivity t = follow(MyOrderReturnGoodsTrackActivity.class);
        until(() -> ((android.view.ViewGroup) t.findViewById(R.id.linContext)).getChildCount() == 1);
        assertEquals("尺码不合适", text(t, R.id.tvMessageName));
        assertEquals("等待客服处理", text(t, R.id.tvReturnGoodsStatus));
    }

    @Test
    public void anEmptyReturnReasonIsRefused() throws Exception {
        Store.User u = signedIn("13840000005");
        JSONObject got = order(u, 4);
        // Opens the return screen directly for goods "1", count "2". With no reason typed, commit
        // is refused and the order stays at type 4.
        TGGT.gotoMyOrderReturnGoods(ctx(), new Order(got), "1", "2");
        MyOrderReturnGoodsActivity r = follow(MyOrderReturnGoodsActivity.class);
        r.findViewById(R.id.btCommitOrder).performClick();
        assertEquals("退货原因不能为空", lastToast());
        assertEquals(4, got.getInt("type"));
    }

    @Test
    public void trackTheDeliveryOrSeeThatThereIsNoWaybill() throws Exception {
        Store.User u = signedIn("13840000006");
        JSONObject shipped = order(u, 8);
        // On the to-receive tab, btLbeft opens tracking for the shipped order: one tracking entry,
        // with its depot_sn as the waybill number.
        click(row(list(openTab(2), 2), 0), R.id.btLbeft);
        ViewLogisticsActivity v = follow(ViewLogisticsActivity.class);
        until(() -> text(v, R.id.tvPhoneNumber).length() > 0);
        assertEquals(1, ((ListView) v.findViewById(R.id.lvLogisticsInformation)).getAdapter().getCount());
        assertEquals(shipped.getString("depot_sn"), text(v, R.id.tvNumber));
        assertEquals("顺丰速运", text(v, R.id.tvCompanyName));
        assertEquals("运输中", text(v, R.id.tvState));
        // A paid order that has not shipped yet (type 3) is opened with its own shipping fields.
        // Its number shows the placeholder text and tvCar becomes visible.
        JSONObject toShip = order(u, 3);
        TGGT.gotoViewLogistics(ctx(), 3, "", toShip.optString("shipping_id"),
                toShip.optString("depot_sn"), toShip.optString("shipping_name"));
        ViewLogisticsActivity none = follow(ViewLogisticsActivity.class);
        assertEquals("暂无", text(none, R.id.tvNumber));
        until(() -> none.findViewById(R.id.tvCar).getVisibility() == View.VISIBLE);
    }
}
