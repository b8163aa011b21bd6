/*
 * Supplies a ViewPager with guide pages that are all built up front, one per entry in images, each
 * showing its image. instantiateItem and destroyItem only add and remove these prebuilt views.
 * Each page's own View serves as the pager's key object.
 */
package com.talrozo.club.phone.ui.common.adapter;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.talrozo.club.phone.R;
import com.talrozo.club.phone.utils.TGGT;

import java.util.ArrayList;

public class GuidePagerAdapter extends PagerAdapter {

	private ArrayList<View> views;
	private int images[] = { R.mipmap.guide_pager_01, R.mipmap.guide_pager_02, R.mipmap.guide_pager_03,
			R.mipmap.guide_pager_04 };

	/**
	 * The loop inflates each page without a parent, sets its image and wires the enter button. The
	 * listener calls TGGT.gotoHome and then finishes the activity, so the guide screen closes.
	 * Every page gets the listener, but only the last page's button is visible to tap.
	 */
	public GuidePagerAdapter(final Activity activity) {
		views = new ArrayList<View>();
		for (int i = 0; i < images.length; i++) {
			View view = View.inflate(activity, R.layout.item_guide_view, null);
			ImageView ivGuideImage = (ImageView) view.findViewById(R.id.ivGuideImage);
			Button btEnter = (Button) view.findViewById(R.id.btEnter);

			// only the last page shows the enter button
			if (i == images.length - 1) {
				btEnter.setVisibility(View.VISIBLE);
			} else
				btEnter.setVisibility(View.GONE);

			ivGuideImage.setImageResource(images[i]);
			btEnter.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					TGGT.gotoHome(activity);
					activity.finish();
				}
			});
			views.add(view);
		}

	}

	@Override
	public int getCount() {
		return views != null ? views.size() : 0;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Identity comparison works because instantiateItem returns the very View it added to the
		// container.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Adds the prebuilt page for this position, and destroyItem later removes that same view,
		// so a page is never inflated a second time.
		container.addView(views.get(position), 0);
		return views.get(position);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView(views.get(position));
	}

}
