/*
 * Lets the user pick a gift card from the list fetched by APIGoods.getGiftCard with the filter
 * "1", which comes from type. Tapping a row posts an EventObj tagged 20483 that carries the card
 * number and balance, then finishes the hosting activity. An event tagged 4101 arriving through
 * onEventMainThread sends the same request again. Each response clears and refills the shared
 * giftCards list and switches between the ListView and the placeholder view. MobclickAgent
 * tracking runs from onResume to onPause, and TCAgent tracking from onResume to onDestroy.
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
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.json.JSONObject;

public class AvailableGiftCardFragment extends  BaseFragment {
	
	private  GiftCardAdapter adapter;
	private  ArrayList<GiftCard> giftCards;
	private ListView lvCardGift;
	/**
	 * Used twice: as the adapter's type and, converted to a string, as the request filter, so 1
	 * becomes "1"; changing it changes both.
	 */
	private int type=1;
	private TGTextView tvNoneCard;
	
	@Override
		protected String getHttpTag() {
			return AvailableGiftCardFragment.class.getName();
		}

		@Override
		protected int getContentView() {
			return R.layout.fragment_tg_cardgift_list;
		}

		@Override
		protected void initView(View layout, Bundle savedInstanceState) {
			
			lvCardGift=(ListView) layout.findViewById(R.id.lvCardGift);
			tvNoneCard=(TGTextView) layout.findViewById(R.id.tvNoneCard);
			giftCards=new ArrayList<GiftCard>();
			// Built on giftCards before any click or response, so row positions in the ListView
			// index straight into giftCards.
			adapter=new GiftCardAdapter(getActivity(),giftCards,type);
			lvCardGift.setAdapter(adapter);
			lvCardGift.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					
					// hand the chosen card ("cardNo,balance") back to the caller
					EventObj eventObj = new EventObj(20483);
					// Example: a cardNo of "A1" and a balabce of 50 give "A1,50"; position is
					// looked up in giftCards directly, the same list the adapter shows.
					eventObj.obj = giftCards.get(position).cardNo+","+giftCards.get(position).balabce;
					EventEngine.post(eventObj);
					// The event is posted before finish() is called, so the choice is sent out
					// before the host activity closes.
					getActivity().finish();
				}
			});
			// First load; the same call is repeated when event 4101 arrives.
			APIGoods.getGiftCard(type+"", getHttpTag(),
					giftCardResponseCallBack);
			
		}
		
		
		@Override
		public void onEventMainThread(EventObj event) {
			// The base handling runs first for every event; this fragment acts only on tag 4101.
			super.onEventMainThread(event);
			switch (event.tag) {
			case 4101:
				// reload the card list
				APIGoods.getGiftCard(type+"", getHttpTag(),
						giftCardResponseCallBack);
				// The toast is shown as soon as the request is sent, before any response arrives.
				TGToast.show("更新成功");
				break;

			default:
				
				break;
			}
		}


		ResponseCallback giftCardResponseCallBack = new ResponseCallback() {
			@Override
			public void onSuccess(int tag, String message, JSONObject data) {
				if(tag==0){
					// Clearing before parsing lets a reload triggered by 4101 replace the cards
					// instead of appending to them.
					giftCards.clear();
					// Logs the full response at debug level.
					TLog.d("---", data.toString());
					// Cards are read from the top-level data array; each element is cast to
					// JSONObject and wrapped in a GiftCard.
					TGJson.parseJSONArray(data.optJSONArray("data"), new TGJson.JSONArrayParser<GiftCard>() {
						@Override
						public void parse(ArrayList<GiftCard> objs, Object obj) {
							giftCards.add(new GiftCard((JSONObject)obj));
						}
					});
					// The list is hidden when it is empty and shown again after a reload
					// returns cards.
					if(giftCards==null||giftCards.size()==0){
						lvCardGift.setVisibility(View.GONE);
						tvNoneCard.setVisibility(View.VISIBLE);
					}else{
						lvCardGift.setVisibility(View.VISIBLE);
						tvNoneCard.setVisibility(View.GONE);
					}
					adapter.notifyDataSetChanged();
				}
			}

			@Override
			public void onError(VolleyError error) {
				// A failed reload leaves the previous cards and visibility in place, since nothing
				// is cleared until a successful response arrives.
				TGCheck.showNotNetWork(error);
			}
		};

		@Override
		public void onResume() {
			super.onResume();
	        MobclickAgent.onPageStart("AvailableGiftCardFragment");
	        TCAgent.onPageStart(getContext(), "AvailableGiftCardFragment");
		}
		@Override
		public void onPause() {
			super.onPause();
	        MobclickAgent.onPageEnd("AvailableGiftCardFragment");
		}
		@Override
		public void onDestroy() {
			super.onDestroy();
	        TCAgent.onPageEnd(getContext(), "AvailableGiftCardFragment");
		}
}
