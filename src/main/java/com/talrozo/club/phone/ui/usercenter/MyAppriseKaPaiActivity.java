/*
 * Fetches the first page of the same reviews once, with shai_ping("1", "1"), and shows them in a
 * horizontally scrolling RecyclerView. There is no paging or refresh. The callback appends the
 * parsed items to shareOrders and builds a new adapter over that list.
 */
package com.talrozo.club.phone.ui.usercenter;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.talrozo.club.phone.R;
import com.talrozo.club.phone.api.APIUser;
import com.talrozo.club.phone.model.ShareOrder;
import com.talrozo.club.phone.ui.common.BaseActivity;
import com.talrozo.club.phone.ui.common.widget.TGTextView;
import com.talrozo.club.phone.ui.usercenter.adapter.MyAppriseKaPaiAdapter;
import com.talrozo.club.phone.utils.TGJson;
import com.talrozo.framework.core.network.ResponseCallback;
import com.talrozo.framework.core.utils.TLog;

import java.util.ArrayList;

import org.json.JSONObject;

public class MyAppriseKaPaiActivity extends BaseActivity {

    private RecyclerView rvMyApprise;
    private ArrayList<ShareOrder> shareOrders;
    private MyAppriseKaPaiAdapter adapter;
    private TGTextView tbTitle;
    private ImageView ivBack;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected String getHttpTag() {
        return MyAppriseKaPaiActivity.class.getName();
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_my_apprise_ka_pai;
    }

    @Override
    protected void initView() {
        shareOrders = new ArrayList<>();
        rvMyApprise = (RecyclerView) findViewById(R.id.rvMyApprise);
        tbTitle = (TGTextView) findViewById(R.id.tbTitle);
        ivBack = (ImageView) findViewById(R.id.ivNewBack);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyAppriseKaPaiActivity.this.finish();
            }
        });
        tbTitle.setText("我的评价");
        LinearLayoutManager layoutManager=new LinearLayoutManager(this);
        // Horizontal orientation makes the reviews scroll sideways rather than down.
        layoutManager.setOrientation(OrientationHelper.HORIZONTAL);
        rvMyApprise.setLayoutManager(layoutManager);
        // The only request made, so the list never holds more than what page "1" returns.
        APIUser.shai_ping("1","1",null,callback);
    }

    ResponseCallback callback = new ResponseCallback() {
        @Override
        public void onSuccess(int code, String message, JSONObject jsonObject) {
            TLog.e("shai_ping"+jsonObject);
            if (code == 0) {
                TGJson.parseJSONArray(jsonObject.optJSONArray("data"), new TGJson.JSONArrayParser<ShareOrder>() {
                    @Override
                    public void parse(ArrayList<ShareOrder> objList, Object obj) {
                        // Items are appended without clearing first; with one request, the list is
                        // filled once.
                        shareOrders.add(new ShareOrder((JSONObject)obj));
                    }
                });
                // A new adapter is created and attached on each successful reply.
                adapter =new MyAppriseKaPaiAdapter(MyAppriseKaPaiActivity.this,shareOrders);
                rvMyApprise.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            }
        }

        // Errors are ignored: the list stays empty and no message is shown.
        @Override
        public void onError(VolleyError volleyError) {

        }
    };
}
