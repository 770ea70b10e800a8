/*
 * Receives a list of image files, hides the progress shown on start, and shares the files to
 * WeChat with the description text followed by activity.weixinTail.
 */
package com.cyrotro.weizhuanquan;

import java.io.File;
import java.util.ArrayList;

import com.cyrotro.weizhuanquan.api.Callback;
import com.cyrotro.weizhuanquan.util.UiHelper;

class ProductDetailLoadCallback implements Callback {

	final ProductDetailActivity activity;

	ProductDetailLoadCallback(ProductDetailActivity activity){
		this.activity = activity;
	}

	@Override
	public void onStart() {
		activity.showProgress();
	}

	/**
	 * A result that is not an ArrayList throws ClassCastException here.
	 */
	@Override
	public void onResult(Object result) {
		onLoadPics((ArrayList<File>)result);
	}

	public void onLoadPics(ArrayList<File> files){
		activity.dismissProgress();
		UiHelper.shareToWeChat(activity, files, 
				activity.descriptionView.getText().toString() + activity.weixinTail);
	}

}
