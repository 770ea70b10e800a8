/*
 * Drives list loading from the pull grid. Pulling down restarts at page 1 and pulling up loads the
 * next page; each shows the last update time that ProductListCallback saved under the matching
 * key.
 */
package com.cyrotro.weizhuanquan;

import com.cyrotro.weizhuanquan.util.CommonUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

class ProductListRefreshListener implements PullToRefreshBase.OnRefreshListener2 {

	final ProductListActivity activity;

	ProductListRefreshListener(ProductListActivity activity){
		this.activity = activity;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		// Resetting pageIndex makes the next ProductListCallback result replace the list rather
		// than add to it.
		ProductListActivity.pageIndex = 1;
		String label = CommonUtils.getUpdatedText(activity, "ProductListActivityDOWN");
		activity.pullRefreshGrid.getLoadingLayoutProxy(true, false).setLastUpdatedLabel(label);
		activity.loadProducts(null,true,false,false);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		String label = CommonUtils.getUpdatedText(activity, "ProductListActivityUP");
		activity.pullRefreshGrid.getLoadingLayoutProxy(false, true).setLastUpdatedLabel(label);
		activity.loadProducts(null,true,true,false);
	}

}
