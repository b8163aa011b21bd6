/*
 * Follows the photo picker's result path from end to end. AboutUsActivity starts the picker
 * through TGGT.gotoPickPhoto with position 3 and tag 7. The picker asks the album with
 * ACTION_PICK, and the test hands the album's result back by hand. A Photo receiver registered on
 * EventEngine captures the map carried by event 8193. It is unregistered in finally so it does not
 * catch events from later tests.
 */
package com.talrozo.club.phone.ui.common;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.talrozo.club.phone.ServerTest;
import com.talrozo.club.phone.event.EventEngine;
import com.talrozo.club.phone.event.EventObj;
import com.talrozo.club.phone.ui.usercenter.AboutUsActivity;
import com.talrozo.club.phone.utils.TGGT;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A photo picked from the album comes back through event 8193; a cancelled pick sends nothing. */
public class GetPhotoActivityTest extends ServerTest {

    /** Receives event 8193 as the photo's users do. */
    public static class Photo {
        /**
         * Stays null until an event tagged 8193 arrives; the test sets it back to null to show
         * that a cancelled pick posts nothing.
         */
        Map<?, ?> map;

        public void onEventMainThread(EventObj e) {
            if (e.tag == 8193) {
                map = (Map<?, ?>) e.obj;
            }
        }
    }

    private GetPhotoActivity pick() {
        // nextStarted yields the picker intent that gotoPickPhoto started, and that intent is then
        // launched as a real activity.
        TGGT.gotoPickPhoto(launch(AboutUsActivity.class, new Intent()), false, 3, 7);
        return launch(GetPhotoActivity.class, nextStarted());
    }

    @Test
    public void albumPhotoIsSentWithItsPositionAndTag() throws Exception {
        Photo photo = new Photo();
        EventEngine.register(photo);
        try {
            GetPhotoActivity activity = pick();
            Intent album = shadowOf(activity).getNextStartedActivityForResult().intent;
            assertEquals(Intent.ACTION_PICK, album.getAction());
            // A real temp file with a few bytes gives the picker a readable file behind the URI.
            File file = File.createTempFile("album", ".jpg");
            Files.write(file.toPath(), new byte[]{1, 2, 3});
            // Delivers the album's result to the request found above, with a file URI as its data.
            shadowOf(activity).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
            assertTrue(activity.isFinishing());
            assertEquals(file, photo.map.get("file"));
            assertEquals(file.getPath(), photo.map.get("path"));
            // pos and imgTag carry back the 3 and 7 passed to gotoPickPhoto.
            assertEquals(3, photo.map.get("pos"));
            assertEquals(7, photo.map.get("imgTag"));

            photo.map = null;
            activity = pick();
            // The result is RESULT_CANCELED with null data, and the picker still finishes but
            // posts no event.
            shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
            assertTrue(activity.isFinishing());
            assertNull(photo.map);
        } finally {
            EventEngine.unregister(photo);
        }
    }
}
