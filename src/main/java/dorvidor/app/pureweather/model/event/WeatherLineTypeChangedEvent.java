package dorvidor.app.pureweather.model.event;

/**
 * 温度曲线/折线样式改变
 */
public class WeatherLineTypeChangedEvent {
}
