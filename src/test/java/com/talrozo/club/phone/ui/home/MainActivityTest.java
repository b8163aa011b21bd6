/*
 * Checks MainActivity's five-tab host: which tab is current, which tab button shows selected, the
 * bag tab's login gate, and the version check run on launch. selected builds a string of the
 * indexes of the selected buttons, so a one-digit result both names the tab and proves no other
 * button is marked. The update test counts CHECK_VERSION replies through Replies and raises the
 * stub store's latestVersionCode. It restores the value in a finally block, so later tests see
 * version 1 again.
 */
package com.talrozo.club.phone.ui.home;

import android.content.Intent;
import android.net.Uri;
import android.widget.TabHost;
import android.widget.TextView;

import com.talrozo.club.phone.R;
import com.talrozo.club.phone.ServerTest;
import com.talrozo.club.phone.api.APIServer;
import com.talrozo.club.phone.event.EventEngine;
import com.talrozo.club.phone.event.EventObj;
import com.talrozo.club.phone.manager.UserManager;
import com.talrozo.club.phone.ui.Replies;
import com.talrozo.club.phone.ui.common.dialog.LoginSystemDialog;
import com.talrozo.club.phone.ui.common.dialog.TipsDialog;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class MainActivityTest extends ServerTest {

    private static MainActivity home() {
        return launch(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
    }

    /** The tabs whose button shows selected, e.g. "4". */
    private static String selected(TabHost tabs) {
        String s = "";
        // Reads exactly five tab children. getChildAt returns null past the widget's count, so
        // with fewer tabs the loop fails with a NullPointerException.
        for (int i = 0; i < 5; i++) {
            if (tabs.getTabWidget().getChildAt(i).findViewById(R.id.tvTabName).isSelected()) {
                // Appends the index, so selected buttons 0 and 4 would give "04", and no selected
                // button gives the empty string.
                s += i;
            }
        }
        return s;
    }

    private static void tap(TabHost tabs, int i) {
        tabs.getTabWidget().getChildAt(i).performClick();
        await(() -> true);
    }

    @Test
    public void fiveTabsAndTheBagNeedsALogin() throws Exception {
        MainActivity a = home();
        TabHost tabs = (TabHost) a.findViewById(android.R.id.tabhost);
        assertEquals(0, tabs.getCurrentTab());
        assertEquals("0", selected(tabs));
        assertEquals("分类", ((TextView) tabs.getTabWidget().getChildAt(1).findViewById(R.id.tvTabName)).getText().toString());
        tap(tabs, 4);
        assertEquals(4, tabs.getCurrentTab());
        // The fragment tagged with the current tab's tag must be visible, not only created.
        assertTrue(a.getSupportFragmentManager().findFragmentByTag(tabs.getCurrentTabTag()).isVisible());
        assertEquals("4", selected(tabs));

        // Logged out, the bag opens the login prompt and the tab stays.
        tap(tabs, 3);
        assertTrue(ShadowDialog.getLatestDialog() instanceof LoginSystemDialog);
        assertEquals(4, tabs.getCurrentTab());
        assertEquals("4", selected(tabs));
        ShadowDialog.getLatestDialog().dismiss();

        // Posting event 12561 is expected to bring the host back to tab 0 and reselect its button.
        EventEngine.post(new EventObj(12561));
        await(() -> tabs.getCurrentTab() == 0);
        assertEquals("0", selected(tabs));

        signedIn("13860000001");
        // After sign-in, the same tap on 3 switches tabs with no prompt.
        tap(tabs, 3);
        assertEquals(3, tabs.getCurrentTab());
        assertEquals("3", selected(tabs));

        // signed in on "me", then logged out: the bag opens the login prompt and "me" stays
        tap(tabs, 4);
        UserManager.getInstance().logout();
        tap(tabs, 3);
        assertTrue(ShadowDialog.getLatestDialog() instanceof LoginSystemDialog);
        assertEquals(4, tabs.getCurrentTab());
        assertEquals("4", selected(tabs));

        a.onBackPressed();
        // Back on the home screen must leave the activity running.
        assertFalse(a.isFinishing());
    }

    /** The last update offer the app showed (the screen's loading dialogs may show after it), or null. */
    private static TipsDialog offer() {
        TipsDialog tips = null;
        // Keeps the last TipsDialog in show order and skips other dialogs shown after it. Returns
        // null when none was shown.
        for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
            tips = d instanceof TipsDialog ? (TipsDialog) d : tips;
        }
        return tips;
    }

    @Test
    public void newerServerVersionOffersTheUpdate() throws Exception {
        int before = Replies.of(APIServer.CHECK_VERSION);
        home();
        // This launch is expected to draw at least two version-check replies. With the store at
        // version 1, no offer appears.
        await(() -> Replies.of(APIServer.CHECK_VERSION) >= before + 2);
        assertNull(offer());

        // Raising latestVersionCode to 2 is what makes the second launch show the offer.
        server.store.latestVersionCode = 2;
        try {
            home();
            await(() -> offer() != null);
        } finally {
            server.store.latestVersionCode = 1;
        }
        TipsDialog tips = offer();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.new_version),
                ((TextView) tips.findViewById(R.id.tvContent)).getText().toString());
        // The left button opens the store listing for the app's package, and nothing else is
        // started after it.
        tips.findViewById(R.id.btLeft).performClick();
        Intent market = nextStarted();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals(Uri.parse("market://details?id=com.talrozo.club.phone"), market.getData());
        assertNull(nextStarted());
    }
}
