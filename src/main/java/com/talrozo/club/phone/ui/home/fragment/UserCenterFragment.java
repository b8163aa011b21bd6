/*
 * Builds the account page: a header with avatar, name, membership styling and savings,
 * order-status shortcuts with numeric badges, and a grid of account features. initView binds every
 * view and calls refreshUI, which picks the logged-in or guest layout from UserManager. The
 * logged-in layout and onResume both request user info through the shared callback, which redraws
 * the badge counts when the response arrives. Events delivered to onEventMainThread re-run
 * refreshUI, and tag 4099 first calls the static getUserInfo, whose success stores the profile and
 * posts tag 4097, causing another refresh. Header clicks and grid taps send a guest to login and a
 * logged-in user to the matching screen through TGGT.
 */
package com.talrozo.club.phone.ui.home.fragment;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.talrozo.club.phone.R;
import com.talrozo.club.phone.api.APIServer;
import com.talrozo.club.phone.api.APIUser;
import com.talrozo.club.phone.event.EventEngine;
import com.talrozo.club.phone.event.EventObj;
import com.talrozo.club.phone.interfaces.OnFragmentInteractionListener;
import com.talrozo.club.phone.manager.UserManager;
import com.talrozo.club.phone.model.IdCard;
import com.talrozo.club.phone.ui.common.dialog.RedPackageDialog;
import com.talrozo.club.phone.ui.common.fragment.BaseFragment;
import com.talrozo.club.phone.ui.common.widget.NoScrollGridView;
import com.talrozo.club.phone.ui.common.widget.TGTextView;
import com.talrozo.club.phone.ui.home.adapter.UserCenterAdapter;
import com.talrozo.club.phone.utils.TGCheck;
import com.talrozo.club.phone.utils.TGGT;
import com.talrozo.framework.core.imageload.ImageLoader;
import com.talrozo.framework.core.imageload.NetImageView;
import com.talrozo.framework.core.network.ResponseCallback;
import com.talrozo.framework.core.utils.TLog;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for the header and order shortcuts and as the item listener for the
 * feature grid, so onClick and onItemClick dispatch by view id and grid position.
 */
public class UserCenterFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private NoScrollGridView gridView;
    private UserCenterAdapter adapter;
    private TextView tvName, tvLogin, tvDate, tvMoney;
    private RelativeLayout rlInterRL, rlAllIndent, rlTop;
    private NetImageView ivUserPicture;
    private ImageView ivSettings, ivEdit, ivTuBiao;
    private SHARE_MEDIA plarm;
    private TextView tvWaiPayment, tvWaiTake, tvWaiEvaluate, tvSalesReturn;
    /**
     * images and titils are parallel arrays handed to UserCenterAdapter, so index i of each forms
     * grid cell i; onItemClick handles positions 0 to 7 in this same order, so reordering either
     * array means reordering its cases. The ninth entry pairs a white color with null_string, and
     * onItemClick has no case for position 8, so a tap there does nothing.
     */
    private int[] images = new int[]{R.mipmap.ic_gray_address, R.mipmap.ic_my_collection, R.mipmap.ic_gold_service, R.mipmap.ic_my_wallet, R.mipmap.ic_idcard, R.mipmap.ic_my_care, R.mipmap.ic_my_shaidan, R.mipmap.ic_my_apprise, R.color.white};
    private int[] titils = new int[]{R.string.address_collect, R.string.my_collect, R.string.dedicated_customer_service, R.string.my_money, R.string.idcard_collect, R.string.my_guanzhu, R.string.my_shaidan,R.string.my_apprise, R.string.null_string};
    private String mParam1;
    private String mParam2;
    private OnFragmentInteractionListener mListener;
    private TGTextView tvVipLimit,tvWaiPaymentNO, tvWaiTakeNO, tvWaiEvaluateNO;
    /**
     * Hold the last parsed badge counts for unpaid, untaken and uncommented orders, set only
     * inside the user-info callback.
     */
    private int no1, no2, no3;
    private UMShareAPI umshare;
    /**
     * Created in initView and refilled by setIdCardData on each ID-card request, so it holds only
     * the latest server list.
     */
    private ArrayList<IdCard> idCardsList;

    public UserCenterFragment() {
        // Required empty public constructor
    }

    /**
     * Puts the two strings into the fragment arguments so they survive re-creation by the system;
     * onCreate reads them back into mParam1 and mParam2.
     */
    public static UserCenterFragment newInstance(String param1, String param2) {
        UserCenterFragment fragment = new UserCenterFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when the fragment is created with the bare constructor rather than
        // newInstance, so the fields then stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    protected int getContentView() {
        return R.layout.fragment_user_center;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        // The list is created here rather than at its field, so setIdCardData needs initView to
        // have run first.
        idCardsList = new ArrayList<>();
        tvName = (TextView) view.findViewById(R.id.tvName);
        tvLogin = (TextView) view.findViewById(R.id.tvLogin);
        tvDate = (TextView) view.findViewById(R.id.tvDate);
        tvMoney = (TextView) view.findViewById(R.id.tvMoney);
        gridView = (NoScrollGridView) view.findViewById(R.id.vMyGridView);
        ivSettings = (ImageView) view.findViewById(R.id.ivSettings);
        ivEdit = (ImageView) view.findViewById(R.id.ivEdit);
        rlInterRL = (RelativeLayout) view.findViewById(R.id.rlInterRL);
        rlAllIndent = (RelativeLayout) view.findViewById(R.id.rlAllIndent);
        ivUserPicture = (NetImageView) view.findViewById(R.id.ivUserPicture);
        tvWaiPayment = (TextView) view.findViewById(R.id.tvWaiPayment);
        tvWaiTake = (TextView) view.findViewById(R.id.tvWaiTake);
        tvWaiEvaluate = (TextView) view.findViewById(R.id.tvWaiEvaluate);
        tvSalesReturn = (TextView) view.findViewById(R.id.tvSalesReturn);
        rlTop = (RelativeLayout) view.findViewById(R.id.rlTop);
        ivTuBiao = (ImageView) view.findViewById(R.id.ivTuBiao);
        tvVipLimit= (TGTextView) view.findViewById(R.id.tvVipLimit);
        tvWaiPaymentNO = (TGTextView) view.findViewById(R.id.tvWaiPaymentNO);
        tvWaiTakeNO = (TGTextView) view.findViewById(R.id.tvWaiTakeNO);
        tvWaiEvaluateNO = (TGTextView) view.findViewById(R.id.tvWaiEvaluateNO);
        tvName.setOnClickListener(this);
        ivSettings.setOnClickListener(this);
        tvLogin.setOnClickListener(this);
        tvDate.setOnClickListener(this);
        ivEdit.setOnClickListener(this);
        rlAllIndent.setOnClickListener(this);
        tvLogin.setOnClickListener(this);
        adapter = new UserCenterAdapter(getContext(), images, titils);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(this);
        tvWaiPayment.setOnClickListener(this);
        tvWaiTake.setOnClickListener(this);
        tvWaiEvaluate.setOnClickListener(this);
        tvSalesReturn.setOnClickListener(this);
        ivUserPicture.setOnClickListener(this);
        // Runs last because both layouts touch nearly every view bound above; calling it earlier
        // would dereference null fields.
        refreshUI();
    }

    /**
     * Chooses the layout from UserManager's current login state; safe to call repeatedly, since
     * each branch resets the views it styles.
     */
    private void refreshUI() {
        if (UserManager.getInstance().isLogin()) {
            setLoginUI();
        } else {
            setNotLoginUI();
        }

    }

    /**
     * Reads UserManager's loginUser throughout, so it is only reached after isLogin() returned
     * true in refreshUI.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void setLoginUI() {
        ivEdit.setVisibility(View.VISIBLE);
        tvLogin.setVisibility(View.GONE);
        rlInterRL.setVisibility(View.VISIBLE);
        Drawable drawable = getResources().getDrawable(R.mipmap.ic_default_avatar);
        TLog.e("APIServer" + APIServer.getImageHeadUrl(UserManager.getInstance().loginUser.avatar));

        TLog.e("avater" + APIServer.getImageHeadUrl(UserManager.getInstance().loginUser.avatar));
        // A null or empty avatar shows the bundled default image; otherwise the URL built by
        // APIServer is loaded, with the same default as placeholder until it arrives.
        if (UserManager.getInstance().loginUser.avatar!=null&&!UserManager.getInstance().loginUser.avatar.equals("")){
            ImageLoader.getInstance().loadImage(APIServer.getImageHeadUrl(UserManager.getInstance().loginUser.avatar), ivUserPicture, R.mipmap.ic_default_avatar);
        }else {
            ivUserPicture.setImageDrawable(drawable);
        }
        // Starts an asynchronous fetch; the badges are updated later by callback, not by the rest
        // of this method.
        APIUser.getUserInfo(getHttpTag(), callback);
        tvName.setText(UserManager.getInstance().loginUser.nickname);
        tvMoney.setText(getString(R.string.format_money_rmb, UserManager.getInstance().loginUser.totalReduction));
        // Status 1 selects the gold styling; status 0 or 2 selects the plain header with an
        // upgrade link; any other value leaves the header styling from the previous refresh
        // untouched.
        if (UserManager.getInstance().loginUser.status == 1) {
            // The tag records which layout was applied: 0 for the status-1 branch, 1 for the
            // status 0 or 2 branch.
            tvDate.setTag(0);
            Drawable nav_up = getResources().getDrawable(R.mipmap.ic_gold_logo);
            // setCompoundDrawables uses the drawable's own bounds, so they must be set first; with
            // empty bounds the icon would not be drawn.
            nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
            tvName.setCompoundDrawables(nav_up, null, null, null);
            tvVipLimit.setVisibility(View.VISIBLE);
            tvVipLimit.setText(getString(R.string.gold_vip));
            rlTop.setBackground(getResources().getDrawable(R.mipmap.bg_gold_usercenter));
            ivTuBiao.setImageDrawable(getResources().getDrawable(R.mipmap.ic_gold_money_logo));
            tvMoney.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
            if (UserManager.getInstance().loginUser.vipEndTime!=null&&!UserManager.getInstance().loginUser.vipEndTime.equals("")){
                // Keeps only the text before the first space of vipEndTime: if the first space is
                // at index 10, characters 0 to 9 appear inside the parentheses before the suffix.
                tvDate.setText("(" + UserManager.getInstance().loginUser.vipEndTime.substring(0,UserManager.getInstance().loginUser.vipEndTime.indexOf(" ")) + "到期)");
            }
            tvDate.setTextColor(getResources().getColor(R.color.colorWhite));
            tvDate.setTextSize(12);
            // Clears every flag on tvDate's paint, including any underline or strike-through flag,
            // so the date renders as plain text.
            tvDate.getPaint().setFlags(0);
        } else if (UserManager.getInstance().loginUser.status == 0||UserManager.getInstance().loginUser.status==2) {
            rlTop.setBackground(getResources().getDrawable(R.mipmap.bg_usercenter_header));
            tvVipLimit.setVisibility(View.VISIBLE);
            tvVipLimit.setText("");
            tvName.setCompoundDrawables(null, null, null, null);
            // Emptying tvDate before append keeps repeated refreshes from stacking the upgrade
            // link text more than once.
            tvDate.setText("");
            SpannableString spStr=new SpannableString(getString(R.string.up_gold_vip)); //您要显示的文字
            // The span covers the whole upgrade string, from 0 to its length, drawing it in
            // colorUserCenter with an underline and opening the VIP renewal screen on tap.
            spStr.setSpan(new ClickableSpan() {
                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(getResources().getColor(R.color.colorUserCenter));       //设置文件颜色
                    ds.setUnderlineText(true);      //设置下划线
                }
                @Override
                public void onClick(View widget) {
                    TGGT.gotoVIPRenew(getContext());
                }

            }, 0, getString(R.string.up_gold_vip).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Without a transparent highlight, a TextView with LinkMovementMethod paints a colored
            // background over the span while it is pressed.
            tvDate.setHighlightColor(Color.TRANSPARENT); //设置点击后的颜色为透明色
            tvDate.append(spStr);
            //开始响应点击事件
            tvDate.setMovementMethod(LinkMovementMethod.getInstance());
            // Swaps the savings icon and money color back from the gold variants a previous
            // status-1 refresh may have applied.
            ivTuBiao.setImageDrawable(getResources().getDrawable(R.mipmap.ic_my_save));
            tvMoney.setTextColor(getResources().getColor(R.color.colorUserCenter));
            tvDate.setTag(1);
        }
    }

    /**
     * Shared by setLoginUI and onResume, so each visit to the page re-reads the badge counts; its
     * requests go out under getHttpTag.
     */
    ResponseCallback callback = new ResponseCallback() {
        @Override
        @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
        public void onSuccess(int code, String message, JSONObject jsonObject) {
            TLog.d("---", jsonObject.toString());
            // Only a zero code with a data object updates the badges; any other response leaves
            // them exactly as they were.
            if (code == 0 && jsonObject.optJSONObject("data") != null) {
                // Blanking all three badges first means a count that fell to zero or vanished from
                // the response leaves an empty badge instead of a stale number.
                tvWaiPaymentNO.setBackground(null);
                tvWaiTakeNO.setBackground(null);
                tvWaiEvaluateNO.setBackground(null);
                tvWaiPaymentNO.setText("");
                tvWaiTakeNO.setText("");
                tvWaiEvaluateNO.setText("");
                // Skips empty or "0" values; otherwise parses the count, and above 9 shows the
                // wider circle with no text, so "12" gives the plain wide circle while "3" gives
                // the small circle labelled 3.
                if (!jsonObject.optJSONObject("data").optString("unpay").equals("")&&jsonObject.optJSONObject("data").optString("unpay")!=null&&!jsonObject.optJSONObject("data").optString("unpay").equals("0")) {
                    tvWaiPaymentNO.setVisibility(View.VISIBLE);
                    no1 = Integer.parseInt(jsonObject.optJSONObject("data").optString("unpay"));
                    TLog.d("no", "no1-->" + no1);
                    if (no1 > 9) {
                        tvWaiPaymentNO.setBackground(getContext().getResources().getDrawable(R.mipmap.ic_red_circle_more));
                    } else {
                        tvWaiPaymentNO.setBackground(getContext().getResources().getDrawable(R.mipmap.ic_red_circle));
                        tvWaiPaymentNO.setText("" + no1);
                    }
                }
                // Same rule as the unpaid badge, applied to the "untake" value and the
                // awaiting-delivery badge.
                if (!jsonObject.optJSONObject("data").optString("untake").equals("")&&jsonObject.optJSONObject("data").optString("untake") != null&&!jsonObject.optJSONObject("data").optString("untake").equals("0")) {
                    tvWaiTakeNO.setVisibility(View.VISIBLE);
                    no2 = Integer.parseInt(jsonObject.optJSONObject("data").optString("untake"));
                    if (no2 > 9) {
                        tvWaiTakeNO.setBackground(getContext().getResources().getDrawable(R.mipmap.ic_red_circle_more));
                    } else {
                        tvWaiTakeNO.setBackground(getContext().getResources().getDrawable(R.mipmap.ic_red_circle));
                        tvWaiTakeNO.setText("" + no2);
                    }
                }
                // Same rule again, applied to the "uncomment" value and the awaiting-review badge.
                if (!jsonObject.optJSONObject("data").optString("uncomment").equals("")&&jsonObject.optJSONObject("data").optString("uncomment") != null&&!jsonObject.optJSONObject("data").optString("uncomment").equals("0")) {
                    tvWaiEvaluateNO.setVisibility(View.VISIBLE);
                    no3 = Integer.parseInt(jsonObject.optJSONObject("data").optString("uncomment"));
                    if (no3 > 9) {
                        tvWaiEvaluateNO.setBackground(getContext().getResources().getDrawable(R.mipmap.ic_red_circle_more));
                    } else {
                        tvWaiEvaluateNO.setBackground(getContext().getResources().getDrawable(R.mipmap.ic_red_circle));
                        tvWaiEvaluateNO.setText("" + no3);
                    }
                }
            }
        }

        // Errors are ignored, so after a failed request the badges keep whatever the previous
        // response set.
        @Override
        public void onError(VolleyError volleyError) {

        }
    };

    /**
     * Guest layout: hides the edit icon and member row, shows the login text, and restores the
     * default header, icon and colors the logged-in layout may have changed.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void setNotLoginUI() {
        ivEdit.setVisibility(View.GONE);
        tvLogin.setVisibility(View.VISIBLE);
        rlInterRL.setVisibility(View.INVISIBLE);
        Drawable drawable = getResources().getDrawable(R.mipmap.ic_not_login);
        ivUserPicture.setImageDrawable(drawable);
        tvName.setCompoundDrawables(null,null,null,null);
        tvVipLimit.setVisibility(View.GONE);
        tvName.setText(getString(R.string.uer_name));
        // The money line still uses the same format string, filled with "0".
        tvMoney.setText(getString(R.string.format_money_rmb, "0"));
        ivTuBiao.setImageDrawable(getResources().getDrawable(R.mipmap.ic_my_save));
        tvMoney.setTextColor(getResources().getColor(R.color.colorUserCenter));
        rlTop.setBackground(getResources().getDrawable(R.mipmap.bg_usercenter_header));
        // Unlike the success callback, this also sets each badge to GONE, so no empty badge shapes
        // remain after logout.
        tvWaiPaymentNO.setBackground(null);
        tvWaiTakeNO.setBackground(null);
        tvWaiEvaluateNO.setBackground(null);
        tvWaiPaymentNO.setText("");
        tvWaiTakeNO.setText("");
        tvWaiEvaluateNO.setText("");
        tvWaiPaymentNO.setVisibility(View.GONE);
        tvWaiTakeNO.setVisibility(View.GONE);
        tvWaiEvaluateNO.setVisibility(View.GONE);
    }

    /**
     * Tags 4097 and 4098 just redraw from stored data. Tag 4099 starts the static fetch and
     * redraws at once with the old data; the fetch's success posts 4097, which redraws again with
     * the new profile. Tag 28673 expects event.obj to be a String URL and shows it in a
     * RedPackageDialog.
     */
    @Override
    public void onEventMainThread(EventObj event) {
        super.onEventMainThread(event);
        switch (event.tag) {
            case 4097:
                refreshUI();
                break;
            case 4098:
                refreshUI();
                break;
            case 4099:
                getUserInfo();
                refreshUI();
                break;
            case 28673:
                String url  = (String) event.obj;
                RedPackageDialog dialog = new RedPackageDialog(getActivity(),url);
                dialog.show();
                break;
        }
    }

    /**
     * Forwards the URI to the host activity, and does nothing once onDetach has cleared the
     * listener.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    /**
     * Any activity hosting this fragment must implement OnFragmentInteractionListener, or
     * attaching it throws a RuntimeException.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        // Drops the host reference so the fragment no longer points at the detached activity.
        super.onDetach();
        mListener = null;
    }

    /**
     * The class name serves as the tag for this fragment's user-info requests, kept apart from the
     * untagged requests made by getUserInfo and the ID-card call.
     */
    @Override
    protected String getHttpTag() {
        return UserCenterFragment.class.getName();
    }

    /**
     * Most targets check the login state each time and open the login screen for guests.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvName:
                if (!UserManager.getInstance().isLogin()) {
                    TGGT.gotoLogin(getActivity());

                } else {
                    TGGT.gotoUserInfo(getContext());
                }
                break;
            case R.id.ivUserPicture:
                if (!UserManager.getInstance().isLogin()) {
                    TGGT.gotoLogin(getActivity());

                } else {
                    TGGT.gotoUserInfo(getContext());
                }
                break;

            // No login check here, since setLoginUI shows ivEdit and setNotLoginUI hides it, so it
            // can only be tapped while logged in.
            case R.id.ivEdit:
                TGGT.gotoUserInfo(getContext());
                break;
            case R.id.ivSettings:
                TGGT.gotoSettings(getContext());
                break;
            case R.id.tvLogin:
                TGGT.gotoLogin(getActivity());
                break;
            // The five order entries open the same order screen on tabs 0 to 4: all orders, then
            // unpaid, untaken, awaiting review and returns.
            case R.id.rlAllIndent:
                if (UserManager.getInstance().isLogin()) {
                    TGGT.gotoOrderTab(getContext(), 0);
                } else {
                    TGGT.gotoLogin(getActivity());
                }
                break;
            case R.id.tvWaiPayment:
                if (UserManager.getInstance().isLogin()) {
                    TGGT.gotoOrderTab(getContext(), 1);
                } else {
                    TGGT.gotoLogin(getActivity());
                }
                break;
            case R.id.tvWaiTake:
                if (UserManager.getInstance().isLogin()) {
                    TGGT.gotoOrderTab(getContext(), 2);
                } else {
                    TGGT.gotoLogin(getActivity());
                }
                break;
            case R.id.tvWaiEvaluate:
                if (UserManager.getInstance().isLogin()) {
                    TGGT.gotoOrderTab(getContext(), 3);
                } else {
                    TGGT.gotoLogin(getActivity());
                }
                break;
            case R.id.tvSalesReturn:
                if (UserManager.getInstance().isLogin()) {
                    TGGT.gotoOrderTab(getContext(), 4);
                } else {
                    TGGT.gotoLogin(getActivity());
                }
                break;
        }
    }

    /**
     * Positions follow the images and titils arrays; each known position requires login and
     * otherwise opens the login screen.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
        switch (position) {
            case 0:
                if (UserManager.getInstance().isLogin()) {
                    TGGT.gotoAddressAdministration(getContext());
                } else { //跳转登陆
                    TGGT.gotoLogin(getActivity());
                }
                break;
            case 1:
                if (UserManager.getInstance().isLogin()) {
                    TGGT.gotoMyCollect(getContext());
                } else { //跳转登陆
                    TGGT.gotoLogin(getActivity());
                }
                break;
            case 2:
                if (UserManager.getInstance().isLogin()) {
                    TGGT.gotoGoldService(getContext());
                } else { //跳转登陆
                    TGGT.gotoLogin(getActivity());
                }
                break;
            case 3:
                if (UserManager.getInstance().isLogin()) {
                    TGGT.gotoMyWallet(getContext());
                } else { //跳转登陆
                    TGGT.gotoLogin(getActivity());
                }
                break;
            case 4:
                if (UserManager.getInstance().isLogin()) {
                    // The ID-card entry first fetches the user's saved cards, and setIdCardData
                    // then decides which screen to open.
                    APIUser.idCardList(null, new ResponseCallback() {
                        @Override
                        public void onSuccess(int code, String message, JSONObject jsonObject) {
                            TLog.e("jsonObject-------++" + jsonObject);
                            if (code == 0) {
                                try {
                                    // The "data" value is read as a string and parsed as a JSON
                                    // array; a JSONException is swallowed, so a malformed response
                                    // opens no screen at all.
                                    JSONArray jsonArray = new JSONArray(jsonObject.getString("data"));
                                    setIdCardData(jsonArray);
                                } catch (JSONException e) {

                                }

                            }

                        }

                        @Override
                        public void onError(VolleyError volleyError) {
                            // A failed request is only logged, so the tap produces no visible
                            // result.
                            TLog.e("volleyError-------++" + volleyError.getMessage());
                        }
                    });
                } else { //跳转登陆
                    TGGT.gotoLogin(getActivity());
                }
                break;
            case 5:
                if (UserManager.getInstance().isLogin()) {
                    TGGT.gotoMyFocus(getActivity()); //我的关注
                } else {
                    TGGT.gotoLogin(getActivity());
                }
                break;
            case 6:
                if (UserManager.getInstance().isLogin()) {
                    TGGT.gotoShaiDan(getActivity()); //我的晒单
                } else {
                    TGGT.gotoLogin(getActivity());
                }
                break;
            case 7:
                if (UserManager.getInstance().isLogin()) {
                    TGGT.gotoMyApprise(getActivity()); //我的评价
                } else {
                    TGGT.gotoLogin(getActivity());
                }
                break;

        }
    }

    /**
     * Static so it can run without a fragment instance; it sends no HTTP tag, merges the "data"
     * object into loginUser, saves it, then posts tag 4097 so listeners redraw.
     */
    public static void getUserInfo() {
        APIUser.getUserInfo(null, new ResponseCallback() {
            @Override
            public void onSuccess(int code, String message, JSONObject jsonObject) {
                if (code == 0) {
                    JSONObject data = jsonObject.optJSONObject("data");
                    UserManager.getInstance().loginUser.fromJson(data);
                    UserManager.getInstance().saveUserInfo();
                    EventEngine.post(new EventObj(4097));
                }
            }

            @Override
            public void onError(VolleyError volleyError) {
                // On failure the stored profile is left unchanged and TGCheck reports the network
                // problem.
                TGCheck.showNotNetWork(volleyError);
            }
        });

    }

    /**
     * Passes the result to the social SDK so its login or authorization flow can finish.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        /**权限分享需要添加的**/
        umshare.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Asks the social SDK for the given platform's profile and toasts the returned map, the error
     * message, or a cancel notice.
     */
    private void getInfo(SHARE_MEDIA plarm) {
        umshare.getPlatformInfo(getActivity(), plarm, new UMAuthListener() {
            @Override
            public void onComplete(SHARE_MEDIA share_media, int action, Map<String, String> map) {
                Toast.makeText(getContext().getApplicationContext(), map.toString(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int action, Throwable throwable) {
                Toast.makeText(getContext().getApplicationContext(), throwable.getMessage() + "", Toast.LENGTH_SHORT).show();
                TLog.e(throwable.getMessage() + "");
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {
                Toast.makeText(getContext().getApplicationContext(), "cancle", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Analytics page start is logged, and the badge counts are re-requested each time the page
     * becomes visible again.
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("UserCenterFragment");
        APIUser.getUserInfo(getHttpTag(), callback);
        TCAgent.onPageStart(getContext(), "UserCenterFragment");
    }
    /**
     * The TCAgent page end is logged here in onDestroy, while its page start is logged in
     * onResume.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        TCAgent.onPageEnd(getContext(), "UserCenterFragment");
    }

    /**
     * Closes the MobclickAgent page started in onResume.
     */
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("UserCenterFragment");
    }

    /**
     * Rebuilds idCardsList from the array, one IdCard per element; a null array leaves the list
     * empty. A non-empty list opens the ID-card screen, and an empty one opens the add-card screen
     * with null and two empty strings.
     */
    private void setIdCardData(JSONArray jsonArray) throws JSONException {
        idCardsList.clear();
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.getJSONObject(i);
                IdCard idCard = new IdCard(object);
                idCardsList.add(idCard);
            }
        }
        if (idCardsList.size() > 0) {
            TGGT.gotoIdCardActivity(getActivity());
        } else {
            TGGT.gotoAddCardActivity(getActivity(), null,"","");
        }
    }

    /**
     * A URL span drawn in black without an underline; super runs first so these two settings
     * override the default link styling.
     */
    public class URLSpanNoUnderline extends URLSpan {
        public URLSpanNoUnderline(String url) {
            super(url);
        }
        @Override
        public void updateDrawState(TextPaint tp) {
            super.updateDrawState(tp);

            tp.setUnderlineText(false);//去除下划线
            tp.setColor(Color.BLACK);  //设置字体颜色
        }
    }


}
