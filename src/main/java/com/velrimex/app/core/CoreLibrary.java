/*
 * Keeps the application context in a static field; getContext returns null until init has run.
 */
package com.velrimex.app.core;

import android.app.Application;
import android.content.Context;

/**
 * 基础核心库：保存应用上下文，供工具类和提示使用
 */
public class CoreLibrary {

    private static Context context;

    public static void init(Application application) {
        context = application.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
