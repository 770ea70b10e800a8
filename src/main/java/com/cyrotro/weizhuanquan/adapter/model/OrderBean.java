package com.cyrotro.weizhuanquan.adapter.model;

import java.util.ArrayList;

public class OrderBean extends BaseBean {
	private String id;
	private String productId;
	private String date;
	private String buyer;
	private String seller;
	private String status;
	private String amount;
	private String extra;
	private ArrayList lines;
	
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public ArrayList getLines() {
		if (lines == null) lines = new ArrayList();
		return lines;
	}

	public void setBuyer(String buyer) {
		this.buyer = buyer;
	}

	public void setSeller(String seller) {
		this.seller = seller;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}
}
