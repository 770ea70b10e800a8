/*
 * Orders StatusBean items by ascending getCheckOrder, so images sort in the order they were
 * checked; compare casts both arguments to StatusBean.
 */
package com.cyrotro.weizhuanquan;

import java.util.Comparator;

import com.cyrotro.weizhuanquan.adapter.model.StatusBean;

class ProductIndexComparator implements Comparator {

	final ProductDetailLoadTask parent;

	ProductIndexComparator(ProductDetailLoadTask parent){
		this.parent = parent;
	}

	/**
	 * Example: check orders 3 and 1 give 2, which places the second item first.
	 */
	public int compareByIndex(StatusBean left, StatusBean right) {
		return left.getCheckOrder() - right.getCheckOrder();
	}

	@Override
	public int compare(Object left, Object right) {
		return compareByIndex((StatusBean) left, (StatusBean) right);
	}

}
