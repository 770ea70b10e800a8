/*
 * Collects cached files for the product's images. Checked images come in their check order; if
 * none of them yields a file, every image is tried instead. The resulting ArrayList<File> is what
 * doInBackground returns.
 */
package com.cyrotro.weizhuanquan;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import com.cyrotro.weizhuanquan.adapter.model.StatusBean;
import com.cyrotro.weizhuanquan.api.BaseTask;
import com.cyrotro.weizhuanquan.api.Callback;
import com.cyrotro.weizhuanquan.util.FileCache;

class ProductDetailLoadTask extends BaseTask {

	final ProductDetailActivity activity;

	ProductDetailLoadTask(ProductDetailActivity activity,Callback callback){
		super(callback);
		this.activity = activity;
	}

	/**
	 * Example: A checked with order 2, B unchecked and C checked with order 1 give files C then A;
	 * if neither C nor A yields a file, A, B and C are tried in list order.
	 */
	@SuppressWarnings("unchecked")
	protected ArrayList<File> loadPicFiles(Void... params) {
		ArrayList<File> files = new ArrayList<File>();
		ArrayList<StatusBean> checkedPics = new ArrayList<StatusBean>();
		for(StatusBean bean : activity.productImages){
			if(bean.isChecked()){
				checkedPics.add(bean);
			}
		}
		Collections.sort(checkedPics,new ProductIndexComparator(this));
		for(StatusBean bean : checkedPics){
			if(bean.isChecked()){
				File file = FileCache.getImageFile(bean.getUrl(), null, false);
				// An image for which FileCache returns null is skipped, so the list can be shorter
				// than the selection, or empty.
				if(file != null){
					files.add(file);
				}
			}
		}
		// No checked images could be loaded, fall back to all images
		if(files.isEmpty()){
			for(StatusBean bean : activity.productImages){
				File file = FileCache.getImageFile(bean.getUrl(), null, false);
				if(file != null){
					files.add(file);
				}
			}
			return files;
		}
		return files;
	}


	@Override
	protected Object doInBackground(Object... params) {
		return loadPicFiles((Void[])params);
	}

}
