package com.cyrotro.weizhuanquan;

import com.cyrotro.weizhuanquan.adapter.model.TagBean;

import java.util.Comparator;

/**
 * Sorts TagBean ascending by getSortOrder(): sort orders 2 and 5 give -3, so 2 comes first.
 */
class ImageIndexComparator implements Comparator<TagBean> {
	final NewProductActivity activity;
	ImageIndexComparator(NewProductActivity context) {
		activity = context;
	}
	
	/**
	 * 升序排序
	 */
	public int compareByIndex(TagBean arg0, TagBean arg1) {
		return arg0.getSortOrder() - arg1.getSortOrder();
	}
	
	public int compare(TagBean o1, TagBean o2) {
		return compareByIndex(o1, o2);
	}
}
