/*
 * Shows a list of Topic rows, each with a network image, a name and a type label whose background
 * comes from the topic's color string. loadData replaces the adapter's own ArrayList with the
 * given topics and asks the list to redraw, so later adds or removals on the caller's list are not
 * seen. getView reuses rows through a ViewHolder tag, sizes the image once for each inflated row
 * from the screen height, and gives the last row extra bottom padding.
 */
package com.talrozo.club.phone.ui.shoppingmall.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.talrozo.club.phone.R;
import com.talrozo.club.phone.TGConfig;
import com.talrozo.club.phone.api.APIServer;
import com.talrozo.club.phone.model.Topic;
import com.talrozo.club.phone.ui.common.widget.TGTextView;
import com.talrozo.framework.core.imageload.ImageLoader;
import com.talrozo.framework.core.imageload.NetImageView;

import java.util.ArrayList;

public class TopicListAdapter extends BaseAdapter {
    Context context;
    private ArrayList<Topic> list;

    public TopicListAdapter(Context context) {
        this.context = context;
        this.list = new ArrayList<>();
    }

    public void loadData(ArrayList<Topic> topics) {
        this.list.clear();
        // A null argument leaves the list empty, and the list view still redraws with no rows.
        if (topics != null) {
            this.list.addAll(topics);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Topic getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = View.inflate(context,R.layout.fragment_tg_topic_list_item, null);
            viewHolder = new ViewHolder();
            // The image height is set only when a row is inflated. Integer division runs first, so
            // a screen height of 1920 gives 1920 / 7 = 274, then 274 * 2 = 548 pixels.
            viewHolder.ivImage = (NetImageView) convertView.findViewById(R.id.ivImage);

            //按屏幕高度设置图片高度
            viewHolder.ivImage.getLayoutParams().height = TGConfig.SCREEN_HEIGHT / 7 * 2;

            viewHolder. tvClubName = (TGTextView)convertView.findViewById(R.id.tvClubName);

            viewHolder. tvClubtitle = (TGTextView)convertView.findViewById(R.id.tvClubtitle);

            convertView.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        int tr =context.getResources().getDimensionPixelOffset(R.dimen.margin_special_b);
        // Both branches set all four sides because a recycled row keeps the padding of the
        // position it last showed. Only the last row gets bottom padding, so rows sit one gap
        // apart and the list ends with a gap.
        if (position==getCount()-1){
            convertView.setPadding(tr,tr,tr,tr);
        }else{
            convertView.setPadding(tr,tr,tr,0);
        }

        Topic item = getItem(position);

        ImageLoader.getInstance().loadImage(APIServer.getImageUrl(item.imageUrl),viewHolder.ivImage,R.mipmap.ic_default_exercise);

        viewHolder.tvClubName.setText(item.name);    //专题标题

        /**
         * 色值有可能为null或为空，此时使用橙色作为背景色
         */
        if((item.color != null)&&(!(item.color.equals("null")))&&(!(item.color.equals("")))&&(item.name != null)&&(item.name.length() != 0)) {
            // The topic's own color is used only when it is not null, not the text "null" and not
            // empty, and the name is not empty. Every other case gets the orange rgb(250, 128, 10)
            // set in the else branch.
            viewHolder.tvClubtitle.setVisibility(View.VISIBLE);
            viewHolder.tvClubtitle.setText(item.type);
            try {
                // A color string Color.parseColor cannot read throws and is caught, so the label
                // keeps whatever background the view already had.
                viewHolder.tvClubtitle.setBackgroundColor(Color.parseColor(item.color.toString()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else{
            viewHolder.tvClubtitle.setVisibility(View.VISIBLE);
            viewHolder.tvClubtitle.setBackgroundColor(Color.rgb(250, 128, 10));
            viewHolder.tvClubtitle.setText(item.type);
        }
        return convertView;
    }

    class ViewHolder {
        NetImageView ivImage;
        TGTextView tvClubName;
        TGTextView tvClubtitle;
    }

}
