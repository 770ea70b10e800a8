/*
 * Handles one page of the product list reply. The flags choose the feedback: a progress dialog,
 * the pull grid's indicator, or none. A good reply appends its products and advances the static
 * ProductListActivity.pageIndex, and the footer labels then show whether more pages remain.
 */
package com.cyrotro.weizhuanquan;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import com.cyrotro.weizhuanquan.adapter.model.OrderBean;
import com.cyrotro.weizhuanquan.api.Callback;
import com.cyrotro.weizhuanquan.api.ResponseParser;
import com.cyrotro.weizhuanquan.util.CommonUtils;
import com.cyrotro.weizhuanquan.util.SessionPrefs;
import com.cyrotro.weizhuanquan.util.UiHelper;

class ProductListCallback implements Callback {

	final ProductListActivity activity;

	/**
	 * silent turns off all progress feedback, fromPull sends it to the pull grid instead of the
	 * dialog, and isUp picks which update-time key is saved.
	 */
	private final boolean silent;
	private final boolean fromPull;
	private final boolean isUp;

	ProductListCallback(ProductListActivity activity, boolean silent, boolean fromPull, boolean isUp){
		this.activity = activity;
		this.silent = silent;
		this.fromPull = fromPull;
		this.isUp = isUp;
	}

	@Override
	public void onStart() {
		if (!fromPull && !silent) {
			activity.showProgress();
		}
	}

	@Override
	public void onResult(Object result) {
		onProductsLoaded((String)result);
	}

	public void onProductsLoaded(String result) {
		if (!silent) {
			if (!fromPull) {
				activity.dismissProgress();
			} else {
				activity.pullRefreshGrid.onRefreshComplete();
			}
		}
		// These keys match the ones ProductListRefreshListener reads for its last-updated labels.
		if(isUp){
			CommonUtils.saveUpdateTime(activity, "ProductListActivityUP");
		}else{
			CommonUtils.saveUpdateTime(activity, "ProductListActivityDOWN");
		}
		// Stays 0 when the reply is empty, failed, not JSON or lacks total_page, so any pageIndex
		// above 0 then reports that all data is loaded.
		int totalPage = 0;
		if(!CommonUtils.isEmptyOrNull(result, true)){
			try {
				JSONObject json = new JSONObject(result);
				if(!json.getBoolean("success")){
					String code = json.getString("errorCode");
					String msg = json.getString("errorMsg");
					if("403".equals(code)){
						UiHelper.showWarning(activity.findViewById(R.id.tv_header_title),
								activity, msg, new ProductListRetryListener(this));
					}else{
						activity.showToast(msg);
					}
				}else{
					try{
						totalPage = json.getJSONObject("data").getInt("total_page");
					}catch(Exception e){
					}
					ArrayList<OrderBean> beans = ResponseParser.parseGoodsList(result);
					// pageIndex is read before the increment, so only the first page clears the
					// list and is saved under "sp_key_product_list".
					if(ProductListActivity.pageIndex == 1){
						activity.products.clear();
						SessionPrefs.putString(activity, "sp_key_product_list", result);
					}
					ProductListActivity.pageIndex++;
					activity.products.addAll(beans);
					activity.productAdapter.notifyDataSetChanged();
				}
			} catch (JSONException e) {
			}
		}
		// Example: with total_page 3, loading page 3 leaves pageIndex at 4, and 4 > 3 sets the end
		// label; after page 2 it is 3, so the labels are cleared.
		if(ProductListActivity.pageIndex > totalPage){
			activity.pullRefreshGrid.getLoadingLayoutProxy(false, true).setReleaseLabel("数据已全部加载");
			activity.pullRefreshGrid.getLoadingLayoutProxy(false, true).setRefreshingLabel("数据已全部加载");
		}else{
			activity.pullRefreshGrid.getLoadingLayoutProxy(false, true).setReleaseLabel("");
			activity.pullRefreshGrid.getLoadingLayoutProxy(false, true).setRefreshingLabel("");
		}
	}

}
