/*
 * Lists the entries of data.UseRedEnvolope from the same APIGoods.getRedPaychecks request that
 * AbnormalRedEnvolopeFragment reads for a different array. initView binds a RedPaychecksAdapter to
 * an empty list and sends the request. The callback appends the parsed entries and refreshes the
 * adapter, or swaps the ListView for placeholder text when the array is missing or empty.
 * MobclickAgent tracking runs from onResume to onPause, and TCAgent tracking from onResume to
 * onDestroy.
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
import com.talrozo.club.phone.ui.usercenter.adapter.RedPaychecksAdapter;
import com.talrozo.club.phone.utils.TGJson;
import com.talrozo.framework.core.network.ResponseCallback;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.json.JSONObject;

public class AlreadyUsedFragment extends BaseFragment {
	private ArrayList<RedEnvolope> redEnvolopes;
	private RedPaychecksAdapter adapter;
	/**
	 * Handed to RedPaychecksAdapter and never changed, so it stays 1.
	 */
	private int type=1;
	private ListView lvRedPackage;
	private TGTextView tvRedPackage;

	public static AlreadyUsedFragment newInstance() {
		AlreadyUsedFragment f = new AlreadyUsedFragment();
		return f;
	}
	@Override
	protected String getHttpTag() {
		return AlreadyUsedFragment.class.getName();
	}
	@Override
	protected int getContentView() {
		return R.layout.fragment_red_package_list;
	}
	@Override
	protected void initView(View layout, Bundle savedInstanceState) {
		redEnvolopes=new ArrayList<RedEnvolope>();
		lvRedPackage=(ListView) layout.findViewById(R.id.lvRedPackage);
		tvRedPackage=(TGTextView) layout.findViewById(R.id.tvRedPackage);
		// Wraps redEnvolopes, the list the callback appends to, so that list is changed in place
		// rather than reassigned.
		adapter=new RedPaychecksAdapter(getActivity(), type,redEnvolopes);
		// The callback needs adapter and both views, and all of them are assigned before this
		// call.
		APIGoods.getRedPaychecks(getHttpTag(), RedPaychecksListCallBack);
		lvRedPackage.setAdapter(adapter);
	}
	@Override
	public void onResume() {
		super.onResume();
        MobclickAgent.onPageStart("AlreadyUsedFragment");
        TCAgent.onPageStart(getContext(), "AlreadyUsedFragment");
	}
	@Override
	public void onPause() {
		super.onPause();
        MobclickAgent.onPageEnd("AlreadyUsedFragment");
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
        TCAgent.onPageEnd(getContext(), "AlreadyUsedFragment");
	}
	ResponseCallback RedPaychecksListCallBack = new ResponseCallback() {
		@Override
		public void onSuccess(int tag, String message, JSONObject data) {
			if (tag == 0) {
				// A missing array or one of length 0 goes to the placeholder branch, so parsing
				// runs only when there is at least one element.
				if(data.optJSONObject("data").optJSONArray("UseRedEnvolope")!=null&&data.optJSONObject("data").optJSONArray("UseRedEnvolope").length()>0){
					// The parser ignores objs and appends each element, cast to JSONObject, to
					// redEnvolopes without clearing the list first.
					TGJson.parseJSONArray(data.optJSONObject("data").optJSONArray("UseRedEnvolope"), new TGJson.JSONArrayParser<RedEnvolope>() {
						@Override
						public void parse(ArrayList<RedEnvolope> objs, Object obj) {
							redEnvolopes.add(new RedEnvolope((JSONObject)obj));
						}
					});
					// Refreshes only after entries were added.
					adapter.notifyDataSetChanged();
				}else{
					// Reached for a missing or empty array when the tag is 0; a non-zero tag
					// changes no view.
					lvRedPackage.setVisibility(View.GONE);
					tvRedPackage.setVisibility(View.VISIBLE);
					tvRedPackage.setText("你还没有已使用过的红包哦");
				}
			}
		}
		@Override
		public void onError(VolleyError error) {
		}
	};;
}
