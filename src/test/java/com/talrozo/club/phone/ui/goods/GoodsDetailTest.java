/*
 * Drives the goods screen through TGGT.gotoGoodsDetail and checks the quantity stepper, adding to
 * the bag with and without a login, collecting, sharing, and the links of the page its web view
 * loads. Each test opens the screen through open, which waits for the page load that matches the
 * login state. The signed-in checks then read the stub server's Store.User cart, collects and
 * profile to see what the app sent.
 */
package com.talrozo.club.phone.ui.goods;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.TextView;

import com.talrozo.club.phone.R;
import com.talrozo.club.phone.ServerTest;
import com.talrozo.club.phone.manager.UserManager;
import com.talrozo.club.phone.ui.common.dialog.LoginSystemDialog;
import com.talrozo.club.phone.ui.common.dialog.ShareDialog;
import com.talrozo.club.phone.utils.TGGT;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The goods page, its quantity, the bag (refused while logged out), collect and share. */
public class GoodsDetailTest extends ServerTest {

    /**
     * Starts the goods screen from a bare host activity, then launches the intent that call
     * queued, passing the goods id as given.
     */
    private GoodsDetailActivity open(String id) {
        TGGT.gotoGoodsDetail(Robolectric.setupActivity(Activity.class), id, "0", null, null);
        GoodsDetailActivity a = launch(GoodsDetailActivity.class, nextStarted());
        WebView web = (WebView) a.findViewById(R.id.webGoodsDetail);
        // The page URL's p is 2 when signed in and 1 when logged out, so open("3") while logged
        // out waits for a URL ending "?p=1&follow=0". The wait keeps a test from clicking before
        // the page has loaded.
        await(() -> String.valueOf(shadowOf(web).getLastLoadedUrl()).endsWith("?p=" + (UserManager.getInstance().isLogin() ? 2 : 1) + "&follow=0"));
        return a;
    }

    @Test
    public void addToBagRefusedWhileLoggedOut() throws Exception {
        GoodsDetailActivity a = open("3");
        // One tap on plus takes the quantity from 1 to 2, as the next assertion reads it.
        a.findViewById(R.id.ivPlus).performClick();
        assertEquals("2", ((TextView) a.findViewById(R.id.tvOverSeasGoods)).getText().toString());
        a.findViewById(R.id.btAdd).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof LoginSystemDialog);
        // signing in sets the quantity back to 1, and the bag gets the quantity shown
        Store.User u = signedIn("13810000004");
        assertEquals("1", ((TextView) a.findViewById(R.id.tvOverSeasGoods)).getText().toString());
        a.findViewById(R.id.btAdd).performClick();
        await(() -> u.cart.toString().contains("\"goods_id\":\"3\""));
        // num 1, not 2, shows that the reset quantity was sent rather than the one set before
        // login.
        assertTrue(u.cart.toString().contains("\"num\":1"));
    }

    @Test
    public void addCollectShareAndFollowFromPage() throws Exception {
        Store.User u = signedIn("13810000001");
        GoodsDetailActivity a = open("3");
        a.findViewById(R.id.ivPlus).performClick();
        a.findViewById(R.id.btAdd).performClick();
        // Here the user was signed in before the screen opened, so the plus tap is kept and the
        // bag gets num 2.
        await(() -> u.cart.toString().contains("\"goods_id\":\"3\"") && u.cart.toString().contains("\"num\":2"));
        a.findViewById(R.id.ivCollect).performClick();
        // Collecting is a toggle: the first tap stores a type 1 entry for goods 3, and the second
        // empties the collects array.
        await(() -> u.collects.toString().contains("{\"type\":\"1\",\"id\":\"3\"}"));
        a.findViewById(R.id.ivCollect).performClick();
        await(() -> u.collects.length() == 0);
        a.findViewById(R.id.ivShareGood).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ShareDialog);
        // The page's own follow link, as the page gives it, handled by the screen's web client.
        String html;
        // Fetches the page from the stub server with the same query the screen loaded, so the test
        // reads the hrefs the web view would see.
        try (InputStream in = new URL(server.base() + "page/goods/3?p=2&follow=0").openStream()) {
            html = new Scanner(in, "utf-8").useDelimiter("\\A").next();
        }
        // Takes the href after the first id="follow" anchor. The [1] index throws if the page has
        // no such anchor.
        String link = html.split("id=\"follow\" href=\"")[1].split("\"")[0];
        WebView web = (WebView) a.findViewById(R.id.webGoodsDetail);
        // Hands the link to the screen's web client as a tap inside the page would.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link);
        // optJSONArray returns null when follows is absent, and String.valueOf turns that into
        // "null", so the wait keeps polling instead of throwing.
        await(() -> String.valueOf(u.profile.optJSONArray("follows")).contains("\"2\""));
        // Another goods of the page: the screen now acts on it.
        String other = html.split("class=\"other\" href=\"")[1].split("\"")[0];
        // After the page's other-goods link, the bag button adds goods 6, which shows the link
        // switched the screen's current goods.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, other);
        a.findViewById(R.id.btAdd).performClick();
        await(() -> u.cart.toString().contains("\"goods_id\":\"6\""));
    }
}
