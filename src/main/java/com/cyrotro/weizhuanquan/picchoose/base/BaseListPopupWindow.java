/*
 * The constructor keeps the content view's context and the list, makes the popup touchable and
 * dismissible from outside, and then runs the subclass hooks.
 */
package com.cyrotro.weizhuanquan.picchoose.base;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.PopupWindow;

import java.util.List;

/**
 * Popup over a content view and a data list. The constructor sets the popup up, then runs
 * beforeInit, initViews, initEvents and init in that order.
 */
public abstract class BaseListPopupWindow extends PopupWindow {
    protected Context context;
    public List data;

    public BaseListPopupWindow(View contentView, int width, int height, boolean focusable, List data) {
        super(contentView, width, height, focusable);
        this.context = contentView.getContext();
        this.data = data;
        // A background is needed for taps outside the popup to dismiss it.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setTouchable(true);
        setOutsideTouchable(true);

        // The hooks run inside this constructor, before the subclass's field initialisers and
        // constructor body. They can therefore use only context, data and the content view, not
        // fields the subclass sets itself. beforeInit receives an empty items array.
        beforeInit();
        initViews();
        initEvents();
        init();
    }

    /**
     * Searches only inside the popup's content view, so ids from the hosting activity's layout are
     * not found.
     */
    public View findViewById(int id) {
        return getContentView().findViewById(id);
    }

    protected abstract void beforeInit(Object... items);

    public abstract void initViews();

    public abstract void initEvents();

    public abstract void init();
}
