package dorvidor.app.pureweather.model.event;

/**
 * 一周预报样式改变
 */
public class ForecastWeekTypeChangedEvent {
}
