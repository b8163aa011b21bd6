/*
 * Binds a list of member clubs to list rows, each showing an icon, name, content count and follow
 * count. A club's is_follow value picks the row's mode. With 0, the add button is hidden and the
 * row opens the club, asking for login first when the club's type is "0". Any other value shows
 * the add button, which reports the row to the ShoppingBagCallback or asks for login, and the row
 * opens the club with its type set to "1". Rows are recycled through a ViewHolder kept in the
 * view's tag, so every bind resets visibility, text and listeners.
 */
package com.talrozo.club.phone.ui.home.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrozo.club.phone.R;
import com.talrozo.club.phone.api.APIServer;
import com.talrozo.club.phone.interfaces.ShoppingBagCallback;
import com.talrozo.club.phone.manager.UserManager;
import com.talrozo.club.phone.model.MemberClub;
import com.talrozo.club.phone.utils.TGGT;
import com.talrozo.club.phone.utils.TGTouchDelegate;
import com.talrozo.framework.core.imageload.ImageLoader;
import com.talrozo.framework.core.imageload.NetImageView;

import java.util.ArrayList;

public class MemberClubAdapter extends BaseAdapter {

    private ArrayList<MemberClub> goodses;
    private LayoutInflater inflater;
    ShoppingBagCallback callback;
    Activity context;

    public MemberClubAdapter(Activity con, ShoppingBagCallback callback) {
        this.callback = callback;
        goodses = new ArrayList<MemberClub>();
        this.context = con;
        inflater = LayoutInflater.from(con);
    }

    /**
     * Copies the given items into the adapter's own list, replacing all previous rows, then
     * redraws.
     */
    public void setData(ArrayList<MemberClub> loadOrders) {
        goodses.clear();
        goodses.addAll(loadOrders);
        MemberClubAdapter.this.notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        return goodses.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the club. getView reads clubs directly from the list.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A new row is inflated and its child views are looked up once. Recycled rows reuse the
        // holder stored in their tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.fragment_member_club_item, null);
            viewHolder = new ViewHolder();
            viewHolder.ivClubICon = (ImageView) convertView.findViewById(R.id.ivClubICon);
            viewHolder.tvClubName = (TextView) convertView.findViewById(R.id.tvClubName);
            viewHolder.tvClubContentCount = (TextView) convertView.findViewById(R.id.tvClubContentCount);
            viewHolder.tvClubFollowCount = (TextView) convertView.findViewById(R.id.tvClubFollowCount);
            viewHolder.butClubAddMessageCount = (Button) convertView.findViewById(R.id.butClubAddMessageCount);
            viewHolder.relClubMore = (View) convertView.findViewById(R.id.relClubMore);
            viewHolder.relLayout = (View) convertView.findViewById(R.id.relLayout);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        MemberClub goods = goodses.get(position);
        ImageLoader.getInstance().loadImage(APIServer.getImageUrl(goods.img),
                (NetImageView) viewHolder.ivClubICon, R.mipmap.ic_member_club_m);
        viewHolder.tvClubName.setText(goods.ployName);
        viewHolder.tvClubContentCount.setText(context.getString(R.string.member_club_yy)+goods.contentCount +context.getString(R.string.member_club_content ));

        // Empty follow counts clear the text, so a recycled row does not show the previous
        // club's count.
        if (goods.followCount == null || "".equals(goods.followCount)) {
            viewHolder.tvClubFollowCount.setText("");
        } else {
            viewHolder.tvClubFollowCount.setText(context.getString(R.string.member_club_ygz)+goods.followCount+context.getString(R.string.member_club_human));
        }

        // Hidden first so a recycled row never keeps the more view; only is_follow 2 shows it
        // again.
        viewHolder.relClubMore.setVisibility(View.GONE);
        if (goods.is_follow == 0) {
            viewHolder.butClubAddMessageCount.setText(goods.messageCount);
            // Background 0 removes the add icon a recycled row may still carry; the button is then
            // hidden and disabled.
            viewHolder.butClubAddMessageCount.setBackgroundResource(0);
            viewHolder.butClubAddMessageCount.setVisibility(View.GONE);
            viewHolder.butClubAddMessageCount.setEnabled(false);
            gotoMemberClubList(position, viewHolder, goods,1);
        } else {
            viewHolder.butClubAddMessageCount.setVisibility(View.VISIBLE);
            viewHolder.butClubAddMessageCount.setEnabled(true);
            viewHolder.butClubAddMessageCount.setText("");
            if (goods.is_follow == 2) {
                viewHolder.relClubMore.setVisibility(View.VISIBLE);
            }
            viewHolder.butClubAddMessageCount.setBackgroundResource(R.mipmap.ic_member_club_add);
            // Grows the button's touch area by getfPx(30, context) so the small icon is easier to
            // hit. This runs on every bind.
            TGTouchDelegate.expandViewTouchDelegate(viewHolder.butClubAddMessageCount,  TGTouchDelegate.getfPx(30,  context));
            setShoppingBagChecked(position, viewHolder, goods);
            gotoMemberClubList(position, viewHolder, goods,2);
        }
        return convertView;
    }

    /**
     * Replaces the button's listener on every bind, so a recycled row reports the current position
     * and club id. Logged-out taps open login instead.
     */
    public void setShoppingBagChecked(final int position, final ViewHolder holder, final MemberClub bag) {
        holder.butClubAddMessageCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserManager.getInstance().isLogin()) {
                    callback.shoppingBagCallBack(position, bag.id, 0, null);
                } else {
                    TGGT.gotoLogin(context);
                }
            }
        });
    }
    /**
     * Type 2 sets the club's type to "1" on the model object itself before opening it, so later
     * type-1 taps on that same object skip the login check. Type 1 asks for login only when the
     * club's type is "0".
     */
    public void  gotoMemberClubList(final int position, final ViewHolder holder, final MemberClub bag,final int type) {
        holder.relLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type == 2) {
                    bag.type = "1";
                    TGGT.gotoMemberClub(context,bag);
                }else{
                    if (bag.type.equals("0")){
                        if (UserManager.getInstance().isLogin()) {
                            TGGT.gotoMemberClub(context,bag);
                        } else {
                            TGGT.gotoLogin(context);
                        }
                    }else{
                        TGGT.gotoMemberClub(context,bag);
                    }
                }

            }
        });
    }

    /**
     * Holds one row's child views, so getView looks them up only when a row is first inflated.
     */
    class ViewHolder {
        ImageView ivClubICon;
        TextView tvClubName;
        TextView tvClubContentCount;
        TextView tvClubFollowCount;
        Button butClubAddMessageCount;
        View relClubMore;
        View relLayout;
    }
}
