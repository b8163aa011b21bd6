/*
 * Lists the tracking entries of a shipment, each row giving a site description and its time. The
 * row at position 0 is set apart with a purple dot, primary-colour text and its line hidden; every
 * other row uses the grey marker, grey text and a visible line. getItem hands back the position,
 * boxed, rather than the entry.
 */
package com.talrozo.club.phone.ui.usercenter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.talrozo.club.phone.R;
import com.talrozo.club.phone.model.LogisticsSite;
import com.talrozo.club.phone.ui.common.widget.TGTextView;

import java.util.ArrayList;

public class LogisticsListAdapter extends BaseAdapter {
    LayoutInflater inflater;
    Context context;
    ArrayList<LogisticsSite> logisticsSites;

    public LogisticsListAdapter(Context context, ArrayList<LogisticsSite> logisticsSites) {
        this.context = context;
        this.logisticsSites = logisticsSites;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return logisticsSites == null ? 0 : logisticsSites.size();
    }

    @Override
    public Object getItem(int position) {
        // Callers wanting the LogisticsSite must index the list themselves with this value.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView ==null) {
            // Inflated with no parent; the holder saves the four lookups on reuse.
            convertView = inflater.inflate(R.layout.item_logistics, null);
            holder = new ViewHolder();
            holder.ivIdentification = (ImageView) convertView.findViewById(R.id.ivIdentification);
            holder.tvLogisticsSite = (TGTextView) convertView.findViewById(R.id.tvLogisticsSite);
            holder.tvLogisticsTime = (TGTextView) convertView.findViewById(R.id.tvLogisticsTime);
            holder.vLine = convertView.findViewById(R.id.vLine);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Both branches set the icon, both text colours and the line, so a recycled row moved
        // between position 0 and a later one is fully restyled.
        if (position == 0) {
            holder.ivIdentification.setImageDrawable(context.getResources()
                    .getDrawable(R.mipmap.ic_purple_dot));
            holder.tvLogisticsSite.setTextColor(context.getResources()
                    .getColor(R.color.colorPrimary));
            holder.tvLogisticsTime.setTextColor(context.getResources()
                    .getColor(R.color.colorPrimary));
            holder.vLine.setVisibility(View.GONE);
        } else {
            holder.ivIdentification.setImageDrawable(context.getResources()
                    .getDrawable(R.mipmap.ic_logistics_identification));
            holder.tvLogisticsSite.setTextColor(context.getResources()
                    .getColor(R.color.colorLableGray));
            holder.tvLogisticsTime.setTextColor(context.getResources()
                    .getColor(R.color.colorLableGray));
            holder.vLine.setVisibility(View.VISIBLE);
        }

        // Entries are shown in list order; the adapter does not sort them, so whatever the caller
        // puts first gets the position 0 style.
        LogisticsSite logisticsSite = logisticsSites.get(position);

        holder.tvLogisticsSite.setText(logisticsSite.context);
        holder.tvLogisticsTime.setText(logisticsSite.time);
        return convertView;
    }

    class ViewHolder {
        ImageView ivIdentification;
        TGTextView tvLogisticsSite, tvLogisticsTime;
        View vLine;
    }
}
