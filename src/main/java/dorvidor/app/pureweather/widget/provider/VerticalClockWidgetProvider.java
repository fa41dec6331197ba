package dorvidor.app.pureweather.widget.provider;

/**
 * 垂直布局时间 Widget 入口
 */

public class VerticalClockWidgetProvider extends BaseWidgetProvider {

}
