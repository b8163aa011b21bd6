/*
 * Shows a paged list of discounted goods under two tabs, fetched from APIGoods. On start, a judge
 * request reports which tabs are enabled; its reply shows or hides the tab buttons and sends the
 * first list request. Every list reply goes through the shared callback, which reads the fields
 * page and type at arrival time to fill the header, the countdown clock and goodsList.
 * Pull-to-refresh and tab changes restart at page 1 and cancel pending requests by tag. A tap on
 * the list footer asks for the next page.
 */
package com.talrozo.club.phone.ui.home.inter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.android.volley.VolleyError;
import com.talrozo.club.phone.R;
import com.talrozo.club.phone.api.APIGoods;
import com.talrozo.club.phone.model.Goods;
import com.talrozo.club.phone.ui.common.BaseActivity;
import com.talrozo.club.phone.ui.common.widget.CustomDigitalClock;
import com.talrozo.club.phone.ui.common.widget.TGTextView;
import com.talrozo.club.phone.ui.common.widget.loadmore.LoadMoreContainer;
import com.talrozo.club.phone.ui.common.widget.loadmore.LoadMoreHandler;
import com.talrozo.club.phone.ui.common.widget.refresh.PtrDefaultHandler;
import com.talrozo.club.phone.ui.common.widget.refresh.PtrFrameLayout;
import com.talrozo.club.phone.ui.common.widget.refresh.PtrHandler;
import com.talrozo.club.phone.ui.home.inter.adapter.GoodsBuyingAdapter;
import com.talrozo.club.phone.utils.TGGT;
import com.talrozo.club.phone.utils.TGJson;
import com.talrozo.framework.core.network.HttpClient;
import com.talrozo.framework.core.network.ResponseCallback;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class DiscountActivity extends BaseActivity implements View.OnClickListener,LoadMoreHandler,PtrHandler {

    private ListView lvList;
    private RadioGroup radioGroup;
    private ImageView ivTriangle1;
    private ImageView ivTriangle2;
    private TGTextView tvLoadMore;
    private CustomDigitalClock time;
    private RadioButton radioBtn1;
    private View vFoot;
    /**
     * Number of the last page requested, 1-based; load-more raises it, refresh resets it, a failed
     * load-more lowers it.
     */
    private int page = 1;
    /**
     * Tab selector sent with every list request: "1" or "2". The callback also reads it when a
     * reply comes, so it must match the request that reply belongs to.
     */
    private String type ="1";
    private PtrFrameLayout ptrView;
    private FrameLayout fl;
    private List<Goods> goodsList;
    private GoodsBuyingAdapter adapter;
    private RadioButton radioBtn2;
    private TGTextView tvTitle,tvTime;
    private ImageView ivBack;
    /**
     * Status strings from the judge reply. They stay "0" when that reply has a non-zero code,
     * which hides both tab buttons.
     */
    private String isFengQiang = "0";
    private String isXiaQi = "0";
    private ImageView ivTriangle3;

    @Override
    protected String getHttpTag() {
        // One tag for all requests of this screen, so onRefreshBegin can cancel them together by
        // class name.
        return DiscountActivity.class.getName();
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_discount;
    }

    @Override
    protected void initView() {
        radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
        ivTriangle1 = (ImageView) findViewById(R.id.ivTriangle1);
        ivTriangle2 = (ImageView) findViewById(R.id.ivTriangle2);
        radioBtn1 = (RadioButton) findViewById(R.id.radioBtn1);
        radioBtn2 = (RadioButton) findViewById(R.id.radioBtn2);
        ptrView = (PtrFrameLayout) findViewById(R.id.ptrView);
        tvTitle = (TGTextView) findViewById(R.id.tvTitle);
        tvTime = (TGTextView) findViewById(R.id.tvTime);
        ivBack = (ImageView) findViewById(R.id.ivBack);
        time = (CustomDigitalClock) findViewById(R.id.time);
        ivTriangle3 = (ImageView) findViewById(R.id.ivTriangle3);
        fl = (FrameLayout) findViewById(R.id.fl);
        // Footer inflated by hand and added to the list; its text doubles as the paging state read
        // by the tap handler and resetLoadMore.
        vFoot = View.inflate(this, R.layout.layout_gridview_foot, null);
        tvLoadMore = (TGTextView) vFoot.findViewById(R.id.tvLoadMore);
        ptrView.setLoadingMinTime(1000);
        ptrView.disableWhenHorizontalMove(true);
        ptrView.setPtrHandler(this);
        lvList = (ListView) findViewById(R.id.lvList);
        lvList.addFooterView(vFoot);
        fl.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        goodsList = new ArrayList<>();
        vFoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps do nothing while a page is loading or after an empty page has set the end
                // text, so only one load-more runs at a time.
                if(!tvLoadMore.getText().toString().equals("no more")&&!tvLoadMore.getText().toString().equals("加载中..."))
                {
                    tvLoadMore.setText("加载中...");
                    // The page is raised before the request. A failed load-more lowers it again
                    // and restores the tap-to-load prompt.
                    page++;
                    APIGoods.getBuyGoodsList(page, type,  getHttpTag(),callback);
                }
            }
        });
        // The adapter is built with the type current at this point, "1"; later tab switches go
        // through setFlag1 or setFlag2 in the callback instead.
        adapter = new GoodsBuyingAdapter(DiscountActivity.this, goodsList, type);
        lvList.setAdapter(adapter);

        // The list is not requested here; the judge reply decides which tab types are enabled and
        // sends the first list request.
        APIGoods.getJudgeSave(getHttpTag(),responseCallback);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.radioBtn1:
                            goodsList.clear();
                           type = "1";
                            // autoRefresh triggers onRefreshBegin only when no refresh runs, so
                            // page 1 of this tab is fetched again here; onRefreshBegin drops the
                            // replies still pending, so the list fills once.
                            ptrView.autoRefresh();
                            onRefreshBegin(ptrView);
                            ivTriangle1.setVisibility(View.VISIBLE);
                            ivTriangle2.setVisibility(View.INVISIBLE);
                        break;
                    // Same steps as tab 1, except that the list is cleared after autoRefresh;
                    // onRefreshBegin clears it again in either order.
                    case R.id.radioBtn2:
                            type = "2";
                            ptrView.autoRefresh();
                            goodsList.clear();
                            onRefreshBegin(ptrView);
                            ivTriangle1.setVisibility(View.INVISIBLE);
                            ivTriangle2.setVisibility(View.VISIBLE);
                        break;
                }
            }
        });
    }

    @Override
    public void onLoadMore(LoadMoreContainer loadMoreContainer) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ivBack:
                finish();
                break;
            case R.id.fl:
                // The frame layout fl opens the shop mall dialog through TGGT.
                TGGT.gotoShopMallDialog(DiscountActivity.this);
                break;
        }
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // Passes lvList rather than the content view it was given, so the list itself decides
        // whether a pull may start.
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, lvList, header);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
            // Clearing and notifying first removes the old rows at once, before the new page
            // arrives.
            goodsList.clear();
            adapter.notifyDataSetChanged();
            page = 1;
        // The callback reads the type current when a reply arrives: the list requests still
        // pending (of the other tab, or sent twice) are cancelled so their goods are not added.
        HttpClient.getInstance().cancel(getHttpTag());
        APIGoods.getBuyGoodsList(page, type,  getHttpTag(),callback);
    }

    /**
     * Reverts a failed load-more only; the loading text is set only by the footer tap, so a failed
     * refresh leaves page alone. For example, if the tap raised page from 2 to 3 and that request
     * fails, page returns to 2 and the next tap asks for page 3 again.
     */
    private void resetLoadMore() {
        if (tvLoadMore.getText().toString().equals("加载中...")) {
            page--;
            tvLoadMore.setText("点击加载更多");
        }
    }

    ResponseCallback callback = new ResponseCallback() {
        @Override
        public void onError(VolleyError volleyError) {
            ptrView.refreshComplete();
            resetLoadMore();
        }

        @Override
        public void onSuccess(int code, String msg, JSONObject response) {
           // refreshComplete runs for every reply, including a non-zero code, so the pull header
           // never stays stuck. On error, onError completes it as well.
           ptrView.refreshComplete();
            if(code==0) {
                // For type "1" or "2" the title is overwritten just below, so act_name stays on
                // screen only for another type value.
                tvTitle.setText(response.optJSONObject("data").optString("act_name"));
               if(type.equals("1")){
                   tvTime.setText("距离结束");
                   tvTitle.setText("限时限购疯抢中");
                   time.setVisibility(View.VISIBLE);
                   // end_time is parsed in the device's default time zone into epoch milliseconds
                   // for the clock. An empty value or a parse failure leaves the clock as it was.
                   SimpleDateFormat sdf = null;
                   if (response.optJSONObject("data").optString("end_time") != null && !response.optJSONObject("data").optString("end_time").equals("")) {
                       sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                       try {
                           long lendTime = sdf.parse(response.optJSONObject("data").optString("end_time")).getTime();
                           time.setIsDay(false);
                           time.setEndTime(lendTime);

                       } catch (ParseException e) {
                           e.printStackTrace();
                       }
                   }
               }else if(type.equals("2")){
                   // Tab 2 uses the same end_time field, but as the moment the next sale starts.
                   tvTime.setText("距离开始");
                   tvTitle.setText("下期预告");
                   time.setVisibility(View.VISIBLE);
                   SimpleDateFormat sdf = null;
                   if (response.optJSONObject("data").optString("end_time") != null && !response.optJSONObject("data").optString("end_time").equals("")) {
                       sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                       try {
                           long lendTime = sdf.parse(response.optJSONObject("data").optString("end_time")).getTime();
                           time.setIsDay(false);
                           time.setEndTime(lendTime);

                       } catch (ParseException e) {
                           e.printStackTrace();
                       }
                   }
               }
               // Only an empty page ends paging. For example, a page of 3 items still shows the
               // tap prompt; the next tap asks for the following page, gets 0 items and sets the
               // end text, which then blocks further taps.
               if(response.optJSONObject("data").optJSONArray("list").length()==0){
                   tvLoadMore.setText("no more");
               }else{
                   tvLoadMore.setText("点击加载更多");
               }
               if(response.optJSONObject("data").optJSONArray("list").length()!=0) {
                   // Each list element becomes one Goods appended to goodsList, so load-more pages
                   // add to the rows already shown. The flag and notify run once per element
                   // rather than once per page.
                   TGJson.parseJSONArray(response.optJSONObject("data").optJSONArray("list"), new TGJson.JSONArrayParser<Goods>() {
                       @Override
                       public void parse(ArrayList<Goods> datas, Object data) {
                           // The element is cast straight to JSONObject, so each entry of list
                           // must be an object.
                           goodsList.add(new Goods((JSONObject) data));
                           if(type.equals("1")) {
                               adapter.setFlag1();
                           }
                           else{
                               adapter.setFlag2();
                           }
                           adapter.notifyDataSetChanged();
                       }
                   });
                   }
            } else {
                // A non-zero code is handled like a network error for paging: a pending load-more
                // is undone.
                resetLoadMore();
            }
        }
    };
    ResponseCallback responseCallback = new ResponseCallback() {

        @Override
        public void onError(VolleyError volleyError) {
        }

        @Override
        public void onSuccess(int code, String msg, JSONObject response) {
            if(code==0){
                // A status of "1" enables the tab; any other value, including a missing key, hides
                // it. A missing type1 or type2 object throws here.
                isFengQiang = response.optJSONObject("data").optJSONObject("type1").optString("status");
                isXiaQi = response.optJSONObject("data").optJSONObject("type2").optString("status");
            }
            // Both blocks can run. When both tabs are enabled, type ends as "2" and two requests
            // go out. The final setChecked(true) on radioBtn1 then fires the tab listener,
            // switching type back to "1"; each tab change cancels the requests sent before it.
            if(isFengQiang.equals("1")){
                type = "1";
                APIGoods.getBuyGoodsList(page, type,  getHttpTag(),callback);
                radioBtn1.setVisibility(View.VISIBLE);
                radioBtn1.setChecked(true);
            }else{
                radioBtn1.setVisibility(View.GONE);
                radioBtn1.setChecked(false);
            }
            if(isXiaQi.equals("1")){
                type = "2";
                APIGoods.getBuyGoodsList(page, type,  getHttpTag(),callback);
                radioBtn2.setVisibility(View.VISIBLE);
                radioBtn2.setChecked(true);
            }else{
                radioBtn2.setVisibility(View.GONE);
                radioBtn2.setChecked(false);
            }
            if(isFengQiang.equals("1")&&isXiaQi.equals("1")){
                ivTriangle3.setVisibility(View.GONE);
                radioBtn1.setChecked(true);
            }else{
                // Only one tab, or none, is enabled: triangle 3 is shown and both tab triangles
                // are hidden.
                ivTriangle3.setVisibility(View.VISIBLE);
                ivTriangle1.setVisibility(View.INVISIBLE);
                ivTriangle2.setVisibility(View.INVISIBLE);
            }
        }
    };
}
