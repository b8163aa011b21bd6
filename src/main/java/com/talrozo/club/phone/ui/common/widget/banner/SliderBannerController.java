/*
 * Drives one slider banner in one of two modes chosen at construction: a looping image banner fed
 * by play(), or a finite time-limited goods pager with countdown clocks fed by playTimer(). The
 * constructor finds the pager and dot indicator for that mode inside the SliderBanner, sets the
 * banner height, and attaches the matching adapter. Each play call replaces that adapter's list,
 * refreshes it and resizes the dots. Clicks on image pages go to a liquid-goods page or a goods
 * detail page depending on the banner type, and clicks on time-limited pages open the goods detail
 * page for that item.
 */
package com.talrozo.club.phone.ui.common.widget.banner;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;

import com.talrozo.club.phone.R;
import com.talrozo.club.phone.TGConfig;
import com.talrozo.club.phone.api.APIServer;
import com.talrozo.club.phone.model.Banner;
import com.talrozo.club.phone.model.TimeLimitBean;
import com.talrozo.club.phone.ui.common.widget.CustomDigitalClock;
import com.talrozo.club.phone.ui.common.widget.TGTextView;
import com.talrozo.club.phone.utils.TGGT;
import com.talrozo.framework.core.imageload.ImageLoader;
import com.talrozo.framework.core.imageload.NetImageView;
import com.talrozo.framework.core.utils.TLog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class SliderBannerController {

    /**
     * Half the screen width, so the banner keeps a 2:1 aspect; for a 1080px-wide screen this gives
     * 540px.
     */
    public static final int Height = TGConfig.SCREEN_WIDTH >> 1;
    private Context context;
    private ViewPager viewPager;
    private DotView mDotView;
    private SliderBanner mSliderBanner;
    private InnerAdapter mBannerAdapter = new InnerAdapter();
    private InnerTimeLimterAdapter mTimeAdapter = new InnerTimeLimterAdapter();
    private boolean flag = false;

    /**
     * isTimer picks both the view ids and the adapter, so a controller built for one mode only
     * shows data passed to the matching play method.
     */
    public SliderBannerController(SliderBanner bannerLayout, Context context,boolean isTimer) {
        this.context = context;
        flag = isTimer;
        if (isTimer) {
            viewPager = (ViewPager) bannerLayout.findViewById(R.id.mSliderTimeLimitPager);
            mDotView = (DotView) bannerLayout.findViewById(R.id.mSliderTImeLimitIndicator);
        }else {
            viewPager = (ViewPager) bannerLayout.findViewById(R.id.mSliderBannerPager);
            mDotView = (DotView) bannerLayout.findViewById(R.id.mSliderBannerIndicator);
        }
        viewPager.setOffscreenPageLimit(0);
        bannerLayout.getLayoutParams().height = Height;
        mSliderBanner= bannerLayout;
        if (isTimer) {
            bannerLayout.setAdapter(mTimeAdapter);
        }else {
            bannerLayout.setAdapter(mBannerAdapter);
        }
    }
    /**
     * Feeds the image adapter only; a null list gives zero dots and a zero count.
     */
    public void play(ArrayList<Banner> data) {
        mBannerAdapter.setData(data);
        mBannerAdapter.notifyDataSetChanged();
        int size = 0;
        if (data != null) size = data.size();
        mSliderBanner.setDotNum(size);
        mSliderBanner.adjustDotPosition(size);
    }
    /**
     * Same steps as play but for the time-limited adapter; the dot count is the list size, or 0
     * for null.
     */
    public void playTimer(ArrayList<TimeLimitBean> data) {
        mTimeAdapter.setData(data);
        mTimeAdapter.notifyDataSetChanged();
        int size = 0;
        if (data != null) size = data.size();
        mSliderBanner.setDotNum(size);
        mSliderBanner.adjustDotPosition(size);
    }


    private class InnerAdapter extends BannerAdapter {

        private ArrayList<Banner> list;

        public void setData(ArrayList<Banner> data) {
            this.list = data;
        }

        /**
         * Maps the pager position back into the list through getPositionForIndicator, so any
         * position from the endless count resolves to a real item; returns null when the list is
         * empty or null.
         */
        public Banner getItem(int position) {
            if (list != null && list.size() != 0)
                return list.get(getPositionForIndicator(position));
            return null;
        }

        @Override
        public int getPositionForIndicator(int position) {
            // Position modulo list size; with 3 banners, page 7 maps to item 1 and dot 1.
            if (list != null && list.size() != 0)
                return position % list.size();
            return 0;
        }

        @Override
        public int getCount() {
            if (list != null && list.size() != 0) {
                // A non-empty list reports Integer.MAX_VALUE pages so the pager can keep swiping
                // forward and wrap through the items by modulo.
                return Integer.MAX_VALUE;//循环
            }
            return 0;
        }

        @Override
        public View getView(LayoutInflater inflater, int position) {
            View view = inflater.inflate(R.layout.item_banner_page, null);
            Banner bannerItem = getItem(position);
            NetImageView iv = (NetImageView) view.findViewById(R.id.ivPageImage);
            ImageLoader.getInstance().loadImage(APIServer.getImageUrl(bannerItem.imageUrl), iv, R.mipmap.ic_default_exercise);
            // The Banner is stored as the view tag so the shared click listener can read it back.
            view.setTag(bannerItem);
            view.setOnClickListener(mClickItemListener);
            return view;

        }
    }
    private View.OnClickListener mClickItemListener =  new View.OnClickListener() {

        @Override
        public void onClick(View v) {
                Banner item = (Banner) v.getTag();
            TLog.e("item.bannerUrl" + item.type);
           // The goods id is the last path segment of bannerUrl (used by type "2").
           String goodsId = item.bannerUrl.substring(item.bannerUrl.lastIndexOf("/") + 1, item.bannerUrl.length());
            // Empty or missing type and type "1" both open the liquid-goods page with the full
            // bannerUrl; type "2" opens goods detail with the last segment, so "a/b/123" gives
            // "123"; any other type does nothing.
            if (item.type == null || item.type.equals("")) {
                TGGT.gotoLiquidGoods(context, item.title,"null",item.bannerUrl, null,item.imageUrl,1,"",item.description);
            }else if (item.type.equals("1")){
                TGGT.gotoLiquidGoods(context, item.title,"null",item.bannerUrl, null,item.imageUrl,1,"",item.description);
            }else if (item.type.equals("2")) {
                TGGT.gotoGoodsDetail(context,goodsId,"",null,null);
            }


        }
    };



    private class InnerTimeLimterAdapter extends BannerAdapter {

        private ArrayList<TimeLimitBean> list;

        public void setData(ArrayList<TimeLimitBean> data) {
            this.list = data;
        }

        public TimeLimitBean getItem(int position) {
            if (list != null && list.size() != 0)
                return list.get(getPositionForIndicator(position));
            return null;
        }

        @Override
        public int getPositionForIndicator(int position) {
            // Modulo is kept for symmetry with the image adapter, but since getCount returns the
            // list size here, positions already stay within range.
            if (list != null && list.size() != 0)
                return position % list.size();
            return 0;
        }

        @Override
        public int getCount() {
            if (list != null && list.size() != 0) {
                // Unlike the image adapter, this one does not loop: the page count is the real
                // list size.
                return list.size();
            }
            return 0;
        }

        @Override
        public View getView(LayoutInflater inflater,final int position) {
            View view = inflater.inflate(R.layout.item_shopmall_timelimit, null);
            TimeLimitBean bannerItem = getItem(position);
            NetImageView iv = (NetImageView) view.findViewById(R.id.iv_goods_time_limit);
            CustomDigitalClock time_day = (CustomDigitalClock) view.findViewById(R.id.tv_waitTime_shopmall);
            ImageLoader.getInstance().loadImage(APIServer.getImageUrl(bannerItem.main_img),iv,R.mipmap.ic_default_exercise);
            TGTextView tv_originalPrice = (TGTextView)view.findViewById(R.id.tvActiv);
            TGTextView tv_goodname = (TGTextView)view.findViewById(R.id.tvName);
                tv_goodname.setText(list.get(position).name);
            TGTextView tv_currentprice = (TGTextView)view.findViewById(R.id.tvActivprice);
            tv_originalPrice.setText("￥" + bannerItem.price + "/份");
            tv_currentprice.setText("￥" + bannerItem.vprice);
            try {
                TLog.e("end_time"+list.size());
                // end_time must match "yyyy-MM-dd HH:mm:ss"; it is parsed to epoch millis and
                // handed to the countdown clock as its end time.
                SimpleDateFormat format =   new SimpleDateFormat( "yyyy-MM-dd HH:mm:ss" );
                Date date;
                   date = format.parse(list.get(position).end_time);
                long lendTime = date.getTime();
                time_day.setIsDay(false);
                time_day.setEndTime(lendTime);
                // The tag and click listener are set inside the try, so they are attached only
                // when end_time parses.
                view.setTag(bannerItem);
                view.setOnClickListener(new TimeClickListener(list.get(position)));
            }catch (Exception e){

            }

            return view;

        }
    }


   /**
    * Holds the bean of one page so the click opens the goods detail for that bean's goods_id.
    */
   class TimeClickListener implements View.OnClickListener {
       private TimeLimitBean timeLimitBean;
       public TimeClickListener(TimeLimitBean timeLimitBean) {
           this.timeLimitBean = timeLimitBean;
       }

       @Override
       public void onClick(View v) {

               TLog.e("timeLimitBean" + timeLimitBean.goods_id);
               TGGT.gotoGoodsDetail(context, timeLimitBean.goods_id, "", null, null);
           }
       }


}
