/*
 * Feeds a ListView with DaRen items and binds each one to one of two row layouts, chosen by the
 * item's type string: an article row or a row with up to three goods. Both rows load images
 * through a shared Universal Image Loader singleton in showImage, which drops a late result if the
 * view has since been rebound to another URL. A tap on a row's more icon opens a popup, built by
 * showPopupWindow, that follows or unfollows the item's star_id and links to that star's home. The
 * constructor's flag, tag and start_id set how rows look and where taps lead. The flags field
 * holds the follow state of whichever popup opened last.
 */
package com.talrozo.club.phone.ui.shoppingmall.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.android.volley.VolleyError;
import com.talrozo.club.phone.R;
import com.talrozo.club.phone.TGConfig;
import com.talrozo.club.phone.api.APIServer;
import com.talrozo.club.phone.api.APIUser;
import com.talrozo.club.phone.event.EventEngine;
import com.talrozo.club.phone.event.EventObj;
import com.talrozo.club.phone.manager.UserManager;
import com.talrozo.club.phone.model.DaRen;
import com.talrozo.club.phone.ui.common.widget.TGTextView;
import com.talrozo.club.phone.ui.common.widget.roundimage.RoundedImageView;
import com.talrozo.club.phone.utils.TGGT;
import com.talrozo.club.phone.utils.TGSP;
import com.talrozo.club.phone.utils.TGToast;
import com.talrozo.framework.core.imageload.NetImageView;
import com.talrozo.framework.core.network.ResponseCallback;
import com.talrozo.framework.core.utils.TLog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 达人首页comlistAdapter
 */
public class ArticleAdapter extends BaseAdapter {
    /**
     * Used to inflate rows and the popup, to start navigation and to read the popup background
     * drawable.
     */
    private Context context;
    private LayoutInflater inflater;
    /**
     * Kept by reference, not copied. getCount treats null as empty, but getItem, getItemViewType,
     * getView and the popup all index it directly, so it must be non-null whenever the list has
     * rows.
     */
    private ArrayList<DaRen> list;
    /**
     * 当前列表item类型
     */
    private int currentType = 1;
    /**
     * 锦囊类型
     */
    private static final int TYPE_ACT = 1;
    /**
     * 购买
     */
    private static final int TYPE_COMMON_ACT = 2;
    /**
     * item类型总数
     */
    private static final int TYPE_COUNT = 3;

    /**
     * Built from the context's defaults and handed to the ImageLoader singleton. Universal Image
     * Loader keeps only the first configuration given to its singleton, so a later adapter's init
     * does not replace it.
     */
    private ImageLoaderConfiguration configuration;
    private ImageLoader imageLoader;
    private DisplayImageOptions options;
    /**
     * Target decode size for every image this adapter loads, avatars and the wide article picture
     * alike.
     */
    private ImageSize mImageSize;
    /**
     * The constructor's start_id is compared with each item's star_id to choose between
     * gotoHROnline and gotoDaRenHome.
     */
    private String start_id = "";
    /**
     * Follow state read by the popup's follow button. One field serves all popups: opening a popup
     * sets it from that item's followed value, and a successful follow or unfollow flips it. If
     * followed is null, it keeps the value left by the previous popup.
     */
    private Boolean flags = false;
    /**
     * Only article rows read this: 0 hides rlTop and any other value shows it.
     */
    private int flag = 1;
    /**
     * Chooses what a logged-out tap on a more icon does: "1" shows a toast, any other value posts
     * event 8739. equals is called on it, so it must not be null.
     */
    private String tag;

    /**
     * start_id, flag and tag are stored as given. They are only read when rows are bound or
     * tapped, so they shape every row in the same way.
     */
    public ArticleAdapter(Context context, ArrayList<DaRen> list, String start_id, int flag, String tag) {
        this.context = context;
        this.start_id = start_id;
        this.inflater = LayoutInflater.from(context);
        this.list = list;
        this.flag = flag;
        this.tag = tag;
        configuration = ImageLoaderConfiguration.createDefault(context);
        imageLoader = ImageLoader.getInstance();
        // Calling init again for each new adapter has no effect once the singleton holds a
        // configuration.
        imageLoader.init(configuration);
        mImageSize = new ImageSize(100, 100);
        // Bitmaps are cached in memory and on disk and decoded with Bitmap.Config.ALPHA_8, which
        // keeps one byte per pixel.
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.ALPHA_8)
                .build();
    }

    /**
     * Both a null list and an empty one give 0, so ListView never calls getView while the list is
     * null.
     */
    @Override
    public int getCount() {
        if (list == null || list.size() == 0) {
            return 0;
        }
        return list.size();
    }

    /**
     * No bounds check: a position outside the list throws IndexOutOfBoundsException.
     */
    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    /**
     * The position doubles as the id, so ids are not stable across inserts or removals.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Binds one row by its item type. Each listener is set again on every bind, so a recycled row
     * always acts on the item now at this position and not on the one it first showed. Types other
     * than TYPE_ACT and TYPE_COMMON_ACT (type 0) get an empty row.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Stored in a field, so after each bind it holds the type of the row bound last.
        currentType = getItemViewType(position);
        if (currentType == TYPE_ACT) {
            ActricleViewHolder aViewHolder;
            // ListView only passes in a recycled view of the same type, because getItemViewType
            // stays within 0..2 and getViewTypeCount is 3. That is why casting the holder back
            // below is safe for each type.
            if (convertView == null) {
                aViewHolder = new ActricleViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.item_article,
                        null);
                aViewHolder.ivHead = (RoundedImageView) convertView.findViewById(R.id.ivHead);
                aViewHolder.ivArticleImg = (NetImageView) convertView.findViewById(R.id.ivArticleImg);
                aViewHolder.rlTop = (RelativeLayout) convertView.findViewById(R.id.rlTop);
                aViewHolder.ivMore = (ImageView) convertView.findViewById(R.id.ivMore);
                aViewHolder.ivTag = (ImageView) convertView.findViewById(R.id.ivTag);
                aViewHolder.tvName = (TGTextView) convertView.findViewById(R.id.tvName);
                aViewHolder.tvTag = (TGTextView) convertView.findViewById(R.id.tvTag);
                aViewHolder.tvArticTitle = (TGTextView) convertView.findViewById(R.id.tvArticTitle);
                aViewHolder.tvArticContext = (TGTextView) convertView.findViewById(R.id.tvArticContext);
                aViewHolder.tvZanCount = (TGTextView) convertView.findViewById(R.id.tvZanCount);
                aViewHolder.tvCollectCount = (TGTextView) convertView.findViewById(R.id.tvCollectCount);
                aViewHolder.tvCollectCount = (TGTextView) convertView.findViewById(R.id.tvCollectCount);
                // The holder is kept as the row's untagged tag. showImage uses a keyed tag on the
                // image views themselves, so the two do not overwrite each other.
                convertView.setTag(aViewHolder);
            } else {
                aViewHolder = (ActricleViewHolder) convertView.getTag();
            }
            // Set on every bind, so a recycled row never keeps the visibility used for another
            // adapter setting.
            if (flag == 0) {
                aViewHolder.rlTop.setVisibility(View.GONE);
            } else {
                aViewHolder.rlTop.setVisibility(View.VISIBLE);
            }
            // position is final and captured here. Because the listener is replaced on every bind,
            // the popup always acts on the item the row shows now.
            aViewHolder.ivMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A logged-in user gets the popup anchored under this icon. Otherwise the tag
                    // field decides between a toast and posting event 8739.
                    if (UserManager.getInstance().isLogin()) {
                        showPopupWindow(v, position);
                    } else {
                        if (tag.equals("1")) {
                            TGToast.show("请先登录");
                        } else {
                            EventEngine.post(new EventObj(8739));
                        }

                    }
                }
            });
            // When star_id is null, the tap does nothing. When it equals the constructor's
            // start_id, gotoHROnline runs; otherwise gotoDaRenHome. For example, with start_id
            // "7", an item with star_id "7" goes online and one with star_id "9" goes to that
            // star's home.
            aViewHolder.ivHead.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (list.get(position).star_id != null) {
                        if (TextUtils.equals(start_id, list.get(position).star_id)) {
                            TGGT.gotoHROnline(list.get(position).star_id, context);
                        } else {
                            TGGT.gotoDaRenHome(context, list.get(position).star_id);

                        }
                    }
                }
            });
            //头像
            showImage(list.get(position).photo, aViewHolder.ivHead);
            //图片比例
            aViewHolder.ivArticleImg.getLayoutParams().height = TGConfig.SCREEN_WIDTH / 5 * 3;
            //加载原文图片
            showImage(list.get(position).img, aViewHolder.ivArticleImg);

            // The article image and the title both open the same item through gotoWenZhang, so
            // either is a tap target for the article.
            aViewHolder.ivArticleImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TGGT.gotoWenZhang(context, list.get(position));
                }
            });
            aViewHolder.tvArticTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TGGT.gotoWenZhang(context, list.get(position));
                }
            });
            //名字
            if (list.get(position).name == null || list.get(position).name.equals("") || list.get(position).name.equals("null")) {
                // A null name, an empty name and the literal string "null" all clear the name
                // view, so a recycled row never shows the previous item's name or the word null.
                aViewHolder.tvName.setText("");
            } else {
                // Set on every bind, like the fields below, so no value from a recycled row's
                // earlier item stays on screen.
                aViewHolder.tvName.setText(list.get(position).name);
            }
            //标签
            aViewHolder.tvTag.setText(list.get(position).cname);
            //标题
            aViewHolder.tvArticTitle.setText(list.get(position).title);
            //文章内容
            aViewHolder.tvArticContext.setText(list.get(position).content);
            //点赞数
            aViewHolder.tvZanCount.setText(list.get(position).like + " 点赞");
            //收藏数
            aViewHolder.tvCollectCount.setText(list.get(position).Collection + " 收藏");
        } else if (currentType == TYPE_COMMON_ACT) {
            // Goods rows are bound the same way as article rows, but they hold up to three goods
            // slots and do not read the flag field.
            GoodsViewHolder gViewHolder;
            if (convertView == null) {
                gViewHolder = new GoodsViewHolder();
                // Inflated only when ListView has no recycled goods row to hand over.
                convertView = LayoutInflater.from(context).inflate(R.layout.item_daren,
                        null);
                gViewHolder.ivHeadGoods = (RoundedImageView) convertView.findViewById(R.id.ivHeadGoods);

                gViewHolder.rlArtGoods1 = (RelativeLayout) convertView.findViewById(R.id.rlArtGoods1);
                gViewHolder.rlArtGoods2 = (RelativeLayout) convertView.findViewById(R.id.rlArtGoods2);
                gViewHolder.rlArtGoods3 = (RelativeLayout) convertView.findViewById(R.id.rlArtGoods3);

                gViewHolder.ivArtGoods3 = (NetImageView) convertView.findViewById(R.id.ivArtGoods3);
                gViewHolder.ivArtGoods2 = (NetImageView) convertView.findViewById(R.id.ivArtGoods2);
                gViewHolder.ivArtGoods1 = (NetImageView) convertView.findViewById(R.id.ivArtGoods1);
                gViewHolder.llActGoods = (LinearLayout) convertView.findViewById(R.id.llActGoods);
                gViewHolder.ivMoreGoods = (ImageView) convertView.findViewById(R.id.ivMoreGoods);
                gViewHolder.tvNameGoods = (TGTextView) convertView.findViewById(R.id.tvNameGoods);
                gViewHolder.tvArtGoods1 = (TGTextView) convertView.findViewById(R.id.tvArtGoods1);
                gViewHolder.tvArtGoods2 = (TGTextView) convertView.findViewById(R.id.tvArtGoods2);
                gViewHolder.tvArtGoods3 = (TGTextView) convertView.findViewById(R.id.tvArtGoods3);
                gViewHolder.tvArtGoodsPrice3 = (TGTextView) convertView.findViewById(R.id.tvArtGoodsPrice3);
                gViewHolder.tvArtGoodsPrice2 = (TGTextView) convertView.findViewById(R.id.tvArtGoodsPrice2);
                gViewHolder.tvArtGoodsPrice1 = (TGTextView) convertView.findViewById(R.id.tvArtGoodsPrice1);
                gViewHolder.tvTagGoods = (TGTextView) convertView.findViewById(R.id.tvTagGoods);
                gViewHolder.tvArticTitleGoods = (TGTextView) convertView.findViewById(R.id.tvArticTitleGoods);
                gViewHolder.tvArticContextGoods = (TGTextView) convertView.findViewById(R.id.tvArticContextGoods);
                gViewHolder.tvZanCountGoods = (TGTextView) convertView.findViewById(R.id.tvZanCountGoods);
                gViewHolder.tvCollectCountGoods = (TGTextView) convertView.findViewById(R.id.tvCollectCountGoods);
                convertView.setTag(gViewHolder);
            } else {
                gViewHolder = (GoodsViewHolder) convertView.getTag();
            }
            // Behaves the same as the article row's more icon: the popup for this position when
            // logged in, otherwise a toast or event 8739 depending on tag.
            gViewHolder.ivMoreGoods.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (UserManager.getInstance().isLogin()) {
                        showPopupWindow(v, position);
                    } else {
                        if (tag.equals("1")) {
                            TGToast.show("请先登录");
                        } else {
                            EventEngine.post(new EventObj(8739));
                        }
                    }
                }
            });
            // A null goods_list hides the whole goods strip (see the else branch). Otherwise its
            // size picks how many of the three slots get filled.
            if (list.get(position).goods_list != null && !list.get(position).goods_list.equals("")) {
                // Zero goods hides the strip with GONE, so it takes no room and none of its slots
                // can be tapped.
                if (list.get(position).goods_list.size() == 0) {//没有商品
                    gViewHolder.llActGoods.setVisibility(View.GONE);
                } else if (list.get(position).goods_list.size() == 1) {//只有一个商品
                    // The strip may have been hidden by a previous item on this recycled row, so
                    // it is made visible again before slot 1 is filled.
                    gViewHolder.llActGoods.setVisibility(View.VISIBLE);
                    //加载第一个商品图片
                    showImage(APIServer.getImageUrl(list.get(position).goods_list.get(0).main_img), gViewHolder.ivArtGoods1);
                    //第一个商品描述
                    gViewHolder.tvArtGoods1.setText(list.get(position).goods_list.get(0).name);
                    //第一个商品价格
                    gViewHolder.tvArtGoodsPrice1.setText("￥" + list.get(position).goods_list.get(0).vprice);
                    // INVISIBLE, not GONE, keeps the empty slots' space, so slot 1 keeps the width
                    // and place it has when three goods show.
                    gViewHolder.rlArtGoods2.setVisibility(View.INVISIBLE);
                    gViewHolder.rlArtGoods3.setVisibility(View.INVISIBLE);
                } else if (list.get(position).goods_list.size() == 2) {//只有两个商品
                    // Slot 2 may be INVISIBLE from a one-good item bound earlier on this row, so
                    // it is shown again. Slot 3 stays hidden but keeps its space.
                    gViewHolder.rlArtGoods2.setVisibility(View.VISIBLE);
                    gViewHolder.rlArtGoods3.setVisibility(View.INVISIBLE);
                    gViewHolder.llActGoods.setVisibility(View.VISIBLE);
                    //加载第一个商品图片
                    showImage(APIServer.getImageUrl(list.get(position).goods_list.get(0).main_img), gViewHolder.ivArtGoods1);
                    //第一个商品描述
                    gViewHolder.tvArtGoods1.setText(list.get(position).goods_list.get(0).name);
                    //第一个商品价格
                    gViewHolder.tvArtGoodsPrice1.setText("￥" + list.get(position).goods_list.get(0).vprice);
                    //加载第二个商品图片
                    showImage(APIServer.getImageUrl(list.get(position).goods_list.get(1).main_img), gViewHolder.ivArtGoods2);
                    //第二个商品描述
                    gViewHolder.tvArtGoods2.setText(list.get(position).goods_list.get(1).name);
                    //第二个商品价格
                    gViewHolder.tvArtGoodsPrice2.setText("￥" + list.get(position).goods_list.get(1).vprice);
                }
                // A separate if rather than an else-if. The size checks cannot overlap, so at most
                // one of the branches runs.
                if (list.get(position).goods_list.size() == 3) {//三个商品
                    gViewHolder.rlArtGoods2.setVisibility(View.VISIBLE);
                    gViewHolder.rlArtGoods3.setVisibility(View.VISIBLE);
                    gViewHolder.llActGoods.setVisibility(View.VISIBLE);
                    // Logs the URL of the second good's image at error level.
                    TLog.e("main_img" + APIServer.getImageUrl(list.get(position).goods_list.get(1).main_img));
                    //加载第一个商品图片
                    showImage(APIServer.getImageUrl(list.get(position).goods_list.get(0).main_img), gViewHolder.ivArtGoods1);
                    //第一个商品描述
                    gViewHolder.tvArtGoods1.setText(list.get(position).goods_list.get(0).name);
                    //第一个商品价格
                    gViewHolder.tvArtGoodsPrice1.setText("￥" + list.get(position).goods_list.get(0).vprice);
                    //加载第二个商品图片
                    showImage(APIServer.getImageUrl(list.get(position).goods_list.get(1).main_img), gViewHolder.ivArtGoods2);
                    //第二个商品描述
                    gViewHolder.tvArtGoods2.setText(list.get(position).goods_list.get(1).name);
                    //第二个商品价格
                    gViewHolder.tvArtGoodsPrice2.setText("￥" + list.get(position).goods_list.get(1).vprice);
                    //加载第三个商品图片
                    showImage(APIServer.getImageUrl(list.get(position).goods_list.get(2).main_img), gViewHolder.ivArtGoods3);
                    //第三个商品描述
                    gViewHolder.tvArtGoods3.setText(list.get(position).goods_list.get(2).name);
                    //第三个商品价格
                    gViewHolder.tvArtGoodsPrice3.setText("￥" + list.get(position).goods_list.get(2).vprice);
                }
            } else {
                // A null goods_list hides the strip just like an empty one.
                gViewHolder.llActGoods.setVisibility(View.GONE);
            }
            //头像
            showImage(list.get(position).photo, gViewHolder.ivHeadGoods);
            //名字
            gViewHolder.tvNameGoods.setText(list.get(position).name);
            //标签
            gViewHolder.tvTagGoods.setText(list.get(position).cname);
            //标题
            gViewHolder.tvArticTitleGoods.setText(list.get(position).title);
            // In goods rows only the title opens the article.
            gViewHolder.tvArticTitleGoods.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TGGT.gotoWenZhang(context, list.get(position));
                }
            });
            // There is no null check here. TextUtils.equals treats two nulls as equal, so a null
            // star_id with a null start_id takes the gotoHROnline branch.
            gViewHolder.ivHeadGoods.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (TextUtils.equals(start_id, list.get(position).star_id)) {
                        TGGT.gotoHROnline(list.get(position).star_id, context);
                    } else {
                        TGGT.gotoDaRenHome(context, list.get(position).star_id);
                    }
                }
            });
            //文章内容
            gViewHolder.tvArticContextGoods.setText(list.get(position).content);
            //点赞数
            gViewHolder.tvZanCountGoods.setText(list.get(position).like + " 点赞");
            //收藏数
            gViewHolder.tvCollectCountGoods.setText(list.get(position).Collection + " 收藏");

            // Reads goods_list at tap time. Slots left INVISIBLE get no touch events, because
            // ViewGroup skips invisible children, so a tap here only fires when slot 1 was filled.
            // The same holds for slots 2 and 3 below.
            gViewHolder.rlArtGoods1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TGGT.gotoGoodsDetail(
                            context, list.get(position).goods_list.get(0).goods_id,
                            list.get(position).goods_list.get(0).depot_type, list.get(position).goods_list.get(0), null);
                }
            });
            // Opens the second good's detail page, passing its goods_id, its depot_type and the
            // goods object itself.
            gViewHolder.rlArtGoods2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TGGT.gotoGoodsDetail(
                            context, list.get(position).goods_list.get(1).goods_id,
                            list.get(position).goods_list.get(1).depot_type, list.get(position).goods_list.get(1), null);
                }
            });
            // Opens the third good, which is only visible when the item has exactly three goods.
            gViewHolder.rlArtGoods3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TGGT.gotoGoodsDetail(
                            context, list.get(position).goods_list.get(2).goods_id,
                            list.get(position).goods_list.get(2).depot_type, list.get(position).goods_list.get(2), null);
                }
            });
        }
        // convertView stays null only for a type-0 item with no recycled view, and then a new
        // empty View is returned. A recycled type-0 view is handed back unchanged.
        return convertView != null ? convertView : new View(context);
    }

    /**
     * 锦囊
     */
    class ActricleViewHolder {
        /**
         * The views are looked up once at inflate time and cached here, so rebinding a recycled
         * article row skips findViewById.
         */
        private RelativeLayout rlTop;
        private RoundedImageView ivHead;
        private NetImageView ivArticleImg;
        private ImageView ivMore;
        private ImageView ivTag;
        private TGTextView tvName;
        private TGTextView tvTag;
        private TGTextView tvArticTitle;
        private TGTextView tvArticContext;
        private TGTextView tvZanCount;
        private TGTextView tvCollectCount;
    }

    /*购买*/
    class GoodsViewHolder {
        private RoundedImageView ivHeadGoods;
        /**
         * Parent of the three goods slots. Hiding it hides every slot at once, whatever each
         * slot's own visibility is.
         */
        private LinearLayout llActGoods;
        private RelativeLayout rlArtGoods1;
        private RelativeLayout rlArtGoods2;
        private RelativeLayout rlArtGoods3;
        private ImageView ivMoreGoods;
        private TGTextView tvNameGoods;
        private TGTextView tvTagGoods;
        private TGTextView tvArticTitleGoods;
        private TGTextView tvArticContextGoods;
        private TGTextView tvZanCountGoods;
        private TGTextView tvCollectCountGoods;
        private NetImageView ivArtGoods1;
        private TGTextView tvArtGoods1;
        private TGTextView tvArtGoodsPrice1;
        private NetImageView ivArtGoods2;
        private TGTextView tvArtGoods2;
        private TGTextView tvArtGoodsPrice2;
        private NetImageView ivArtGoods3;
        private TGTextView tvArtGoods3;
        private TGTextView tvArtGoodsPrice3;
    }


    /**
     * Get the count of view type
     * It will be called by Adapter of ListView
     * and used to know how many type view we have.
     *
     * @return the count of type View
     */
    @Override
    public int getViewTypeCount() {
        // Must cover every value getItemViewType returns: 0 for unknown types, 1 and 2. ListView
        // requires types in the range 0 to count-1, which makes 3 the minimum.
        return TYPE_COUNT;
    }

    /**
     * Get the type of View will be used by ListView
     * according to the giving position.
     * It returns the type related id if the item type is known, or 0 if not.
     *
     * @param position
     * @return type id
     */
    @Override
    public int getItemViewType(int position) {
		/* if list have no data we not use adapter it should't care type
         * else if have data we use different type at different position
		 * according to itemType
		 */
        return "1".equals(list.get(position).type) ? TYPE_ACT : ("2".equals(list.get(position).type) ? TYPE_COMMON_ACT : 0);

    }

    /**
     * 关注弹出
     *
     * @param view
     */
    private void showPopupWindow(View view, final int pos) {
        // A new popup view is inflated on every tap, so no popup state carries over except the
        // shared flags field.
        View contentView = LayoutInflater.from(context).inflate(R.layout.pop_item, null);
        final TGTextView tvGuanzhu = (TGTextView) contentView.findViewById(R.id.tvGuanzhu);
        TGTextView tvSeaHome = (TGTextView) contentView.findViewById(R.id.tvSeaHome);
        // With followed null, the button keeps the label from the layout, and flags keeps whatever
        // the previous popup left in it.
        if (list.get(pos).followed != null) {
            // Only "0" counts as not followed. Any other non-null value shows the followed label
            // and sets flags to true.
            if (list.get(pos).followed.equals("0")) {
                tvGuanzhu.setText("关注");
                flags = false;
            } else {
                tvGuanzhu.setText("已关注");
                flags = true;
            }
        }

        // 回调按钮事件
        tvGuanzhu.setOnClickListener(new View.OnClickListener() {
            // The choice between follow and unfollow reads flags when the button is tapped, not
            // when the popup opened, so a finished request in this popup changes what the next tap
            // does.
            @Override
            public void onClick(View v) {
                //判断达人是否关注
                if (!flags) {
                    //关注
                    APIUser.guanZhu(list.get(pos).star_id, null, new ResponseCallback() {
                        @Override
                        public void onSuccess(int code, String message, JSONObject jsonObject) {
                            // The server's message is shown as a toast, and the label and flags
                            // switch to followed. The new state is saved under "isGuanZhu" and
                            // event 37394 is posted. The item's followed field itself is not
                            // written.
                            TGToast.show(message + "");
                            tvGuanzhu.setText("已关注");
                            flags = true;
                            TGSP.putBoolean("isGuanZhu", flags);
                            EventObj eventObj = new EventObj(37394);
                            EventEngine.post(eventObj);
                        }

                        @Override
                        public void onError(VolleyError volleyError) {
                            // On failure, only the error's text is shown as a toast. The label and
                            // flags keep their values, so the next tap retries the same action.
                            TGToast.show(volleyError.toString() + "");
                        }
                    });
                } else {
                    // Unfollow mirrors follow: on success it resets the label and flags, saves
                    // them under the same key and posts the same event.
                    APIUser.cancleGuanZhu(list.get(pos).star_id, null, new ResponseCallback() {
                        @Override
                        public void onSuccess(int code, String message, JSONObject jsonObject) {
                            TGToast.show(message + "");
                            flags = false;
                            tvGuanzhu.setText("关注");
                            TGSP.putBoolean("isGuanZhu", flags);
                            EventObj eventObj = new EventObj(37394);
                            EventEngine.post(eventObj);
                        }

                        @Override
                        public void onError(VolleyError volleyError) {
                            TGToast.show(volleyError.toString() + "");
                        }
                    });
                }
            }
        });
        // Uses the same start_id rule as a tap on the avatar in a row.
        tvSeaHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.equals(start_id, list.get(pos).star_id)) {
                    TGGT.gotoHROnline(list.get(pos).star_id, context);
                } else {
                    TGGT.gotoDaRenHome(context, list.get(pos).star_id);
                }
            }
        });
        // Wraps its content, and passing true makes it focusable, so it takes key events such as
        // back.
        PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setTouchable(true);
        // Returning false leaves every touch to the popup's normal handling.
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        // A background drawable is set, which older Android versions need before an outside touch
        // will dismiss a PopupWindow.
        popupWindow.setBackgroundDrawable(context.getResources().getDrawable(R.mipmap.pup));
        // Shown right below the tapped more icon.
        popupWindow.showAsDropDown(view);
    }

    /**
     * Loads the image at url as a bitmap at a target size of 100x100 with ALPHA_8, then puts it
     * into imageView once loading completes, if url is still the latest one requested for that
     * view. The load runs asynchronously. On failure or cancel,
     * imageView keeps whatever it showed before.
     */
    private void showImage(final String url, final ImageView imageView) {
        // Records the latest URL requested for this view, keyed by R.id.ivArticleImg on every
        // image view, not just the article one. For example, if a recycled row moves from item A
        // to item B, the tag becomes B's URL, and A's load finishing later fails the check below.
        imageView.setTag(R.id.ivArticleImg, url);
        // loadImage, unlike displayImage, does not attach the result to the view, so the
        // completion callback must set it itself, after the URL check.
        imageLoader.loadImage(url, mImageSize, options, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {


            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {


            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                // A null url and a null tag also match, because TextUtils.equals treats two nulls
                // as equal.
                if (TextUtils.equals(url, (String) imageView.getTag(R.id.ivArticleImg))) {
                    imageView.setImageBitmap(loadedImage);
                }
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {


            }
        });
    }
}
