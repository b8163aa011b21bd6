/*
 * Lists trial goods as rows, each showing its order goods' image, name and color with two buttons.
 * The type given at construction sets the right button for every row. Type 0 labels it for
 * appraisal and opens the appraise screen with the order goods. Type 1 labels it for viewing and
 * opens the appraisal detail with the entry's order id and goods id. Any other type leaves the
 * button as the layout defines it. The left button opens the goods detail for the row's order
 * goods.
 */
package com.talrozo.club.phone.ui.usercenter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrozo.club.phone.R;
import com.talrozo.club.phone.api.APIServer;
import com.talrozo.club.phone.model.TryGoods;
import com.talrozo.club.phone.utils.TGGT;
import com.talrozo.framework.core.imageload.ImageLoader;
import com.talrozo.framework.core.imageload.NetImageView;

import java.util.ArrayList;

public class TryGoodsListAdapter extends BaseAdapter {

    private Context context;
    /**
     * Kept by reference; a null list counts as empty.
     */
    private ArrayList<TryGoods> tryGoodses;
    private LayoutInflater inflater;
    private int type;

    public TryGoodsListAdapter(Context context, ArrayList<TryGoods> tryGoodses, int type) {
        this.context = context;
        this.tryGoodses = tryGoodses;
        this.inflater = LayoutInflater.from(context);
        this.type = type;
    }

    @Override
    public int getCount() {
        return tryGoodses == null ? 0 : tryGoodses.size();
    }

    @Override
    public Object getItem(int i) {
        return tryGoodses.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        ViewHolder holder;
        if (view == null) {
            view = inflater.inflate(R.layout.item_try_out_list, null);
            holder = new ViewHolder();

            // Held as a plain ImageView although the loader needs a NetImageView.
            holder.ivGoodsIcon = (ImageView) view.findViewById(R.id.ivGoodsIcon);
            holder.tvGoodsName = (TextView) view.findViewById(R.id.tvGoodsName);
            holder.tvGoodsSort = (TextView) view.findViewById(R.id.tvGoodsSort);

            holder.btLeft = (Button) view.findViewById(R.id.btLeft);
            holder.btRight = (Button) view.findViewById(R.id.btRight);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }


        final TryGoods tryGoods = tryGoodses.get(i);

        // The icon is cast to NetImageView for the loader, so if the layout holds any other view
        // type the cast throws ClassCastException.
        ImageLoader.getInstance().loadImage(APIServer.getImageUrl(tryGoods.orderGoods.goodsImg), (NetImageView) holder.ivGoodsIcon, R.mipmap.ic_default_goods);
        holder.tvGoodsName.setText(tryGoods.orderGoods.name);
        holder.tvGoodsSort.setText(context.getString(R.string.lable_sort, tryGoods.orderGoods.color));
        // Listeners are set again on each bind, so a recycled row acts on the entry it now shows.
        switch (type) {
            // 待评价
            case 0:
                holder.btRight.setText(context.getString(R.string.go_to_appraise));
                holder.btRight.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        TGGT.gotoAppraiseGoods(context, tryGoods.orderGoods);
                    }
                });
                break;
            // 已评价
            case 1:
                holder.btRight.setText(context.getString(R.string.look_over));
                holder.btRight.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // 我的评价 -> 评价详情
                        TGGT.gotoAppraiseDetail(context, tryGoods.orderId, tryGoods.goodsId);
                    }
                });
                break;
            // Type 2 sets no text and no listener, so the button keeps what the layout gives it.
            case 2:
                break;
        }

        // The left button is rebound on each bind for every type. It passes null where other
        // goods-detail calls pass a depot type, and null as the last argument.
        holder.btLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TGGT.gotoGoodsDetail(context, tryGoods.orderGoods.goodsId, null,
                        tryGoods.orderGoods, null);
            }
        });
        return view;
    }

    /**
     * Caches a row's child views so rebinding a recycled row skips the lookups.
     */
    class ViewHolder {
        ImageView ivGoodsIcon;
        TextView tvGoodsName;
        TextView tvGoodsSort;
        Button btLeft, btRight;
    }

}
