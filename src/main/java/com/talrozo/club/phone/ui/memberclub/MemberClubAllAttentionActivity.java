/*
 * Shows the full topic list handed over in the intent extra "list", using the shared attention
 * adapter in mode 1, with a back button that closes the screen. Umeng analytics is told of each
 * resume and pause so that it can time the page.
 */
package com.talrozo.club.phone.ui.memberclub;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.talrozo.club.phone.R;
import com.talrozo.club.phone.model.Topic;
import com.talrozo.club.phone.ui.common.BaseActivity;
import com.talrozo.club.phone.ui.memberclub.adapter.MemberClubAttentionAdpter;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class MemberClubAllAttentionActivity extends BaseActivity implements View.OnClickListener {

    private ImageView ivBack;
    private ListView lvMemberClubGridView;
    private MemberClubAttentionAdpter adpter;
    private ArrayList<Topic> cereals;

    @Override
    protected String getHttpTag() {
        return MemberClubAllAttentionActivity.class.getName();
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_member_club_all_attention;
    }

    @Override
    protected void initView() {
        // The extra must hold an ArrayList of Topic, since the cast fails on any other type. The
        // adapter is handed whatever the extra holds, null included.
        cereals= (ArrayList<Topic>) getIntent().getSerializableExtra("list");

        TextView tbTitle = (TextView) findViewById(R.id.tbTitle);
        tbTitle.setText(getString(R.string.member_club_all_attention));

        ivBack = (ImageView) findViewById(R.id.ivBack);
        ivBack.setOnClickListener(this);

        lvMemberClubGridView= (ListView) findViewById(R.id.lvMemberClubGridView);

        // Mode 1 is used here, while the attention screen uses mode 0 with the same adapter.
        adpter=new MemberClubAttentionAdpter(this,1);
        lvMemberClubGridView.setAdapter(adpter);
        adpter.loadData(cereals);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBack:
                finish();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

}
