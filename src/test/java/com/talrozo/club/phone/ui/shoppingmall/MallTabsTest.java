/*
 * Checks the mall tab inside Host, which holds it as MainActivity's tab 0 does. The first test
 * fetches the tab list into TGConfig.tabs, follows a banner to its topic page, then reloads and
 * pages a category tab. The second test follows a star from an article card, pages the article
 * list, and opens authors from a card that has no host id. dragToBottom scrolls a scroll view to
 * its end and sends a move and a lift, which sets off its load of the next page.
 */
package com.talrozo.club.phone.ui.shoppingmall;

import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.ScrollView;

import com.talrozo.club.phone.R;
import com.talrozo.club.phone.ServerTest;
import com.talrozo.club.phone.TGConfig;
import com.talrozo.club.phone.event.EventEngine;
import com.talrozo.club.phone.event.EventObj;
import com.talrozo.club.phone.interfaces.OnFragmentInteractionListener;
import com.talrozo.club.phone.model.DaRen;
import com.talrozo.club.phone.ui.Replies;
import com.talrozo.club.phone.ui.common.widget.TGViewPager;
import com.talrozo.club.phone.ui.goods.LiquidGoodsActivity;
import com.talrozo.club.phone.ui.home.fragment.ShoppingMallFragmentNew2;
import com.talrozo.club.phone.ui.shoppingmall.adapter.ArticleAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The mall tab (as MainActivity's tab 0 holds it), its first tab and a category tab. */
public class MallTabsTest extends ServerTest {

    /** Holds the mall tab as MainActivity does. */
    public static class Host extends FragmentActivity implements OnFragmentInteractionListener {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The fragment is added in onCreate, so setupActivity's create, start and resume bring
            // it up with the activity.
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, ShoppingMallFragmentNew2.newInstance("", "")).commit();
        }

        /**
         * This exists only to meet the interface the fragment expects of its activity, and the
         * calls are ignored.
         */
        @Override
        public void onFragmentInteraction(Uri uri) {
        }
    }

    @Test
    public void browseFirstAndCategoryTabs() throws Exception {
        // Cleared so the tab list is fetched again; after the load it holds 4 tabs from the
        // server.
        TGConfig.tabs = null;
        Host home = Robolectric.setupActivity(Host.class);
        // The first tab has loaded once its article list shows 5 rows.
        await(() -> home.findViewById(R.id.lvArticles) != null && ((ListView) home.findViewById(R.id.lvArticles)).getAdapter() != null
                && ((ListView) home.findViewById(R.id.lvArticles)).getAdapter().getCount() == 5);
        assertEquals(4, TGConfig.tabs.size());
        // a banner opens its topic page, which loads from the server
        ViewGroup pager = (ViewGroup) home.findViewById(R.id.mSliderBannerPager);
        await(() -> pager.getChildCount() > 0);
        pager.getChildAt(0).performClick();
        WebView web = (WebView) launch(LiquidGoodsActivity.class, nextStarted()).findViewById(R.id.webGoodsDetail);
        String url = shadowOf(web).getLastLoadedUrl();
        // The topic page is served by the test server and is fetched to check that it is real HTML
        // with a heading.
        assertTrue(url, url.startsWith(server.base() + "page/topic/"));
        try (InputStream in = new URL(url).openStream()) {
            assertTrue(new String(in.readAllBytes(), "utf-8").contains("<h1>"));
        }
        ((TGViewPager) home.findViewById(R.id.viewPager)).setCurrentItem(1);
        // Tab 1 is a category tab, and its goods list shows 2 goods.
        await(() -> home.findViewById(R.id.lvGoods) != null && ((ListView) home.findViewById(R.id.lvGoods)).getAdapter() != null
                && ((ListView) home.findViewById(R.id.lvGoods)).getAdapter().getCount() == 2);
        // event 37394 (a star followed) reloads the tab; paging on from there keeps its goods
        ListView goods = (ListView) home.findViewById(R.id.lvGoods);
        Object shown = goods.getAdapter();
        EventEngine.post(new EventObj(37394));
        // The tab shows a new adapter instance after it reloads, so a changed adapter marks the
        // reload.
        await(() -> goods.getAdapter() != shown);
        View sc = goods;
        // The walk up the parents stops at the nearest ScrollView, since paging is driven by that
        // view and not by the list.
        while (!(sc instanceof ScrollView)) {
            sc = (View) sc.getParent();
        }
        Object reloaded = goods.getAdapter();
        dragToBottom((ScrollView) sc);
        await(() -> goods.getAdapter() != reloaded);
        // After the next page the adapter is replaced again and still holds 2 goods.
        assertEquals(2, goods.getAdapter().getCount());
    }

    /** A finger dragged up and lifted on the first tab's scroll view at its bottom: the next page of articles. */
    private static void dragToBottom(ScrollView sc) {
        // The scroll goes to the child's full height, and ScrollView clamps it to the bottom.
        sc.scrollTo(0, sc.getChildAt(0).getMeasuredHeight());
        long t = SystemClock.uptimeMillis();
        // Both events carry the same time and position. The move followed by the lift is what the
        // scroll view's end-of-list check reacts to.
        sc.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, 10, 0));
        sc.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 10, 0));
    }

    @Test
    public void firstTabFollowsAStarThenPagesOnAndOpensAuthors() throws Exception {
        signedIn("13810000031");
        Host home = Robolectric.setupActivity(Host.class);
        await(() -> home.findViewById(R.id.lvArticles) != null && ((ListView) home.findViewById(R.id.lvArticles)).getAdapter() != null
                && ((ListView) home.findViewById(R.id.lvArticles)).getAdapter().getCount() == 5);
        ListView list = (ListView) home.findViewById(R.id.lvArticles);
        // The row chosen is row 0 if its type is 1, otherwise row 1. The card menu below is taken
        // from that row.
        int row = "1".equals(((DaRen) list.getAdapter().getItem(0)).type) ? 0 : 1;

        // follow a star from an article card's menu: the list reloads page 1, then paging goes on from there
        int loads = Replies.of("v14/home/daren");
        list.getAdapter().getView(row, null, list).findViewById(R.id.ivMore).performClick();
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        menu.findViewById(R.id.tvGuanzhu).performClick();
        await(() -> Replies.of("v14/home/daren") == loads + 1);
        dragToBottom((ScrollView) home.findViewById(R.id.sc));
        // Paging from the reloaded page 1 brings the list from 5 to 10 articles.
        await(() -> ((ListView) home.findViewById(R.id.lvArticles)).getAdapter().getCount() == 10);

        // the article list's reply may come before the header's, so the card's host id can still be null
        ArrayList<DaRen> shown = new ArrayList<>();
        shown.add((DaRen) list.getAdapter().getItem(row));
        // The card is rebuilt with a null host id, as when the article reply beats the header's.
        // Both the head and the menu's home entry must still open DaRenHomeActivity.
        ArticleAdapter early = new ArticleAdapter(home, shown, null, 1, "0");
        early.getView(0, null, list).findViewById(R.id.ivHead).performClick();
        assertEquals(DaRenHomeActivity.class.getName(), nextStarted().getComponent().getClassName());
        early.getView(0, null, list).findViewById(R.id.ivMore).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tvSeaHome).performClick();
        assertEquals(DaRenHomeActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}
