/*
 * Gets a photo from the camera or the gallery, then closes itself. Extra "take" equal to "Take"
 * launches the camera into a new cache file; any other value opens the gallery picker. On success
 * it posts event 8193 with a map holding the file, its path and the caller's pos and imgTag
 * extras. A cancelled or failed pick finishes without any event. The camera target path is kept in
 * saved state so a recreated screen can still report it.
 */
package com.talrozo.club.phone.ui.common;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.talrozo.club.phone.R;
import com.talrozo.club.phone.event.EventEngine;
import com.talrozo.club.phone.event.EventObj;
import com.talrozo.framework.core.utils.TLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;

/**
 * 拍照或从相册选择照片。extras: "take" = "Take"(相机) 或 "pick"(相册), "pos", "imgTag"。
 * 得到照片后发送事件 8193，obj 为 {"file": File, "path": String, "pos": Integer, "imgTag": Integer}，然后关闭。
 */
public class GetPhotoActivity extends BaseActivity {

    /**
     * Request codes that tell the two results apart in onActivityResult.
     */
    private static final int REQUEST_TAKE = 1;
    private static final int REQUEST_PICK = 2;

    /**
     * Copied from the extras and sent back unchanged in the event map; both default to 0.
     */
    private int pos;
    private int imgTag;
    /**
     * Where the camera is told to write. It must be known again when the result comes back.
     */
    private String photoPath;
    // True when the activity was recreated while the camera or album was open, so it must not
    // start them a second time.
    private boolean started = false;

    @Override
    protected String getHttpTag() {
        return GetPhotoActivity.class.getName();
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_get_photo;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // This runs before super.onCreate, because super calls initView, which reads started and
        // photoPath.
        if (savedInstanceState != null) {
            photoPath = savedInstanceState.getString("photoPath");
            started = true;
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so the camera's target path survives if this screen is destroyed while the camera
        // app is open.
        outState.putString("photoPath", photoPath);
    }

    @Override
    protected void initView() {
        Intent intent = getIntent();
        pos = intent.getIntExtra("pos", 0);
        imgTag = intent.getIntExtra("imgTag", 0);
        // On recreation the camera or picker is already open, so nothing is launched again.
        if (started) {
            return;
        }
        // The comparison is case-sensitive: only exactly "Take" opens the camera.
        if ("Take".equals(intent.getStringExtra("take"))) {
            File file = newPhotoFile();
            photoPath = file.getAbsolutePath();
            Intent take = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            take.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
            startActivityForResult(take, REQUEST_TAKE);
        } else {
            Intent pick = new Intent(Intent.ACTION_PICK);
            pick.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            startActivityForResult(pick, REQUEST_PICK);
        }
    }

    /**
     * A new file named by the current time in the app's (external) cache directory.
     */
    private File newPhotoFile() {
        // Uses the internal cache when the external cache directory is unavailable.
        File dir = getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir();
        File photoDir = new File(dir, "photo");
        photoDir.mkdirs();
        // Named by the current millisecond, e.g. 1700000000000.jpg in the photo subfolder.
        return new File(photoDir, System.currentTimeMillis() + ".jpg");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancel or any non-OK result closes the screen without posting an event.
        if (resultCode != Activity.RESULT_OK) {
            finish();
            return;
        }
        String path = null;
        if (requestCode == REQUEST_TAKE) {
            // For the camera the photo is the file chosen before launch; the returned intent is
            // not used.
            path = photoPath;
        } else if (requestCode == REQUEST_PICK && data != null && data.getData() != null) {
            path = getPickedPath(data.getData());
        }
        // If no path could be resolved, no event is posted, but the screen still closes.
        if (path != null) {
            HashMap<String, Object> map = new HashMap<>();
            map.put("file", new File(path));
            map.put("path", path);
            map.put("pos", Integer.valueOf(pos));
            map.put("imgTag", Integer.valueOf(imgTag));
            // Subscribers recognise the photo result by code 8193 and read the map from obj.
            EventObj eventObj = new EventObj(8193);
            eventObj.obj = map;
            EventEngine.post(eventObj);
        }
        finish();
    }

    /**
     * The file path of a picked image: the file itself for a file uri, the media store's DATA column
     * when there is one, otherwise a copy of the content in the cache directory.
     */
    private String getPickedPath(Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor cursor = null;
        try {
            // Asks the media store for the DATA column; a provider without that column throws,
            // which the catch below turns into a fallback.
            cursor = getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                String path = cursor.getString(0);
                // The column can be null or point to a file that no longer exists, so the path is
                // used only when the file is present.
                if (path != null && new File(path).exists()) {
                    return path;
                }
            }
        } catch (Exception e) {
            TLog.e("query photo path failed " + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // Fallback for content that has no usable path: its bytes are copied into a new cache
        // file.
        File file = newPhotoFile();
        InputStream in = null;
        OutputStream out = null;
        try {
            in = getContentResolver().openInputStream(uri);
            // A provider may return no stream; the method then returns null and no event is sent.
            if (in == null) {
                return null;
            }
            out = new FileOutputStream(file);
            byte[] buff = new byte[4096];
            int len;
            while ((len = in.read(buff)) != -1) {
                out.write(buff, 0, len);
            }
            return file.getAbsolutePath();
        } catch (Exception e) {
            TLog.e("copy photo failed " + e.getMessage());
            // If the copy fails, the method returns null, so no event is posted.
            return null;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (Exception e) {
                TLog.e("close photo stream failed");
            }
        }
    }
}
