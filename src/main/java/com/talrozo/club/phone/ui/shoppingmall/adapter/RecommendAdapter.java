/*
 * Builds a ListView of mixed recommendation sections from RecommendBase items: banner, notes,
 * goods grid, topic and category grid. Each item's viewType field picks the row layout. The first
 * time a row of a type is needed, getView inflates its layout and a matching holder, and
 * findViewById caches the child views and wires click listeners. The holder is stored as the
 * view's tag, and bindDataToView runs on every use. Each holder checks the item's concrete class
 * before binding, so an item whose viewType does not match its class leaves the row as it was.
 * loadData replaces the whole content and refreshes the list.
 */
package com.talrozo.club.phone.ui.shoppingmall.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.talrozo.club.phone.R;
import com.talrozo.club.phone.TGConfig;
import com.talrozo.club.phone.api.APIServer;
import com.talrozo.club.phone.model.Category;
import com.talrozo.club.phone.model.SortItem;
import com.talrozo.club.phone.model.recommend.RecommendBanner;
import com.talrozo.club.phone.model.recommend.RecommendBase;
import com.talrozo.club.phone.model.recommend.RecommendCategory;
import com.talrozo.club.phone.model.recommend.RecommendGoods;
import com.talrozo.club.phone.model.recommend.RecommendNotes;
import com.talrozo.club.phone.model.recommend.RecommendTopic;
import com.talrozo.club.phone.ui.common.widget.GridGoodsRecommendView;
import com.talrozo.club.phone.ui.common.widget.TGCategoryGridView;
import com.talrozo.club.phone.ui.common.widget.banner.SliderBanner;
import com.talrozo.club.phone.ui.common.widget.banner.SliderBannerController;
import com.talrozo.club.phone.ui.common.widget.roundimage.RoundedImageView;
import com.talrozo.club.phone.utils.TGGT;
import com.talrozo.framework.core.imageload.ImageLoader;

import java.util.ArrayList;

public class RecommendAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<RecommendBase> list;

    public RecommendAdapter(Context context) {
        this.context = context;
        list = new ArrayList<>();
    }

    /**
     * Clears and then copies result, so the adapter keeps no reference to the caller's list;
     * result must not be null, since addAll is called on it.
     */
    public void loadData(ArrayList<RecommendBase> result) {
        list.clear();
        list.addAll(result);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public RecommendBase getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids do not follow an item when the list is reloaded in a
        // different order.
        return position;
    }

    /**
     * ListView requires getItemViewType to return values from 0 up to getViewTypeCount minus one,
     * so these five constants must stay contiguous and TYPE_RECOMMEND_COUNT must equal their
     * number.
     */
    public static final int TYPE_RECOMMEND_BANNER = 0;
    public static final int TYPE_RECOMMEND_NOTES = 1;
    public static final int TYPE_RECOMMEND_GOODS = 2;
    public static final int TYPE_RECOMMEND_TOPIC = 3;
    public static final int TYPE_RECOMMEND_CATE = 4;
    public static final int TYPE_RECOMMEND_COUNT = 5;


    @Override
    public int getItemViewType(int position) {
        // The type comes from the item itself, so every item must carry a value from 0 to 4, the
        // range that getViewTypeCount allows.
        return getItem(position).viewType;
    }

    @Override
    public int getViewTypeCount() {
        return TYPE_RECOMMEND_COUNT;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        // ListView only passes back a convertView of the same view type, so the cast at 246 finds
        // the holder class that was created for that type.
        if (convertView == null) {
            switch (getItemViewType(position)) {
                case TYPE_RECOMMEND_BANNER:
                    convertView = View.inflate(context, R.layout.item_recommend_banner, null);
                    holder = new BannerHolder(convertView);
                    break;
                case TYPE_RECOMMEND_NOTES:
                    convertView = View.inflate(context, R.layout.item_recommend_tos, null);
                    holder = new NotesHolder(convertView);
                    break;
                case TYPE_RECOMMEND_GOODS:
                    convertView = View.inflate(context, R.layout.item_recommend_goods_grid, null);
                    holder = new GoodsHolder(convertView);
                    break;
                case TYPE_RECOMMEND_TOPIC:
                    convertView = View.inflate(context, R.layout.item_recommend_topics, null);
                    holder = new TopicHolder(convertView);
                    break;
                case TYPE_RECOMMEND_CATE:
                    convertView = View.inflate(context, R.layout.item_recommend_category, null);
                    holder = new CategoryHolder(convertView);
                    break;
                default:
                    // An unknown type gets an empty View and a NullHolder whose methods do
                    // nothing.
                    convertView = new View(context);
                    holder = new NullHolder();
            }
            // findViewById must run before bindDataToView, because holders fetch their child views
            // and set listeners there; it runs once per inflated row.
            holder.findViewById();
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Binding runs for fresh and recycled rows alike, so each holder must overwrite everything
        // that depends on the item.
        holder.bindDataToView(getItem(position));
        return convertView;
    }

    /**
     * Defines the holder's two steps: a one-time view lookup and setup, then a per-use bind of a
     * RecommendBase.
     */
    abstract class ViewHolder {
        public abstract void findViewById();

        public abstract void bindDataToView(RecommendBase data);

    }

    class NullHolder extends ViewHolder {
        @Override
        public void findViewById() {

        }

        @Override
        public void bindDataToView(RecommendBase data) {

        }
    }

    class BannerHolder extends ViewHolder {
        private View v;
        private SliderBannerController sliderBannerController;
        private SliderBanner banner;

        public BannerHolder(View v) {
            this.v = v;
        }

        @Override
        public void findViewById() {
            banner = (SliderBanner) v.findViewById(R.id.mSliderBanner);
            // Creates one controller per inflated banner row, and every later bind reuses it.
            sliderBannerController = new SliderBannerController(banner, context, false);
        }

        @Override
        public void bindDataToView(RecommendBase data) {
            if (data instanceof RecommendBanner) {
                // Each bind hands the current banner list to the same controller, including when
                // the row is recycled.
                sliderBannerController.play(((RecommendBanner) data).banners);
            }
        }
    }

    class NotesHolder extends ViewHolder {
        private View v;
        private RoundedImageView ivLeft, ivRight;

        public NotesHolder(View v) {
            this.v = v;
        }

        @Override
        public void findViewById() {
            ivLeft = (RoundedImageView) v.findViewById(R.id.ivLeft);
            ivRight = (RoundedImageView) v.findViewById(R.id.ivRight);
            // Sets both images to one ninth of the screen height before the first layout; for
            // example, a height of 1920 gives 213 pixels after integer division.
            ivLeft.getLayoutParams().height = TGConfig.SCREEN_HEIGHT / 9;
            ivRight.getLayoutParams().height = TGConfig.SCREEN_HEIGHT / 9;
            ivLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //点击专享福利
                    TGGT.gotoVipEquity((Activity) context);
                }
            });
            ivRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //点击粉丝管理
                    TGGT.gotoMembersManager(context);
                }
            });
        }

        @Override
        public void bindDataToView(RecommendBase data) {

            // Notes rows take nothing from the item: their images come from the layout, and their
            // clicks were wired in findViewById.
            if (data instanceof RecommendNotes) {
            }
        }
    }

    class GoodsHolder extends ViewHolder {
        private View v;

        public GoodsHolder(View v) {
            this.v = v;
        }

        /**
         * There is nothing to look up here, because bind works on the inflated root view itself.
         */
        @Override
        public void findViewById() {

        }

        @Override
        public void bindDataToView(RecommendBase data) {
            if (data instanceof RecommendGoods) {
                // The goods are loaded only when the layout's root view is a
                // GridGoodsRecommendView; otherwise the row is left unchanged.
                if (v instanceof GridGoodsRecommendView) {
                    ((GridGoodsRecommendView) v).loadData((RecommendGoods) data);
                }
            }
        }
    }

    class TopicHolder extends ViewHolder {
        private View v;
        private RoundedImageView ivTopic;

        public TopicHolder(View v) {
            this.v = v;
        }

        @Override
        public void findViewById() {
            ivTopic = (RoundedImageView) v.findViewById(R.id.ivTopic);
            // The height is twice one seventh of the screen height; for example, 1920 / 7 = 274,
            // and shifting left by one gives 548 pixels.
            ivTopic.getLayoutParams().height = (TGConfig.SCREEN_HEIGHT / 7) << 1;
        }

        @Override
        public void bindDataToView(final RecommendBase data) {
            // Only the first topic is used, and an empty topic list leaves the image and click
            // listener from an earlier bind in place.
            if (data instanceof RecommendTopic && ((RecommendTopic) data).topic.size() > 0) {
                ImageLoader.getInstance().loadImage(APIServer.getImageUrl(((RecommendTopic) data).topic.get(0).imageUrl), ivTopic, R.mipmap.ic_default_exercise);
                // The listener is replaced on each bind, so a click opens the search for the title
                // of the topic bound most recently.
                ivTopic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //点击话题
                        TGGT.gotoSearchSort(context, ((RecommendTopic) data).topic.get(0).title);
                    }
                });
            }
        }
    }

    class CategoryHolder extends ViewHolder {

        private View v;
        private TGCategoryGridView gvAllSort;

        public CategoryHolder(View v) {
            this.v = v;
        }

        @Override
        public void findViewById() {
            gvAllSort = (TGCategoryGridView) v.findViewById(R.id.gvAllSort);
            gvAllSort.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Navigation needs an Activity, so with any other context the click is
                    // ignored.
                    if (context instanceof Activity) {
                        // The grid holds SortItems; the dialog takes them as a Category.
                        SortItem item = (SortItem) ((TGCategoryGridView) parent).getAdapter().getItem(position);
                        Category category = new Category();
                        category.cid = item.cid;
                        category.name = item.name;
                        category.parentId = item.parentId;
                        category.img = item.img;
                        // The single SortItem image is copied into both img and imgCon.
                        category.imgCon = item.img;
                        TGGT.gotoSubCategory((Activity) context, category);
                    }
                }
            });
        }

        @Override
        public void bindDataToView(RecommendBase data) {
            if (data instanceof RecommendCategory) {
                // Hands the category's sorts list to the grid on every bind, including when the
                // row is recycled.
                gvAllSort.loadData(((RecommendCategory) data).sorts);
            }
        }
    }
}
