/*
 * Checks that the home-screen widget from Widget1Provider shows the selected city and that a
 * SWITCH_CITY broadcast changes the selected row and redraws the widget. Two cities are saved
 * through the server rule, the test waits for SelectedCityDispatcher to report the first, and
 * deliverProviderUpdates is installed on the widget manager before any widget exists. Views are
 * read back through ShadowAppWidgetManager. waitFor polls at most 150 times at 20 ms, about 3 s,
 * idling the main looper between checks.
 */
package dorvidor.app.pureweather.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.TextView;

import dorvidor.app.pureweather.R;
import dorvidor.app.pureweather.database.SelectedCityDispatcher;
import dorvidor.app.pureweather.database.dao.DatabaseProvider;
import dorvidor.app.pureweather.database.room.entity.CityWeather;
import dorvidor.app.pureweather.widget.clock.ForecastWidget;
import dorvidor.app.pureweather.widget.provider.Widget1Provider;

import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Proxy;
import java.util.function.BooleanSupplier;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.util.ReflectionHelpers;

import dorvidor.app.pureweather.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class WidgetsUpdateTest {

    @Rule
    public final StandInServer server = new StandInServer();

    @Test
    public void widgetShowsTheSelectedCityAndSwitchesToTheNextOne() throws Exception {
        CityWeather beijing = server.saveCity("101010100", "北京", true);
        CityWeather shanghai = server.saveCity("101020100", "上海", false);
        // The wait needs both a selection and the name 北京, so the widget is not created while the
        // dispatcher is empty or reports the other city.
        waitFor(() -> SelectedCityDispatcher.getInstance().getSelectedCityWeather() != null
                && "北京".equals(SelectedCityDispatcher.getInstance().getSelectedCityWeather().name));

        // The widget singletons keep the application they were first made with: use its manager.
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(ForecastWidget.getInstance().getContext());
        // Installed before createWidget, so the update sent when the widget is added already goes
        // through the proxy.
        deliverProviderUpdates(appWidgetManager);
        ShadowAppWidgetManager manager = shadowOf(appWidgetManager);
        // Adding the widget sends it onUpdate, which must fill it with the selected city.
        int id = manager.createWidget(Widget1Provider.class, R.layout.app_widget_1);
        // Idling the main looper lets the update finish before the views are read; the temperature
        // is shown as the number followed by "°C".
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("北京", text(manager.getViewFor(id), R.id.tv_city));
        assertEquals(beijing.weather.realtime.temp + "°C", text(manager.getViewFor(id), R.id.tv_temp));

        // Tapping the city name broadcasts SWITCH_CITY: the next city is selected and shown.
        Context context = RuntimeEnvironment.getApplication();
        // The action is the package name plus ".SWITCH_CITY", and the intent is limited to this
        // package, so only the app's own receivers get it.
        context.sendBroadcast(new Intent(context.getPackageName() + ".SWITCH_CITY").setPackage(context.getPackageName()));
        // The widget redraws asynchronously; after the wait both the widget and the database row
        // must show the other city as selected.
        waitFor(() -> "上海".equals(text(manager.getViewFor(id), R.id.tv_city)));
        assertEquals(shanghai.weather.realtime.temp + "°C", text(manager.getViewFor(id), R.id.tv_temp));
        assertEquals("101020100", DatabaseProvider.cityWeatherDao().getSelected()
                .subscribeOn(Schedulers.io()).blockingGet().cityId);
    }

    /**
     * Robolectric's manager has no service, so updates by provider would be dropped: a stand-in
     * service hands them to the provider's widgets.
     */
    public static void deliverProviderUpdates(AppWidgetManager manager) throws ClassNotFoundException {
        // IAppWidgetService is a hidden framework interface, so it is loaded by name and the proxy
        // is written into the manager's private mService field; updateAppWidgetProvider becomes
        // updateAppWidget over every id of the named provider, and every other call returns null.
        Class<?> service = Class.forName("com.android.internal.appwidget.IAppWidgetService");
        ReflectionHelpers.setField(manager, "mService", Proxy.newProxyInstance(service.getClassLoader(),
                new Class<?>[]{service}, (proxy, method, args) -> {
                    if (method.getName().equals("updateAppWidgetProvider")) {
                        manager.updateAppWidget(manager.getAppWidgetIds((ComponentName) args[0]), (RemoteViews) args[1]);
                    }
                    return null;
                }));
    }

    private static String text(View widget, int id) {
        // The view with that id is cast to TextView, so a missing id or another view type throws
        // instead of returning text.
        return ((TextView) widget.findViewById(id)).getText().toString();
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 150 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

}
