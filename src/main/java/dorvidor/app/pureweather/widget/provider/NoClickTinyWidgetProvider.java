/*
 * Empty BaseWidgetProvider subclass; each update runs the inherited refreshWidgets() call.
 */
package dorvidor.app.pureweather.widget.provider;

public class NoClickTinyWidgetProvider extends BaseWidgetProvider {

}
