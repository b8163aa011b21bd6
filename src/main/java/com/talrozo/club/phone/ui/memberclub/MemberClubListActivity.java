/*
 * Shows the items of one member club, passed in the intent under "club", filling the list first
 * from a per-club cache and then from the server. initView wires the views, then getDataServer
 * renders any cached reply through loadData and schedules a pull refresh 150 ms later.
 * onRefreshBegin sends the list request with listCallback, which caches and renders a code 0
 * reply. The footer's onLoadMore sends the same request with listLoadMoreCallback. cereals is the
 * list that item clicks read by position, and the adapter is refilled from it on every load.
 */
package com.talrozo.club.phone.ui.memberclub;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.talrozo.club.phone.R;
import com.talrozo.club.phone.api.APIMemberClub;
import com.talrozo.club.phone.event.EventObj;
import com.talrozo.club.phone.interfaces.CacheCallback;
import com.talrozo.club.phone.interfaces.ShoppingBagCallback;
import com.talrozo.club.phone.manager.CacheManager;
import com.talrozo.club.phone.manager.SharedPreferencesManager;
import com.talrozo.club.phone.manager.UserManager;
import com.talrozo.club.phone.model.Goods;
import com.talrozo.club.phone.model.MemberClub;
import com.talrozo.club.phone.model.MemberClubList;
import com.talrozo.club.phone.ui.common.BaseActivity;
import com.talrozo.club.phone.ui.common.widget.TGTextView;
import com.talrozo.club.phone.ui.common.widget.loadmore.LoadMoreContainer;
import com.talrozo.club.phone.ui.common.widget.loadmore.LoadMoreHandler;
import com.talrozo.club.phone.ui.common.widget.loadmore.LoadMoreListViewContainer;
import com.talrozo.club.phone.ui.common.widget.refresh.PtrDefaultHandler;
import com.talrozo.club.phone.ui.common.widget.refresh.PtrFrameLayout;
import com.talrozo.club.phone.ui.common.widget.refresh.PtrHandler;
import com.talrozo.club.phone.ui.memberclub.adapter.MemberClubListAdapter;
import com.talrozo.club.phone.utils.TGCheck;
import com.talrozo.club.phone.utils.TGGT;
import com.talrozo.club.phone.utils.TGJson;
import com.talrozo.club.phone.utils.TGSP;
import com.talrozo.club.phone.utils.TGToast;
import com.talrozo.framework.core.network.ResponseCallback;
import com.talrozo.framework.core.utils.TLog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class MemberClubListActivity extends BaseActivity implements View.OnClickListener, LoadMoreHandler, PtrHandler, ShoppingBagCallback {
    private ImageView ivBack;

    private ListView lvMemberClubList;

    private ArrayList<MemberClubList> cereals;

    private MemberClubListAdapter adapter;
    private PtrFrameLayout ptrView;

    private LoadMoreListViewContainer loadMoreContainer;

    /**
     * Not read anywhere in this class.
     */
    private int cid = 0;

    /**
     * Base of the cache key; getDataServer and listCallback both append memberClub.id, so reads
     * and writes hit the same entry.
     */
    private String cachekey = "memberClub_list_activity";

    private MemberClub memberClub;

    private TGTextView ivGoToShoppingBag;

    private ImageButton IButEide;

    @Override
    protected String getHttpTag() {
        return MemberClubListActivity.class.getName();
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_member_club_list;
    }

    @Override
    protected void initView() {
        // The activity needs a MemberClub under "club": the title, the edit button, the adapter
        // and every request read it, and a missing extra fails on the next line.
        memberClub = (MemberClub) getIntent().getSerializableExtra("club");

        TextView tbTitle = (TextView) findViewById(R.id.tbTitle);
        // Builds the title from the club name and its count, e.g. ployName "Wine" with
        // contentCount 12 gives "Wine(12)".
        tbTitle.setText(memberClub.ployName + "(" + memberClub.contentCount + ")");

        ivBack = (ImageView) findViewById(R.id.ivBack);

        ivNewBack = (ImageView) findViewById(R.id.ivNewBack);
        ivNewBack.setVisibility(View.VISIBLE);
        ivNewBack.setOnClickListener(this);



        ivGoToShoppingBag = (TGTextView) findViewById(R.id.ivGoToShoppingBag);
        ivGoToShoppingBag.setOnClickListener(this);

        // Only clubs of type "0" get the button; for other types IButEide stays null and its click
        // case is never reached. type must not be null here.
        if (memberClub.type.equals("0")) {
            IButEide = (ImageButton) findViewById(R.id.IButEide);
            IButEide.setTag(true);
            IButEide.setVisibility(View.VISIBLE);
            IButEide.setImageResource(R.mipmap.ic_member_club_humen);
            IButEide.setOnClickListener(this);
        }

        // ivNewBack is the visible back control, so the old ivBack is hidden.
        ivBack.setVisibility(View.GONE);
        lvMemberClubList = (ListView) findViewById(R.id.lvMemberClubList);

        ptrView = (PtrFrameLayout) findViewById(R.id.ptrView);

        cereals = new ArrayList<>();

        // Keeps the refresh header up for at least 1000 ms, even when the reply comes sooner.
        ptrView.setLoadingMinTime(1000);
        ptrView.setPtrHandler(this);

        loadMoreContainer = (LoadMoreListViewContainer) findViewById(R.id.loadMoreContainer);
        loadMoreContainer.useDefaultFooter();
        // With auto load off, reaching the list's end does not call onLoadMore by itself.
        loadMoreContainer.setAutoLoadMore(false);
        loadMoreContainer.setLoadMoreHandler(this);

        adapter = new MemberClubListAdapter(this, memberClub.ployName);
        lvMemberClubList.setAdapter(adapter);

        lvMemberClubList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads cereals rather than the adapter; both hold the same items in the same
                // order after each loadData, so positions match.
                TGGT.gotoLiquidGoods(MemberClubListActivity.this, cereals.get(position).name, cereals.get(position).id, cereals.get(position).banner_url, null, "", 1, "", "");
            }
        });

        // Replaces the listener set earlier, so ivNewBack finishes directly; onClick has no case
        // for it.
        ivNewBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Sets the badge before any data arrives.
        setShoppingBagCount();
        getDataServer();

    }

    @Override
    public void onEventMainThread(EventObj event) {
        // 12290 closes this screen and 12291 re-reads the shopping bag count; other tags are
        // ignored.
        switch (event.tag) {
            case 12290:
                finish();
                break;
            case 12291:
                setShoppingBagCount();
                break;

        }

    }

    public void getDataServer() {

        // The cache key is suffixed with the club's id, so each club keeps its own entry.
        CacheManager.getInstance().loadCache(cachekey + memberClub.id, 1, new CacheCallback() {
            @Override
            public void onGetCache(String data) {
                TLog.i(data);
                // An empty cache renders nothing, and unparsable cached text is printed and
                // skipped; in both cases the server refresh below still runs.
                if (!TextUtils.isEmpty(data)) {
                    try {
                        JSONObject cacheData = new JSONObject(data);
                        loadData(true, cacheData);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Posted after a delay so the refresh starts once the layout is in place; it runs
                // on every open, so cached data is always followed by a server reply.
                ptrView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ptrView.autoRefresh(false);
                    }
                }, 150);
                TLog.i("getDataServer");

            }
        });
    }

    /**
     * Merges one response into cereals. isRefresh replaces the list and false appends a page. A
     * response without a "data" object changes nothing; the pull header closes and the footer
     * offers a retry.
     */
    private void loadData(boolean isRefresh, JSONObject jsonObject) {

        JSONObject dataJson = null;
        try {
            dataJson = jsonObject.getJSONObject("data");
        } catch (JSONException e) {
            e.printStackTrace();
            loadMoreContainer.loadMoreError(-1, "");
            ptrView.refreshComplete();
            return;
        }
        // Each element of data.list becomes one MemberClubList.
        ArrayList<MemberClubList> load = TGJson.parseJSONArray(dataJson.optJSONArray("list"), new TGJson.JSONArrayParser<MemberClubList>() {
            @Override
            public void parse(ArrayList<MemberClubList> list, Object object) {
                list.add(new MemberClubList((JSONObject) object));
            }
        });

        if (isRefresh) {
            cereals.clear();
        }
        cereals.addAll(load);

        adapter.loadData(cereals);

        // Sets the footer from the reply size: empty list and empty reply mark the list empty;
        // fewer than 20 items (e.g. 7) mean no more to load; 20 or more leave the footer offering
        // more.
        int loadCount = load.size();
        if (cereals.size() == 0 && loadCount == 0) {
            loadMoreContainer.loadMoreFinish(true, false);
        } else if (loadCount < 20) {
            loadMoreContainer.loadMoreFinish(false, false);
        } else {
            loadMoreContainer.loadMoreFinish(false, true);
        }

        ptrView.refreshComplete();
    }

    ResponseCallback listCallback = new ResponseCallback() {
        @Override
        public void onSuccess(int code, String message, JSONObject jsonObject) {
            if (code == 0) {


                // Only code 0 responses are cached and shown. Any other code shows the message
                // and closes the header.
                CacheManager.getInstance().saveCache(cachekey + memberClub.id, jsonObject.toString(), 1);
                TLog.i(jsonObject.toString());
                loadData(true, jsonObject);
            } else {
                TGToast.show(message);
                ptrView.refreshComplete();
            }
        }

        @Override
        public void onError(VolleyError volleyError) {
            TGCheck.showNotNetWork(volleyError);
            ptrView.refreshComplete();
        }
    };

    ResponseCallback listLoadMoreCallback = new ResponseCallback() {
        @Override
        public void onSuccess(int code, String message, JSONObject jsonObject) {
            if (code == 0) {
                // The club's list comes whole, with no pages to ask for, so the reply replaces it.
                loadData(true, jsonObject);
            } else {
                loadMoreContainer.loadMoreError(-1, message);
            }
        }

        @Override
        public void onError(VolleyError volleyError) {
            // Unlike listCallback, a failed load-more also marks the footer failed so the user can
            // tap to retry.
            loadMoreContainer.loadMoreError(-1, "");
            TGCheck.showNotNetWork(volleyError);
            ptrView.refreshComplete();
        }
    };

    @Override
    public void onLoadMore(LoadMoreContainer loadMoreContainer) {
        // Sends the same type and id as onRefreshBegin, with no offset.
        APIMemberClub.memberClubList(memberClub.type, memberClub.id, getHttpTag(), listLoadMoreCallback);

    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // Refresh is allowed only when lvMemberClubList is scrolled to its top, so pulling
        // mid-list scrolls instead.
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, lvMemberClubList, header);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // Result goes to listCallback, which caches code 0 replies before rendering them.
        APIMemberClub.memberClubList(memberClub.type, memberClub.id, getHttpTag(), listCallback);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBack:
                finish();
                break;
            case R.id.ivGoToShoppingBag:
                TGGT.gotoShoppingBag(this);
                break;
            case R.id.IButEide:
                TGGT.gotoMemberClubAttention(this, memberClub);
                break;

        }
    }

    private ImageView ivNewBack;

    @Override
    public void shoppingBagCallBack(int id, String data, int num, Goods good) {
    }

    public void setShoppingBagCount() {
        // Reads the stored bag count, 0 if the key is unset.
        int sBC = TGSP.getInt(SharedPreferencesManager.KEY_SHOP_BAG_COUNT, 0);
        // Logged-in users see the stored count only when TGCheck.strIsNull accepts its text,
        // otherwise the badge keeps its previous text; logged-out users always see 0.
        if (UserManager.getInstance().isLogin()) {
            if (TGCheck.strIsNull("" + sBC)) {
                ivGoToShoppingBag.setText("" + sBC);
            }
        } else {
            ivGoToShoppingBag.setText("0");
        }

    }


    @Override
    protected void onResume() {
        super.onResume();
        // Umeng session tracking needs onResume and onPause paired on every visible activity.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }


}
