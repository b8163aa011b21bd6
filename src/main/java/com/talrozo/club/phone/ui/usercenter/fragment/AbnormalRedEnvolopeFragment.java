/*
 * Lists the entries of data.abnormalRedEnvolope returned by APIGoods.getRedPaychecks, through a
 * RedPaychecksAdapter over a list that the callback fills. A loading indicator covers the request.
 * The callback checks that the array is present and non-empty before parsing it, and shows
 * placeholder text otherwise. MobclickAgent tracking runs from onResume to onPause, and TCAgent
 * tracking from onResume to onDestroy.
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
import com.talrozo.club.phone.utils.TGCheck;
import com.talrozo.club.phone.utils.TGJson;
import com.talrozo.framework.core.network.ResponseCallback;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.json.JSONObject;

public class AbnormalRedEnvolopeFragment extends BaseFragment {
	private ArrayList<RedEnvolope> redEnvolopes;
	private RedPaychecksAdapter adapter;
	/**
	 * Given to RedPaychecksAdapter and never changed, so it stays 1.
	 */
	private int type=1;
	private ListView lvRedPackage;
	private TGTextView tvRedPackage;

	public static AbnormalRedEnvolopeFragment newInstance() {
		AbnormalRedEnvolopeFragment f = new AbnormalRedEnvolopeFragment();
		return f;
	}
	@Override
	protected String getHttpTag() {
		return AbnormalRedEnvolopeFragment.class.getName();
	}
	@Override
	protected int getContentView() {
		return R.layout.fragment_red_package_list;
	}
	@Override
	protected void initView(View layout, Bundle savedInstanceState) {
		redEnvolopes=new ArrayList<RedEnvolope>();
		// The adapter wraps redEnvolopes before any data arrives, and the callback appends into
		// that same list.
		adapter=new RedPaychecksAdapter(getActivity(), type,redEnvolopes);
		lvRedPackage=(ListView) layout.findViewById(R.id.lvRedPackage);
		tvRedPackage=(TGTextView) layout.findViewById(R.id.tvRedPackage);
		// The loading indicator is dismissed in both onSuccess and onError.
		showLoading();
		// AlreadyUsedFragment sends this same request; this fragment reads a different array from
		// the response.
		APIGoods.getRedPaychecks(getHttpTag(), RedPaychecksListCallBack);
		lvRedPackage.setAdapter(adapter);
	}
	@Override
	public void onResume() {
		super.onResume();
        MobclickAgent.onPageStart("AbnormalRedEnvolopeFragment");
        TCAgent.onPageStart(getContext(), "AbnormalRedEnvolopeFragment");
	}
	@Override
	public void onPause() {
		super.onPause();
        MobclickAgent.onPageEnd("AbnormalRedEnvolopeFragment");
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
        TCAgent.onPageEnd(getContext(), "AbnormalRedEnvolopeFragment");
	}
	ResponseCallback RedPaychecksListCallBack = new ResponseCallback() {
		@Override
		public void onSuccess(int tag, String message, JSONObject data) {
			if (tag == 0) {
				// The array is looked up three times. A missing array or one of length 0 goes to
				// the placeholder branch, so parsing runs only when there is at least one element.
				if(data.optJSONObject("data").optJSONArray("abnormalRedEnvolope")!=null&&data.optJSONObject("data").optJSONArray("abnormalRedEnvolope").length()>0){
					
					// Each element is cast to JSONObject and appended; the list is not cleared, so
					// new entries are added to whatever it already holds.
					TGJson.parseJSONArray(data.optJSONObject("data").optJSONArray("abnormalRedEnvolope"), new TGJson.JSONArrayParser<RedEnvolope>() {
						@Override
						public void parse(ArrayList<RedEnvolope> objs, Object obj) {
							redEnvolopes.add(new RedEnvolope((JSONObject)obj));
						}
					});
					// Called only after entries were added; the empty branch leaves the adapter
					// untouched.
					adapter.notifyDataSetChanged();
				}else{
					lvRedPackage.setVisibility(View.GONE);
					tvRedPackage.setVisibility(View.VISIBLE);
					tvRedPackage.setText("你还没有过期的红包哦");
				}
			}
			// Runs for every tag, so a non-zero tag that skips parsing still closes the indicator.
			dismissLoading();
		}

		@Override
		public void onError(VolleyError error) {
			// Reports the failure through TGCheck before the indicator is closed.
			TGCheck.showNotNetWork(error);
			dismissLoading();
		}
	};;
}
