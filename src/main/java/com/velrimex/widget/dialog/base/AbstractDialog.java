/*
 * Base class for the widget dialogs. The constructor drops the window title, inflates the subclass
 * layout and runs ButterKnife.bind on it. onCreate runs when the dialog is first created for
 * show(); it sets gravity, animation, a transparent background and the width, then calls
 * onContentViewCreated. Subclasses only supply the four abstract hooks.
 */
package com.velrimex.widget.dialog.base;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.core.content.ContextCompat;

import butterknife.ButterKnife;

/**
 * 弹窗基类：构造时加载布局并绑定 View，所以 setter 在 show() 之前即可使用；
 * onContentViewCreated 在首次显示时调用，此时子类的字段都已初始化
 */
public abstract class AbstractDialog extends Dialog {

    public interface ButtonListener {
        void onClick(Dialog dialog);
    }

    private final View contentView;

    public AbstractDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // getLayoutRes is called from this constructor before subclass fields are initialised, so
        // it must return a value that does not depend on them.
        contentView = LayoutInflater.from(context).inflate(getLayoutRes(), null);
        setContentView(contentView);
        ButterKnife.bind(this, contentView);
    }

    public abstract int getLayoutRes();

    public abstract int getAnimationStyle();

    public abstract int getGravity();

    public abstract void onContentViewCreated(View contentView);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        window.setGravity(getGravity());
        window.setWindowAnimations(getAnimationStyle());
        // With a transparent window background, only the layout's own background is drawn.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Centred dialogs leave a margin at the sides; others span the screen.
        int width = getGravity() == Gravity.CENTER
                ? (int) (getContext().getResources().getDisplayMetrics().widthPixels * 0.85f)
                : ViewGroup.LayoutParams.MATCH_PARENT;
        // Example: a display 1080 pixels wide gives a centred dialog 918 pixels wide; the height
        // always follows the content.
        window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        // This call comes last, so subclasses see the window already configured and can use fields
        // set in their constructors.
        onContentViewCreated(contentView);
    }

    public int getColor(int colorRes) {
        return ContextCompat.getColor(getContext(), colorRes);
    }
}
