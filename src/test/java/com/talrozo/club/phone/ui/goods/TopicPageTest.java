/*
 * Opens the member groups list, taps its second row and follows the topic page it leads to in
 * LiquidGoodsActivity, checking what each link of the page makes the app do. The page HTML is
 * fetched separately from the stub server, so each anchor's href can be passed straight to the
 * screen's web client. Results are read from the signed-in user's cart, the next started intent,
 * the latest dialog and the last toast.
 */
package com.talrozo.club.phone.ui.goods;

import android.app.Activity;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ListView;
import android.widget.TextView;

import com.talrozo.club.phone.R;
import com.talrozo.club.phone.ServerTest;
import com.talrozo.club.phone.manager.UserManager;
import com.talrozo.club.phone.ui.common.dialog.TipsDialog;
import com.talrozo.club.phone.ui.shoppingmall.MembersManagerActivity;
import com.talrozo.club.phone.utils.TGGT;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** A topic page opened from the member groups, and its links. */
public class TopicPageTest extends ServerTest {

    @Test
    public void topicFromMemberGroupsAndItsLinks() throws Exception {
        Store.User u = signedIn("13810000003");
        TGGT.gotoMembersManager(Robolectric.setupActivity(Activity.class));
        MembersManagerActivity groups = launch(MembersManagerActivity.class, nextStarted());
        ListView rows = (ListView) groups.findViewById(R.id.lvList);
        // The list must hold three groups before the click. Position 1 is the second row, which is
        // expected to load topic 2, as the URL assertion checks.
        await(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 3);
        shadowOf(rows).performItemClick(1);
        LiquidGoodsActivity a = launch(LiquidGoodsActivity.class, nextStarted());
        WebView web = (WebView) a.findViewById(R.id.webGoodsDetail);
        assertEquals(server.base() + "page/topic/2", shadowOf(web).getLastLoadedUrl());
        String html;
        try (InputStream in = new URL(server.base() + "page/topic/2").openStream()) {
            html = new Scanner(in, "utf-8").useDelimiter("\\A").next();
        }
        WebViewClient client = shadowOf(web).getWebViewClient();
        // The add link puts goods 2 in the bag without leaving the screen. The goods, category and
        // search links each start a screen whose extras carry goodsId 2, cid 21 and key_word 牛奶.
        client.shouldOverrideUrlLoading(web, html.split("class=\"add\" href=\"")[1].split("\"")[0]);
        await(() -> u.cart.toString().contains("\"goods_id\":\"2\""));
        client.shouldOverrideUrlLoading(web, html.split("class=\"goods\" href=\"")[1].split("\"")[0]);
        assertEquals("2", nextStarted().getStringExtra("goodsId"));
        client.shouldOverrideUrlLoading(web, html.split("id=\"category\" href=\"")[1].split("\"")[0]);
        assertEquals("21", nextStarted().getStringExtra("cid"));
        client.shouldOverrideUrlLoading(web, html.split("id=\"search\" href=\"")[1].split("\"")[0]);
        assertEquals("牛奶", nextStarted().getStringExtra("key_word"));
        client.shouldOverrideUrlLoading(web, html.split("id=\"red\" href=\"")[1].split("\"")[0]);
        // The red link's outcome is a tips dialog whose content begins 领取成功, shown once the server
        // has answered.
        await(() -> ShadowDialog.getLatestDialog() instanceof TipsDialog && String.valueOf(((TextView) ShadowDialog.getLatestDialog()
                .findViewById(R.id.tvContent)).getText()).startsWith("领取成功"));
        // signed out, 开通会员 shows the server's refusal and opens no payment
        UserManager.getInstance().logout();
        client.shouldOverrideUrlLoading(web, html.split("id=\"vip\" href=\"")[1].split("\"")[0]);
        await(() -> "请先登录".equals(lastToast()));
        // Null means no intent at all was queued after the refusal, not only that no payment
        // screen started.
        assertNull(nextStarted());
    }
}
