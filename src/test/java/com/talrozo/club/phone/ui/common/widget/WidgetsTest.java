/*
 * Checks each shared widget on a bare Activity built by Robolectric, with no server or app screens
 * involved. The widgets are the quantity stepper, the countdown button, the password field, the
 * pop-up menu, the load-more list, pull-to-refresh and the digital countdown clock. Time-driven
 * widgets move only through idle(), which runs the main looper forward by a given span. JUnit
 * creates a new instance for each test method, so every test gets its own activity and empty
 * attribute set.
 */
package com.talrozo.club.phone.ui.common.widget;

import android.app.Activity;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.talrozo.club.phone.R;
import com.talrozo.club.phone.ui.common.widget.loadmore.LoadMoreContainer;
import com.talrozo.club.phone.ui.common.widget.loadmore.LoadMoreHandler;
import com.talrozo.club.phone.ui.common.widget.loadmore.LoadMoreListViewContainer;
import com.talrozo.club.phone.ui.common.widget.popmenu.PopMenu;
import com.talrozo.club.phone.ui.common.widget.popmenu.PopMenuParam;
import com.talrozo.club.phone.ui.common.widget.refresh.PtrDefaultHandler;
import com.talrozo.club.phone.ui.common.widget.refresh.PtrFrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystem;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The rules the shared widgets carry, each through the widget's own class on a plain activity. */
@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {

    /**
     * setup() takes the activity through create, start and resume, so views can attach to a live
     * window.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * An empty attribute set for the widget constructors that take one.
     */
    private final AttributeSet attrs = Robolectric.buildAttributeSet().build();

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void addAndSubViewStaysAtLeastOneAndReportsEachChangeOnce() {
        AddAndSubView view = new AddAndSubView(activity, attrs);
        activity.setContentView(view);
        // Starting at 1 puts the first minus tap at the floor.
        view.setNum(1);
        final List<Integer> told = new ArrayList<>();
        view.setOnNumChangeListener(new AddAndSubView.OnNumChangeListener() {
            @Override
            public void onNumChange(View v, int num) {
                told.add(num);
            }
        });
        View plus = view.findViewWithTag("+"), minus = view.findViewWithTag("-");
        minus.performClick();
        plus.performClick();
        plus.performClick();
        minus.performClick();
        minus.performClick();
        minus.performClick();
        // Starting from 1, the six taps go 1, 2, 3, 2, 1, 1, and the two taps that leave 1
        // unchanged report nothing, so four numbers are reported.
        assertEquals("[2, 3, 2, 1]", told.toString());
        assertEquals(1, view.getNum());
    }

    @Test
    public void countDownButtonCountsDownAndComesBack() {
        CountDownButton button = new CountDownButton(activity, attrs);
        assertEquals("获取验证码", button.getText().toString());
        // Counting down from 3: at 1.1 s the label shows two seconds left and clicks are off, and
        // by 3.6 s the first label and clicks are back.
        button.start(3, 1);
        idle(1100);
        assertEquals("重新发送(2秒)", button.getText().toString());
        assertFalse(button.isClickable());
        idle(2500);
        assertEquals("获取验证码", button.getText().toString());
        assertTrue(button.isClickable());
    }

    @Test
    public void passwordViewTakesLettersAndDigitsUpTo16() {
        PasswordView view = new PasswordView(activity, attrs);
        view.setText("Ab12");
        // The # and the Chinese character are both rejected, leaving Ab12, which at four
        // characters is not yet valid.
        view.append("#");
        view.append("中");
        assertEquals("Ab12", view.getText().toString());
        assertFalse(view.isPassWordValid());
        // 4 + 12 = 16 characters fills the cap, so the z is dropped, and 16 characters count as
        // valid.
        view.append("cdefghijklmn");
        view.append("z");
        assertEquals("Ab12cdefghijklmn", view.getText().toString());
        assertTrue(view.isPassWordValid());
    }

    @Test
    public void popMenuShowsItsItemsAndReportsThePickedOne() {
        View anchor = new View(activity);
        activity.setContentView(anchor);
        PopMenu menu = new PopMenu(activity, anchor);
        ArrayList<PopMenuParam> params = new ArrayList<>();
        for (String title : new String[]{"搜索", "首页", "收藏"}) {
            params.add(new PopMenuParam(title, null, null));
        }
        menu.setMenus(params);
        final List<Object> picked = new ArrayList<>();
        menu.setOnMenuItemClickListener(new PopMenu.OnMenuItemClickListener() {
            @Override
            public void onItemClick(int position, View view, PopMenuParam param) {
                picked.add(position);
                picked.add(param.title);
            }
        });
        // Removing index 0 before show leaves two items, so row id 1 is the first remaining item,
        // and id 2 is reported as position 1.
        menu.remove(0);
        menu.show();
        View content = shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView();
        assertTrue(menu.hasShow());
        assertEquals("首页", ((TextView) content.findViewById(1)).getText().toString());
        content.findViewById(2).performClick();
        assertEquals("[1, 收藏]", picked.toString());
        // Picking an item also dismisses the menu.
        assertFalse(menu.hasShow());
    }

    @Test
    public void loadMoreListCallsItsHandlerAtTheEndAndShowsNoMore() {
        activity.setContentView(R.layout.activity_my_apprise);
        ListView list = (ListView) activity.findViewById(R.id.lvMyApprise);
        LoadMoreListViewContainer container = (LoadMoreListViewContainer) activity.findViewById(R.id.loadMoreContainer);
        // The default footer is what shows the no-more text checked at the end.
        container.useDefaultFooter();
        final int[] calls = new int[1];
        container.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer c) {
                calls[0]++;
                // Finishing with both flags false leads to the no-more footer asserted below.
                c.loadMoreFinish(false, false);
            }
        });
        String[] rows = new String[40];
        Arrays.fill(rows, "row");
        list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, rows));
        // Marked finished with more to come, the container makes no handler call until the list
        // reaches its end.
        container.loadMoreFinish(false, true);
        idle(100);
        assertEquals(0, calls[0]);
        // A hard fling carries the list to its last rows, and 3 s lets it settle, with exactly one
        // load made.
        list.fling(100000);
        idle(3000);
        assertEquals(1, calls[0]);
        // Selecting the last row brings the footer on screen; it is the list's last child, and its
        // first child holds the text.
        list.setSelection(list.getCount() - 1);
        idle(100);
        TextView footer = (TextView) ((ViewGroup) list.getChildAt(list.getChildCount() - 1)).getChildAt(0);
        assertEquals("没有更多了", footer.getText().toString());
    }

    @Test
    public void ptrFrameRefreshesOnAutoRefreshAndEndsOnRefreshComplete() {
        activity.setContentView(R.layout.activity_my_apprise);
        final int[] calls = new int[1];
        PtrFrameLayout ptr = (PtrFrameLayout) activity.findViewById(R.id.ptrContainer);
        TextView header = (TextView) ptr.getChildAt(0);
        ptr.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                calls[0]++;
            }
        });
        ptr.autoRefresh();
        // A second autoRefresh during a refresh does not call the handler again.
        ptr.autoRefresh();
        assertEquals(1, calls[0]);
        assertEquals("正在刷新...", header.getText().toString());
        ptr.refreshComplete();
        // 600 ms is enough for the header to return to its pull-down text.
        idle(600);
        assertEquals("下拉刷新", header.getText().toString());
        // Once the first refresh has completed, autoRefresh starts a new one.
        ptr.autoRefresh();
        assertEquals(2, calls[0]);
    }

    /** The widget reads the wall clock; instrumented, it reads Robolectric's clock, which idle() moves. */
    @Test
    @Config(instrumentedPackages = "com.talrozo.club.phone.ui.common.widget.CustomDigitalClock")
    public void customDigitalClockCountsDownToItsEndTime() {
        CustomDigitalClock clock = new CustomDigitalClock(activity);
        activity.setContentView(clock);
        final int[] ended = new int[1];
        clock.setClockListener(new CustomDigitalClock.ClockListener() {
            @Override
            public void timeEnd() {
                ended[0]++;
            }

            @Override
            public void remainFiveMinutes() {
            }
        });
        // With setIsDay(false), the text reads as hours:minutes:seconds.
        clock.setIsDay(false);
        // The end time is taken from ShadowSystem's clock, the same clock the instrumented widget
        // reads.
        clock.setEndTime(ShadowSystem.currentTimeMillis() + 5000);
        assertEquals("00:00:05", clock.getText().toString());
        // After 1 s, 4 seconds remain; after 4 s in all, 1 remains and timeEnd has not fired;
        // after 5.5 s the text reads zero and timeEnd has fired once.
        idle(1000);
        assertEquals("00:00:04", clock.getText().toString());
        idle(3000);
        assertEquals("00:00:01", clock.getText().toString());
        assertEquals(0, ended[0]);
        idle(1500);
        assertEquals("00:00:00", clock.getText().toString());
        assertEquals(1, ended[0]);
    }
}
