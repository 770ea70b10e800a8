package com.cyrotro.weizhuanquan.adapter.model;

public class NamedBean extends BaseBean {
	private String id;
	private String code;
	private String alias;
	private String name;
	private String cityName;
	private String region;
	private String address;
	private String remark;
	private String phone;
	private String email;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getAlias() {
		return alias;
	}

	public void setAlias(String alias) {
		this.alias = alias;
	}

	public String getCityName() {
		return address;
	}

	public void setCityName(String address) {
		this.address = address;
	}

	public String getRegion() {
		return remark;
	}

	public void setRegion(String remark) {
		this.remark = remark;
	}

	public String getAddress() {
		return phone;
	}

	public void setAddress(String phone) {
		this.phone = phone;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getEmail() {
		return email;
	}

	public void setRemark(String remark) {
		this.cityName = remark;
	}

	public void setPhone(String phone) {
		this.region = phone;
	}

	public void setEmail(String email) {
		this.email = email;
	}
}
