/*
 * Lists recommended apps fetched from the server and opens the tapped one through
 * TGGT.gotoAppContext with its URL and name. One list, appContents, is shared by the adapter and
 * the response callback: initView creates it empty, gives it to the adapter, and only then sends
 * the request. The callback appends the parsed items and notifies the adapter, so the rows appear
 * only after a successful reply. Resume, pause and destroy also report the page to two analytics
 * SDKs.
 */
package com.talrozo.club.phone.ui.usercenter;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.android.volley.VolleyError;
import com.talrozo.club.phone.R;
import com.talrozo.club.phone.api.APIUser;
import com.talrozo.club.phone.model.AppContent;
import com.talrozo.club.phone.ui.common.BaseActivity;
import com.talrozo.club.phone.ui.common.widget.TGTextView;
import com.talrozo.club.phone.ui.usercenter.adapter.AppRecommendAdapter;
import com.talrozo.club.phone.utils.TGCheck;
import com.talrozo.club.phone.utils.TGGT;
import com.talrozo.club.phone.utils.TGJson;
import com.talrozo.framework.core.network.ResponseCallback;
import com.talrozo.framework.core.utils.TLog;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.json.JSONObject;

public class AppRecommendActivity extends BaseActivity implements View.OnClickListener
{
    @Override
    protected String getHttpTag()
    {
        return AppRecommendActivity.class.getName();
    }

    // 头部TextView
    private TGTextView tbTitle;

    // 头部返回Button
    private ImageView ivBack, ivNewBack;

    // 推荐App列表
    private ListView lvAppList;

    // 推荐App列表数据集合
    private ArrayList<AppContent> appContents;

    // 推荐App列表Adapter
    private AppRecommendAdapter adapter;

    @Override
    protected int getContentView()
    {
        return R.layout.activity_app_recommend;
    }

    @Override
    protected void initView()
    {
        // Must exist before the adapter is built, because the adapter and the callback work on
        // this same instance.
        appContents = new ArrayList<AppContent>();
        tbTitle = (TGTextView) findViewById(R.id.tbTitle);
        tbTitle.setText(this.getResources().getString(R.string.app_recommend));
        ivBack = (ImageView) findViewById(R.id.ivBack);
        lvAppList = (ListView) findViewById(R.id.lvAppList);
        ivNewBack = (ImageView) findViewById(R.id.ivNewBack);
        ivBack.setOnClickListener(this);
        ivNewBack.setOnClickListener(this);

        ivNewBack.setVisibility(View.VISIBLE);

        adapter = new AppRecommendAdapter(this, appContents);

        lvAppList.setAdapter(adapter);

        lvAppList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes appContents directly, which matches the rows only because
                // the adapter is backed by this same list.
                TGGT.gotoAppContext(AppRecommendActivity.this, appContents.get(position).appUrl, appContents.get(position).appName);
            }
        });

        // 获取推荐App
        APIUser.appRecommend(getHttpTag(), callback);
    }

    /**
     * 返回Button
     */
    @Override
    public void onClick(View v)
    {
        // Both the old and the new back image just close the page.
        switch (v.getId())
        {
            case R.id.ivBack:
                finish();
                break;
            case R.id.ivNewBack:
                finish();
                break;

            default:
                break;
        }
    }

    /**
     * Created as a field initializer, so it already exists when initView passes it to the request.
     */
    ResponseCallback callback = new ResponseCallback() {
        @Override
        public void onSuccess(int code, String message, JSONObject jsonObject) {
            // Any non-zero code is ignored, and the list and the screen stay as they were.
            if (code == 0) {
                TLog.d("---", jsonObject.toString());
                // Each element of the "data" array is cast to JSONObject and appended as an
                // AppContent. The parser's own list argument is not used, and items are added to
                // whatever appContents already holds.
                TGJson.parseJSONArray(jsonObject.optJSONArray("data"), new TGJson.JSONArrayParser<AppContent>() {
                    @Override
                    public void parse(ArrayList<AppContent> list, Object object) {
                        appContents.add(new AppContent((JSONObject) object));
                    }
                });
                // Guards get(0), so an empty or missing "data" array does not throw while logging.
                if (!appContents.isEmpty()) {
                    TLog.d("---", appContents.get(0).appName);
                }
                adapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onError(VolleyError volleyError) {
            // On a network failure the list is left untouched and only the error notice is shown.
            TGCheck.showNotNetWork(volleyError);
        }
    };

    @Override
    protected void onResume()
    {
        super.onResume();
        // Page start is sent on every resume, but page end only in onDestroy.
        TCAgent.onPageStart(this, "AppRecommendActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        TCAgent.onPageEnd(this, "AppRecommendActivity");
    }
}
