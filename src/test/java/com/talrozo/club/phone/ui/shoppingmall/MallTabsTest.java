package com.talrozo.club.phone.ui.shoppingmall;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;

import com.talrozo.club.phone.R;
import com.talrozo.club.phone.ServerTest;
import com.talrozo.club.phone.TGConfig;
import com.talrozo.club.phone.interfaces.OnFragmentInteractionListener;
import com.talrozo.club.phone.ui.common.widget.TGViewPager;
import com.talrozo.club.phone.ui.goods.LiquidGoodsActivity;
import com.talrozo.club.phone.ui.home.fragment.ShoppingMallFragmentNew2;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.InputStream;
import java.net.URL;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 1: the mall tab (as MainActivity's tab 0 holds it), its first tab and a category tab. */
public class MallTabsTest extends ServerTest {

    /** Holds the mall tab as MainActivity does. */
    public static class Host extends FragmentActivity implements OnFragmentInteractionListener {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, ShoppingMallFragmentNew2.newInstance("", "")).commit();
        }

        @Override
        public void onFragmentInteraction(Uri uri) {
        }
    }

    @Test
    public void browseFirstAndCategoryTabs() throws Exception {
        TGConfig.tabs = null;
        Host home = Robolectric.setupActivity(Host.class);
        await(() -> home.findViewById(R.id.lvArticles) != null && ((ListView) home.findViewById(R.id.lvArticles)).getAdapter() != null
                && ((ListView) home.findViewById(R.id.lvArticles)).getAdapter().getCount() == 5);
        assertEquals(4, TGConfig.tabs.size());
        // a banner opens its topic page, which loads from the server
        ViewGroup pager = (ViewGroup) home.findViewById(R.id.mSliderBannerPager);
        await(() -> pager.getChildCount() > 0);
        pager.getChildAt(0).performClick();
        WebView web = (WebView) launch(LiquidGoodsActivity.class, nextStarted()).findViewById(R.id.webGoodsDetail);
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.startsWith(server.base() + "page/topic/"));
        try (InputStream in = new URL(url).openStream()) {
            assertTrue(new String(in.readAllBytes(), "utf-8").contains("<h1>"));
        }
        ((TGViewPager) home.findViewById(R.id.viewPager)).setCurrentItem(1);
        await(() -> home.findViewById(R.id.lvGoods) != null && ((ListView) home.findViewById(R.id.lvGoods)).getAdapter() != null
                && ((ListView) home.findViewById(R.id.lvGoods)).getAdapter().getCount() == 2);
    }
}
