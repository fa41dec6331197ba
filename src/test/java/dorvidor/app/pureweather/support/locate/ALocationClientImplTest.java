/*
 * Checks that ALocationClientImpl hands GPS fixes to its listener while its LifecycleOwner is
 * resumed and hands over none once the owner is destroyed. The hand-made Owner lets the test set
 * the lifecycle state directly, and Gps.grant supplies the shadow location manager that feed
 * pushes simulated fixes into. feed also advances the main looper's fake clock and gives the
 * client's threads real time. The listener appends each fix to a list, and the assertions read
 * that list's size and last element.
 */
package dorvidor.app.pureweather.support.locate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import dorvidor.app.pureweather.Gps;
import dorvidor.app.pureweather.model.locate.Location;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLocationManager;

@RunWith(RobolectricTestRunner.class)
public class ALocationClientImplTest {

    private static class Owner implements LifecycleOwner {
        /**
         * createUnsafe skips LifecycleRegistry's main-thread checks, so the test thread can set
         * the state.
         */
        final LifecycleRegistry registry = LifecycleRegistry.createUnsafe(this);

        @NonNull
        @Override
        public Lifecycle getLifecycle() {
            return registry;
        }
    }

    private static void feed(ShadowLocationManager locationManager, double lat, double lng, int times)
            throws InterruptedException {
        // For each fix the fake clock moves 2 s so timed callbacks fire, 300 ms of real time
        // passes for background threads, and a second idle runs what they posted; three fixes take
        // at least about 0.9 s.
        for (int i = 0; i < times; i++) {
            locationManager.simulateLocation(Gps.fix(lat, lng));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            Thread.sleep(300);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void deliversFixesUntilTheOwnerIsDestroyed() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        ShadowLocationManager locationManager = Gps.grant();

        Owner owner = new Owner();
        // The owner is resumed before the client is built and started, so the client starts under
        // an active lifecycle.
        owner.registry.setCurrentState(Lifecycle.State.RESUMED);
        List<Location> received = new ArrayList<>();
        ALocationClientImpl client = new ALocationClientImpl(app, owner);
        client.registerLocationListener(received::add);
        client.start();

        // The client's own threads need some real time besides the fake clock, more on a busy machine.
        // The location SDK may first hand back the last fix it kept from an earlier test.
        for (int i = 0; i < 30 && (received.isEmpty()
                || Math.abs(received.get(received.size() - 1).getLatLng().getLat() - 31.2304) > 0.02); i++) {
            // Single fixes are fed, at most 30 times, until the latest latitude is within 0.02 of
            // 31.2304; a kept fix at latitude 39.9 differs by about 8.67 and keeps the loop going.
            feed(locationManager, 31.2304, 121.4737, 1);
        }
        assertTrue(received.size() > 0);
        Location location = received.get(received.size() - 1);
        assertEquals(31.2304, location.getLatLng().getLat(), 0.02);
        assertEquals(121.4737, location.getLatLng().getLng(), 0.02);

        // After destruction the count is recorded and three more fixes are fed; an unchanged size
        // shows the listener received none of them.
        owner.registry.setCurrentState(Lifecycle.State.DESTROYED);
        int count = received.size();
        feed(locationManager, 31.2304, 121.4737, 3);
        assertEquals(count, received.size());
    }
}
