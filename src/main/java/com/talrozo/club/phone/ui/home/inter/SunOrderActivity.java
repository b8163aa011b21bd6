/*
 * Lets the user post a written review with up to three photos. Each photo slot opens a bottom
 * dialog to pick from the album or take a photo, passing along the slot's position and view tag.
 * The chosen file comes back as event tag 8193. The handler adds the file to arrayList, shows a
 * thumbnail in the matching slot, reveals the next slot and marks the slot as filled. Submitting
 * needs non-blank text. upLoad then sends a multipart POST with the files and the encrypted text,
 * and closes the screen when the server answers with code 0. Any touch first hides the soft
 * keyboard.
 */
package com.talrozo.club.phone.ui.home.inter;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.InputType;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrozo.club.phone.R;
import com.talrozo.club.phone.TGApplication;
import com.talrozo.club.phone.TGConfig;
import com.talrozo.club.phone.api.APIServer;
import com.talrozo.club.phone.api.TGParam;
import com.talrozo.club.phone.event.EventObj;
import com.talrozo.club.phone.ui.common.BaseActivity;
import com.talrozo.club.phone.ui.common.widget.TGEditText;
import com.talrozo.club.phone.ui.common.widget.TGTextView;
import com.talrozo.club.phone.utils.TGGT;
import com.talrozo.club.phone.utils.TGToast;
import com.talrozo.framework.core.imageload.NetImageView;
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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 晒单页面
 */
public class SunOrderActivity extends BaseActivity implements View.OnClickListener{


    private ImageView ivNewBack;
    private TGTextView tbTitle;
    private NetImageView ivPhoto1;
    private NetImageView ivPhoto2;
    private NetImageView ivPhoto3;
    private TGTextView tvAdd;
    private String content = "";


    private TGEditText edSuggestion;

    private boolean isClick = true;
    private int iwhere = 0;
    /**
     * Each flag is 0 until a photo lands in its slot, then 1. After that, clicks on the slot no
     * longer open the dialog, so a placed photo cannot be replaced.
     */
    private  int pic1 = 0;
    private  int pic2 = 0;
    private  int pic3 = 0;
    /**
     * Files in the order their events arrive, not by slot. The index of each file becomes its
     * upload part name in upLoad.
     */
    private ArrayList<File> arrayList;

    public static  String ALBUM_PATH =null;//图片的路径
    private HashMap<String, ArrayList<File>> fileHashMap;
    private ArrayList<File> fileList;
    private File imgFile;
    private File imgFile1;
    private File imgFile2;
    public static final int NONE = 0;
    public static final int PHOTOHRAPH = 1;
    private static  File files = null;
    public static final int PHOTOZOOM = 2;

    public static final int PHOTORESOULT = 3;

    public static final String IMAGE_UNSPECIFIED = "image/*";
    private Bitmap bitmap;
    BitmapSize size;
    private String path1;
    private String path2;
    private String path3;
    ArrayList<String> preList;
    @Override
    protected String getHttpTag() {
        return SunOrderActivity.class.getName();
    }


    @Override
    protected int getContentView() {
        return R.layout.activity_sun_order;
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    protected void initView() {
        arrayList=new ArrayList<>();

        ivPhoto1=(NetImageView)findViewById(R.id.ivPhoto1);
        // Tags 0, 1 and 2 travel through the picker and come back as imgTag, which picks the view
        // that shows the thumbnail.
        ivPhoto1.setTag(0);
        tvAdd=(TGTextView)findViewById(R.id.tvAdd);
        tvAdd.setVisibility(View.VISIBLE);
        tvAdd.setText("提交");
        // Context.getColor(int) needs API 23, which is the level the @TargetApi(M) on initView
        // declares.
        tvAdd.setTextColor(getColor(R.color.colorPrimary));
        ivPhoto2=(NetImageView)findViewById(R.id.ivPhoto2);
        ivPhoto2.setTag(1);
        ivPhoto3=(NetImageView)findViewById(R.id.ivPhoto3);
        ivPhoto3.setTag(2);
        edSuggestion=(TGEditText)findViewById(R.id.edSuggestion);

        edSuggestion.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        // Top gravity with single-line off lets the review wrap and grow downward from the top of
        // the box.
        edSuggestion.setGravity(Gravity.TOP);
        edSuggestion.setSingleLine(false);
        edSuggestion.setHorizontallyScrolling(false);
        tbTitle=(TGTextView)findViewById(R.id.tbTitle);
        ivNewBack=(ImageView)findViewById(R.id.ivNewBack);

        tbTitle.setText("晒单");
        preList=new ArrayList<>();
        ivPhoto1.setOnClickListener(this);
        ivPhoto2.setOnClickListener(this);
        ivPhoto3.setOnClickListener(this);
        ivNewBack.setOnClickListener(this);
        tvAdd.setOnClickListener(this);

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.tvAdd:
                // At least one non-whitespace character is needed. Photos are optional, so an
                // empty arrayList still uploads.
                if(edSuggestion.getText().toString().trim()==null||edSuggestion.getText().toString().trim().equals("")){
                    TGToast.show("心得为空");
                }else {
                    upLoad();

                }
                break;
            case R.id.ivNewBack:
                finish();
                break;
            case R.id.ivPhoto1:
                if (pic1 == 0) {
                    PhotoDialog(0, (Integer) v.getTag());
                }
                break;
            case R.id.ivPhoto2:
                if (pic2 == 0) {
                    PhotoDialog(1, (Integer) v.getTag());
                }
                break;
            case R.id.ivPhoto3:
                if (pic3 == 0) {
                    PhotoDialog(2, (Integer) v.getTag());
                }
                break;

            default:
                break;
        }
    }

    //图片选择dialog
    private void PhotoDialog(final int postion, final int imgTag) {
        View personView = LayoutInflater.from(this).inflate(
                R.layout.image_dialog, null);
        TextView tvSelectAlbum = (TextView) personView
                .findViewById(R.id.tvSelectAlbum);
        TextView tvTakePhoto = (TextView) personView
                .findViewById(R.id.tvTakePhoto);
        TextView tvCancle = (TextView) personView.findViewById(R.id.tvCancle);
        final Dialog select_photoDialog = new Dialog(this,
                R.style.MyDialogStyleBottom);
        select_photoDialog.setContentView(personView);
        select_photoDialog.show();
        Window win = select_photoDialog.getWindow();
        // Zero decor padding and a MATCH_PARENT width make the bottom dialog span the full screen
        // width. The attributes are applied after show().
        win.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        win.setAttributes(lp);

        tvSelectAlbum.setOnClickListener(new View.OnClickListener() { // 选择照片

            @Override
            public void onClick(View v) {
                TGGT.gotoPickPhoto(SunOrderActivity.this, true, postion, imgTag);
                select_photoDialog.dismiss();
            }
        });
        tvTakePhoto.setOnClickListener(new View.OnClickListener() { // 拍照

            @Override
            public void onClick(View v) {

                TGGT.gotoTakePhoto(SunOrderActivity.this, false, postion, imgTag);
                select_photoDialog.dismiss();
            }
        });
        tvCancle.setOnClickListener(new View.OnClickListener() { // 取消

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
            // The map must hold "file" (File), "path" (String), and "pos" and "imgTag" as
            // Integers; a missing integer key throws on unboxing.
            case 8193:
                @SuppressWarnings("unchecked")
                HashMap<String, Object> map = (HashMap<String, Object>) event.obj;
                final File file=(File)map.get("file");
                arrayList.add(file);
                String filename=(String)map.get("path");
                int pos= (int) map.get("pos");
                int tag= (int) map.get("imgTag");
                // The thumbnail target is 64 dp square. At density 3 that is 192×192 px, decoded
                // as RGB_565, which uses two bytes per pixel.
                BitmapSize size = new BitmapSize();
                size.setWidth((int)(64
                        * TGApplication.getAppInstance().getResources()
                        .getDisplayMetrics().density));
                size.setHeight((int)(64
                        * TGApplication.getAppInstance().getResources()
                        .getDisplayMetrics().density));
                Bitmap bitmap1 = BitmapDecoder.decodeSampledBitmapFromFile(filename,
                        size, Bitmap.Config.RGB_565);
                // Filling slot 0 reveals slot 1 and sizes both to a fifth of the screen width
                // (1080 gives 216 px). Slot 1 reveals and sizes slot 2, and slot 2 is the last.
                if(tag==0){
                    ivPhoto1.setImageBitmap(bitmap1);
                    ivPhoto2.setVisibility(View.VISIBLE);
                    ivPhoto1.getLayoutParams().height= TGConfig.SCREEN_WIDTH/5;
                    ivPhoto1.getLayoutParams().width= TGConfig.SCREEN_WIDTH/5;
                    ivPhoto2.getLayoutParams().height= TGConfig.SCREEN_WIDTH/5;
                    ivPhoto2.getLayoutParams().width= TGConfig.SCREEN_WIDTH/5;
                    pic1=1;
                }else if(tag==1){
                    ivPhoto2.setImageBitmap(bitmap1);
                    ivPhoto3.setVisibility(View.VISIBLE);
                    ivPhoto3.getLayoutParams().height= TGConfig.SCREEN_WIDTH/5;
                    ivPhoto3.getLayoutParams().width= TGConfig.SCREEN_WIDTH/5;
                    pic2=1;
                }else if(tag==2){
                    ivPhoto3.setImageBitmap(bitmap1);
                    pic3=1;
                }

            // Other tags are ignored. super.onEventMainThread is not called, unlike in
            // OnlineHRActivity, so the base class sees none of these events.
            break;
        }
    }
    /**
     * 点击空白处自动消失键盘
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Acting only on ACTION_DOWN hides the keyboard once per touch. The event still goes on to
        // super, so taps still reach the views.
        if(ev.getAction() == MotionEvent.ACTION_DOWN) {
            hideInputMethod();
        }
        return super.dispatchTouchEvent(ev);
    }


    /**
     * 关闭软键盘
     */
    @Override
    public  void hideInputMethod() {
        // With no focused view there is no window token to hand over, so nothing is done.
        if (getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
    /**
     * 提交
     */
    private void upLoad(){
        RequestParams params = new RequestParams(); //创建上传参数对象
        TGParam tgParam=new TGParam();
        String onSay = edSuggestion.getText().toString();
        tgParam.put("content",onSay);
        String crypt=null;
        try {
            // The text is put in a TGParam, turned into JSON, encrypted with TGRSAUtil and
            // URL-encoded as UTF-8. If any step throws, the catch only logs it, no files or crypt
            // are added, and the POST below still goes out.
            crypt = URLEncoder.encode(TGRSAUtil.encryptData(new JSONObject(tgParam).toString()), "utf-8");
            for(int j=0;j<arrayList.size();j++){
                // Part names follow list order, so two photos are sent as file[0] and file[1],
                // whichever slots they came from.
                params.addBodyParameter("file["+j+"]", arrayList.get(j)); //加入文件参数
            }
            params.addBodyParameter("crypt", crypt); //加入加密参数

        } catch (Exception e) {
            e.printStackTrace();
        }
         HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST,//请求方式
                APIServer.getURL(APIServer.ORDER_SHAI), //请求路径
                params,//请求参数
                new RequestCallBack<String>() { //请求回调
                    @Override
                    public void onStart() {

                    }
                    @Override
                    public void onLoading(long total, long current, boolean isUploading) {
                    }
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        try {
                            // Only code 0 shows the server message and closes the screen. Other
                            // codes leave the screen open, and a body that is not JSON is only
                            // logged.
                            if(new JSONObject(responseInfo.result).optInt("code")==0){
                                TGToast.show(new JSONObject(responseInfo.result).optString("message"));
                                finish();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    @Override
                    public void onFailure(HttpException error, String msg) {
                        //上传失败的情况处理
                        TLog.e("error=="+error.getExceptionCode() + ":" + msg.toString() +":"+ error.getMessage());
                    }
                });

    }


}
