/*
 * Collects a review for each goods item of an order and uploads the reviews with their photos.
 * initView takes the Order from the intent and shows its goods list through AppraiseListAdapter.
 * Image picks and deletions arrive as EventEngine events, which record image paths and files on
 * the order's goods items and tell the adapter to refresh. The commit button reads the adapter's
 * text and star maps and its photo maps, and turns the first into JSON. That JSON and the order id
 * go into an RSA-encrypted, URL-encoded crypt field, which is posted through xUtils HttpUtils with
 * the image files as further body parameters. A reply with code 0 shows a toast, posts two events
 * and closes the screen.
 */
package com.talrozo.club.phone.ui.order;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.talrozo.club.phone.R;
import com.talrozo.club.phone.api.APIServer;
import com.talrozo.club.phone.api.TGParam;
import com.talrozo.club.phone.event.EventEngine;
import com.talrozo.club.phone.event.EventObj;
import com.talrozo.club.phone.model.Goods;
import com.talrozo.club.phone.model.Order;
import com.talrozo.club.phone.ui.common.BaseActivity;
import com.talrozo.club.phone.ui.order.adapter.AppraiseListAdapter;
import com.talrozo.club.phone.utils.TGCheck;
import com.talrozo.club.phone.utils.TGToast;
import com.talrozo.framework.core.network.ResponseCallback;
import com.talrozo.framework.core.utils.TGRSAUtil;
import com.talrozo.framework.core.utils.TLog;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品评价
 */
public class AppraiseGoodsActivity extends BaseActivity implements View.OnClickListener {

    private TextView tbTitle;
    private ImageView ivBack;
    private ImageView ivNewBack;
    private Button btCommitAppraise;
    private ListView lvAppraise;
    private ArrayList<Goods> list_good;
    private ArrayList<HashMap<String, String>> goods_info;

    private AppraiseListAdapter adapter;
    private Order order;
    int temp = 0;

    private static File files;

    private ArrayList<File> path;

    /**
     * Volley-style handler: a status of 0 shows the server message and closes the screen, while
     * any other status only shows the message.
     */
    ResponseCallback callback = new ResponseCallback() {
        @Override
        public void onSuccess(int status, String msg, JSONObject data) {
            if (status == 0) {
                TGToast.show(msg);
                TLog.e("jsonObject" + data);
                finish();
            } else {
                TGToast.show(msg);
            }
        }

        @Override
        public void onError(VolleyError error) {
            // A network error is shown as raw exception text, and then TGCheck's own network
            // message follows.
            TGToast.show(error.toString());
            TGCheck.showNotNetWork(error);
        }
    };

    @Override
    protected String getHttpTag() {
        return AppraiseGoodsActivity.class.getName();
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_appraise_goods;
    }

    @Override
    protected void initView() {
        list_good = new ArrayList<Goods>();
        if (getIntent() != null) {
            Intent data = getIntent();
            // The order must be present, because the adapter below is built directly over
            // order.goods. Later events change those same Goods objects in place.
            order = (Order) data.getExtras().getSerializable("order");

        }

        arrayFile = new File[1];
        goods_info = new ArrayList<>();
        path = new ArrayList<>();

        tbTitle = (TextView) findViewById(R.id.tbTitle);
        ivBack = (ImageView) findViewById(R.id.ivBack);
        btCommitAppraise = (Button) findViewById(R.id.btCommitAppraise);
        lvAppraise = (ListView) findViewById(R.id.lvAppraise);

        ivNewBack = (ImageView) findViewById(R.id.ivNewBack);

        ivNewBack.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        btCommitAppraise.setOnClickListener(this);

        goods_info = new ArrayList<HashMap<String, String>>();
        tbTitle.setText(getString(R.string.appraise_goods));

        // The adapter works on the order's own goods list, not a copy, so setters called from
        // onEventMainThread show up in it.
        adapter = new AppraiseListAdapter(AppraiseGoodsActivity.this, order.goods);
        lvAppraise.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.ivBack:
                onBackPressed();
                break;
            // myData supplies the text and star maps, and photoData supplies the per-goods file
            // maps. Both are read at the moment of the tap.
            case R.id.btCommitAppraise:
                TLog.e("btCommitAppraise" + adapter.myData());
                assembleEvaluat(adapter.myData(), adapter.photoData());
                break;
            case R.id.ivNewBack:
                onBackPressed();
                break;
        }

    }

    /**
     * The first map holds goods id to comment text, the following maps hold goods id to star level.
     */
    private JSONObject changeArrayDateToJson(ArrayList<HashMap<String, String>> list) {
        // Returns null if any put fails. For example, [{"12":"good","15":"ok"}, {"12":"5"},
        // {"15":"4"}] gives goods_id ["12","15"] and content ["good","ok"] in the first map's
        // iteration order, and star_level ["5","4"].
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();

            JSONArray idArray = new JSONArray();
            JSONArray contentArray = new JSONArray();
            JSONArray postionArray = new JSONArray();
            int listsize = list.size();
            for (int i = 0; i < listsize; i++) {
                final HashMap<String, String> stringStringHashMap = list.get(i);
                // Null or empty maps are skipped. They add nothing to any array and do not shift
                // the index checks.
                if (stringStringHashMap != null && !stringStringHashMap.isEmpty()) {
                    Set<Map.Entry<String, String>> set = stringStringHashMap.entrySet();
                    Iterator<Map.Entry<String, String>> itor = set.iterator();
                    while (itor.hasNext()) {
                        Map.Entry<String, String> entry = itor.next();
                        final String goods_id = entry.getKey().toString();
                        // Only index 0 fills the id and content arrays, and from the same entry,
                        // so each id stays paired with its text. Every later map only appends
                        // values to star_level, in list order, without looking at the key.
                        if (i == 0) {
                            final String value = stringStringHashMap.get(goods_id);
                            contentArray.put(value);
                            idArray.put(goods_id);
                        } else {
                            final String value = stringStringHashMap.get(goods_id);
                            postionArray.put(value);
                        }
                    }
                }
            }
            jsonObject.put("goods_id", idArray);
            jsonObject.put("content", contentArray);
            jsonObject.put("star_level", postionArray);
            // The order id is placed inside the goods JSON and is also sent again as orderId in
            // the outer parameters.
            jsonObject.put("order_id", order.id);

        } catch (JSONException e) {
            e.printStackTrace();
            jsonObject = null;
        }
        return jsonObject;
    }


    @Override
    protected void onResume() {
        super.onResume();

        TCAgent.onPageStart(this, "AppraiseGoodsActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();

        MobclickAgent.onPause(this);
    }


    private void assembleEvaluat(ArrayList<HashMap<String, String>> content, ArrayList<HashMap<String, ArrayList<File>>> photo) {
        JSONObject goodJson = changeArrayDateToJson(content);
        TLog.e("jstr----" + goodJson);
        upLoadAssemble(goodJson, photo);
    }

    private File[] arrayFile = null;

    private void upLoadAssemble(JSONObject goodJson, ArrayList<HashMap<String, ArrayList<File>>> photo) {
        HashMap<String, ArrayList<File>> stringArrayListHashMap = new HashMap<String, ArrayList<File>>();
        // The loop overwrites on every pass, so only the last map in photo is kept. An empty photo
        // list leaves the empty map created above, and then no files are attached.
        for (int i = 0; i < photo.size(); i++) {
            stringArrayListHashMap = photo.get(i);
        }
        RequestParams params = new RequestParams();
        TGParam tgParam = new TGParam();
        String jstr = goodJson.toString();
        TLog.e("jstr----" + jstr);
        tgParam.put("goods_info", jstr);
        tgParam.put("orderId", order.id);
        tgParam.put("type", "1");
        String crypt = null;
        try {
            // The parameter map is serialised to JSON, RSA-encrypted and then URL-encoded in
            // UTF-8. If anything in this block throws, the error is printed and the request below
            // is still sent with whatever parameters were already added.
            crypt = URLEncoder.encode(TGRSAUtil.encryptData(new JSONObject(tgParam).toString()), "utf-8");
            Set<Map.Entry<String, ArrayList<File>>> set = stringArrayListHashMap.entrySet();

            for (Map.Entry<String, ArrayList<File>> entry : set) {
                ArrayList<File> arrayList = entry.getValue();
                for (int j = 0; j < arrayList.size(); j++) {
                    // Each file is named by its goods id and its index. For example, key "12" with
                    // two files gives file12[0] and file12[1].
                    params.addBodyParameter("file" + entry.getKey() + "[" + j + "]", arrayList.get(j));
                }

            }
            params.addBodyParameter("crypt", crypt);
        } catch (Exception e) {
            e.printStackTrace();
        }
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST,
                APIServer.getURL("v14/orders/new-save-comment"),
                params, new RequestCallBack<String>() {

                    @Override
                    public void onStart() {

                    }


                    @Override
                    public void onLoading(long total, long current,
                                          boolean isUploading) {

                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        // xUtils hands over the raw reply string, and the code field is read from
                        // it here rather than from the HTTP status.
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
                        // The success path posts two tagged events through EventEngine before
                        // closing the screen. Refusals and unreadable replies post nothing.
                        EventObj obj = new EventObj(16385);
                        EventEngine.post(obj);
                        EventEngine.post(new EventObj(4099));
                        finish();
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        // A transport failure is only logged. No toast is shown and the screen
                        // stays open.
                        TLog.e("error==" + error.getExceptionCode() + ":" + msg.toString() + ":" + error.getMessage());
                    }
                });
    }

    @Override
    public void onEventMainThread(EventObj event) {
        int eventTag = event.tag;
        HashMap<String, Object> map = new HashMap<>();
        switch (eventTag) {
            // Event 8193 carries the picked file, its path, the current text, the goods position
            // and an image slot from 0 to 7. Any other slot value stores no path but still adds
            // the file below.
            case 8193: {
                map = (HashMap<String, Object>) event.obj;
                File appraise_file = (File) map.get("file");
                String appraise_img_path = (String) map.get("path");
                String appraise_content = (String) map.get("content");
                int appraise_pos = (int) map.get("pos");
                int appraise_index = (int) map.get("imgTag");

                // Each slot index has its own path setter on Goods, so slot 3 sets the fourth
                // path.
                switch (appraise_index) {
                    case 0:
                        order.goods.get(appraise_pos).setImgPath(appraise_img_path);
                        break;
                    case 1:
                        order.goods.get(appraise_pos).setImgPath2(appraise_img_path);
                        break;
                    case 2:
                        order.goods.get(appraise_pos).setImgPath3(appraise_img_path);
                        break;
                    case 3:
                        order.goods.get(appraise_pos).setImgPath4(appraise_img_path);
                        break;
                    case 4:
                        order.goods.get(appraise_pos).setImgPath5(appraise_img_path);
                        break;
                    case 5:
                        order.goods.get(appraise_pos).setImgPath6(appraise_img_path);
                        break;
                    case 6:
                        order.goods.get(appraise_pos).setImgPath7(appraise_img_path);
                        break;
                    case 7:
                        order.goods.get(appraise_pos).setImgPath8(appraise_img_path);
                        break;
                }
                // Images for the same position as the last event accumulate in path, while a new
                // position goes on with that goods item's own list, or a fresh one. Each goods item
                // keeps the list it was given by setImgFile(path). temp starts at 0, so position 0
                // accumulates from the first event.
                if (temp == appraise_pos) {
                    path.add(appraise_file);
                    temp = appraise_pos;
                } else {
                    path = order.goods.get(appraise_pos).getImgFile();
                    if (path == null) {
                        path = new ArrayList<>();
                    }
                    path.add(appraise_file);
                    temp = appraise_pos;
                }
                order.goods.get(appraise_pos).setImgFile(path);
                TLog.e("ssssss+++" + order.goods.get(appraise_pos).getImgFile());
                // The text that arrives with the image event is written to the goods item, so
                // typed text sits next to the image.
                order.goods.get(appraise_pos).setContent(appraise_content);
                // The goods are copied into list_good only for this one adapter call, then
                // cleared, so the list does not grow from one event to the next.
                list_good.addAll(order.goods);
                adapter.getPhotoImg(list_good, appraise_pos, appraise_index);
                list_good.clear();
                break;
            }
            // Deletion events carry the image index under "pos" and the goods position under
            // "itempos". These are passed to getDeleteImg as (itempos, pos).
            case 24578: {

                map = new HashMap<>();
                map = (HashMap<String, Object>) event.obj;
                int appraise_index = (int) map.get("pos");
                int appraise_pos = (int) map.get("itempos");
                adapter.getDeleteImg(appraise_pos, appraise_index);
            }

        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        TCAgent.onPageEnd(this, "AppraiseGoodsActivity");
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every new touch first hides the soft keyboard. The return value is still the normal
        // dispatch result, so views keep receiving the touch.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            hideInputMethod();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void hideInputMethod() {
        // The window token comes from the focused view, so nothing is hidden when no view has
        // focus.
        if (getCurrentFocus() != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
