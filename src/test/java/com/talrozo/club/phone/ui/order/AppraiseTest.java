/*
 * Posts a review with a photo through AppraiseGoodsNewActivity against the test server, then reads
 * it back in AppraiseDetailActivity. The test first puts an order for goods 3 in the server's
 * store. It hands the screen a photo through the event the screen listens for and fills in the
 * text. The server refuses the review while the order's type is 1 and accepts it once the type is
 * 2, after which the detail screen is opened by the same order and goods ids.
 */
package com.talrozo.club.phone.ui.order;

import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.talrozo.club.phone.R;
import com.talrozo.club.phone.ServerTest;
import com.talrozo.club.phone.event.EventEngine;
import com.talrozo.club.phone.event.EventObj;
import com.talrozo.club.phone.model.Goods;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;

import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** Reviewing a bought item (AppraiseGoodsNewActivity) and seeing the posted review (AppraiseDetailActivity). */
public class AppraiseTest extends ServerTest {

    @Test
    public void postsAReviewWithAPhotoAndShowsItBack() throws Exception {
        Store.User u = signedIn("13830000201");
        // The store hands out a new id for this order, and the review and the detail screen both
        // find the order by it.
        String orderId = String.valueOf(server.store.nextId());
        synchronized (server.store) {
            // The order is added under the store's lock because the server's threads read the
            // orders.
            server.store.orders.put(new JSONObject().put("uid", u.uid).put("id", orderId).put("order_sn", "S" + orderId)
                    .put("type", 1).put("goods", new JSONArray().put(new JSONObject().put("goods_id", "3"))));
        }
        Goods bought = new Goods(new JSONObject().put("order_id", orderId).put("goods_id", "3"));
        Intent open = new Intent(RuntimeEnvironment.getApplication(), AppraiseGoodsNewActivity.class).putExtra("Goods", bought);
        AppraiseGoodsNewActivity a = launch(AppraiseGoodsNewActivity.class, open);
        RelativeLayout tags = (RelativeLayout) a.findViewById(R.id.rl);
        // The tags are laid out from the server's reply, so a first child shows that the screen
        // has loaded.
        await(() -> tags.getChildCount() > 0);

        // The photo as the photo screen hands it back (event 8193).
        File photo = File.createTempFile("review", ".png");
        // Any few bytes will do: the test later checks only that one image comes back, not what it
        // contains.
        Files.write(photo.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
        HashMap<String, Object> picked = new HashMap<>();
        picked.put("file", photo);
        picked.put("path", photo.getPath());
        picked.put("pos", 0);
        picked.put("imgTag", 0);
        EventObj chosen = new EventObj(8193);
        chosen.obj = picked;
        EventEngine.post(chosen);
        ((EditText) a.findViewById(R.id.etMiaoShu)).setText("很新鲜，下次还买");
        // refused while the order is unpaid: the server's message, and the screen stays
        a.findViewById(R.id.rlAdd).performClick();
        await(() -> "订单未支付".equals(lastToast()));
        assertFalse(a.isFinishing());
        synchronized (server.store) {
            // The order added above is the store's last one. Changing its type to 2 lets the same
            // review, photo and text included, go through on the second click.
            server.store.orders.getJSONObject(server.store.orders.length() - 1).put("type", 2);
        }
        a.findViewById(R.id.rlAdd).performClick();
        // The screen finishes itself once the server has accepted the review.
        await(a::isFinishing);

        Intent see = new Intent(RuntimeEnvironment.getApplication(), AppraiseDetailActivity.class)
                .putExtra("order_id", orderId).putExtra("goods_id", "3");
        AppraiseDetailActivity d = launch(AppraiseDetailActivity.class, see);
        GridView images = (GridView) d.findViewById(R.id.gvImages);
        // The single uploaded photo comes back as one grid item, alongside the posted text.
        await(() -> images.getAdapter().getCount() == 1);
        assertEquals("很新鲜，下次还买", ((android.widget.TextView) d.findViewById(R.id.tvAppraise)).getText().toString());
    }
}
