/*
 * Lists the user's shipping addresses so one can be chosen for an order, with links to manage
 * addresses or add a new one. mAddressListCallback fetches the list, appends parsed Address
 * objects to mAddresses (the list the adapter was built with), and switches between the list and
 * an empty-state view. Tapping a row posts event 20482 with that Address and closes the screen.
 * Event 4100 clears the list and fetches it again.
 */
package com.talrozo.club.phone.ui.order;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.android.volley.VolleyError;
import com.talrozo.club.phone.R;
import com.talrozo.club.phone.api.APIUser;
import com.talrozo.club.phone.event.EventEngine;
import com.talrozo.club.phone.event.EventObj;
import com.talrozo.club.phone.model.Address;
import com.talrozo.club.phone.ui.common.BaseActivity;
import com.talrozo.club.phone.ui.common.widget.TGButton;
import com.talrozo.club.phone.ui.common.widget.TGTextView;
import com.talrozo.club.phone.ui.usercenter.NewAddressActivity;
import com.talrozo.club.phone.ui.usercenter.adapter.AddressListViewAdapter;
import com.talrozo.club.phone.utils.TGCheck;
import com.talrozo.club.phone.utils.TGGT;
import com.talrozo.club.phone.utils.TGJson;
import com.talrozo.club.phone.utils.TGToast;
import com.talrozo.framework.core.network.ResponseCallback;
import com.talrozo.framework.core.utils.TLog;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.json.JSONObject;

public class SwitchoverAddressActivity extends BaseActivity implements View.OnClickListener {

    private TGTextView tbTitle;
    private ImageView ivBack;
    private ListView lvAddressList;
    private AddressListViewAdapter adapter;
    private TGButton btManageAddress;
    /**
     * Backing list for the adapter; the callback only appends to it, so it must be cleared before
     * any reload.
     */
    private ArrayList<Address> mAddresses;
    private ImageView ivNewBack;
    private TGTextView tvNoAddress;

    private TGTextView tvManager;
    private ImageView ivAddAddress;

    /**
     * Shared by the first load and every reload. On code 0 each element of the data array becomes
     * an Address appended to mAddresses; a non-zero code only dismisses the loading indicator and
     * leaves the list and views as they were.
     */
    private ResponseCallback mAddressListCallback = new ResponseCallback() {
        @Override
        public void onSuccess(int code, String message, JSONObject jsonObject) {
            dismissLoading();
            if (code == 0) {
                TGJson.parseJSONArray(jsonObject.optJSONArray("data"), new TGJson.JSONArrayParser<Address>() {
                    @Override
                    public void parse(ArrayList<Address> addressArrayList, Object childObj) {
                        mAddresses.add(new Address((JSONObject) childObj));
                    }
                });
                adapter.notifyDataSetChanged();
                // An empty result hides the list, shows the no-address text and posts 20484, then
                // returns before the visible-list branch.
                if (mAddresses.size() == 0 || mAddresses == null) {
                    lvAddressList.setVisibility(View.GONE);
                    tvNoAddress.setVisibility(View.VISIBLE);

                    // no address available
                    EventObj eventObj = new EventObj(20484);
                    EventEngine.post(eventObj);
                    return;
                }
                // Reached only when there is at least one address; it restores the list in case an
                // earlier load had hidden it.
                lvAddressList.setVisibility(View.VISIBLE);
                tvNoAddress.setVisibility(View.GONE);
            }
        }

        @Override
        public void onError(VolleyError volleyError) {
            dismissLoading();
            TGCheck.showNotNetWork(volleyError);
        }
    };

    @Override
    protected String getHttpTag() {
        return SwitchoverAddressActivity.class.getName();
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_switchover_address;
    }

    @Override
    protected void initView() {

        tbTitle = (TGTextView) findViewById(R.id.tbTitle);
        tbTitle.setText(getString(R.string.address_administration));
        ivBack = (ImageView) findViewById(R.id.ivBack);
        ivBack.setOnClickListener(this);

        ivAddAddress = (ImageView) findViewById(R.id.ivAddAddress);
        tvNoAddress = (TGTextView) findViewById(R.id.tvNoAddress);
        ivNewBack = (ImageView) findViewById(R.id.ivNewBack);
        tvManager = (TGTextView) findViewById(R.id.tvManager);
        ivNewBack.setVisibility(View.VISIBLE);
        tvManager.setVisibility(View.VISIBLE);
        ivNewBack.setOnClickListener(this);
        ivAddAddress.setOnClickListener(this);
        tvManager.setOnClickListener(this);
        // Created before the adapter, which is built over this same list and notified after the
        // callback adds to it.
        mAddresses = new ArrayList<>();
        btManageAddress = (TGButton) findViewById(R.id.btManageAddress);
        btManageAddress.setOnClickListener(this);
        lvAddressList = (ListView) findViewById(R.id.lvAddressList);
        adapter = new AddressListViewAdapter(this, mAddresses, 0);
        // The request goes out before the adapter is attached and before the loading indicator is
        // shown; the callback's dismissLoading closes that indicator.
        APIUser.getShippingAddressList(getHttpTag(), mAddressListCallback);
        lvAddressList.setAdapter(adapter);
        showLoading();
        lvAddressList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Marks the tapped row as selected and redraws it before handing back the address.
                adapter.setSelectedPosition(position);
                adapter.notifyDataSetChanged();
                TLog.e(" mAddresses.get(position)" + mAddresses.get(position).toString());
                // hand the chosen address back to the caller
                EventObj eventObj = new EventObj(20482);
                eventObj.obj = mAddresses.get(position);
                EventEngine.post(eventObj);
                if (eventObj.obj != null) {
                    finish();
                }
            }
        });


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBack:
            case R.id.ivNewBack:
                finish();
                break;
            case R.id.tvManager:
            case R.id.btManageAddress:
                // Both the toolbar text and the button open address management; this list
                // refreshes only when event 4100 arrives.
                TGGT.gotoAddressAdministration(this);
                break;
            case R.id.ivAddAddress:
                // Opens the new-address screen in add mode, with no address to edit.
                TGGT.gotoNewAddress(this, NewAddressActivity.TYPE_ADD, null);
                break;
        }
    }

    @Override
    public void onEventMainThread(EventObj event) {
        super.onEventMainThread(event);
        switch (event.tag) {
            // address list changed, reload it
            case 4100:
                // Clearing first keeps the appending callback from duplicating entries. The
                // immediate notify shows an empty list until the response arrives, and the toast
                // appears before the reload finishes.
                mAddresses.clear();
                APIUser.getShippingAddressList(getHttpTag(), mAddressListCallback);
                adapter.notifyDataSetChanged();
                TGToast.show("更新成功");
                break;

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page timing starts on every resume but ends only in onDestroy, so one timed page can
        // span several pause/resume cycles.
        TCAgent.onPageStart(this, "SwitchoverAddressActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        TCAgent.onPageEnd(this, "SwitchoverAddressActivity");
    }
}
