/*
 * Stand-in for the ad SDK's download notice service (the SDK's core is not in this tree): no
 * downloads happen here, so it stops itself at once.
 */
package com.calrizo.biz.download.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class CalrizoDownloadNoticeService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
