/*
 * Shows a list of member entries loaded from the server when the screen opens. initView gives the
 * adapter the same membersManagers list that the response callback later appends to, and then
 * sends the request, so the callback only has to add entries and notify the adapter. Tapping a row
 * sets the global flag TGConstant.IS_MEMBERS_MANAGER and opens the goods screen through TGGT with
 * that entry's name, id and image URL. Both back icons close the screen, and onResume and onPause
 * report the session to Umeng analytics.
 */
package com.talrozo.club.phone.ui.shoppingmall;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.talrozo.club.phone.R;
import com.talrozo.club.phone.TGConstant;
import com.talrozo.club.phone.api.APIGoods;
import com.talrozo.club.phone.model.MembersManager;
import com.talrozo.club.phone.ui.common.BaseActivity;
import com.talrozo.club.phone.ui.shoppingmall.adapter.MembersManagerAdapter;
import com.talrozo.club.phone.utils.TGCheck;
import com.talrozo.club.phone.utils.TGGT;
import com.talrozo.club.phone.utils.TGJson;
import com.talrozo.framework.core.network.ResponseCallback;
import com.talrozo.framework.core.utils.TLog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 会员管理列表
 */
public class MembersManagerActivity extends BaseActivity implements View.OnClickListener {


    private TextView tbTitle;
    private ListView lvList;
    private ImageView ivBack;
    /**
     * Shared with the adapter; entries are added here and the adapter is told to redraw.
     */
    private ArrayList<MembersManager> membersManagers;
    private MembersManagerAdapter adapter;
    private ImageView ivNewBack;
    private String id;

    @Override
    protected String getHttpTag() {
        return MembersManagerActivity.class.getName();
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_members_manager;
    }

    @Override
    protected void initView() {
        tbTitle = (TextView) findViewById(R.id.tbTitle);
        tbTitle.setText(getResources().getString(R.string.member_manager));
        lvList = (ListView) findViewById(R.id.lvList);
        ivBack = (ImageView) findViewById(R.id.ivBack);
        ivNewBack = (ImageView) findViewById(R.id.ivNewBack);
        ivNewBack.setVisibility(View.VISIBLE);
        ivNewBack.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        membersManagers = new ArrayList<>();
        adapter = new MembersManagerAdapter(this, membersManagers);
        lvList.setAdapter(adapter);
        // The request is sent after the adapter is attached, so results can go straight into the
        // list the adapter already shows.
        APIGoods.getMembersManagerList(getHttpTag(), callback);
        lvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The flag is set before leaving so the goods screen can see it on start; it is a
                // static value and stays true after this screen closes.
                TGConstant.IS_MEMBERS_MANAGER = true;
                // Row position i maps straight to the list index, as the adapter is built on this
                // same list.
                TGGT.gotoLiquidGoods(MembersManagerActivity.this, membersManagers.get(i).name, membersManagers.get(i).id, null, null, membersManagers.get(i).imgUrl, 0, "", "");
            }
        });
    }

    ResponseCallback callback = new ResponseCallback() {
        @Override
        public void onSuccess(int i, final String s, JSONObject jsonObject) {
            // Only status 0 is parsed; any other code leaves the list unchanged and shows nothing
            // to the user.
            if (i == 0) {
                TLog.d("---", "--->" + jsonObject.toString());
                TGJson.parseJSONArray(jsonObject.optJSONArray("data"), new TGJson.JSONArrayParser<MembersManager>() {
                    @Override
                    public void parse(ArrayList<MembersManager> list, Object o) {
                        // Entries are appended, not replaced, so a second response would add its
                        // rows after the first.
                        membersManagers.add(new MembersManager((JSONObject) o));
                        // A second object is built from the same JSON only so its image URL can be
                        // logged.
                        MembersManager m = new MembersManager((JSONObject) o);
                        TLog.d("---", "--->" + m.imgUrl);
                    }
                });
                TLog.d("---", "--->size" + membersManagers.size());
                adapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onError(VolleyError volleyError) {
            TLog.d("---", "--->" + volleyError.toString());
            // TGCheck decides from the error whether to show a no-network message.
            TGCheck.showNotNetWork(volleyError);
        }
    };

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivBack:
                finish();
                break;
            case R.id.ivNewBack:
                finish();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Umeng pairs this call with the one in onPause to time the page.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
