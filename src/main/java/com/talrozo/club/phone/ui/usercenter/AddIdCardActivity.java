/*
 * Lets the user add or edit an identity card (name, number, and front and back photos), saved in
 * one request through APIUser.addIdCard. initView fills the form from the card extra when editing.
 * Tapping a photo opens a camera-or-album choice, and the chosen file comes back as event 8193,
 * which onEventMainThread decodes, shows and stores in positive or opposite. save checks the
 * fields in order before sending, and on success the callback posts the change events and closes
 * the screen.
 */
package com.talrozo.club.phone.ui.usercenter;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.talrozo.club.phone.R;
import com.talrozo.club.phone.api.APIServer;
import com.talrozo.club.phone.api.APIUser;
import com.talrozo.club.phone.event.EventEngine;
import com.talrozo.club.phone.event.EventObj;
import com.talrozo.club.phone.model.IdCard;
import com.talrozo.club.phone.ui.common.BaseActivity;
import com.talrozo.club.phone.ui.common.widget.TGButton;
import com.talrozo.club.phone.ui.common.widget.TGEditText;
import com.talrozo.club.phone.ui.common.widget.TGTextView;
import com.talrozo.club.phone.utils.TGCheck;
import com.talrozo.club.phone.utils.TGGT;
import com.talrozo.club.phone.utils.TGToast;
import com.talrozo.framework.core.imageload.ImageLoader;
import com.talrozo.framework.core.imageload.NetImageView;
import com.talrozo.framework.core.network.ResponseCallback;
import com.talrozo.framework.core.utils.TLog;
import com.talrozo.framework.core.utils.bitmap.BitmapDecoder;
import com.talrozo.framework.core.utils.bitmap.BitmapSize;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * 添加或编辑身份证：姓名、号码、正反面照片。extras: "idCard" (编辑时), "where", "name"。
 * 保存后发送事件 24631；从订单进入 (where 为 "order") 时再发送 33170，obj 为收货人姓名。
 */
public class AddIdCardActivity extends BaseActivity implements View.OnClickListener {

    /**
     * imgTag values of the two photos, sent to GetPhotoActivity and read back from event 8193.
     */
    private static final int TAG_POSITIVE = 10;
    private static final int TAG_OPPOSITE = 11;

    private TGTextView tbTitle;
    private ImageView ivNewBack;
    private TGEditText etName, etNumber;
    private NetImageView ivPositive, ivOpposite;
    private TGButton btSave;

    /**
     * Non-null only when editing. Its id is passed to addIdCard, which gets null instead when a
     * card is added.
     */
    private IdCard idCard;
    private String where;
    /**
     * The caller's name extra. It prefills the name when adding and is sent back as the obj of
     * event 33170.
     */
    private String name;
    // The photos to send: the stored image path of a card being edited, or a new photo as Base64
    // JPEG text.
    private String positive;
    private String opposite;

    @Override
    protected String getHttpTag() {
        return AddIdCardActivity.class.getName();
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_add_id_card;
    }

    @Override
    protected void initView() {
        if (getIntent() != null) {
            // getSerializableExtra returns null when no card was passed, which selects add mode
            // below.
            idCard = (IdCard) getIntent().getSerializableExtra("idCard");
            where = getIntent().getStringExtra("where");
            name = getIntent().getStringExtra("name");
        }
        tbTitle = (TGTextView) findViewById(R.id.tbTitle);
        ivNewBack = (ImageView) findViewById(R.id.ivNewBack);
        ivNewBack.setVisibility(View.VISIBLE);
        ivNewBack.setOnClickListener(this);
        etName = (TGEditText) findViewById(R.id.etName);
        etNumber = (TGEditText) findViewById(R.id.etNumber);
        ivPositive = (NetImageView) findViewById(R.id.ivPositive);
        ivOpposite = (NetImageView) findViewById(R.id.ivOpposite);
        btSave = (TGButton) findViewById(R.id.btSave);
        ivPositive.setOnClickListener(this);
        ivOpposite.setOnClickListener(this);
        btSave.setOnClickListener(this);
        if (idCard != null) {
            tbTitle.setText(getString(R.string.usercenter_edit_id_card));
            etName.setText(idCard.name);
            etNumber.setText(idCard.number);
            // Starting from the stored photos lets an edit be saved without new ones, since save
            // needs both fields to be non-empty.
            positive = idCard.positive;
            opposite = idCard.opposite;
            if (!TextUtils.isEmpty(positive)) {
                ImageLoader.getInstance().loadImage(APIServer.getImageUrl(positive), ivPositive, R.mipmap.ic_default_goods);
            }
            if (!TextUtils.isEmpty(opposite)) {
                ImageLoader.getInstance().loadImage(APIServer.getImageUrl(opposite), ivOpposite, R.mipmap.ic_default_goods);
            }
        } else {
            tbTitle.setText(getString(R.string.usercenter_add_id_card));
            // A card added for an order must belong to the order's consignee.
            if (!TextUtils.isEmpty(name)) {
                etName.setText(name);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivNewBack:
                finish();
                break;
            case R.id.ivPositive:
                choosePhoto(TAG_POSITIVE);
                break;
            case R.id.ivOpposite:
                choosePhoto(TAG_OPPOSITE);
                break;
            case R.id.btSave:
                save();
                break;
        }
    }

    /**
     * Camera or album; the photo comes back as event 8193.
     */
    private void choosePhoto(final int imgTag) {
        // Index 0 is take photo and 1 is pick photo, matching the which values tested below.
        String[] items = new String[]{getString(R.string.usercenter_take_photo), getString(R.string.usercenter_pick_photo)};
        new AlertDialog.Builder(this).setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {
                    // imgTag travels to the photo screen and back in event 8193, so the result
                    // lands in the right slot. Both sources get the same other arguments.
                    TGGT.gotoTakePhoto(AddIdCardActivity.this, false, 0, imgTag);
                } else {
                    TGGT.gotoPickPhoto(AddIdCardActivity.this, false, 0, imgTag);
                }
            }
        }).show();
    }

    private void save() {
        // The input is trimmed, so a field of only spaces counts as empty.
        String cardName = etName.getText().toString().trim();
        String number = etNumber.getText().toString().trim();
        if (TextUtils.isEmpty(cardName)) {
            TGToast.show(getString(R.string.usercenter_null_name));
        } else if (TextUtils.isEmpty(number)) {
            TGToast.show(getString(R.string.usercenter_null_id_number));
        } else if (TextUtils.isEmpty(positive) || TextUtils.isEmpty(opposite)) {
            TGToast.show(getString(R.string.usercenter_null_id_photo));
        } else {
            showLoading();
            // showLoading here is paired with dismissLoading in both callback branches.
            APIUser.addIdCard(idCard != null ? idCard.id : null, cardName, number, positive, opposite, getHttpTag(), callback);
        }
    }

    ResponseCallback callback = new ResponseCallback() {
        @Override
        public void onSuccess(int code, String message, JSONObject jsonObject) {
            dismissLoading();
            // Any other code shows the server's message and keeps the form open with its input.
            if (code == 0) {
                TGToast.show(getString(R.string.usercenter_save_success));
                // 24631 is posted on every successful save, whatever screen opened this one.
                EventEngine.post(new EventObj(24631));
                if ("order".equals(where)) {
                    EventObj eventObj = new EventObj(33170);
                    // obj is the name extra passed in, not the name typed in the form. When where
                    // is anything other than "order", this event is not posted.
                    eventObj.obj = name;
                    EventEngine.post(eventObj);
                }
                finish();
            } else {
                TGToast.show(message);
            }
        }

        @Override
        public void onError(VolleyError volleyError) {
            dismissLoading();
            TGCheck.showNotNetWork(volleyError);
        }
    };

    @Override
    public void onEventMainThread(EventObj event) {
        super.onEventMainThread(event);
        switch (event.tag) {
            case 8193:
                @SuppressWarnings("unchecked")
                HashMap<String, Object> map = (HashMap<String, Object>) event.obj;
                String path = (String) map.get("path");
                int tag = (int) map.get("imgTag");
                // Results carrying any other imgTag are ignored, so photo events meant for another
                // screen do not touch this form.
                if (tag != TAG_POSITIVE && tag != TAG_OPPOSITE) {
                    break;
                }
                // Decoding is sampled toward 640 by 640 pixels in RGB_565, at two bytes per pixel,
                // so a large camera photo is not held at full size before it is compressed and
                // sent.
                BitmapSize size = new BitmapSize();
                size.setWidth(640);
                size.setHeight(640);
                Bitmap bitmap = BitmapDecoder.decodeSampledBitmapFromFile(path, size, Bitmap.Config.RGB_565);
                // A null bitmap leaves the earlier photo, both in its field and on screen,
                // unchanged.
                if (bitmap == null) {
                    TLog.e("id card photo not readable " + path);
                    break;
                }
                // The field and the shown image are set together, so what the user sees is what
                // save sends.
                String photo = encodePhoto(bitmap);
                if (tag == TAG_POSITIVE) {
                    positive = photo;
                    ivPositive.setImageBitmap(bitmap);
                } else {
                    opposite = photo;
                    ivOpposite.setImageBitmap(bitmap);
                }
                break;
        }
    }

    /**
     * The photo as Base64 text of a JPEG.
     */
    private String encodePhoto(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // JPEG quality is 80 out of 100. NO_WRAP keeps the Base64 text on one line, with no line
        // breaks inside it.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    @Override
    protected void onResume() {
        super.onResume();
        TCAgent.onPageStart(this, "AddIdCardActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        TCAgent.onPageEnd(this, "AddIdCardActivity");
    }
}
