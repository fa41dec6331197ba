package dorvidor.app.pureweather;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLocationManager;

/**
 * The phone's part in locating: the location permission granted, GPS on, and GPS fixes.
 */
public final class Gps {

    private Gps() {
    }

    /**
     * Grants both location permissions and turns the GPS provider on, then returns the shadow so
     * callers can read the app's location requests and push fixes.
     */
    public static ShadowLocationManager grant() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        ShadowLocationManager locationManager = shadowOf(app.getSystemService(LocationManager.class));
        locationManager.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        return locationManager;
    }

    /**
     * Sets both the wall time and the elapsed realtime to now, so the fix reads as current on
     * either clock.
     */
    public static Location fix(double latitude, double longitude) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setAccuracy(15f);
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        return fix;
    }

    /**
     * Hands a fix every two seconds of the main looper's clock until done holds, at most 60 times:
     * the location SDK's own threads need real time besides the clock.
     */
    public static void fixesUntil(ShadowLocationManager locationManager, double latitude, double longitude,
            BooleanSupplier done) throws InterruptedException {
        // Runs at most 60 rounds: about 120 s of looper clock and 12 s of real sleep. It stops
        // earlier once done holds.
        for (int i = 0; i < 60 && !done.getAsBoolean(); i++) {
            locationManager.simulateLocation(fix(latitude, longitude));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            Thread.sleep(200);
        }
    }
}
