/*
 * Selectable item holding an id string, a title, a price kept as text and a checked flag, along
 * with the inherited text field.
 */
package com.cyrotro.weizhuanquan.adapter.model;

public class DetailBean extends BaseBean {
    private String vipId;
    private String title;
    private String price;
    /**
     * This flag is false until setChecked is called.
     */
    private boolean checked;

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public String getVipId() {
        return vipId;
    }

    public void setVipId(String vipId) {
        this.vipId = vipId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public boolean isChecked() {
        return checked;
    }
}
