/*
 * Tests the bag screen against the member's cart as the store holds it. bag() signs a member in,
 * replaces the cart with the given lines, opens ShoppingBagActivity and waits until every line is
 * listed and a total is shown. list, total and row read the screen. The user field keeps the
 * member, so tests can check the store after acting. The expected totals follow from goods 1 at
 * ¥29 and goods 2 at ¥49: two of goods 1 plus one of goods 2 come to ¥107.00.
 */
package com.talrozo.club.phone.ui.shoppingbag;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.talrozo.club.phone.R;
import com.talrozo.club.phone.ServerTest;
import com.talrozo.club.phone.manager.SharedPreferencesManager;
import com.talrozo.club.phone.ui.order.CommitOrderActivity;
import com.talrozo.club.phone.utils.TGSP;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The shopping bag screen (ShoppingBagActivity with ShoppingBagFragment) against the stand-in server. */
public class ShoppingBagTest extends ServerTest {

    /**
     * Holds the member signed in by the latest bag() call.
     */
    private Store.User user;

    /** A signed-in member whose bag holds the goods given as id, count pairs (all ticked), on the bag screen. */
    private ShoppingBagActivity bag(String phone, int... idNum) throws Exception {
        // idNum is read in pairs of id then count, so an odd length throws on the missing count.
        // For example, bag(phone, 1, 2, 2, 1) makes two ticked lines: two of goods 1 and one of
        // goods 2.
        user = signedIn(phone);
        synchronized (server.store) {
            while (user.cart.length() > 0) user.cart.remove(0);
            for (int i = 0; i < idNum.length; i += 2) {
                user.cart.put(new JSONObject().put("goods_id", String.valueOf(idNum[i])).put("num", idNum[i + 1]).put("checked", "1"));
            }
        }
        ShoppingBagActivity a = launch(ShoppingBagActivity.class, new Intent(RuntimeEnvironment.getApplication(), ShoppingBagActivity.class));
        // Waits for both the row count, which is half the array's length, and a non-empty total
        // before any test reads either.
        await(() -> list(a).getAdapter().getCount() == idNum.length / 2 && !"".equals(total(a)));
        return a;
    }

    private static ListView list(ShoppingBagActivity a) {
        return (ListView) a.findViewById(R.id.lvShopBagList);
    }

    private static String total(ShoppingBagActivity a) {
        return ((TextView) a.findViewById(R.id.tvSumTotalValue)).getText().toString();
    }

    /**
     * Binds a fresh row for position i with nothing to reuse, so clicks reach the adapter's
     * listeners.
     */
    private static View row(ShoppingBagActivity a, int i) {
        return list(a).getAdapter().getView(i, null, list(a));
    }

    @Test
    public void showsTheBagWithItsTotalOrTheEmptyState() throws Exception {
        // Opened before bag() signs a member in during this test, so the empty state shows the
        // not-signed-in text.
        ShoppingBagActivity out = launch(ShoppingBagActivity.class, new Intent(RuntimeEnvironment.getApplication(), ShoppingBagActivity.class));
        assertEquals(View.VISIBLE, out.findViewById(R.id.viewShoppingEmpty).getVisibility());
        assertEquals(out.getString(R.string.shopping_empty_bag_no_login),
                ((TextView) out.findViewById(R.id.butShoppingDataEmptyText)).getText().toString());

        ShoppingBagActivity a = bag("13830000001", 1, 2, 2, 1);
        assertEquals("¥107.00", total(a));
        // The bag count saved in preferences counts items, not lines: 2 + 1 = 3.
        assertEquals(3, TGSP.getInt(SharedPreferencesManager.KEY_SHOP_BAG_COUNT, 0));
        assertEquals(View.GONE, a.findViewById(R.id.viewShoppingEmpty).getVisibility());
    }

    @Test
    public void tickingAndCountingFollowTheServer() throws Exception {
        ShoppingBagActivity a = bag("13830000002", 1, 2, 2, 1);
        // Unticking goods 2 leaves 2 × 29 = ¥58.00. Pressing + on goods 1 makes 3 × 29 = ¥87.00.
        // Select all adds goods 2 back: 87 + 49 = ¥136.00. The store's count of 3 shows that the +
        // reached the server.
        row(a, 1).findViewById(R.id.butSelect).performClick();
        await(() -> "¥58.00".equals(total(a)));
        row(a, 0).findViewWithTag("+").performClick();
        await(() -> "¥87.00".equals(total(a)));
        a.findViewById(R.id.butSelectAll).performClick();
        await(() -> "¥136.00".equals(total(a)));
        assertEquals(3, user.cart.getJSONObject(0).getInt("num"));
    }

    @Test
    public void deletesTickedItemsAfterTheConfirmAndRefusesNothingTicked() throws Exception {
        ShoppingBagActivity a = bag("13830000003", 1, 1, 2, 1);
        // Edit mode starts with nothing selected even though the lines are ticked, so delete is
        // refused until row 0 is selected. Confirming the dialog with btLeft then leaves only
        // goods 2.
        a.findViewById(R.id.IButEide).performClick();
        a.findViewById(R.id.butBagDel).performClick();
        assertEquals(a.getString(R.string.shopping_bag_zsxzyzsp), lastToast());
        row(a, 0).findViewById(R.id.butSelect).performClick();
        a.findViewById(R.id.butBagDel).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btLeft).performClick();
        await(() -> list(a).getAdapter().getCount() == 1);
        assertEquals("2", user.cart.getJSONObject(0).getString("goods_id"));
    }

    @Test
    public void addsAndDropsTheMembershipAndReadsTheNotes() throws Exception {
        ShoppingBagActivity a = bag("13830000004", 2, 2);
        // Two of goods 2 make ¥98.00. Adding the membership raises the total to ¥248.00, so the
        // membership costs ¥150.00, and cancelling it brings the total back down.
        a.findViewById(R.id.tvAddVip).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnAddVip).performClick();
        await(() -> "¥248.00".equals(total(a)));
        a.findViewById(R.id.llViped).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnCancleVipOk).performClick();
        await(() -> "¥98.00".equals(total(a)));

        // The notes link starts a screen whose url is built from server.base(). From
        // ShopBagLinkActivity, tvGoToDetail finishes the bag screen.
        a.findViewById(R.id.tvdetail).performClick();
        Intent notes = nextStarted();
        assertEquals(server.base() + "page/bag/instruction", notes.getStringExtra("url"));
        launch(ShopBagLinkActivity.class, notes);
        a.findViewById(R.id.tvGoToDetail).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void checksOutToTheOrderScreenOrRefusesShortStock() throws Exception {
        // Sixty of goods 1 are refused at settlement with a stock toast, while two go through. The
        // second bag() call replaces the cart for the same member.
        ShoppingBagActivity a = bag("13830000005", 1, 60);
        a.findViewById(R.id.butBagSettlement).performClick();
        await(() -> "库存不足".equals(lastToast()));

        a = bag("13830000005", 1, 2);
        a.findViewById(R.id.butBagSettlement).performClick();
        Intent[] next = new Intent[1];
        await(() -> (next[0] = nextStarted()) != null);
        assertEquals(CommitOrderActivity.class.getName(), next[0].getComponent().getClassName());
        // is_buy "0" marks a bag checkout, the same extra CheckoutTest uses to open the order
        // screen.
        assertEquals("0", next[0].getStringExtra("is_buy"));
    }
}
