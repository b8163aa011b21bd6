/*
 * Shows the topics of the member club passed in the intent extra "club". initView requests them
 * with the club's type and id, listCallback passes the response on, and loadData appends the
 * topics to cereals and hands the adapter the first fifteen. The "more" button opens the
 * all-attention screen with the whole of cereals. The cancel button asks for confirmation first;
 * confirming shows a loading indicator and sends the cancel request, whose callback hides it and,
 * on success, posts event 12290, closes the screen and toasts the server's message.
 */
package com.talrozo.club.phone.ui.memberclub;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.talrozo.club.phone.R;
import com.talrozo.club.phone.api.APIMemberClub;
import com.talrozo.club.phone.event.EventEngine;
import com.talrozo.club.phone.event.EventObj;
import com.talrozo.club.phone.model.MemberClub;
import com.talrozo.club.phone.model.Topic;
import com.talrozo.club.phone.ui.common.BaseActivity;
import com.talrozo.club.phone.ui.common.dialog.TipsDialog;
import com.talrozo.club.phone.ui.common.widget.NoScrollGridView;
import com.talrozo.club.phone.ui.memberclub.adapter.MemberClubAttentionAdpter;
import com.talrozo.club.phone.utils.TGCheck;
import com.talrozo.club.phone.utils.TGGT;
import com.talrozo.club.phone.utils.TGJson;
import com.talrozo.club.phone.utils.TGToast;
import com.talrozo.framework.core.network.ResponseCallback;
import com.talrozo.framework.core.utils.TLog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class MemberClubAttentionActivity extends BaseActivity implements View.OnClickListener {

    private ImageView ivBack;
    private NoScrollGridView lvMemberClubGridView;
    private Button ivButClubAttentionMore;
    private LinearLayout butClubAttentionCancel;
    private MemberClubAttentionAdpter adpter;
    private ArrayList<Topic> cereals;
    private MemberClub memberClub;

    @Override
    protected String getHttpTag() {
        return MemberClubAttentionActivity.class.getName();
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_member_club_attention;
    }

    @Override
    protected void initView() {
        // cereals starts empty and grows only in loadData, and initView sends the request once, so
        // a single response fills it.
        cereals=new ArrayList<>();

        // memberClub is dereferenced a few lines below, so the extra must be present.
        memberClub= (MemberClub) getIntent().getSerializableExtra("club");

        TextView tbTitle = (TextView) findViewById(R.id.tbTitle);
        tbTitle.setText(getString(R.string.member_club_attention));

        ivBack = (ImageView) findViewById(R.id.ivBack);
        ivBack.setOnClickListener(this);

        ivButClubAttentionMore = (Button) findViewById(R.id.ivButClubAttentionMore);
        ivButClubAttentionMore.setOnClickListener(this);
        ivButClubAttentionMore.setTag(true);

        butClubAttentionCancel = (LinearLayout) findViewById(R.id.butClubAttentionCancel);
        butClubAttentionCancel.setOnClickListener(this);

        lvMemberClubGridView= (NoScrollGridView) findViewById(R.id.lvMemberClubGridView);

        adpter=new MemberClubAttentionAdpter(this,0);
        lvMemberClubGridView.setAdapter(adpter);
        APIMemberClub.memberClubAttention(memberClub.type,memberClub.id,getHttpTag(),listCallback);
    }
    ResponseCallback listCallback = new ResponseCallback() {
        @Override
        public void onSuccess(int it, String s, JSONObject object) {
            // Only status 0 is loaded, and other statuses leave the grid empty without a message;
            // network errors go to showNotNetWork.
            if (it == 0) {
                TLog.i(object.toString());
                loadData(true, object);

            }
        }

        @Override
        public void onError(VolleyError volleyError) {
            TGCheck.showNotNetWork(volleyError);
        }
    };
    private void loadData(final boolean refresh, JSONObject object) {
            // data is first read as an object. When it is an array this throws, and the exception
            // is caught and printed, so the array parse below still runs.
            try{
                JSONObject data = object.getJSONObject("data");
            }catch (JSONException e){
                e.printStackTrace();
            }
            ArrayList<Topic> models = TGJson.parseJSONArray(object.optJSONArray("data"), new TGJson.JSONArrayParser<Topic>() {
                @Override
                public void parse(ArrayList<Topic> outPut, Object input) {
                    Topic doc= new Topic((JSONObject)input);
                    outPut.add(doc);
                }
            });

        // optJSONArray gives null when data is missing or not an array, and this check leaves
        // cereals unchanged when the parse yields no list.
        if(models!=null)
            cereals.addAll(models);

        adpter.loadData(getTopicListColos());
    }

    // At most the first 15 topics are shown here; the rest are on the "all" screen.
    public  ArrayList<Topic> getTopicListColos()
    {
        ArrayList<Topic> lsit=new ArrayList<>();
        // i counts the topics already added and is checked after each add. With 20 topics the 15th
        // add makes i 15 and the loop stops, returning 15; with 4 topics all 4 are returned, in a
        // new list each call.
        int i=0;
        for(Topic data:cereals)
        {
            lsit.add(data);
         if(++i>=15)
             break;

        }
        return  lsit;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBack:
                finish();
                break;
            case R.id.ivButClubAttentionMore:
                // Passes all of cereals, not only the fifteen shown here.
                TGGT.gotoMemberClubAllAttention(this,cereals);

                break;
            case R.id.butClubAttentionCancel:
                TGGT.gotoTips(this,
                        getString(R.string.member_club_attention_cencel_confirm),
                        new TipsDialog.OnLeftButtonClickListener() {
                            @Override
                            public void onClick() {
                                // This showLoading is matched by dismissLoading in both the
                                // success and the error path of delCollectCallback.
                                showLoading();
                                APIMemberClub.memberClubAttentionCancel(memberClub.id,getHttpTag(),delCollectCallback);
                            }
                        });
                break;
        }
    }
    ResponseCallback delCollectCallback = new ResponseCallback() {
        @Override
        public void onSuccess(int it, String s, JSONObject object) {
            dismissLoading();
            if (it == 0) {
                // Event 12290 goes out before the screen closes; the toast then shows the server's
                // message s, as it also does on failure.
                EventEngine.post(new EventObj(12290));
                finish();
                TGToast.show(s);
            } else {
                TGToast.show(s);
            }
        }

        @Override
        public void onError(VolleyError volleyError) {
            dismissLoading();
            TGCheck.showNotNetWork(volleyError);
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with onPause below so that Umeng can time each visit to this screen.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

}
