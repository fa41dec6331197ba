/*
 * Event holding the newly selected CityWeather so that city's page can check whether its data
 * needs refreshing.
 */
package dorvidor.app.pureweather.model.event;

import dorvidor.app.pureweather.database.room.entity.CityWeather;

/**
 * 选中了某个城市，对应页面检查数据是否过期（粘性事件）
 */
public class FragmentWeatherExpiredEvent {

    public final CityWeather cityWeather;

    public FragmentWeatherExpiredEvent(CityWeather cityWeather) {
        this.cityWeather = cityWeather;
    }
}
