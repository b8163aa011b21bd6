/*
 * Binds a list of goods to rows that show an image, name, subtitle, price, a struck-through second
 * price and a buy button. The string flag picks the button's mode: "2" greys it and makes its
 * click do nothing, and any other value paints it red and opens the goods detail screen. setFlag1
 * and setFlag2 change only the field, so rows already on screen keep their colour until the list
 * binds them again. Clicks read the field when tapped, so they follow the new mode at once.
 */
package com.talrozo.club.phone.ui.home.inter.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Paint;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.talrozo.club.phone.R;
import com.talrozo.club.phone.TGConfig;
import com.talrozo.club.phone.api.APIServer;
import com.talrozo.club.phone.model.Goods;
import com.talrozo.club.phone.ui.common.widget.TGButton;
import com.talrozo.club.phone.ui.common.widget.TGTextView;
import com.talrozo.club.phone.utils.TGGT;
import com.talrozo.framework.core.imageload.ImageLoader;
import com.talrozo.framework.core.imageload.NetImageView;

import java.util.List;

public class GoodsBuyingAdapter extends BaseAdapter {

    Context context;
    List<Goods> goodsList;
    LayoutInflater layoutInflater;
    /**
     * Compared with equals in getView and in every click, so it must not be null; the constructor
     * and the two setters are its only writers.
     */
    String flag;
public GoodsBuyingAdapter(Context context, List<Goods> goodsList,String flag) {
        this.context = context;
        this.goodsList = goodsList;
    this.flag=flag;
    layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list asks for no rows.
        return goodsList==null?0:goodsList.size();
    }


public void setFlag1()
{
    flag="1";
}
public void setFlag2()
{
    flag="2";
}


    @Override
    public Object getItem(int position) {
        return goodsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow row order rather than the goods
        // themselves.
        return position;
    }

    /**
     * Context.getColor exists only from API level M, so the colour lookups below go through
     * Resources.getColor, which works on all levels.
     */
    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Rows are recycled. A new view is inflated and its children are looked up once into a
        // ViewHolder kept as the view's tag, and a reused view gets its holder back from that tag.
        // Every field below is therefore set again on each call, so no values carry over from the
        // row's previous goods.
        ViewHolder holder=null;
    if(convertView==null)
    {
        convertView=layoutInflater.inflate(R.layout.item_goods_buying,null);
        holder=new ViewHolder();
        holder.btBuy=(TGButton)convertView.findViewById(R.id.btBuy);
        holder.fl=(FrameLayout)convertView.findViewById(R.id.fl);
        holder.ivGoodsImage=(NetImageView)convertView.findViewById(R.id.ivGoodsImage);
        holder.tvGoodsIntroduce=(TGTextView)convertView.findViewById(R.id.tvGoodsIntroduce);
        holder.tvPrice1=(TGTextView)convertView.findViewById(R.id.tvPrice1);
        holder.tvIdentity1=(TGTextView)convertView.findViewById(R.id.tvIdentity1);
        holder.ivGoodsImage=(NetImageView)convertView.findViewById(R.id.ivGoodsImage);
        holder.ivOverSea=(ImageView)convertView.findViewById(R.id.ivOverSea);
        holder.ivNewP=(ImageView)convertView.findViewById(R.id.ivNewP);
        holder.tvName=(TGTextView) convertView.findViewById(R.id.tvName);
        convertView.setTag(holder);

    }
    else
    {
        holder=(ViewHolder)convertView.getTag();
    }
       final Goods goods= (Goods) getItem(position);
        ImageLoader.getInstance().loadImage(APIServer.getImageUrl(goods.main_img), holder.ivGoodsImage, R.mipmap.ic_default_goods);

        holder.tvName.setText(goods.name);
        holder.tvGoodsIntroduce.setText(goods.subTitle);
        holder.tvPrice1.setText("¥"+goods.price);
        holder.tvIdentity1.setText("¥"+goods.vPrice);
        // setFlags replaces the paint's flags with strike-through plus anti-aliasing on every
        // bind.
        holder.tvIdentity1.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG); //中划线
        // Sizes scale with the screen: on a 1080 by 1920 screen the frame and image are 1920/5 =
        // 384 pixels high and the image is 1080/3 = 360 wide.
        holder.fl.getLayoutParams().height=TGConfig.SCREEN_HEIGHT/5;
        holder.ivGoodsImage.getLayoutParams().height=TGConfig.SCREEN_HEIGHT/5;
        holder.ivGoodsImage.getLayoutParams().width=TGConfig.SCREEN_WIDTH/3;
        if(flag.equals("2"))
        {
            holder.btBuy.setBackgroundColor(context.getResources().getColor(R.color.colorSoftGray));
        }
        else
        {
            holder.btBuy.setBackgroundColor(context.getResources().getColor(R.color.tab_red_color));

        }


        // goods is captured afresh on each bind, so a recycled row's listener opens the goods the
        // row now shows.
        holder.btBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!flag.equals("2")){
                    TGGT.gotoGoodsDetail(context,goods.id,goods.depot_type,goods,null);}
            }
        });

        return convertView;
    }

/**
 * Holds the row's child views; only the fields looked up in getView are filled.
 */
class ViewHolder
{
    private RelativeLayout rl;
    private NetImageView ivGoodsImage;
    private TGTextView tvGoodsIntroduce;
    private TGTextView tvPrice1;
    private TGTextView tvIdentity1;
    private ImageView ivOverSea;
    private ImageView ivNewP;
    private FrameLayout fl;
    private TGButton btBuy;
    private TGTextView tvName;
    private TGTextView tvPrice2;
}
}
