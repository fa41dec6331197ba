/*
 * Runs the storage read permission flow for an activity. requestStoragePermission asks through
 * RxPermissions and calls the success callback when the permission is granted. On denial, a dialog
 * offers the app's permission settings. If that page opens, a pending flag makes the owner's next
 * onResume clear it and ask once more.
 */
package dorvidor.app.pureweather.support.locate;

import android.Manifest;
import android.app.Dialog;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.velrimex.app.core.support.utils.SettingsUtils;
import com.velrimex.widget.dialog.PureAlertDialog;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

/**
 * 有关存储权限所需要的操作，支持选取图片
 */

public class StoragePermissionHelper implements DefaultLifecycleObserver {

    private FragmentActivity activity;
    private StorageSuccessCallback callback;
    /**
     * True only between a successful opening of the permission settings page and the next
     * onResume.
     */
    private boolean permissionSettingsPending;

    /**
     * 有关存储权限所需要的操作
     *
     * @param activity        依赖的 activity
     * @param lifecycleOwner  生命周期拥有者
     * @param callback        成功之后回调
     */
    public StoragePermissionHelper(FragmentActivity activity, LifecycleOwner lifecycleOwner, StorageSuccessCallback callback) {
        this.activity = activity;
        this.callback = callback;
        lifecycleOwner.getLifecycle().addObserver(this);
    }

    /**
     * 前往授权设置
     */
    private void goToPermissionSettings(Dialog dialog) {
        // If SettingsUtils reports that the page did not open, no re-request is scheduled. The
        // dialog is dismissed either way.
        if (SettingsUtils.openPermissionSettings(activity)) {
            permissionSettingsPending = true;
        }
        dialog.dismiss();
    }

    /**
     * 处理权限请求结果
     *
     * @param permission 权限区分对象
     */
    private void handlePermissionResult(Permission permission) throws Exception {
        if (permission.granted) {
            if (callback != null) {
                callback.onSuccess();
            }
        } else {
            // Both denial cases show the same settings dialog.
            if (permission.shouldShowRequestPermissionRationale) {
                showPermissionDeniedDialog();
            } else {
                showPermissionDeniedDialog();
            }
        }
    }

    /**
     * 没有被授权之后的 Dialog
     */
    private void showPermissionDeniedDialog() {
        new PureAlertDialog(activity)
                .title("存储权限")
                .message("检测到没有授予存储权限，将无法使用图片选取裁剪相关功能。")
                .cancelable(false)
                .positiveText("设置")
                .onPositiveClick(dialog -> goToPermissionSettings(dialog))
                .show();
    }

    @Override
    public void onDestroy(LifecycleOwner owner) { }

    @Override
    public void onResume(LifecycleOwner owner) {
        if (permissionSettingsPending) {
            // Cleared before asking, so the request runs once per return from settings.
            permissionSettingsPending = false;
            requestStoragePermission();
        }
    }

    /**
     * 请求存储授权
     */
    public void requestStoragePermission() {
        new RxPermissions(activity)
                .requestEach(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE})
                .subscribe(result -> handlePermissionResult(result));
    }

    /**
     * 权限可以使用回调
     */
    public interface StorageSuccessCallback {
        void onSuccess();
    }
}
