package dorvidor.app.pureweather.model.event;

/**
 * 新增了城市
 */
public class CityAddedEvent {
}
