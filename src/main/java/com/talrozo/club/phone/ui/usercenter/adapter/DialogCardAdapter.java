/*
 * Renders each ID card of a dialog list as one checkable row, with the name on the first line and
 * the number on the second. Rows come from the list held by IdCardAdapter through getItem, and
 * each inflated row keeps its CardHolder in the view tag so it can be reused.
 */
package com.talrozo.club.phone.ui.usercenter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import com.talrozo.club.phone.R;
import com.talrozo.club.phone.model.IdCard;

import java.util.ArrayList;

/**
 * ID cards to choose from in IdCardDialog: name and number in a checkable row, so the ListView's
 * single choice shows as a check mark.
 */
public class DialogCardAdapter extends IdCardAdapter {
    private LayoutInflater inflater;

    public DialogCardAdapter(Context context, ArrayList<IdCard> list) {
        super(context, list);
        inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CardHolder holder;
        if (convertView == null) {
            holder = new CardHolder();
            // Inflating with a null root means the parent's layout params are not applied to the
            // row.
            convertView = inflater.inflate(R.layout.item_dialog_card, null);
            holder.tvCard = (CheckedTextView) convertView.findViewById(R.id.tvCard);
            convertView.setTag(holder);
        } else {
            // A recycled row was inflated by this adapter, so its tag is the CardHolder set above.
            holder = (CardHolder) convertView.getTag();
        }
        // This cast assumes the superclass list holds only IdCard objects.
        IdCard idCard = (IdCard) getItem(position);
        // The line break puts the number under the name inside the same checkable text.
        holder.tvCard.setText(idCard.name + "\n身份证号:" + idCard.number);
        return convertView;
    }

    class CardHolder {
        private CheckedTextView tvCard;
    }
}
