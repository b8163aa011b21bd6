/*
 * Shows a one-time list of entries fetched by APIGoods.getExemptPostal. initView builds an empty
 * list, binds it to the ListView through an ExemptsPostalAdapter and sends the request. The
 * callback then fills that same list from data.expiredMemberCard and refreshes the adapter, or
 * swaps the ListView for placeholder text when nothing was parsed. Page tracking starts in
 * onResume and ends for MobclickAgent in onPause and for TCAgent in onDestroy.
 */
package com.talrozo.club.phone.ui.usercenter.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.android.volley.VolleyError;
import com.talrozo.club.phone.R;
import com.talrozo.club.phone.api.APIGoods;
import com.talrozo.club.phone.model.RedEnvolope;
import com.talrozo.club.phone.ui.common.fragment.BaseFragment;
import com.talrozo.club.phone.ui.common.widget.TGTextView;
import com.talrozo.club.phone.ui.usercenter.adapter.ExemptsPostalAdapter;
import com.talrozo.club.phone.utils.TGCheck;
import com.talrozo.club.phone.utils.TGJson;
import com.talrozo.framework.core.network.ResponseCallback;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.json.JSONObject;

public class AbnormalExemptsPostalFragment extends BaseFragment {
	private ArrayList<RedEnvolope> redEnvolopes;
	private ExemptsPostalAdapter adapter;
	/**
	 * Passed unchanged to the adapter; nothing in this class reassigns it, so it stays 1.
	 */
	private int type=1;
	private ListView lvRedPackage;
	private TGTextView tvRedPackage;

	public static AbnormalExemptsPostalFragment newInstance() {
		AbnormalExemptsPostalFragment f = new AbnormalExemptsPostalFragment();
		return f;
	}
	@Override
	protected String getHttpTag() {
		// The class name serves as the request tag, so each fragment class tags its requests with
		// a different value.
		return AbnormalExemptsPostalFragment.class.getName();
	}
	@Override
	protected int getContentView() {
		return R.layout.fragment_red_package_list;
	}
	@Override
	protected void initView(View layout, Bundle savedInstanceState) {
		// This instance goes to the adapter and is later filled by the callback, which calls
		// notifyDataSetChanged; it is changed in place and never reassigned.
		redEnvolopes=new ArrayList<RedEnvolope>();
		adapter=new ExemptsPostalAdapter(getActivity(), type,redEnvolopes);
		lvRedPackage=(ListView) layout.findViewById(R.id.lvRedPackage);
		tvRedPackage=(TGTextView) layout.findViewById(R.id.tvRedPackage);
		lvRedPackage.setAdapter(adapter);
		// Sent only after the views and adapter are assigned, because the callback uses
		// lvRedPackage, tvRedPackage and adapter.
		APIGoods.getExemptPostal(getHttpTag(), RedPaychecksListCallBack);
	}
	@Override
	public void onResume() {
		super.onResume();
        MobclickAgent.onPageStart("AbnormalExemptsPostalFragment");
        TCAgent.onPageStart(getContext(), "AbnormalExemptsPostalFragment");
	}
	@Override
	public void onPause() {
		super.onPause();
        MobclickAgent.onPageEnd("AbnormalExemptsPostalFragment");
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
        TCAgent.onPageEnd(getContext(), "AbnormalExemptsPostalFragment");
	}
	/**
	 * Created as a field when the fragment is constructed, so it already exists when initView
	 * hands it to the request.
	 */
	ResponseCallback RedPaychecksListCallBack = new ResponseCallback() {
		@Override
		public void onSuccess(int tag, String message, JSONObject data) {
			// Only tag 0 is handled; any other tag leaves the list and views as they were.
			if (tag == 0) {
				// The parser ignores its objs argument and appends each element, cast to
				// JSONObject, straight to redEnvolopes; the list is not cleared first.
				TGJson.parseJSONArray(data.optJSONObject("data").optJSONArray("expiredMemberCard"), new TGJson.JSONArrayParser<RedEnvolope>() {
					@Override
					public void parse(ArrayList<RedEnvolope> objs, Object obj) {
						redEnvolopes.add(new RedEnvolope((JSONObject)obj));
					}
				});
				// An empty result, e.g. an array of length 0, hides the ListView and shows the
				// placeholder; with entries the views keep their layout state.
				if(redEnvolopes==null||redEnvolopes.size()==0){
					lvRedPackage.setVisibility(View.GONE);
					tvRedPackage.setVisibility(View.VISIBLE);
					tvRedPackage.setText("你还没有过期的免邮券哦");
				}
				adapter.notifyDataSetChanged();
			}
		}

		@Override
		public void onError(VolleyError error) {
			// Failures go only to TGCheck.showNotNetWork; the list stays empty and no placeholder
			// is shown.
			TGCheck.showNotNetWork(error);
		}
	};
}
