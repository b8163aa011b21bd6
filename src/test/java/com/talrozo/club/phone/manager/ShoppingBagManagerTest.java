/*
 * Checks ShoppingBagManager against the test server in two ways. A signed-in member's server cart
 * becomes the bag count saved in TGSP under KEY_SHOP_BAG_COUNT. Buying now while signed out brings
 * up the login dialog and leaves no loading dialog showing.
 */
package com.talrozo.club.phone.manager;

import android.app.Activity;

import com.talrozo.club.phone.ServerTest;
import com.talrozo.club.phone.ui.common.dialog.LoadingDialog;
import com.talrozo.club.phone.ui.common.dialog.LoginSystemDialog;
import com.talrozo.club.phone.utils.TGSP;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Store;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The bag count that ShoppingBagManager keeps for the badge, read back as TGSP.getInt as its readers do; buy-now signed out. */
public class ShoppingBagManagerTest extends ServerTest {

    @Test
    public void savesTheBagCountWhereTheBadgeReadsIt() throws Exception {
        Store.User u = signedIn("13830000301");
        // The cart is changed under the store's lock because the server's threads read it while
        // answering the app.
        synchronized (server.store) {
            // The awaited count of 3 is 2 + 1, so the test expects the quantities of every row to
            // be summed, whether the row is checked or not.
            u.cart.put(new JSONObject().put("goods_id", "1").put("num", 2).put("checked", "1"));
            u.cart.put(new JSONObject().put("goods_id", "4").put("num", 1).put("checked", "0"));
        }
        ShoppingBagManager.showGoodsToShoppingBag(Robolectric.buildActivity(Activity.class).setup().get());
        await(() -> TGSP.getInt(SharedPreferencesManager.KEY_SHOP_BAG_COUNT, 0) == 3);
    }

    @Test
    public void buyNowSignedOutAsksToLogInWithNoLoadingLeftUp() {
        ShoppingBagManager.payToShoppingBag("1", 1, Robolectric.buildActivity(Activity.class).setup().get());
        assertTrue(ShadowDialog.getLatestDialog() instanceof LoginSystemDialog);
        // Written as "not (exists and showing)" so that a loading dialog never created also
        // passes.
        assertFalse(LoadingDialog.loadingDialog != null && LoadingDialog.loadingDialog.isShowing());
    }
}
