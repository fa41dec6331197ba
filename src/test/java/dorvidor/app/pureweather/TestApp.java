package dorvidor.app.pureweather;

import androidx.work.testing.WorkManagerTestInitHelper;

/**
 * The app as Robolectric runs it. On a device the manifest's androidx-startup provider starts
 * WorkManager before App.onCreate; Robolectric installs no providers, so this does that step first.
 */
public class TestApp extends App {

    @Override
    public void onCreate() {
        // This must run before super.onCreate, so WorkManager exists for anything App.onCreate
        // asks of it.
        WorkManagerTestInitHelper.initializeTestWorkManager(this);
        super.onCreate();
    }
}
