/*
 * Collects a new product's name, description, number and two prices, and keeps the chosen pictures
 * in the static selectedPics list that an UploadPicsAdapter shows in a grid. The back, publish and
 * grid-tap listeners are set in initListeners. The results of the screens those taps start come
 * back to onActivityResult, which rebuilds, trims or extends selectedPics and then refreshes the
 * adapter. onCreate must run initViews before initListeners, because the grid listener needs
 * picGrid, and it publishes itself as the static instance only after both.
 */
package com.cyrotro.weizhuanquan;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.cyrotro.weizhuanquan.adapter.UploadPicsAdapter;
import com.cyrotro.weizhuanquan.adapter.model.TagBean;
import com.cyrotro.weizhuanquan.util.DisplayUtils;

import java.util.ArrayList;
import java.util.Collections;

public class NewProductActivity extends BaseActivity {
	EditText productNameInput;
	EditText productDescInput;
	EditText productNoInput;
	EditText agentPriceInput;
	EditText retailPriceInput;

	private GridView picGrid;
	UploadPicsAdapter picAdapter;

	/**
	 * Static, so the picture list and picSeq outlive this activity and every instance shares them;
	 * a reopened screen shows the earlier selection.
	 */
	static ArrayList<TagBean> selectedPics = new ArrayList();
	/**
	 * Next sort order given to a newly added picture; it only increases, so later pictures get
	 * larger numbers.
	 */
	static int picSeq = 0;
	private static NewProductActivity instance = null;

	/**
	 * Path of the latest gallery pick; a request 201 result adds whatever path this holds at that
	 * moment.
	 */
	String picPath = "";

	/**
	 * Returns the static instance set at the end of onCreate, or null before any instance has been
	 * created.
	 */
	final NewProductActivity getInstance() {
		return instance;
	}

	private void initViews() {
		((TextView) findViewById(R.id.tv_header_title))
				.setText(R.string.label_product_new);
		((Button) findViewById(R.id.btn_right_btn))
				.setText(R.string.label_publish);

		productNameInput = (EditText) findViewById(R.id.editProductName);
		productDescInput = (EditText) findViewById(R.id.et_item_desc);
		productNoInput = (EditText) findViewById(R.id.et_huoNume);
		agentPriceInput = (EditText) findViewById(R.id.dailiPrice);
		retailPriceInput = (EditText) findViewById(R.id.lingshouPrice);

		picGrid = (GridView) findViewById(R.id.gv_new_pics);

		// Seeds an empty list with one entry that has no path and sort order Integer.MAX_VALUE,
		// which is above the values picSeq hands out.
		if (selectedPics.isEmpty()) {
			TagBean bean = new TagBean();
			bean.setSortOrder(Integer.MAX_VALUE);
			selectedPics.add(bean);
		}
		// The adapter works on this same list object, so each later change to selectedPics needs
		// notifyDataSetChanged to appear.
		picAdapter = new UploadPicsAdapter(selectedPics, this);

		picGrid.setAdapter(picAdapter);
	}

	private void initListeners() {
		findViewById(R.id.btn_header_back).setOnClickListener(
				new NewProductCancelListener(this));
		findViewById(R.id.btn_right_btn).setOnClickListener(
				new NewProductSubmitListener(this));
		picGrid.setOnItemClickListener(new NewProductImageClickListener(this));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Requests 100 and 101 are handled only for an OK result that carries data.
		if (resultCode == RESULT_OK && data != null) {
			if (requestCode == 100) {
				if (data.hasExtra("selectedPics")) {
					ArrayList<String> pics = data
							.getStringArrayListExtra("selectedPics");
					if (pics != null) {
						// Replaces the whole selection with the returned paths. For example, two
						// paths get sort orders picSeq and picSeq+1, and then the
						// Integer.MAX_VALUE entry that clear removed is added back.
						selectedPics.clear();
						for (String string : pics) {
							TagBean bean = new TagBean();
							bean.setPath(string);
							bean.setSortOrder(picSeq++);
							selectedPics.add(bean);
						}
						TagBean bean = new TagBean();
						bean.setSortOrder(Integer.MAX_VALUE);
						selectedPics.add(bean);
						Collections.sort(selectedPics, new ImageOrderComparator(
								this));
						picAdapter.notifyDataSetChanged();
					}
				}
			}else if (requestCode == 101) {
				
				// The returned extras say whether deletion is allowed and which grid position to
				// drop; the default position of -1 means nothing is removed.
				boolean deleteable = data.getBooleanExtra("intent_key_img_gallery_deleteable", false);
				int position = data.getIntExtra("intent_key_gallery_position", -1);
				if(deleteable&&position>-1){
					selectedPics.remove(position);
					picAdapter.notifyDataSetChanged();
				}
			}
		}
		// Runs for every result that is not cancelled, OK included, so requests 100 and 101 also
		// reach this switch but match no case.
		if (resultCode == RESULT_CANCELED) {

		} else {
			switch (requestCode) {
			case 200:
				// Resolves the picked content Uri to a file path through the MediaStore DATA
				// column of the first row.
				Uri imageUri = data.getData();
				Cursor cursor = managedQuery(imageUri,
						new String[] { MediaStore.Images.Media.DATA }, null,
						null, null);
				int column_index = cursor
						.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
				cursor.moveToFirst();
				String path = cursor.getString(column_index);
				picPath = path;
				// A path that is already in the list gets a toast instead of a second entry.
				boolean isPicExist = false;
				for (TagBean bean : selectedPics) {
					if(path.equals(bean.getPath())){
						isPicExist = true;
						break;
					}
				}
				if(isPicExist){
					showToast("该图片已经在列表中了，请选择其他图片.");
				}else{
					TagBean bean = new TagBean();
					bean.setPath(path);
					bean.setSortOrder(picSeq++);
					selectedPics.add(bean);
					Collections.sort(selectedPics,
							new ImageSequenceComparator(this));
					picAdapter.notifyDataSetChanged();
				}
				break;
			case 201:
				// The captured picture at picPath is added only while external storage is mounted.
				if (DisplayUtils.isSdCardMounted()) {
					TagBean bean = new TagBean();
					bean.setPath(picPath);
					bean.setSortOrder(picSeq++);
					selectedPics.add(bean);
					Collections.sort(selectedPics,
							new ImageIndexComparator(this));
					picAdapter.notifyDataSetChanged();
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
		setContentView(R.layout.activity_product_new);

		initViews();
		initListeners();
		// Set last, so getInstance returns this screen only once its views and listeners exist.
		instance = this;
	}
}
