/*
 * Shows mall activities as rows of image, name and description, and opens an activity's page when
 * its row is tapped. getView reuses rows through the ViewHolder stored in the view's tag. It sets
 * a fresh click listener on every bind, so a recycled row opens the bean it now shows.
 */
package com.talrozo.club.phone.ui.shoppingmall.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.talrozo.club.phone.R;
import com.talrozo.club.phone.api.APIServer;
import com.talrozo.club.phone.model.ShopMallBean;
import com.talrozo.club.phone.ui.common.widget.TGTextView;
import com.talrozo.club.phone.utils.TGGT;
import com.talrozo.framework.core.imageload.ImageLoader;
import com.talrozo.framework.core.imageload.NetImageView;

import java.util.ArrayList;

/**
 * 商城活动列表适配器：活动图片、名称和描述，点击打开活动页面
 */
public class ShopMallAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<ShopMallBean> list;

    public ShopMallAdapter(Context context, ArrayList<ShopMallBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows.
        return list == null ? 0 : list.size();
    }

    @Override
    public ShopMallBean getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_shop_mall, null);
            holder = new ViewHolder();
            holder.ivImage = (NetImageView) convertView.findViewById(R.id.ivImage);
            holder.tvName = (TGTextView) convertView.findViewById(R.id.tvName);
            holder.tvDescription = (TGTextView) convertView.findViewById(R.id.tvDescription);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final ShopMallBean bean = getItem(position);
        // A null entry returns the row as it is, so a recycled row keeps the content it last held
        // because its views are not cleared first.
        if (bean == null) {
            return convertView;
        }
        // The stored image value is turned into a loadable address by APIServer, and
        // ic_default_exercise is passed to the loader as the placeholder resource.
        ImageLoader.getInstance().loadImage(APIServer.getImageUrl(bean.img), holder.ivImage, R.mipmap.ic_default_exercise);
        holder.tvName.setText(bean.name);
        holder.tvDescription.setText(bean.description);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bean is final so that the listener opens this row's activity, passing its
                // name, url, image, share data and description.
                TGGT.gotoLiquidGoods(context, bean.name, "null", bean.url, null, bean.img, 1, bean.share, bean.description);
            }
        });
        return convertView;
    }

    class ViewHolder {
        NetImageView ivImage;
        TGTextView tvName;
        TGTextView tvDescription;
    }
}
