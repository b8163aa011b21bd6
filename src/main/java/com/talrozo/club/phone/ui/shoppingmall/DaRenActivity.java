/*
 * Shows a paged list of DaRen entries under two filter menus, a "sort" menu on the left and a
 * "classes" menu on the right. The first load, pull refresh, event 37394, a menu pick and
 * load-more each call APIUser.star_list with the same callBack. Each one first sets the shared
 * fields cid, sort, page, isRefresh and flagLeft, and the response reads them back. isRefresh
 * decides whether the page replaces the list or is appended to it. flagLeft decides whether the
 * response rebuilds both menus or keeps the current menus and labels. The header row shows the
 * total count and opens the all-da-ren screen.
 */
package com.talrozo.club.phone.ui.shoppingmall;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.android.volley.VolleyError;
import com.talrozo.club.phone.R;
import com.talrozo.club.phone.api.APIUser;
import com.talrozo.club.phone.event.EventObj;
import com.talrozo.club.phone.model.ArticStyle;
import com.talrozo.club.phone.model.ArticStyleRight;
import com.talrozo.club.phone.model.DaRen;
import com.talrozo.club.phone.ui.common.BaseActivity;
import com.talrozo.club.phone.ui.common.widget.NLPullRefreshView;
import com.talrozo.club.phone.ui.common.widget.ReMenDaiListView;
import com.talrozo.club.phone.ui.common.widget.TGTextView;
import com.talrozo.club.phone.ui.common.widget.loadmore.LoadMoreContainer;
import com.talrozo.club.phone.ui.common.widget.loadmore.LoadMoreHandler;
import com.talrozo.club.phone.ui.common.widget.loadmore.LoadMoreListViewContainer;
import com.talrozo.club.phone.ui.search.adapter.SortAdapter;
import com.talrozo.club.phone.ui.shoppingmall.adapter.ArticleAdapter;
import com.talrozo.club.phone.utils.TGGT;
import com.talrozo.framework.core.network.ResponseCallback;
import com.talrozo.framework.core.utils.TLog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 达人活动页面
 */
public class DaRenActivity extends BaseActivity implements LoadMoreHandler, NLPullRefreshView.RefreshListener {
    private ReMenDaiListView lvDaRen;
    private NLPullRefreshView ptrContainer;
    private TGTextView tvChildSort;
    private TGTextView tvSort1;
    private RelativeLayout rlLeft;
    private RelativeLayout rlRight;
    private ImageView ivBack;
    private RelativeLayout rlCount;
    private TGTextView tvDaRenCount;

    /**
     * listStyle and listStr are parallel: index i in listStr is the title of listStyle[i].
     * listStyleRight and listStrRight pair up the same way, so a popup position indexes both
     * lists.
     */
    private ArrayList<ArticStyle> listStyle;
    private ArrayList<ArticStyle> listStyleAll;
    /**
     * list_daRensAll holds every page shown so far and is the ArticleAdapter's data; list_daRens
     * holds only the page in the latest response.
     */
    private ArrayList<DaRen> list_daRensAll;
    private ArrayList<String> listStr;
    private ArrayList<ArticStyleRight> listStyleRight;
    private ArrayList<String> listStrRight;
    private ArrayList<DaRen> list_daRens;
    private ArticStyle articStyle;
    private ArticStyleRight articStyleRight;
    private SortAdapter sortAdapter;
    private DaRen daRen;
    private ArrayAdapter<String> adapter, adapterRight;
    private ArticleAdapter aAdapter;
    private LoadMoreListViewContainer loadMoreContainer;
    /**
     * Last page requested; onLoadMore raises it before sending, a refresh response sets it back to
     * 1, and a failed load-more lowers it again.
     */
    private int page = 1;
    private boolean loadMoreReset = false;
    private boolean sortReset = false;
    /**
     * Raw "count" string from the response, shown in the header; optString yields "" when the key
     * is missing.
     */
    private String count;
    private String star_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected String getHttpTag() {
        return DaRenActivity.class.getName();
    }


    @Override
    protected int getContentView() {
        return R.layout.activity_da_ren;
    }

    @Override
    protected void initView() {
        // Passed on to ArticleAdapter and to the all-da-ren screen; null when the intent has no
        // such extra.
        star_id = getIntent().getStringExtra("star_id");
        listStyle = new ArrayList<>();
        listStr = new ArrayList<>();
        list_daRensAll = new ArrayList<>();

        listStrRight = new ArrayList<>();
        listStyleAll = new ArrayList<>();
        listStyleRight = new ArrayList<>();
        list_daRens = new ArrayList<>();

        lvDaRen = (ReMenDaiListView) findViewById(R.id.lvDaRenWen);
        rlLeft = (RelativeLayout) findViewById(R.id.rlLeft);
        rlLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh SortAdapter over the current titles is made on each tap; showPopupWindow
                // reads the sortAdapter field, so it has to be assigned first.
                sortAdapter = new SortAdapter(listStr, DaRenActivity.this);
                showPopupWindow(rlLeft, false);
            }
        });

        rlRight = (RelativeLayout) findViewById(R.id.rlRight);
        rlRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sortAdapter = new SortAdapter(listStrRight, DaRenActivity.this);
                showPopupWindow(rlRight, true);
            }
        });

        tvChildSort = (TGTextView) findViewById(R.id.tvChildSort);
        tvSort1 = (TGTextView) findViewById(R.id.tvSort1);
        ptrContainer = (NLPullRefreshView) findViewById(R.id.ptrView);

        ivBack = (ImageView) findViewById(R.id.ivBack);
        ivBack.setVisibility(View.VISIBLE);

        ptrContainer.setRefreshListener(this);
        // The count row sits in a list header, so it scrolls with the entries; the header is added
        // here, before callBack sets any adapter.
        View headerView = getLayoutInflater().inflate(R.layout.headview_daren, null);
        rlCount = (RelativeLayout) headerView.findViewById(R.id.rlCount);
        tvDaRenCount = (TGTextView) headerView.findViewById(R.id.tvDaRenCount);

        lvDaRen.addHeaderView(headerView);

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        loadMoreContainer = (LoadMoreListViewContainer) findViewById(R.id.loadMoreContainer);
        loadMoreContainer.useDefaultFooter();
        loadMoreContainer.setAutoLoadMore(false);
        // This activity is the load-more handler, so each request for a further page goes through
        // onLoadMore.
        loadMoreContainer.setLoadMoreHandler(this);

        rlCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TGGT.gotoAllDaRen(DaRenActivity.this,star_id);
            }
        });

        // cid and sort still hold "" from their initializers, and isRefresh is false, so this
        // page-1 response goes to the append branch with an empty list_daRensAll.
        APIUser.star_list(cid, "1", sort, null, callBack);
        TLog.e("callBack" + "initView");

    }

    ResponseCallback callBack = new ResponseCallback() {
        @Override
        public void onSuccess(int code, String message, JSONObject jsonObject) {
            TLog.e("DaRenActivity" + jsonObject);
            // Runs for every response, code 0 or not, so the loading view and the pull-refresh
            // header always close.
            dismissLoading();
            ptrContainer.finishRefresh();
            if (code == 0) {
                JSONObject jb = jsonObject.optJSONObject("data");

                // For example, a count of "12" shows "已经有12位达人入驻".
                count = jb.optString("count");
                tvDaRenCount.setText("已经有" + count + "位达人入驻");

                if (!flagLeft) {

                    try {
                        JSONArray array = jb.getJSONArray("sort");
                        // Both lists are cleared before refilling, so repeated responses never
                        // duplicate menu entries.
                        listStyle.clear();
                        listStr.clear();

                        for (int i = 0; i < array.length(); i++) {
                            articStyle = new ArticStyle(array.getJSONObject(i));
                            listStyle.add(articStyle);
                        }

                        for (int j = 0; j < listStyle.size(); j++) {
                            String title = listStyle.get(j).title;
                            listStr.add(title);
                        }
                        // Shows the first sort entry as the default label, when there is one.
                        if (!listStyle.isEmpty()) {
                            tvChildSort.setText(listStyle.get(0).title);
                        }

                    } catch (JSONException e) {
                        ptrContainer.finishRefresh();
                    }


                    try {
                        // A missing or malformed "sort" array is caught above and does not stop
                        // this "classes" parse.
                        JSONArray arrayRight = jb.getJSONArray("classes");
                        TLog.e("arrayRight" + arrayRight);
                        listStyleRight.clear();
                        listStrRight.clear();

                        for (int i = 0; i < arrayRight.length(); i++) {
                            articStyleRight = new ArticStyleRight(arrayRight.getJSONObject(i));
                            listStyleRight.add(articStyleRight);
                        }

                        for (int m = 0; m < listStyleRight.size(); m++) {
                            String title = listStyleRight.get(m).title;
                            listStrRight.add(title);
                        }

                    } catch (JSONException e) {

                    }

                    // An empty or missing "classes" array leaves the label as it was.
                    if (!listStyleRight.isEmpty()) {
                        tvSort1.setText(listStyleRight.get(0).title);
                    }

                }

                // Cleared on each response, so it only ever holds the newest page.
                list_daRens.clear();

                try {

                    JSONArray arrayList = jb.getJSONArray("list");
                    TLog.e("arrayList" + arrayList);

                    for (int i = 0; i < arrayList.length(); i++) {
                        daRen = new DaRen(arrayList.getJSONObject(i));
                        list_daRens.add(daRen);
                    }


                    // A refresh or filter response replaces everything and sets page back to 1.
                    if (isRefresh) {
                        page = 1;
                        list_daRensAll.clear();
                        list_daRensAll.addAll(list_daRens);
                        loadMoreContainer.loadMoreFinish(false, true);
                    } else {
                        // An empty load-more page leaves the list unchanged and page stays raised:
                        // after two pages of 10, an empty page 3 keeps 20 entries, and the next
                        // load-more asks for page 4.
                        if (list_daRens.size() < 1) {
                            loadMoreContainer.loadMoreFinish(true, false);
                        } else {
                            list_daRensAll.addAll(list_daRens);
                            loadMoreContainer.loadMoreFinish(false, true);
                        }
                    }

                    TLog.e("arrayList" + list_daRens.size() + "--" + list_daRensAll.size());

                    // A new list (first load, refresh or filter) gets a new adapter and starts at
                    // the top; a further page is only notified, so the list keeps its place.
                    if (isRefresh || aAdapter == null) {
                        aAdapter = new ArticleAdapter(DaRenActivity.this, list_daRensAll, star_id, 1, "1");
                        lvDaRen.setAdapter(aAdapter);
                    } else {
                        aAdapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {

                }

            }

        }

        @Override
        public void onError(VolleyError volleyError) {
            // Errors from every kind of request close the loading view and the refresh header.
            dismissLoading();
            ptrContainer.finishRefresh();
            // A failed load-more gives its page back and lets the footer offer it again.
            if (!isRefresh && page > 1) {
                page--;
                loadMoreContainer.loadMoreError(-1, "");
            }
        }
    };

    @Override
    public void onLoadMore(LoadMoreContainer loadMoreContainer) {
        // The page count goes up before the request; onError takes it back when the page fails.
        page++;
        TLog.e("page" + page);
        // Load-more sends the chosen filter, so later pages follow the same sort or class as page 1.
        APIUser.star_list(cid, page + "", sort, null, callBack);
        TLog.e("callBack" + "加载更多");
        // isRefresh false makes the response append this page instead of replacing the list.
        loadMoreReset = false;
        sortReset = false;
        isRefresh = false;
    }

    /**
     * Created when the activity is constructed, so its messages run on the main thread;
     * handleMessage ignores the message's what value.
     */
    Handler handlers = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // flagLeft set to false makes the refresh response rebuild both filter menus and put
            // their labels back on the first entries, so the chosen filters are cleared too.
            isRefresh = true;
            flagLeft = false;
            cid = "";
            sort = "";
            APIUser.star_list(cid, "1", sort, null, callBack);
            TLog.e("callBack" + "刷新");
        }

    };

    @Override
    public void onRefresh(NLPullRefreshView view) {
        // The reload starts two seconds after the pull, and the pull header stays visible until
        // that response or error arrives.
        handlers.sendEmptyMessageDelayed(1, 2000);

    }

    @Override
    public void onEventMainThread(EventObj event) {
        // Only tag 37394 is handled; every other event is ignored.
        switch (event.tag) {
            case 37394:
                isRefresh = true;
                // Reloads page 1 with no filters, clears them for later pages and puts the menu
                // labels back on the first entries.
                cid = "";
                sort = "";
                flagLeft = false;
                // Passing the literals sends the same values as the just-cleared cid and sort
                // fields.
                APIUser.star_list("", "1", "", null, callBack);
                TLog.e("callBack" + "event事件");
                break;

            default:
                break;
        }
    }

    /**
     * Current filters, read by load-more requests. After a menu pick at most one of them is
     * non-empty, and refreshes and event 37394 clear both.
     */
    private String cid = "";
    private String sort = "";
    /**
     * Set by whichever call starts a request and read later by callBack and onError, so
     * overlapping requests share a single value.
     */
    private boolean isRefresh = false;
    /**
     * true after a menu pick, which keeps the menus and the chosen label. A refresh or event 37394
     * sets it back to false, so both menus are rebuilt.
     */
    private boolean flagLeft = false;
    private boolean flagRight = false;

    /**
     * Opens a drop-down under view over whatever sortAdapter currently holds; isRight decides
     * which filter a tapped row sets.
     */
    private void showPopupWindow(View view, final boolean isRight) {
        View contentView = LayoutInflater.from(this).inflate(R.layout.layout_pop, null);

        final ListView lv = (ListView) contentView.findViewById(R.id.lvPop);
        View v = contentView.findViewById(R.id.vBg);

        lv.setAdapter(sortAdapter);

        // Created focusable, so the popup takes key and touch focus while it is open.
        final PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setTouchable(true);

        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
                // 这里如果返回true的话，touch事件将被拦截
                // 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
            }
        });

        // The background drawable lets outside touches and the back key dismiss the popup on older
        // platform versions.
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_pop));
        popupWindow.showAsDropDown(view);

        // A tap on the vBg area below the list closes the popup without changing any filter.
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                showLoading();

                // isRight selects the "classes" filter (cid); otherwise the "sort" filter. Each
                // choice resets the other filter to "", for this request and for later pages and
                // refreshes.
                if (isRight) {
                    // For example, tapping row 2 shows listStrRight[2] on the label and sends
                    // listStyleRight[2].cid as the filter, with page 1 and an empty sort.
                    tvSort1.setText(listStrRight.get(position));
                    cid = listStyleRight.get(position).cid;
                    sort = "";
                    APIUser.star_list(listStyleRight.get(position).cid, "1", "", null, callBack);

                    // Both flags are set before the response arrives: flagLeft keeps the menus and
                    // the new label, and isRefresh makes the result replace the list.
                    flagLeft = true;
                    isRefresh = true;
                } else {
                    flagLeft = true;
                    isRefresh = true;

                    // The left menu sends its sort value with an empty cid, so any class chosen
                    // earlier is dropped.
                    tvChildSort.setText(listStr.get(position));
                    sort = listStyle.get(position).sort;
                    cid = "";
                    APIUser.star_list("", "1", listStyle.get(position).sort, null, callBack);
                }

                popupWindow.dismiss();
            }
        });
    }


}
