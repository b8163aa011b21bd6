/*
 * Manages the user's shipping addresses. initView loads the list; a tap opens the address in
 * NewAddressActivity for editing, a long press offers set-as-default or delete, and the bottom
 * button opens that screen to add one. mAddresses is shared by the adapter, the click handlers and
 * the list callback, which refills it in place. Each change made here or on the edit screen ends
 * in event 4100, whose handler loads the list again, so this screen never edits its list locally.
 */
package com.talrozo.club.phone.ui.usercenter;

import android.app.AlertDialog;
import android.content.DialogInterface;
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
import com.talrozo.club.phone.ui.common.dialog.TipsDialog;
import com.talrozo.club.phone.ui.common.widget.TGButton;
import com.talrozo.club.phone.ui.common.widget.TGTextView;
import com.talrozo.club.phone.ui.usercenter.adapter.AddressListViewAdapter;
import com.talrozo.club.phone.utils.TGCheck;
import com.talrozo.club.phone.utils.TGGT;
import com.talrozo.club.phone.utils.TGJson;
import com.talrozo.club.phone.utils.TGToast;
import com.talrozo.framework.core.network.ResponseCallback;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 收货地址管理：列表，点击编辑，长按设为默认或删除，底部新增。每次改动后发送事件 4100。
 */
public class AddressAdministrationActivity extends BaseActivity implements View.OnClickListener {

    private TGTextView tbTitle;
    private ImageView ivNewBack;
    private ListView lvAddress;
    private TGTextView tvNoAddress;
    private TGButton btAddAddress;
    private AddressListViewAdapter adapter;
    /**
     * Created once in initView and afterwards only cleared and refilled, never replaced, before
     * notifyDataSetChanged.
     */
    private ArrayList<Address> mAddresses;

    private ResponseCallback mAddressListCallback = new ResponseCallback() {
        @Override
        public void onSuccess(int code, String message, JSONObject jsonObject) {
            dismissLoading();
            if (code == 0) {
                // Clearing first stops a reload from adding addresses to the old ones. On a
                // non-zero code the old list stays as it was.
                mAddresses.clear();
                TGJson.parseJSONArray(jsonObject.optJSONArray("data"), new TGJson.JSONArrayParser<Address>() {
                    @Override
                    public void parse(ArrayList<Address> addressArrayList, Object childObj) {
                        mAddresses.add(new Address((JSONObject) childObj));
                    }
                });
                adapter.notifyDataSetChanged();
                // An empty result hides the list and shows the no-address text, and any address
                // brings the list back. Both views are set on every load, so the screen follows
                // deletes down to zero and adds up from zero.
                if (mAddresses.size() == 0) {
                    lvAddress.setVisibility(View.GONE);
                    tvNoAddress.setVisibility(View.VISIBLE);
                } else {
                    lvAddress.setVisibility(View.VISIBLE);
                    tvNoAddress.setVisibility(View.GONE);
                }
            } else {
                TGToast.show(message);
            }
        }

        @Override
        public void onError(VolleyError volleyError) {
            dismissLoading();
            TGCheck.showNotNetWork(volleyError);
        }
    };

    /**
     * A delete or a default change: on success event 4100 tells every address list (this one too)
     * to load again.
     */
    private ResponseCallback mChangeCallback = new ResponseCallback() {
        @Override
        public void onSuccess(int code, String message, JSONObject jsonObject) {
            dismissLoading();
            if (code == 0) {
                EventEngine.post(new EventObj(4100));
            } else {
                TGToast.show(message);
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
        return AddressAdministrationActivity.class.getName();
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_address_administration;
    }

    @Override
    protected void initView() {
        tbTitle = (TGTextView) findViewById(R.id.tbTitle);
        tbTitle.setText(getString(R.string.address_administration));
        ivNewBack = (ImageView) findViewById(R.id.ivNewBack);
        ivNewBack.setVisibility(View.VISIBLE);
        ivNewBack.setOnClickListener(this);
        tvNoAddress = (TGTextView) findViewById(R.id.tvNoAddress);
        btAddAddress = (TGButton) findViewById(R.id.btAddAddress);
        btAddAddress.setOnClickListener(this);
        lvAddress = (ListView) findViewById(R.id.lvAddress);
        mAddresses = new ArrayList<>();
        adapter = new AddressListViewAdapter(this, mAddresses, 1);
        lvAddress.setAdapter(adapter);
        lvAddress.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row position indexes mAddresses, the same list the adapter shows.
                TGGT.gotoNewAddress(AddressAdministrationActivity.this, NewAddressActivity.TYPE_EDIT, mAddresses.get(position));
            }
        });
        lvAddress.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                showAddressMenu(mAddresses.get(position));
                // Returning true consumes the long press, so the ordinary click does not also fire
                // and open the edit screen.
                return true;
            }
        });
        // Only this first load shows the loading indicator; the reloads triggered by event 4100 do
        // not.
        showLoading();
        APIUser.getShippingAddressList(getHttpTag(), mAddressListCallback);
    }

    /**
     * Set as default, or delete after a confirmation.
     */
    private void showAddressMenu(final Address address) {
        String[] items = new String[]{getString(R.string.usercenter_set_default_address),
                getString(R.string.usercenter_delete_address)};
        new AlertDialog.Builder(this).setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // which 0 is set as default and 1 is delete, matching the order of items.
                if (which == 0) {
                    showLoading();
                    // Only the id and IS_DEFAULT carry values; every other address field is passed
                    // as null.
                    APIUser.modifyShippingAddress(address.id, null, null, null, null, null, null,
                            NewAddressActivity.IS_DEFAULT, getHttpTag(), mChangeCallback);
                } else {
                    // The delete request is sent only from the dialog's left-button callback,
                    // after the user confirms.
                    TGGT.gotoTips(AddressAdministrationActivity.this, getString(R.string.usercenter_delete_address_confirm),
                            new TipsDialog.OnLeftButtonClickListener() {
                                @Override
                                public void onClick() {
                                    showLoading();
                                    APIUser.deleteShippingAddress(address.id, getHttpTag(), mChangeCallback);
                                }
                            });
                }
            }
        }).show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivNewBack:
                finish();
                break;
            case R.id.btAddAddress:
                // TYPE_ADD with a null address opens an empty form. Saving there posts 4100, which
                // reloads this list.
                TGGT.gotoNewAddress(this, NewAddressActivity.TYPE_ADD, null);
                break;
        }
    }

    @Override
    public void onEventMainThread(EventObj event) {
        super.onEventMainThread(event);
        switch (event.tag) {
            // An address was added, changed or deleted.
            case 4100:
                // No showLoading here, since mChangeCallback has already dismissed the indicator
                // before posting 4100.
                APIUser.getShippingAddressList(getHttpTag(), mAddressListCallback);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        TCAgent.onPageStart(this, "AddressAdministrationActivity");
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
        TCAgent.onPageEnd(this, "AddressAdministrationActivity");
    }
}
