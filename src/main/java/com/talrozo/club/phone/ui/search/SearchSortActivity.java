/*
 * Shows a paged product list that comes either from a category browse or from a keyword search,
 * chosen by whether the key_word extra is empty, and lets the user re-sort it or narrow it to a
 * subcategory through a drop-down popup. Every request, whether from the first load, a footer tap,
 * pull-to-refresh or a popup choice, reports to the same response callback. That callback appends
 * parsed goods to the shared goodses list the adapter shows and rebuilds the subcategory names.
 * Page number, sort code, cid and parentId are shared fields each request reads, so callers set
 * them before sending. The footer's text doubles as the paging state: one label marks a request in
 * flight and "no more" marks the last page.
 */
package com.talrozo.club.phone.ui.search;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.android.volley.VolleyError;
import com.talrozo.club.phone.R;
import com.talrozo.club.phone.TGConfig;
import com.talrozo.club.phone.api.APIGoods;
import com.talrozo.club.phone.event.EventObj;
import com.talrozo.club.phone.manager.SharedPreferencesManager;
import com.talrozo.club.phone.manager.UserManager;
import com.talrozo.club.phone.model.Category;
import com.talrozo.club.phone.model.Goods;
import com.talrozo.club.phone.ui.common.BaseActivity;
import com.talrozo.club.phone.ui.common.widget.TGTextView;
import com.talrozo.club.phone.ui.common.widget.loadmore.LoadMoreContainer;
import com.talrozo.club.phone.ui.common.widget.loadmore.LoadMoreHandler;
import com.talrozo.club.phone.ui.common.widget.refresh.PtrDefaultHandler;
import com.talrozo.club.phone.ui.common.widget.refresh.PtrFrameLayout;
import com.talrozo.club.phone.ui.common.widget.refresh.PtrHandler;
import com.talrozo.club.phone.ui.search.adapter.GoodsSortAdapter;
import com.talrozo.club.phone.ui.search.adapter.SortAdapter;
import com.talrozo.club.phone.utils.TGCheck;
import com.talrozo.club.phone.utils.TGGT;
import com.talrozo.club.phone.utils.TGJson;
import com.talrozo.club.phone.utils.TGSP;
import com.talrozo.club.phone.utils.TGToast;
import com.talrozo.framework.core.imageload.ImageLoader;
import com.talrozo.framework.core.imageload.NetImageView;
import com.talrozo.framework.core.network.ResponseCallback;
import com.talrozo.framework.core.utils.TLog;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Handles its own view clicks and pull-to-refresh; the goods, category and label lists below are
 * shared by every request path and by the popup.
 */
public class SearchSortActivity extends BaseActivity implements View.OnClickListener, LoadMoreHandler, PtrHandler {

    private LinearLayout llHeader, llBackground;
    private ImageView ivBack, ivGoBag;
    private PtrFrameLayout ptrView;
    /**
     * The fields ending in 1 point at labels in the floating header llHeader, the same-named ones
     * without it at labels in the list's second header view; both are set together when a choice
     * is made.
     */
    private TGTextView tvShoppingBagCount, tvDefault1, tvGoToShoppingBag, tvUpPrice, tvChildSort1, tvDefault, tvSave, tvLoadMore, tvNoGoods, tvDownPrice, tvChildSort, tvSort, etSearchInput;
    private TGTextView tbTitle;
    private View vBackground, vBackground1, vBackground2, vPop, vSearchBar, vFoot, vShow;
    private ListView gvAllSort, lv1, lvGoodsSort, lv2;
    private RelativeLayout rlClassification, rlSort1, rlSort, rlAll, rlClass;
    private PtrFrameLayout ptrContainer;
    private GoodsSortAdapter adapter;
    private SortAdapter sortAdapter;
    private ArrayList<Goods> goodses;//对象集合
    /**
     * Kept parallel to keySort, whose entry i is the name of category i, so one popup position
     * indexes both lists.
     */
    private ArrayList<Category> categorys;
    private String key_word, parent_id, cid, name;
    private Intent intent;
    private ArrayList<String> keySort;//分类名称集合
    private ArrayList<String> keys;
    /**
     * Sort code sent to the server; derived from the chosen popup position, which does not map one
     * to one, see the popup item click.
     */
    private int sort = 0;
    /**
     * Next page to ask for, starting at 1; raised before a footer request and lowered again by
     * resetLoadMore if that request fails.
     */
    private int page = 1, pageserch = 1;
    private int sBC;
    /**
     * Label of the current choice, handed to SortAdapter so it can mark that row.
     */
    String key = "默认";
    String key2 = "全部";
    private boolean f = true;
    /**
     * Stays null until a subcategory is picked; only search requests send it, category requests
     * send parent_id from the intent instead.
     */
    private String parentId = null;
    /**
     * Set to 1 when the popup shows sort orders and 2 when it shows subcategories; the popup item
     * click reads it to know which list a position refers to.
     */
    private int flag;
    private NetImageView ivTopParent;
    private FrameLayout fl;

    @Override
    protected String getHttpTag() {
        return com.talrozo.club.phone.ui.search.SearchSortActivity.class.getName();
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_sort_list;
    }

    @Override
    protected void initView() {
        /**
         * 创建差异性商品集合对象
         */
        goodses = new ArrayList<>();
        intent = getIntent();
        keys = new ArrayList<>();
        keySort = new ArrayList<>();
        /**
         * listview排序标头显示
         */
        keys.add("默认");
        keys.add("销量最高");
        keys.add("价格最低");
        keys.add("价格最高");
        keys.add("最新上架");
        showLoading();
//        检索不同的数据集合钥匙
        key_word = intent.getStringExtra("key_word");
        // 检索不同的数据集合父标识
        parent_id = intent.getStringExtra("parent_id");
        // 检索不同的数据集合子类标识
        cid = intent.getStringExtra("cid");
        name = intent.getStringExtra("name");
//        标头栏的初始化
        llHeader = (LinearLayout) findViewById(R.id.llHeader);
        ivBack = (ImageView) findViewById(R.id.ivBack);
        ivGoBag = (ImageView) findViewById(R.id.ivGoBag);
        ptrView = (PtrFrameLayout) findViewById(R.id.ptrView);
        rlAll = (RelativeLayout) findViewById(R.id.rlAll);
        fl = (FrameLayout) findViewById(R.id.fl);
        fl.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        vShow = findViewById(R.id.v);
//        分类栏点击
        rlClass = (RelativeLayout) findViewById(R.id.rlClass);
        rlClass.setOnClickListener(this);
        rlSort1 = (RelativeLayout) findViewById(R.id.rlSort1);
        rlSort1.setOnClickListener(this);
        tvChildSort1 = (TGTextView) findViewById(R.id.tvChildSort);
        tvDefault1 = (TGTextView) findViewById(R.id.tvDefault);
        tvShoppingBagCount = (TGTextView) findViewById(R.id.tvShoppingBagCount);
        gvAllSort = (ListView) findViewById(R.id.gvAllSort);
        lv1 = (ListView) findViewById(R.id.lv1);
        vBackground1 = findViewById(R.id.vBackground1);
//        进行初始化相关布局
        View header = View.inflate(this, R.layout.gridview_header, null);
        View header2 = View.inflate(this, R.layout.gridview_header2, null);
        vFoot = View.inflate(this, R.layout.layout_gridview_foot, null);
        tvLoadMore = (TGTextView) vFoot.findViewById(R.id.tvLoadMore);
        tvNoGoods = (TGTextView) vFoot.findViewById(R.id.tvNoGoods);
        // The footer stays hidden until the first response decides whether to show the empty
        // notice or the load-more text.
        vFoot.setVisibility(View.GONE);
        // Category mode keeps both headers, so goods start at list position 2; search mode later
        // removes the first, moving them to position 1.
        gvAllSort.addHeaderView(header);
        gvAllSort.addHeaderView(header2);
        gvAllSort.addFooterView(vFoot);
        /**
         * 初始化listview布局
         *
         */
        ivTopParent = (NetImageView) header.findViewById(R.id.ivTopParent);
        /**
         * 顶部图片高度为屏幕高度的四分之一
         */
        ivTopParent.getLayoutParams().height = TGConfig.SCREEN_HEIGHT / 4;
        // This list and the popup's list are both given the same sortAdapter when a popup is
        // opened.
        lv2 = (ListView) header2.findViewById(R.id.lv2);
        vBackground2 = header2.findViewById(R.id.vBackground2);
        vPop = header2.findViewById(R.id.vPop);
        rlSort = (RelativeLayout) header2.findViewById(R.id.rlSort);
        tvChildSort = (TGTextView) header2.findViewById(R.id.tvChildSort);
        tvDefault = (TGTextView) header2.findViewById(R.id.tvDefault);
        rlSort.setOnClickListener(this);
        ivGoBag.setOnClickListener(this);
        rlClassification = (RelativeLayout) header2.findViewById(R.id.rlClassification);
        rlClassification.setOnClickListener(this);
//        创建集合对象
        /**
         * 获取一二级部门对象集合
         */
        categorys = new ArrayList<>();
        /**
         * 集合中对象的数据内容
         */
        goodses = new ArrayList<>();
        TLog.d("sort--->", key_word + parent_id + cid + name);
        etSearchInput = (TGTextView) findViewById(R.id.etSearchInput);
        // The pull-to-refresh indicator stays visible at least 1000 ms even if the response
        // arrives sooner.
        ptrView.setLoadingMinTime(1000);
        ptrView.disableWhenHorizontalMove(true);
        ptrView.setPtrHandler(this);
        // The bag badge is filled from stored data before any network request.
        setShoppingBagCount();
//        显示数据
        adapter = new GoodsSortAdapter(goodses, SearchSortActivity.this, getHttpTag());
        gvAllSort.setAdapter(adapter);
        gvAllSort.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // The floating sort bar appears once the first visible row is past position 0,
                // that is once the list header carrying its own sort bar has scrolled off, and
                // hides again at the top.
                if (key_word == null || key_word.equals("")) {
                    if (firstVisibleItem >= 1) {
                        llHeader.setVisibility(View.VISIBLE);
                    } else {
                        llHeader.setVisibility(View.GONE);
                    }

                } else {
                    if (firstVisibleItem > 0) {
                        llHeader.setVisibility(View.VISIBLE);
                    } else {
                        llHeader.setVisibility(View.GONE);
                    }
                }
            }
        });

        /**
         * 隐藏软键盘并加载数据
         */
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(etSearchInput.getWindowToken(), 0);// 隐藏
        // First load asks for page 1 with 20 goods per page and the default sort code 0.
        if (key_word == null || key_word.equals("")) {
            APIGoods.getShoppingList(cid, parent_id, page, 20, sort, getHttpTag(), SearchListCallBack);
        } else {
            // Search mode has no banner, so its header is removed before the results arrive.
            gvAllSort.removeHeaderView(header);
            APIGoods.getSearchList(key_word, cid, parentId, page, 20, sort, getHttpTag(), SearchListCallBack);
        }
//        对象对应的数据内容与详情页的联动
        gvAllSort.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 点击的是头部或底部时不跳转
                int index = position - gvAllSort.getHeaderViewsCount();
                if (index < 0 || index >= goodses.size()) {
                    return;
                }
                // With two headers, tapping position 2 opens goodses[0]; in search mode one header
                // remains, so position 1 opens goodses[0].
                if (key_word == null || key_word.equals("")) {
                    TGGT.gotoGoodsDetail(SearchSortActivity.this, goodses.get(position - 2).goodsId, goodses.get(position - 2).depot_type, goodses.get(position - 2), null);
                } else {
                    TGGT.gotoGoodsDetail(SearchSortActivity.this, goodses.get(position - 1).goodsId, goodses.get(position - 1).depot_type, goodses.get(position - 1), null);
                }
            }
        });

        vFoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored while a page is loading or once the last page was reached;
                // otherwise the loading text is set first so a second tap is blocked, and page
                // goes from, say, 1 to 2.
                if (!tvLoadMore.getText().toString().equals("no more") && !tvLoadMore.getText().toString().equals("加载中...")) {
                    tvLoadMore.setText("加载中...");
                    page = page + 1;
                    if (key_word == null || key_word.equals("")) {
                        APIGoods.getShoppingList(cid, parent_id, page, 20, sort, getHttpTag(), SearchListCallBack);
                    } else {
                        APIGoods.getSearchList(key_word, cid, parentId, page, 20, sort, getHttpTag(), SearchListCallBack);
                    }
                }
            }
        });
    }

    public void getServerData() {
        showLoading();
        if ("".equals(key_word) || key_word == null) {
            tbTitle.setText(name);
            APIGoods.getShoppingList(cid, parent_id, 0, 20, sort, getHttpTag(), SearchListCallBack);
        } else {
            tbTitle.setText(key_word);
            APIGoods.getSearchList(key_word, cid, parentId, 0, 20, sort, getHttpTag(), SearchListCallBack);
        }
    }

    /**
     * Shared by every request; it appends rather than replaces, so callers clear goodses before
     * asking for page 1.
     */
    ResponseCallback SearchListCallBack = new ResponseCallback() {
        @Override
        public void onSuccess(int code, String message, JSONObject jsonObject) {
            // The pull indicator and loading overlay are ended on every success response,
            // including a non-zero code.
            ptrView.refreshComplete();
            TLog.d("SearchListCallBack", jsonObject.toString());
            dismissLoading();
            // A non-zero code is treated like a failed request, rolling back a pending footer
            // page.
            if (code == 0) {
                if (key_word == null || key_word.equals("")) {
                    // The banner image only exists in category mode.
                    ImageLoader.getInstance().loadImage(jsonObject.optString("img"), ivTopParent, R.mipmap.ic_default_exercise);
                }
                if (jsonObject.optJSONArray("data").length() > 0) {
                    TGJson.parseJSONArray(jsonObject.optJSONArray("data"), new TGJson.JSONArrayParser<Goods>() {
                        @Override
                        public void parse(ArrayList<Goods> list, Object object) {
                            goodses.add(new Goods((JSONObject) object));
                        }
                    });
                }
                adapter.notifyDataSetChanged();
                // Subcategories and their names are replaced only when the response carries at
                // least one; otherwise the names from earlier responses are kept.
                if (jsonObject.optJSONArray("category").length() > 0) {
                    categorys.clear();
                    TGJson.parseJSONArray(jsonObject.optJSONArray("category"), new TGJson.JSONArrayParser<Category>() {
                        @Override
                        public void parse(ArrayList<Category> list, Object object) {
                            categorys.add(new Category((JSONObject) object));
                        }
                    });
                    adapter.notifyDataSetChanged();
                    keySort.clear();
                    for (int i = 0; i < categorys.size(); i++) {
                        keySort.add(categorys.get(i).name);
                    }

                }

                // A page with fewer than 20 goods is taken as the last one: 13 goods gives "no
                // more", exactly 20 offers another page.
                if (jsonObject.optJSONArray("data").length() == 0) {
                    tvLoadMore.setText("no more");
                } else if (jsonObject.optJSONArray("data").length() < 20) {
                    tvLoadMore.setText("no more");
                } else {
                    tvLoadMore.setText("点击加载更多");
                }

                // With no goods at all the footer shows the empty notice instead of the load-more
                // text.
                if (goodses == null || goodses.size() == 0) {
                    vFoot.setVisibility(View.VISIBLE);
                    tvNoGoods.setVisibility(View.VISIBLE);
                    tvLoadMore.setVisibility(View.GONE);
                } else {
                    tvNoGoods.setVisibility(View.GONE);
                    tvLoadMore.setVisibility(View.VISIBLE);
                    vFoot.setVisibility(View.VISIBLE);
                }
            } else {
                resetLoadMore();
            }
        }

        @Override
        public void onError(VolleyError volleyError) {
            dismissLoading();
            ptrView.refreshComplete();
            resetLoadMore();
            TGCheck.showNotNetWork(volleyError);
        }
    };

    /**
     * After a failed request for the next page, the page number goes back and the footer can be
     * tapped again.
     */
    private void resetLoadMore() {
        // Only a footer request sets the loading text, so only that case rolls back: a failed page
        // 3 returns page to 2, and the next tap asks for page 3 again.
        if (tvLoadMore.getText().toString().equals("加载中...")) {
            page--;
            tvLoadMore.setText("点击加载更多");
        }
    }

    private void loadData(Boolean isRefresh, JSONObject jsonObject) {
        final ArrayList<Goods> littleGoods = new ArrayList<>();
        littleGoods.clear();
        TGJson.parseJSONArray(jsonObject.optJSONArray("data"), new TGJson.JSONArrayParser<Goods>() {
            @Override
            public void parse(ArrayList<Goods> list, Object object) {
                littleGoods.add(new Goods((JSONObject) object));
            }
        });
        if (isRefresh) {
            goodses.clear();
        }
        goodses.addAll(littleGoods);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        // The floating bar's buttons drop the popup below vShow, the list header's buttons below
        // vPop; all four read the current label from the list header's views, which are kept in
        // step with the floating ones.
        switch (v.getId()) {
            case R.id.ivBack:
                finish();
                break;
            case R.id.fl:
                TGGT.gotoShopMallDialog(this);
                break;
            case R.id.ivGoBag:
                if (UserManager.getInstance().isLogin()) {
                    TGGT.gotoShoppingBag(this);
                } else {
                    TGGT.gotoLogin(SearchSortActivity.this);
                }
                break;
            case R.id.rlClass:
                flag = 2;
                key = tvChildSort.getText().toString();
                // A new SortAdapter is built on every open so the marked row matches the label
                // currently shown.
                sortAdapter = new SortAdapter(keySort, key, this);
                lv2.setAdapter(sortAdapter);
                showPopupWindow(vShow);
                break;
            case R.id.rlSort1:
                flag = 1;
                key = tvDefault.getText().toString();
                sortAdapter = new SortAdapter(keys, key, this);
                lv2.setAdapter(sortAdapter);
                showPopupWindow(vShow);
                break;
            case R.id.rlClassification:
                flag = 2;
                key = tvChildSort.getText().toString();
                sortAdapter = new SortAdapter(keySort, key, this);
                lv2.setAdapter(sortAdapter);
                showPopupWindow(vPop);
                break;
            case R.id.rlSort:
                flag = 1;
                key = tvDefault.getText().toString();
                sortAdapter = new SortAdapter(keys, key, this);
                lv2.setAdapter(sortAdapter);
                showPopupWindow(vPop);
                break;
        }
    }

    @Override
    public void onEventMainThread(EventObj event) {
        // One event tag refreshes the bag badge and another closes this screen; other tags are
        // ignored.
        if(event.tag == 12291) {
            setShoppingBagCount();
        }else if (event.tag == 37478)
        {
            finish();
        }
    }

    @Override
    public void onLoadMore(LoadMoreContainer loadMoreContainer) {
        page = page + 1;
        TGToast.show(page + "");
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // Pull-to-refresh starts only when the goods list is already scrolled to its top.
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, gvAllSort, header);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // Refresh starts over from page 1, clearing goods and categories before the request
        // because the callback only appends.
        goodses.clear();
        adapter.notifyDataSetChanged();
        categorys.clear();
        page = 1;
        if(key_word == null || key_word.equals(""))
        {
            APIGoods.getShoppingList(cid, parent_id, 1, 20, sort, getHttpTag(), SearchListCallBack);
        }
        else
        {
            APIGoods.getSearchList(key_word, cid, parentId, 1, 20, sort, getHttpTag(), SearchListCallBack);
        }
    }

    public void setShoppingBagCount() {
        TLog.e("search" + this.sBC);
        if (UserManager.getInstance().isLogin()) {
            // This local count, read from stored preferences with a default of 0, shadows the
            // field of the same name; logged-out users always see 0.
            int sBC = TGSP.getInt(SharedPreferencesManager.KEY_SHOP_BAG_COUNT, 0);
            if (TGCheck.strIsNull(sBC + "")) {
                tvShoppingBagCount.setText(sBC + "");
            }
        } else {
            tvShoppingBagCount.setText("0");
        }
    }


    /**
     * 隐藏输入
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Any touch down first hides the keyboard, then the event is dispatched as usual.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            hideInputMethod();
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 隐藏输入
     */
    @Override
    public void hideInputMethod() {
        // The keyboard is hidden through the focused view's window token, so nothing is done when
        // no view has focus.
        if (getCurrentFocus() != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The TalkingData page start here is paired with its page end in onDestroy, while the
        // Umeng calls are paired across resume and pause.
        TCAgent.onPageStart(this, "SearchSortActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        TCAgent.onPageEnd(this, "SearchSortActivity");
    }


    private void showPopupWindow(View view) {
        // A fresh popup is built on each call; its list shows whichever adapter the click handler
        // just assigned to sortAdapter.
        View contentView = LayoutInflater.from(this).inflate(R.layout.layout_pop, null);
        final ListView lv = (ListView) contentView.findViewById(R.id.lvPop);
        View v = contentView.findViewById(R.id.vBg);
        lv.setAdapter(sortAdapter);
        // Full width, content height, and focusable so it takes back presses and outside touches.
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


        // The popup gets a background drawable, which PopupWindow relies on to dismiss itself on
        // an outside touch.
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_pop));
        popupWindow.showAsDropDown(view);
        // Tapping the dimmed area below the list closes the popup without changing anything.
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
                if (flag == 1) {
                    gvAllSort.setSelection(0);
                    key = keys.get(position);
                    tvDefault.setText(keys.get(position));
                    tvDefault1.setText(keys.get(position));
                    // Positions 0, 1 and 2 send sort 0, 1 and 2, while positions 3 and 4 skip to 4
                    // and 5, so the newest-first entry sends 5.
                    if (position >= 3) {
                        sort = position + 1;
                    } else {
                        sort = position;
                    }
                    // Re-sorting restarts the list from page 1 with the current category filter.
                    goodses.clear();
                    adapter.notifyDataSetChanged();
                    categorys.clear();
                    page = 1;
                    if (key_word == null || key_word.equals("")) {
                        APIGoods.getShoppingList(cid, parent_id, 1, 20, sort, getHttpTag(), SearchListCallBack);
                    } else {
                        APIGoods.getSearchList(key_word, cid, parentId, 1, 20, sort, getHttpTag(), SearchListCallBack);
                    }

                    sortAdapter.notifyDataSetChanged();
                    popupWindow.dismiss();
                } else if (flag == 2) {
                    gvAllSort.setSelection(0);
                    key = keySort.get(position);
                    tvChildSort.setText(keySort.get(position));
                    tvChildSort1.setText(keySort.get(position));
                    // The chosen category's ids are read before categorys is cleared, since the
                    // position only means something in the list being shown.
                    cid = categorys.get(position).cid;
                    parentId = categorys.get(position).parentId;
                    goodses.clear();
                    adapter.notifyDataSetChanged();
                    categorys.clear();
                    page = 1;
                    // Category mode filters with the new cid but the original parent_id, while
                    // search mode also sends the chosen parentId.
                    if (key_word == null || key_word.equals("")) {
                        APIGoods.getShoppingList(cid, parent_id, 1, 20, sort, getHttpTag(), SearchListCallBack);
                    } else {
                        APIGoods.getSearchList(key_word, cid, parentId, 1, 20, sort, getHttpTag(), SearchListCallBack);
                    }
                    sortAdapter.notifyDataSetChanged();
                    popupWindow.dismiss();

                }
            }
        });

    }
}
