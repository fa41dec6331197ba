/*
 * Shows a centred list of launchable apps that is filled asynchronously. When the dialog is first
 * shown, onContentViewCreated displays the loading state and queries AppListHelper on an IO
 * thread, then showApps builds the adapter on the main thread. Tapping an app reports it to the
 * OnAppSelectedListener, if one is set, and always closes the dialog. The negative button only
 * closes the dialog, while the neutral button stays hidden until buttonText is called and never
 * closes the dialog on its own.
 */
package com.velrimex.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.velrimex.widget.AppListHelper;
import com.velrimex.widget.LoadingWrapLayout;
import com.velrimex.widget.R;
import com.velrimex.widget.dialog.base.AbstractDialog;
import com.velrimex.widget.model.AppInfo;
import com.velrimex.widget.recyclerview.adapter.common.CommonAdapter;
import com.velrimex.widget.recyclerview.adapter.common.ViewHolder;

import java.util.List;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 应用选择弹窗：后台加载可启动应用，点击应用回调所选应用后关闭；中立按钮由调用方设置文字和回调
 */
public class PureAppListDialog extends AbstractDialog {

    public interface OnAppSelectedListener {
        void onAppSelected(Dialog dialog, AppInfo appInfo);
    }

    DialogRecyclerView mAppsRv;
    TextView mNegativeBtn;
    TextView mNeutralBtn;
    LoadingWrapLayout mLoadingWrapLayout;

    private ButtonListener buttonListener;
    private OnAppSelectedListener appSelectedListener;

    public PureAppListDialog(Context context) {
        super(context);
    }

    void onNegativeClick() {
        dismiss();
    }

    void onNeutralClick() {
        // There is no default dismissal here: the listener decides whether the dialog closes.
        if (buttonListener != null) {
            buttonListener.onClick(this);
        }
    }

    public PureAppListDialog buttonText(String text) {
        mNeutralBtn.setVisibility(View.VISIBLE);
        mNeutralBtn.setText(text);
        return this;
    }

    public PureAppListDialog onButtonClick(ButtonListener listener) {
        buttonListener = listener;
        return this;
    }

    public PureAppListDialog onAppSelected(OnAppSelectedListener listener) {
        appSelectedListener = listener;
        return this;
    }

    private void showApps(List<AppInfo> apps) {
        // The adapter keeps this apps list, so a clicked position indexes straight into the same
        // list the rows were built from.
        CommonAdapter<AppInfo> adapter = new CommonAdapter<AppInfo>(getContext(), R.layout.widget_item_app, apps) {
            @Override
            public void convert(ViewHolder holder, AppInfo appInfo) {
                holder.setText(R.id.tv_name, appInfo.name);
                ((ImageView) holder.getView(R.id.iv_icon)).setImageDrawable(appInfo.icon);
            }
        };
        adapter.setOnItemClickListener((holder, position) -> {
            if (appSelectedListener != null) {
                appSelectedListener.onAppSelected(this, apps.get(position));
            }
            // Dismissal comes after the callback, so the listener still runs while the dialog is
            // showing.
            dismiss();
        });
        mAppsRv.setAdapter(adapter);
        // The loading state is cleared only once the list is ready; an empty result also ends
        // here, with an empty list.
        mLoadingWrapLayout.hideLoading();
    }

    @Override
    public void onContentViewCreated(View contentView) {
        mAppsRv.setLayoutManager(new LinearLayoutManager(getContext()));
        mLoadingWrapLayout.showLoading();
        // The query runs once, on the first show and off the main thread; observeOn brings the
        // result back to the main thread, where the views may be touched.
        Single.fromCallable(() -> AppListHelper.getLaunchableApps(getContext()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showApps);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.widget_dialog_app_list;
    }

    @Override
    public int getAnimationStyle() {
        return R.style.WidgetCenterDialogAnimation;
    }

    @Override
    public int getGravity() {
        return Gravity.CENTER;
    }
}
