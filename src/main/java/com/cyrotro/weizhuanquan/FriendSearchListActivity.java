/*
 * Shows a list of users passed in as a response string under data_key_friend_list. The
 * type_friend_list_page extra picks the title and the parser: "accept" gives the friend-request
 * list, and any other value gives search results. The parsed items fill friends, which backs
 * FriendSearchAdapter, and only the back button is handled.
 */
package com.cyrotro.weizhuanquan;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.cyrotro.weizhuanquan.adapter.FriendSearchAdapter;
import com.cyrotro.weizhuanquan.api.ResponseParser;

import java.util.ArrayList;

public class FriendSearchListActivity extends BaseActivity implements
		View.OnClickListener {
	private Button backButton;
	private ListView friendListView;
	private ArrayList friends;
	private FriendSearchAdapter friendAdapter;
	/**
	 * True for search results; the "accept" page sets false. A missing extra keeps true.
	 */
	private boolean searchMode = true;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_header_back:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_friend_search_list);
		initViews();
	}

	private ArrayList parseFriends(String response) {
		// parseSearchUsers is reached only with searchMode true, so it always gets true. The
		// "accept" page parses with parseFriendRequests.
		return searchMode ? ResponseParser.parseSearchUsers(response,
				searchMode) : ResponseParser.parseFriendRequests(response);
	}

	private void initViews() {
		backButton = (Button) findViewById(R.id.btn_header_back);
		TextView titleView = (TextView) findViewById(R.id.tv_header_title);
		titleView.setText(R.string.label_friend_search_list);
		// Any value other than "accept" keeps search mode.
		if (getIntent().hasExtra("type_friend_list_page")) {
			if ("accept".equals(getIntent().getStringExtra(
					"type_friend_list_page"))) {
				titleView.setText(R.string.label_friend_accept_list);
				searchMode = false;
			} else {
				searchMode = true;
			}
		}
		backButton.setOnClickListener(this);
		friendListView = (ListView) findViewById(R.id.lv_friend_list);
		friends = new ArrayList();
		// Any parse failure, a missing response included, leaves friends empty and the list blank.
		try {
			String response = getIntent().getStringExtra(
					"data_key_friend_list");
			ArrayList parsed = parseFriends(response);
			friends.clear();
			friends.addAll(parsed);
		} catch (Exception e) {
		}
		// The adapter is made after parsing so it starts with the full list.
		friendAdapter = new FriendSearchAdapter(friends, this);
		friendListView.setAdapter(friendAdapter);
	}

}
