/*
 * Shows the member club list, split into clubs the user follows and clubs they do not, and lets
 * the user follow a club. On view creation getDataServer shows any cached reply at once and then
 * starts a pull refresh, whose reply goes to listCallback. A good reply is cached and, like the
 * cached copy and any load-more reply, passes through loadData, which rebuilds the shared cereals
 * list, hands it to the adapter and settles the header and footer. The adapter receives this
 * fragment as its ShoppingBagCallback, so a follow goes through shoppingBagCallBack to
 * addCallback, which on success posts event 12290; onEventMainThread reloads on that tag and two
 * others.
 */
package com.talrozo.club.phone.ui.home.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.talrozo.club.phone.R;
import com.talrozo.club.phone.api.APIMemberClub;
import com.talrozo.club.phone.event.EventEngine;
import com.talrozo.club.phone.event.EventObj;
import com.talrozo.club.phone.interfaces.CacheCallback;
import com.talrozo.club.phone.interfaces.ShoppingBagCallback;
import com.talrozo.club.phone.manager.CacheManager;
import com.talrozo.club.phone.model.Goods;
import com.talrozo.club.phone.model.MemberClub;
import com.talrozo.club.phone.ui.common.fragment.BaseFragment;
import com.talrozo.club.phone.ui.common.widget.loadmore.LoadMoreContainer;
import com.talrozo.club.phone.ui.common.widget.loadmore.LoadMoreHandler;
import com.talrozo.club.phone.ui.common.widget.loadmore.LoadMoreListViewContainer;
import com.talrozo.club.phone.ui.common.widget.refresh.PtrDefaultHandler;
import com.talrozo.club.phone.ui.common.widget.refresh.PtrFrameLayout;
import com.talrozo.club.phone.ui.common.widget.refresh.PtrHandler;
import com.talrozo.club.phone.ui.home.adapter.MemberClubAdapter;
import com.talrozo.club.phone.utils.TGCheck;
import com.talrozo.club.phone.utils.TGJson;
import com.talrozo.club.phone.utils.TGToast;
import com.talrozo.framework.core.network.ResponseCallback;
import com.talrozo.framework.core.utils.TLog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class MemberClubFragment extends BaseFragment implements LoadMoreHandler, PtrHandler,
		ShoppingBagCallback {


	private static final String ARG_PARAM1 = "param1";
	private static final String ARG_PARAM2 = "param2";


	private String mParam1;
	private String mParam2;

	private MemberClubAdapter adapter;
	private LoadMoreListViewContainer loadMoreContainer;
	private ListView lvMemberClubList;
	private PtrFrameLayout ptrView;
	private ArrayList<MemberClub> cereals;


	/**
	 * Stays 0 here, so the cache key is always "memberClub_list_fragment0".
	 */
	private int cid = 0;
	/**
	 * Prefix of the cache key; cid is appended to it. The save in listCallback and the load in
	 * getDataServer must build the key the same way to find each other's data.
	 */
	private String cachekey = "memberClub_list_fragment";

	/**
	 * Handles the pull-refresh reply. On errno 0 the whole reply is stored under the same key and
	 * the same 1 argument that getDataServer reads, so the next open shows it before the network
	 * answers. Every failure still closes the refresh header so it does not keep spinning.
	 */
	ResponseCallback listCallback = new ResponseCallback() {
		@Override
		public void onSuccess(int errno, String errmsg, JSONObject data) {
			if (errno == 0) {
				CacheManager.getInstance().saveCache(
						cachekey + cid, data.toString(),
						1);

				TLog.i(data.toString());
				loadData(true, data);
			} else {
				TGToast.show(errmsg);
				ptrView.refreshComplete();
			}

		}

		@Override
		public void onError(VolleyError error) {
			TGCheck.showNotNetWork(error);
			ptrView.refreshComplete();
		}
	};

	/**
	 * Handles the footer's load-more reply. Failures report to the footer with code -1, and a
	 * network error also closes the pull header in case it is open.
	 */
	ResponseCallback listLoadMoreCallback = new ResponseCallback() {
		@Override
		public void onSuccess(int errno, String errmsg, JSONObject data) {
			if (errno == 0) {
				// The club list comes whole, with no pages to ask for, so the reply replaces it.
				loadData(true, data);

			} else {
				loadMoreContainer.loadMoreError(-1, errmsg);
			}
		}

		@Override
		public void onError(VolleyError error) {
			loadMoreContainer.loadMoreError(-1, "");
			TGCheck.showNotNetWork(error);
			ptrView.refreshComplete();
		}
	};

	/**
	 * Handles the follow request. The loading dialog opened in shoppingBagCallBack is dismissed on
	 * every outcome, and the server's message is toasted either way; only errno 0 posts event
	 * 12290, which onEventMainThread treats as a reason to reload the list.
	 */
	ResponseCallback addCallback = new ResponseCallback() {
		@Override
		public void onSuccess(int errno, String errmsg, JSONObject data) {
			dismissLoading();
			if (errno == 0) {
				EventEngine.post(new EventObj(12290));
				TGToast.show(errmsg);
			} else {
				TGToast.show(errmsg);
			}
		}

		@Override
		public void onError(VolleyError error) {
			dismissLoading();
			TGCheck.showNotNetWork(error);
		}
	};

	/**
	 * Use this factory method to create a new instance of
	 * this fragment using the provided parameters.
	 *
	 * @param param1 Parameter 1.
	 * @param param2 Parameter 2.
	 * @return A new instance of fragment MemberClubFragment.
	 */
	public static MemberClubFragment newInstance(String param1, String param2) {
		MemberClubFragment fragment = new MemberClubFragment();
		Bundle args = new Bundle();
		args.putString(ARG_PARAM1, param1);
		args.putString(ARG_PARAM2, param2);
		fragment.setArguments(args);
		return fragment;
	}

	public MemberClubFragment() {
		// Required empty public constructor
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			mParam1 = getArguments().getString(ARG_PARAM1);
			mParam2 = getArguments().getString(ARG_PARAM2);
		}
	}

	@Override
	protected String getHttpTag() {
		return MemberClubFragment.class.getName();
	}

	@Override
	protected int getContentView() {
		return R.layout.fragment_member_club;
	}

	@Override
	protected void initView(View v, Bundle savedInstanceState) {
		TextView tbTitle = (TextView) v.findViewById(R.id.tbTitle);
		tbTitle.setText(getString(R.string.member_club));
		lvMemberClubList = (ListView) v.findViewById(R.id.lvMemberClubList);
		ptrView = (PtrFrameLayout) v.findViewById(R.id.ptrView);
		cereals = new ArrayList<MemberClub>();
		ptrView.setLoadingMinTime(1000);
		ptrView.setPtrHandler(this);

		loadMoreContainer = (LoadMoreListViewContainer) v
				.findViewById(R.id.loadMoreContainer);
		loadMoreContainer.useDefaultFooter();
		loadMoreContainer.setAutoLoadMore(false);
		loadMoreContainer.setLoadMoreHandler(this);
		adapter = new MemberClubAdapter(getActivity(), this);
		lvMemberClubList.setAdapter(adapter);
		getDataServer();
	}


	/**
	 * Tags 4097, 4098 and 12290 all reload through getDataServer, so the cached copy is shown
	 * again before a fresh refresh; any other tag is ignored.
	 */
	@Override
	public void onEventMainThread(EventObj obj) {

		switch (obj.tag) {
			case 4097:
				getDataServer();
				break;
			case 4098:
				getDataServer();
				break;
			case 12290:
				getDataServer();
				break;


		}
	}

	/**
	 * Shows the cached reply first as a refresh, if there is one and it parses, then 150 ms later
	 * calls autoRefresh on the header to fetch fresh data. A cached string that fails to parse is
	 * only logged; the delayed refresh is still scheduled, so a broken cache does not stop
	 * loading.
	 */
	public void getDataServer() {


		CacheManager.getInstance().loadCache(cachekey + cid,
				1, new CacheCallback() {
					@Override
					public void onGetCache(String data) {
						TLog.i(data);

						if (!TextUtils.isEmpty(data)) {
							try {
								JSONObject cacheData = new JSONObject(data);
								loadData(true, cacheData);
							} catch (JSONException e) {
								e.printStackTrace();
							}

						}
						ptrView.postDelayed(new Runnable() {
							@Override
							public void run() {
								ptrView.autoRefresh(false);

							}
						}, 150);

						TLog.i("getDataServer");
					}
				});
	}


	/**
	 * isRefresh true replaces the list and false appends to it. A response without an object under
	 * "data" changes nothing; the pull header closes and the footer offers a retry.
	 */
	private void loadData(boolean isRefresh, JSONObject data) {
		JSONObject dataJson = null;
		try {
			dataJson = data.getJSONObject("data");

		} catch (JSONException e) {
			e.printStackTrace();
			loadMoreContainer.loadMoreError(-1, "");
			ptrView.refreshComplete();
			return;
		}

		// Followed clubs are parsed from "follow", and each then gets is_follow 0, whatever the
		// JSON held.
		ArrayList<MemberClub> load_follow = TGJson.parseJSONArray(dataJson.optJSONArray("follow"),
				new TGJson.JSONArrayParser<MemberClub>() {
					@Override
					public void parse(ArrayList<MemberClub> list, Object object) {
						list.add(new MemberClub(
								(JSONObject) object));
					}
				});
		int i = 0;
		for(MemberClub club : load_follow){
			club.is_follow = 0;
			load_follow.set(i,club);
			i++;
		}
		// Clubs not followed come from "not_follow" and keep their parsed is_follow, except the
		// first.
		ArrayList<MemberClub> load_not_follow = TGJson.parseJSONArray(dataJson.optJSONArray("not_follow"),
				new TGJson.JSONArrayParser<MemberClub>() {
					@Override
					public void parse(ArrayList<MemberClub> list, Object object) {
						list.add(new MemberClub(
								(JSONObject) object));
					}
				});
		if (isRefresh) {
			cereals.clear();
		}
		cereals.addAll(load_follow);

		// Only the first not-followed club is marked 2, and followed clubs always come before
		// not-followed ones in cereals. Example: 3 followed and 4 not followed give a list of 7
		// whose fourth item is the one marked 2.
		if(load_not_follow.size() > 0){
			MemberClub club = load_not_follow.get(0);
			club.is_follow = 2;
			load_not_follow.set(0,club);
			cereals.addAll(load_not_follow);
		}

		adapter.setData(cereals);

		// The footer state counts only followed clubs: an empty list passes true as the first
		// argument, fewer than 20 followed clubs pass false twice, and 20 or more pass true as the
		// second. Example: 5 followed and 30 not followed give loadCount 5, so the second argument
		// is false.
		int loadCount = load_follow.size();
		if (cereals.size() == 0 && loadCount == 0) {
			loadMoreContainer.loadMoreFinish(true, false);
		} else if (loadCount < 20) {
			loadMoreContainer.loadMoreFinish(false, false);
		} else {
			loadMoreContainer.loadMoreFinish(false, true);
		}

		ptrView.refreshComplete();
	}


	@Override
	public void onLoadMore(LoadMoreContainer loadMoreContainer) {
		// Sends the same request as onRefreshBegin; only the callback differs, and that callback
		// does not write the cache.
		APIMemberClub.memberClubMain("2", getHttpTag(), listLoadMoreCallback);
	}


	@Override
	public boolean checkCanDoRefresh(PtrFrameLayout frame, View content,
									 View header) {
		// Checks the list view rather than the passed content view, so whether a pull may start a
		// refresh depends on the list itself.
		return PtrDefaultHandler.checkContentCanBePulledDown(frame,
				lvMemberClubList, header);
	}

	@Override
	public void onRefreshBegin(PtrFrameLayout frame) {
		// The refresh, like load-more, always asks for "2" and ignores cid.
		APIMemberClub.memberClubMain("2", getHttpTag(), listCallback);
	}

	/**
	 * Only data is sent with the follow request; id, num and gd are not used. The loading dialog
	 * shown here is closed by addCallback.
	 */
	@Override
	public void shoppingBagCallBack(int id, String data, int num, Goods gd) {
		showLoading();
		APIMemberClub.memberClubAttentionAdd(data, getHttpTag(), addCallback);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Starts Umeng page tracking under this fragment's name; onPause ends it under the same
		// name.
		MobclickAgent.onPageStart("MemberClubFragment");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MemberClubFragment");
	}
}
