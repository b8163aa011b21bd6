/*
 * Shows gift cards returned by APIGoods.getGiftCard for the filter "3", parsed from the top-level
 * data array into a list shared with a GiftCardAdapter. The callback clears that list and refills
 * it. It then swaps in a placeholder message if the list ends up empty and refreshes the adapter.
 * TCAgent page tracking starts in onResume and ends in onDestroy.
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

public class AlreadyGiftFragment extends BaseFragment {
	private ArrayList<GiftCard> giftCards;
	private GiftCardAdapter adapter;
	/**
	 * Passed to GiftCardAdapter only; the request filter is the literal "3", not this value.
	 */
	private int type=1;
	private ListView lvRedPackage;
	private TGTextView tvRedPackage;

	public static AlreadyGiftFragment newInstance() {
		AlreadyGiftFragment f = new AlreadyGiftFragment();
		return f;
	}
	@Override
	protected String getHttpTag() {
		return AlreadyGiftFragment.class.getName();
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
		// Takes the same giftCards instance that the callback clears and refills.
		adapter=new GiftCardAdapter(getActivity(), giftCards,type);
		// The callback needs only adapter and the two views, and all of them are assigned above
		// this call.
		APIGoods.getGiftCard("3",getHttpTag(), giftCardResponseCallBack);
		lvRedPackage.setAdapter(adapter);
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
        TCAgent.onPageEnd(getContext(), "AlreadyGiftFragment");
	}
	@Override
	public void onResume() {
		super.onResume();
        TCAgent.onPageStart(getContext(), "AlreadyGiftFragment");
	}
	ResponseCallback giftCardResponseCallBack = new ResponseCallback() {
		@Override
		public void onSuccess(int tag, String message, JSONObject data) {
			if(tag==0){
				// Clearing first keeps a repeated response from duplicating cards.
				giftCards.clear();
				TLog.e("---ddd", data.toString());
				// Each element is cast to JSONObject and turned into a GiftCard; the parser's objs
				// argument is unused.
				TGJson.parseJSONArray(data.optJSONArray("data"), new TGJson.JSONArrayParser<GiftCard>() {
					@Override
					public void parse(ArrayList<GiftCard> objs, Object obj) {
						giftCards.add(new GiftCard((JSONObject)obj));
					}
				});
				// Zero cards, e.g. when data is an empty array, hides the ListView for the rest of
				// this fragment's life and shows the placeholder.
				if(giftCards==null||giftCards.size()==0){
					lvRedPackage.setVisibility(View.GONE);
					tvRedPackage.setVisibility(View.VISIBLE);
					tvRedPackage.setText("你还没有已使用过的礼品卡");
				}
				adapter.notifyDataSetChanged();
			}
		}

		@Override
		public void onError(VolleyError error) {
			// Errors are passed to TGCheck, and the list stays as it was.
			TGCheck.showNotNetWork(error);
		}
	};
}
