/*
 * Image entry holding a URL, a checked flag and an int checkOrder. The class does not tie the flag
 * and the number together.
 */
package com.cyrotro.weizhuanquan.adapter.model;

public class StatusBean extends BaseBean {
    private String url;
    private boolean checked;
    /**
     * This value is 0 until setCheckOrder is called, and setChecked leaves it unchanged.
     */
    private int checkOrder;

    public void setCheckOrder(int checkOrder) {
        this.checkOrder = checkOrder;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isChecked() {
        return checked;
    }

    public int getCheckOrder() {
        return checkOrder;
    }
}
