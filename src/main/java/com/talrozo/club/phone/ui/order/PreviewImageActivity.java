/*
 * Shows a swipeable full-screen preview of the image paths passed in the launch bundle, starting
 * at a given index, with buttons to delete the current image or close. All page views are created
 * and their images requested up front in onCreate, and the pager adapter hands out those same
 * views. Deleting does not change any list here: it posts event 24578 carrying the current page
 * and the item position received from the caller, then finishes.
 */
package com.talrozo.club.phone.ui.order;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;

import com.talrozo.club.phone.R;
import com.talrozo.club.phone.TGApplication;
import com.talrozo.club.phone.api.APIServer;
import com.talrozo.club.phone.event.EventEngine;
import com.talrozo.club.phone.event.EventObj;
import com.talrozo.club.phone.ui.common.widget.TGTextView;
import com.talrozo.club.phone.ui.common.widget.TGViewPager;
import com.talrozo.framework.core.imageload.ImageLoader;
import com.talrozo.framework.core.imageload.NetImageView;
import com.talrozo.framework.core.utils.TLog;
import com.talrozo.framework.core.utils.bitmap.BitmapSize;

import java.util.ArrayList;
import java.util.HashMap;

public class PreviewImageActivity extends AppCompatActivity {

    private TGViewPager viewPager_preview;
    private ImagePageAdapter adapter;
    private ArrayList<String> paths;
    private NetImageView iv_deleteimg;
    private NetImageView iv_returnimg;
    private NetImageView[] imageViews;
    private TGTextView tv_page;
    /**
     * Current page index. It starts from the "postion" extra, is updated on every page change, and
     * is the value the delete event reports.
     */
    public int pos;
    /**
     * Position from the "ps" extra, passed back unchanged in the delete event.
     */
    private int itemPos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview_image);
        viewPager_preview = (TGViewPager) findViewById(R.id.viewPager_preview);
        tv_page = (TGTextView) findViewById(R.id.tv_page);
        iv_deleteimg = (NetImageView) findViewById(R.id.iv_deleteimg);
        iv_returnimg = (NetImageView) findViewById(R.id.iv_returnimg);
        iv_deleteimg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                EventObj eventObj = new EventObj(24578);
                HashMap<String, Object> map = new HashMap<>();
                map.put("pos", pos);
                map.put("itempos", itemPos);
                eventObj.obj = map;
                TLog.e("pos"+pos+"itempos"+itemPos);
                EventEngine.post(eventObj);
                finish();
            }
        });
        iv_returnimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // paths starts as an empty list, so a launch with no extras yields zero pages.
        paths = new ArrayList<String>();
        paths.clear();
        BitmapSize size = new BitmapSize();
        size.setWidth((int) (64 * TGApplication.getAppInstance().getResources().getDisplayMetrics().density));
        size.setHeight( (int) (64 * TGApplication.getAppInstance().getResources().getDisplayMetrics().density));

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            paths = (ArrayList<String>) bundle.getSerializable("img");
            pos = bundle.getInt("postion");
            itemPos = bundle.getInt("ps");
        }
        TLog.e("paths"+paths.size());
        imageViews=new NetImageView[paths.size()];
        // Every image is requested at once through APIServer.getImageUrl2 for its stored path, and
        // the default mipmap shows until it arrives.
        for (int i=0;i<paths.size();i++){
            NetImageView netImageView=new NetImageView(PreviewImageActivity.this);
            imageViews[i]=netImageView;
            ImageLoader.getInstance().loadImage(APIServer.getImageUrl2(paths.get(i)), imageViews[i], R.mipmap.ic_disp_imagedefult);
        }
        adapter = new ImagePageAdapter();
        viewPager_preview.setAdapter(adapter);
        viewPager_preview.setCurrentItem(pos);
        viewPager_preview.setOffscreenPageLimit(1);//缓存页数

        // The counter is 1-based: start position 0 with 3 images shows "1/3".
        tv_page.setText(pos + 1 + "/" + paths.size());
        viewPager_preview.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                setPageShow(position);

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    /**
     * Stores the raw position in pos, then subtracts the list size from a copy until it fits:
     * position 7 with 3 images becomes 4, then 1, and shows "2/3". Because getCount equals the
     * image count, positions already fit and the copy stays unchanged.
     */
    private void setPageShow(int postion) {
        pos = postion;
        while (postion >=paths.size()) {
            int i = postion - paths.size() ;
            postion =i;
        }
        tv_page.setText(postion + 1 + "/" + paths.size());
    }

    class ImagePageAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return imageViews.length;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        /**
         * Nothing is removed from the container, so each page view stays attached after it leaves
         * the offscreen window.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager treat every page as changed whenever
            // notifyDataSetChanged is called.
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A page that comes back into range still has its view attached, and addView of a view
            // that already has a parent throws IllegalStateException. The catch absorbs that and
            // the attached view is returned. The modulo keeps the index inside the array.
            try {
                ((ViewPager) container).addView(imageViews[position % imageViews.length], 0);
            } catch (Exception e) {

            }
            return imageViews[position % imageViews.length];
        }
    }

}
