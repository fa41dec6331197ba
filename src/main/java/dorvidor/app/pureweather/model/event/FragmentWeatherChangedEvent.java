/*
 * Event holding the CityWeather whose data changed, so the page showing that city can redraw it.
 */
package dorvidor.app.pureweather.model.event;

import dorvidor.app.pureweather.database.room.entity.CityWeather;

/**
 * 某个城市的天气数据有变动，通知对应页面
 */
public class FragmentWeatherChangedEvent {

    public final CityWeather cityWeather;

    public FragmentWeatherChangedEvent(CityWeather cityWeather) {
        this.cityWeather = cityWeather;
    }
}
