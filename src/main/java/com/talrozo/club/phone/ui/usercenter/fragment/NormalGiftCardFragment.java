/*
 * Shows the user's gift cards in a single-choice list and broadcasts the chosen card through
 * EventEngine. initView wires one shared giftCards list into GiftCardAdapter and starts the
 * request; giftCardResponseCallBack refills that same list in place and switches between the list
 * and the empty-state text. Event 4101 reloads the cards and event 20496 clears the highlighted
 * row.
 */
package com.talrozo.club.phone.ui.usercenter.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.volley.VolleyError;
import com.talrozo.club.phone.R;
import com.talrozo.club.phone.api.APIGoods;
import com.talrozo.club.phone.event.EventEngine;
import com.talrozo.club.phone.event.EventObj;
import com.talrozo.club.phone.model.GiftCard;
import com.talrozo.club.phone.ui.common.fragment.BaseFragment;
import com.talrozo.club.phone.ui.common.widget.TGTextView;
import com.talrozo.club.phone.ui.usercenter.adapter.GiftCardAdapter;
import com.talrozo.club.phone.utils.TGCheck;
import com.talrozo.club.phone.utils.TGJson;
import com.talrozo.club.phone.utils.TGToast;
import com.talrozo.framework.core.network.ResponseCallback;
import com.talrozo.framework.core.utils.TLog;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;

import org.json.JSONObject;

/***
 * @info 礼品卡
 *
 ***/
public class NormalGiftCardFragment extends BaseFragment {
    private ListView lvRedPackage;
    private TGTextView tvRedPackage;
    /**
     * Passed unchanged to GiftCardAdapter; nothing in this class changes it after construction, so
     * the adapter here is always built with 0.
     */
    private int type =0;  //0可用状态  1不可用状态
    private GiftCardAdapter adapter;
    /**
     * Last clicked row, -1 until the first click; the deselect event resets only the adapter's
     * selection, not this field.
     */
    private int flag=-1; //选中下标
    private ArrayList<GiftCard> giftCards;

    public static NormalGiftCardFragment newInstance() {
        NormalGiftCardFragment fragment = new NormalGiftCardFragment();
        return fragment;
    }

    @Override
    protected String getHttpTag() {
        return NormalGiftCardFragment.class.getName();
    }

    @Override
    protected int getContentView() {
        return R.layout.fragment_red_package_list;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        // The adapter keeps this same instance, so the callback clears and refills it rather than
        // replacing it, which lets notifyDataSetChanged show the new cards.
        giftCards=new ArrayList<GiftCard>();
        lvRedPackage=(ListView)view.findViewById(R.id.lvRedPackage);
        tvRedPackage=(TGTextView)view.findViewById(R.id.tvRedPackage);
        adapter=new GiftCardAdapter(getActivity(),giftCards,type);
        // The adapter this callback notifies is assigned on the line above, so it exists before
        // any response is handled.
        APIGoods.getGiftCard("1",getHttpTag(),giftCardResponseCallBack);
        lvRedPackage.setAdapter(adapter);
        lvRedPackage.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes giftCards, the list the adapter was built on; tapping the third
                // row, for example, posts giftCards.get(2).
                flag=position;
                adapter.setSelectedPosition(position);
                adapter.notifyDataSetInvalidated();
                // The selected GiftCard travels as obj of event 20489 to whatever subscribes on
                // EventEngine.
                EventObj eventObj = new EventObj(20489);
                eventObj.obj=giftCards.get(flag);
                EventEngine.post(eventObj);
            }
        });
    }
    ResponseCallback giftCardResponseCallBack = new ResponseCallback() {
        @Override
        public void onSuccess(int code, String message, JSONObject jsonObject) {
            if(code==0){
                // Clearing first makes a reload replace the cards instead of appending duplicates;
                // a non-zero code leaves the old cards on screen.
                giftCards.clear();
                TLog.e("---sss", jsonObject.toString());
                TGJson.parseJSONArray(jsonObject.optJSONArray("data"), new TGJson.JSONArrayParser<GiftCard>() {
                    @Override
                    public void parse(ArrayList<GiftCard> list, Object object) {
                        // The parser ignores its list argument and adds straight into giftCards,
                        // so the value returned by parseJSONArray is not needed here.
                        giftCards.add(new GiftCard((JSONObject) object));
                    }
                });
                // The null check can never be true because giftCards is created in initView. On an
                // empty result the list is hidden; a non-empty reload (a card just added) shows it again.
                if (giftCards == null || giftCards.size() == 0) {
                    lvRedPackage.setVisibility(View.GONE);
                    tvRedPackage.setVisibility(View.VISIBLE);
                    tvRedPackage.setText("您还没有礼品卡哦~");
                } else {
                    lvRedPackage.setVisibility(View.VISIBLE);
                    tvRedPackage.setVisibility(View.GONE);
                }
                adapter.notifyDataSetChanged();

            }
        }
        @Override
        public void onError(VolleyError volleyError) {
            // Only the network error is reported; the list contents and visibility stay as they
            // were.
            TGCheck.showNotNetWork(volleyError);
        }
    };

    @Override
    public void onEventMainThread(EventObj event) {
        super.onEventMainThread(event);
        switch (event.tag) {
            case 4101:
                // Reloads with the same argument as initView; the toast below shows as soon as the
                // request is sent, not when the response arrives.
                APIGoods.getGiftCard("1",getHttpTag(),giftCardResponseCallBack);
                TGToast.show("更新成功");
                break;
            case 20496:
                // -1 matches no row, so the adapter drops its highlight; flag keeps its old value.
                int po=-1;
                adapter.setSelectedPosition(po);
                adapter.notifyDataSetInvalidated();
                break;

        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes the page recorded by onPageStart in onResume under the same page name.
        TCAgent.onPageEnd(getContext(),"NormalGiftCardFragment");
    }

    @Override
    public void onResume() {
        super.onResume();
        TCAgent.onPageStart(getContext(),"NormalGiftCardFragment");

    }
}
