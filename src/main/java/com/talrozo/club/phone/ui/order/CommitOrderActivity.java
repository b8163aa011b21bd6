/*
 * Runs the order checkout screen. On start it asks the server to create a draft order for the
 * goods id and VIP-purchase flag taken from the intent, then fills the screen from the reply. It
 * recomputes the payable total whenever the user changes the red packet, free-shipping voucher,
 * balance, points, gift card or promo code. Two models share one set of views: the domestic path
 * keeps an OrderGreate drawn by fillView, and the overseas path sets overseasFlag and keeps an
 * OverseasOrderCreate drawn by fillOtherView; getCurrentTotalPrice branches on that flag. Tagged
 * events from EventEngine deliver addresses, gift cards and ID cards, and checkOutIdCard stores
 * the consignee's ID-card state in card, iStatus and isMoreId, which the commit button reads
 * before commiteOrder posts the encrypted order.
 */
package com.talrozo.club.phone.ui.order;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.talrozo.club.phone.R;
import com.talrozo.club.phone.api.APIOrder;
import com.talrozo.club.phone.api.APIServer;
import com.talrozo.club.phone.api.TGParam;
import com.talrozo.club.phone.event.EventEngine;
import com.talrozo.club.phone.event.EventObj;
import com.talrozo.club.phone.manager.SharedPreferencesManager;
import com.talrozo.club.phone.manager.UserManager;
import com.talrozo.club.phone.model.Address;
import com.talrozo.club.phone.model.ExemptPostal;
import com.talrozo.club.phone.model.Gift;
import com.talrozo.club.phone.model.Goods;
import com.talrozo.club.phone.model.GoodsBag;
import com.talrozo.club.phone.model.IdCard;
import com.talrozo.club.phone.model.OrderGreate;
import com.talrozo.club.phone.model.OverseasOrderCreate;
import com.talrozo.club.phone.model.RedPacket;
import com.talrozo.club.phone.ui.common.BaseActivity;
import com.talrozo.club.phone.ui.common.dialog.TipsDialog;
import com.talrozo.club.phone.ui.common.dialog.VipRenewDialog;
import com.talrozo.club.phone.ui.common.widget.CheckGroupView;
import com.talrozo.club.phone.ui.common.widget.CustomDigitalClock;
import com.talrozo.club.phone.ui.common.widget.OrderGoodsItem;
import com.talrozo.club.phone.ui.common.widget.TGButton;
import com.talrozo.club.phone.ui.common.widget.TGCheckBox;
import com.talrozo.club.phone.ui.common.widget.TGEditText;
import com.talrozo.club.phone.ui.common.widget.TGTextView;
import com.talrozo.club.phone.utils.TGCheck;
import com.talrozo.club.phone.utils.TGGT;
import com.talrozo.club.phone.utils.TGSP;
import com.talrozo.club.phone.utils.TGToast;
import com.talrozo.framework.core.imageload.ImageLoader;
import com.talrozo.framework.core.imageload.NetImageView;
import com.talrozo.framework.core.network.ResponseCallback;
import com.talrozo.framework.core.utils.TGRSAUtil;
import com.talrozo.framework.core.utils.TLog;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提交订单页
 */
public class CommitOrderActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private TextView tbTitle;
    private TGTextView tvDeliveryCommon, tvMethodCommon, tvOverSeaType, tvAdd;
    private View scroll_veiw;
    private TGEditText etOverSeaCode;
    /**
     * Matches zero to sixteen ASCII letters or digits and nothing else; the promo-code watcher
     * tests the whole field text against it after each edit.
     */
    private static final String REGULAR_INPUT = "^[a-zA-Z0-9]{0,16}$";
    private CheckGroupView llDeliveryTimeList, llTGRedPacketList, llTGExemptPostalLList;
    private RelativeLayout rlDeliveryTime, rlOrderListTitle, rlCheckId, rlTGCode,
            rlDeliveryMethodFrozen;
    private CheckBox cbTimeSelect, cbInvoice, cbUsePoints, cbTGRedPacketSelect, cbTGExemptPostalSelect;


    private TGTextView tvVipSave, tvVipSaveMoney;
    private RelativeLayout rlInvoice, rlInvoiceInput, rlUsePoints, rlAvailablePoints, rlDefAddress, rlTGRedPacket, rlTGExemptPostal, rlOverSea;
    private View rlTGExemptPostalLin, rlTGRedPacketlin;
    private TGCheckBox cbInvoice1, cbInvoice2;
    private EditText etInvoice, etMessage, etUsePoints;
    private TextView tvFreePost, tvConsigneeName, tvFreight, tvConsigneePhone, tvConsigneeAddress, tvGoodsTotalPrice, tvTotalPrice, tvPointsMoney, tvAvailablePoints;
    private LinearLayout llGoodsList;
    private RelativeLayout rlUseBalance, rlUseGiftCard;
    private TGTextView tvRedPackage, tvRedPackageMoney, tvFavorat, tvFavorable, tvFreightLable, tvBalanceMoney, tvGiftCardMoney, tvTGCode, tvTGCodeSave;
    private TextView tvMyGiftCard;
    private CheckBox cbUseBalance;
    private TextView tvMyBalance, tvTipVipExpire, tvSave;
    private Button btCommitOrder, btModifyShoppingBag;
    private TGButton btExchange;
    private OrderGreate orderGreate;
    /**
     * Delivery-time labels from the delivery_time resource array; on submit the checked index plus
     * one is sent as best_time.
     */
    private String[] data;
    private String bestTime;
    private String useBalance;
    private DecimalFormat df;
    private String redPackageId;
    private String exemptPostalId;
    /**
     * Read from the "is_buy" intent extra. "1" means the order also buys a VIP term, which adds
     * 150 to the total, shows the VIP row on the first goods item and applies the 5% rate.
     */
    private String is_buy = "0";
    private ImageView ivNewBack;
    private IdCard card;
    private TGTextView tvGoldVip, tvGoldVipPrice;
    private OverseasOrderCreate overseasOrderCreate;
    /**
     * Sent to createOrder; starts as "0" and is overwritten from the "goodsId" extra when the
     * intent is present.
     */
    private String goodsId = "0";
    /**
     * Taken from the same "goodsId" extra as goodsId but sent as goods_id in the submit request
     * rather than to createOrder.
     */
    private String goods_id;
    /**
     * Passed to the pay screen as the item count; nothing in this class changes it from 1.
     */
    private int num = 1;
    private String contextInvoice;
    /**
     * True after checkOutIdCard reports more than one ID card (status 2); the commit button then
     * opens the card picker with cardData and resets it to false.
     */
    private boolean isMoreId = false;
    /**
     * Set to 1 or 0 by the VIP renew dialog; it is read only by the overseas branch of
     * getCurrentTotalPrice, where 1 adds 150.
     */
    private int isRenewVip = 0;
    /**
     * Points typed into etUsePoints. It is sent as score on submit, and every 100 points count as
     * 1 unit of money off the total.
     */
    private int usedScore = 0;
    /**
     * Gift card number from the "sn,amount" string of event 20483; an empty value means no card
     * was chosen, which the total breakdown uses to show 0.00.
     */
    private String cashCardSn = "";
    private double cashCard = 0.00;
    /**
     * Set to false when a valid submit starts and back to true when the submit reply arrives.
     */
    private boolean flag = true;
    /**
     * Chooses which model getCurrentTotalPrice and the address event use; it is set to true only
     * in overaseasCallback.
     */
    private boolean overseasFlag = false;
    private int flag1 = -1;
    /**
     * Passed through to the goods detail screen from both goods-row click handlers.
     */
    private String overNumber = "0";
    /**
     * Raw "data" string from the last ID-card check, handed to the card-picker dialog when several
     * cards exist.
     */
    private String cardData = "";
    /**
     * Last computed payable total; fillView, fillOtherView and getCurrentTotalPrice each overwrite
     * it before drawing tvTotalPrice.
     */
    private double currentTotalPrice;
    /**
     * Becomes 1 once a group-title row has shown a gift; later non-title rows then hide their gift
     * so each gift is drawn once.
     */
    private int savr;
    /**
     * Status from the last ID-card check: 0 none, 1 one card, 2 several. The commit button shows
     * the add-card dialog only while it is 0.
     */
    private int iStatus = 0;
    /**
     * Money saved by an accepted promo code, set in the code callback and subtracted from goods
     * money in getCurrentTotalPrice. The local of the same name in fillView does not touch this
     * field.
     */
    private Double TGCodeSave= Double.valueOf(0);

    /**
     * Tag passed with each API request made through APIOrder from this screen, built from the
     * class name.
     */
    @Override
    protected String getHttpTag() {
        return CommitOrderActivity.class.getName();
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_commit_order;
    }

    /**
     * Handles events on the main thread, switching on the integer tag. Each case casts event.obj
     * to the type that tag carries: an Address, a "sn,amount" string, an IdCard or a consignee
     * name.
     */
    @Override
    public void onEventMainThread(EventObj event) {
        switch (event.tag) {
            // Address event. It stores the address on the domestic model, rechecks the ID card
            // when the order contains overseas goods ("1"), redraws the consignee block and
            // requests postage for the new address.
            case 20482:
                TLog.e("event.obj--" + event.obj);
                orderGreate.defAddress = (Address) event.obj;
                if (orderGreate != null && orderGreate.haveSea.equals("1") && orderGreate.defAddress != null) {
                    checkOutIdCard(orderGreate.defAddress.consignee);
                }
                // An address with id 0 counts as none: the name slot shows the create-address
                // prompt and the phone and address lines are cleared.
                if (orderGreate.defAddress != null && !"".equals(orderGreate.defAddress.id) && orderGreate.defAddress.id != 0) {
                    tvConsigneeName.setText(orderGreate.defAddress.consignee);
                    tvConsigneePhone.setText(orderGreate.defAddress.contactPhone);
                    tvConsigneeAddress.setText(orderGreate.defAddress.province + orderGreate.defAddress.city + orderGreate.defAddress.district
                            + orderGreate.defAddress.address);
                } else {
                    tvConsigneeName.setText(getString(R.string.order_detail_consignee_address_creat));
                    tvConsigneePhone.setText("");
                    tvConsigneeAddress.setText("");
                }
                //运费
                if (orderGreate.defAddress != null) {
                    // The postage reply lands in freightCallback, which stores the new fee and
                    // recomputes the total.
                    APIOrder.obtainPostage(orderGreate.defAddress.id, getHttpTag(), freightCallback);
                }
                break;
            // Gift-card event carrying "sn,amount"; for example "A1,50" sets cashCardSn to "A1"
            // and cashCard to 50.0, the amount parsed as a float and widened to double.
            case 20483:
                //礼品卡
                String cashCardMsg = (String) event.obj;
                cashCardSn = cashCardMsg.split(",")[0];
                cashCard = Float.parseFloat(cashCardMsg.split(",")[1]);
                // A zero amount hides the gift-card label; any other amount shows it in
                // two-decimal form before the total is recomputed.
                if (cashCard == 0) {
                    tvMyGiftCard.setVisibility(View.GONE);
                } else {
                    tvMyGiftCard.setVisibility(View.VISIBLE);
                    tvMyGiftCard.setText(getString(R.string.total_price_format, String.valueOf(df.format(cashCard))));
                }
                getCurrentTotalPrice();
                break;
            // Address-selection event. Unlike tag 20482 it sends no postage request, and it writes
            // to the overseas model instead when overseasFlag is set.
            case 20484:
                //地址选择结果
                orderGreate.defAddress = (Address) event.obj;
                if (!overseasFlag) {
                    if (orderGreate.defAddress != null && !"".equals(orderGreate.defAddress.id) && orderGreate.defAddress.id != 0) {
                        tvConsigneeName.setText(orderGreate.defAddress.consignee);
                        tvConsigneePhone.setText(orderGreate.defAddress.contactPhone);
                        tvConsigneeAddress.setText(orderGreate.defAddress.province + orderGreate.defAddress.city + orderGreate.defAddress.district
                                + orderGreate.defAddress.address);
                    } else {
                        tvConsigneeName.setText(getString(R.string.order_detail_consignee_address_creat));
                        tvConsigneePhone.setText("");
                        tvConsigneeAddress.setText("");
                    }
                } else {
                    overseasOrderCreate.address = (Address) event.obj;
                    if (overseasOrderCreate.address != null && !"".equals(overseasOrderCreate.address.id) && overseasOrderCreate.address.id != 0) {
                        tvConsigneeName.setText(overseasOrderCreate.address.consignee);
                        tvConsigneePhone.setText(overseasOrderCreate.address.contactPhone);
                        tvConsigneeAddress.setText(overseasOrderCreate.address.province + overseasOrderCreate.address.city + overseasOrderCreate.address.district
                                + overseasOrderCreate.address.address);
                    } else {
                        tvConsigneeName.setText(getString(R.string.order_detail_consignee_address_creat));
                        tvConsigneePhone.setText("");
                        tvConsigneeAddress.setText("");
                    }
                }
                break;
            // An ID card was picked, so the order is submitted at once with that card's id and the
            // add-card prompt is hidden.
            case 33169:
                card = (IdCard) event.obj;
                TLog.e("card---" + card);
                if (card != null) {
                    commiteOrder(card.id);
                    rlCheckId.setVisibility(View.GONE);
                }
                break;
            // Consignee-name event; it reruns the ID-card check for that name.
            case 33170:
                String consignee = (String) event.obj;
                checkOutIdCard(consignee);
                break;
        }
    }

    /**
     * Reads the intent extras, binds every view, wires click, check and text listeners, then shows
     * the loader and requests the draft order. The screen is filled only after createOrderCallBack
     * returns, so handlers that read orderGreate depend on that reply having arrived.
     */
    @Override
    protected void initView() {
        goods_id = getIntent().getStringExtra("goodsId");
        is_buy = getIntent().getStringExtra("is_buy");
        TLog.e("is_buy" + is_buy);
        tbTitle = (TextView) findViewById(R.id.tbTitle);
        tvDeliveryCommon = (TGTextView) findViewById(R.id.tvDeliveryCommon);
        tvMethodCommon = (TGTextView) findViewById(R.id.tvMethodCommon);
        tvOverSeaType = (TGTextView) findViewById(R.id.tvOverSeaType);
        etOverSeaCode = (TGEditText) findViewById(R.id.etOverSeaCode);
        tvAdd = (TGTextView) findViewById(R.id.tvAdd);
        scroll_veiw = findViewById(R.id.scroll_veiw);
        llDeliveryTimeList = (CheckGroupView) findViewById(R.id.llDeliveryTimeList);
        llDeliveryTimeList.setVisibility(View.GONE);
        rlDeliveryTime = (RelativeLayout) findViewById(R.id.rlDeliveryTime);
        rlOrderListTitle = (RelativeLayout) findViewById(R.id.rlOrderListTitle);
        rlCheckId = (RelativeLayout) findViewById(R.id.rlCheckId);
        rlTGCode = (RelativeLayout) findViewById(R.id.rlTGCode);
        rlDeliveryMethodFrozen = (RelativeLayout) findViewById(R.id.rlDeliveryMethodFrozen);
        cbTimeSelect = (CheckBox) findViewById(R.id.cbTimeSelect);
        tvVipSave = (TGTextView) findViewById(R.id.tvVipSave);
        tvVipSaveMoney = (TGTextView) findViewById(R.id.tvVipSaveMoney);
        rlInvoice = (RelativeLayout) findViewById(R.id.rlInvoice);
        cbInvoice = (CheckBox) findViewById(R.id.cbInvoice);
        rlInvoiceInput = (RelativeLayout) findViewById(R.id.rlInvoiceInput);
        etInvoice = (EditText) findViewById(R.id.etInvoice);
        rlUsePoints = (RelativeLayout) findViewById(R.id.rlUsePoints);
        rlUsePoints.setVisibility(View.GONE);
        cbUsePoints = (CheckBox) findViewById(R.id.cbUsePoints);
        rlAvailablePoints = (RelativeLayout) findViewById(R.id.rlAvailablePoints);
        rlDefAddress = (RelativeLayout) findViewById(R.id.rlDefAddress);
        tvConsigneeName = (TextView) findViewById(R.id.tvConsigneeName);
        tvConsigneePhone = (TextView) findViewById(R.id.tvConsigneePhone);
        tvConsigneeAddress = (TextView) findViewById(R.id.tvConsigneeAddress);
        llGoodsList = (LinearLayout) findViewById(R.id.llGoodsList);
        tvGoldVip = (TGTextView) findViewById(R.id.tvGoldVip);
        tvGoldVipPrice = (TGTextView) findViewById(R.id.tvGoldVipPrice);
        rlTGRedPacket = (RelativeLayout) findViewById(R.id.rlTGRedPacket);
        rlTGRedPacketlin = (View) findViewById(R.id.rlTGRedPacketlin);
        cbTGRedPacketSelect = (CheckBox) findViewById(R.id.cbTGRedPacketSelect);
        llTGRedPacketList = (CheckGroupView) findViewById(R.id.llTGRedPacketList);
        rlTGExemptPostal = (RelativeLayout) findViewById(R.id.rlTGExemptPostal);
        llTGExemptPostalLList = (CheckGroupView) findViewById(R.id.llTGExemptPostalLList);
        llTGExemptPostalLList.setVisibility(View.GONE);
        rlTGExemptPostalLin = (View) findViewById(R.id.rlTGExemptPostalLin);
        cbTGExemptPostalSelect = (CheckBox) findViewById(R.id.cbTGExemptPostalSelect);
        rlOverSea = (RelativeLayout) findViewById(R.id.rlOverSea);
        tvTipVipExpire = (TextView) findViewById(R.id.tvTipVipExpire);
        tvMyBalance = (TextView) findViewById(R.id.tvMyBalance);
        rlUseBalance = (RelativeLayout) findViewById(R.id.rlUseBalance);
        cbUseBalance = (CheckBox) findViewById(R.id.cbUseBalance);
        tvAvailablePoints = (TextView) findViewById(R.id.tvAvailablePoints);
        etUsePoints = (EditText) findViewById(R.id.etUsePoints);
        tvPointsMoney = (TextView) findViewById(R.id.tvPointsMoney);
        btCommitOrder = (Button) findViewById(R.id.btCommitOrder);
        tvGoodsTotalPrice = (TextView) findViewById(R.id.tvGoodsTotalPrice);
        tvFreight = (TextView) findViewById(R.id.tvFreight);
        tvFreePost = (TextView) findViewById(R.id.tvFreePost);
        tvTotalPrice = (TextView) findViewById(R.id.tvTotalPrice);
        tvSave = (TextView) findViewById(R.id.tvSave);
        etMessage = (EditText) findViewById(R.id.etMessage);
        rlUseGiftCard = (RelativeLayout) findViewById(R.id.rlUseGiftCard);
        tvMyGiftCard = (TextView) findViewById(R.id.tvMyGiftCard);
        btModifyShoppingBag = (Button) findViewById(R.id.btModifyShoppingBag);
        cbInvoice1 = (TGCheckBox) findViewById(R.id.cbInvoice1);
        cbInvoice2 = (TGCheckBox) findViewById(R.id.cbInvoice2);
        tvRedPackage = (TGTextView) findViewById(R.id.tvRedPackage);
        tvFavorat = (TGTextView) findViewById(R.id.tvFavorat);
        tvFavorable = (TGTextView) findViewById(R.id.tvFavorable);
        tvRedPackageMoney = (TGTextView) findViewById(R.id.tvRedPackageMoney);
        tvFreightLable = (TGTextView) findViewById(R.id.tvFreightLable);
        tvBalanceMoney = (TGTextView) findViewById(R.id.tvBalanceMoney);
        tvGiftCardMoney = (TGTextView) findViewById(R.id.tvGiftCardMoney);
        tbTitle.setText(getString(R.string.commit_order));
        ivNewBack = (ImageView) findViewById(R.id.ivNewBack);
        data = getResources().getStringArray(R.array.delivery_time);
        tvTGCode = (TGTextView) findViewById(R.id.tvTGCode);
        tvTGCodeSave = (TGTextView) findViewById(R.id.tvTGCodeSave);
        btExchange = (TGButton) findViewById(R.id.btExchange);
        // Loads the delivery-time labels into the check group with no item preselected; the group
        // stays hidden until cbTimeSelect is checked.
        llDeliveryTimeList.setDeliveryTimeData(data, false);
        // The modify-bag button is kept invisible but still occupies layout space and keeps its
        // listener.
        btModifyShoppingBag.setVisibility(View.INVISIBLE);
        ivNewBack.setOnClickListener(this);
        rlDeliveryTime.setOnClickListener(this);
        cbTimeSelect.setOnCheckedChangeListener(this);
        rlInvoice.setOnClickListener(this);
        cbInvoice.setOnCheckedChangeListener(this);
        rlUsePoints.setOnClickListener(this);
        cbUsePoints.setOnCheckedChangeListener(this);
        rlDefAddress.setOnClickListener(this);
        rlTGRedPacket.setOnClickListener(this);
        cbTGRedPacketSelect.setOnCheckedChangeListener(this);
        rlTGExemptPostal.setOnClickListener(this);
        cbTGExemptPostalSelect.setOnCheckedChangeListener(this);
        rlUseBalance.setOnClickListener(this);
        btCommitOrder.setOnClickListener(this);
        tvTipVipExpire.setOnClickListener(this);
        rlUseGiftCard.setOnClickListener(this);
        btModifyShoppingBag.setOnClickListener(this);
        cbInvoice1.setOnClickListener(this);
        cbInvoice2.setOnClickListener(this);
        tvAdd.setOnClickListener(this);
        rlCheckId.setOnClickListener(this);
        btExchange.setOnClickListener(this);
        // The pattern is replaced by "0.00", so amounts always print with two decimals: 5 becomes
        // "5.00" and 3.456 becomes "3.46".
        df = new DecimalFormat("#.##");
        df.applyPattern("0.00");
        is_buy = getIntent().getStringExtra("is_buy");
        // Limits the promo-code field. onTextChanged records how many characters the last edit
        // inserted; if the whole text then fails REGULAR_INPUT, that many characters are cut from
        // the end. For example, typing "-" after "AB12" leaves "AB12". Text longer than 30
        // characters is then cut back to 30.
        etOverSeaCode.addTextChangedListener(new TextWatcher() {
            private final int charMaxNum = 30;
            private int count = 0;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                this.count = count;
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!(s.toString().matches(REGULAR_INPUT))) {
                    s.delete(s.length() - count, s.length());
                }
                if (s.length() > charMaxNum) {
                    s.delete(charMaxNum, s.length());
                }
            }
        });
        // The VIP purchase row appears only when the order also buys a VIP term.
        if (is_buy.equals("1")) {
            tvGoldVip.setVisibility(View.VISIBLE);
            tvGoldVipPrice.setVisibility(View.VISIBLE);
        } else {
            tvGoldVip.setVisibility(View.GONE);
            tvGoldVipPrice.setVisibility(View.GONE);
        }
        // The VIP saving line shows for a VIP purchase or for a logged-in user whose status is 1.
        if (is_buy.equals("1") || (UserManager.getInstance().loginUser.status == 1)) {
            tvVipSave.setVisibility(View.VISIBLE);
            tvVipSaveMoney.setVisibility(View.VISIBLE);
        } else {
            tvVipSave.setVisibility(View.GONE);
            tvVipSaveMoney.setVisibility(View.GONE);
        }
        // Choosing a different red packet or free-shipping voucher in either list immediately
        // recomputes the total and the breakdown.
        llTGRedPacketList.setOnCheckChangeListener(new CheckGroupView.OnCheckChangeListener() {
            @Override
            public void onCheck(Object object) {
                getCurrentTotalPrice();
            }
        });

        llTGExemptPostalLList.setOnCheckChangeListener(new CheckGroupView.OnCheckChangeListener() {
            @Override
            public void onCheck(Object object) {
                getCurrentTotalPrice();
            }
        });
        if (overseasFlag) {
            rlCheckId.setVisibility(View.VISIBLE);
        }
        // Caps the points field at the points available. If the parsed input exceeds
        // orderGreate.points, the characters just typed are removed; with 500 available, "50"
        // followed by "1" reverts to "50". The remaining text becomes usedScore, the money line
        // shows usedScore/100 (250 gives "2.5"), and the total is recomputed.
        etUsePoints.addTextChangedListener(new TextWatcher() {

            int count = 0;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                this.count = count;
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(s.toString())) {
                    int inputPoints = Integer.valueOf(s.toString());
                    if (inputPoints > Integer.valueOf(orderGreate.points)) {
                        s.delete(s.length() - count, s.length());
                    }
                }
                if (!TextUtils.isEmpty(s.toString())) {
                    usedScore = Integer.valueOf(s.toString());
                    tvPointsMoney.setText(getString(R.string.order_points_money, (usedScore / 100f) + ""));
                } else {
                    usedScore = 0;
                    tvPointsMoney.setText(getString(R.string.order_points_money, "0"));
                }
                getCurrentTotalPrice();
            }
        });
        tvPointsMoney.setText(getString(R.string.order_points_money, "0"));
        // Every optional section starts collapsed. Setting these checkboxes also runs
        // onCheckedChanged, which hides the matching panel.
        cbTimeSelect.setChecked(false);
        cbInvoice.setChecked(false);
        cbUsePoints.setChecked(false);
        cbTGRedPacketSelect.setChecked(false);
        cbTGExemptPostalSelect.setChecked(false);
        llTGRedPacketList.setVisibility(View.GONE);
        showLoading();
        if (getIntent() != null) {
            goodsId = getIntent().getStringExtra("goodsId");
            TLog.e("commit" + goodsId);
        }
        // Requests the draft order; the reply is handled by createOrderCallBack.
        APIOrder.createOrder(goodsId, is_buy, getHttpTag(), createOrderCallBack);
    }

    /**
     * Handles the draft-order reply. On code 0 it shows the scroll content, builds OrderGreate
     * from the "data" object, starts the ID-card check for overseas-goods orders and draws the
     * screen with fillView; any other code only shows the server message.
     */
    ResponseCallback createOrderCallBack = new ResponseCallback() {
        @Override
        public void onSuccess(int code, String desc, JSONObject obj1) {
            dismissLoading();
            if (code == 0) {
                TLog.e("createOrderCallBack--------------", obj1.toString());
                scroll_veiw.setVisibility(View.VISIBLE);
                orderGreate = new OrderGreate(obj1.optJSONObject("data"));
                if (orderGreate != null) {
                    if (orderGreate.haveSea.equals("1")) {
                        checkOutIdCard(orderGreate.defAddress.consignee);
                    }
                }
                fillView();
            } else {
                TGToast.show(desc);
            }
        }

        @Override
        public void onError(VolleyError error) {
            // On a network error the loader is closed and the error is shown as a toast before the
            // not-network check.
            TGToast.show(error.toString());
            dismissLoading();
            TGCheck.showNotNetWork(error);
        }
    };

    /**
     * Handles an overseas order reply. It sets overseasFlag before checking the code, so any reply
     * switches getCurrentTotalPrice and the address event to the overseas model. On code 0 it
     * builds OverseasOrderCreate, checks the ID card for its consignee and draws the screen with
     * fillOtherView.
     */
    ResponseCallback overaseasCallback = new ResponseCallback() {

        @Override
        public void onSuccess(int code, String desc, JSONObject obj1) {
            overseasFlag = true;
            dismissLoading();
            if (code == 0) {
                TLog.e("overaseasCallback--------------", obj1.toString());
                scroll_veiw.setVisibility(View.VISIBLE);
                overseasOrderCreate = new OverseasOrderCreate(obj1.optJSONObject("data"));
                TLog.e("address----" + overseasOrderCreate.address.consignee);
                checkOutIdCard(overseasOrderCreate.address.consignee);
                fillOtherView();
            } else {
                TGToast.show(desc);
            }
        }

        @Override
        public void onError(VolleyError error) {
            TGToast.show(error.getMessage());
        }
    };

    /**
     * Handles a postage reply. It stores shippingFee, defaulting to "0" when the field is absent,
     * redraws the consignee block and freight line, then recomputes the total so the new fee is
     * included.
     */
    ResponseCallback freightCallback = new ResponseCallback() {
        @Override
        public void onSuccess(int code, String desc, JSONObject obj1) {
            TLog.d("======>" + obj1.toString());
            if (code == 0) {
                orderGreate.shippingFee = obj1.optString("shippingFee", "0");
                if (orderGreate.defAddress != null && !"".equals(orderGreate.defAddress.id) && orderGreate.defAddress.id != 0) {
                    tvConsigneeName.setText(orderGreate.defAddress.consignee);
                    tvConsigneePhone.setText(orderGreate.defAddress.contactPhone);
                    tvConsigneeAddress.setText(orderGreate.defAddress.province + orderGreate.defAddress.city + orderGreate.defAddress.district
                            + orderGreate.defAddress.address);
                } else {
                    tvConsigneeName.setText(getString(R.string.order_detail_consignee_address_creat));
                    tvConsigneePhone.setText("");
                    tvConsigneeAddress.setText("");
                }
                tvFreight.setText(getString(R.string.format_money_rmb, df.format(Double.parseDouble(orderGreate.shippingFee))));
                getCurrentTotalPrice();
            }
        }

        @Override
        public void onError(VolleyError error) {
            TGCheck.showNotNetWork(error);
        }
    };

    /**
     * Draws the domestic order from orderGreate: delivery-method rows, consignee, discount, red
     * packet, initial total, goods rows grouped under activity titles, the voucher lists, points,
     * balance and freight. Later changes to the options are handled by getCurrentTotalPrice, not
     * by calling this again.
     */
    private void fillView() {
        DecimalFormat df = new DecimalFormat("#.##");
        df.applyPattern("0.00");
        // Carrier types "2" and "3" show the frozen-delivery row, and "1" and "0" hide it. Type
        // "0" also hides rlOverSea and relabels the delivery and method lines for direct overseas
        // mail.
        if (orderGreate.carrier_type != null) {
            if (orderGreate.carrier_type.equals("1")) {
                rlDeliveryMethodFrozen.setVisibility(View.GONE);
            } else if (orderGreate.carrier_type.equals("2")) {
                rlDeliveryMethodFrozen.setVisibility(View.VISIBLE);
            } else if (orderGreate.carrier_type.equals("3")) {
                rlDeliveryMethodFrozen.setVisibility(View.VISIBLE);
            } else if (orderGreate.carrier_type.equals("0")) {
                rlDeliveryMethodFrozen.setVisibility(View.GONE);
                rlOverSea.setVisibility(View.GONE);
                tvDeliveryCommon.setText("海外购直邮");
                tvMethodCommon.setText("澳洲直邮");
            }
        }

        double dDiscountMoney = 0.00;

        if (orderGreate.discountMoney != null && !orderGreate.discountMoney.equals("")) {
            dDiscountMoney = Double.parseDouble(orderGreate.discountMoney);
        }
        // An order without overseas goods (haveSea "0") hides rlOverSea.
        if (Integer.parseInt(orderGreate.haveSea) == 0) {
            rlOverSea.setVisibility(View.GONE);
        }
        double TGCodeSave = Double.valueOf(0);

        // The VIP saving amount comes straight from the server's jpyh_money here;
        // getCurrentTotalPrice replaces it later with its own 5% figure.
        if (UserManager.getInstance().loginUser.status == 1 || is_buy.equals("1")) {
            if (orderGreate.jpyh_money != null && !orderGreate.jpyh_money.equals("")) {
                Double VipSaveMoney = Double.valueOf(orderGreate.jpyh_money);
                tvVipSaveMoney.setText(getString(R.string.order_points_money, df.format(VipSaveMoney)));
            }

        }

        if (orderGreate.defAddress != null && !"".equals(orderGreate.defAddress.id) && orderGreate.defAddress.id != 0) {
            tvConsigneeName.setText(orderGreate.defAddress.consignee);
            tvConsigneePhone.setText(orderGreate.defAddress.contactPhone);
            tvConsigneeAddress.setText(orderGreate.defAddress.province + orderGreate.defAddress.city + orderGreate.defAddress.district
                    + orderGreate.defAddress.address);
        } else {
            tvConsigneeName.setText(getString(R.string.order_detail_consignee_address_creat));
            tvConsigneePhone.setText("");
            tvConsigneeAddress.setText("");
        }

        if (orderGreate.discountMoney != null && !orderGreate.discountMoney.equals("")) {
            Double discountMoney = Double.valueOf(orderGreate.discountMoney);
            tvFavorat.setText(getString(R.string.order_points_money, df.format(discountMoney)));
        } else {
            tvFavorat.setText(getString(R.string.format_money_rmb, df.format(0)));
        }

        // The red-packet line is capped at the goods amount: a packet of 30 on goods of 20 shows
        // 20.00.
        Double dredPacketMoney = Double.valueOf(0) ;
        if (!orderGreate.redPacketMoney.equals("") && orderGreate.redPacketMoney != null) {
            dredPacketMoney = Double.valueOf(orderGreate.redPacketMoney);
            if (dredPacketMoney > Double.parseDouble(orderGreate.goodsAmountMoney)) {
                tvRedPackageMoney.setText(getString(R.string.order_points_money, df.format(Double.parseDouble(orderGreate.goodsAmountMoney))));
            } else {
                tvRedPackageMoney.setText(getString(R.string.order_points_money, df.format(dredPacketMoney)));
            }
        } else {
            tvRedPackageMoney.setText(getString(R.string.order_points_money, df.format(0)));
        }

        Double shippingFee = Double.valueOf(0) ;
        // Shipping of "0" is left at 0.
        if (orderGreate.shippingFee != null && !orderGreate.shippingFee.equals("") && Double.parseDouble(orderGreate.shippingFee) != 0) {
            shippingFee = Double.parseDouble(orderGreate.shippingFee);
        }
        // The first total uses the server's redPacketMoney, not the list selection. For example,
        // goods 200 minus packet 20 minus discount 10 leaves 170.
        currentTotalPrice = Double.parseDouble(orderGreate.goodsAmountMoney) - dredPacketMoney - dDiscountMoney;
        // When nothing is left to pay for goods, only shipping is due, plus 150 for a VIP
        // purchase.
        if(currentTotalPrice <= 0){
            if(is_buy.equals("1")){
                currentTotalPrice = 150 + shippingFee;
            }else{
                currentTotalPrice = shippingFee;
            }
        }else{
            if(is_buy.equals("1")){
                // For a VIP purchase the remainder gets 5% off and 150 is added; in the example,
                // 170 × 0.95 + 150 + shipping 8 = 319.5.
                currentTotalPrice = currentTotalPrice * 0.95 + 150 + shippingFee;
            }else if (UserManager.getInstance().loginUser.status == 1 || !(is_buy.equals("1"))) {
                currentTotalPrice = (UserManager.getInstance().loginUser.status == 1 ? currentTotalPrice * 0.95 : currentTotalPrice) + shippingFee;
            }
        }

        TLog.e("currentTotalPrice" + currentTotalPrice);

        tvTotalPrice.setText(getString(R.string.total_price_format, df.format(currentTotalPrice)));
        tvBalanceMoney.setText(getString(R.string.order_points_money, df.format(0.00)));
        tvGiftCardMoney.setText(getString(R.string.order_points_money, df.format(0.00)));
        // Rebuilds the goods list from scratch so a second call does not duplicate rows.
        if (orderGreate.orderGoodsArrayList != null) {
            llGoodsList.removeAllViews();
            final int iCount = orderGreate.orderGoodsArrayList.size();
            ArrayList<Goods> list = new ArrayList<Goods>();
            ArrayList<Gift> gift = new ArrayList<Gift>();
            ArrayList<GoodsBag> listGB = new ArrayList<GoodsBag>();


            list.clear();
            listGB.clear();
            // Flattens the bags into one goods list. Each goods copies its bag's activity name,
            // description, free money and gift so that isTitle and the row code can compare
            // neighbours, and each bag gift with a depot type is collected separately.
            for (int i = 0; i < orderGreate.orderGoodsArrayList.size(); i++) {
                GoodsBag gBag = orderGreate.orderGoodsArrayList.get(i);
                listGB.add(gBag);
            }
            for (int i = 0; i < listGB.size(); i++) {
                for (final Goods goods : listGB.get(i).goods_list) {
                    goods.setAct_name(listGB.get(i).act_name);
                    goods.setAct_description(listGB.get(i).act_description);
                    goods.setFreeMoney(listGB.get(i).freeMoney);
                    goods.setGift(listGB.get(i).gift);
                    list.add(goods);
                }

                final Gift gf = listGB.get(i).gift;
                TLog.e("gift^^^^" + gf);
                if (gf.depot_type != null) {
                    gift.add(gf);
                }

            }

            for (int j = 0; j < list.size(); j++) {
                final OrderGoodsItem item = (OrderGoodsItem) View.inflate(this, R.layout.item_order_list_goods, null);
                RelativeLayout rlAct = (RelativeLayout) item.findViewById(R.id.rlAct);
                TGTextView tvPrice = (TGTextView) item.findViewById(R.id.tvPrice);
                RelativeLayout rlGift = (RelativeLayout) item.findViewById(R.id.rlGift);
                RelativeLayout rlVip = (RelativeLayout) item.findViewById(R.id.rlVip);
                // The VIP row appears only on the first goods row of a VIP purchase.
                if (is_buy.equals("1") && j == 0) {
                    rlVip.setVisibility(View.VISIBLE);
                } else {
                    rlVip.setVisibility(View.GONE);
                }

                if (is_buy.equals("1") || UserManager.getInstance().loginUser.status == 1) {
                    tvPrice.setText(list.get(j).price);
                } else {
                    tvPrice.setText(list.get(j).price);
                }

                CustomDigitalClock tv_waitTime_myOrderDetail = (CustomDigitalClock) item.findViewById(R.id.tv_waitTime_myOrderDetail);
                LinearLayout vLine = (LinearLayout) item.findViewById(R.id.vLine);
                NetImageView ivGift = (NetImageView) item.findViewById(R.id.ivGift);
                View divider1 = item.findViewById(R.id.divider1);
                TGTextView tvGiftDetail = (TGTextView) item.findViewById(R.id.tvGiftDetail);
                TGTextView tvGiftCount = (TGTextView) item.findViewById(R.id.tvGiftCount);
                String acttype = list.get(j).ploy_type;
                //判断是否显示标题
                if (isTitle(j, list)) {
                    if (!acttype.equals("0") && !acttype.equals("") && acttype != null && !overseasFlag) {
                        if (j == 0)
                            divider1.setVisibility(View.GONE);
                        else
                            divider1.setVisibility(View.VISIBLE);
                        rlAct.setVisibility(View.VISIBLE);
                        // Type "3" shows a countdown to end_time, parsed as "yyyy-MM-dd HH:mm:ss";
                        // if parsing fails, the countdown is shown without an end time.
                        if (acttype.equals("3")) {
                            tv_waitTime_myOrderDetail.setVisibility(View.VISIBLE);
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            try {
                                long lendTime = sdf.parse(list.get(j).end_time).getTime();
                                tv_waitTime_myOrderDetail.setIsDay(true);
                                tv_waitTime_myOrderDetail.setEndTime(lendTime);
                            } catch (ParseException e) {

                            }
                        } else if (acttype.equals("8") || acttype.equals("7")) {
                            if (list.get(j).gift.name != null && !list.get(j).gift.name.equals("")) {
                                savr = 1;
                                rlGift.setVisibility(View.VISIBLE);
                                ImageLoader.getInstance().loadImage(APIServer.getImageUrl(list.get(j).gift.main_img),
                                        ivGift, R.mipmap.ic_default_goods);
                                tvGiftDetail.setText(list.get(j).gift.name);
                                tvGiftCount.setText("X" + list.get(j).gift.goods_count);
                                rlGift.setOnClickListener(new MyDetailClick(list.get(j).gift));
                            }
                        }


                    } else {
                        if (j == 0)
                            divider1.setVisibility(View.GONE);
                        else
                            divider1.setVisibility(View.VISIBLE);
                        vLine.setVisibility(View.GONE);
                        rlAct.setVisibility(View.GONE);
                    }
                } else {
                    // A non-title row continues the group above it, so it hides its header,
                    // divider and line and shows a gift only if no header has shown one yet.
                    divider1.setVisibility(View.GONE);
                    rlAct.setVisibility(View.GONE);
                    vLine.setVisibility(View.GONE);
                    TLog.e("savr" + savr);
                    if (acttype.equals("8") || acttype.equals("7")) {
                        if (savr != 1) {
                            if (list.get(j).gift.name != null && !list.get(j).gift.name.equals("")) {


                                rlGift.setVisibility(View.VISIBLE);
                                ImageLoader.getInstance().loadImage(APIServer.getImageUrl(list.get(j).gift.main_img),
                                        ivGift, R.mipmap.ic_default_goods);
                                tvGiftDetail.setText(list.get(j).gift.name);
                                tvGiftCount.setText("X" + list.get(j).gift.goods_count);
                                rlGift.setOnClickListener(new MyDetailClick(list.get(j).gift));
                            } else rlGift.setVisibility(View.GONE);
                        } else rlGift.setVisibility(View.GONE);


                    }


                }
                item.loadData(list.get(j));
                llGoodsList.addView(item);
                // Tapping a goods row opens that goods' detail page.
                item.setOnClickListener(new MyClick(item, list.get(j)));
            }

        }
        // When red packets exist, the list is filled with the server's preselected packet but
        // stays hidden until its checkbox is ticked; otherwise the whole red-packet section is
        // hidden.
        if (orderGreate.redPacketArrayList != null && orderGreate.redPacketArrayList.size() != 0) {
            llTGRedPacketList.setVisibility(View.GONE);
            llTGRedPacketList.setRedPacketData(orderGreate.redPacketArrayList, orderGreate.redPacketId);
        } else {
            llTGRedPacketList.setVisibility(View.GONE);
            rlTGRedPacketlin.setVisibility(View.GONE);
            rlTGRedPacket.setVisibility(View.GONE);
        }

        // Free-shipping vouchers follow the same rule: filled and hidden when present, with the
        // section removed when there are none.
        if (orderGreate.exemptPostalArrayList != null && orderGreate.exemptPostalArrayList.size() != 0) {
            llTGExemptPostalLList.setVisibility(View.GONE);
            llTGExemptPostalLList.setExemptPostalData(orderGreate.exemptPostalArrayList);
        } else {
            llTGExemptPostalLList.setVisibility(View.GONE);
            rlTGExemptPostalLin.setVisibility(View.GONE);
            rlTGExemptPostal.setVisibility(View.GONE);
        }

        tvAvailablePoints.setText(getString(R.string.order_available_points, orderGreate.points));
        // Balance use is offered unless the balance string is exactly "0.00".
        if ("0.00".equals(orderGreate.money)) {
            cbUseBalance.setVisibility(View.GONE);
            rlUseBalance.setVisibility(View.GONE);
        }
        tvMyBalance.setText(getString(R.string.order_my_balance, orderGreate.money));
        tvTipVipExpire.setVisibility(View.GONE);
        Double dbMoney = Double.valueOf(orderGreate.goodsAmountMoney);
        if (orderGreate.goodsAmountMoney != null && !orderGreate.goodsAmountMoney.equals("")) {
            tvGoodsTotalPrice.setText(getString(R.string.format_money_rmb, df.format(dbMoney)));
        } else {
            tvGoodsTotalPrice.setText(getString(R.string.format_money_rmb, df.format(0.00)));
        }
        if (orderGreate.shippingFee != null && !orderGreate.shippingFee.equals("")) {
            Double dshippingFee = Double.valueOf(orderGreate.shippingFee);
            tvFreight.setText(getString(R.string.format_money_rmb, df.format(dshippingFee)));
        } else {
            tvFreight.setText(getString(R.string.format_money_rmb, df.format(0)));
        }
        // The free-freight hint shows only when there is a non-zero fee.
        if (orderGreate.shippingFee != null && !orderGreate.shippingFee.equals("") && Double.parseDouble(orderGreate.shippingFee) != 0) {
            tvFreePost.setText(getString(R.string.free_freight_hint, orderGreate.freeMessages));
        } else {
            // With a zero or missing fee the free-freight hint is removed.
            tvFreePost.setVisibility(View.GONE);
        }

    }

    /**
     * Any touch that reaches the activity itself hides the soft keyboard before normal handling.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        TLog.i("onTouchEvent");
        hideInputMethod();
        return super.onTouchEvent(event);
    }

    /**
     * Hides the keyboard on every ACTION_DOWN before dispatching, so a tap anywhere closes input
     * while the touched view still receives the event.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            hideInputMethod();
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Routes clicks by view id. Row clicks toggle their checkbox, which lets onCheckedChanged
     * expand or collapse the matching panel.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            // Both the ID-check row and the add link open the add-card screen for the consignee
            // name currently shown.
            case R.id.rlCheckId:
            case R.id.tvAdd:
                TGGT.gotoAddCardActivity(this, null, "order", tvConsigneeName.getText().toString());
                break;
            case R.id.tvTipVipExpire:
                // The renew dialog only records whether renewal is chosen; the choice affects the
                // overseas total through isRenewVip.
                TGGT.gotoVipRenew(this, new VipRenewDialog.OnCheckChangeListener() {

                    @Override
                    public void onCheckChange(boolean isChecked) {
                        if (isChecked) {
                            isRenewVip = 1;
                        } else {
                            isRenewVip = 0;
                        }
                    }
                });
                break;
            // Validates and submits the domestic order. It gathers the delivery time, balance flag
            // and selected voucher ids into fields read by commiteOrder, then requires an address
            // and, when an invoice is wanted, a non-blank invoice title.
            case R.id.btCommitOrder:
                if (orderGreate != null) {
                    // The check group's current value is an index, sent one-based, so the first
                    // slot is sent as "1".
                    bestTime = String.valueOf(((Integer) llDeliveryTimeList.getCurrentCheck()) + 1);
                    useBalance = cbUseBalance.isChecked() ? "1" : "0";
                    redPackageId = "";
                    if (orderGreate.redPacketArrayList != null && orderGreate.redPacketArrayList.size() > 0) {
                        if (llTGRedPacketList.getCurrentCheck() != null) {
                            RedPacket redPacket = (RedPacket) llTGRedPacketList.getCurrentCheck();
                            redPackageId = redPacket.id;
                        }
                    }
                    exemptPostalId = "";
                    if (orderGreate.exemptPostalArrayList != null && orderGreate.exemptPostalArrayList.size() > 0) {
                        if (llTGExemptPostalLList.getCurrentCheck() != null) {
                            ExemptPostal exemptPostal = (ExemptPostal) llTGExemptPostalLList.getCurrentCheck();
                            exemptPostalId = exemptPostal.id;
                        }
                    }
                    if (orderGreate.defAddress != null && !"".equals(orderGreate.defAddress.id) && orderGreate.defAddress.id != 0) {
                        if ((cbInvoice.isChecked() && etInvoice.getText().toString().trim() != null && !etInvoice.getText().toString().trim().equals(""))
                                || !cbInvoice.isChecked()) {
                            flag = false;
                            // The invoice detail follows whichever type box is checked; if neither
                            // is, contextInvoice keeps its previous value, which starts as null.
                            if (cbInvoice1.isChecked()) {
                                contextInvoice = "食品";
                            } else if (cbInvoice2.isChecked()) {
                                contextInvoice = "日用品";
                            }
                            // For orders with overseas goods, the ID-card state from
                            // checkOutIdCard decides the path. Status 0 shows a dialog leading to
                            // the add-card screen, several cards open the picker (whose choice
                            // arrives as event 33169 and submits), and a single known card submits
                            // at once.
                            if (orderGreate.haveSea.equals("1")) {

                                if (iStatus == 0) {
                                    TipsDialog dialog = new TipsDialog(this);
                                    dialog.setIsHide(false);
                                    dialog.setContent(getString(R.string.idCardWarring) + "请点击添加");
                                    dialog.setOnLeftButtonClickListener(new TipsDialog.OnLeftButtonClickListener() {
                                        @Override
                                        public void onClick() {
                                            TGGT.gotoAddCardActivity(CommitOrderActivity.this, null, "order", tvConsigneeName.getText().toString());
                                        }
                                    });
                                    dialog.show();

                                }
                                if (isMoreId) {
                                    TLog.e("isMoreId---" + isMoreId + ":" + cardData);
                                    TGGT.goIdCardDialog(this, cardData);
                                    isMoreId = false;
                                }
                                TLog.e("card********" + card);
                                if (card != null) {
                                    commiteOrder(card.id);
                                }

                            } else {
                                // Orders without overseas goods are submitted with card id "0".
                                commiteOrder("0");
                            }

                        } else {
                            TGToast.show(getString(R.string.order_bill_null));
                        }
                    } else {
                        TGToast.show(getString(R.string.order_detail_consignee_address_null));
                    }

                }
                break;
            case R.id.rlDefAddress:
                TGGT.gotoSwitchoverAddress(this);
                break;
            case R.id.rlDeliveryTime:
                // Toggling the checkbox runs onCheckedChanged, which shows or hides the
                // delivery-time list.
                cbTimeSelect.setChecked(cbTimeSelect.isChecked() ? false : true);
                break;
            case R.id.rlInvoice:
                cbInvoice.setChecked(cbInvoice.isChecked() ? false : true);
                break;
            // Keeps the two invoice types exclusive: checking food unchecks daily goods, and
            // unchecking food checks daily goods.
            case R.id.cbInvoice1:
                if (cbInvoice1.isChecked()) {
                    cbInvoice2.setChecked(false);
                } else if (!cbInvoice1.isChecked()) {
                    cbInvoice2.setChecked(true);
                }
                break;
            case R.id.cbInvoice2:
                if (cbInvoice2.isChecked()) {
                    cbInvoice1.setChecked(false);
                } else if (!cbInvoice2.isChecked()) {
                    cbInvoice2.setChecked(true);
                }
                break;
            case R.id.rlTGRedPacket:
                cbTGRedPacketSelect.setChecked(cbTGRedPacketSelect.isChecked() ? false : true);
                break;
            case R.id.rlTGExemptPostal:
                cbTGExemptPostalSelect.setChecked(cbTGExemptPostalSelect.isChecked() ? false : true);
                break;
            case R.id.rlUseBalance:
                // cbUseBalance has no change listener, so the total is recomputed here after the
                // toggle.
                cbUseBalance.setChecked(cbUseBalance.isChecked() ? false : true);
                getCurrentTotalPrice();
                break;
            case R.id.rlUsePoints:
                cbUsePoints.setChecked(cbUsePoints.isChecked() ? false : true);
                break;
            case R.id.rlUseGiftCard:
                TGGT.gotoMyGiftCard(this, 1);
                break;
            // Applies a promo code. An empty field only shows a toast. If the selected red packet
            // has money above zero, the code is refused with a no-stacking notice and the break
            // leaves the switch without a request. Otherwise the code and the order's hwmoney are
            // sent and the reply goes to callback.
            case R.id.btExchange:
                if (etOverSeaCode.getText() != null && !etOverSeaCode.getText().toString().equals("")) {
                    if (llTGRedPacketList.getCurrentCheck() != null) {
                        if (Double.valueOf(((RedPacket) llTGRedPacketList.getCurrentCheck()).money) > 0) {
                            tvTGCode.setVisibility(View.GONE);
                            tvTGCodeSave.setVisibility(View.GONE);
                            tvOverSeaType.setVisibility(View.VISIBLE);
                            tvOverSeaType.setText("*优惠码与其他优惠不能叠加");
                            break;
                        }
                    }
                    APIOrder.getCodeMoney(etOverSeaCode.getText().toString(), orderGreate.hwmoney, getHttpTag(), callback);
                } else {
                    TGToast.show("特购码为空");
                }
                break;

            case R.id.ivNewBack:
                finish();
                break;
        }
    }

    /**
     * Each optional section's checkbox only shows or hides its panel; the total changes through
     * the list listeners and text watchers, not here.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.cbTimeSelect:
                llDeliveryTimeList.setVisibility(isChecked ? View.VISIBLE : View.GONE);
                break;
            case R.id.cbInvoice:
                rlInvoiceInput.setVisibility(isChecked ? View.VISIBLE : View.GONE);
                break;
            case R.id.cbTGRedPacketSelect:
                llTGRedPacketList.setVisibility(isChecked ? View.VISIBLE : View.GONE);
                break;
            case R.id.cbTGExemptPostalSelect:
                llTGExemptPostalLList.setVisibility(isChecked ? View.VISIBLE : View.GONE);
                break;
            case R.id.cbUsePoints:
                rlAvailablePoints.setVisibility(isChecked ? View.VISIBLE : View.GONE);
                break;
        }
    }

    /**
     * 计算当前订单总价
     */
    private void getCurrentTotalPrice() {
        if (!overseasFlag) {
            double goodsMoney = 0;
            if (orderGreate.goodsAmountMoney != null) {
                goodsMoney = Double.valueOf(orderGreate.goodsAmountMoney);
            }
            double shippingFee = 0;
            if (orderGreate.shippingFee != null) {
                shippingFee = Double.valueOf(orderGreate.shippingFee);
            }
            // A selected free-shipping voucher zeroes the shipping in the total and on the freight
            // line and hides the hint; with none selected, the server fee is shown and counted.
            if (orderGreate.exemptPostalArrayList != null && orderGreate.exemptPostalArrayList.size() > 0) {
                if (llTGExemptPostalLList.getCurrentCheck() != null) {
                    ExemptPostal currentCheck = (ExemptPostal) llTGExemptPostalLList.getCurrentCheck();
                    tvFreight.setText(getString(R.string.format_money_rmb, "0.00"));
                    shippingFee = 0;
                    tvFreePost.setVisibility(View.GONE);
                } else {
                    tvFreight.setText(getString(R.string.format_money_rmb, df.format(Double.valueOf(orderGreate.shippingFee))));
                    if (Double.parseDouble(orderGreate.shippingFee) == 0) {
                        tvFreePost.setVisibility(View.GONE);
                    } else {
                        tvFreePost.setVisibility(View.VISIBLE);
                        shippingFee = Double.valueOf(orderGreate.shippingFee);
                        tvFreePost.setText(getString(R.string.free_freight_hint, orderGreate.freeMessages));
                    }

                }
            } else {
                // Without vouchers, a zero fee hides the hint; otherwise the fee and hint are
                // redrawn, and shippingFee keeps the value parsed above.
                if (orderGreate.shippingFee != null && !orderGreate.shippingFee.equals("") && Double.parseDouble(orderGreate.shippingFee) == 0) {
                    tvFreePost.setVisibility(View.GONE);
                } else {
                    tvFreight.setText(getString(R.string.format_money_rmb, df.format(Double.valueOf(orderGreate.shippingFee))));
                    tvFreePost.setText(getString(R.string.free_freight_hint, orderGreate.freeMessages));
                }
            }
            // Only the red packet selected in the list counts here, unlike fillView, which used
            // the server's redPacketMoney.
            double redPackageMoney = 0;
            if (orderGreate.redPacketArrayList != null && orderGreate.redPacketArrayList.size() > 0) {
                if (llTGRedPacketList.getCurrentCheck() != null) {
                    RedPacket redPacket = (RedPacket) llTGRedPacketList.getCurrentCheck();
                    redPackageMoney = Double.valueOf(redPacket.money);
                }
            }

            // When balance use is on, the whole balance is subtracted from the total; the
            // displayed balance deduction is capped further down.
            double balance;
            if (cbUseBalance.isChecked()) {
                balance = Double.valueOf(orderGreate.money);
            } else {
                balance = 0;
            }

            double scoreMoney;
            if (cbUsePoints.isChecked()) {
                scoreMoney = usedScore / 100f;
            } else {
                scoreMoney = 0;
            }


            // The 150 VIP fee applies unless is_buy is exactly "0".
            double vipMoney;
            if (is_buy.equals("0")) {
                vipMoney = 0;
            } else {
                vipMoney = 150;
            }

            Double discountMoney =  Double.valueOf(0);
            if (orderGreate.discountMoney != null && !orderGreate.discountMoney.equals("")) {
                discountMoney = Double.parseDouble(orderGreate.discountMoney);
            }

            // For VIP pricing, the base is goods minus packet, promo saving and discount, and the
            // saving shown is 5% of it. For example, goods 300, packet 20 and code 10 give a base
            // of 270, a saving of 13.50 and goodsMoney 256.5.
            if (is_buy.equals("1") || UserManager.getInstance().loginUser.status == 1) {
                tvVipSave.setVisibility(View.VISIBLE);
                tvVipSaveMoney.setVisibility(View.VISIBLE);
                if(goodsMoney - redPackageMoney - TGCodeSave - discountMoney > 0){
                    tvVipSaveMoney.setText(getString(R.string.order_points_money, df.format((goodsMoney - redPackageMoney-TGCodeSave - discountMoney)*0.05)));
                }else{
                    tvVipSaveMoney.setText(getString(R.string.order_points_money, df.format(0)));
                }
                goodsMoney = (goodsMoney - redPackageMoney-TGCodeSave - discountMoney)*0.95;
            } else {
                tvVipSave.setVisibility(View.GONE);
                tvVipSaveMoney.setVisibility(View.GONE);
                goodsMoney = goodsMoney - redPackageMoney-TGCodeSave - discountMoney;
            }

            // goodsMoney already has the red packet, the code saving and the discount taken off.
            if (goodsMoney <= 0) {
                currentTotalPrice = (shippingFee + vipMoney - balance - scoreMoney - cashCard);
            }else{
                // Continuing the example with shipping 8 and a balance of 50: 256.5 + 8 + 0 − 50 −
                // 0 − 0 = 214.5.
                currentTotalPrice = (goodsMoney + shippingFee + vipMoney - balance - scoreMoney - cashCard);
            }

            if (orderGreate.discountMoney != null && !orderGreate.discountMoney.equals("")) {
                double dDiscountMoney = Double.valueOf(orderGreate.discountMoney);
                tvFavorat.setText(getString(R.string.order_points_money, df.format(dDiscountMoney)));
            }

            if ((Double.valueOf(orderGreate.goodsAmountMoney) - discountMoney) - TGCodeSave <=  redPackageMoney) {
                double goodsVip = (Double.valueOf(orderGreate.goodsAmountMoney) - discountMoney) - TGCodeSave ;
                tvRedPackageMoney.setText(getString(R.string.order_points_money, df.format(goodsVip)));
                tvBalanceMoney.setText(getString(R.string.order_points_money, df.format(0.00)));
            } else {
                tvRedPackageMoney.setText(getString(R.string.order_points_money, df.format(redPackageMoney)));
                // The gift card display is capped at the amount due.
                if (cashCard >= Double.valueOf(orderGreate.goodsAmountMoney)+ shippingFee + vipMoney - redPackageMoney-discountMoney) {
                    double cardMoney = Double.valueOf(orderGreate.goodsAmountMoney) + shippingFee + vipMoney - redPackageMoney - discountMoney;
                    tvGiftCardMoney.setText(getString(R.string.order_points_money, df.format(cardMoney)));
                } else {
                    if (cashCardSn.equals("")) {
                        tvGiftCardMoney.setText(getString(R.string.order_points_money, df.format(0.00)));
                    } else {
                        tvGiftCardMoney.setText(getString(R.string.order_points_money, df.format(cashCard)));
                    }
                    // The balance line shows the smaller of the balance and what remains after
                    // packet, gift card and discount. With goods 100, shipping 10, packet 20, card
                    // 30 and balance 80, it shows 60.00.
                    if (balance >= Double.valueOf(orderGreate.goodsAmountMoney)  + shippingFee + vipMoney - redPackageMoney - cashCard-discountMoney) {
                        double money = Double.valueOf(orderGreate.goodsAmountMoney)  + shippingFee + vipMoney - redPackageMoney - cashCard - discountMoney;
                        tvBalanceMoney.setText(getString(R.string.order_points_money, df.format(money)));
                    } else {
                        tvBalanceMoney.setText(getString(R.string.order_points_money, df.format(balance)));
                    }
                }
            }

            TLog.e("currentTotalPrice" + currentTotalPrice);
            // A total of zero or below is displayed as 0.00, while currentTotalPrice keeps the
            // negative value.
            if (currentTotalPrice > 0) {

                tvTotalPrice.setText(getString(R.string.total_price_format, df.format(currentTotalPrice)));
            } else {

                tvTotalPrice.setText(getString(R.string.total_price_format, df.format(0.00)));
            }
        } else if (overseasFlag) {
            // Overseas total = goods + VIP renewal − balance − gift card. The gift-card line is
            // capped at goods money, and the balance line at goods money minus the card.
            double goodsMoney = Double.valueOf(overseasOrderCreate.money);
            double shippingFee = Double.valueOf(0);
            double balance;
            if (cbUseBalance.isChecked()) {
                balance = Double.valueOf(overseasOrderCreate.balanceMoney);
            } else {
                balance = 0;
            }

            double vipMoney;
            if (isRenewVip == 0) {
                vipMoney = 0;
            } else {
                vipMoney = 150;
            }
            currentTotalPrice = (goodsMoney + shippingFee + vipMoney - balance - cashCard);
            tvBalanceMoney.setText(getString(R.string.order_points_money, df.format(balance)));
            if (cashCard == 0) {
                tvGiftCardMoney.setText(getString(R.string.order_points_money, df.format(0.00)));
            }
            if (goodsMoney <= cashCard) {
                tvGiftCardMoney.setText(getString(R.string.order_points_money, df.format(goodsMoney)));
            } else {
                tvGiftCardMoney.setText(getString(R.string.order_points_money, df.format(cashCard)));
                if (balance <= (goodsMoney - cashCard)) {
                    tvBalanceMoney.setText(getString(R.string.order_points_money, df.format(balance)));
                } else {
                    double goodCash = goodsMoney - cashCard;
                    tvBalanceMoney.setText(getString(R.string.order_points_money, df.format(goodCash)));
                }
            }
            if (currentTotalPrice > 0) {

                tvTotalPrice.setText(getString(R.string.total_price_format, df.format(currentTotalPrice)));
            } else {
                tvTotalPrice.setText(getString(R.string.total_price_format, df.format(0.00)));
            }

        }
    }

    /**
     * Analytics page timing starts on resume and ends on destroy; the session counter resumes and
     * pauses with the activity.
     */
    @Override
    protected void onResume() {
        super.onResume();
        TCAgent.onPageStart(this, "CommitOrderActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        TCAgent.onPageEnd(this, "CommitOrderActivity");
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * Draws the overseas order from overseasOrderCreate. It shows its money as the first total,
     * hides the freight, discount, red-packet and free-shipping sections, and shows the consignee,
     * a single goods row, the balance and the goods total.
     */
    public void fillOtherView() {
        DecimalFormat dfs = new DecimalFormat("#.##");
        dfs.applyPattern("0.00");
        // A missing or empty money value gives a starting total of 0.
        if (overseasOrderCreate.money == null || overseasOrderCreate.money.equals("")) {
            currentTotalPrice = 0;
        } else {
            currentTotalPrice = Double.valueOf(overseasOrderCreate.money);
        }

        tvTotalPrice.setText(getString(R.string.total_price_format, dfs.format(currentTotalPrice)));

        tvFreight.setVisibility(View.GONE);
        tvFreightLable.setVisibility(View.GONE);

        if (overseasOrderCreate.address != null && !"".equals(overseasOrderCreate.address.id) && overseasOrderCreate.address.id != 0) {
            tvConsigneeName.setText(overseasOrderCreate.address.consignee);
            tvConsigneePhone.setText(overseasOrderCreate.address.contactPhone);
            tvConsigneeAddress.setText(overseasOrderCreate.address.province + overseasOrderCreate.address.city + overseasOrderCreate.address.district
                    + overseasOrderCreate.address.address);
        } else {
            tvConsigneeName.setText(getString(R.string.order_detail_consignee_address_creat));
            tvConsigneePhone.setText("");
            tvConsigneeAddress.setText("");
        }


        if (overseasOrderCreate.goods != null) {
            llGoodsList.removeAllViews();
            final OrderGoodsItem item = (OrderGoodsItem) View.inflate(this, R.layout.item_order_list_goods, null);
            item.loadData(overseasOrderCreate.goods);
            item.setDividerShow(false);
            // The goods id is stored as the row's tag, and the click handler reads it back to open
            // the detail page.
            item.setTag(overseasOrderCreate.goods.goodsId);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    TGGT.gotoGoodsDetail(CommitOrderActivity.this, item.getTag().toString(), overNumber, overseasOrderCreate.goods, null);
                }
            });
            llGoodsList.addView(item);
        }

        tvFavorable.setVisibility(View.GONE);
        tvFavorat.setVisibility(View.GONE);

        llTGRedPacketList.setVisibility(View.GONE);
        rlTGRedPacketlin.setVisibility(View.GONE);
        rlTGRedPacket.setVisibility(View.GONE);
        tvRedPackage.setVisibility(View.GONE);
        tvRedPackageMoney.setVisibility(View.GONE);

        llTGExemptPostalLList.setVisibility(View.GONE);
        rlTGExemptPostalLin.setVisibility(View.GONE);
        rlTGExemptPostal.setVisibility(View.GONE);
        // Balance use is offered unless the overseas balance string is exactly "0.00".
        if ("0.00".equals(overseasOrderCreate.balanceMoney)) {
            cbUseBalance.setVisibility(View.GONE);
            rlUseBalance.setVisibility(View.GONE);
        }
        tvMyBalance.setText(getString(R.string.order_my_balance, overseasOrderCreate.balanceMoney));
        DecimalFormat df = new DecimalFormat("#.##");
        df.applyPattern("0.00");
        Double dbMoney = Double.valueOf(overseasOrderCreate.goods.total_price);
        if (overseasOrderCreate.goods.total_price != null && !overseasOrderCreate.goods.total_price.equals("")) {
            tvGoodsTotalPrice.setText(getString(R.string.format_money_rmb, df.format(dbMoney)));
        } else {
            tvGoodsTotalPrice.setText(getString(R.string.format_money_rmb, df.format(0.00)));
        }

        tvFreight.setVisibility(View.GONE);
        tvFreePost.setVisibility(View.GONE);

    }

    /**
     * Opens the detail page for the goods behind a domestic row, passing overNumber and the goods
     * object.
     */
    class MyClick implements View.OnClickListener {
        OrderGoodsItem item;
        Goods gd;

        public MyClick(OrderGoodsItem item, Goods gd) {
            this.item = item;
            this.gd = gd;
        }


        @Override
        public void onClick(View v) {
            TGGT.gotoGoodsDetail(CommitOrderActivity.this, gd.goodsId, overNumber, gd, null);
        }

    }

    /**
     * Opens the detail page of a gift's goods with no extra arguments.
     */
    class MyDetailClick implements View.OnClickListener {
        private Gift gf;

        public MyDetailClick(Gift gift) {
            gf = gift;
        }

        @Override
        public void onClick(View v) {
            TGGT.gotoGoodsDetail(CommitOrderActivity.this, gf.goods_id, null, null, null);
        }
    }

    /**
     * 判断是否显示标题栏
     */
    private boolean isTitle(int pos, ArrayList<Goods> gd) {
        // Returns true when row pos starts a new activity group, which is always the case at 0. It
        // returns false for negative positions, when either row is null, or when the row shares
        // both ploy_type and act_description with the row before it. For example, two adjacent
        // type "7" rows with the same description make the second one not a title.
        boolean flag = true;
        TLog.e("pos" + pos);
        if (pos == 0)
            return flag;
        else if (pos < 0)
            return !flag;
        else {
            Goods goods0 = gd.get(pos);
            Goods goods1 = gd.get(pos - 1);
            if (goods0 != null && goods1 != null) {
                String type = goods0.ploy_type;
                String type2 = goods1.ploy_type;
                String act_name = goods0.act_description;
                String act_name2 = goods1.act_description;
                if (type.equals(type2) && act_name.equals(act_name2)) {
                    flag = false;
                }
            } else {
                flag = false;
            }
        }
        return flag;
    }

    /**
     * Asks the server how many ID cards the named consignee has. The request goes with a null tag
     * rather than getHttpTag. The reply's status sets iStatus, isMoreId, card and the prompt row,
     * and the raw data string is kept in cardData. A reply without "status" or "data" throws
     * inside the try, leaving the previous state unchanged, and network errors are ignored.
     */
    private void checkOutIdCard(String username) {
        APIOrder.checkOutIdCard(username, null, new ResponseCallback() {

            @Override
            public void onSuccess(int code, String desc, JSONObject obj1) {
                try {
                    TLog.e("jsonObject" + obj1);
                    String status = obj1.getString("status");
                    cardData = obj1.getString("data");
                    if (status != null && !status.equals("")) {
                        iStatus = Integer.valueOf(status);
                        switch (iStatus) {
                            case 0://无
                                isMoreId = false;
                                // A card of the consignee chosen before is not this consignee's.
                                card = null;
                                rlCheckId.setVisibility(View.VISIBLE);
                                break;
                            case 1://正常
                                if (cardData != null) {
                                    IdCard idCard = null;
                                    try {
                                        // When the array holds several entries, the loop keeps
                                        // only the last one as the card; an empty array leaves
                                        // card null.
                                        JSONArray jsonArray = new JSONArray(cardData);
                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            JSONObject object = jsonArray.getJSONObject(i);
                                            idCard = new IdCard(object);
                                        }
                                        card = idCard;
                                    } catch (JSONException e) {

                                    }
                                }
                                isMoreId = false;
                                rlCheckId.setVisibility(View.GONE);
                                break;
                            case 2://多于一个身份证
                                isMoreId = true;
                                // The card is picked in the dialog on the next submit.
                                card = null;
                                rlCheckId.setVisibility(View.GONE);
                                break;
                        }
                    }


                } catch (JSONException e) {
                }
            }

            @Override
            public void onError(VolleyError error) {
            }
        });
    }

    /**
     * Submits the order. Every choice, including address, delivery time, memo, gift card, balance
     * flag, voucher ids, points, card id, goods id, VIP flag, invoice and promo code, goes into
     * one JSON object, which is encrypted with TGRSAUtil, URL-encoded as UTF-8 and posted as the
     * single "crypt" field. If encryption throws, the request is still sent without that field.
     */
    private void commiteOrder(String cardId) {
        TLog.e("----commiteOrder--");
        showLoading();
        RequestParams params = new RequestParams();
        TGParam tgParam = new TGParam();
        tgParam.put("address_id", String.valueOf(orderGreate.defAddress.id));
        tgParam.put("best_time", bestTime);
        tgParam.put("memo", etMessage.getText().toString().trim());
        tgParam.put("cash_card", cashCardSn);
        tgParam.put("use_balance", useBalance);
        tgParam.put("red_package_id", redPackageId);
        tgParam.put("free_shipping_id", exemptPostalId);
        tgParam.put("score", String.valueOf(usedScore));
        tgParam.put("source", "android");
        tgParam.put("card_id", cardId);
        tgParam.put("goods_id", goods_id);
        tgParam.put("is_buy", is_buy);
        tgParam.put("invoice_title", etInvoice.getText().toString().trim());
        tgParam.put("invoice_detail", contextInvoice);
        tgParam.put("tgcode", etOverSeaCode.getText().toString());
        try {
            String crypt = URLEncoder.encode(TGRSAUtil.encryptData(new JSONObject(tgParam).toString()), "utf-8");
            params.addBodyParameter("crypt", crypt);
        } catch (Exception e) {
            e.printStackTrace();
        }
        HttpUtils http = new HttpUtils();
        // The request goes through xUtils HttpUtils rather than APIOrder, so its reply is parsed
        // by hand from the raw string.
        http.send(HttpRequest.HttpMethod.POST, APIServer.getURL("v14/checkout/submit"), params, new RequestCallBack<String>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {

            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                dismissLoading();
                flag = true;
                try {
                    JSONObject jb = new JSONObject(responseInfo.result);
                    // On code 0, after the bag count is cleared, events are posted and the order
                    // number, amount paid and id are read from "data".
                    if (jb.optInt("code") == 0) {
                        // The shopping bag count is cleared only when the server made the order.
                        TGSP.putInt(SharedPreferencesManager.KEY_SHOP_BAG_COUNT, 0);
                        EventObj events = new EventObj(12291);
                        EventEngine.post(events);
                        String datas = jb.optString("data");
                        JSONObject jData = new JSONObject(datas);
                        EventEngine.post(new EventObj(12289));
                        EventEngine.post(new EventObj(4099));
                        String orderSn = jData.optString("order_sn");
                        String moneyPaid = jData.optString("money_paid");
                        String order_id = jData.optString("id");
                        // A zero amount paid skips payment and opens the result page with goods
                        // amount plus shipping as a string; 100 and 8 give "108.0". Otherwise the
                        // pay screen opens with the amount due and num. Both paths close this
                        // screen first.
                        if (Float.parseFloat(moneyPaid) == 0) {
                            CommitOrderActivity.this.finish();
                            TGGT.gotoOrderPayResult(CommitOrderActivity.this, orderSn, String.valueOf(Double.valueOf(orderGreate.goodsAmountMoney)
                                    + Double.valueOf(orderGreate.shippingFee)), order_id);
                        } else {
                            CommitOrderActivity.this.finish();
                            TGGT.gotoPayOrder(CommitOrderActivity.this, orderSn, moneyPaid, order_id,num);
                        }

                    } else if (jb.optInt("code") == 103) {
                        EventEngine.post(new EventObj(12289));
                        TGToast.show(jb.optString("message"));
                        CommitOrderActivity.this.finish();
                    } else {
                        TGToast.show(jb.optString("message"));
                    }
                } catch (JSONException e) {
                    e.getStackTrace();
                }
            }

            // A transport failure only closes the loader and logs; flag stays false.
            @Override
            public void onFailure(HttpException error, String msg) {
                dismissLoading();
                TLog.e("error==" + error.getExceptionCode() + ":" + msg.toString() + ":" + error.getMessage());

            }
        });
    }

    /**
     * Handles the promo-code reply. Success stores data.money in TGCodeSave and shows the saving;
     * failure resets it to 0, hides the saving rows and shows the server message. Both paths
     * recompute the total, and network errors are ignored.
     */
    ResponseCallback callback = new ResponseCallback() {

        @Override
        public void onSuccess(int code, String desc, JSONObject obj1) {
            if (code == 0) {
                String CodeMoney = obj1.optJSONObject("data").optString("money");
                TGCodeSave = Double.parseDouble(CodeMoney);
                tvOverSeaType.setVisibility(View.VISIBLE);
                tvOverSeaType.setText("已优惠¥" + CodeMoney);
                tvTGCode.setVisibility(View.VISIBLE);
                tvTGCodeSave.setVisibility(View.VISIBLE);
                tvTGCodeSave.setText(getString(R.string.order_points_money, df.format(TGCodeSave)));
                getCurrentTotalPrice();
            } else {
                TGCodeSave = Double.parseDouble("0.00");
                tvTGCode.setVisibility(View.GONE);
                tvTGCodeSave.setVisibility(View.GONE);
                tvOverSeaType.setVisibility(View.VISIBLE);
                tvOverSeaType.setText(desc);
                getCurrentTotalPrice();
            }

        }

        @Override
        public void onError(VolleyError error) {

        }
    };
}
