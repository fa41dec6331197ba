/*
 * Sends this device's push settings for all stored cities to the server. It first asks the push
 * client for the registration id asynchronously. In its callback it loads every city from the
 * database and builds one entry per real area id. Alarm push is set on all entries, and morning
 * and evening pushes only on the selected city. The whole list goes to the server with override
 * set.
 */
package dorvidor.app.pureweather.worker;

import com.velrimex.app.core.callback.StateCallback;
import com.velrimex.app.core.common.utils.LogUtils;
import com.velrimex.app.network.model.BaseResponse;
import com.velrimex.app.network.observer.BaseObserver;
import com.velrimex.app.network.request.RequestOwner;
import com.velrimex.app.network.schedule.NetworkTransformers;
import com.mixpush.core.GetRegisterIdCallback;
import com.mixpush.core.MixPushClient;
import com.mixpush.core.MixPushPlatform;

import dorvidor.app.pureweather.App;
import dorvidor.app.pureweather.database.dao.DatabaseProvider;
import dorvidor.app.pureweather.database.room.entity.CityWeather;
import dorvidor.app.pureweather.model.RegisterCitiesBody;
import dorvidor.app.pureweather.repository.RepositoryFactory;
import dorvidor.app.pureweather.support.AppSettings;

import java.util.ArrayList;

public class WeatherAlarmScheduler {

    public static void uploadPushConfig(RequestOwner requestOwner, StateCallback callback) {
        MixPushClient.getInstance().getRegisterId(App.instance, new GetRegisterIdCallback() {
            @Override
            public void callback(final MixPushPlatform mixPushPlatform) {
                // Without a push platform there is no registration id, so nothing is uploaded and
                // the callback is never told.
                if (mixPushPlatform == null) {
                    return;
                }

                // The city list is read on the I/O scheduler and then handled on the main thread.
                DatabaseProvider.cityWeatherDao()
                        .getAll()
                        .compose(NetworkTransformers.ioMainSingleTransformer())
                        .subscribe(cityWeathers -> {
                            RegisterCitiesBody registerCitiesBody = new RegisterCitiesBody();
                            registerCitiesBody.regId = mixPushPlatform.getRegId();
                            // override asks the server to take this list as the full set for the
                            // registration id.
                            registerCitiesBody.override = true;
                            registerCitiesBody.cities = new ArrayList<>();

                            for (int i = 0; i < cityWeathers.size(); i++) {
                                CityWeather cityWeather = cityWeathers.get(i);
                                RegisterCitiesBody.City city = new RegisterCitiesBody.City();
                                // Several stored cities can map to one real area id, which is why
                                // the list is de-duplicated below.
                                city.areaId = CityWeather.extractRealId(cityWeather.cityId);
                                city.alarmPush = AppSettings.isAlarmPushEnabled();
                                // Morning and evening pushes need both the city's selected flag
                                // and the global setting. Unselected cities carry only the alarm
                                // flag.
                                city.morningPush = cityWeather.selected && AppSettings.isMorningPushEnabled();
                                city.eveningPush = cityWeather.selected && AppSettings.isEveningPushEnabled();

                                // contains relies on City's equals. The first entry for an area id
                                // is kept unless a later duplicate is the selected city. In that
                                // case it replaces the earlier entry, so the selected city's
                                // morning and evening flags win. If the selected city comes first,
                                // a later unselected duplicate is dropped.
                                if (!registerCitiesBody.cities.contains(city)) {
                                    registerCitiesBody.cities.add(city);
                                } else if (cityWeather.selected) {
                                    registerCitiesBody.cities.remove(city);
                                    registerCitiesBody.cities.add(city);
                                }
                            }

                            // Failures of the upload are ignored here.
                            RepositoryFactory.appRepository().registerCities(registerCitiesBody)
                                    .compose(NetworkTransformers.ioMainObservableTransformer())
                                    .subscribe(new BaseObserver<BaseResponse<Object>>(requestOwner) {
                                        @Override
                                        public void onSuccess(BaseResponse<Object> response) {
                                            LogUtils.log("推送配置信息上传成功");
                                        }

                                        @Override
                                        public void onFailure(String errMessage) {

                                        }
                                    });
                        });
            }
        });
    }

}
