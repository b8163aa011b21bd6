/*
 * Lists the people the user follows. initView binds an empty list to FocusAdapter with a footer
 * view and then requests the list through APIGoods.getFocus, tagged with getHttpTag. The callback
 * turns each element of the response's "data" array into an AllDaRen and appends it to the list
 * the adapter reads. When nothing was added, it shows an empty message with an icon in the footer.
 * Request errors are ignored.
 */
package com.talrozo.club.phone.ui.usercenter;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.android.volley.VolleyError;
import com.talrozo.club.phone.R;
import com.talrozo.club.phone.api.APIGoods;
import com.talrozo.club.phone.model.AllDaRen;
import com.talrozo.club.phone.ui.common.BaseActivity;
import com.talrozo.club.phone.ui.common.widget.TGTextView;
import com.talrozo.club.phone.ui.usercenter.adapter.FocusAdapter;
import com.talrozo.club.phone.utils.TGJson;
import com.talrozo.framework.core.network.ResponseCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MyFocusActivity extends BaseActivity {

    private TGTextView tbTitle;
    private ListView lvList;
    /**
     * The adapter holds this same list, so appending to it and notifying the adapter is how rows
     * appear.
     */
    private List<AllDaRen> allDaRens;
    private FocusAdapter adapter;

    private View vFoot;
    private TGTextView tvNo;
    private TGTextView tvLoadMore;
    private ImageView ivNewBack;

    @Override
    protected String getHttpTag() {
        return MyFocusActivity.class.getName();
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_my_focus;
    }

    @Override
    protected void initView() {
        allDaRens = new ArrayList<>();
        tbTitle = (TGTextView) findViewById(R.id.tbTitle);
        tbTitle.setText("我的关注");
        lvList = (ListView) findViewById(R.id.lvList);
        ivNewBack = (ImageView) findViewById(R.id.ivNewBack);

        vFoot = View.inflate(this, R.layout.layout_gridview_foot, null);
        tvNo = (TGTextView) vFoot.findViewById(R.id.tvNoGoods);
        tvLoadMore = (TGTextView) vFoot.findViewById(R.id.tvLoadMore);
        // The whole list comes from one request, so the footer's load-more text stays hidden.
        tvLoadMore.setVisibility(View.GONE);
        // The footer is added before setAdapter, which older Android versions require.
        lvList.addFooterView(vFoot);
        ivNewBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        adapter = new FocusAdapter(allDaRens, MyFocusActivity.this);
        lvList.setAdapter(adapter);
        // The callback field is initialized when the activity is constructed, before initView
        // runs, so it is non-null here. The request starts only after the adapter is attached, so
        // results have somewhere to show.
        APIGoods.getFocus(getHttpTag(), callback);
    }

    ResponseCallback callback = new ResponseCallback() {
        @Override
        public void onSuccess(int errorCode, String errorMsg, JSONObject response) {

            // A nonzero errorCode leaves both the list and the footer unchanged.
            if (errorCode == 0) {
                TGJson.parseJSONArray(response.optJSONArray("data"), new TGJson.JSONArrayParser<AllDaRen>() {
                    @Override
                    public void parse(ArrayList<AllDaRen> list, Object obj) {
                        // The adapter is notified after every element, so a response with three
                        // entries triggers three refreshes.
                        allDaRens.add(new AllDaRen((JSONObject) obj));
                        adapter.notifyDataSetChanged();
                    }
                });
                if (allDaRens == null || allDaRens.size() == 0){
                    tvNo.setVisibility(View.VISIBLE);
                    Drawable drawable = getResources().getDrawable(R.mipmap.ic_no_focus);
                    // setCompoundDrawables draws only with bounds already set, so the intrinsic
                    // minimum size is applied first. The icon then sits above the text.
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    tvNo.setCompoundDrawables(null, drawable, null ,null);
                    tvNo.setText("您还没有关注的人");
                }else {
                    tvNo.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public void onError(VolleyError error) {
        }
    };

}
