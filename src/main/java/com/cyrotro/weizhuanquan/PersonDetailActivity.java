/*
 * Shows the signed-in user's account, nickname, signature and avatar, first from the user JSON
 * stored under sp_key_user_info and then through a fetchFriendDetail request handled by
 * PersonDetailLoadCallback. Taps on the header, album, signature and nickname rows and on the
 * avatar go to separate listener objects. Results for REQUEST_NICK and REQUEST_SIGNATURE copy the
 * edited text from their extras. Results 0 and 1 bring a picture, either from a content Uri or
 * from the file at photoPath, which ApiClient.uploadFile then sends.
 */
package com.cyrotro.weizhuanquan;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyrotro.weizhuanquan.util.CommonUtils;
import com.cyrotro.weizhuanquan.util.DisplayUtils;
import com.cyrotro.weizhuanquan.util.FileCache;
import com.cyrotro.weizhuanquan.util.SessionPrefs;
import com.cyrotro.weizhuanquan.util.UiHelper;
import com.cyrotro.weizhuanquan.api.ApiClient;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonDetailActivity extends BaseActivity {

	TextView accountView;
	TextView nickView;
	TextView signView;
	ImageView logoView;
	private ImageView albumView1;
	private ImageView albumView2;
	private ImageView albumView3;
	private ImageView albumView4;

	final int REQUEST_SIGNATURE = 10;
	final int REQUEST_NICK = 11;
	/**
	 * Default file for the avatar picture; request 1 uploads whatever this path holds, while
	 * request 0 overwrites it with the picked file's path.
	 */
	String photoPath = FileCache.getImagePath("temp_userHeader");

	String picsPageType;
	/**
	 * Filled in initViews with the four album thumbnail views in layout order.
	 */
	ImageView[] albumViews = new ImageView[4];
	/**
	 * Sent with the session id in loadDetail; onCreate sets it from the stored user JSON before
	 * that call.
	 */
	String userId = "";

	private void initViews() {
		accountView = (TextView) findViewById(R.id.tv_user_acount);
		nickView = (TextView) findViewById(R.id.tv_user_nick);
		signView = (TextView) findViewById(R.id.tv_user_comment);
		logoView = (ImageView) findViewById(R.id.iv_user_logo);
		albumView1 = (ImageView) findViewById(R.id.iv_friend_album_list_01);
		albumView2 = (ImageView) findViewById(R.id.iv_friend_album_list_02);
		albumView3 = (ImageView) findViewById(R.id.iv_friend_album_list_03);
		albumView4 = (ImageView) findViewById(R.id.iv_friend_album_list_04);

		albumViews[0] = albumView1;
		albumViews[1] = albumView2;
		albumViews[2] = albumView3;
		albumViews[3] = albumView4;
	}

	private void loadDetail() {
		String sessionId = SessionPrefs.getSessionId(this);
		ApiClient.fetchFriendDetail(sessionId, userId,
				new PersonDetailLoadCallback(this));
	}

	private void initListeners() {
		findViewById(R.id.btn_header_back).setOnClickListener(
				new PersonDetailCloseClickListener(this));
		findViewById(R.id.rll_user_pics).setOnClickListener(
				new PersonAlbumClickListener(this));
		findViewById(R.id.rll_user_comment).setOnClickListener(
				new SignatureEditClickListener(this));
		findViewById(R.id.rll_user_info).setOnClickListener(
				new NickEditClickListener(this));
		logoView.setOnClickListener(new AvatarPickClickListener(this));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Each edit result reads the extra whose key matches its request code and shows it in the
		// matching view.
		if (resultCode == RESULT_OK) {
			String key = "";
			if (requestCode == REQUEST_NICK) {
				key = "key_nick_name";
				nickView.setText(data.getStringExtra(key));
			} else if (requestCode == REQUEST_SIGNATURE) {
				key = "key_signature";
				signView.setText(data.getStringExtra(key));
			}
		}

		// Every result that is not cancelled reaches this switch, so nick and signature results
		// also pass through it without a matching case.
		if (resultCode == RESULT_CANCELED) {

		} else {
			switch (requestCode) {
			case 0:
				// Turns the content Uri into a file path through the MediaStore DATA column, keeps
				// it in photoPath and uploads it. The true argument is the flag that
				// PersonPicsActivity passes as uploadingFace for an avatar.
				Uri imageUri = data.getData();
				Cursor cursor = managedQuery(imageUri,
						new String[] { MediaStore.Images.Media.DATA }, null,
						null, null);
				int column_index = cursor
						.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
				cursor.moveToFirst();
				String path = cursor.getString(column_index);
				photoPath = path;

				ApiClient.uploadFile(this, getUserKey(), photoPath, true,
						new PersonDetailSaveCallback(this));
				break;
			case 1:
				// Uploads the file already at photoPath, but only while external storage is
				// mounted.
				if (DisplayUtils.isSdCardMounted()) {
					ApiClient.uploadFile(this, getUserKey(), photoPath, true,
							new PersonDetailAvatarCallback(this));
				} else {
					showToast("未找到存储卡，无法存储照片！");
				}
				break;
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_person_detail);
		((TextView) findViewById(R.id.tv_header_title))
				.setText(R.string.label_person_detail);

		initViews();
		initListeners();

		// With the default "{}", the first getString throws and the catch leaves every view as it
		// was; any missing key likewise stops the remaining fields.
		String userBeanString = SessionPrefs.getString(this,
				"sp_key_user_info", "{}");
		try {
			JSONObject userJson = new JSONObject(userBeanString);
			accountView.setText(userJson.getString("username"));
			nickView.setText(userJson.getString("nickname"));
			signView.setText(CommonUtils.unicodeToString(userJson
					.getString("sign")));
			userId = userJson.optString("");
			UiHelper.loadUserAvatar(this, logoView, userJson.getString("face"));
		} catch (JSONException e1) {
		}
		// Runs even when the stored JSON failed to parse, so the server details are still
		// requested.
		loadDetail();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}

}
