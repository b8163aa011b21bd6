/*
 * Tests the order screen's choices end to end against the stub server. The first test adds and
 * picks a gift card, then follows its amount into the order, the order list and the used-cards
 * tab. The second test picks an address, an ID card, a red packet and a free-shipping card, then
 * checks the stored order and its detail screen. Store setup and reads happen under the store's
 * lock. The helpers: next waits for the next started intent and checks its target; photo writes a
 * PNG and posts it as event 8193 with an image tag; address builds an address row; cards waits on
 * a gift-card tab's list.
 */
package com.talrozo.club.phone.ui.order;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.talrozo.club.phone.R;
import com.talrozo.club.phone.ServerTest;
import com.talrozo.club.phone.event.EventEngine;
import com.talrozo.club.phone.event.EventObj;
import com.talrozo.club.phone.ui.Replies;
import com.talrozo.club.phone.ui.common.dialog.IdCardDialog;
import com.talrozo.club.phone.ui.usercenter.AddIdCardActivity;
import com.talrozo.club.phone.ui.usercenter.AddressAdministrationActivity;
import com.talrozo.club.phone.ui.usercenter.MyGiftCardActivity;
import com.talrozo.club.phone.ui.usercenter.MyOrderDetailActivity;
import com.talrozo.club.phone.ui.usercenter.OrderJobsTest;
import com.talrozo.club.phone.ui.usercenter.OrderTabActivity;
import com.talrozo.club.phone.utils.TGGT;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;

import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The order screen's choices (CommitOrderActivity): address, ID card for cross-border goods, red packet, free-shipping card, gift card. */
public class CheckoutChoicesTest extends ServerTest {

    private static Intent next(Class<?> cls) {
        // A one-slot array lets the lambda keep the intent it polled, since a lambda can only
        // capture effectively final locals. Each poll consumes an intent.
        Intent[] next = new Intent[1];
        await(() -> (next[0] = nextStarted()) != null);
        assertEquals(cls.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    /** A photo as the photo screen hands it back (event 8193). */
    private static void photo(int tag) throws Exception {
        // Writes a 40x30 PNG to disk; only its path and the tag go into the event's map.
        File f = File.createTempFile("idcard", ".png");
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

    /**
     * Each address gets a fresh store id. All addresses share one phone number and place; only the
     * name and the default flag differ.
     */
    private static JSONObject address(String name, String isDefault) throws Exception {
        return new JSONObject().put("id", server.store.nextId()).put("consignee", name).put("contact_phone", "13830000401")
                .put("province", "上海市").put("city", "上海市").put("district", "徐汇区").put("address", "天钥桥路1号").put("is_default", isDefault);
    }

    /** The card list of a tab of the gift-card screen, once it holds n cards. */
    private static ListView cards(MyGiftCardActivity a, int tab, int n) {
        ListView[] lv = new ListView[1];
        // Finds the tab's fragment by the "android:switcher:<pager id>:<tab>" tag that
        // FragmentPagerAdapter gives its pages. The list goes into lv when the count matches.
        await(() -> a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + tab) != null
                && (lv[0] = (ListView) a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + tab)
                .getView().findViewById(R.id.lvRedPackage)).getAdapter().getCount() == n);
        return lv[0];
    }

    @Test
    public void aGiftCardPickedForTheOrderPaysPartOfIt() throws Exception {
        Store.User u = signedIn("13830000501");
        synchronized (server.store) {
            // Puts goods 3, quantity 1 and checked, in the cart, with one default address. The
            // order total reaches 77.50 before any choice is made.
            u.cart.put(new JSONObject().put("goods_id", "3").put("num", 1).put("checked", "1"));
            u.addresses.put(address("张三", "1"));
        }
        CommitOrderActivity a = launch(CommitOrderActivity.class, new Intent(RuntimeEnvironment.getApplication(), CommitOrderActivity.class)
                .putExtra("goodsId", "0").putExtra("num", "0").putExtra("is_buy", "0"));
        TextView total = (TextView) a.findViewById(R.id.tvTotalPrice);
        await(() -> total.getText().toString().contains("77.50"));

        // The gift-card screen in pick mode: the user adds a card of 50.00 there, then picks it for the order.
        a.findViewById(R.id.rlUseGiftCard).performClick();
        MyGiftCardActivity pick = launch(MyGiftCardActivity.class, next(MyGiftCardActivity.class));
        // Tab 0 starts with no cards and its list hidden. Adding card 8800002 with its password
        // makes the list show one card.
        ListView lv = cards(pick, 0, 0);
        await(() -> lv.getVisibility() == View.GONE);
        pick.findViewById(R.id.tvAdd).performClick();
        Dialog add = ShadowDialog.getLatestDialog();
        ((EditText) add.findViewById(R.id.etCardNumber)).setText("8800002");
        ((EditText) add.findViewById(R.id.pvPassword)).setText("123456");
        add.findViewById(R.id.btConfirm).performClick();
        cards(pick, 0, 1);
        assertEquals(View.VISIBLE, lv.getVisibility());
        // Picking the row and tapping go-payment closes the picker. The order total then drops by
        // 50.00, from 77.50 to 27.50.
        lv.performItemClick(lv.getAdapter().getView(0, null, lv), 0, 0);
        pick.findViewById(R.id.tvGoPayment).performClick();
        assertTrue(pick.isFinishing());
        assertTrue(total.getText().toString(), total.getText().toString().contains("27.50"));

        // The order takes the card's 50.00 off what is to pay, and the card is used up.
        a.findViewById(R.id.btCommitOrder).performClick();
        // The pay screen gets money_paid 27.50, while the last stored order records cash_card_paid
        // 50.00.
        assertEquals("27.50", next(PayOrderActivity.class).getStringExtra("money_paid"));
        synchronized (server.store) {
            assertEquals("50.00", server.store.orders.getJSONObject(server.store.orders.length() - 1).getString("cash_card_paid"));
        }
        // 我的订单 lists it at the app's sum, the card's part in it: 27.50 + 50.00.
        TGGT.gotoOrderTab(a, 0);
        // OrderJobsTest.list returns the list on tab 0 of the orders screen.
        ListView orders = OrderJobsTest.list(launch(OrderTabActivity.class, next(OrderTabActivity.class)), 0);
        assertEquals("¥77.50", ((TextView) orders.getAdapter().getView(0, null, orders).findViewById(R.id.tvOrderPrice)).getText().toString());
        // The used card must be the single card on tab 2 of a freshly opened gift-card screen.
        cards(launch(MyGiftCardActivity.class, new Intent(RuntimeEnvironment.getApplication(), MyGiftCardActivity.class)), 2, 1);
    }

    @Test
    public void picksAddressIdCardAndRedPacketThenSubmits() throws Exception {
        Store.User u = signedIn("13830000401");
        synchronized (server.store) {
            // Seeds two addresses and two ID cards, both cards in 李四's name. The screen is
            // expected to open on 张三 with the ID check row shown.
            u.cart.put(new JSONObject().put("goods_id", "7").put("num", 1).put("checked", "1"));
            u.addresses.put(address("张三", "0")).put(address("李四", "1"));
            for (String n : new String[]{"310101199001011111", "310101199001012222"}) {
                u.idCards.put(new JSONObject().put("id", String.valueOf(server.store.nextId())).put("name", "李四").put("number", n));
            }
        }
        CommitOrderActivity a = launch(CommitOrderActivity.class, new Intent(RuntimeEnvironment.getApplication(), CommitOrderActivity.class)
                .putExtra("goodsId", "0").putExtra("num", "0").putExtra("is_buy", "0"));
        TextView name = (TextView) a.findViewById(R.id.tvConsigneeName);
        await(() -> "张三".equals(name.getText().toString()) && a.findViewById(R.id.rlCheckId).getVisibility() == View.VISIBLE);

        // No card for 张三: submitting asks for one; the user adds it (AddIdCardActivity) and the order screen checks again.
        a.findViewById(R.id.btCommitOrder).performClick();
        // The prompt's left button opens AddIdCardActivity with the consignee's name already
        // filled in.
        ShadowDialog.getLatestDialog().findViewById(R.id.btLeft).performClick();
        AddIdCardActivity add = launch(AddIdCardActivity.class, next(AddIdCardActivity.class));
        assertEquals("张三", ((EditText) add.findViewById(R.id.etName)).getText().toString());
        ((EditText) add.findViewById(R.id.etNumber)).setText("310101199001013333");
        // Posts two photos with tags 10 and 11, then idles the looper so the form has received
        // them before save.
        photo(10);
        photo(11);
        shadowOf(Looper.getMainLooper()).idle();
        add.findViewById(R.id.btSave).performClick();
        // The check row hides once 张三's new card is saved.
        await(() -> a.findViewById(R.id.rlCheckId).getVisibility() == View.GONE);

        // Another address, from the picker (which also opens address management).
        a.findViewById(R.id.rlDefAddress).performClick();
        SwitchoverAddressActivity pick = launch(SwitchoverAddressActivity.class, next(SwitchoverAddressActivity.class));
        ListView lv = (ListView) pick.findViewById(R.id.lvAddressList);
        await(() -> lv.getAdapter().getCount() == 2);
        pick.findViewById(R.id.tvManager).performClick();
        // next consumes the address-management intent, so it cannot be mistaken for a later one.
        next(AddressAdministrationActivity.class);
        // Counts ID-card checks before the pick, so the wait below proves a new check for 李四
        // rather than the earlier one for 张三.
        int checks = Replies.of("v14/idcard/check");
        lv.performItemClick(lv.getAdapter().getView(1, null, lv), 1, 1);
        assertTrue(pick.isFinishing());
        // The order screen checks the new consignee's ID cards before the user goes on.
        await(() -> "李四".equals(name.getText().toString()) && Replies.of("v14/idcard/check") > checks);

        // The red packet (5.00) and the free-shipping card.
        a.findViewById(R.id.rlTGRedPacket).performClick();
        ((LinearLayout) a.findViewById(R.id.llTGRedPacketList)).getChildAt(0).performClick();
        // Picks the first child of each list. With 5.00 off and free shipping, the total reads
        // 144.00.
        a.findViewById(R.id.rlTGExemptPostal).performClick();
        ((LinearLayout) a.findViewById(R.id.llTGExemptPostalLList)).getChildAt(0).performClick();
        TextView total = (TextView) a.findViewById(R.id.tvTotalPrice);
        assertTrue(total.getText().toString(), total.getText().toString().contains("144.00"));

        // 李四 has two cards: submitting opens the picker, and the picked card goes with the order.
        a.findViewById(R.id.btCommitOrder).performClick();
        IdCardDialog cards = (IdCardDialog) ShadowDialog.getLatestDialog();
        ListView cl = (ListView) cards.findViewById(R.id.lvMoreIdCard);
        // Picks 李四's second card in the dialog; confirm then submits the order.
        cl.performItemClick(cl.getAdapter().getView(1, null, cl), 1, 1);
        cards.findViewById(R.id.btConfirm).performClick();
        String sn = next(PayOrderActivity.class).getStringExtra("order_sn");
        // Only the picked card was sent, never 张三's.
        assertEquals("保存成功", lastToast());
        synchronized (server.store) {
            JSONObject o = server.store.orders.getJSONObject(server.store.orders.length() - 1);
            assertEquals(sn, o.getString("order_sn"));
            assertEquals("李四", o.getString("consignee"));
            // card_id must match the card at index 1, the one picked in the dialog.
            assertEquals(u.idCards.getJSONObject(1).getString("id"), o.getString("card_id"));
            assertEquals("5.00", o.getString("red_envelope"));
            // shipping_fee 0.00 and red_envelope 5.00 match the two picks.
            assertEquals("0.00", o.getString("shipping_fee"));
            assertEquals("144.00", o.getString("money_paid"));
            TGGT.gotoMyOrderDetail(a, o.getString("id"), null);
        }
        // The order's detail (as the pay result's 查看订单 opens it) shows the red packet's row.
        MyOrderDetailActivity d = launch(MyOrderDetailActivity.class, next(MyOrderDetailActivity.class));
        TextView red = (TextView) d.findViewById(R.id.tvShowRedpackets);
        // The row fills in after the server answers, so the wait comes before the exact check.
        await(() -> red.getText().toString().startsWith("-¥"));
        assertEquals("-¥5.00", red.getText().toString());
        assertEquals(View.VISIBLE, d.findViewById(R.id.rlRedpackets).getVisibility());
    }
}
