/*
 * Lists the user's gift cards of the fixed type 2, requested once when the view is set up and
 * again on event tag 4101. The response callback appends each parsed card to the giftCards list
 * the adapter holds, then switches between the list and a fixed empty message. It never clears the
 * list itself, so the event handler clears it before each new request.
 */
package com.talrozo.club.phone.ui.usercenter.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.android.volley.VolleyError;
import com.talrozo.club.phone.R;
import com.talrozo.club.phone.api.APIGoods;
import com.talrozo.club.phone.api.APIUser;
import com.talrozo.club.phone.event.EventObj;
import com.talrozo.club.phone.model.GiftCard;
import com.talrozo.club.phone.ui.common.fragment.BaseFragment;
import com.talrozo.club.phone.ui.common.widget.TGTextView;
import com.talrozo.club.phone.ui.usercenter.adapter.GiftCardAdapter;
import com.talrozo.club.phone.utils.TGCheck;
import com.talrozo.club.phone.utils.TGJson;
import com.talrozo.club.phone.utils.TGToast;
import com.talrozo.framework.core.network.ResponseCallback;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.json.JSONObject;

public class OverdueGiftCardFragment extends BaseFragment {

    private ListView lvCardGift;
    private TGTextView tvNoneCard;
    private ArrayList<GiftCard> giftCards;
    private GiftCardAdapter adapter;
    /**
     * Fixed at 2: it is sent to the server as the string "2" and given to the adapter as the same
     * number.
     */
    private int type = 2;

    @Override
    protected String getHttpTag() {
        return OverdueGiftCardFragment.class.getName();
    }

    @Override
    protected int getContentView() {
        return R.layout.fragment_tg_cardgift_list;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        giftCards = new ArrayList<>();
        lvCardGift = (ListView) view.findViewById(R.id.lvCardGift);
        tvNoneCard = (TGTextView) view.findViewById(R.id.tvNoneCard);
        adapter = new GiftCardAdapter(getActivity(), giftCards, type);
        lvCardGift.setAdapter(adapter);
        APIGoods.getGiftCard(type + "", getHttpTag(), giftCardResponseCallBack);
    }

    ResponseCallback giftCardResponseCallBack = new ResponseCallback() {
        @Override
        public void onSuccess(int code, String message, JSONObject jsonObject) {
            if (code == 0) {
                // The parser adds straight to giftCards rather than to the list it is handed, so
                // the cards end up in the adapter's list whatever parseJSONArray returns.
                TGJson.parseJSONArray(jsonObject.optJSONArray("data"), new TGJson.JSONArrayParser<GiftCard>() {
                    @Override
                    public void parse(ArrayList<GiftCard> list, Object object) {
                        giftCards.add(new GiftCard((JSONObject) object));
                    }
                });
                // Visibility follows whether any cards were loaded.
                if (giftCards == null || giftCards.size() == 0) {
                    lvCardGift.setVisibility(View.GONE);
                    tvNoneCard.setVisibility(View.VISIBLE);
                    tvNoneCard.setText("您没有过期的礼品卡哦~");
                } else {
                    lvCardGift.setVisibility(View.VISIBLE);
                    tvNoneCard.setVisibility(View.GONE);
                }
                adapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onError(VolleyError volleyError) {
            // On error only a network notice is shown, and the list keeps whatever it held, which
            // after a 4101 clear is nothing.
            TGCheck.showNotNetWork(volleyError);
        }
    };

    @Override
    public void onEventMainThread(EventObj event) {
        super.onEventMainThread(event);
        switch (event.tag) {
            // Tag 4101 (a card was added) clears the cards and loads them again.
            case 4101:
                giftCards.clear();
                APIGoods.getGiftCard(type + "", getHttpTag(), giftCardResponseCallBack);
                // Notifying right after the clear empties the list on screen until the reply
                // arrives. The toast is shown as soon as the request is sent, before that reply.
                adapter.notifyDataSetChanged();
                TGToast.show("更新成功");
                break;
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Umeng timing ends in onPause, but the TalkingData page ends only in onDestroy.
        MobclickAgent.onPageStart("OverdueGiftCardFragment");
        TCAgent.onPageStart(getContext(), "OverdueGiftCardFragment");
    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("OverdueGiftCardFragment");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        TCAgent.onPageEnd(getContext(), "OverdueGiftCardFragment");
    }
}
