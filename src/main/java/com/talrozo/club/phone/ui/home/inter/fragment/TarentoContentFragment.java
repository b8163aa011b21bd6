/*
 * Shows a list of articles for a star id and a position. newInstance stores both as string
 * arguments, onCreate reads them back, and initView requests the list through APIGoods.getHR. The
 * callback reads data.article into DaRen objects, points the list at an ArticleAdapter over them
 * and posts event 39321 carrying the adapter's row count.
 */
package com.talrozo.club.phone.ui.home.inter.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.android.volley.VolleyError;
import com.talrozo.club.phone.R;
import com.talrozo.club.phone.api.APIGoods;
import com.talrozo.club.phone.event.EventEngine;
import com.talrozo.club.phone.event.EventObj;
import com.talrozo.club.phone.model.DaRen;
import com.talrozo.club.phone.ui.common.fragment.BaseFragment;
import com.talrozo.club.phone.ui.common.widget.NoScrollListView;
import com.talrozo.club.phone.ui.shoppingmall.adapter.ArticleAdapter;
import com.talrozo.club.phone.utils.TGJson;
import com.talrozo.framework.core.network.ResponseCallback;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Use the {@link TarentoContentFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class TarentoContentFragment extends BaseFragment {

    private static String ARG_PARAM = "position";
    private static String ARG_PARAM1 = "star_id";
    private String location;
    private String star_id;
    private NoScrollListView lvList;
    private ArrayList<DaRen> darens;
    private ArticleAdapter adapter;

    public TarentoContentFragment() {
    }

    /**
     * param1 is the star id, and position is turned into a string (3 becomes "3") so that it
     * travels as the location argument.
     */
    public static TarentoContentFragment newInstance(String param1,int position) {
        TarentoContentFragment fragment = new TarentoContentFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM, String.valueOf(position));
        args.putString(ARG_PARAM1, param1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments both fields stay null and go into the request that way.
        if (getArguments() != null) {
            location = getArguments().getString(ARG_PARAM);
            star_id = getArguments().getString(ARG_PARAM1);

        }
    }

    @Override
    protected String getHttpTag() {
        return TarentoContentFragment.class.getName();
    }

    @Override
    protected int getContentView() {

        return R.layout.fragment_tarento_content;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        lvList = (NoScrollListView) view.findViewById(R.id.lvList);
        // darens is created before the request so that the callback has a list to append to.
        darens =new ArrayList<DaRen>();
        lvList.setFocusable(false);
        APIGoods.getHR(star_id,location, getHttpTag(), callback);
    }

    ResponseCallback callback = new ResponseCallback() {
        @Override
        public void onSuccess(int it, String s, JSONObject object) {
            // Only status 0 is handled; any other status leaves the list empty and posts no event.
            if(it==0)
            {
                JSONArray array =object.optJSONObject("data").optJSONArray("article");
                TGJson.parseJSONArray(array, new TGJson.JSONArrayParser<DaRen>() {
                    @Override
                    public void parse(ArrayList<DaRen> arrayList, Object item) {
                        // The adapter is rebuilt and the event posted inside the parser callback,
                        // so both happen again for each article handled, and the count carried
                        // grows with darens.
                        darens.add(new DaRen((JSONObject)item));
                        adapter = new ArticleAdapter(getContext(),darens,star_id,0,"1");
                        lvList.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                        EventObj obj=new EventObj(39321);
                        obj.obj= lvList.getAdapter().getCount();
                        EventEngine.post(obj);
                    }
                });
            }
        }

        // Failures are ignored: the list stays empty and no count event goes out.
        @Override
        public void onError(VolleyError volleyError) {

        }
    };
}
