/*
 * Tests the "me" tab fragment hosted alone in Host, which implements OnFragmentInteractionListener
 * with an empty body. meTab commits UserCenterFragment and idles the main looper; cell clicks a
 * grid cell by position. The test first checks the logged-out gate. It then seeds a user with one
 * order to pay and one paid order in the stub store, signs in and posts event 4097. It checks the
 * header's badge, name, savings and upgrade link, and finally event 28673 with an image path
 * brings up the red packet dialog.
 */
package com.talrozo.club.phone.ui.home;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.GridView;
import android.widget.TextView;

import com.talrozo.club.phone.R;
import com.talrozo.club.phone.ServerTest;
import com.talrozo.club.phone.event.EventEngine;
import com.talrozo.club.phone.event.EventObj;
import com.talrozo.club.phone.interfaces.OnFragmentInteractionListener;
import com.talrozo.club.phone.ui.common.dialog.LoginSystemDialog;
import com.talrozo.club.phone.ui.common.dialog.RedPackageDialog;
import com.talrozo.club.phone.ui.home.fragment.UserCenterFragment;
import com.talrozo.club.phone.ui.usercenter.MyFocusActivity;
import com.talrozo.club.phone.ui.usercenter.VIPRenewActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The "me" tab's header, its shortcut grid and the first-login red packet. */
public class UserCenterFragmentTest extends ServerTest {

    public static class Host extends FragmentActivity implements OnFragmentInteractionListener {
        @Override
        public void onFragmentInteraction(android.net.Uri uri) {
        }
    }

    /** The "me" tab, hosted alone. */
    public static FragmentActivity meTab() {
        FragmentActivity host = launch(Host.class, new Intent());
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new UserCenterFragment()).commit();
        // Idling the main looper runs the commit, so the fragment's views exist when meTab
        // returns.
        shadowOf(Looper.getMainLooper()).idle();
        return host;
    }

    /** Taps a cell of the shortcut grid. */
    public static void cell(FragmentActivity me, int position) {
        GridView grid = (GridView) me.findViewById(R.id.vMyGridView);
        // Passes the position as the item id as well.
        grid.performItemClick(grid.getChildAt(position), position, position);
    }

    @Test
    public void headerGridAndRedPacket() throws Exception {
        FragmentActivity me = meTab();
        // The grid has nine shortcut cells. Cell 5 asks for a login while logged out and opens
        // MyFocusActivity once signed in.
        assertEquals(9, ((GridView) me.findViewById(R.id.vMyGridView)).getAdapter().getCount());
        cell(me, 5);
        assertTrue(ShadowDialog.getLatestDialog() instanceof LoginSystemDialog);
        ShadowDialog.getLatestDialog().dismiss();

        // a member with an order to pay: the header's badge counts it
        synchronized (server.store) {
            // newUser takes the MD5 of the password, and its uid ties both seeded orders to this
            // user.
            long uid = server.store.newUser("13850000001", com.talrozo.framework.core.utils.MD5Util.getMD5("secret1")).uid;
            // The type 1 order is the one the to-pay badge counts, as the later wait for "1"
            // checks.
            server.store.orders.put(new org.json.JSONObject().put("uid", uid).put("id", "9001").put("type", 1));
            // and a paid one, on which a red packet and an offer code saved 5.00 + 2.50
            server.store.orders.put(new org.json.JSONObject().put("uid", uid).put("id", "9002").put("type", 7)
                    .put("red_envelope", "5.00").put("discount_code_money", "2.50"));
        }
        signedIn("13850000001");
        EventEngine.post(new EventObj(4097));
        // Event 4097 is expected to refresh the header. The wait ends when the badge shows the one
        // unpaid order.
        await(() -> "1".equals(((TextView) me.findViewById(R.id.tvWaiPaymentNO)).getText().toString()));
        assertEquals("13850000001", ((TextView) me.findViewById(R.id.tvName)).getText().toString());
        // The paid order's 5.00 + 2.50 gives ¥7.50, and the unpaid order adds nothing.
        assertEquals("¥7.50", ((TextView) me.findViewById(R.id.tvMoney)).getText().toString());
        cell(me, 5);
        assertEquals(MyFocusActivity.class.getName(), nextStarted().getComponent().getClassName());
        // not gold: the upgrade link opens VIP renewal
        TextView date = (TextView) me.findViewById(R.id.tvDate);
        ((Spanned) date.getText()).getSpans(0, date.length(), ClickableSpan.class)[0].onClick(date);
        // The first clickable span in the date text is the upgrade link, clicked by calling its
        // onClick directly.
        assertEquals(VIPRenewActivity.class.getName(), nextStarted().getComponent().getClassName());

        EventObj first = new EventObj(28673);
        // The event carries an image path. Idling the looper lets the dialog show before the
        // check.
        first.obj = "redpackets/first.png";
        EventEngine.post(first);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog() instanceof RedPackageDialog);
    }
}
