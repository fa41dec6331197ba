/*
 * Single access point for repositories; each call returns the same lazily created singleton
 * instead of a new instance.
 */
package dorvidor.app.pureweather.repository;

import dorvidor.app.pureweather.repository.impl.AppRepositoryImpl;
import dorvidor.app.pureweather.repository.impl.WeatherRepositoryImpl;

public class RepositoryFactory {

    public static WeatherRepository weatherRepository() {
        return WeatherRepositoryImpl.getInstance();
    }
    public static AppRepository appRepository() {
        return AppRepositoryImpl.getInstance();
    }

}
