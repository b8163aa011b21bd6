/*
 * Hosts TGAllSortListFragment in a small activity and waits for its grid to show two top
 * categories. It then clicks the second category and checks the extras of the intent started for
 * that category's goods list.
 */
package com.talrozo.club.phone.ui.sort;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.GridView;

import com.talrozo.club.phone.R;
import com.talrozo.club.phone.ServerTest;
import com.talrozo.club.phone.ui.shoppingmall.fragment.TGAllSortListFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The category tab (MainActivity's tab 1): top categories, their sub-categories, the goods list. */
public class SortTest extends ServerTest {

    /** Holds the category tab as MainActivity does. */
    public static class Host extends FragmentActivity {
        /**
         * The fragment is added in onCreate, so Robolectric.setupActivity brings it up along with
         * the activity.
         */
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, new TGAllSortListFragment()).commit();
        }
    }

    @Test
    public void browseCategoriesAndOpenList() {
        Host host = Robolectric.setupActivity(Host.class);
        // The grid, its adapter and its two items can appear at different times, so each is
        // checked before the count.
        await(() -> host.findViewById(R.id.gvAllSort) != null && ((GridView) host.findViewById(R.id.gvAllSort)).getAdapter() != null
                && ((GridView) host.findViewById(R.id.gvAllSort)).getAdapter().getCount() == 2);
        // Position 1 is the second category, which carries cid 12 under parent 1.
        shadowOf((GridView) host.findViewById(R.id.gvAllSort)).performItemClick(1);
        Intent list = nextStarted();
        assertEquals("12", list.getStringExtra("cid"));
        assertEquals("1", list.getStringExtra("parent_id"));
        assertEquals("进口美妆", list.getStringExtra("name"));
    }
}
