/*
 * Search screen for adding friends: the header's right button sends the saved session id and the
 * typed keyword to ApiClient.searchUsers, and AddFriendCallback handles the reply, while the back
 * button closes the screen.
 */
package com.cyrotro.weizhuanquan;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.cyrotro.weizhuanquan.util.SessionPrefs;
import com.cyrotro.weizhuanquan.api.ApiClient;

public class AddFriendActivity extends BaseActivity implements View.OnClickListener {
	private Button backButton;
	private Button rightButton;
	private EditText searchEdit;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_header_back:
			finish();
			break;
		case R.id.btn_right_btn:
			// Session id and keyword are read at click time, so each tap sends the current text,
			// which may be empty.
			String sessionId = SessionPrefs.getSessionId(this);
			ApiClient.searchUsers(sessionId, searchEdit.getText().toString(),
					null, null, new AddFriendCallback(this));
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because requesting a window feature after content is
		// set throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_add_friend);
		backButton = (Button) findViewById(R.id.btn_header_back);
		rightButton = (Button) findViewById(R.id.btn_right_btn);
		TextView titleView = (TextView) findViewById(R.id.tv_header_title);
		titleView.setText(R.string.label_add_friend);
		rightButton.setText(R.string.label_search);
		searchEdit = (EditText) findViewById(R.id.et_search_key_friend);
		backButton.setOnClickListener(this);
		rightButton.setOnClickListener(this);
	}
}
