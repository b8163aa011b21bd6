/*
 * Walks a member through the club screens against the test server and checks each step on screen
 * and in the server's clubUsers. The steps are joining from the club list fragment, opening a
 * club's entries, its member grid and its full member list, then leaving. awaitRefreshed moves the
 * main looper's clock on each poll so that delayed refreshes run. rows counts data rows, and
 * clubRow finds a club's row by the name it shows.
 */
package com.talrozo.club.phone.ui.memberclub;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.talrozo.club.phone.R;
import com.talrozo.club.phone.ServerTest;
import com.talrozo.club.phone.model.MemberClub;
import com.talrozo.club.phone.ui.goods.LiquidGoodsActivity;
import com.talrozo.club.phone.ui.home.fragment.MemberClubFragment;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MemberClubTest extends ServerTest {

    /** Waits as await does, letting the screens' delayed refresh (150 ms after the cache) run. */
    private static void awaitRefreshed(java.util.function.BooleanSupplier done) {
        await(() -> {
            // idleFor moves the paused looper clock forward 200 ms, past the 150 ms delay. Plain
            // await only runs tasks that are already due, so a delayed refresh would never fire.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return done.getAsBoolean();
        });
    }

    private static int rows(ListView lv) {
        // getCount includes the list's header and footer views, so they are subtracted to leave
        // the data rows.
        return lv.getCount() - lv.getFooterViewsCount() - lv.getHeaderViewsCount();
    }

    /** The row of the club list that shows this club's name. */
    private static View clubRow(ListView lv, String name) {
        for (int i = 0; i < rows(lv); i++) {
            // Each row is built fresh with a null convertView. The loop returns null when no row
            // shows the name, so a caller's findViewById would then throw.
            View v = lv.getAdapter().getView(i, null, lv);
            if (name.equals(((TextView) v.findViewById(R.id.tvClubName)).getText().toString())) {
                return v;
            }
        }
        return null;
    }

    @Test
    public void followAClubOpenItsEntriesSeeItsMembersAndLeaveIt() throws Exception {
        Store.User me = signedIn("13820000004");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The fragment goes straight into the content view, and the pending transaction is run at
        // once so its list can be found below.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MemberClubFragment()).commit();
        host.getSupportFragmentManager().executePendingTransactions();
        ListView clubs = (ListView) host.findViewById(R.id.lvMemberClubList);
        awaitRefreshed(() -> rows(clubs) == 3);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the pull header closes

        // The join button sends the join. The server then lists this member in club 1, and the app
        // shows the success toast.
        clubRow(clubs, "母婴俱乐部").findViewById(R.id.butClubAddMessageCount).performClick();
        await(() -> server.store.clubUsers.get("1").contains(me.uid) && "加入成功".equals(lastToast()));
        // Once the list refreshes, a joined club's join button is gone.
        awaitRefreshed(() -> clubRow(clubs, "母婴俱乐部").findViewById(R.id.butClubAddMessageCount).getVisibility() == View.GONE);

        clubRow(clubs, "母婴俱乐部").findViewById(R.id.relLayout).performClick();
        MemberClubListActivity list = launch(MemberClubListActivity.class, nextStarted());
        // The title shows the club's entry count in brackets, 3 here.
        assertEquals("母婴俱乐部(3)", ((TextView) list.findViewById(R.id.tbTitle)).getText().toString());
        ListView entries = (ListView) list.findViewById(R.id.lvMemberClubList);
        awaitRefreshed(() -> rows(entries) == 3);
        // Position 1 with id 1 is the second entry, and it opens LiquidGoodsActivity named after
        // that issue.
        entries.performItemClick(null, 1, 1);
        Intent entry = nextStarted();
        assertEquals(LiquidGoodsActivity.class.getName(), entry.getComponent().getClassName());
        assertEquals("母婴俱乐部·第2期", entry.getStringExtra("name"));

        list.findViewById(R.id.IButEide).performClick();
        MemberClubAttentionActivity members = launch(MemberClubAttentionActivity.class, nextStarted());
        android.widget.GridView grid = (android.widget.GridView) members.findViewById(R.id.lvMemberClubGridView);
        // The grid shows 15 members while the full list shows 19, so the grid holds only part of
        // the club.
        await(() -> grid.getAdapter().getCount() == 15);
        members.findViewById(R.id.ivButClubAttentionMore).performClick();
        MemberClubAllAttentionActivity all = launch(MemberClubAllAttentionActivity.class, nextStarted());
        assertEquals(19, ((ListView) all.findViewById(R.id.lvMemberClubGridView)).getCount());

        // Leaving asks for confirmation, and the dialog's left button confirms. Both club screens
        // then finish, and the club list shows the join button again.
        members.findViewById(R.id.butClubAttentionCancel).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btLeft).performClick();
        await(() -> "已退出俱乐部".equals(lastToast()));
        assertTrue(members.isFinishing() && list.isFinishing());
        assertTrue(!server.store.clubUsers.get("1").contains(me.uid));
        awaitRefreshed(() -> clubRow(clubs, "母婴俱乐部").findViewById(R.id.butClubAddMessageCount).getVisibility() == View.VISIBLE);
    }

    /** A club the server no longer has: its message, not an endless pull header. */
    @Test
    public void aClubTheServerNoLongerHasSaysSo() throws Exception {
        // Club 999 is not in the server's store, so the entry screen's request gets the server's
        // not-found message as a toast.
        MemberClub gone = new MemberClub(new JSONObject().put("id", "999").put("name", "旧俱乐部").put("isGlobal", "1"));
        launch(MemberClubListActivity.class, new Intent(RuntimeEnvironment.getApplication(), MemberClubListActivity.class).putExtra("club", gone));
        awaitRefreshed(() -> "俱乐部不存在".equals(lastToast()));
    }
}
