/*
 * Launches TestActivity against the test server, checks that its list shows ten data rows and that
 * a recommend request finishes, then opens the image's pop-up menu and closes it by picking an
 * entry.
 */
package com.talrozo.club.phone.test;

import android.content.Intent;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.talrozo.club.phone.R;
import com.talrozo.club.phone.ServerTest;
import com.talrozo.club.phone.ui.Replies;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import static org.robolectric.Shadows.shadowOf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class TestActivityTest extends ServerTest {

    @Test
    public void listRequestAndPopUpMenu() {
        // Replies keeps a running count across tests, so it is read before launch and the wait
        // below passes only on a reply that this launch caused.
        int before = Replies.of("v14/goods/recommend");
        TestActivity a = launch(TestActivity.class, new Intent(RuntimeEnvironment.getApplication(), TestActivity.class));
        ListView list = (ListView) a.findViewById(R.id.load_more_small_image_list_view);
        // Header and footer views are subtracted from the adapter count, so 10 means ten data
        // rows.
        assertEquals(10, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        await(() -> Replies.of("v14/goods/recommend") > before);

        a.findViewById(R.id.imageView1).performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(menu.isShowing());
        // Ids 1 and 2 address the first and second rows the menu shows.
        TextView first = (TextView) menu.getContentView().findViewById(1);
        assertEquals("收藏", first.getText().toString());
        // Picking an entry should also dismiss the menu.
        menu.getContentView().findViewById(2).performClick();
        assertTrue(!menu.isShowing());
    }
}
