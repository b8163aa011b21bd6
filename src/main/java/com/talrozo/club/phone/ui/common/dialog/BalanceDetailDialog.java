/*
 * Shows the user's balance and its history in a dialog that fetches the data itself as soon as it
 * is created. onCreate builds an empty balances list, gives it to BalanceDetailAdapter and calls
 * APIGoods.getMyBalanceDetail. The callback appends parsed Balance entries to balances and
 * refreshes the adapter. The button's tag, 1 or 0, carries state from the callback to onClick.
 */
package com.talrozo.club.phone.ui.common.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;

import com.android.volley.VolleyError;
import com.talrozo.club.phone.R;
import com.talrozo.club.phone.TGConfig;
import com.talrozo.club.phone.api.APIGoods;
import com.talrozo.club.phone.model.Balance;
import com.talrozo.club.phone.ui.common.widget.TGButton;
import com.talrozo.club.phone.ui.common.widget.TGTextView;
import com.talrozo.club.phone.ui.usercenter.adapter.BalanceDetailAdapter;
import com.talrozo.club.phone.utils.TGCheck;
import com.talrozo.club.phone.utils.TGGT;
import com.talrozo.club.phone.utils.TGJson;
import com.talrozo.framework.core.network.ResponseCallback;
import com.talrozo.framework.core.utils.TLog;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class BalanceDetailDialog extends BaseDialog implements View.OnClickListener {
	private TGTextView tvBalanceMoney;
	private ListView lvBalanceDetail;
	private BalanceDetailAdapter adapter;
	private TGButton btContactService;
	private TGTextView tvNoBanlance;
	private ArrayList<Balance> balances;
	public BalanceDetailDialog(Activity activity) {
		super(activity);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_balance_detail);
		Window window = getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		// Division binds tighter than the shift, so this is four fifths of the screen: a 1920 px
		// screen gives 1920 / 5 = 384, then 384 << 2 = 1536 px.
		lp.height = TGConfig.SCREEN_HEIGHT / 5 << 2;
		final int horizontalMargin = getContext().getResources().getDimensionPixelOffset(R.dimen.dialog_horizontal_margin);
		lp.width = TGConfig.SCREEN_WIDTH - (horizontalMargin << 1);
		window.setAttributes(lp);
		balances = new ArrayList<Balance>();
		tvBalanceMoney = (TGTextView) findViewById(R.id.tvBalanceMoney);
		// The adapter receives balances before any data arrives; the callback later adds to
		// balances and calls notifyDataSetChanged.
		adapter = new BalanceDetailAdapter(balances, getContext());
		btContactService = (TGButton) findViewById(R.id.btContactService);
		tvNoBanlance = (TGTextView) findViewById(R.id.tvNoBanlance);
		btContactService.setOnClickListener(this);
		lvBalanceDetail = (ListView) findViewById(R.id.lvBalanceDetail);
		lvBalanceDetail.setAdapter(adapter);
		// tag 1: button calls customer service, tag 0: button only closes
		btContactService.setTag(1);
		APIGoods.getMyBalanceDetail("1", null, callback);
	}
	
	ResponseCallback callback = new ResponseCallback() {
		
		@Override
		public void onSuccess(int code, String message, JSONObject jsonObject) {
			
			TLog.d("---", "success-->" + jsonObject.toString());
			if (code == 0) {
				
				// The data array is read with optJSONArray, so a missing key and an empty array
				// both lead to the no-balance branch.
				if(jsonObject.optJSONArray("data") != null && jsonObject.optJSONArray("data").length() > 0) {
					TGJson.parseJSONArray(jsonObject.optJSONArray("data"), new TGJson.JSONArrayParser<Balance>() {

						@Override
						public void parse(ArrayList<Balance> list, Object object) {
							try {
								// A JSONException for one element is printed, and that element is
								// not added.
								balances.add(new Balance((JSONObject)object));
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					});
					btContactService.setTag(1);
					// The amount shown comes from total of the first parsed entry.
					tvBalanceMoney.setText(balances.get(0).total);
				} else {
					// With no entries the dialog switches to its empty state. It shows a fixed
					// zero amount and relabels the button with msg_ok. The button is tagged 0, so
					// a tap only closes the dialog. The list is swapped for the no-balance text.
					tvBalanceMoney.setText( "¥0");
					btContactService.setText(getContext().getResources().getString(R.string.msg_ok));
					btContactService.setTag(0);
					lvBalanceDetail.setVisibility(View.GONE);
					tvNoBanlance.setVisibility(View.VISIBLE);
				}
			}
			// Runs for every code, including nonzero codes that leave the list unchanged.
			adapter.notifyDataSetChanged();
		}
		
		@Override
		public void onError(VolleyError volleyError) {
			TGCheck.showNotNetWork(volleyError);
		}
	};
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btContactService:
			// The tag stays 1 from onCreate unless the callback found no data. Both branches
			// dismiss the dialog, and tag 1 first calls TGGT.gotoCallPhone.
			if ((Integer) btContactService.getTag() == 1)
			{
				TGGT.gotoCallPhone(getContext());
				dismiss();
			}
			else
				dismiss();
			break;

		default:
			break;
		}
	}
}
