/*
 * Holds one text value that every model bean in this package inherits.
 */
package com.cyrotro.weizhuanquan.adapter.model;

public class BaseBean {
    private String text;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
