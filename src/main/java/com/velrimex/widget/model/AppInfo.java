/*
 * Holds one launchable app's display name, icon and package name in public mutable fields filled
 * by the constructor.
 */
package com.velrimex.widget.model;

import android.graphics.drawable.Drawable;

/**
 * 已安装的可启动应用
 */
public class AppInfo {

    public String name;
    public Drawable icon;
    public String packageName;

    public AppInfo(String name, Drawable icon, String packageName) {
        this.name = name;
        this.icon = icon;
        this.packageName = packageName;
    }
}
