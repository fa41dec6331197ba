package cn.zalretro.adsuyi.adapter.calrizo.widget.listener;

/**
 * What an ad widget reports: dismissed by itself or by the user, or clicked.
 */
public interface NoticeAdActionListener {

    void onAutoDismiss();

    /**
     * Reported when the user closes the widget, unlike onAutoDismiss.
     */
    void onManuallyDismiss();

    void onClick(boolean isIntercept);
}
