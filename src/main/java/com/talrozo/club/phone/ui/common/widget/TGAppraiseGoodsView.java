/*
 * Review entry for one ordered goods item. It shows the item and collects the review text, keyed
 * by goodsId, into a map that onGetData returns. Tapping the last grid cell while the adapter
 * reports an add slot opens a bottom dialog offering album, camera or cancel. The view registers
 * with EventEngine while attached to a window and unregisters on detach. getPhoto returns the
 * upload list as held by the view.
 */
package com.talrozo.club.phone.ui.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrozo.club.phone.R;
import com.talrozo.club.phone.api.APIServer;
import com.talrozo.club.phone.event.EventEngine;
import com.talrozo.club.phone.event.EventObj;
import com.talrozo.club.phone.model.Goods;
import com.talrozo.club.phone.ui.order.adapter.AppraiseImageAdapter;
import com.talrozo.club.phone.utils.TGFormat;
import com.talrozo.club.phone.utils.TGGT;
import com.talrozo.framework.core.imageload.ImageLoader;
import com.talrozo.framework.core.imageload.NetImageView;
import com.talrozo.framework.core.utils.TLog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class TGAppraiseGoodsView extends LinearLayout implements AdapterView.OnItemClickListener {

    private NetImageView ivGoodsIcon;
    private TextView tvGoodsName;
    private TextView tvGoodsSort;
    private EditText etAppraise;
    private TextView tvInputCount;
    private GridView gvImages;
    private AppraiseImageAdapter adapter;
    private RelativeLayout rlChangePhoto;
    private String filename = "";


    /**
     * Maps goodsId to trimmed review text; one map per view, handed out by onGetData.
     */
    private HashMap<String, String> hashMap;
    private ArrayList<String> path;

    private HashMap<Integer, File> fileList;
    private ArrayList<HashMap<Integer, File>> upImg_List; //图片路径列表

    private File file;
    /**
     * Review text limit in characters, enforced in the text watcher.
     */
    private int maxAppraiseSize = 240;
    private int current = 0;
    private int pos = 0;
    private HashMap<String, Object> map;

    public TGAppraiseGoodsView(Context context) {
        super(context);
    }

    public TGAppraiseGoodsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TGAppraiseGoodsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        path = new ArrayList<>();
        fileList = new HashMap<>();
        upImg_List = new ArrayList<>();
        map = new HashMap<>();
        ivGoodsIcon = (NetImageView) findViewById(R.id.ivGoodsIcon);
        tvGoodsName = (TextView) findViewById(R.id.tvGoodsName);
        tvGoodsSort = (TextView) findViewById(R.id.tvGoodsSort);
        etAppraise = (EditText) findViewById(R.id.etAppraise);
        tvInputCount = (TextView) findViewById(R.id.tvInputCount);
        gvImages = (GridView) findViewById(R.id.gvImages);
        rlChangePhoto = (RelativeLayout) findViewById(R.id.rlChangePhoto);
        hashMap = new HashMap<>();

        gvImages.setOnItemClickListener(this);

    }

    public HashMap<String, String> onGetData(Context context, final int position, final Goods goods) {

        // The position is kept only for the log line in onItemClick.
        current = position;
        ImageLoader.getInstance().loadImage(APIServer.getImageUrl(goods.goodsImg), ivGoodsIcon, R.mipmap.ic_default_goods);
        tvGoodsName.setText(TGFormat.formatGoodsName(goods.name));
        // lable_sort is formatted with the goods colour.
        tvGoodsSort.setText(getResources().getString(R.string.lable_sort, goods.color));
        tvInputCount.setText(getResources().getString(R.string.appraise_count, 0));
        // Each call adds a new watcher to the same EditText; earlier watchers stay attached and
        // keep writing under their own goodsId.
        etAppraise.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Truncating s runs the watcher again with text inside the limit, and the counter
                // then shows the cut length, e.g. pasting 300 characters leaves 240 and shows 240.
                if (s.length() > maxAppraiseSize) {
                    s.delete(maxAppraiseSize, s.length());
                }
                // Text that is blank after trimming is not stored, and an earlier stored value for
                // the goods is removed.
                if (etAppraise.getText().toString().trim() != null && !etAppraise.getText().toString().trim().equals("")) {
                    hashMap.put(goods.goodsId, etAppraise.getText().toString().trim());
                } else {
                    hashMap.remove(goods.goodsId);
                }

                // The counter uses the untrimmed length, so spaces count toward the limit even
                // though the stored text is trimmed.
                tvInputCount.setText(getResources().getString(R.string.appraise_count, s.length()));

            }
        });

        // The same map instance is returned, so the caller sees later edits without calling again.
        return hashMap == null ? null : hashMap;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only the last cell reacts, and only while the adapter's hasAdd flag is set.
        if (position == (adapter.getCount() - 1)) {
            if (adapter.hasAdd) {
                TLog.e("current+++" + current);
                PhotoDialog();
            }
        }
    }

    public void onEventMainThread(EventObj event) {
        // No tag is handled; every event falls to default.
        switch (event.tag) {
            default:
                break;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        EventEngine.register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Unregistering on detach pairs with registering on attach, so each attach cycle has one
        // matching registration.
        EventEngine.unregister(this);
        super.onDetachedFromWindow();
    }

    private void PhotoDialog() {

        final View contentView = LayoutInflater.from(getContext()).inflate(R.layout.image_dialog, null);
        TextView tvSelectAlbum = (TextView) contentView.findViewById(R.id.tvSelectAlbum);
        TextView tvTakePhoto = (TextView) contentView.findViewById(R.id.tvTakePhoto);
        TextView tvCancle = (TextView) contentView.findViewById(R.id.tvCancle);


        final Dialog select_photoDialog = new Dialog(getContext(), R.style.MyDialogStyleBottom);
        select_photoDialog.setContentView(contentView);
        select_photoDialog.show();

        Window win = select_photoDialog.getWindow();
        // Zero decor padding and a MATCH_PARENT width make the dialog span the window width; the
        // attributes are applied after show, on the dialog's own window.
        win.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = win.getAttributes();

        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        win.setAttributes(lp);

        tvSelectAlbum.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                TGGT.gotoPickPhoto(getContext(), true, 0, 0);
                // The dialog closes right after the picker request is started; the camera option
                // does the same.
                select_photoDialog.dismiss();
            }
        });


        tvTakePhoto.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                TGGT.gotoTakePhoto(getContext(), false, 0, 0);
                select_photoDialog.dismiss();
            }
        });

        tvCancle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel dismisses only while the dialog is still showing.
                if (select_photoDialog.isShowing()) {
                    select_photoDialog.dismiss();
                }
            }
        });
    }

    /**
     * 获取上传图片
     */
    public ArrayList<HashMap<Integer, File>> getPhoto() {
        // Returns the list itself, not a copy.
        return upImg_List;
    }
}
