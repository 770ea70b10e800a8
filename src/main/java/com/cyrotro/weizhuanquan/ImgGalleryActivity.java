/*
 * Full-image viewer. Intent extras decide whether the right button shows, what the title is, which
 * image path UiHelper.loadLargeImage loads and the position; the back and right buttons go to the
 * cancel and confirm listener classes.
 */
package com.cyrotro.weizhuanquan;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyrotro.weizhuanquan.util.UiHelper;

public class ImgGalleryActivity extends BaseActivity {

	private TextView titleView;
	private ImageView imageView;
	/**
	 * Stays -1 when no position extra is passed.
	 */
	int position = -1;

	private void applyIntentExtras() {
		// A missing extra counts as false, so the right button is hidden.
		if (getIntent().getBooleanExtra("intent_key_img_gallery_deleteable", false)) {
			findViewById(R.id.btn_right_btn).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.btn_right_btn).setVisibility(View.GONE);
		}
		String title = getIntent().getStringExtra("intent_key_gallery_title");
		if (title != null) {
			titleView.setText(title);
		}
		String imgPath = getIntent().getStringExtra("intent_key_gallery_path");
		if (imgPath != null) {
			UiHelper.loadLargeImage(this, imageView, imgPath);
		}
		position = getIntent().getIntExtra("intent_key_gallery_position", -1);
	}

	private void initViews() {
		titleView = (TextView) findViewById(R.id.tv_header_title);
		imageView = (ImageView) findViewById(R.id.iv_img_for_show);
	}

	private void bindListeners() {
		// 返回
		findViewById(R.id.btn_header_back).setOnClickListener(
				new ImgGalleryCancelListener(this));
		findViewById(R.id.btn_right_btn).setOnClickListener(
				new ImgGalleryConfirmListener(this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_img_gallery);

		initViews();
		bindListeners();
		// Runs last because it uses titleView and imageView, which initViews sets.
		applyIntentExtras();
	}

}
