/*
 * Event holding the CityWeather that is now selected, or whose weather just changed, for listeners
 * to react to.
 */
package dorvidor.app.pureweather.model.event;

import dorvidor.app.pureweather.database.room.entity.CityWeather;

/**
 * 选中的城市或其天气改变
 */
public class SelectedChangedEvent {

    public final CityWeather cityWeather;

    public SelectedChangedEvent(CityWeather cityWeather) {
        this.cityWeather = cityWeather;
    }
}
