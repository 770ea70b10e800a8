/*
 * Product record holding a name, ids, cover and image URLs, an item number, two prices and a
 * description, each kept as text next to the inherited field.
 */
package com.cyrotro.weizhuanquan.adapter.model;

import java.util.ArrayList;

public class OrderBean extends BaseBean {
	private String name;
	private String productId;
	private String coverImgUrl;
	private String itemNo;
	private String agentPrice;
	private String price;
	private String description;
	private String userId;
	/**
	 * This is a raw list, so element types are not checked. It stays null until getImageUrls first
	 * creates it.
	 */
	private ArrayList imageUrls;
	
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public String getCoverImgUrl() {
		return coverImgUrl;
	}

	public void setCoverImgUrl(String coverImgUrl) {
		this.coverImgUrl = coverImgUrl;
	}

	public ArrayList getImageUrls() {
		// The list is created on first access, so callers never receive null. The list returned is
		// this bean's own field, so adding to it changes the bean.
		if (imageUrls == null) imageUrls = new ArrayList();
		return imageUrls;
	}

	public void setItemNo(String itemNo) {
		this.itemNo = itemNo;
	}

	public void setAgentPrice(String agentPrice) {
		this.agentPrice = agentPrice;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
}
