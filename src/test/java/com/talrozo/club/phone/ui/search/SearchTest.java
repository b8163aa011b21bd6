/*
 * Drives the two search dialogs, SearchSortActivity's goods list and GoodsSortAdapter's row reuse
 * against the test server. The first test checks three things: a blank word is refused, the search
 * record keeps the newest 12 of 13 words, and hot words lead to goods lists. The second sorts and
 * filters one category's goods through the screen's popup lists and opens a goods item. The third
 * binds three differently priced goods into one reused row view.
 */
package com.talrozo.club.phone.ui.search;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.talrozo.club.phone.R;
import com.talrozo.club.phone.ServerTest;
import com.talrozo.club.phone.manager.SearchRecordManager;
import com.talrozo.club.phone.model.Goods;
import com.talrozo.club.phone.ui.common.dialog.SearchDialog;
import com.talrozo.club.phone.ui.common.widget.TGCategoryGridView;
import com.talrozo.club.phone.ui.common.widget.tag.TagListView;
import com.talrozo.club.phone.ui.search.adapter.GoodsSortAdapter;
import com.talrozo.club.phone.utils.TGGT;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The search dialogs, and the goods list by keyword or category. */
public class SearchTest extends ServerTest {

    @Test
    public void searchDialogsHistoryAndBlankWord() {
        Activity host = Robolectric.setupActivity(Activity.class);
        // The record is cleared first so that the counts below start from nothing.
        SearchRecordManager.getInstance().clearRecord();
        TGGT.gotoShopMallDialog(host);
        EditText input = (EditText) ShadowDialog.getLatestDialog().findViewById(R.id.etSearchInput);
        // A word of spaces only is refused with search_null, and no screen is started.
        input.setText("  ");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(host.getString(R.string.search_null), lastToast());
        assertNull(nextStarted());
        // Thirteen words are searched, one more than the record keeps. Each search starts a list
        // screen with its word as key_word.
        for (int i = 1; i <= 13; i++) {
            input.setText("词" + i);
            input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            assertEquals("词" + i, nextStarted().getStringExtra("key_word"));
            int n = i;
            // Each word is awaited at the head of the record before the next is typed, so the
            // record reads newest first.
            await(() -> SearchRecordManager.getInstance().getRecord().get(0).equals("词" + n));
        }
        // Thirteen words searched and 12 kept: the oldest one, 词1, has dropped out.
        assertEquals(12, SearchRecordManager.getInstance().getRecord().size());
        TGGT.gotoShopMallDialog(host);
        ListView recent = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lvRecently);
        assertEquals(12, recent.getAdapter().getCount());
        ShadowDialog.getLatestDialog().findViewById(R.id.ivDelete).performClick();
        // The delete icon empties both the saved record and the list already on screen.
        assertEquals(0, recent.getAdapter().getCount());
        // a hot word that names a category finds that category's goods
        TagListView tags = (TagListView) ShadowDialog.getLatestDialog().findViewById(R.id.tagview);
        // The four hot-word tags come from the server's reply.
        await(() -> tags.getChildCount() == 4);
        tags.getChildAt(3).performClick();
        Intent word = nextStarted();
        assertEquals("坚果零食", word.getStringExtra("key_word"));
        ListView found = (ListView) launch(SearchSortActivity.class, word).findViewById(R.id.gvAllSort);
        await(() -> found.getAdapter().getCount() == 1 + 2 + 1);
        // The other search dialog: its hot words come from the server; a category word opens that category.
        TGGT.gotoSearch(host, "牛奶", 0);
        SearchDialog dialog = (SearchDialog) ShadowDialog.getLatestDialog();
        TGCategoryGridView hot = (TGCategoryGridView) dialog.findViewById(R.id.gvCate);
        await(() -> hot.getAdapter().getCount() == 4);
        // The third hot word is a category word. It opens that category's list with cid 11 under
        // parent 1 instead of a keyword search.
        shadowOf(hot).performItemClick(2);
        Intent list = nextStarted();
        assertEquals("11", list.getStringExtra("cid"));
        assertEquals("1", list.getStringExtra("parent_id"));
    }

    @Test
    public void goodsListSortFilterAndOpen() {
        TGGT.gotoShoppingListSort(Robolectric.setupActivity(Activity.class), "1", "", "食品饮料");
        SearchSortActivity a = launch(SearchSortActivity.class, nextStarted());
        ListView list = (ListView) a.findViewById(R.id.gvAllSort);
        // The list loads 2 + 6 + 1 rows, and tvLoadMore reads "no more", so this category has only
        // one page.
        await(() -> list.getAdapter().getCount() == 2 + 6 + 1);
        assertEquals("no more", ((TextView) a.findViewById(R.id.tvLoadMore)).getText().toString());
        a.findViewById(R.id.rlSort).performClick();
        ListView sorts = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.lvPop);
        // The fourth sort choice reloads the list. The count stays 9, so the wait also needs item
        // 2 to be bound before it is clicked, and that item is goods 11.
        shadowOf(sorts).performItemClick(3);
        await(() -> list.getAdapter().getCount() == 9 && list.getAdapter().getItem(2) != null);
        shadowOf(list).performItemClick(2);
        assertEquals("11", nextStarted().getStringExtra("goodsId"));
        a.findViewById(R.id.rlClassification).performClick();
        ListView classes = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.lvPop);
        // The second classification narrows the list to 3 goods in the same 2 + n + 1 layout.
        shadowOf(classes).performItemClick(1);
        await(() -> list.getAdapter().getCount() == 2 + 3 + 1);
    }

    /** A goods row that the list reuses for other goods shows that goods' prices and label only. */
    @Test
    public void aReusedGoodsRowShowsOnlyItsOwnPrices() throws Exception {
        ArrayList<Goods> goods = new ArrayList<>();
        // The first goods has a lowest price, its label and a member price. The second has only an
        // activity price, and the third has no prices.
        goods.add(new Goods(new JSONObject().put("lowest_price", "39").put("lowest_name", "最低价").put("vprice", "45")));
        goods.add(new Goods(new JSONObject().put("act_price", "29")));
        goods.add(new Goods(new JSONObject()));
        GoodsSortAdapter adapter = new GoodsSortAdapter(goods, Robolectric.setupActivity(Activity.class), "");
        View row = adapter.getView(0, null, null);
        // The row from goods 1 is reused for goods 2. Its price must become ¥29, and neither label
        // from goods 1 may stay visible.
        assertEquals(row, adapter.getView(1, row, null));
        assertEquals("¥29", ((TextView) row.findViewById(R.id.tvPrice1)).getText().toString());
        assertEquals(View.GONE, row.findViewById(R.id.tvIdentity1).getVisibility());
        assertEquals(View.INVISIBLE, row.findViewById(R.id.tvIdentity2).getVisibility());
        adapter.getView(2, row, null);
        // With no price at all, the price text is set to empty instead of keeping ¥29.
        assertEquals("", ((TextView) row.findViewById(R.id.tvPrice1)).getText().toString());
    }
}
