/*
 * Profile screen that shows the logged-in user's avatar, nickname, sex, birthday and city. Avatar,
 * birthday and city are edited here through a photo picker, a dialog with three date wheels, and a
 * city list loaded from the server. Each of these three edits ends in updateUserInfo, which sends
 * back every stored field with the one changed value. Nickname and sex are edited on other
 * screens. Saving, reloading and redrawing are linked through events handled in onEventMainThread,
 * so the screen redraws from freshly loaded data rather than from the values just sent.
 */
package com.talrozo.club.phone.ui.usercenter;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.talrozo.club.phone.R;
import com.talrozo.club.phone.api.APIGoods;
import com.talrozo.club.phone.api.APIServer;
import com.talrozo.club.phone.api.APIUser;
import com.talrozo.club.phone.event.EventEngine;
import com.talrozo.club.phone.event.EventObj;
import com.talrozo.club.phone.manager.UserManager;
import com.talrozo.club.phone.model.User;
import com.talrozo.club.phone.ui.common.BaseActivity;
import com.talrozo.club.phone.ui.common.widget.TGTextView;
import com.talrozo.club.phone.ui.common.widget.birthwheel.widget.adapters.WheelViewAdapter;
import com.talrozo.club.phone.ui.common.widget.birthwheel.widget.views.OnWheelChangedListener;
import com.talrozo.club.phone.ui.common.widget.birthwheel.widget.views.WheelView;
import com.talrozo.club.phone.utils.TGCheck;
import com.talrozo.club.phone.utils.TGGT;
import com.talrozo.club.phone.utils.TGToast;
import com.talrozo.framework.core.imageload.ImageLoader;
import com.talrozo.framework.core.imageload.NetImageView;
import com.talrozo.framework.core.network.ResponseCallback;
import com.talrozo.framework.core.utils.TLog;
import com.talrozo.framework.core.utils.bitmap.BitmapDecoder;
import com.talrozo.framework.core.utils.bitmap.BitmapSize;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 个人资料：头像、昵称、性别、生日、所在城市。每项都通过 APIUser.updateUserInfo 保存，
 * 保存成功后发送事件 4099；收到 4099 时重新获取用户信息，收到 4097 时重新显示。
 */
public class UserInfoActivity extends BaseActivity implements View.OnClickListener {

    /**
     * imgTag of the avatar photo, sent to GetPhotoActivity and read back from event 8193.
     */
    private static final int TAG_AVATAR = 20;
    /**
     * First year on the year wheel; wheel index i stands for year 1900 + i, so index 90 is 1990.
     */
    private static final int START_YEAR = 1900;

    private TGTextView tbTitle;
    private ImageView ivNewBack;
    private NetImageView ivHead;
    private TGTextView tvNickname, tvSex, tvBirthday, tvCity;

    /**
     * These are kept as fields because updateDays and the dialog's confirm button read them after
     * showBirthdayDialog returns.
     */
    private WheelView wvYear, wvMonth, wvDay;

    @Override
    protected String getHttpTag() {
        return UserInfoActivity.class.getName();
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_user_info;
    }

    @Override
    protected void initView() {
        tbTitle = (TGTextView) findViewById(R.id.tbTitle);
        tbTitle.setText(getString(R.string.usercenter_user_info));
        ivNewBack = (ImageView) findViewById(R.id.ivNewBack);
        ivNewBack.setVisibility(View.VISIBLE);
        ivNewBack.setOnClickListener(this);
        ivHead = (NetImageView) findViewById(R.id.ivHead);
        tvNickname = (TGTextView) findViewById(R.id.tvNickname);
        tvSex = (TGTextView) findViewById(R.id.tvSex);
        tvBirthday = (TGTextView) findViewById(R.id.tvBirthday);
        tvCity = (TGTextView) findViewById(R.id.tvCity);
        findViewById(R.id.rlHead).setOnClickListener(this);
        findViewById(R.id.rlNickname).setOnClickListener(this);
        findViewById(R.id.rlSex).setOnClickListener(this);
        findViewById(R.id.rlBirthday).setOnClickListener(this);
        findViewById(R.id.rlCity).setOnClickListener(this);
        showUserInfo();
    }

    private void showUserInfo() {
        User user = UserManager.getInstance().loginUser;
        // A null or empty avatar shows the bundled default image; otherwise the image is loaded
        // from the server URL, with the default resource passed to the loader.
        if (!TextUtils.isEmpty(user.avatar)) {
            ImageLoader.getInstance().loadImage(APIServer.getImageHeadUrl(user.avatar), ivHead, R.mipmap.ic_default_avatar);
        } else {
            ivHead.setImageResource(R.mipmap.ic_default_avatar);
        }
        tvNickname.setText(user.nickname);
        // Sex is coded as 1 for man and 2 for woman; any other value is shown as unknown.
        if (user.sex == 1) {
            tvSex.setText(getString(R.string.usercenter_sex_man));
        } else if (user.sex == 2) {
            tvSex.setText(getString(R.string.usercenter_sex_woman));
        } else {
            tvSex.setText(getString(R.string.usercenter_sex_unknown));
        }
        tvBirthday.setText(user.birthday);
        tvCity.setText(placeName(user.province, user.city));
    }

    /**
     * "province city", or the city alone when it is a municipality (same name as its province).
     */
    private static String placeName(String province, String city) {
        // The two names are joined with no separator, so "Guangdong" and "Guangzhou" give
        // "GuangdongGuangzhou", while "Beijing" and "Beijing" give "Beijing".
        return province.equals(city) ? city : province + city;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivNewBack:
                finish();
                break;
            case R.id.rlHead:
                choosePhoto();
                break;
            case R.id.rlNickname:
                TGGT.gotoSetUserName(this);
                break;
            case R.id.rlSex:
                TGGT.gotoSetSex(this);
                break;
            case R.id.rlBirthday:
                showBirthdayDialog();
                break;
            case R.id.rlCity:
                showLoading();
                // The city list is fetched on every tap; the choice dialog opens from cityCallback
                // once the reply arrives.
                APIGoods.getAllCity(getHttpTag(), cityCallback);
                break;
        }
    }

    /**
     * Saves the given fields; null keeps the stored value (nickname, sex, birthday, province and
     * city are sent back from loginUser as the dialogs do).
     */
    private void updateUserInfo(String headImg, String birthday, String province, String city) {
        User user = UserManager.getInstance().loginUser;
        showLoading();
        // Sex is sent as its number in text, so 2 becomes "2". headImg is passed as given with no
        // fallback, unlike birthday, province and city. The two arguments after birthday are null
        // on every call.
        APIUser.updateUserInfo(user.nickname, headImg, user.sex + "",
                birthday != null ? birthday : user.birthday, null, null,
                province != null ? province : user.province, city != null ? city : user.city,
                getHttpTag(), updateCallback);
    }

    ResponseCallback updateCallback = new ResponseCallback() {
        @Override
        public void onSuccess(int code, String message, JSONObject jsonObject) {
            dismissLoading();
            if (code == 0) {
                // Only a zero code posts the save event, but the server message is shown in both
                // cases.
                EventEngine.post(new EventObj(4099));
            }
            TGToast.show(message);
        }

        @Override
        public void onError(VolleyError volleyError) {
            dismissLoading();
            TGCheck.showNotNetWork(volleyError);
        }
    };

    /**
     * Camera or album; the photo comes back as event 8193.
     */
    private void choosePhoto() {
        String[] items = new String[]{getString(R.string.usercenter_take_photo), getString(R.string.usercenter_pick_photo)};
        new AlertDialog.Builder(this).setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Row 0 is the camera and row 1 is the album; both receive the same false and 0
                // arguments and the avatar tag.
                if (which == 0) {
                    TGGT.gotoTakePhoto(UserInfoActivity.this, false, 0, TAG_AVATAR);
                } else {
                    TGGT.gotoPickPhoto(UserInfoActivity.this, false, 0, TAG_AVATAR);
                }
            }
        }).show();
    }

    /**
     * Three wheels (year, month, day) starting at the stored birthday "yyyy-MM-dd", or today.
     */
    private void showBirthdayDialog() {
        Calendar calendar = Calendar.getInstance();
        final int thisYear = calendar.get(Calendar.YEAR);
        int year = thisYear;
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        // Only a value that splits into exactly three parts is parsed, so "1990-05-17" gives year
        // 1990, month 5 and day 17; any other shape keeps today's date.
        String[] parts = UserManager.getInstance().loginUser.birthday.split("-");
        if (parts.length == 3) {
            try {
                year = Integer.parseInt(parts[0]);
                month = Integer.parseInt(parts[1]);
                day = Integer.parseInt(parts[2]);
            } catch (NumberFormatException e) {
                TLog.e("birthday not a date " + UserManager.getInstance().loginUser.birthday);
            }
        }
        View view = View.inflate(this, R.layout.layout_usercenter_birthday, null);
        wvYear = (WheelView) view.findViewById(R.id.wvYear);
        wvMonth = (WheelView) view.findViewById(R.id.wvMonth);
        wvDay = (WheelView) view.findViewById(R.id.wvDay);
        // The year wheel runs from 1900 up to the current year inclusive, so it has thisYear -
        // 1900 + 1 rows.
        wvYear.setViewAdapter(new NumberWheelAdapter(START_YEAR, thisYear));
        wvMonth.setViewAdapter(new NumberWheelAdapter(1, 12));
        wvYear.setVisibleItems(5);
        wvMonth.setVisibleItems(5);
        wvDay.setVisibleItems(5);
        // The wheels hold indexes, not values: the year index is year - 1900, and the month index
        // is month - 1 because the month wheel starts at 1.
        wvYear.setCurrentItem(year - START_YEAR);
        wvMonth.setCurrentItem(month - 1);
        // updateDays must run before the day is set, because it gives the day wheel an adapter
        // sized to the chosen month; setting the day first would hit an empty wheel.
        updateDays();
        wvDay.setCurrentItem(day - 1);
        OnWheelChangedListener listener = new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                updateDays();
            }
        };
        // Only year and month changes can alter the length of the month, so only these two wheels
        // rebuild the day wheel.
        wvYear.addChangingListener(listener);
        wvMonth.addChangingListener(listener);
        new AlertDialog.Builder(this).setTitle(getString(R.string.usercenter_choose_birthday)).setView(view)
                .setPositiveButton(getString(R.string.usercenter_confirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The indexes are turned back into values; year index 90, month index 4
                        // and day index 16 give "1990-05-17".
                        String birthday = String.format("%04d-%02d-%02d", START_YEAR + wvYear.getCurrentItem(),
                                wvMonth.getCurrentItem() + 1, wvDay.getCurrentItem() + 1);
                        updateUserInfo(null, birthday, null, null);
                    }
                })
                .setNegativeButton(getString(R.string.usercenter_cancel), null).show();
    }

    /**
     * The day wheel holds the days of the chosen month.
     */
    private void updateDays() {
        Calendar calendar = Calendar.getInstance();
        // Calendar months count from zero, so the month wheel index is passed as it is. Fixing the
        // day at 1 stops a lenient date such as the 31st from rolling into the next month before
        // the maximum is read.
        calendar.set(START_YEAR + wvYear.getCurrentItem(), wvMonth.getCurrentItem(), 1);
        int max = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        // The selected day is clamped to the new month. Index 30 (the 31st) with a 29-day February
        // gives max - 1 = 28, which is the 29th.
        int current = Math.min(wvDay.getCurrentItem(), max - 1);
        // A new adapter is needed because NumberWheelAdapter fixes its range when it is
        // constructed.
        wvDay.setViewAdapter(new NumberWheelAdapter(1, max));
        wvDay.setCurrentItem(current);
    }

    /**
     * data[]: provinces {id, name, city: [{id, name, area}]}; one row a city.
     */
    ResponseCallback cityCallback = new ResponseCallback() {
        @Override
        public void onSuccess(int code, String message, JSONObject jsonObject) {
            dismissLoading();
            JSONArray data = jsonObject.optJSONArray("data");
            if (code != 0 || data == null) {
                TGToast.show(message);
                return;
            }
            // Two parallel lists hold one entry per city, with its province repeated, so dialog
            // row i maps to provinces[i] and cities[i].
            final ArrayList<String> provinces = new ArrayList<>();
            final ArrayList<String> cities = new ArrayList<>();
            for (int i = 0; i < data.length(); i++) {
                JSONObject province = data.optJSONObject(i);
                // A province entry that is not an object, or that has no city array, adds no rows.
                JSONArray list = province == null ? null : province.optJSONArray("city");
                for (int j = 0; list != null && j < list.length(); j++) {
                    provinces.add(province.optString("name"));
                    cities.add(list.optJSONObject(j).optString("name"));
                }
            }
            String[] items = new String[cities.size()];
            for (int i = 0; i < items.length; i++) {
                items[i] = placeName(provinces.get(i), cities.get(i));
            }
            new AlertDialog.Builder(UserInfoActivity.this).setTitle(getString(R.string.usercenter_choose_city))
                    .setItems(items, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // which is the tapped row's index, which is the same as the index into
                            // both lists.
                            updateUserInfo(null, null, provinces.get(which), cities.get(which));
                        }
                    }).show();
        }

        @Override
        public void onError(VolleyError volleyError) {
            dismissLoading();
            TGCheck.showNotNetWork(volleyError);
        }
    };

    @Override
    public void onEventMainThread(EventObj event) {
        super.onEventMainThread(event);
        switch (event.tag) {
            // A change was saved (here or in the name and sex dialogs): load the user info again.
            case 4099:
                // The user info is loaded with both arguments null.
                UserManager.getUserInfo(null, null);
                break;
            // The user info was loaded.
            case 4097:
                showUserInfo();
                break;
            case 8193:
                @SuppressWarnings("unchecked")
                HashMap<String, Object> map = (HashMap<String, Object>) event.obj;
                // Photos sent with any other imgTag belong to other screens and are ignored here.
                if ((int) map.get("imgTag") != TAG_AVATAR) {
                    break;
                }
                BitmapSize size = new BitmapSize();
                size.setWidth(320);
                size.setHeight(320);
                // The photo is decoded sampled down toward 320x320 in RGB_565, which uses two
                // bytes per pixel.
                Bitmap bitmap = BitmapDecoder.decodeSampledBitmapFromFile((String) map.get("path"), size, Bitmap.Config.RGB_565);
                if (bitmap == null) {
                    TLog.e("avatar photo not readable " + map.get("path"));
                    break;
                }
                ivHead.setImageBitmap(bitmap);
                // The avatar is sent as Base64 text of a JPEG in head_img.
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                // The image is compressed as JPEG at quality 80, and NO_WRAP keeps the Base64 text
                // on a single line with no line breaks.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
                updateUserInfo(Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP), null, null, null);
                break;
        }
    }

    /**
     * Wheel rows for the numbers min..max, two digits at least.
     */
    class NumberWheelAdapter implements WheelViewAdapter {
        private int min;
        private int max;
        /**
         * No shown code calls notifyChanged, because a new adapter replaces this one whenever the
         * range changes.
         */
        private DataSetObservable observable = new DataSetObservable();

        NumberWheelAdapter(int min, int max) {
            this.min = min;
            this.max = max;
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            observable.registerObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            observable.unregisterObserver(observer);
        }

        @Override
        public View getItem(int index, View convertView, ViewGroup parent) {
            TextView textView = convertView instanceof TextView ? (TextView) convertView : newItemView();
            // Row index 0 shows min; "%02d" pads single digits, so 5 shows as "05", while
            // four-digit years are unchanged.
            textView.setText(String.format("%02d", min + index));
            return textView;
        }

        @Override
        public View getEmptyItem(View convertView, ViewGroup parent) {
            // Reuses a TextView when one is given and shows it with no text.
            TextView textView = convertView instanceof TextView ? (TextView) convertView : newItemView();
            textView.setText("");
            return textView;
        }

        @Override
        public int getItemsCount() {
            // The count includes both ends, so the range 1..12 gives 12 rows.
            return max - min + 1;
        }

        private TextView newItemView() {
            TextView textView = new TextView(UserInfoActivity.this);
            textView.setGravity(Gravity.CENTER);
            // setTextSize with a float uses sp units; the padding values are in pixels.
            textView.setTextSize(16);
            textView.setPadding(0, 12, 0, 12);
            return textView;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page tracking uses a fixed name that matches the one passed to onPageEnd in onDestroy.
        TCAgent.onPageStart(this, "UserInfoActivity");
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
        TCAgent.onPageEnd(this, "UserInfoActivity");
    }
}
