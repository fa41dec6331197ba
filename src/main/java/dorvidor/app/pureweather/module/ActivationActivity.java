/*
 * Removes ads on this device. An activation code, either typed in or returned by an approved
 * donation application, is sent to the server, and a successful response sets the ad-removed flag
 * in AccessPrefs and closes the screen. On create, the screen loads the price, tips and dialog
 * texts from the server into accessTextInfo, and the get-code dialog does nothing until that load
 * succeeds. Every request runs through the I/O-to-main transformer, and each observer is given
 * this activity as its owner.
 */
package dorvidor.app.pureweather.module;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.velrimex.app.network.model.BaseResponse;
import com.velrimex.app.network.observer.BaseObserver;
import com.velrimex.app.network.schedule.NetworkTransformers;
import com.velrimex.widget.dialog.PureAlertDialog;

import dorvidor.app.pureweather.R;
import dorvidor.app.pureweather.model.AccessTextInfo;
import dorvidor.app.pureweather.model.DonateApply;
import dorvidor.app.pureweather.repository.RepositoryFactory;
import dorvidor.app.pureweather.support.AccessPrefs;
import dorvidor.app.pureweather.support.constant.DonateApplyStatus;

/**
 * 去除广告：输入激活码激活，或提交打赏订单号申请激活码。
 */
public class ActivationActivity extends BaseActivity {

    /**
     * Server-provided activation texts. This stays null until the onCreate request succeeds, which
     * is why onGetCodeClick checks it before use.
     */
    private AccessTextInfo accessTextInfo;

    public static void launch(Context context) {
        context.startActivity(new Intent(context, ActivationActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_activation;
    }

    @Override
    protected boolean useGrayWindow() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The work runs on an I/O thread and the result is delivered on the main thread, so the
        // text view can be set inside onSuccess. With a price of 6 the tips line reads "¥6"
        // followed by two spaces and the tips text.
        RepositoryFactory.appRepository().getAccessText()
                .compose(NetworkTransformers.ioMainObservableTransformer())
                .subscribe(new BaseObserver<BaseResponse<AccessTextInfo>>(this) {
                    @Override
                    public void onSuccess(BaseResponse<AccessTextInfo> response) {
                        accessTextInfo = response.data;
                        ((TextView) findViewById(R.id.tv_tips)).setText("¥" + accessTextInfo.price + "  " + accessTextInfo.tips);
                    }
                });
    }

    /**
     * 如何获取激活码：说明之后去打赏
     */
    public void onGetCodeClick(View view) {
        // A click before the texts have loaded, or after the load failed, returns here instead of
        // building a dialog from null fields.
        if (accessTextInfo == null) {
            return;
        }
        new PureAlertDialog(getContext())
                .title(accessTextInfo.dialogTitle)
                .message(accessTextInfo.dialogContent)
                .positiveText(accessTextInfo.dialogPositiveText)
                .onPositiveClick(dialog -> {
                    dialog.dismiss();
                    InfoActivity.donate(this, null);
                })
                .show();
    }

    public void onActivateClick(View view) {
        // The code is trimmed of surrounding spaces before it is sent. An empty field is still
        // sent, as an empty string.
        activate(((EditText) findViewById(R.id.et_code)).getText().toString().trim());
    }

    public void onApplyClick(View view) {
        // The order number is trimmed the same way and sent even when it is empty.
        String orderNo = ((EditText) findViewById(R.id.et_order_no)).getText().toString().trim();
        RepositoryFactory.appRepository().createDonateApply(orderNo)
                .compose(NetworkTransformers.ioMainObservableTransformer())
                .subscribe(new BaseObserver<BaseResponse<DonateApply>>(this) {
                    @Override
                    public void onSuccess(BaseResponse<DonateApply> response) {
                        // fromCode maps the server's status code to a DonateApplyStatus. A code
                        // that yields null falls through both branches below, so nothing is shown.
                        DonateApplyStatus status = DonateApplyStatus.fromCode(response.data.status);
                        if (status == DonateApplyStatus.PASS) {
                            // An approved application comes back with its code, which then goes
                            // through the same activate path as a typed code.
                            activate(response.data.code);
                        } else if (status != null) {
                            // Any other known status shows a short toast of the request prefix
                            // plus the status label, and the screen stays open so the user can try
                            // again.
                            Toast.makeText(getContext(), "申请" + status.getLabel(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Shared by the typed-code path and the approved-application path. Local state changes only
     * inside onSuccess, so a failed request leaves ads as they were.
     */
    private void activate(String code) {
        RepositoryFactory.appRepository().activate(code)
                .compose(NetworkTransformers.ioMainObservableTransformer())
                .subscribe(new BaseObserver<BaseResponse<Object>>(this) {
                    @Override
                    public void onSuccess(BaseResponse<Object> response) {
                        // Once this flag is true, AccessPrefs.isAdEnabled returns false for every
                        // position, whatever the server's ad settings.
                        AccessPrefs.setAdRemoved(true);
                        Toast.makeText(getContext(), "激活成功", Toast.LENGTH_SHORT).show();
                        finish();
                    }
                });
    }
}
