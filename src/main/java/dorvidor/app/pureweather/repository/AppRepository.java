/*
 * Defines the app-level server calls that sit in front of WeatherApi, each returning the same
 * Observable-of-BaseResponse shape. Several methods take plain values, such as an order number, a
 * code, or a push id and platform. The implementation builds the request body from them.
 */
package dorvidor.app.pureweather.repository;

import com.velrimex.app.network.model.BaseResponse;

import dorvidor.app.pureweather.model.AccessTextInfo;
import dorvidor.app.pureweather.model.AppConfig;
import dorvidor.app.pureweather.model.DonateApply;
import dorvidor.app.pureweather.model.DonateConfig;
import dorvidor.app.pureweather.model.LatestVersionInfo;
import dorvidor.app.pureweather.model.RegisterCitiesBody;

import io.reactivex.Observable;

public interface AppRepository {

    /**
     * Takes no argument; the implementation fixes the update type.
     */
    Observable<BaseResponse<LatestVersionInfo>> getLatestVersion();

    Observable<BaseResponse<Object>> registerCities(RegisterCitiesBody body);

    Observable<BaseResponse<DonateApply>> createDonateApply(String orderNo);

    Observable<BaseResponse<Object>> registerPush(String regId, String platform);

    Observable<BaseResponse<DonateConfig>> getDonateConfig();

    Observable<BaseResponse<Object>> activate(String code);

    Observable<BaseResponse<AppConfig>> getAppConfig();

    Observable<BaseResponse<AccessTextInfo>> getAccessText();

}
