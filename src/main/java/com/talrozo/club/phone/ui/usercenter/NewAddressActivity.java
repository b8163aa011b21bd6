/*
 * Holds the shipping-address form used for both adding and editing. initView reads the type and
 * address extras, and fills the fields and the default box only for TYPE_EDIT with an address.
 * save checks that every field is non-empty, maps the box to IS_DEFAULT or NOT_DEFAULT, and calls
 * modifyShippingAddress or addShippingAddress. On success the callback posts event 4100, which the
 * address management screen uses to reload, and closes the form.
 */
package com.talrozo.club.phone.ui.usercenter;

import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.talrozo.club.phone.R;
import com.talrozo.club.phone.api.APIUser;
import com.talrozo.club.phone.event.EventEngine;
import com.talrozo.club.phone.event.EventObj;
import com.talrozo.club.phone.model.Address;
import com.talrozo.club.phone.ui.common.BaseActivity;
import com.talrozo.club.phone.ui.common.widget.TGButton;
import com.talrozo.club.phone.ui.common.widget.TGEditText;
import com.talrozo.club.phone.ui.common.widget.TGTextView;
import com.talrozo.club.phone.utils.TGCheck;
import com.talrozo.club.phone.utils.TGToast;
import com.talrozo.framework.core.network.ResponseCallback;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;

/**
 * 新增或编辑收货地址。extras: "type" (TYPE_ADD / TYPE_EDIT), "address" (编辑时的地址)。
 * 保存成功后发送事件 4100 并关闭。
 */
public class NewAddressActivity extends BaseActivity implements View.OnClickListener {

    public static final int TYPE_ADD = 0;
    public static final int TYPE_EDIT = 1;
    /**
     * is_default of the default address. AddressListViewAdapter shows the "default" tag for
     * isDefault == 0, so 0 marks the default and 1 any other address.
     */
    public static final String IS_DEFAULT = "0";
    public static final String NOT_DEFAULT = "1";

    private TGTextView tbTitle;
    private ImageView ivNewBack;
    private TGEditText etConsignee, etContactPhone, etProvince, etCity, etDistrict, etAddress;
    private CheckBox cbDefault;
    private TGButton btSave;
    /**
     * Stays TYPE_ADD when the extra is missing. Edit mode also needs a non-null address, so
     * TYPE_EDIT without one behaves as adding.
     */
    private int type = TYPE_ADD;
    /**
     * The address being edited. Its id names the record that modifyShippingAddress changes.
     */
    private Address address;

    @Override
    protected String getHttpTag() {
        return NewAddressActivity.class.getName();
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_new_address;
    }

    @Override
    protected void initView() {
        if (getIntent() != null) {
            // getIntExtra falls back to TYPE_ADD when no type was passed.
            type = getIntent().getIntExtra("type", TYPE_ADD);
            address = (Address) getIntent().getSerializableExtra("address");
        }
        tbTitle = (TGTextView) findViewById(R.id.tbTitle);
        ivNewBack = (ImageView) findViewById(R.id.ivNewBack);
        ivNewBack.setVisibility(View.VISIBLE);
        ivNewBack.setOnClickListener(this);
        etConsignee = (TGEditText) findViewById(R.id.etConsignee);
        etContactPhone = (TGEditText) findViewById(R.id.etContactPhone);
        etProvince = (TGEditText) findViewById(R.id.etProvince);
        etCity = (TGEditText) findViewById(R.id.etCity);
        etDistrict = (TGEditText) findViewById(R.id.etDistrict);
        etAddress = (TGEditText) findViewById(R.id.etAddress);
        cbDefault = (CheckBox) findViewById(R.id.cbDefault);
        btSave = (TGButton) findViewById(R.id.btSave);
        btSave.setOnClickListener(this);
        if (type == TYPE_EDIT && address != null) {
            tbTitle.setText(getString(R.string.usercenter_edit_address));
            etConsignee.setText(address.consignee);
            etContactPhone.setText(address.contactPhone);
            etProvince.setText(address.province);
            etCity.setText(address.city);
            etDistrict.setText(address.district);
            etAddress.setText(address.address);
            // isDefault is compared as text. With 0, String.valueOf gives "0", which equals
            // IS_DEFAULT and checks the box; with 1 it gives "1" and leaves the box unchecked.
            cbDefault.setChecked(IS_DEFAULT.equals(String.valueOf(address.isDefault)));
        } else {
            tbTitle.setText(getString(R.string.usercenter_new_address));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivNewBack:
                finish();
                break;
            case R.id.btSave:
                save();
                break;
        }
    }

    /**
     * Every field must be filled; the first empty one is named in a toast.
     */
    private void save() {
        // All values are trimmed, so spaces alone count as empty and are never sent.
        String consignee = etConsignee.getText().toString().trim();
        String contactPhone = etContactPhone.getText().toString().trim();
        String province = etProvince.getText().toString().trim();
        String city = etCity.getText().toString().trim();
        String district = etDistrict.getText().toString().trim();
        String detail = etAddress.getText().toString().trim();
        if (TextUtils.isEmpty(consignee)) {
            TGToast.show(getString(R.string.usercenter_null_consignee));
        } else if (TextUtils.isEmpty(contactPhone)) {
            TGToast.show(getString(R.string.usercenter_null_contact_phone));
        } else if (TextUtils.isEmpty(province)) {
            TGToast.show(getString(R.string.usercenter_null_province));
        } else if (TextUtils.isEmpty(city)) {
            TGToast.show(getString(R.string.usercenter_null_city));
        } else if (TextUtils.isEmpty(district)) {
            TGToast.show(getString(R.string.usercenter_null_district));
        } else if (TextUtils.isEmpty(detail)) {
            TGToast.show(getString(R.string.usercenter_null_address));
        } else {
            // A checked box sends "0" and an unchecked one sends "1".
            // AddressAdministrationActivity sends the same IS_DEFAULT value when it sets a
            // default.
            String isDefault = cbDefault.isChecked() ? IS_DEFAULT : NOT_DEFAULT;
            showLoading();
            // This is the same test as in initView, so a form filled for editing saves as a change
            // to address.id and any other form saves as a new address.
            if (type == TYPE_EDIT && address != null) {
                APIUser.modifyShippingAddress(address.id, consignee, province, city, district, detail, contactPhone,
                        isDefault, getHttpTag(), callback);
            } else {
                APIUser.addShippingAddress(consignee, province, city, district, detail, contactPhone, isDefault,
                        getHttpTag(), callback);
            }
        }
    }

    /**
     * Shared by the add and modify requests, which are handled the same way.
     */
    ResponseCallback callback = new ResponseCallback() {
        @Override
        public void onSuccess(int code, String message, JSONObject jsonObject) {
            dismissLoading();
            // A non-zero code shows the server's message and keeps the form open with its input.
            if (code == 0) {
                EventEngine.post(new EventObj(4100));
                finish();
            } else {
                TGToast.show(message);
            }
        }

        @Override
        public void onError(VolleyError volleyError) {
            // dismissLoading runs first in both branches, so the indicator opened in save is
            // closed on every outcome.
            dismissLoading();
            TGCheck.showNotNetWork(volleyError);
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        TCAgent.onPageStart(this, "NewAddressActivity");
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
        TCAgent.onPageEnd(this, "NewAddressActivity");
    }
}
