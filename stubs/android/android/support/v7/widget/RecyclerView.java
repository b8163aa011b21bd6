/*
 * Replacement for recyclerview-v7's android.support.v7.widget.RecyclerView (no registry serves it).
 * A small working list: a FrameLayout holding a ScrollView or HorizontalScrollView (after the layout
 * manager's orientation) with a LinearLayout, into which every item of the adapter is bound by its
 * ViewHolder. Any notify* call rebinds all items, reusing the holders of the same view type.
 * Only a LinearLayoutManager is supported; without one nothing is shown, as with the real view.
 */
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * setLayoutManager builds the scroll container, and setAdapter and every notify call rebind
 * through bindAll. Unlike the real view, no view is ever recycled to another position, and item
 * views stay attached while scrolled off screen.
 */
public class RecyclerView extends FrameLayout {

    private Adapter mAdapter;
    private LayoutManager mLayout;
    private FrameLayout mScroller;
    private LinearLayout mList;
    private final List<ViewHolder> mHolders = new ArrayList<ViewHolder>();

    public RecyclerView(Context context) {
        super(context);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setLayoutManager(LayoutManager layout) {
        if (mLayout != null) {
            mLayout.mRecyclerView = null;
        }
        mLayout = layout;
        if (layout != null) {
            // The real class throws IllegalArgumentException when the manager is already attached
            // to another RecyclerView, but here it is taken over without any check.
            layout.mRecyclerView = this;
        }
        onLayoutManagerChanged();
    }

    public LayoutManager getLayoutManager() {
        return mLayout;
    }

    public void setAdapter(Adapter adapter) {
        if (mAdapter != null) {
            mAdapter.mObservers.remove(this);
        }
        mAdapter = adapter;
        if (adapter != null) {
            adapter.mObservers.add(this);
        }
        mHolders.clear();
        if (mList != null) {
            mList.removeAllViews();
        }
        bindAll();
    }

    public Adapter getAdapter() {
        return mAdapter;
    }

    /** Builds the scrolling container anew for the layout manager's orientation. */
    void onLayoutManagerChanged() {
        removeAllViews();
        mScroller = null;
        mList = null;
        mHolders.clear();
        if (!(mLayout instanceof LinearLayoutManager)) {
            return;
        }
        int orientation = ((LinearLayoutManager) mLayout).getOrientation();
        mList = new LinearLayout(getContext());
        mList.setOrientation(orientation);
        if (orientation == LinearLayoutManager.HORIZONTAL) {
            mScroller = new HorizontalScrollView(getContext());
            mScroller.setHorizontalScrollBarEnabled(false);
            mScroller.addView(mList, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            mScroller = new ScrollView(getContext());
            mScroller.setVerticalScrollBarEnabled(false);
            mScroller.addView(mList, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        // No edge glow appears at the list's ends, unlike the real RecyclerView, which draws one
        // by default.
        mScroller.setOverScrollMode(View.OVER_SCROLL_NEVER);
        addView(mScroller, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        bindAll();
    }

    /** Binds every item of the adapter, reusing the holder at the same index when its type matches. */
    @SuppressWarnings("unchecked")
    void bindAll() {
        if (mList == null || mAdapter == null) {
            return;
        }
        int count = mAdapter.getItemCount();
        for (int i = 0; i < count; i++) {
            int type = mAdapter.getItemViewType(i);
            ViewHolder holder = i < mHolders.size() ? mHolders.get(i) : null;
            if (holder == null || holder.mItemViewType != type) {
                holder = mAdapter.createViewHolder(this, type);
                if (i < mHolders.size()) {
                    mHolders.set(i, holder);
                    mList.removeViewAt(i);
                } else {
                    mHolders.add(holder);
                }
                ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
                if (holder.itemView.getParent() != null) {
                    ((ViewGroup) holder.itemView.getParent()).removeView(holder.itemView);
                }
                if (lp != null) {
                    mList.addView(holder.itemView, i, lp);
                } else {
                    mList.addView(holder.itemView, i);
                }
            }
            mAdapter.bindViewHolder(holder, i);
        }
        while (mHolders.size() > count) {
            mHolders.remove(mHolders.size() - 1);
            mList.removeViewAt(mList.getChildCount() - 1);
        }
    }

    /** Positions items; the real class has many, ours only tells the orientation. */
    public abstract static class LayoutManager {
        RecyclerView mRecyclerView;
    }

    /** Gives the holders and data of a RecyclerView. */
    public abstract static class Adapter<VH extends ViewHolder> {

        final List<RecyclerView> mObservers = new ArrayList<RecyclerView>();

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public int getItemViewType(int position) {
            return 0;
        }

        public final VH createViewHolder(ViewGroup parent, int viewType) {
            VH holder = onCreateViewHolder(parent, viewType);
            holder.mItemViewType = viewType;
            return holder;
        }

        public final void bindViewHolder(VH holder, int position) {
            onBindViewHolder(holder, position);
        }

        public final void notifyDataSetChanged() {
            for (RecyclerView rv : new ArrayList<RecyclerView>(mObservers)) {
                rv.bindAll();
            }
        }

        public final void notifyItemChanged(int position) {
            notifyDataSetChanged();
        }

        public final void notifyItemRangeChanged(int positionStart, int itemCount) {
            notifyDataSetChanged();
        }

        public final void notifyItemInserted(int position) {
            notifyDataSetChanged();
        }

        public final void notifyItemRangeInserted(int positionStart, int itemCount) {
            notifyDataSetChanged();
        }

        public final void notifyItemRemoved(int position) {
            notifyDataSetChanged();
        }

        public final void notifyItemRangeRemoved(int positionStart, int itemCount) {
            notifyDataSetChanged();
        }

        public final void notifyItemMoved(int fromPosition, int toPosition) {
            notifyDataSetChanged();
        }
    }

    /** Holds one item's view. */
    public abstract static class ViewHolder {

        public final View itemView;
        int mItemViewType;

        public ViewHolder(View itemView) {
            if (itemView == null) {
                throw new IllegalArgumentException("itemView may not be null");
            }
            this.itemView = itemView;
        }
    }
}
