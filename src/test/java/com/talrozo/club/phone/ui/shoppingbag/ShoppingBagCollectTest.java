/*
 * Tests the bag list and collection list fragments in a bare FragmentActivity host. hosted()
 * resets the member's bag and collection in the shared store, attaches the fragment, waits for the
 * expected row count and then lets one second of looper time pass. waitFor advances the main
 * looper's clock between checks, so the fragments' delayed refresh can run. row() binds a fresh
 * row view for a position so its buttons can be clicked. ids() reads back what the store now holds
 * as a space-separated list.
 */
package com.talrozo.club.phone.ui.shoppingbag;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;

import com.talrozo.club.phone.R;
import com.talrozo.club.phone.ServerTest;
import com.talrozo.club.phone.manager.SharedPreferencesManager;
import com.talrozo.club.phone.ui.goods.GoodsDetailActivity;
import com.talrozo.club.phone.ui.shoppingbag.fragment.ShoppingBagCollectListFragment;
import com.talrozo.club.phone.ui.shoppingbag.fragment.ShoppingBagListFragment;
import com.talrozo.club.phone.utils.TGSP;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The bag list and the collection in the bag (ShoppingBagListFragment, ShoppingBagCollectListFragment), each in a plain host. */
public class ShoppingBagCollectTest extends ServerTest {

    /** A signed-in member whose bag and collection hold the goods given; the fragment hosted as the bag tab would host it. */
    private static ListView hosted(Store.User u, ShoppingBagListFragment f, String[] cart, String[] collects, int rows) throws Exception {
        // Emptying both arrays first makes the bag and collection exactly the given ids, whatever
        // an earlier test left for this member.
        synchronized (server.store) {
            while (u.cart.length() > 0) u.cart.remove(0);
            while (u.collects.length() > 0) u.collects.remove(0);
            // Each bag line is two of the goods and ticked. Three goods therefore give the bag
            // count of 6 that the first test checks.
            for (String id : cart) u.cart.put(new JSONObject().put("goods_id", id).put("num", 2).put("checked", "1"));
            for (String id : collects) u.collects.put(new JSONObject().put("type", "1").put("id", id));
        }
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The fragment goes straight into the host's content view. A
        // ShoppingBagCollectListFragment is also accepted here, so it is a ShoppingBagListFragment
        // too.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commit();
        await(() -> f.getView() != null);
        ListView lv = (ListView) f.getView().findViewById(R.id.lvShopBagList);
        // Uses waitFor rather than plain await, because the list fills only after its delayed
        // refresh, and that refresh needs the looper's clock to move.
        waitFor(() -> lv.getAdapter().getCount() == rows);
        // The user looks at the list a moment; the refresh spinner ends (1 s at least).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return lv;
    }

    /** Waits as the user would: the app's timers (the list's 150 ms refresh delay, its 1 s minimum spin) run too. */
    private static void waitFor(BooleanSupplier done) {
        await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return done.getAsBoolean();
        });
    }

    /**
     * Asks the adapter for position i with no view to reuse. Each call binds a new row whose
     * clicks go through the adapter's listeners.
     */
    private static View row(ListView lv, int i) {
        return lv.getAdapter().getView(i, null, lv);
    }

    /**
     * A collection holding ids 1 and 3 gives "1 3", and an empty array gives "". The read is taken
     * under the store's lock, like every other store access here.
     */
    private static String ids(JSONArray a, String key) {
        StringBuilder s = new StringBuilder();
        synchronized (server.store) {
            for (int i = 0; i < a.length(); i++) s.append(a.optJSONObject(i).optString(key)).append(' ');
        }
        return s.toString().trim();
    }

    @Test
    public void movesTickedBagItemsToTheCollection() throws Exception {
        Store.User u = signedIn("13830000201");
        ShoppingBagListFragment f = ShoppingBagListFragment.newInstance(ShoppingBagListFragment.SHOP_BAG);
        ListView lv = hosted(u, f, new String[]{"1", "2", "3"}, new String[0], 3);
        assertEquals(6, TGSP.getInt(SharedPreferencesManager.KEY_SHOP_BAG_COUNT, 0));
        // In edit state, the add-to-collection button with nothing selected refuses with the
        // shopping_bag_zsxzyzsp toast. The ticks the bag lines came with do not count as a
        // selection.
        f.updateEditState(true, 0);
        f.getView().findViewById(R.id.butBagAddCollect).performClick();
        assertEquals(f.getString(R.string.shopping_bag_zsxzyzsp), lastToast());
        // Selecting rows 0 and 2 moves goods 1 and 3, which leaves the collection as "1 3".
        row(lv, 0).findViewById(R.id.butSelect).performClick();
        row(lv, 2).findViewById(R.id.butSelect).performClick();
        f.getView().findViewById(R.id.butBagAddCollect).performClick();
        await(() -> "收藏成功".equals(lastToast()));
        assertEquals("1 3", ids(u.collects, "id"));
    }

    @Test
    public void theCollectionAddsToTheBagOpensRemovesByLongPressAndInEditMode() throws Exception {
        Store.User u = signedIn("13830000202");
        ShoppingBagCollectListFragment f = ShoppingBagCollectListFragment.newInstance(ShoppingBagListFragment.COLLCT_SHOP);
        ListView lv = hosted(u, f, new String[0], new String[]{"1", "2", "3"}, 3);

        // The add-to-bag icon on row 0 puts goods 1 in the bag. The row body on row 1 then opens
        // the goods page for goods 2.
        row(lv, 0).findViewById(R.id.ivAddToBag).performClick();
        await(() -> "1".equals(ids(u.cart, "goods_id")));
        row(lv, 1).findViewById(R.id.include).performClick();
        Intent page = nextStarted();
        assertEquals(GoodsDetailActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("2", page.getStringExtra("goodsId"));

        // Long-pressing row 1 and confirming with btLeft removes goods 2 and leaves two rows.
        row(lv, 1).findViewById(R.id.include).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btLeft).performClick();
        waitFor(() -> lv.getAdapter().getCount() == 2);
        assertEquals("1 3", ids(u.collects, "id"));

        // After that removal, row 1 holds goods 3, so the edit-mode delete leaves only goods 1.
        f.updateEditState(true, 0);
        row(lv, 1).findViewById(R.id.butSelect).performClick();
        f.getView().findViewById(R.id.butBagDel).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btLeft).performClick();
        waitFor(() -> lv.getAdapter().getCount() == 1);
        assertEquals("1", ids(u.collects, "id"));
    }
}
