package dorvidor.app.pureweather.widget.provider;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;

import dorvidor.app.pureweather.database.SelectedCityDispatcher;

/**
 * Every provider subclass shares this one behaviour: any widget update also triggers
 * SelectedCityDispatcher's refreshWidgets().
 */
public class BaseWidgetProvider extends AppWidgetProvider {

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        // This runs on every onUpdate broadcast, even when appWidgetIds is empty.
        SelectedCityDispatcher.getInstance().refreshWidgets();
    }

}
