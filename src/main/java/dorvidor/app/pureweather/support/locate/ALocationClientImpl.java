/*
 * Wraps an AMap location client that, once started, reports high-accuracy fixes every two seconds.
 * It turns each usable fix into the app's Location model and hands it to the one registered
 * LocationListener. The constructor adds this object as an observer of the given lifecycle owner,
 * so the owner's destruction stops and destroys the client. Callers only need start() and
 * registerLocationListener().
 */
package dorvidor.app.pureweather.support.locate;

import android.content.Context;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;

import dorvidor.app.pureweather.model.locate.LatLng;
import dorvidor.app.pureweather.model.locate.Location;

/**
 * 高德定位客户端
 */

public class ALocationClientImpl implements DefaultLifecycleObserver, LocationClient {

    private LocationListener locationListener;
    private AMapLocationClient locationClient;

    /**
     * Registering as a lifecycle observer is what makes onDestroy call stop() when the owner is
     * destroyed.
     */
    public ALocationClientImpl(Context context, LifecycleOwner lifecycleOwner) {
        locationClient = new AMapLocationClient(context);
        lifecycleOwner.getLifecycle().addObserver(this);

        AMapLocationClientOption locationOption = new AMapLocationClientOption();

        //设置定位模式为高精度模式
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // 2 * 1000 = 2000 ms between consecutive fixes.
        locationOption.setInterval(2 * 1000);
        // 设置定位参数
        locationClient.setLocationOption(locationOption);

        locationClient.setLocationListener(aLocation -> dispatchLocation(aLocation));
    }

    private void dispatchLocation(AMapLocation aLocation) {
        // A fix is dropped if it is null, if no listener is set, if the SDK error code is not 0,
        // or if the accuracy is not below 500 meters. Writing !(x < 500) also rejects NaN.
        // Example: accuracy 620 is dropped and 35 is passed on.
        if (aLocation == null || locationListener == null
                || aLocation.getErrorCode() != 0 || !(aLocation.getAccuracy() < 500)) {
            return;
        }
        Location location = new Location();
        location.setLatLng(new LatLng(aLocation.getLatitude(), aLocation.getLongitude()));
        location.setAccuracy(aLocation.getAccuracy());
        location.setDirection(aLocation.getBearing());
        location.setDistrict(aLocation.getDistrict());
        location.setCity(aLocation.getCity());
        location.setProvince(aLocation.getProvince());

        locationListener.onLocationChange(location);
    }

    @Override
    public void start() {
        if (locationClient != null) {
            locationClient.startLocation();
        }
    }

    @Override
    public void stop() {
        if (locationClient != null) {
            locationClient.stopLocation();
            // Releases the SDK client's resources after stopping updates.
            locationClient.onDestroy();
        }
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        stop();
    }

    @Override
    public void registerLocationListener(LocationListener locationListener) {
        // Replaces any earlier listener; passing null makes dispatchLocation discard every fix.
        this.locationListener = locationListener;
    }

}
