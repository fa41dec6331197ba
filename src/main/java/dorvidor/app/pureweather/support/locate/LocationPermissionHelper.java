/*
 * Runs the fine-location permission flow for an activity. requestLocationPermission asks through
 * RxPermissions, and handlePermissionResult checks the grant and whether a GPS or network provider
 * is on before calling the success callback. Otherwise a dialog offers the app's permission page
 * or the system location settings. If that page opens, a pending flag is set, and the owner's next
 * onResume clears it and asks again, so the check repeats when the user comes back.
 */
package dorvidor.app.pureweather.support.locate;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.location.LocationManager;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.velrimex.app.core.support.utils.SettingsUtils;
import com.velrimex.widget.dialog.PureAlertDialog;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

/**
 * 有关定位权限所需要的操作
 */

public class LocationPermissionHelper implements DefaultLifecycleObserver {

    private FragmentActivity activity;
    private LocationSuccessCallback callback;
    /**
     * True only after the permission settings page actually opened; onResume reads and clears it.
     */
    private boolean permissionSettingsPending;
    /**
     * Same role as permissionSettingsPending, for the location settings page.
     */
    private boolean gpsSettingsPending;

    /**
     * 有关定位权限所需要的操作
     *
     * @param activity        依赖的 activity
     * @param lifecycleOwner  生命周期拥有者
     * @param callback        成功之后回调
     */
    public LocationPermissionHelper(FragmentActivity activity, LifecycleOwner lifecycleOwner, LocationSuccessCallback callback) {
        this.activity = activity;
        this.callback = callback;
        lifecycleOwner.getLifecycle().addObserver(this);
    }

    /**
     * 前往授权设置
     */
    private void goToPermissionSettings(Dialog dialog) {
        // The flag follows the boolean from SettingsUtils, so a page that failed to open does not
        // schedule a re-request. The dialog is dismissed either way.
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
            if (isGpsEnabled()) {
                if (callback != null) {
                    callback.onSuccess();
                }
            } else {
                showGpsDisabledDialog();
            }
        } else {
            // The rationale case and the no-rationale case show the same dialog pointing to
            // settings.
            if (permission.shouldShowRequestPermissionRationale) {
                showPermissionDeniedDialog();
            } else {
                showPermissionDeniedDialog();
            }
        }
    }

    /**
     * 前往 GPS 开关打开的界面
     */
    private void goToLocationSettings(Dialog dialog) {
        if (SettingsUtils.openLocationSettings(activity)) {
            gpsSettingsPending = true;
        }
        dialog.dismiss();
    }

    /**
     * 是否开关被打开
     */
    private boolean isGpsEnabled() {
        LocationManager locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        // Either provider counts as enabled, so network-only location is enough to proceed.
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    /**
     * 提示用户 gps 没有打开
     */
    private void showGpsDisabledDialog() {
        new PureAlertDialog(activity)
                .title("位置开关")
                .message("检测到设备没有打开 GPS 开关")
                .cancelable(false)
                .positiveText("打开")
                .onPositiveClick(dialog -> goToLocationSettings(dialog))
                .show();
    }

    /**
     * 没有被授权之后的 Dialog
     */
    private void showPermissionDeniedDialog() {
        new PureAlertDialog(activity)
                .title("定位权限")
                .message("检测到没有授予定位权限，将无法使用定位相关功能。")
                .cancelable(false)
                .positiveText("设置")
                .onPositiveClick(dialog -> goToPermissionSettings(dialog))
                .show();
    }

    @Override
    public void onDestroy(LifecycleOwner owner) { }

    @Override
    public void onResume(LifecycleOwner owner) {
        // Each flag is cleared before re-requesting, so a later resume without another settings
        // visit does not ask again. If both flags are set, only the permission flag is handled
        // here and the GPS flag waits for the next resume.
        if (permissionSettingsPending) {
            permissionSettingsPending = false;
            requestLocationPermission();
        } else if (gpsSettingsPending) {
            gpsSettingsPending = false;
            requestLocationPermission();
        }
    }

    /**
     * 请求定位授权
     */
    public void requestLocationPermission() {
        // requestEach emits one Permission per requested name, so with a single name
        // handlePermissionResult runs once per request.
        new RxPermissions(activity)
                .requestEach(new String[]{Manifest.permission.ACCESS_FINE_LOCATION})
                .subscribe(result -> handlePermissionResult(result));
    }

    /**
     * 定位权限可以使用回调
     */
    public interface LocationSuccessCallback {
        void onSuccess();
    }
}
