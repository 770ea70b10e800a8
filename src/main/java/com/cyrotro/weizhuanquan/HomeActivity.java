/*
 * Home screen listing the user's friends in a pull-to-refresh list with a letter side bar.
 * onCreate shows the list cached in SessionPrefs under sp_key_friend_list. Every onResume requests
 * page 1 of friends, the new-friend count and a news check from the server, and each reply goes to
 * its own callback class. The tabs open the product, upload and profile screens; the header button
 * opens AddFriendActivity and the list header opens friend requests. A floating letter overlay is
 * added to the window manager in onCreate and removed in onDestroy.
 */
package com.cyrotro.weizhuanquan;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyrotro.weizhuanquan.adapter.ContactAdapter;
import com.cyrotro.weizhuanquan.util.SessionPrefs;
import com.cyrotro.weizhuanquan.api.ApiClient;
import com.cyrotro.weizhuanquan.api.ResponseParser;
import com.cyrotro.weizhuanquan.view.SideBar;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

@SuppressLint("InflateParams")
public class HomeActivity extends BaseActivity implements View.OnClickListener {
	ListView listView;

	private SideBar sideBar;
	private TextView letterOverlay;
	private WindowManager windowManager;
	private Button mainNewpicTab;
	private Button mainUploadTab;
	private Button mainMeTab;
	private RelativeLayout newpicTab;
	private LinearLayout uploadTab;
	private LinearLayout meTab;

	private Button addButton;

	ContactAdapter friendAdapter;
	/**
	 * Static, so all instances share it and it survives recreation; loadFriends resets it to 1 and
	 * fetchFriendPage sends it as text.
	 */
	static int pageIndex = 1;
	RelativeLayout newFriendCountLayout;
	TextView newFriendCountView;

	PullToRefreshListView pullRefreshList;
	ArrayList friends;

	private void addFriendHeader(ViewGroup viewGroup) {
		LayoutInflater inflater = LayoutInflater.from(this);
		// Inflated against the list for layout params but not attached; addHeaderView attaches it,
		// and it runs before setAdapter, which older Android versions require.
		View header = inflater.inflate(R.layout.layout_home_friend_header_view,
				viewGroup, false);
		header.findViewById(R.id.rll_new_friend_tips).setOnClickListener(this);
		listView.addHeaderView(header);
	}

	/**
	 * Starts three independent requests, for friends page 1, the new-friend count and the news
	 * check, whose replies may arrive in any order.
	 */
	private void loadFriends(boolean fromPullRefresh) {
		// 先清0
		pageIndex = 1;
		fetchFriendPage(fromPullRefresh, false);
		ApiClient.fetchNewFriendCount(SessionPrefs.getSessionId(this),
				new HomeUnreadCountCallback(this));
		ApiClient.checkHaveNews(SessionPrefs.getSessionId(this),
				new HomeFriendNewsCallback(this));
	}

	void fetchFriendPage(boolean fromPullRefresh, boolean fromLoadMore) {
		// Example: pageIndex 1 is sent as "1".
		ApiClient.fetchFriends(SessionPrefs.getSessionId(this), "" + pageIndex,
				new HomeFriendListCallback(this, fromPullRefresh, fromLoadMore));
	}

	private void bindListeners() {
		listView.setOnItemClickListener(new HomeItemClickListener(this));
		pullRefreshList.setOnRefreshListener(new HomePullRefreshListener(this));

		// 搜索好友
		findViewById(R.id.tv_search_area).setOnClickListener(new SearchFriendClickListener(this));
	}

	private void openFriendRequests() {
		ApiClient.fetchFriendRequests(SessionPrefs.getSessionId(this),
				new HomeFriendRequestCallback(this));
	}

	@Override
	public void onClick(View v) {
		// Each tab has a top layout and a bottom button that open the same screen.
		switch (v.getId()) {
		case R.id.ll_newpic_tab:
		case R.id.main_newpic_tab:
			/* 打开新品列表 */
			Intent newpicIntent = new Intent(this, ProductListActivity.class);
			startActivity(newpicIntent);
			break;
		case R.id.ll_upload_tab:
		case R.id.main_upload_tab:
			/* 打开添加商品 */
			Intent addIntent = new Intent(this, NewProductActivity.class);
			startActivity(addIntent);
			break;
		case R.id.ll_me_tab:
		case R.id.main_me_tab:
			/* 打开私人信息管理页 */
			Intent meIntent = new Intent(this, PersonDetailActivity.class);
			startActivity(meIntent);
			break;
		case R.id.btn_right_btn:
			/* 添加好友 */
			startActivity(new Intent(this, AddFriendActivity.class));
			break;
		case R.id.rll_new_friend_tips:
			/* 新的好友请求 */
			openFriendRequests();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_home);
		windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);

		// 按钮隐藏
		findViewById(R.id.btn_header_back).setVisibility(View.GONE);
		// 标题
		TextView titleView = (TextView) findViewById(R.id.tv_header_title);
		titleView.setText("我的好友");

		addButton = (Button) findViewById(R.id.btn_right_btn);
		addButton.setVisibility(View.VISIBLE);
		addButton.setOnClickListener(this);
		// The text is cleared so only the add-friend drawable shows.
		addButton.setText("");
		addButton.setBackgroundResource(R.drawable.btn_add_friend_bg);

		// tabs
		// 上边
		newpicTab = (RelativeLayout) findViewById(R.id.ll_newpic_tab);
		uploadTab = (LinearLayout) findViewById(R.id.ll_upload_tab);
		meTab = (LinearLayout) findViewById(R.id.ll_me_tab);
		newpicTab.setOnClickListener(this);
		uploadTab.setOnClickListener(this);
		meTab.setOnClickListener(this);
		// 下边
		mainNewpicTab = (Button) findViewById(R.id.main_newpic_tab);
		mainUploadTab = (Button) findViewById(R.id.main_upload_tab);
		mainMeTab = (Button) findViewById(R.id.main_me_tab);
		mainUploadTab.setOnClickListener(this);
		mainNewpicTab.setOnClickListener(this);
		mainMeTab.setOnClickListener(this);

		// listview
		pullRefreshList = (PullToRefreshListView) findViewById(R.id.ptrf_refreshable_view);
		// BOTH allows pulling down at the top and pulling up at the end, and the one refresh
		// listener handles both.
		pullRefreshList.setMode(PullToRefreshBase.Mode.BOTH);

		pullRefreshList.getLoadingLayoutProxy().setRefreshingLabel("加载中...");

		// The arguments (false, true) select only the end loading layout, so the pull-up label
		// appears at the bottom; the getLoadingLayoutProxy() calls apply to both ends.
		ILoadingLayout layout = pullRefreshList.getLoadingLayoutProxy(false, true);
		layout.setPullLabel("上拉加载更多");
		pullRefreshList.getLoadingLayoutProxy().setReleaseLabel("加载中...");

		pullRefreshList.setPullToRefreshOverScrollEnabled(false);

		listView = pullRefreshList.getRefreshableView();

		addFriendHeader(listView);

		friends = new ArrayList();
		// When nothing is cached, the default "{}" means the parser still gets a JSON object.
		String userStr = SessionPrefs.getString(this,
				"sp_key_friend_list", "{}");
		ArrayList parsed = ResponseParser.parseUserList(userStr);
		friends.clear();
		friends.addAll(parsed);

		friendAdapter = new ContactAdapter(this, friends);
		listView.setAdapter(friendAdapter);

		sideBar = (SideBar) findViewById(R.id.sideBar);
		// 设置sidebar点击长按显示的浮动View
		sideBar.setListView(listView);
		letterOverlay = (TextView) LayoutInflater.from(this).inflate(
				R.layout.list_position, null);
		letterOverlay.setVisibility(View.INVISIBLE);
		// Not touchable and not focusable, so touches pass through the overlay to the screen
		// below.
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.TYPE_APPLICATION,
				WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
						| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
				PixelFormat.TRANSLUCENT);
		// If addView fails, the side bar gets no text view and the overlay stays unattached.
		try {
			windowManager.addView(letterOverlay, lp);
			sideBar.setTextView(letterOverlay);
		} catch (Exception e) {
			e.printStackTrace();
		}

		newFriendCountLayout = (RelativeLayout) findViewById(R.id.rll_new_friend_count);
		newFriendCountView = (TextView) findViewById(R.id.tv_new_friend_count);

		bindListeners();

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every return to the foreground; not a pull refresh, so there is none to complete.
		loadFriends(false);
	}

	@Override
	protected void onDestroy() {
		// The letter overlay was added to the window manager, not to this screen's views.
		if (letterOverlay.getParent() != null) {
			// getParent() is non-null only if addView succeeded, and removing an unattached view
			// would throw; this runs before super.onDestroy.
			windowManager.removeView(letterOverlay);
		}
		super.onDestroy();
	}

}
