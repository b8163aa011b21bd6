/*
 * Drives checkout and payment end to end on the server the test base runs. submitted() fills a
 * member's bag and address in the shared store, steps through the order screen's refusals and
 * returns the intent that starts the pay screen. order() looks the resulting order up in the store
 * by its number. The tests then launch the screens from those intents, switch PayTask between
 * answering unpaid and paid, and check the order's type in the store: 1 after submit, 3 once paid.
 * Every store access takes the store's lock. The @After hook sets PayTask back to unpaid, so a
 * test that switched it to paid does not carry that answer into the next test.
 */
package com.talrozo.club.phone.ui.order;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.talrozo.club.phone.R;
import com.talrozo.club.phone.ServerTest;
import com.talrozo.club.phone.ui.usercenter.VIPRenewActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Checkout (CommitOrderActivity) and payment (PayOrderActivity, OrderPayResultActivity, VipRenewResultActivity) against the stand-in server. */
public class CheckoutTest extends ServerTest {

    @After
    public void unpaid() {
        PayTask.answerPaidForTest(false);
    }

    /**
     * Waits until some screen has been started and returns its intent. The one-slot array lets the
     * lambda hand the value out, because a lambda can't assign a local variable.
     */
    private static Intent next() {
        Intent[] next = new Intent[1];
        await(() -> (next[0] = nextStarted()) != null);
        return next[0];
    }

    /** Submits an order of three of goods 2 from the order screen, as opened from the bag. */
    private Intent submitted(String phone, Store.User[] who) throws Exception {
        Store.User u = signedIn(phone);
        // who[0] hands the member back alongside the pay intent, so callers can check the order's
        // uid and the emptied bag.
        who[0] = u;
        synchronized (server.store) {
            // Three of goods 2, ticked, so the bag order holds exactly this line. The address put
            // below is the one checkout delivers to.
            u.cart.put(new JSONObject().put("goods_id", "2").put("num", 3).put("checked", "1"));
            u.addresses.put(new JSONObject().put("id", server.store.nextId()).put("consignee", "张三").put("contact_phone", phone)
                    .put("province", "上海市").put("city", "上海市").put("district", "徐汇区").put("address", "天钥桥路1号").put("is_default", 0));
        }
        // goodsId, num and is_buy all set to "0" are the extras the bag passes when it opens
        // checkout. The order is therefore built from the bag, not from a single goods.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), CommitOrderActivity.class)
                .putExtra("goodsId", "0").putExtra("num", "0").putExtra("is_buy", "0");
        CommitOrderActivity a = launch(CommitOrderActivity.class, open);
        TextView total = (TextView) a.findViewById(R.id.tvTotalPrice);
        // The total is filled in only once the screen's data has loaded. Clicking before then
        // would act on an empty screen.
        await(() -> total.getText().length() > 0);

        // With no code entered, the exchange button only toasts a refusal.
        a.findViewById(R.id.btExchange).performClick();
        assertEquals("特购码为空", lastToast());
        // Turning the invoice on makes its title required. The first commit is refused with the
        // order_bill_null toast, and only after a title is typed does commit start the pay screen.
        a.findViewById(R.id.rlInvoice).performClick();
        a.findViewById(R.id.btCommitOrder).performClick();
        assertEquals(a.getString(R.string.order_bill_null), lastToast());
        ((EditText) a.findViewById(R.id.etInvoice)).setText("上海某公司");
        a.findViewById(R.id.btCommitOrder).performClick();
        Intent pay = next();
        assertEquals(PayOrderActivity.class.getName(), pay.getComponent().getClassName());
        // The amount handed to the pay screen must appear inside the order screen's total text.
        assertTrue(total.getText().toString().contains(pay.getStringExtra("money_paid")));
        return pay;
    }

    /**
     * Linear search of the store's orders by order_sn. It returns null when nothing matches, so a
     * caller reading a field of the result would throw on a wrong number.
     */
    private JSONObject order(String sn) throws Exception {
        synchronized (server.store) {
            for (int i = 0; i < server.store.orders.length(); i++) {
                if (server.store.orders.getJSONObject(i).getString("order_sn").equals(sn)) return server.store.orders.getJSONObject(i);
            }
        }
        return null;
    }

    @Test
    public void submitMakesTheOrderFromTheBagAndEmptiesIt() throws Exception {
        Store.User[] u = new Store.User[1];
        Intent pay = submitted("13830000101", u);
        // Type 1 is the unpaid state a fresh order takes. A bag length of 0 shows that submit
        // consumed the ticked line.
        JSONObject o = order(pay.getStringExtra("order_sn"));
        assertEquals(1, o.getInt("type"));
        assertEquals(u[0].uid, o.getLong("uid"));
        assertEquals("上海某公司", o.getString("invoice_title"));
        assertEquals(0, u[0].cart.length());
    }

    @Test
    public void anUnpaidPaymentLeavesTheOrderUnpaidAndAPaidOneShowsTheResult() throws Exception {
        Intent open = submitted("13830000102", new Store.User[1]);
        PayOrderActivity pay = launch(PayOrderActivity.class, open);
        TextView money = (TextView) pay.findViewById(R.id.tvOrderMoney);
        // Waits until the pay screen has loaded and shows the same amount checkout passed to it.
        await(() -> money.getText().toString().contains(open.getStringExtra("money_paid")));

        // Chooses the PayTask route. While PayTask still answers unpaid, paying toasts a cancel
        // and the order stays at type 1.
        pay.findViewById(R.id.llZhifubaoPay).performClick();
        pay.findViewById(R.id.btPay).performClick();
        await(() -> lastToast() != null && lastToast().contains("用户取消"));
        assertEquals(1, order(open.getStringExtra("order_sn")).getInt("type"));

        // Once PayTask answers paid, the same button starts the pay-result screen and the store
        // marks the order type 3.
        PayTask.answerPaidForTest(true);
        pay.findViewById(R.id.btPay).performClick();
        Intent result = next();
        assertEquals(OrderPayResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals(3, order(open.getStringExtra("order_sn")).getInt("type"));

        // Once loaded, the pay-result screen shows a dialog of the PayRedPackageDialog type.
        launch(OrderPayResultActivity.class, result);
        await(() -> ShadowDialog.getLatestDialog() instanceof com.talrozo.club.phone.ui.common.dialog.PayRedPackageDialog);

        // WeChat's unified order refuses an order already paid.
        PayOrderActivity again = launch(PayOrderActivity.class, open);
        await(() -> ((TextView) again.findViewById(R.id.tvOrderMoney)).getText().length() > 0);
        again.findViewById(R.id.btPay).performClick();
        await(() -> "微信处理订单失败".equals(lastToast()));
    }

    @Test
    public void aPaidRenewalShowsTheNewEndOfTheMembership() throws Exception {
        Store.User u = signedIn("13830000502");
        // The membership is set to end at 2030-01-01 00:00:00, so a one-year renewal ends at
        // 2031-01-01 00:00:00, which is what the last step checks.
        u.profile.put("status", 1).put("vip_end_time", "2030-01-01 00:00:00").put("Renew_vip_endTime", "2030-01-01 00:00:00");
        signedIn("13830000502");
        VIPRenewActivity renew = launch(VIPRenewActivity.class, new Intent(RuntimeEnvironment.getApplication(), VIPRenewActivity.class));
        // The renew button opens a confirm dialog. Its btConfirm starts the pay screen for the
        // renewal order, priced at 150.00.
        renew.findViewById(R.id.btConfirmRenew).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(R.id.btConfirm).performClick();
        Intent open = next();
        PayOrderActivity pay = launch(PayOrderActivity.class, open);
        await(() -> ((TextView) pay.findViewById(R.id.tvOrderMoney)).getText().toString().contains("150.00"));
        pay.findViewById(R.id.llZhifubaoPay).performClick();
        PayTask.answerPaidForTest(true);
        pay.findViewById(R.id.btPay).performClick();
        Intent result = next();
        // A paid renewal goes to VipRenewResultActivity instead of OrderPayResultActivity, but the
        // order still ends at type 3.
        assertEquals(VipRenewResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals(3, order(open.getStringExtra("order_sn")).getInt("type"));

        VipRenewResultActivity done = launch(VipRenewResultActivity.class, result);
        assertEquals(done.getString(R.string.vip_renew_success), ((TextView) done.findViewById(R.id.tbTitle)).getText().toString());
        await(() -> "2031-01-01 00:00:00".equals(((TextView) done.findViewById(R.id.tvVipEndTime)).getText().toString()));
    }
}
