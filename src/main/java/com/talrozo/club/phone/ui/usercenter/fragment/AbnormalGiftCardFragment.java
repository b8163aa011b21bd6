/*
 * Fetches gift cards with APIGoods.getGiftCard using the filter "2" and lists them through a
 * GiftCardAdapter. The callback clears and refills the shared giftCards list from the top-level
 * data array, then refreshes the adapter. An empty result hides the ListView and shows a
 * placeholder message instead. TCAgent page tracking starts in onResume and ends in onDestroy.
 */
package com.talrozo.club.phone.ui.usercenter.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.android.volley.VolleyError;
import com.talrozo.club.phone.R;
import com.talrozo.club.phone.api.APIGoods;
import com.talrozo.club.phone.model.GiftCard;
import com.talrozo.club.phone.ui.common.fragment.BaseFragment;
import com.talrozo.club.phone.ui.common.widget.TGTextView;
import com.talrozo.club.phone.ui.usercenter.adapter.GiftCardAdapter;
import com.talrozo.club.phone.utils.TGCheck;
import com.talrozo.club.phone.utils.TGJson;
import com.talrozo.framework.core.network.ResponseCallback;
import com.talrozo.framework.core.utils.TLog;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;

import org.json.JSONObject;

public class AbnormalGiftCardFragment extends BaseFragment {
	private ArrayList<GiftCard> giftCards;
	private GiftCardAdapter adapter;
	/**
	 * Passed to GiftCardAdapter only; the request filter is the literal "2" below, not this value.
	 */
	private int type=1;
	private ListView lvRedPackage;
	private TGTextView tvRedPackage;

	public static AbnormalGiftCardFragment newInstance() {
		AbnormalGiftCardFragment f = new AbnormalGiftCardFragment();
		return f;
	}
	@Override
	protected String getHttpTag() {
		return AbnormalGiftCardFragment.class.getName();
	}
	@Override
	protected int getContentView() {
		return R.layout.fragment_red_package_list;
	}
	@Override
	protected void initView(View layout, Bundle savedInstanceState) {
		giftCards=new ArrayList<GiftCard>();
		lvRedPackage=(ListView) layout.findViewById(R.id.lvRedPackage);
		tvRedPackage=(TGTextView) layout.findViewById(R.id.tvRedPackage);
		// Built on the same giftCards instance that the callback clears and refills, so
		// notifyDataSetChanged picks up the parsed cards.
		adapter=new GiftCardAdapter(getActivity(), giftCards,type);
		// The callback needs only adapter and the two views, and all of them are assigned above
		// this call.
		APIGoods.getGiftCard("2",getHttpTag(), giftCardResponseCallBack);
		lvRedPackage.setAdapter(adapter);
	}
	@Override
	public void onResume() {
		super.onResume();
        TCAgent.onPageStart(getContext(), "AbnormalGiftCardFragment");
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
        TCAgent.onPageEnd(getContext(), "AbnormalGiftCardFragment");
	}
	ResponseCallback giftCardResponseCallBack = new ResponseCallback() {
		@Override
		public void onSuccess(int tag, String message, JSONObject data) {
			if(tag==0){
				// Clearing first means a repeated response replaces the cards instead of adding
				// duplicates.
				giftCards.clear();
				// Logs the whole response body at error level.
				TLog.e("---ddd", data.toString());
				// Here the cards sit directly under data, not inside a nested object; each element
				// is cast to JSONObject and wrapped in a GiftCard.
				TGJson.parseJSONArray(data.optJSONArray("data"), new TGJson.JSONArrayParser<GiftCard>() {
					@Override
					public void parse(ArrayList<GiftCard> objs, Object obj) {
						giftCards.add(new GiftCard((JSONObject)obj));
					}
				});
				// With zero cards the ListView is hidden and the placeholder is shown; nothing in
				// this class makes the list visible again.
				if(giftCards==null||giftCards.size()==0){
					lvRedPackage.setVisibility(View.GONE);
					tvRedPackage.setVisibility(View.VISIBLE);
					tvRedPackage.setText("你还没有已过期的礼品卡");
				}
				adapter.notifyDataSetChanged();
			}
		}

		@Override
		public void onError(VolleyError error) {
			// Errors are reported through TGCheck only, and the views keep their initial state.
			TGCheck.showNotNetWork(error);
		}
	};
}
