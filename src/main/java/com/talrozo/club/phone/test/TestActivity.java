/*
 * Assembles several UI pieces on one screen: a blur engine tied to the activity lifecycle, a
 * load-more list of ten identical placeholder rows, a goods recommendation request whose reply is
 * only logged, and a two-item popup menu on an image tap. The blur engine is created in onCreate
 * and then driven from onResume, onStop and onDestroy in step with the activity. onStart installs
 * a default window animation only when the window has none.
 */
package com.talrozo.club.phone.test;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.android.volley.VolleyError;
import com.talrozo.club.phone.R;
import com.talrozo.club.phone.api.APIGoods;
import com.talrozo.club.phone.ui.common.widget.loadmore.LoadMoreContainer;
import com.talrozo.club.phone.ui.common.widget.loadmore.LoadMoreHandler;
import com.talrozo.club.phone.ui.common.widget.loadmore.LoadMoreListViewContainer;
import com.talrozo.club.phone.ui.common.widget.popmenu.PopMenu;
import com.talrozo.club.phone.ui.common.widget.popmenu.PopMenuParam;
import com.talrozo.club.phone.utils.TGCheck;
import com.talrozo.framework.core.network.ResponseCallback;
import com.talrozo.framework.core.utils.TLog;
import com.talrozo.framework.core.widget.blurdialogfragment.BlurDialogEngine;

import java.util.ArrayList;

import org.json.JSONObject;

public class TestActivity extends AppCompatActivity
{
	/**
	 * Built first thing in onCreate, so the later lifecycle callbacks can use it without a null
	 * check.
	 */
	private BlurDialogEngine mBlurEngine;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_test);

		this.mBlurEngine = new BlurDialogEngine(this);
		this.mBlurEngine.setBlurRadius(10);
		this.mBlurEngine.setDownScaleFactor(5f);
		this.mBlurEngine.setUseRenderScript(true);
		this.mBlurEngine.debug(false);
		this.mBlurEngine.setBlurActionBar(true);

		LoadMoreListViewContainer loadMoreListViewContainer = (LoadMoreListViewContainer) findViewById(R.id.loadMoreContainer);

		loadMoreListViewContainer.useDefaultHeader();
		loadMoreListViewContainer.setAutoLoadMore(false);
		loadMoreListViewContainer.loadMoreFinish(false, true);
		// The handler only logs, so a load-more request never adds rows to the list.
		loadMoreListViewContainer.setLoadMoreHandler(new LoadMoreHandler() {

			@Override
			public void onLoadMore(LoadMoreContainer loadMoreContainer)
			{
				TLog.d("load more");
			}
		});

		ListView lv = (ListView) findViewById(R.id.load_more_small_image_list_view);
		// The adapter always reports ten rows, whatever the request below returns.
		lv.setAdapter(new TestAdapter());

		// Passes 5 and the literal tag "tag". A success only logs the JSON body, and a network
		// error is handed to TGCheck.
		APIGoods.getCateGoodsRecommend(5, "tag", new ResponseCallback() {
			@Override
			public void onSuccess(int code, String message, JSONObject jsonObject)
			{
				TLog.d(jsonObject.toString());
			}

			@Override
			public void onError(VolleyError volleyError)
			{
				TGCheck.showNotNetWork(volleyError);
			}
		});

		findViewById(R.id.imageView1).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				PopMenu pm = new PopMenu(TestActivity.this, v);

				ArrayList<PopMenuParam> pps = new ArrayList<PopMenuParam>();

				pps.add(new PopMenuParam("收藏", null, null, 0));
				pps.add(new PopMenuParam("分享", null, null, 1));

				pm.setMenus(pps);
				// With a null listener, this activity itself reacts to neither "收藏" nor "分享".
				pm.setOnMenuItemClickListener(null);
				pm.show();
			}
		});
	}

	@Override
	protected void onStart()
	{
		// The animation is read before super.onStart. The blur dialog style is applied only when
		// the value is 0, meaning no animation was set, so an explicitly themed animation is kept.
		final int currentAnimation = getWindow().getAttributes().windowAnimations;
		if (currentAnimation == 0) {getWindow().getAttributes().windowAnimations = R.style.BlurDialogFragment_Default_Animation;}
		super.onStart();
	}

	@Override
	protected void onStop()
	{
		super.onStop();
		mBlurEngine.onDismiss();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		mBlurEngine.onResume(false);
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		mBlurEngine.onDestroy();
	}

	/**
	 * Reports ten rows with null items and id 0 for each, and every row uses the same
	 * recommend-goods layout.
	 */
	class TestAdapter extends BaseAdapter
	{

		@Override
		public int getCount()
		{
			return 10;
		}

		@Override
		public Object getItem(int position)
		{
			return null;
		}

		@Override
		public long getItemId(int position)
		{
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			// A recycled view is returned unchanged, and a new row is inflated without a parent.
			// Since nothing is bound per position, all ten rows look alike.
			if (convertView == null) {return View.inflate(TestActivity.this, R.layout.item_recommend_goods_grid, null);}
			return convertView;
		}
	}
}
