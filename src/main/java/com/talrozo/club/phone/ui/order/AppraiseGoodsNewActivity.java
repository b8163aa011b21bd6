/*
 * Lets a user review one purchased item with a short title, a longer description and up to four
 * photos, then posts the review to the server. The item comes from the intent, and tag buttons
 * fetched from the server are laid out two per row; tapping one fills the title field. Each image
 * slot opens a dialog that starts an album pick or a camera capture, and onEventMainThread takes
 * the result, stores the file in arrayList at the slot index and shows a thumbnail. Tapping rlAdd
 * runs upLoad, which encrypts the text fields and sends them with the files in one multipart
 * request.
 */
package com.talrozo.club.phone.ui.order;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.talrozo.club.phone.R;
import com.talrozo.club.phone.TGApplication;
import com.talrozo.club.phone.api.APIOrder;
import com.talrozo.club.phone.api.APIServer;
import com.talrozo.club.phone.api.TGParam;
import com.talrozo.club.phone.event.EventEngine;
import com.talrozo.club.phone.event.EventObj;
import com.talrozo.club.phone.model.Goods;
import com.talrozo.club.phone.ui.common.BaseActivity;
import com.talrozo.club.phone.ui.common.widget.TGButton;
import com.talrozo.club.phone.ui.common.widget.TGEditText;
import com.talrozo.club.phone.ui.common.widget.TGTextView;
import com.talrozo.club.phone.utils.TGGT;
import com.talrozo.club.phone.utils.TGToast;
import com.talrozo.framework.core.network.ResponseCallback;
import com.talrozo.framework.core.utils.TGRSAUtil;
import com.talrozo.framework.core.utils.TLog;
import com.talrozo.framework.core.utils.bitmap.BitmapDecoder;
import com.talrozo.framework.core.utils.bitmap.BitmapSize;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppraiseGoodsNewActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Tag texts in server order; index i here matches buttons[i] and the view tag set on that
     * button.
     */
    private ArrayList<String> strList;
    private RelativeLayout rl, rlAdd;
    /**
     * Row counter for the tag layout. It starts at -1 and rises on each even index, so tags 0 and
     * 1 land on row 0 and tags 2 and 3 on row 1.
     */
    private int j = -1;
    /**
     * Created only once the tag list arrives, so it is null until the tag request succeeds.
     */
    private TGButton[] buttons;
    private TGTextView tbTitle;
    private ImageView ivBack;
    private TGEditText etOnSay, etMiaoShu;
    /**
     * Holds whether any tag button is currently selected. selectedPos holds which one, so only a
     * tap on that same tag takes the deselect branch.
     */
    private boolean flage = false;
    private int selectedPos = -1;
    private RelativeLayout relativeLayout;
    private String onSay;

    private InputMethodManager manager;
    /**
     * Item under review, read from the "Goods" intent extra in initView; upLoad reads its orderId
     * and goods_id.
     */
    private Goods good;
    /**
     * Chosen photo files, where index n belongs to image slot n; upLoad sends them as file[0],
     * file[1] and so on.
     */
    private ArrayList<File> arrayList;
    /**
     * The title watcher writes this on each edit, but upLoad reassigns it from the description
     * field before it is used.
     */
    private String content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        manager = ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE));
    }

    @Override
    protected String getHttpTag() {
        return AppraiseGoodsNewActivity.class.getName();
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_appraise_goods_new;
    }

    @Override
    protected void initView() {
        strList = new ArrayList<String>();
        arrayList = new ArrayList<File>();
        good = (Goods) getIntent().getSerializableExtra("Goods");
        TLog.e("AppraiseGoodsNewActivity"+good);

        //获取屏幕宽度和高度
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        final int width = dm.widthPixels;//获取手机屏幕宽度
        int heightPixels = dm.heightPixels;//获取手机屏幕高度
        relativeLayout = new RelativeLayout(this);
        tbTitle = (TGTextView) findViewById(R.id.tbTitle);
        ivBack = (ImageView) findViewById(R.id.ivNewBack);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        etOnSay = (TGEditText) findViewById(R.id.etOnSay);
        etMiaoShu = (TGEditText) findViewById(R.id.etMiaoShu);
        rl = (RelativeLayout) findViewById(R.id.rl);
        rlAdd = (RelativeLayout) findViewById(R.id.rlAdd);
        // The watcher caps the title at 24 characters and keeps the count label in step with it.
        etOnSay.addTextChangedListener(new MyTextWatcher());
        tvShowCount = (TGTextView) findViewById(R.id.tvShowCount);
        ivImg1 = (ImageView) findViewById(R.id.ivImg1);
        // Tags 0 to 3 name the slot; onClick passes the tag on as imgTag, and the photo result
        // uses it as the arrayList index.
        ivImg1.setTag(0);
        ivImg2 = (ImageView) findViewById(R.id.ivImg2);
        ivImg2.setTag(1);
        ivImg3 = (ImageView) findViewById(R.id.ivImg3);
        ivImg3.setTag(2);
        ivImg4 = (ImageView) findViewById(R.id.ivImg4);
        ivImg4.setTag(3);
        ivImg1.setOnClickListener(this);
        ivImg2.setOnClickListener(this);
        ivImg3.setOnClickListener(this);
        ivImg4.setOnClickListener(this);
        rlAdd.setOnClickListener(this);
        tbTitle.setText("评价商品");
        // Nothing is built on a non-zero code or on error, so the tag area then stays empty.
        APIOrder.getAppriseTag(null, new ResponseCallback() {
            @Override
            public void onSuccess(int code, String message, JSONObject jsonObject) {
                TLog.e("getAppriseTag" + jsonObject);
                if (code == 0) {
                    JSONArray array = jsonObject.optJSONArray("data");
                    try {
                        for (int i = 0; i < array.length(); i++) {
                            String tag = array.getJSONObject(i).optString("tag");
                            strList.add(tag);
                        }
                        // The array is sized after the loop so it matches the number of tags
                        // actually read.
                        buttons = new TGButton[strList.size()];
                    } catch (JSONException e) {
                    }
                    for (int i = 0; i < strList.size(); i++) {
                        buttons[i] = new TGButton(AppraiseGoodsNewActivity.this);
                        buttons[i].setText(strList.get(i));
                        buttons[i].setTextColor(getResources().getColor(R.color.tab_red_color));
                        buttons[i].setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_new_red_butn));
                        // Each button is a third of the screen wide and 110 pixels high; rows are
                        // 120 pixels apart, leaving a 10 pixel gap between rows.
                        RelativeLayout.LayoutParams btParams = new RelativeLayout.LayoutParams(width / 3, 110);
                        if (i % 2 == 0) {
                            j = j + 1;
                        }
                        // Odd indexes shift right by one column step. With a width of 1080 the
                        // step is 1070/3 = 356 plus 10, giving 366, so even tags sit at left 50
                        // and odd tags at 416; row j sits at top 120*j + 20, so row 0 at 20 and
                        // row 1 at 140.
                        btParams.leftMargin = ((width - 10) / 3 + 10) * (i % 2) + 50;
                        btParams.topMargin = 120 * j + 20;
                        rl.addView(buttons[i], btParams);
                    }
                    // Listeners are attached only after every button exists, because each
                    // MyOnClick restyles the whole array.
                    for (int i = 0; i < buttons.length; i++) {
                        buttons[i].setTag(i);
                        buttons[i].setOnClickListener(new MyOnClick(buttons, i));
                    }
                }
            }

            @Override
            public void onError(VolleyError volleyError) {
            }
        });
    }

    private ImageView ivImg1;
    private ImageView ivImg2;
    private ImageView ivImg3;
    private ImageView ivImg4;
    private TGTextView tvShowCount;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // A JSONException while building the request body stops upLoad before anything is
            // sent.
            case R.id.rlAdd:
                try {
                    upLoad();
                } catch (JSONException e) {
                }
                break;
            case R.id.ivImg1:
                // The slot index is passed both as position and as image tag, so the result can be
                // matched to this slot.
                PhotoDialog(0, (Integer) v.getTag(), false);
                break;
            case R.id.ivImg2:
                PhotoDialog(1, (Integer) v.getTag(), false);
                break;
            case R.id.ivImg3:
                PhotoDialog(2, (Integer) v.getTag(), false);
                break;
            case R.id.ivImg4:
                PhotoDialog(3, (Integer) v.getTag(), false);
                break;
        }
    }

    /**
     * 选择拍照dialog
     */
    private void PhotoDialog(final int postion, final int imgTag, final boolean flag) {
        //加载dialog布局
        View contentView = LayoutInflater.from(AppraiseGoodsNewActivity.this).inflate(R.layout.image_dialog, null);
        // The dialog offers album, camera or cancel. postion and imgTag go unchanged to TGGT, and
        // onEventMainThread places any photo result that arrives by its imgTag.
        RelativeLayout rlTop = (RelativeLayout) contentView.findViewById(R.id.rlTop);
        TextView tvSelectAlbum = (TextView) contentView.findViewById(R.id.tvSelectAlbum);
        TextView tvTakePhoto = (TextView) contentView.findViewById(R.id.tvTakePhoto);
        TextView tvCancle = (TextView) contentView.findViewById(R.id.tvCancle);
        final Dialog select_photoDialog = new Dialog(AppraiseGoodsNewActivity.this, R.style.MyDialogStyleBottom);
        select_photoDialog.setContentView(contentView);
        select_photoDialog.show();
        // Window attributes are set after show so the dialog spans the full screen width with no
        // decor padding and is only as tall as its content.
        Window win = select_photoDialog.getWindow();
        win.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        win.setAttributes(lp);
        // rlTop is the area above the options; tapping it closes the dialog without a choice.
        rlTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                select_photoDialog.dismiss();
            }
        });
        tvSelectAlbum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TGGT.gotoPickPhoto(AppraiseGoodsNewActivity.this, true, postion, imgTag);
                select_photoDialog.dismiss();
            }
        });
        tvTakePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TGGT.gotoTakePhoto(AppraiseGoodsNewActivity.this, false, postion, imgTag);
                select_photoDialog.dismiss();
            }
        });
        tvCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (select_photoDialog.isShowing()) {
                    select_photoDialog.dismiss();
                }
            }
        });
    }

    @Override
    public void onEventMainThread(EventObj event) {
        switch (event.tag) {
            // Result of a picked or taken photo. A result for a slot that already has a file
            // replaces that file in arrayList; otherwise it is appended.
            case 8193:
                HashMap<String, Object> map = (HashMap<String, Object>) event.obj;
                File file = (File) map.get("file");
                String filename = (String) map.get("path");
                // pos is read, but only imgTag decides which slot receives the file.
                int i = (int) map.get("pos");
                int tag = (int) map.get("imgTag");
                if (tag < arrayList.size()) {
                    arrayList.set(tag, file);
                } else {
                    arrayList.add(file);
                }

                BitmapSize size = new BitmapSize();
                // The thumbnail bound is 64 dp in pixels, so at density 3 it is 192 by 192.
                // RGB_565 uses two bytes per pixel, half the memory of ARGB_8888.
                size.setWidth((int) (64.0F * TGApplication.getAppInstance().getResources().getDisplayMetrics().density));
                size.setHeight((int) (64.0F * TGApplication.getAppInstance().getResources().getDisplayMetrics().density));
                Bitmap bitmap = BitmapDecoder.decodeSampledBitmapFromFile(filename, size, Bitmap.Config.RGB_565);

                // Filling a slot reveals the next one, so slots open one at a time; the fourth
                // slot reveals nothing.
                if(tag == 0){
                    ivImg1.setImageBitmap(bitmap);
                    ivImg2.setVisibility(View.VISIBLE);
                }else if(tag == 1){
                    ivImg2.setImageBitmap(bitmap);
                    ivImg3.setVisibility(View.VISIBLE);
                }else if(tag == 2){
                    ivImg3.setImageBitmap(bitmap);
                    ivImg4.setVisibility(View.VISIBLE);
                }else if(tag == 3){
                    ivImg4.setImageBitmap(bitmap);
                }
                break;
        }
    }

    /**
     * 上传商品评论
     *
     * @throws JSONException
     */
    private void upLoad() throws JSONException {
        // Builds the multipart body. The order and goods ids and both text fields go into the
        // goods_info JSON, which is put with type and orderId into one parameter map; that map is
        // serialized, encrypted by TGRSAUtil and URL-encoded into the crypt field.
        RequestParams params = new RequestParams();
        TGParam tgParam = new TGParam();
        onSay = etOnSay.getText().toString();
        content = etMiaoShu.getText().toString();

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("order_id", good.orderId);
        jsonObject.put("goods_id", good.goods_id);
        jsonObject.put("content", content);
        jsonObject.put("title", onSay);

        String jstr = jsonObject.toString();
        TLog.e("upLoad"+jstr);

        tgParam.put("goods_info", jstr);
        tgParam.put("type", "1");
        tgParam.put("orderId",good.orderId);
        String crypt = "";
        try {
            TLog.e("toString"+new JSONObject(tgParam).toString());
            // The whole parameter map is encrypted as one JSON string, so the text fields reach
            // the server only inside crypt, next to the plain file parts.
            crypt = URLEncoder.encode(TGRSAUtil.encryptData(new JSONObject(tgParam).toString()), "utf-8");
            TLog.e("arrayList"+arrayList.size());
            // Files are numbered by list position, so when slots are filled in order the photo
            // from slot n is sent as file[n].
            for(int j=0;j<arrayList.size();j++){
                params.addBodyParameter("file["+j+"]",arrayList.get(j));
            }
            params.addBodyParameter("crypt", crypt);

        } catch (Exception e) {
            e.printStackTrace();
        }
        HttpUtils http = new HttpUtils();
        // The send is asynchronous; upLoad returns at once and the result arrives later in one of
        // these callbacks.
        http.send(HttpRequest.HttpMethod.POST,
                APIServer.getURL("v14/orders/new-save-comment"),
                params,
                new RequestCallBack<String>() {

                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onLoading(long total, long current, boolean isUploading) {
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        TLog.e("sucess" + responseInfo.result);
                        // A reply with a non-zero code, or one that can't be read, is a refusal:
                        // its message is shown and the screen stays open.
                        try {
                            JSONObject reply = new JSONObject(responseInfo.result);
                            if (reply.optInt("code") != 0) {
                                TGToast.show(reply.optString("message"));
                                return;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            return;
                        }
                        TGToast.show("评论完成");
                        // On success it broadcasts event 16385 and then 4099 so other screens can
                        // refresh, then closes. Failed uploads are only logged and leave the screen
                        // open.
                        EventObj eventObj = new EventObj(16385);
                        EventEngine.post(eventObj);
                        EventEngine.post(new EventObj(4099));
                        finish();
                    }


                    @Override
                    public void onFailure(HttpException error, String msg) {
                        TLog.e("error==" + error.getExceptionCode() + ":" + msg.toString() + ":" + error.getMessage());
                    }
                });

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only a finger-down checks the keyboard. It is hidden when the focused view is an
        // EditText and the touch falls outside it, and the event is then dispatched as usual.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {

                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(ev);
        }
        // 必不可少，否则所有的组件都不会有TouchEvent了
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        // Other actions go to the window first and fall back to onTouchEvent only when no view
        // consumed them.
        return onTouchEvent(ev);
    }

    /**
     * Compares the touch point with the focused field's bounds in window coordinates. The
     * comparisons are strict, so a touch exactly on an edge counts as outside; a null or
     * non-EditText focus returns false and keeps the keyboard.
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] leftTop ={ 0, 0 };
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点击的是输入框区域，保留点击EditText的事件
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * Click handler for one tag button. pos is its index in the shared array, and the selection
     * state lives in the activity fields flage and selectedPos, so every handler sees the same
     * choice.
     */
    class MyOnClick implements View.OnClickListener {
        private TGButton[] button;
        private int pos;

        public MyOnClick(TGButton[] button, int pos) {
            this.button = button;
            this.pos = pos;
        }

        @Override
        public void onClick(View v) {
            TLog.e("MyOnClick"+ v.getTag());
            for (int i = 0; i < button.length; i++) {
                // Tapping the tapped tag either selects it and copies its text into the title
                // field, or clears the title. Which one happens depends on whether this tag is
                // the selected one. All other tags are restyled as unselected.
                if (i == pos) {
                    if (!flage || selectedPos != pos) {
                        button[i].setTextColor(getResources().getColor(R.color.white));
                        button[i].setBackgroundColor(getResources().getColor(R.color.tab_red_color));
                        // Setting the title text runs MyTextWatcher, which trims it to 24
                        // characters and updates the count.
                        etOnSay.setText(button[i].getText().toString());
                        flage = true;
                        selectedPos = pos;
                    }else{
                        button[i].setTextColor(getResources().getColor(R.color.tab_red_color));
                        etOnSay.setText("");
                        buttons[i].setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_new_red_butn));
                        flage = false;
                        selectedPos = -1;
                    }
                } else {
                    button[i].setTextColor(getResources().getColor(R.color.tab_red_color));
                    buttons[i].setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_new_red_butn));
                }
            }
        }
    }

    /**
     * Limits the title field and shows its current length.
     */
    class MyTextWatcher implements TextWatcher {

        private int postion;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Deleting in place runs this watcher once more with the trimmed text, which then
            // passes the check. For 30 characters, the characters at 24 to 29 are removed and the
            // count shows 24.
            if (s.length() > 24) {
                s.delete(24, s.length());
            }
            content = s.toString();

            // appraise_count is a format string that is filled with the current length.
            tvShowCount.setText(getResources().getString(R.string.appraise_count, s.length()));
        }


    }


}
