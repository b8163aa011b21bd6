/*
 * Robolectric tests drive the star-articles screen, the all-stars grid and a star's home page
 * against the stub shop server, checking paging, filter menus, refresh, failure recovery and
 * following. Each test opens its screen through a TGGT goto helper, takes the started intent with
 * nextStarted and launches the activity from it, then polls with await until the stub's replies
 * land. The helpers loadMore and pick read the reply count for "v14/star/list" before acting and
 * wait for one more. The failure test swaps the server's list route and restores it in a finally
 * block, so the pages after it come from the normal route.
 */
package com.talrozo.club.phone.ui.shoppingmall;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.talrozo.club.phone.R;
import com.talrozo.club.phone.ServerTest;
import com.talrozo.club.phone.event.EventEngine;
import com.talrozo.club.phone.event.EventObj;
import com.talrozo.club.phone.model.DaRen;
import com.talrozo.club.phone.ui.Replies;
import com.talrozo.club.phone.ui.common.dialog.DaRenInfoDialog;
import com.talrozo.club.phone.ui.common.widget.NLPullRefreshView;
import com.talrozo.framework.core.imageload.NetImageView;
import com.talrozo.club.phone.utils.TGGT;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.HashSet;
import java.util.Map;

import stubserver.ShopServer;
import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Star articles, all stars and a star's card, a star's page, following. */
public class StarsTest extends ServerTest {

    @Test
    public void articlesAllStarsAndCard() {
        DaRenActivity a = openStarArticles();
        ListView list = (ListView) a.findViewById(R.id.lvDaRenWen);
        // Four stars here matches the four cells the all-stars grid is awaited for further down.
        assertEquals("已经有4位达人入驻", ((TextView) a.findViewById(R.id.tvDaRenCount)).getText().toString());
        // the first load-more brings page 2: ten different articles
        ((ViewGroup) list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list)).getChildAt(0).performClick();
        // The wrapped adapter leaves out header and footer views, so 10 means five rows from page
        // one plus five from page two; the id set of size 10 then shows no article came back
        // twice.
        await(() -> ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount() == 10);
        HashSet<String> ids = new HashSet<>();
        for (int i = 0; i < 10; i++) {
            ids.add(((DaRen) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getItem(i)).id);
        }
        assertEquals(10, ids.size());
        // Article cards: a goods tile opens the goods, a picture opens the article.
        list.getAdapter().getView(1, null, list).findViewById(R.id.rlArtGoods1).performClick();
        // nextStarted yields the intent the click just started, so the goods id is read straight
        // from it.
        assertEquals("1", nextStarted().getStringExtra("goodsId"));
        list.getAdapter().getView(2, null, list).findViewById(R.id.ivArticleImg).performClick();
        assertEquals("com.talrozo.club.phone.ui.home.inter.AticleActivity", nextStarted().getComponent().getClassName());
        a.findViewById(R.id.rlCount).performClick();
        // The count row starts the all-stars screen; launch builds it from that intent.
        AllDaRenActivity all = launch(AllDaRenActivity.class, nextStarted());
        GridView grid = (GridView) all.findViewById(R.id.gvAllDaRen);
        // The grid's adapter is set only after the reply, so it is checked for null before
        // counting.
        await(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 4);
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        // Clicking a star cell opens the star's card as a dialog rather than starting a screen.
        assertTrue(ShadowDialog.getLatestDialog() instanceof DaRenInfoDialog);
    }

    /** Star articles as TGGT opens them, once the first page (five articles) is shown. */
    private static DaRenActivity openStarArticles() {
        TGGT.gotoDaRenActivity(Robolectric.setupActivity(Activity.class), "201");
        DaRenActivity a = launch(DaRenActivity.class, nextStarted());
        ListView list = (ListView) a.findViewById(R.id.lvDaRenWen);
        await(() -> list.getAdapter() instanceof HeaderViewListAdapter
                && ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount() == 5);
        return a;
    }

    /** Clicks the list's load-more footer and waits for the reply. */
    private static void loadMore(ListView list) {
        // The count is read before the click, so an earlier reply cannot satisfy the wait.
        int loads = Replies.of("v14/star/list");
        ((ViewGroup) list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list)).getChildAt(0).performClick();
        await(() -> Replies.of("v14/star/list") == loads + 1);
    }

    /** Picks row i of the filter menu that the view opens; the list then reloads. */
    private static void pick(DaRenActivity a, int menu, int i) {
        int loads = Replies.of("v14/star/list");
        a.findViewById(menu).performClick();
        // Filter menus open as popup windows; row i of the popup's list is clicked through its
        // shadow.
        shadowOf((ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.lvPop)).performItemClick(i);
        await(() -> Replies.of("v14/star/list") == loads + 1);
    }

    @Test
    public void chosenSortHoldsForLaterPagesAndRefreshKeepsTheMenus() {
        DaRenActivity a = openStarArticles();
        ListView list = (ListView) a.findViewById(R.id.lvDaRenWen);
        // a class (食品, six articles), then a sort over all articles: the next page follows the sort
        pick(a, R.id.rlRight, 1);
        // rlRight is the class menu and rlLeft the sort menu; row 1 of the class menu is 食品.
        pick(a, R.id.rlLeft, 1);
        loadMore(list);
        // 10 rows after one load-more means page two came from all articles; 食品 alone has only
        // six.
        assertEquals(10, ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount());
        // a pull to refresh rebuilds the menus: still two sorts
        int loads = Replies.of("v14/star/list");
        // onRefresh is called directly, and the 2-second idle lets the refresh's delayed work run
        // before its reply is awaited.
        a.onRefresh((NLPullRefreshView) a.findViewById(R.id.ptrView));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        await(() -> Replies.of("v14/star/list") == loads + 1);
        a.findViewById(R.id.rlLeft).performClick();
        // The rebuilt sort menu must not gain duplicate rows, so it still lists two.
        assertEquals(2, ((ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.lvPop)).getAdapter().getCount());
    }

    @Test
    public void aFollowEventOrARefreshStartsOverUnfilteredAndAPageKeepsThePlace() {
        DaRenActivity a = openStarArticles();
        ListView list = (ListView) a.findViewById(R.id.lvDaRenWen);
        TextView classes = (TextView) a.findViewById(R.id.tvSort1);
        // the class menu's label sits on the class menu
        assertTrue(((ViewGroup) a.findViewById(R.id.rlRight)).indexOfChild(classes) >= 0);
        // 食品 (six articles), then a star followed (event 37394): all articles again, and so are later pages
        pick(a, R.id.rlRight, 1);
        assertEquals("食品", classes.getText().toString());
        int loads = Replies.of("v14/star/list");
        // Event 37394 is posted as a follow would post it; the list must reload with the class
        // filter cleared.
        EventEngine.post(new EventObj(37394));
        await(() -> Replies.of("v14/star/list") == loads + 1);
        assertEquals("全部", classes.getText().toString());
        list.setSelection(3);
        shadowOf(Looper.getMainLooper()).idle();
        // The first visible row after scrolling is kept to check that a load-more does not jump
        // the list back to the top.
        int top = list.getFirstVisiblePosition();
        assertTrue(top > 0);
        loadMore(list);
        assertEquals(10, ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(top, list.getFirstVisiblePosition());
        // 食品 again, then a pull to refresh: the same
        pick(a, R.id.rlRight, 1);
        a.onRefresh((NLPullRefreshView) a.findViewById(R.id.ptrView));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // After a refresh the wait is on the class label returning to 全部, not on a reply count.
        await(() -> "全部".equals(classes.getText().toString()));
        loadMore(list);
        assertEquals(10, ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aFailedPageOrRefreshCanBeTriedAgain() throws Exception {
        DaRenActivity a = openStarArticles();
        ListView list = (ListView) a.findViewById(R.id.lvDaRenWen);
        TextView footer = (TextView) ((ViewGroup) list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list)).getChildAt(0);
        NLPullRefreshView pull = (NLPullRefreshView) a.findViewById(R.id.ptrView);
        TextView header = (TextView) pull.getChildAt(0);
        // the server fails the list (HTTP 500) for a while
        Field field = ShopServer.class.getDeclaredField("routes");
        field.setAccessible(true);
        Map<String, ShopServer.Route> routes = (Map<String, ShopServer.Route>) field.get(server);
        ShopServer.Route route = routes.get("v14/star/list");
        // A handler that throws makes the stub answer the list request with an error.
        server.route("v14/star/list", c -> {
            throw new Exception("down");
        });
        try {
            loadMore(list);
            // A failed page leaves a retry prompt in the footer instead of removing it.
            assertEquals("加载失败，点击重新加载", footer.getText().toString());
            long t = SystemClock.uptimeMillis();
            // Each pair is an action and a y position: a drag from y 10 down to 600 at x 10, long
            // enough to trigger the pull-to-refresh.
            for (int[] e : new int[][]{{MotionEvent.ACTION_DOWN, 10}, {MotionEvent.ACTION_MOVE, 200}, {MotionEvent.ACTION_MOVE, 600}, {MotionEvent.ACTION_UP, 600}}) {
                pull.dispatchTouchEvent(MotionEvent.obtain(t, t, e[0], 10, e[1], 0));
            }
            assertEquals("正在刷新...", header.getText().toString());
            int loads = Replies.of("v14/star/list");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            // The refresh also fails while the route throws; the header must still return to its
            // idle text.
            await(() -> Replies.of("v14/star/list") == loads + 1);
            assertEquals("下拉刷新", header.getText().toString());
        } finally {
            server.route("v14/star/list", route);
        }
        // tried again, the footer brings page 2
        loadMore(list);
        HashSet<String> ids = new HashSet<>();
        for (int i = 0; i < 10; i++) {
            ids.add(((DaRen) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getItem(i)).id);
        }
        assertEquals(10, ids.size());
    }

    @Test
    public void followFromStarPage() throws Exception {
        // signedIn returns the stub store's user, whose profile holds the follows list checked
        // below.
        Store.User u = signedIn("13810000002");
        TGGT.gotoDaRenHome(Robolectric.setupActivity(Activity.class), "1");
        DaRenHomeActivity a = launch(DaRenHomeActivity.class, nextStarted());
        TextView name = (TextView) a.findViewById(R.id.tvDaRenName);
        TextView follow = (TextView) a.findViewById(R.id.btnGuanZhu);
        // Both texts are awaited together, since the name and the follow state may arrive in
        // separate replies.
        await(() -> "营养师安娜".equals(name.getText().toString()) && "关注".equals(follow.getText().toString()));
        // the background is the head picture (64 px wide) blurred at a sixth of its size
        NetImageView back = (NetImageView) a.findViewById(R.id.ivBackGroud);
        // (Volley hands out a loaded picture 100 ms later)
        await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // 64 / 6 is 10 in integer division, the width of the blurred bitmap; each poll first
            // idles 100 ms.
            return ((BitmapDrawable) back.getDrawable()).getBitmap().getWidth() == 64 / 6;
        });
        follow.performClick();
        await(() -> "已关注".equals(follow.getText().toString()));
        // Following stores the star id "1" as a JSON string in the user's follows array.
        assertTrue(String.valueOf(u.profile.optJSONArray("follows")).contains("\"1\""));
        follow.performClick();
        await(() -> "关注".equals(follow.getText().toString()));
        // Unfollowing removes the id, leaving the follows array empty rather than absent.
        assertEquals(0, u.profile.optJSONArray("follows").length());
    }
}
