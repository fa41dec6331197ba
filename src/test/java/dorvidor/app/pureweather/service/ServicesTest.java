/*
 * Starts the notification, quick-settings tile and live wallpaper services under Robolectric and
 * checks that each shows the weather of the city SelectedCityDispatcher reports as selected.
 * Cities are saved through the server rule, and saveSelectedCity waits until the dispatcher
 * reports a selection, so each service reads a filled value. setUp first waits for the dispatcher
 * to report no selection, so one left from an earlier test does not leak in. waitFor polls at most
 * 100 times, sleeping 20 ms and idling the main looper between checks.
 */
package dorvidor.app.pureweather.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import dorvidor.app.pureweather.database.SelectedCityDispatcher;
import dorvidor.app.pureweather.database.room.entity.CityWeather;
import dorvidor.app.pureweather.model.event.WallpaperTypeChangedEvent;
import dorvidor.app.pureweather.support.AppSettings;
import dorvidor.app.pureweather.support.WeatherUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.function.BooleanSupplier;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import dorvidor.app.pureweather.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ServicesTest {

    @Rule
    public final StandInServer server = new StandInServer();

    @Before
    public void setUp() throws Exception {
        waitFor(() -> SelectedCityDispatcher.getInstance().getSelectedCityWeather() == null);
    }

    @Test
    public void notificationAsksForACityThenShowsTheSelectedCitysWeather() throws Exception {
        ServiceController<NotificationService> controller = Robolectric.buildService(NotificationService.class).create();
        // Creating the service puts it in the foreground at once; with no city saved, its text is
        // only the prompt to add one.
        assertEquals(827, shadowOf(controller.get()).getLastForegroundNotificationId());
        assertEquals("请先添加城市", text(controller.get(), Notification.EXTRA_TEXT));

        // 选中城市出现后通知随 SelectedChangedEvent 刷新
        CityWeather beijing = saveSelectedCity("101010100");
        // The notification text starts with the weather description, a space, the temperature and
        // "°"; for a temperature of 25 it begins "<description> 25°", and only that prefix is
        // compared because more may follow.
        String expected = beijing.weather.realtime.weather + " " + beijing.weather.realtime.temp + "°";
        assertEquals("北京", text(controller.get(), Notification.EXTRA_TITLE));
        assertEquals(expected, text(controller.get(), Notification.EXTRA_TEXT).substring(0, expected.length()));
        // The first instance is destroyed and a new one created to check that a fresh service
        // shows the current selection at start, without waiting for a change event.
        controller.destroy();

        // 重新启动时直接显示选中城市
        controller = Robolectric.buildService(NotificationService.class).create();
        assertEquals("北京", text(controller.get(), Notification.EXTRA_TITLE));
        controller.destroy();
    }

    @Test
    public void tileShowsTheSelectedCityAndTemperature() throws Exception {
        CityWeather shanghai = saveSelectedCity("101020100");
        // onStartListening is called by hand, and the label is set asynchronously, so the test
        // waits for it to be non-null before comparing it with the name, a space, the temperature
        // and "°".
        WeatherTileService tile = Robolectric.buildService(WeatherTileService.class).create().get();
        tile.onStartListening();
        String expected = "上海 " + shanghai.weather.realtime.temp + "°";
        waitFor(() -> tile.getQsTile().getLabel() != null);
        assertEquals(expected, tile.getQsTile().getLabel().toString());
    }

    @Test
    public void wallpaperDrawsTheSelectedCitysWeatherOrTheChosenType() throws Exception {
        // 上海的天气代码里没有沙尘，和下面选的类型不会画成同一种
        CityWeather shanghai = saveSelectedCity("101020100");
        // The holder is a dynamic proxy: addCallback captures the engine's callback, lockCanvas
        // returns a canvas over a 100x200 bitmap, and every other method returns null.
        LiveWallpaperService service = Robolectric.buildService(LiveWallpaperService.class).create().get();
        WallpaperService.Engine engine = service.onCreateEngine();
        SurfaceHolder.Callback[] callback = new SurfaceHolder.Callback[1];
        Canvas canvas = new Canvas(Bitmap.createBitmap(100, 200, Bitmap.Config.ARGB_8888));
        SurfaceHolder holder = (SurfaceHolder) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{SurfaceHolder.class}, (proxy, method, args) -> {
                    if (method.getName().equals("addCallback")) {
                        callback[0] = (SurfaceHolder.Callback) args[0];
                    }
                    return method.getName().equals("lockCanvas") ? canvas : null;
                });
        engine.onCreate(holder);
        // The surface size is reported before visibility turns on, then the main looper is idled
        // so the tasks the engine posted run before the renderer is read.
        callback[0].surfaceChanged(holder, 0, 100, 200);
        engine.onVisibilityChanged(true);
        shadowOf(Looper.getMainLooper()).idle();
        // Renderers are compared by class only: the one WeatherUtils creates for the city's
        // weather code must match the type held in the service's private field.
        assertEquals(WeatherUtils.createDynamicBackground(service, shanghai.weather.realtime.weatherCode).getClass(),
                renderer(service).getClass());

        // 不跟随天气时用设置里选的类型
        AppSettings.setWallpaperFollowCurrent(false);
        AppSettings.setSpecWallpaperType("d20");
        EventBus.getDefault().post(new WallpaperTypeChangedEvent());
        assertEquals(WeatherUtils.createDynamicBackground(service, "d20").getClass(), renderer(service).getClass());
        engine.onVisibilityChanged(false);
        engine.onDestroy();
    }

    private static Object renderer(LiveWallpaperService service) throws Exception {
        // renderer is a private field of LiveWallpaperService, so it is read through reflection.
        Field field = LiveWallpaperService.class.getDeclaredField("renderer");
        field.setAccessible(true);
        return field.get(service);
    }

    private static String text(NotificationService service, String key) {
        // Reads a CharSequence extra of the last foreground notification; String.valueOf turns a
        // missing extra into "null" instead of throwing.
        return String.valueOf(shadowOf(service).getLastForegroundNotification().extras.getCharSequence(key));
    }

    private CityWeather saveSelectedCity(String id) throws Exception {
        // Any id other than 101010100 is saved under the name 上海, and the third argument marks the
        // city selected.
        CityWeather cityWeather = server.saveCity(id, id.equals("101010100") ? "北京" : "上海", true);
        waitFor(() -> SelectedCityDispatcher.getInstance().getSelectedCityWeather() != null);
        return cityWeather;
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
