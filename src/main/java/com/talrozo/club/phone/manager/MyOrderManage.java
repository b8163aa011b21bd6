/*
 * Wraps the order cancel, delete and confirm-receipt requests sent through APIOrder, and wires an
 * order row's two action buttons to them. configOrderButton picks each button's label and click
 * handler from the order's type. Destructive actions first open a confirm dialog through
 * TGGT.gotoTips, and only that dialog's left-button callback sends the request. Each request
 * callback posts EventEngine events so other screens can react, shows the server message as a
 * toast, and hands network errors to TGCheck.showNotNetWork. The class keeps no state, and every
 * method is static.
 */
package com.talrozo.club.phone.manager;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.android.volley.VolleyError;
import com.talrozo.club.phone.R;
import com.talrozo.club.phone.api.APIOrder;
import com.talrozo.club.phone.event.EventEngine;
import com.talrozo.club.phone.event.EventObj;
import com.talrozo.club.phone.model.Goods;
import com.talrozo.club.phone.model.Order;
import com.talrozo.club.phone.ui.common.dialog.TipsDialog;
import com.talrozo.club.phone.utils.TGCheck;
import com.talrozo.club.phone.utils.TGGT;
import com.talrozo.club.phone.utils.TGToast;
import com.talrozo.framework.core.network.ResponseCallback;
import com.talrozo.framework.core.utils.TLog;

import java.util.ArrayList;

import org.json.JSONObject;

public class MyOrderManage {


    //我的订单取消订单
    public static void myShoppingOrderCancel(String OrderId, String tag, final Context context) {

        // The tag is passed through to APIOrder with the request; configOrderButton forwards the
        // tag it was given.
        APIOrder.getOrderCancel(OrderId, tag, new ResponseCallback() {
            @Override
            public void onSuccess(int code, String message, JSONObject jsonObject) {
                // A success code and a failure code take the same path: both post event 16385 then
                // 4099 and toast the server message, so listeners are notified whatever the
                // outcome.
                if (code == 0) {
                    EventEngine.post(new EventObj(16385));
                    EventEngine.post(new EventObj(4099));
                    TGToast.show(message);
                } else {
                    EventEngine.post(new EventObj(16385));
                    EventEngine.post(new EventObj(4099));
                    TGToast.show(message);
                }
            }

            @Override
            public void onError(VolleyError volleyError) {
                // Network or HTTP failures post no events, so nothing listening is notified; only
                // TGCheck's no-network handling runs.
                TGCheck.showNotNetWork(volleyError);
            }
        });
    }

    //我的订单删除订单
    public static void myShoppingOrderDel(String OrderId, String tag, final Context context) {

        APIOrder.getOrderDel(OrderId, tag, new ResponseCallback() {
            @Override
            public void onSuccess(int code, String message, JSONObject jsonObject) {
                // On success event 16385 carries no payload, as in the cancel request.
                if (code == 0) {
                    EventEngine.post(new EventObj(16385));
                    EventEngine.post(new EventObj(4099));
                    TGToast.show(message);

                } else {
                    // On a failure code, 16385 is posted after 4099 and carries obj "del", so its
                    // listeners can tell this case apart from the payload-free success event.
                    EventObj ev = new EventObj(16385);
                    EventEngine.post(new EventObj(4099));
                    ev.obj = "del";
                    EventEngine.post(ev);
                    TGToast.show(message);

                }
            }

            @Override
            public void onError(VolleyError volleyError) {
                TGCheck.showNotNetWork(volleyError);
            }
        });
    }

    //我的订单确认收货
    public static void myShoppingOrderReceivedGoods(String OrderId, String tag, final Context context) {

        APIOrder.getOrderReceivedGoods(OrderId, tag, new ResponseCallback() {
            @Override
            public void onSuccess(int code, String message, JSONObject jsonObject) {
                // Confirm receipt posts 4099 only on success; a failure code still posts 16385 and
                // toasts the message.
                if (code == 0) {
                    EventEngine.post(new EventObj(16385));
                    EventEngine.post(new EventObj(4099));
                    TGToast.show(message);

                } else {
                    EventEngine.post(new EventObj(16385));
                    TGToast.show(message);

                }
            }

            @Override
            public void onError(VolleyError volleyError) {
                TGCheck.showNotNetWork(volleyError);
            }
        });
    }

    public static void updateMyOrderStatus(int eventTag, String OrderId, String tag, final Context context) {
    }


    //设置按钮以及状态

    /**
     * @param context     context
     * @param tag         tag
     * @param order       order
     * @param goods       goods 订单里的商品列表
     * @param btLeft      btLeft 左侧按钮
     * @param btRight     btRight 右侧按钮
     * @param cancle      cancle 是否需要点击删除按钮
     */
    public static void configOrderButton(final Activity context, final String tag, final Order order, final ArrayList<Goods> goods, Button btLeft, Button btRight, final String cancle) {
        // The literal "cancle" selects delete-only mode regardless of order.type: the right button
        // is hidden and the left one deletes after confirmation. cancle must not be null, since
        // equals is called on it, and any other value falls through to the status switch.
        if (cancle.equals("cancle")) {
            if (btRight != null) {
                btRight.setVisibility(View.GONE);
            }
            if (btLeft != null) {
                btLeft.setVisibility(View.VISIBLE);
                btLeft.setText(context.getString(R.string.del_order));
                btLeft.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The request runs only from the dialog's left-button callback, so closing
                        // the dialog any other way sends nothing; order.id is read at click time,
                        // not when the button is configured.
                        TGGT.gotoTips(context, context.getString(R.string.del_order_confirm), new TipsDialog.OnLeftButtonClickListener() {
                            @Override
                            public void onClick() {
                                myShoppingOrderDel(order.id, tag, context);
                            }
                        });
                    }
                });

            }
        } else {
            TLog.e("configOrderButton---" + order + "iiiiiiibtLeft" + btLeft);
            // With a null order neither button is touched, so both keep whatever text, visibility
            // and listener they already had.
            if (order != null) {
                //订单状态
                switch (order.type) {
                    case 1://待付款
                        if (btLeft != null) {
                            btLeft.setVisibility(View.VISIBLE);
                            btLeft.setText(context.getString(R.string.cancel_order));
                            btLeft.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    TGGT.gotoTips(context, context.getString(R.string.cancel_order_confirm), new TipsDialog.OnLeftButtonClickListener() {
                                        @Override
                                        public void onClick() {
                                            myShoppingOrderCancel(order.id, tag, context);
                                        }
                                    });
                                }
                            });
                        }
                        if (btRight != null) {
                            btRight.setVisibility(View.VISIBLE);
                            btRight.setText(context.getString(R.string.go_to_pay));
                            btRight.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Payment opens with the order serial, the amount paid and the
                                    // order id; the trailing 0 is passed as is.
                                    TGGT.gotoPayOrder(context, order.orderSn, order.moneyPaid, order.id, 0);
                                }
                            });
                        }

                        break;
                    // Orders awaiting shipment can only be cancelled, and that action moves to the
                    // right button while the left is hidden.
                    case 3: //待发货
                        if (btLeft != null) {
                            btLeft.setVisibility(View.GONE);
                        }
                        if (btRight != null) {
                            btRight.setVisibility(View.VISIBLE);
                            btRight.setText(context.getString(R.string.cancel_order));
                            btRight.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    TGGT.gotoTips(context, context.getString(R.string.cancel_order_confirm), new TipsDialog.OnLeftButtonClickListener() {
                                        @Override
                                        public void onClick() {
                                            myShoppingOrderCancel(order.id, tag, context);
                                        }
                                    });
                                }
                            });
                        }
                        break;
                    case 4: //待评价
                        if (btLeft != null) {
                            btLeft.setText(context.getString(R.string.del_order));
                            btLeft.setVisibility(View.VISIBLE);
                            btLeft.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    TGGT.gotoTips(context, context.getString(R.string.del_order_confirm), new TipsDialog.OnLeftButtonClickListener() {
                                        @Override
                                        public void onClick() {
                                            myShoppingOrderDel(order.id, tag, context);
                                        }
                                    });
                                }
                            });
                        }
                        if (btRight != null) {
                            btRight.setVisibility(View.VISIBLE);
                            btRight.setText(context.getString(R.string.go_to_appraise));
                            btRight.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Only the first element of order.goods goes to the appraisal
                                    // screen, so that list must be non-empty when the button is
                                    // clicked; a multi-item order rates just that item.
                                    TLog.e("gotoAppraiseGoods" + order.goods.get(0));
                                    TGGT.gotoAppraiseGoods(context, order.goods.get(0));
                                }
                            });
                        }
                        break;
                    case 5://退货/售后
                        if (btLeft != null) {
                            btLeft.setVisibility(View.GONE);
                        }
                        if (btRight != null) {
                            btRight.setVisibility(View.VISIBLE);
                            btRight.setText(context.getString(R.string.return_package_follow));
                            btRight.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    TGGT.gotoMyOrderReturnGoodsTrack(context, order.id);
                                }
                            });
                        }

                        break;
                    // Cancelled orders, like type 7, show only a delete action on the right
                    // button, with the same confirm-then-delete flow as type 4's left button.
                    case 6://已取消
                        if (btLeft != null) {
                            btLeft.setVisibility(View.GONE);
                        }
                        if (btRight != null) {
                            btRight.setVisibility(View.VISIBLE);
                            btRight.setText(context.getString(R.string.del_order));
                            btRight.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    TGGT.gotoTips(context, context.getString(R.string.del_order_confirm), new TipsDialog.OnLeftButtonClickListener() {
                                        @Override
                                        public void onClick() {
                                            myShoppingOrderDel(order.id, tag, context);
                                        }
                                    });
                                }
                            });
                        }
                        break;
                    case 7: //已完成
                        if (btLeft != null) {
                            btLeft.setVisibility(View.GONE);
                        }
                        if (btRight != null) {
                            btRight.setVisibility(View.VISIBLE);
                            btRight.setText(context.getString(R.string.del_order));
                            btRight.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    TGGT.gotoTips(context, context.getString(R.string.del_order_confirm), new TipsDialog.OnLeftButtonClickListener() {
                                        @Override
                                        public void onClick() {
                                            myShoppingOrderDel(order.id, tag, context);
                                        }
                                    });
                                }
                            });
                        }
                        break;
                    case 8://待收货

                        if (btRight != null) {
                            btRight.setVisibility(View.VISIBLE);
                            btRight.setText(context.getString(R.string.confirm_take));
                            btRight.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    TGGT.gotoTips(context, context.getString(R.string.confirm_take_confirm), new TipsDialog.OnLeftButtonClickListener() {
                                        @Override
                                        public void onClick() {
                                            myShoppingOrderReceivedGoods(order.id, tag, context);
                                        }
                                    });
                                }
                            });
                        }

                        if (btLeft != null) {
                            btLeft.setVisibility(View.VISIBLE);
                            btLeft.setText(context.getString(R.string.look_logistics));
                            btLeft.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The goods argument, when non-null, supplies the thumbnail
                                    // from its first element; otherwise the first element of
                                    // order.goods is used. Whichever list is used must be
                                    // non-empty at click time, or get(0) throws
                                    // IndexOutOfBoundsException.
                                    if (goods != null) {
                                        TGGT.gotoViewLogistics(context, order.orderStatus, goods.get(0).goodsImg, order.shipping_id, order.depot_sn, order.shipping_name);

                                    } else {
                                        TGGT.gotoViewLogistics(context, order.orderStatus, order.goods.get(0).goodsImg, order.shipping_id, order.depot_sn, order.shipping_name);

                                    }
                                }
                            });
                        }

                        break;
                    // Hides both buttons, for example for type 2 or any value above 8.
                    default:
                        if (btLeft != null) {
                            btLeft.setVisibility(View.GONE);
                        }
                        if (btRight != null) {
                            btRight.setVisibility(View.GONE);
                        }

                }

            }

        }
    }


}
