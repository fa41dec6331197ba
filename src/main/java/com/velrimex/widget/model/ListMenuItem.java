/*
 * Immutable menu entry holding a name, a drawable resource and a click callback, all fixed at
 * construction.
 */
package com.velrimex.widget.model;

import android.app.Dialog;

/**
 * 列表菜单的一项：名称、图标和点击回调
 */
public class ListMenuItem {

    /**
     * The callback is given a Dialog, which lets it dismiss the menu's dialog itself.
     */
    public interface OnClickListener {
        void onClick(Dialog dialog);
    }

    private final String name;
    private final int drawableRes;
    private final OnClickListener onClickListener;

    public ListMenuItem(String name, int drawableRes, OnClickListener onClickListener) {
        this.name = name;
        this.drawableRes = drawableRes;
        this.onClickListener = onClickListener;
    }

    public String getName() {
        return name;
    }

    public int getDrawableRes() {
        return drawableRes;
    }

    public OnClickListener getOnClickListener() {
        return onClickListener;
    }
}
