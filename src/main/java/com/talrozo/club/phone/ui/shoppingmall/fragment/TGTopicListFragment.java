/*
 * Shows a pull-to-refresh list of topics fetched from the activities API, and opens a topic's
 * goods page when a row is tapped. initView wires up the list, adapter and refresh header, then
 * sends the first request. Each pull sends the same request through the shared callback. On
 * success the callback empties topicList and passes the response to loadData, which parses the
 * data array, refills topicList, hands it to the adapter and releases the header. topicList is
 * also the store that row clicks read from.
 */
package com.talrozo.club.phone.ui.shoppingmall.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.volley.VolleyError;
import com.talrozo.club.phone.R;
import com.talrozo.club.phone.api.APIActivities;
import com.talrozo.club.phone.model.Topic;
import com.talrozo.club.phone.ui.common.fragment.BaseFragment;
import com.talrozo.club.phone.ui.common.widget.refresh.PtrDefaultHandler;
import com.talrozo.club.phone.ui.common.widget.refresh.PtrFrameLayout;
import com.talrozo.club.phone.ui.common.widget.refresh.PtrHandler;
import com.talrozo.club.phone.ui.shoppingmall.adapter.TopicListAdapter;
import com.talrozo.club.phone.utils.TGCheck;
import com.talrozo.club.phone.utils.TGGT;
import com.talrozo.club.phone.utils.TGJson;
import com.talrozo.framework.core.network.ResponseCallback;
import com.talrozo.framework.core.utils.TLog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TGTopicListFragment extends BaseFragment implements PtrHandler {


    private ListView lvTodaySpecialList;
    private PtrFrameLayout ptrView;
    private TopicListAdapter adapter;
    private ArrayList<Topic> topicList;

    /**
     * Shared by the first load and every pull-to-refresh, so both paths rebuild the list the same
     * way.
     */
    ResponseCallback callback = new ResponseCallback() {
        @Override
        public void onSuccess(int statusCode, String successMsg, JSONObject RealData) {

            // Only status 0 counts as data; any other status leaves the list as it was and only
            // releases the refresh header.
            if (statusCode == 0) {
                // The list is cleared here because loadData is called with isRefresh false.
                // Without this, each refresh would append a second copy of the topics.
                topicList.clear();
                TLog.e("jsonObject--"+RealData);
                loadData(false, RealData);
            } else {
                ptrView.refreshComplete();
            }

        }

        @Override
        public void onError(VolleyError error) {
            TGCheck.showNotNetWork(error);
            // Errors keep the current rows, but the header must still be released or the refresh
            // indicator would stay showing.
            ptrView.refreshComplete();
        }
    };


    public static TGTopicListFragment newInstance() {

        TGTopicListFragment fragment = new TGTopicListFragment();

        return fragment;
    }


    @Override
    protected String getHttpTag() {
        return TGTopicListFragment.class.getName();

    }

    @Override
    protected int getContentView() {
        return R.layout.fragment_tg_topic_list;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {

        lvTodaySpecialList = (ListView) view.findViewById(R.id.lvTodaySpecialList);

        ptrView = (PtrFrameLayout) view.findViewById(R.id.ptrView);
        // Keeps the refresh header visible for at least 1000 ms, even when the response arrives
        // sooner.
        ptrView.setLoadingMinTime(1000);
        ptrView.setPtrHandler(this);

        // Created before the request below so the callback always has a list to clear and fill.
        topicList = new ArrayList<Topic>();

        adapter = new TopicListAdapter(getContext());
        lvTodaySpecialList.setAdapter(adapter);

        lvTodaySpecialList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Indexes topicList directly. This matches the rows because loadData gives the
                // adapter this same list.
                Topic topic = topicList.get(position);

                TGGT.gotoLiquidGoods(getContext(),topic.name, topic.id, topic.banner_url, null, topic.imageUrl, 1, "", topic.title);

            }
        });
        // Initial fetch, sent without any pull gesture.
        APIActivities.getTGActivitiesList(getHttpTag(), callback);
    }

    /**
     * Parses each element of the response's data array into a Topic, appends them to topicList and
     * reloads the adapter with it. If data is missing, the exception is only printed and a null
     * array goes on to the parser.
     */
    private void loadData(boolean isRefresh, JSONObject jsonObject) {
        JSONArray dataJson = null;
        try {
            dataJson = jsonObject.getJSONArray("data");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ArrayList<Topic> load = TGJson.parseJSONArray(dataJson, new TGJson.JSONArrayParser<Topic>() {
            @Override
            public void parse(ArrayList<Topic> list, Object object) {

                list.add(new Topic((JSONObject) object));
            }
        });
        if (isRefresh) {
            topicList.clear();
        }
        topicList.addAll(load);
        adapter.loadData(topicList);
        ptrView.refreshComplete();
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // Passes the list view as the content, so a pull only starts a refresh when the list
        // cannot scroll further up.
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, lvTodaySpecialList, header);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        APIActivities.getTGActivitiesList(getHttpTag(), callback);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause, so each visible span is reported as one page view
        // under this name.
        MobclickAgent.onPageStart("TGTopicListFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("TGTopicListFragment");
    }
}
