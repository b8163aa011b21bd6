/*
 * Tests the share-order feed, hosted alone in a plain FragmentActivity, and the post screen
 * reached from it. openFeed adds ShareOrderFragment, runs the pending transaction and waits for a
 * full first page; row reads a ShareOrder from the adapter. The first test pages to the end,
 * checks the rows against the stub store's shares, and opens pictures and goods. The second test
 * posts a photo through the photo event and reads the upload back from the server. readAll copies
 * a stream into a byte array for that comparison.
 */
package com.talrozo.club.phone.ui.home;

import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.ListView;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.talrozo.club.phone.R;
import com.talrozo.club.phone.ServerTest;
import com.talrozo.club.phone.event.EventEngine;
import com.talrozo.club.phone.event.EventObj;
import com.talrozo.club.phone.model.ShareOrder;
import com.talrozo.club.phone.ui.common.GetPhotoActivity;
import com.talrozo.club.phone.ui.goods.GoodsDetailActivity;
import com.talrozo.club.phone.ui.home.inter.SunOrderActivity;
import com.talrozo.club.phone.ui.order.PreviewImageActivity;
import com.talrozo.club.phone.ui.common.widget.refresh.PtrFrameLayout;
import com.talrozo.club.phone.ui.home.fragment.ShareOrderFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.HashMap;

import stubserver.HomeRoutes;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ShareOrderTest extends ServerTest {

    /** The share-order tab (as MainActivity's tab 2 hosts it), with the feed's first page shown. */
    private static ListView openFeed() {
        FragmentActivity a = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new ShareOrderFragment()).commit();
        // executePendingTransactions runs the commit now, so the fragment's list can be found on
        // the next line.
        a.getSupportFragmentManager().executePendingTransactions();
        ListView lv = (ListView) a.findViewById(R.id.lvShareOrderList);
        // A count above SHARE_PAGE means a full first page plus one extra item. The tests leave
        // that extra item out of the row count.
        await(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > HomeRoutes.SHARE_PAGE);
        return lv;
    }

    private static ShareOrder row(ListView lv, int i) {
        return (ShareOrder) lv.getAdapter().getItem(i);
    }

    @Test
    public void feedPagesToNoMoreAndOpensPicturesAndGoods() {
        ListView lv = openFeed();
        TextView more = (TextView) lv.findViewById(R.id.tvLoadMore);
        // Clicks the footer's parent and waits after each click for the 加载中... state to end. The
        // loop ends only when the text reads "no more".
        while (!"no more".equals(more.getText().toString())) {
            ((android.view.View) more.getParent()).performClick();
            await(() -> !"加载中...".equals(more.getText().toString()));
        }
        // Leaves out the footer item, so once every page has arrived, rows must equal the number
        // of shares in the store.
        int rows = lv.getAdapter().getCount() - 1;
        assertEquals(server.store.shares.length(), rows);
        int seen = 0;
        for (int i = 0; i < rows; i++) {
            ShareOrder s = row(lv, i);
            // getView with a null convertView builds a fresh row whose views can be clicked.
            android.view.View v = lv.getAdapter().getView(i, null, lv);
            if ("周末的早餐，配上新买的果酱。".equals(s.content)) {
                seen++;
                // This post's author name is expected to show empty.
                assertEquals("", ((TextView) v.findViewById(R.id.tvName)).getText().toString());
                v.findViewById(R.id.ivPic3).performClick();
                Intent preview = nextStarted();
                assertEquals(PreviewImageActivity.class.getName(), preview.getComponent().getClassName());
                // The third picture is index 2 in the extra "postion", spelled as here, and the
                // preview's counter then reads 3/3.
                assertEquals(2, preview.getIntExtra("postion", -1));
                PreviewImageActivity p = launch(PreviewImageActivity.class, preview);
                assertEquals("3/3", ((TextView) p.findViewById(R.id.tv_page)).getText().toString());
            } else if ("牛奶很新鲜，孩子爱喝，已经回购三次了。".equals(s.content)) {
                seen++;
                // The price reads "¥：" followed by goods 2's v_price from the store.
                assertEquals("¥：" + server.store.goods("2").optString("v_price"), ((TextView) v.findViewById(R.id.tvPrice)).getText().toString());
                v.findViewById(R.id.ivPic3).performClick();
                // On this row, ivPic3 reports position 1, and ivPic1 opens goods 2 instead of a
                // preview.
                assertEquals(1, nextStarted().getIntExtra("postion", -1));
                v.findViewById(R.id.ivPic1).performClick();
                Intent goods = nextStarted();
                assertEquals(GoodsDetailActivity.class.getName(), goods.getComponent().getClassName());
                assertEquals("2", goods.getStringExtra("goodsId"));
            }
        }
        // Both posts must have been found, so a changed content string fails here instead of
        // letting the loop pass silently.
        assertEquals(2, seen);
        ((PtrFrameLayout) lv.getRootView().findViewById(R.id.ptrView)).autoRefresh();
        // Pull-to-refresh resets the list to one page and the footer text back to 点击加载更多.
        await(() -> lv.getAdapter().getCount() - 1 == HomeRoutes.SHARE_PAGE && "点击加载更多".equals(more.getText().toString()));
    }

    @Test
    public void postWithAPhotoShowsInTheFeedAndBlankTextIsRefused() throws Exception {
        signedIn("13820000001");
        // ivImage on the feed's root view opens the post screen.
        openFeed().getRootView().findViewById(R.id.ivImage).performClick();
        SunOrderActivity a = launch(SunOrderActivity.class, nextStarted());
        a.findViewById(R.id.ivPhoto1).performClick();
        // The album choice opens GetPhotoActivity. The test does not run that screen and posts its
        // result event itself.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvSelectAlbum).performClick();
        Intent pick = nextStarted();
        assertEquals(GetPhotoActivity.class.getName(), pick.getComponent().getClassName());

        // Writes a 40x30 JPEG to disk, so the upload can be compared byte for byte at the end.
        File photo = File.createTempFile("share", ".jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        HashMap<String, Object> map = new HashMap<>();
        map.put("file", photo);
        map.put("path", photo.getPath());
        map.put("pos", 0);
        map.put("imgTag", 0);
        EventObj picked = new EventObj(8193);
        picked.obj = map;
        EventEngine.post(picked);
        // ivPhoto2 turning visible is the sign that the screen took the posted photo.
        await(() -> a.findViewById(R.id.ivPhoto2).getVisibility() == android.view.View.VISIBLE);

        TextView text = (TextView) a.findViewById(R.id.edSuggestion);
        // Spaces alone count as blank: the add is refused with 心得为空 and the screen stays open.
        text.setText("   ");
        a.findViewById(R.id.tvAdd).performClick();
        assertEquals("心得为空", lastToast());
        assertTrue(!a.isFinishing());

        text.setText("照片里的牛奶");
        a.findViewById(R.id.tvAdd).performClick();
        // A valid post finishes the screen once the server has answered.
        await(a::isFinishing);
        assertEquals("晒单成功", lastToast());

        // A fresh feed lists the new post first, with the phone number as its nickname.
        ShareOrder mine = row(openFeed(), 0);
        assertEquals("照片里的牛奶", mine.content);
        assertEquals("13820000001", mine.nickname);
        // The served image URL must return exactly the bytes written, so the server kept the file
        // unchanged.
        try (InputStream in = new URL(mine.images.get(0).img_url).openStream()) {
            assertArrayEquals(Files.readAllBytes(photo.toPath()), readAll(in));
        }
    }

    private static byte[] readAll(InputStream in) throws Exception {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        // read returns -1 at end of stream, which ends the loop. With a 4096-byte buffer, a read
        // does not return 0.
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
