/*
 * Shows product search results: the parsed goods are filtered to names that contain the keyword,
 * and the keyword is wrapped in a colored font tag for display.
 */
package com.cyrotro.weizhuanquan;

import java.util.ArrayList;

import com.cyrotro.weizhuanquan.adapter.model.OrderBean;
import com.cyrotro.weizhuanquan.api.Callback;
import com.cyrotro.weizhuanquan.api.ResponseParser;
import com.cyrotro.weizhuanquan.util.CommonUtils;

class SearchProductCallback implements Callback {

	final SearchProductActivity activity;

	private final String keyword;

	SearchProductCallback(SearchProductActivity activity,String keyword){
		this.activity = activity;
		this.keyword = keyword;
	}

	@Override
	public void onStart() {
		activity.showProgress();
	}

	@Override
	public void onResult(Object result) {
		onSearchResult((String)result);
	}

	/**
	 * An empty or null reply keeps the previous list; otherwise the list is cleared, so no matches
	 * leave it empty. Matching is case-sensitive, and replace tags every occurrence: keyword "ab"
	 * in "abcab" tags both.
	 */
	public void onSearchResult(String result){
		if(!CommonUtils.isEmptyOrNull(result, true)){
			ArrayList<OrderBean> beans = ResponseParser.parseGoodsList(result);
			activity.products.clear();
			for(OrderBean bean:beans){
				if(bean != null && bean.getName().contains(keyword)){
					bean.setName(bean.getName().replace(keyword,
							"<font color=\"#42a1b2\">" + keyword + "</font>"));
					activity.products.add(bean);
				}
			}
			activity.productAdapter.notifyDataSetChanged();
		}
		activity.dismissProgress();
	}

}
