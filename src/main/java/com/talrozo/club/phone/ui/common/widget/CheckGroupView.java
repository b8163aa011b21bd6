/*
 * A vertical single-choice list. Each row is inflated from item_check_group and holds a name, a
 * checkbox and a divider. Three loaders rebuild the rows: from a string array, from a red packet
 * list, or from an exempt-postal list. cbLastSelected and current track the selection, so each
 * row's click handler can uncheck the previous box and record the clicked row's tag.
 * getCurrentCheck returns that tag. It is an Integer index for delivery times, or, for the other
 * two lists, the model object, with null for the extra "not use" row.
 */
package com.talrozo.club.phone.ui.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrozo.club.phone.R;
import com.talrozo.club.phone.model.ExemptPostal;
import com.talrozo.club.phone.model.RedPacket;

import java.util.ArrayList;

/**
 * 单选列表控件
 */
public class CheckGroupView extends LinearLayout {
    /**
     * The checkbox that is currently checked; click handlers compare against it to tell whether
     * the selection changed.
     */
    private CheckBox cbLastSelected;
    /**
     * The tag of the selected row; its type depends on which loader built the list.
     */
    private Object current;
    private OnCheckChangeListener listener;

    private boolean flage = false;

    public CheckGroupView(Context context) {
        super(context);
    }

    public CheckGroupView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CheckGroupView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The first row is preselected and each row's index is stored as its tag. This loader never
     * notifies the listener, not even on clicks.
     */
    public void setDeliveryTimeData(final String[] data, boolean flag) {
        flage = flag;
        removeAllViews();
        setOrientation(VERTICAL);
        int size = data.length;
        for (int i = 0; i < size; i++) {
            View v = View.inflate(getContext(), R.layout.item_check_group, null);
            TextView tvName = (TextView) v.findViewById(R.id.tvName);
            tvName.setText(data[i]);
            v.setTag(i);
            final CheckBox cbSelect = (CheckBox) v.findViewById(R.id.cbSelect);
            if (i == 0) {
                cbSelect.setChecked(true);
                cbLastSelected = cbSelect;
                current = i;
            } else {
                cbSelect.setChecked(false);
            }
            // The last row's divider is hidden so no line appears under the list.
            if (i == size - 1) v.findViewById(R.id.vDivider).setVisibility(INVISIBLE);
            v.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicking the row that is already selected does nothing.
                    if (cbLastSelected != cbSelect) {
                        cbSelect.setChecked(true);
                        cbLastSelected.setChecked(false);
                        cbLastSelected = cbSelect;
                        current = v.getTag();
                    }
                }
            });
            addView(v);
        }
    }

    /**
     * Builds one row per packet, plus a trailing "not use" row whose tag is null.
     */
    public void setRedPacketData(ArrayList<RedPacket> redPacketArrayList, String id) {
        removeAllViews();
        setOrientation(VERTICAL);
        // These are reset so the "not use" row can tell whether any packet matched id.
        cbLastSelected = null;
        current = null;
        int size = redPacketArrayList.size();
        // The loop runs size + 1 times; the last pass, where i == size, builds the "not use" row.
        for (int i = 0; i <= size; i++) {
            View v = View.inflate(getContext(), R.layout.item_check_group, null);
            TextView tvName = (TextView) v.findViewById(R.id.tvName);
            RedPacket packet = null;
            if (i == size) {
                tvName.setText(getResources().getString(R.string.order_red_packet_not_use));
            } else {
                packet = redPacketArrayList.get(i);
                tvName.setText(getResources().getString(R.string.order_red_packet_desc, packet.money, packet.minimumCharge));
            }

            v.setTag(packet);
            final CheckBox cbSelect = (CheckBox) v.findViewById(R.id.cbSelect);
            if (i != size) {
                // Preselects the packet whose numeric id equals id; a non-numeric id throws. If
                // none match (or id is empty), the trailing "not use" row is checked.
                if (id != null && !id.equals("") && Integer.parseInt(redPacketArrayList.get(i).id) == Integer.parseInt(id)) {
                    cbSelect.setChecked(true);
                    cbLastSelected = cbSelect;
                    current = packet;
                    // The preselected packet is reported only if a listener was set before this
                    // call.
                    if (listener != null) listener.onCheck(current);
                } else {
                    cbSelect.setChecked(false);
                }
            } else if (cbLastSelected == null) {
                cbSelect.setChecked(true);
                cbLastSelected = cbSelect;
            }
            if (i == size) {
                v.findViewById(R.id.vDivider).setVisibility(INVISIBLE);
            }
            v.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (cbLastSelected != cbSelect) {
                        cbSelect.setChecked(true);
                        cbLastSelected.setChecked(false);
                        cbLastSelected = cbSelect;
                        current = v.getTag();
                        // Choosing the "not use" row reports null.
                        if (listener != null) listener.onCheck(current);
                    }
                }
            });

            addView(v);
        }
    }

    /**
     * Builds one row per entry plus a trailing "not use" row, and always preselects that last row.
     */
    public void setExemptPostalData(ArrayList<ExemptPostal> redPacketArrayList) {
        removeAllViews();
        setOrientation(VERTICAL);
        int size = redPacketArrayList.size();
        for (int i = 0; i <= size; i++) {
            View v = View.inflate(getContext(), R.layout.item_check_group, null);
            TextView tvName = (TextView) v.findViewById(R.id.tvName);
            ExemptPostal packet = null;
            if (i == size) {
                tvName.setText(getResources().getString(R.string.order_exempt_postal_not_use));
            } else {
                packet = redPacketArrayList.get(i);
                // The first 10 characters of end_time are shown, so end_time must hold at least 10
                // characters or substring throws.
                tvName.setText(getResources().getString(R.string.order_exempt_postal_desc, packet.memo, packet.end_time.substring(0,10)));
            }

            v.setTag(packet);
            final CheckBox cbSelect = (CheckBox) v.findViewById(R.id.cbSelect);
            if (i == size) {
                cbSelect.setChecked(true);
                cbLastSelected = cbSelect;
                current = packet;
                // The initial "not use" selection is reported as null to a listener that was
                // already set.
                if (listener != null) listener.onCheck(current);
            } else {
                cbSelect.setChecked(false);
            }
            if (i == size) {
                v.findViewById(R.id.vDivider).setVisibility(INVISIBLE);
            }
            v.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (cbLastSelected != cbSelect) {
                        cbSelect.setChecked(true);
                        cbLastSelected.setChecked(false);
                        cbLastSelected = cbSelect;
                        current = v.getTag();
                        if (listener != null) listener.onCheck(current);
                    }
                }
            });

            addView(v);
        }
    }

    /**
     * Returns the tag recorded by the last loader or click: an Integer, a RedPacket, an
     * ExemptPostal or null.
     */
    public Object getCurrentCheck() {
        return current;
    }

    public void setOnCheckChangeListener(OnCheckChangeListener listener) {
        this.listener = listener;
    }

    public interface OnCheckChangeListener {
        void onCheck(Object position);
    }
}
