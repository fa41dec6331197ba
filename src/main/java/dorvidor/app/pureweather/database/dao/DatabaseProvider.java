/*
 * Gives callers the city weather store by returning the CityWeatherDaoImpl singleton behind the
 * CityWeatherDao interface.
 */
package dorvidor.app.pureweather.database.dao;

import dorvidor.app.pureweather.database.room.source.CityWeatherDaoImpl;
import dorvidor.app.pureweather.database.source.CityWeatherDao;

/**
 * 数据访问入口
 */
public class DatabaseProvider {

    public static CityWeatherDao cityWeatherDao() {
        return CityWeatherDaoImpl.getInstance();
    }
}
