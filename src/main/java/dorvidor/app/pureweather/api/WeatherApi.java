/*
 * Declares the Retrofit endpoints of the weather server, each relative to the base URL set by the
 * network layer. Each returns an RxJava Observable of a BaseResponse wrapping the payload. GET
 * calls carry their arguments as query parameters. POST calls send a model object as the
 * serialized request body. The two repository implementations call these methods through proxies
 * created by ApiClient.
 */
package dorvidor.app.pureweather.api;

import com.velrimex.app.network.model.BaseResponse;

import dorvidor.app.pureweather.model.AccessTextInfo;
import dorvidor.app.pureweather.model.ActiveBody;
import dorvidor.app.pureweather.model.AppConfig;
import dorvidor.app.pureweather.model.City;
import dorvidor.app.pureweather.model.CreateApplyBody;
import dorvidor.app.pureweather.model.DonateApply;
import dorvidor.app.pureweather.model.DonateConfig;
import dorvidor.app.pureweather.model.LatestVersionInfo;
import dorvidor.app.pureweather.model.PushRegisterBody;
import dorvidor.app.pureweather.model.RegisterCitiesBody;
import dorvidor.app.pureweather.model.Weather;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface WeatherApi {

    @GET("weather/city/hot")
    Observable<BaseResponse<List<City>>> getHotCities();

    /**
     * Sends the coordinates together with the district, city and province names as five query
     * parameters, and gets back a single City.
     */
    @GET("weather/city/v2/locate")
    Observable<BaseResponse<City>> locateCity(
            @Query("lat") double lat,
            @Query("lng") double lng,
            @Query("district") String district,
            @Query("city") String city,
            @Query("province") String province
    );

    @POST("weather/ac/active")
    Observable<BaseResponse<Object>> activate(@Body ActiveBody body);

    @POST("weather/ac/apply")
    Observable<BaseResponse<DonateApply>> createDonateApply(@Body CreateApplyBody body);

    @POST("weather/push/register")
    Observable<BaseResponse<Object>> registerPush(@Body PushRegisterBody body);

    @POST("weather/push/cities")
    Observable<BaseResponse<Object>> registerCities(@Body RegisterCitiesBody body);

    @GET("weather/city/search")
    Observable<BaseResponse<List<City>>> searchCities(@Query("word") String word);

    /**
     * The id goes out as the "id" query parameter; WeatherRepositoryImpl passes it through
     * CityWeather.extractRealId before calling this.
     */
    @GET("weather/city")
    Observable<BaseResponse<Weather>> getWeather(@Query("id") String cityId, @Query("from") String from);

    @GET("weather/config/donate")
    Observable<BaseResponse<DonateConfig>> getDonateConfig();

    /**
     * The "type" query parameter selects which kind of update to report; AppRepositoryImpl always
     * passes "release".
     */
    @GET("weather/version/latest")
    Observable<BaseResponse<LatestVersionInfo>> getLatestVersion(@Query("type") String updateType);

    @GET("weather/config/app")
    Observable<BaseResponse<AppConfig>> getAppConfig();

    @GET("weather/config/access-text")
    Observable<BaseResponse<AccessTextInfo>> getAccessText();

}
