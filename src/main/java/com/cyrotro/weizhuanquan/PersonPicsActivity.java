/*
 * Shows a photo album feed in a pull-to-refresh list, either the user's own or a friend's; the
 * type_person_pics_page extra picks the friend page when it equals friend, ignoring case. onCreate
 * reads the page type and access flag, builds the list and its header in initViews, and then runs
 * initPage. initPage fills the list from stored JSON and requests page 1 from the server.
 * initListeners runs last, since it needs the views from initViews. On the own page, applyHeaderBg
 * picks a target file and opens an image chooser, and onActivityResult uploads the chosen or
 * captured picture.
 */
package com.cyrotro.weizhuanquan;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.androidquery.callback.BitmapAjaxCallback;
import com.cyrotro.weizhuanquan.adapter.PersonPicsAdapter;
import com.cyrotro.weizhuanquan.adapter.model.TaskBean;
import com.cyrotro.weizhuanquan.util.CommonUtils;
import com.cyrotro.weizhuanquan.util.DisplayUtils;
import com.cyrotro.weizhuanquan.util.FileCache;
import com.cyrotro.weizhuanquan.util.SessionPrefs;
import com.cyrotro.weizhuanquan.util.UiHelper;
import com.cyrotro.weizhuanquan.api.ApiClient;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PersonPicsActivity extends BaseActivity {

	TextView nameView;
	TextView signView;
	ImageView headerImage;
	ImageView headerBgImage;
	/**
	 * Fixed files for the avatar and the header background; applyHeaderBg points picPath at one of
	 * them before the chooser opens.
	 */
	private static final String userHeaderKey = FileCache
			.getImagePath("temp_userHeader");
	private static final String headerBgKey = FileCache
			.getImagePath("temp_headerBg");
	ListView contentListView;
	PullToRefreshListView picList;
	PersonPicsAdapter picsAdapter;
	ArrayList<TaskBean> picItems;
	String pageType = "";
	boolean allowAccess = false;
	/**
	 * Static, so every instance shares one page number; initPage resets it to 1, and both loaders
	 * send it as a string.
	 */
	static int page = 1;
	String friendId;
	String facePath = null;
	Handler handler = new Handler();
	boolean loading = false;
	String picPath = "";

	/**
	 * 加载个人相册列表
	 */
	final void loadOwnPics(final boolean withProgress) {
		// Requests the user's own items, 10 per page, and passes the progress flag on to
		// MyPicsResponseHandler.
		ApiClient.fetchItemList(SessionPrefs.getSessionId(this),
				"",
				null, "" + page, "10", new MyPicsResponseHandler(this, withProgress));
	}

	/**
	 * 加载好友相册列表
	 */
	final void loadFriendPics(final boolean withProgress) {
		// Requests the friend's album for the current page; the reply goes to
		// FriendPicsResponseHandler.
		ApiClient.fetchFriendAlbum(SessionPrefs.getSessionId(this), friendId, null, "" + page, "",
				new FriendPicsResponseHandler(this, withProgress));
	}

	private void initPage() {
		
		// Without the extra, friendId stays null, and string concatenation then makes the own-page
		// stored key end in the text null.
		if(getIntent().hasExtra("key_friend_id")){
			friendId = getIntent().getStringExtra("key_friend_id");
		}
		// Stored entries are shown first, so the list has content before the server replies; page
		// is reset to 1 only after that, just before the request.
		if ("friend".equalsIgnoreCase(pageType)) {
			loadCachedFriendPics();
		}else{
			loadCachedOwnPics();
		}
		page = 1;
		if ("friend".equalsIgnoreCase(pageType)) {
			findViewById(R.id.ll_add_product_today).setVisibility(View.GONE);
			((TextView) findViewById(R.id.tv_header_title))
					.setText(R.string.label_friend_pics);
			loadFriendPage();
		} else {
			findViewById(R.id.ll_add_product_today).setVisibility(View.VISIBLE);
			((TextView) findViewById(R.id.tv_header_title))
					.setText(R.string.label_person_pics);
			loadOwnPage();
		}
	}
	
	private void loadCachedOwnPics(){
		String key = "sp_key_my_pics_list"+friendId;
		String result = SessionPrefs.getString(this, key, "{}");
		
		// If parsing reaches getBoolean on the default "{}", it throws, and the catch leaves
		// picItems unchanged.
		boolean valid = !CommonUtils.isEmptyOrNull(result, true);
		try {
			if(valid){
				JSONObject json  = new JSONObject(result);
				if(json.getBoolean("success")){
					JSONObject data = json.getJSONObject("data");
					JSONArray datalist = data.getJSONArray("data_list");
					for (int i =0;i< datalist.length();i++) {
						JSONObject dataobject = datalist.getJSONObject(i);
						TaskBean albumItem  = new TaskBean();
						albumItem.setText(dataobject.getString(""));
						// Appending three zeros multiplies the time by 1000 before Long.valueOf
						// parses it, so a time of 12 becomes 12000.
						albumItem.setCreatedTime(Long.valueOf(""+dataobject.getString("time")+"000"));
						albumItem.setDescription(dataobject.getString("description"));
						JSONArray images = dataobject.getJSONArray("imgs");
						for(int j =0;j<images.length();j++){
							albumItem.getImageUrls().add(images.getJSONObject(j).getString("img_url"));
						}
						// Appended to picItems without clearing it first, so the stored entries
						// come before anything the handlers add later.
						picItems.add(albumItem);
					}
					picsAdapter.notifyDataSetChanged();
				}
			}
		} catch (JSONException e) {
		}
	}
	
	private void loadCachedFriendPics(){
		String key = "sp_key_friend_pics_list"+friendId;
		String result = SessionPrefs.getString(this, key, "{}");
		
		boolean valid = !CommonUtils.isEmptyOrNull(result, true);
		try {
			if(valid){
				JSONObject json  = new JSONObject(result);
				if(json.getBoolean("success")){
					JSONObject raw_data = json.getJSONObject("data");
					JSONObject data = raw_data.getJSONObject("user_info");
					nameView.setText(CommonUtils.unicodeToString(data.getString("nickname")));
					signView.setText(CommonUtils.unicodeToString(data.getString("sign")));
					
					facePath = data.getString("face");
					UiHelper.loadUserAvatar(this, headerImage,
							facePath);
					
					UiHelper.loadHeadImage(this, headerBgImage,
							""+data.getString(""));
					// The header is filled either way, but the album list is read only when the
					// page opened with allowAccess true.
					if(allowAccess){
					
						JSONArray datalist = raw_data.getJSONArray("album_list");
						for (int i =0;i< datalist.length();i++) {
							JSONObject dataobject = datalist.getJSONObject(i);
							TaskBean albumItem  = new TaskBean();
							albumItem.setText(dataobject.getString(""));
							albumItem.setCreatedTime(Long.valueOf(""+dataobject.getString("time")+"000"));
							albumItem.setDescription(dataobject.getString("description"));
							JSONArray images = dataobject.getJSONArray("imgs");
							for(int j =0;j<images.length();j++){
								albumItem.getImageUrls().add(images.getJSONObject(j).getString("img_url"));
							}
							picItems.add(albumItem);
						}
						picsAdapter.notifyDataSetChanged();
					}
				}
			}
		} catch (JSONException e) {
		}
	}

	private void loadFriendPage() {
		loadFriendPics(true);
	}

	private void loadOwnPage() {
		String userBeanString = SessionPrefs.getString(this,
				"sp_key_user_info", "{}");
		try {
			JSONObject userJson = new JSONObject(userBeanString);
			nameView.setText(userJson.getString("nickname"));
			signView.setText(userJson.getString("sign"));
			facePath = userJson.getString("face");
			UiHelper.loadUserAvatar(this, headerImage, facePath);

			UiHelper.loadHeadImage(this, headerBgImage,
					""+userJson.getString(""));
		} catch (JSONException e1) {
		}
		loadOwnPics(true);
	}

	/**
	 * 初始化UI组件
	 */
	private void initViews() {
		picList = (PullToRefreshListView) findViewById(R.id.prf_expandable_list);
		picList.setPullToRefreshOverScrollEnabled(false);
		picList.setScrollingWhileRefreshingEnabled(true);
		// A friend page without access can only pull from the start, so it refreshes but never
		// requests more pages; every other page pulls from both ends.
		if("friend".equalsIgnoreCase(pageType)&&!allowAccess){
			//禁止好友访问
			picList.setMode(com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.PULL_FROM_START);
		}else{
			picList.setMode(com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.BOTH);
		}
		// Blanks the start-side labels and drawable, while the end side keeps its own pull-up
		// label.
		picList.getLoadingLayoutProxy(true, false).setLastUpdatedLabel("");
		picList
				.getLoadingLayoutProxy(true, false).setLoadingDrawable(null);
		picList.getLoadingLayoutProxy(true, false).setPullLabel("");
		picList.getLoadingLayoutProxy(true, false)
				.setRefreshingLabel("");
		picList
				.getLoadingLayoutProxy(true, false).setReleaseLabel("");

		picList.getLoadingLayoutProxy(false, true).setPullLabel(
				"上拉加载更多");
		
		contentListView = picList.getRefreshableView();

		LayoutInflater inflater = LayoutInflater.from(this);
		View headerView = inflater.inflate(
				R.layout.layour_header_view_person_pics, null);
		View footerView = inflater.inflate(
				R.layout.layour_footer_view_person_pics, null);
		// Added before setAdapter; because of the header, the positions passed to item clicks
		// count the header as position 0.
		contentListView.addHeaderView(headerView);
		contentListView.addFooterView(footerView);
		picItems = new ArrayList();
		picsAdapter = new PersonPicsAdapter(picItems, this);
		// True only on a friend page.
		picsAdapter.setShowToday("friend".equalsIgnoreCase(pageType));
		contentListView.setAdapter(picsAdapter);

		headerImage = (ImageView) headerView.findViewById(R.id.iv_header);
		headerBgImage = (ImageView) headerView.findViewById(R.id.iv_header_bg);
		nameView = (TextView) headerView.findViewById(R.id.tv_header_name);
		signView = (TextView) headerView.findViewById(R.id.tv_user_sign);

	}

	private void initListeners() {
		findViewById(R.id.btn_header_back).setOnClickListener(
				new BackClickListener(this));
		findViewById(R.id.iv_add_product_today).setOnClickListener(new AddProductClickListener(this));
		contentListView.setOnItemClickListener(new ProductItemClickListener(this));
		// The background first gets a NoOpClickListener, and on the own page RefreshClickListener
		// replaces it below, since a view keeps only its last click listener.
		headerBgImage.setOnClickListener(new NoOpClickListener(this));
		headerImage.setOnClickListener(new ImgGalleryClickListener(this));
		
		if(!"friend".equalsIgnoreCase(pageType)){
			headerBgImage.setOnClickListener(new RefreshClickListener(this));
		}

		picList.setOnRefreshListener(new PersonPicsRefreshListener(this));
	}

	/**
	 * Tells the pending upload whether it is the avatar (true) or the header background (false);
	 * onActivityResult passes it to uploadFile.
	 */
	boolean uploadingFace = false;

	/**
	 * 选择头像背景
	 */
	protected void applyHeaderBg(final boolean isFace) {
		// Points picPath at the matching fixed file, which a request 1 result uploads as it is;
		// bgUrl is cleared before the chooser opens.
		uploadingFace = isFace;
		if (uploadingFace) {
			bgUrl = "";
			picPath = userHeaderKey;
		} else {
			bgUrl = "";
			picPath = headerBgKey;
		}

		UiHelper.showImageSelector(headerBgImage, this, bgUrl,
				new PersonPicsImageChooser(this));
	}

	private String bgUrl = "";

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request 1 uploads the file already at picPath with UploadBackgroundResponseHandler.
		// Request 0 first resolves the content Uri to a path and uses UploadAvatarResponseHandler.
		// Each request keeps its handler whatever uploadingFace holds.
		if (resultCode == RESULT_CANCELED) {

		} else {
			switch (requestCode) {
			case 1:
				if (DisplayUtils.isSdCardMounted()) {
					ApiClient.uploadFile(this, getUserKey(), picPath,
							uploadingFace,
							new UploadBackgroundResponseHandler(this));
				} else {
					showToast("未找到存储卡，无法存储照片！");
				}
				break;
			case 0:
				Uri imageUri = data.getData();
				Cursor cursor = managedQuery(imageUri,
						new String[] { MediaStore.Images.Media.DATA }, null,
						null, null);
				int column_index = cursor
						.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
				cursor.moveToFirst();
				String path = cursor.getString(column_index);
				picPath = path;
				ApiClient.uploadFile(this, getUserKey(), picPath,
						uploadingFace, new UploadAvatarResponseHandler(this));
				break;
			}

		}
		// The superclass is called only after the result has been handled here.
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_person_pics);
		if (getIntent().hasExtra("type_person_pics_page")) {
			pageType = getIntent().getStringExtra(
					"type_person_pics_page");
		}
		// A missing extra counts as no access, which limits a friend page to pulling from the
		// start.
		allowAccess = getIntent().getBooleanExtra("type_person_pics_allow", false);

		initViews();
		initPage();
		initListeners();
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		// Empties the AQuery bitmap cache when the system reports low memory.
		BitmapAjaxCallback.clearCache();
	}

	@Override
	public void onTrimMemory(int level) {
		super.onTrimMemory(level);
		// Clears the same cache at every trim level, not only the severe ones.
		BitmapAjaxCallback.clearCache();
	}

}
