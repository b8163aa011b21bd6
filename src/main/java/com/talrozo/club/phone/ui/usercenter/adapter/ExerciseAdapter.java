/*
 * Shows Exercise entries as item_tg_exercise cards, reusing views through a ViewHolder stored in
 * the row tag. Each card has a center-cropped rounded image two sevenths of the screen high, the
 * exercise name, and a button labelled with the exercise type and tinted from its color string.
 * When the adapter's type is 2, tapping a row toggles a check icon. That on/off state is an
 * Integer tag on the icon view, lives only in the row view rather than in the data, and is reset
 * to off on every bind.
 */
package com.talrozo.club.phone.ui.usercenter.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.talrozo.club.phone.R;
import com.talrozo.club.phone.TGConfig;
import com.talrozo.club.phone.api.APIServer;
import com.talrozo.club.phone.model.Exercise;
import com.talrozo.club.phone.ui.common.widget.TGButton;
import com.talrozo.club.phone.ui.common.widget.TGTextView;
import com.talrozo.club.phone.ui.common.widget.roundimage.RoundedImageView;
import com.talrozo.framework.core.imageload.ImageLoader;

import java.util.ArrayList;

public class ExerciseAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private ArrayList<Exercise> exercises;
    private int type;

    public ExerciseAdapter(Context context, ArrayList<Exercise> exercises, int type) {
        this.context = context;
        this.exercises = exercises;
        this.type = type;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // size() is called directly on the list, so it must be non-null.
        return exercises.size();
    }

    @Override
    public Object getItem(int i) {
        return exercises.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    class ViewHolder {
        RoundedImageView ivImage;
        ImageView ivCheck;
        TGTextView tvName;
        TGButton btTitle;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        // The holder is final so the click listener can use it. The listener reads the icon's tag
        // when the row is clicked, not the value it had at bind time.
        final ViewHolder holder;
        if (view == null) {
            view = inflater.inflate(R.layout.item_tg_exercise, null);
            holder = new ViewHolder();
            holder.ivImage = (RoundedImageView) view.findViewById(R.id.ivImage);
            holder.ivCheck = (ImageView) view.findViewById(R.id.ivCheck);
            holder.tvName = (TGTextView) view.findViewById(R.id.tvName);
            holder.btTitle = (TGButton) view.findViewById(R.id.btTitle);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        final Exercise exercise = exercises.get(i);
        // Only type 2 gets the toggle. For other types no click listener is attached here, and
        // ivCheck keeps the visibility the layout gives it.
        if (type == 2) {
            // Resetting the tag on each bind clears the toggle for recycled rows, and the check
            // icon is hidden to match.
            holder.ivCheck.setTag(0);
            holder.ivCheck.setVisibility(View.GONE);
            // Each bind replaces the row's previous listener, so a recycled row toggles only its
            // own current check icon.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The cast relies on the Integer tag set just above. 0 means unchecked and 1
                    // means checked.
                    if (((Integer) holder.ivCheck.getTag()) == 0) {
                        holder.ivCheck.setVisibility(View.VISIBLE);
                        holder.ivCheck.setTag((1));
                    } else {
                        holder.ivCheck.setVisibility(View.GONE);
                        holder.ivCheck.setTag((0));
                    }
                }
            });
        }
        ImageLoader.getInstance().loadImage(APIServer.getImageUrl(exercise.imgUrl), holder.ivImage,
                R.mipmap.ic_default_exercise);
        // Integer division is applied first. For example, a 1400 pixel screen gives 1400 / 7 =
        // 200, times 2 = 400 pixels.
        holder.ivImage.getLayoutParams().height = TGConfig.SCREEN_HEIGHT / 7 * 2;
        holder.tvName.setText(exercise.name);
        holder.btTitle.setText(exercise.type);
        holder.ivImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Null, empty and the literal text "null" all count as having no colour and fall back to
        // R.color.orange.
        if (!(exercise.color == null || exercise.color.equals("") || exercise.color.equals("null"))) {
            try {
                // Color.parseColor throws IllegalArgumentException on text it cannot parse. The
                // catch only prints the error, so the button keeps whatever background it had
                // before.
                holder.btTitle.setBackgroundColor(Color.parseColor(exercise.color.toString()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            holder.btTitle.setBackgroundColor(context.getResources().getColor(R.color.orange));
        }
        return view;
    }
}
