/*
 * Lists the user's ID documents from the server and lets the user add one, edit one by tapping it,
 * or delete one by long-pressing and confirming. Parsed cards go into list, which IdCardAdapter
 * wraps; setIdCardData builds a fresh adapter on every parsed reply, so the adapter is null until
 * the first one. Reloads come from initView, from onNewIntent and from event tag 24631; the later
 * two clear the list before fetching again. Deletion only calls UserManager and leaves the list
 * unchanged until one of these reloads runs.
 */
package com.talrozo.club.phone.ui.usercenter;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.android.volley.VolleyError;
import com.talrozo.club.phone.R;
import com.talrozo.club.phone.api.APIUser;
import com.talrozo.club.phone.event.EventObj;
import com.talrozo.club.phone.manager.UserManager;
import com.talrozo.club.phone.model.IdCard;
import com.talrozo.club.phone.ui.common.BaseActivity;
import com.talrozo.club.phone.ui.common.dialog.TipsDialog;
import com.talrozo.club.phone.ui.common.widget.TGTextView;
import com.talrozo.club.phone.ui.usercenter.adapter.IdCardAdapter;
import com.talrozo.club.phone.utils.TGGT;
import com.talrozo.framework.core.network.ResponseCallback;
import com.talrozo.framework.core.utils.TLog;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人中心--证件管理
 *
 */
public class IdCardManagerActivity extends BaseActivity
{
    @Override
    protected String getHttpTag()
    {
        return IdCardManagerActivity.class.getName();
    }

    // 头部文案TextView
    private TGTextView tbTitle;

    // 头部返回按钮
    private ImageView ivBack, ivNewBack;

    // 证件管理ListView
    private ListView lvIdCard;

    // 证件集合
    private ArrayList<IdCard> list;

    // 证件管理Adapter
    private IdCardAdapter idCardAdapter;

    // 添加证件入口
    private RelativeLayout rlAdd;

    @Override
    protected int getContentView()
    {
        return R.layout.activity_id_card_manager;
    }

    @Override
    protected void initView()
    {
        // Created before the fetch because the response callback appends into it.
        list = new ArrayList<IdCard>();
        // The request is sent before lvIdCard is looked up, and setIdCardData uses lvIdCard. This
        // relies on the reply arriving after initView has finished assigning the views.
        getDataAndGoToIdCardManager();
        lvIdCard = (ListView) findViewById(R.id.lvIdCard);
        tbTitle = (TGTextView) findViewById(R.id.tbTitle);
        ivBack = (ImageView) findViewById(R.id.ivBack);
        rlAdd = (RelativeLayout) findViewById(R.id.rlAdd);
        tbTitle.setText(R.string.id_card_manager);
        ivNewBack = (ImageView) findViewById(R.id.ivNewBack);
        ivNewBack.setVisibility(View.VISIBLE);
        ivBack.setOnClickListener(clickListener);
        rlAdd.setOnClickListener(clickListener);
        lvIdCard.setOnItemClickListener(itemClickListener);
        ivNewBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        // 长按删除证件
        lvIdCard.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                // Only the left button of the tips dialog triggers the deletion. Any other
                // dismissal does nothing.
                TGGT.gotoTips(IdCardManagerActivity.this, IdCardManagerActivity.this.getResources().getString(R.string.delete_idcard), new TipsDialog.OnLeftButtonClickListener() {
                    @Override
                    public void onClick() {
                        // The final position indexes list directly, which matches the tapped row
                        // because the adapter wraps this same list.
                        UserManager.getInstance().deleteIdCard(list.get(position).id);
                    }
                });
                return true;
            }
        });


    }


    @Override
    protected void onResume()
    {
        super.onResume();
        TCAgent.onPageStart(this, "IdCardManagerActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        TCAgent.onPageEnd(this, "IdCardManagerActivity");
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        MobclickAgent.onPause(this);
    }


    /**
     * 返回与增加证件的点击事件
     */
    View.OnClickListener clickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            switch (v.getId())
            {
                // 返回按钮
                case R.id.ivBack:
                    finish();
                    break;

                // 增加证件事件
                case R.id.rlAdd:
                    // 增加证件页面
                    TGGT.gotoAddCardActivity(IdCardManagerActivity.this, null, "", "");
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * ListView的item事件
     */
    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener()
    {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, final int position, long id)
        {
            // The item comes back through the adapter and is cast to IdCard, the type the adapter
            // is built over.
            IdCard idCard = (IdCard) parent.getItemAtPosition(position);
            // 证件编辑页面
            TGGT.gotoAddCardActivity(IdCardManagerActivity.this, idCard, "", "");
        }
    };


    /**
     * 从网络获取证件数据
     */
    private void getDataAndGoToIdCardManager()
    {
        APIUser.idCardList(null, new ResponseCallback() {
            @Override
            public void onSuccess(int code, String message, JSONObject jsonObject) {
                // 获取数据成功
                if (code == 0) {
                    try {
                        // "data" is read as a string and parsed again as an array. A missing key
                        // or a malformed array throws and lands in the catch, and then no new
                        // adapter is made for this reply.
                        JSONArray jsonArray = new JSONArray(jsonObject.getString("data"));
                        // If parsing fails partway, the cards read before the failure stay in
                        // list.
                        setIdCardData(jsonArray);
                    } catch (JSONException e) {

                    }
                    // If the very first response fails to parse, setIdCardData never creates the
                    // adapter, so there is nothing to notify.
                    if (idCardAdapter != null) {
                        // Refreshes the adapter that setIdCardData has just created, or the one
                        // left by an earlier reply if this parse failed.
                        idCardAdapter.notifyDataSetChanged();
                    }
                }
            }
            @Override
            public void onError(VolleyError volleyError) {

            }
        });

    }

    /**
     * 把服务器的数据传给集合
     *
     * @param jsonArray 服务器的数据
     */
    private void setIdCardData(JSONArray jsonArray) throws JSONException {
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.getJSONObject(i);
                IdCard idCard = new IdCard(object);
                list.add(idCard);
            }
        }
        // A new adapter is set on every call, which resets the ListView to the current contents of
        // list.
        idCardAdapter = new IdCardAdapter(this, list);
        lvIdCard.setAdapter(idCardAdapter);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Cleared first so that the reply's cards replace the old ones instead of being appended
        // after them.
        list.clear();

        getDataAndGoToIdCardManager();

        // Attaching a new adapter over the now-empty list removes the stale rows at once, before
        // the reply arrives.
        idCardAdapter = new IdCardAdapter(this, list);
        lvIdCard.setAdapter(idCardAdapter);

        TLog.e("onNewIntent");
    }


    @Override
    public void onEventMainThread(EventObj obj) {
        super.onEventMainThread(obj);
        // Tag 24631 is the only case handled here; every other tag goes only to the base class.
        switch (obj.tag) {
            case 24631:
                // 证件刷新了
                list.clear();
                if (idCardAdapter != null) {
                    idCardAdapter.notifyDataSetChanged();
                }
                getDataAndGoToIdCardManager();
                break;
            default:
                break;
        }
    }
}
