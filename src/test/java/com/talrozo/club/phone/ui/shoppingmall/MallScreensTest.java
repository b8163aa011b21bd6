/*
 * Checks the limited-time sale screen and three mall feed fragments by counting list rows. rows()
 * counts only the adapter's own items: it unwraps a HeaderViewListAdapter so a footer is left out.
 * It returns -1 while a fragment has no view or a list has no adapter, which keeps awaited
 * conditions false until the lists exist. row() binds a fresh view for one position so a test can
 * read its price or click its buy button.
 */
package com.talrozo.club.phone.ui.shoppingmall;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Adapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.talrozo.club.phone.R;
import com.talrozo.club.phone.ServerTest;
import com.talrozo.club.phone.ui.goods.GoodsDetailActivity;
import com.talrozo.club.phone.ui.home.inter.DiscountActivity;
import com.talrozo.club.phone.ui.shoppingmall.fragment.RecommendFragment;
import com.talrozo.club.phone.ui.shoppingmall.fragment.TGCerealListFragment;
import com.talrozo.club.phone.ui.shoppingmall.fragment.TGTopicListFragment;
import com.talrozo.club.phone.utils.TGGT;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The limited-time sale (opened by TGGT.gotoSale), and the mall feeds ShoppingMallFragment would hold, in a plain host. */
public class MallScreensTest extends ServerTest {

    @Test
    public void limitedTimeSale() {
        // gotoSale is called from a bare Activity, and the intent it starts is then launched as
        // DiscountActivity.
        TGGT.gotoSale(Robolectric.setupActivity(Activity.class));
        DiscountActivity sale = launch(DiscountActivity.class, nextStarted());
        ListView list = sale.findViewById(R.id.lvList);
        TextView title = sale.findViewById(R.id.tvTitle);
        TextView clock = sale.findViewById(R.id.time);
        // Both tabs are on (judge-save); the sale tab shows its 4 goods once, with a running countdown.
        await(() -> rows(list) == 4 && "限时限购疯抢中".equals(title.getText().toString()));
        // Half a second of real time later the list is counted again, to check it still holds 4
        // rows and not a second copy of them.
        long shown = System.currentTimeMillis();
        await(() -> System.currentTimeMillis() - shown > 500);
        assertEquals(4, rows(list));
        assertEquals(View.VISIBLE, sale.findViewById(R.id.radioBtn2).getVisibility());
        assertEquals(View.VISIBLE, clock.getVisibility());
        assertEquals("¥21.60", ((TextView) row(list, 0).findViewById(R.id.tvPrice1)).getText().toString());
        // The second tab lists 2 preview goods under its own title. Switching back reloads the 4
        // sale goods.
        sale.findViewById(R.id.radioBtn2).performClick();
        await(() -> rows(list) == 2 && "下期预告".equals(title.getText().toString()));
        // The preview's buy button is greyed and does nothing.
        row(list, 0).findViewById(R.id.btBuy).performClick();
        // nextStarted returns null here, which shows the preview's buy click started nothing.
        assertNull(nextStarted());
        sale.findViewById(R.id.radioBtn1).performClick();
        await(() -> rows(list) == 4 && "限时限购疯抢中".equals(title.getText().toString()));
        // Buy on sale row 1 opens the goods page for goods 2.
        row(list, 1).findViewById(R.id.btBuy).performClick();
        Intent detail = nextStarted();
        assertEquals(GoodsDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("2", detail.getStringExtra("goodsId"));
    }

    @Test
    public void mallFeeds() {
        FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
        Fragment recommend = RecommendFragment.newInstance();
        Fragment topics = TGTopicListFragment.newInstance();
        Fragment cereals = TGCerealListFragment.newInstance("1");
        // All three fragments are added to the same content view in one transaction. Only their
        // lists are read, so which one is on top does not matter.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, recommend)
                .add(android.R.id.content, topics).add(android.R.id.content, cereals).commit();
        // The feeds' cache is read first, and their auto-refresh comes 150 ms later.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // The feed: banner, goods, topics, notes, categories; the topics list; category 1's two sub-categories.
        await(() -> rows(recommend, R.id.lvRecommend) == 5 && rows(topics, R.id.lvTodaySpecialList) == 3
                && rows(cereals, R.id.lvTodaySpecialList) == 2);
    }

    /**
     * Gives -1 for a fragment whose view has not been created yet.
     */
    private static int rows(Fragment f, int id) {
        return f.getView() == null ? -1 : rows((ListView) f.getView().findViewById(id));
    }

    /** The list's own rows, without its footer. */
    private static int rows(ListView list) {
        // For example, an adapter that reports 5 for 4 goods plus a footer gives 4 here.
        Adapter a = list.getAdapter();
        return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter().getCount() : a == null ? -1 : a.getCount();
    }

    private static View row(ListView list, int i) {
        return list.getAdapter().getView(i, null, list);
    }
}
