/*
 * Drives a host's page and an article opened from it against the test server. openHost starts
 * OnlineHRActivity from the intent TGGT records and waits for the fan line to fill. tab waits for
 * one pager fragment's list to reach a row count. openArticle clicks the first row's title to
 * reach AticleActivity and waits for its web view to load. links reads the loaded page's anchors
 * so the tests can feed their URLs to the web view client. Follow, like and collect are checked on
 * screen and in the server's store.
 */
package com.talrozo.club.phone.ui.home;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.talrozo.club.phone.R;
import com.talrozo.club.phone.ServerTest;
import com.talrozo.club.phone.ui.common.dialog.LoginSystemDialog;
import com.talrozo.club.phone.ui.common.dialog.ShareDialog;
import com.talrozo.club.phone.ui.common.widget.TGWebView;
import com.talrozo.club.phone.ui.goods.GoodsDetailActivity;
import com.talrozo.club.phone.ui.home.inter.AticleActivity;
import com.talrozo.club.phone.ui.home.inter.OnlineHRActivity;
import com.talrozo.club.phone.ui.shoppingmall.DaRenHomeActivity;
import com.talrozo.club.phone.utils.TGGT;
import com.talrozo.club.phone.utils.TGSP;
import com.talrozo.framework.core.imageload.NetImageView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubserver.HomeRoutes;
import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HostArticleTest extends ServerTest {

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The host's page, opened as ArticleAdapter opens it. */
    private static OnlineHRActivity openHost(String starId) {
        // gotoHROnline only records a start request. nextStarted picks up that intent and launch
        // builds the activity from it.
        TGGT.gotoHROnline(starId, Robolectric.buildActivity(FragmentActivity.class).setup().get());
        OnlineHRActivity a = launch(OnlineHRActivity.class, nextStarted());
        // The fan line is set from the server's reply, so its prefix appearing marks the host's
        // data as loaded.
        await(() -> text(a, R.id.tvFans).startsWith("粉丝"));
        return a;
    }

    /** The article list of the host's tab i, once its rows arrived. */
    private static ListView tab(OnlineHRActivity a, int i, int rows) {
        ViewPager vp = (ViewPager) a.findViewById(R.id.viewPager);
        // The wait below reads this fragment's view, so the test expects getItem to return the
        // fragment the pager attached rather than a new one.
        Fragment f = ((FragmentPagerAdapter) vp.getAdapter()).getItem(i);
        // getView is null until the fragment's view is created, so it is checked before the list
        // inside it is read.
        await(() -> f.getView() != null && ((ListView) f.getView().findViewById(R.id.lvList)).getCount() == rows);
        return (ListView) f.getView().findViewById(R.id.lvList);
    }

    /** The host's first article, opened from its row on the host's page. */
    private static AticleActivity openArticle() {
        ListView lv = tab(openHost("201"), 0, 2);
        // A row built with a null convertView is detached from the list, but clicking its title
        // still runs the adapter's listener and requests the article screen.
        lv.getAdapter().getView(0, null, lv).findViewById(R.id.tvArticTitle).performClick();
        AticleActivity a = launch(AticleActivity.class, nextStarted());
        TGWebView wb = (TGWebView) a.findViewById(R.id.wb);
        // The web view loads its URL after the activity is set up, so the test waits until a URL
        // has been recorded.
        await(() -> shadowOf(wb).getLastLoadedUrl() != null);
        return a;
    }

    /** The links of the page the article's web view shows, by their element id. */
    private static Map<String, String> links(TGWebView wb) throws Exception {
        Map<String, String> out = new HashMap<>();
        // The page is fetched again straight from the server, because the recorded URL is all the
        // shadow web view keeps.
        try (InputStream in = new URL(shadowOf(wb).getLastLoadedUrl()).openStream()) {
            // The \A delimiter makes next() return the whole stream as one string. The pattern
            // matches anchors written as id="..." directly followed by href="...", mapping each
            // element id to its target.
            Matcher m = Pattern.compile("id=\"(\\w+)\" href=\"([^\"]+)\"").matcher(new Scanner(in, "utf-8").useDelimiter("\\A").next());
            while (m.find()) {
                // If an id repeats, the later href overwrites the earlier one.
                out.put(m.group(1), m.group(2));
            }
        }
        return out;
    }

    @Test
    public void hostPageShowsThreeTabsAndFollowsAndUnfollows() throws Exception {
        // The server starts once and keeps its store between tests. Each test therefore signs in
        // its own phone number and undoes its follows, which leaves host 201 at 12 fans for the
        // next test.
        Store.User me = signedIn("13820000002");
        OnlineHRActivity a = openHost("201");
        assertEquals("美食家小林", text(a, R.id.tvBossName));
        assertEquals("粉丝 12", text(a, R.id.tvFans));
        assertEquals("关注", text(a, R.id.btFocus));
        // the background is the card picture (64 px wide) blurred at a sixth of its size
        NetImageView card = (NetImageView) a.findViewById(R.id.ivBGHR);
        // (Volley hands out a loaded picture 100 ms later)
        await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // 64 / 6 is integer division, giving 10, so the match is on the blurred copy and not
            // on the 64-px picture.
            return ((BitmapDrawable) card.getDrawable()).getBitmap().getWidth() == 64 / 6;
        });
        // The host's three tabs are expected to hold 2, 1 and 1 rows.
        tab(a, 0, 2);
        tab(a, 1, 1);
        tab(a, 2, 1);

        CheckBox focus = (CheckBox) a.findViewById(R.id.btFocus);
        // The first click follows the host and the second unfollows. The fan count goes from 12 to
        // 13 and back, each time after the server has recorded the change.
        focus.performClick();
        await(() -> HomeRoutes.follows(me, "201"));
        assertEquals("已关注", text(a, R.id.btFocus));
        assertEquals("粉丝 13", text(a, R.id.tvFans));
        focus.performClick();
        await(() -> !HomeRoutes.follows(me, "201"));
        assertEquals("粉丝 12", text(a, R.id.tvFans));
    }

    @Test
    public void articleShowsCountsLikesOnceCollectsSharesAndFollowsItsLinks() throws Exception {
        Store.User me = signedIn("13820000003");
        AticleActivity a = openArticle();
        TGWebView wb = (TGWebView) a.findViewById(R.id.wb);
        // The article URL carries the viewer's follow state. It is 0 here because this member has
        // not followed host 201 yet.
        assertTrue(shadowOf(wb).getLastLoadedUrl().endsWith("&follow=0"));
        // tvNo1 holds the like count and tvNO2 the collect count, as the clicks below show.
        await(() -> "3".equals(text(a, R.id.tvNo1)));
        assertEquals("1", text(a, R.id.tvNO2));

        CheckBox zan = (CheckBox) a.findViewById(R.id.cbZan);
        zan.performClick();
        await(() -> "4".equals(text(a, R.id.tvNo1)));
        // A second like click keeps the box checked and the server's like list for article 101 at
        // one entry, so a like cannot be taken back or doubled.
        zan.performClick();
        assertTrue(zan.isChecked());
        assertEquals(1, server.store.likes.get("101").size());

        CheckBox collect = (CheckBox) a.findViewById(R.id.cbCollcet);
        collect.performClick();
        await(() -> "2".equals(text(a, R.id.tvNO2)));
        // Unlike the like box, collecting toggles: the second click brings the count back to 1.
        collect.performClick();
        await(() -> "1".equals(text(a, R.id.tvNO2)));

        a.findViewById(R.id.ivShare).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ShareDialog);

        Map<String, String> links = links(wb);
        android.webkit.WebViewClient client = shadowOf(wb).getWebViewClient();
        // This calls the client as the page's follow link would. The article reloads with
        // follow=1, isGuanZhu is stored as true in TGSP, and the server records the follow.
        client.shouldOverrideUrlLoading(wb, links.get("follow"));
        assertTrue(shadowOf(wb).getLastLoadedUrl().endsWith("&follow=1"));
        assertTrue(TGSP.getBoolean("isGuanZhu"));
        await(() -> HomeRoutes.follows(me, "201"));
        // The same link a second time unfollows, both in TGSP and on the server.
        client.shouldOverrideUrlLoading(wb, links.get("follow"));
        assertFalse(TGSP.getBoolean("isGuanZhu"));
        await(() -> !HomeRoutes.follows(me, "201"));

        // The star and goods links start screens with the ids from the links, and the cart link
        // adds one item to the member's server cart.
        client.shouldOverrideUrlLoading(wb, links.get("star"));
        Intent star = nextStarted();
        assertEquals(DaRenHomeActivity.class.getName(), star.getComponent().getClassName());
        assertEquals("201", star.getStringExtra("star_id"));
        client.shouldOverrideUrlLoading(wb, links.get("goods"));
        Intent goods = nextStarted();
        assertEquals(GoodsDetailActivity.class.getName(), goods.getComponent().getClassName());
        assertEquals("2", goods.getStringExtra("goodsId"));
        client.shouldOverrideUrlLoading(wb, links.get("cart"));
        await(() -> me.cart.length() == 1);
    }

    @Test
    public void articleLinkWhileLoggedOutOpensTheLoginPrompt() throws Exception {
        // There is no sign-in in this test, so the app is still logged out after signedOut.
        AticleActivity a = openArticle();
        TGWebView wb = (TGWebView) a.findViewById(R.id.wb);
        shadowOf(wb).getWebViewClient().shouldOverrideUrlLoading(wb, links(wb).get("cart"));
        assertTrue(ShadowDialog.getLatestDialog() instanceof LoginSystemDialog);
        // Signed out, the cart link shows the login prompt and starts no screen.
        assertEquals(null, nextStarted());
    }
}
