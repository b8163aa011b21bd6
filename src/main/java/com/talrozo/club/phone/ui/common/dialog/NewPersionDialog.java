/*
 * Shows a dialog that lists goods through ShopingBagNewPersonAdapter and sends the user on to
 * order confirmation. The constructor stores the goods list, the discount amount and the VIP flag.
 * onCreate binds the views, switches the layout between a VIP and a non-VIP form, and wires two
 * exits. The pay button counts the checked goods in the adapter and, if there are any, opens order
 * confirmation with a chosen goods id. The "暂不加入" link opens order confirmation with "0" for every
 * id argument.
 */
package com.talrozo.club.phone.ui.common.dialog;

import android.app.Activity;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.talrozo.club.phone.R;
import com.talrozo.club.phone.manager.UserManager;
import com.talrozo.club.phone.model.Goods;
import com.talrozo.club.phone.ui.common.widget.TGButton;
import com.talrozo.club.phone.ui.common.widget.TGTextView;
import com.talrozo.club.phone.ui.shoppingbag.adapter.ShopingBagNewPersonAdapter;
import com.talrozo.club.phone.utils.TGGT;
import com.talrozo.club.phone.utils.TGToast;
import com.talrozo.framework.core.utils.TLog;

import java.util.ArrayList;

public class NewPersionDialog extends BaseDialog {

    private ListView lvChoose;
    private LinearLayout ll1;
    private LinearLayout ll2;
    private ImageView cbSelect;  //勾选
    private TGTextView tvNoAdd; //暂不加入
    private TGButton btnGoPay;
    private TGTextView tvBuying_money; //立减金额
    private TGTextView tvVipShow;
    private String goodsId;
    /**
     * Incremented in the pay click handler once for each checked item; a positive value lets the
     * order go ahead.
     */
    private int iFlag = 0;//已经选择的个数
    private ArrayList<Goods> listNewPerson;
    private ShopingBagNewPersonAdapter adapter;
    /**
     * Passed as the last argument to gotoCommitOrder on the pay path, where the skip link passes
     * "0" instead.
     */
    private String isVip = "1";
    private double buying_money;
    private boolean b_isVip = false;

    /**
     * Only stores the arguments; the adapter is built from this list later, in onCreate.
     */
    public NewPersionDialog(Activity activity, ArrayList<Goods> listNewPerson, double buying_money, boolean b_isVip) {
        super(activity);
        this.listNewPerson = listNewPerson;
        this.buying_money = buying_money;
        this.b_isVip = b_isVip;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.item_choose_goods);

        lvChoose = (ListView) findViewById(R.id.lvChoose);
        ll1 = (LinearLayout) findViewById(R.id.ll1);
        ll2 = (LinearLayout) findViewById(R.id.ll2);
        cbSelect = (ImageView) findViewById(R.id.cbSelect);
        btnGoPay = (TGButton) findViewById(R.id.btnGoPay);
        tvNoAdd = (TGTextView) findViewById(R.id.tvNoAdd);
        tvVipShow = (TGTextView) findViewById(R.id.tvVipShow);
        tvBuying_money = (TGTextView) findViewById(R.id.tvBuying_money);

        // Underlines the skip link through its Paint; setFlags replaces every other paint flag on
        // that view.
        tvNoAdd.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

        //设置adapter

        adapter = new ShopingBagNewPersonAdapter(getContext(), listNewPerson);

        // VIP users get both selection rows hidden and the skip link disabled and blanked, leaving
        // only the VIP notice; non-VIP users get the rows and an active link.
        if (b_isVip) {
            ll1.setVisibility(View.GONE);
            ll2.setVisibility(View.GONE);
            tvNoAdd.setEnabled(false);
            tvNoAdd.setText("");
            tvVipShow.setVisibility(View.VISIBLE);
        } else {
            ll1.setVisibility(View.VISIBLE);
            ll2.setVisibility(View.VISIBLE);
            tvVipShow.setVisibility(View.GONE);
            tvNoAdd.setEnabled(true);
            tvNoAdd.setText("暂不加入");
        }
        lvChoose.setAdapter(adapter);

        tvNoAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes to order confirmation with no chosen goods and leaves the dialog open.
                TGGT.gotoCommitOrder(getContext(), 0, "0", "0", "0");
            }
        });

        // The double is concatenated with Java's default formatting, so 5 shows as "此单立减5.0元" and
        // 12.5 as "此单立减12.5元".
        tvBuying_money.setText("此单立减" + buying_money + "元");


        /**
         * 有勾选商品时走下单界面，没有勾选则提示选择商品
         */
        btnGoPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the user is not logged in, the click does nothing: no toast and no
                // navigation.
                if (UserManager.getInstance().isLogin()) {
                    //遍历被点勾的个数
                    for (int i = 0; i < adapter.getGoodsList().size(); i++) {
                        if (adapter.getGoodsList().get(i).isCheck()) {//说明是勾选过的
                            iFlag++;
                        }
                    }
                    if (iFlag > 0) {
                        TLog.e("adapter" + adapter.getGoodsList());
                        // A non-empty goodsId from the adapter wins; otherwise the first item's id
                        // is used, so an empty adapter id with items [A, B] sends A's id. Reading
                        // item 0 is safe here because the positive count means the list has at
                        // least one item.
                        if (adapter.getGoodsId() == null || adapter.getGoodsId().equals("")) {
                            goodsId = adapter.getGoodsList().get(0).goodsId;
                        } else {//有勾选的时候走下面的
                            goodsId = adapter.getGoodsId();
                        }
                        TGGT.gotoCommitOrder(getContext(), 0, goodsId, "0", isVip);
                        dismiss();
                    } else {
                        // Nothing is checked, so a toast is shown and the dialog stays open.
                        TGToast.show(getContext().getString(R.string.shopping_bag_zsxzyzsp));
                    }
                }
            }
        });

        lvChoose.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


            }
        });


    }

}
