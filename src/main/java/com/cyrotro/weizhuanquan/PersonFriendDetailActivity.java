/*
 * Shows a friend's profile, identified by the key_friend_id extra. fillDetail draws the response
 * stored under sp_key_person_detail_info plus that id, and fetchDetail then asks the server again
 * through FriendDetailLoadCallback. Up to four album covers and an album-access checkbox are
 * shown. Taps on the back button, album row, checkbox and delete button go to separate listener
 * objects. friendId must be read before fillDetail and fetchDetail, since both use it.
 */
package com.cyrotro.weizhuanquan;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyrotro.weizhuanquan.util.CommonUtils;
import com.cyrotro.weizhuanquan.util.SessionPrefs;
import com.cyrotro.weizhuanquan.util.UiHelper;
import com.cyrotro.weizhuanquan.api.ApiClient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PersonFriendDetailActivity extends BaseActivity {

	TextView accountView;
	TextView nickView;
	TextView signView;
	ImageView logoView;
	private ImageView albumView1;
	private ImageView albumView2;
	private ImageView albumView3;
	private ImageView albumView4;
	CheckBox visitableBox;
	
	ImageView[] albumViews = new ImageView[4];
	String friendId = "";
	/**
	 * Starts true and becomes true only when the stored details say allow for access_friend_album.
	 */
	boolean allowFriendAlbum = true;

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
		
		visitableBox = (CheckBox) findViewById(R.id.cb_user_visitable);
	}

	private void fillDetail(){
		String result = SessionPrefs.getString(this, "sp_key_person_detail_info"+friendId, "{}");
		try {
			JSONObject json = new JSONObject(result);
			// Nothing is drawn unless the stored response has success true; a missing key throws
			// and the catch ends filling early, leaving later views untouched.
			if(json.getBoolean("success")){
				JSONObject data = json.getJSONObject("data");
				
				accountView.setText(data.getString("username"));
				nickView.setText(data.getString("nickname"));
				signView.setText(CommonUtils.unicodeToString(data.getString("sign")));
				UiHelper.loadUserAvatar(this, logoView, data.getString("face"));

				// Checked whenever access_my_album is anything other than allow, including an
				// empty value.
				visitableBox.setChecked(!"allow".equals(data.getString("access_my_album")));
				allowFriendAlbum = "allow".equals(data.getString("access_friend_album"));
				
				JSONArray albumList = data.getJSONArray("friend_album_list");
				// Caps the covers at the four available views, so six albums show only the first
				// four; views past the count keep their layout visibility.
				int photoCount = albumList.length()>4?4:albumList.length();
				for (int i =0;i<photoCount;i++) {
					JSONObject photoJson = albumList.getJSONObject(i);
					UiHelper.loadImage(this, albumViews[i], photoJson.getString("cover_img_url"));
					albumViews[i].setVisibility(View.VISIBLE);
				}
			}
		} catch (JSONException e) {
		}
	}

	private void fetchDetail(){
		String sessionId = SessionPrefs.getSessionId(this);
		ApiClient.fetchFriendDetail(sessionId, friendId, new FriendDetailLoadCallback(this));
	}
	
	private void initListeners() {
		findViewById(R.id.btn_header_back).setOnClickListener(
				new FriendDetailCloseClickListener(this));
		findViewById(R.id.rll_user_pics).setOnClickListener(
				new FriendAlbumClickListener(this));
		visitableBox.setOnClickListener(new FriendAccessToggleClickListener(this));
		findViewById(R.id.btn_delete_friend).setOnClickListener(
				new FriendDeleteClickListener(this));
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_person_friend_detail);
		((TextView) findViewById(R.id.tv_header_title))
				.setText(R.string.label_person_detail_friend);

		initViews();
		initListeners();

		// Read after initListeners but before fillDetail and fetchDetail; the listeners get this
		// activity, not the id.
		friendId = getIntent().getStringExtra("key_friend_id");
		
		fillDetail();
		fetchDetail();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}

}
