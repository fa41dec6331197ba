/*
 * Implements AppRepository by creating a WeatherApi proxy through ApiClient on every call. All
 * methods except the version check compose NetworkTransformers.responseTransformer() onto the
 * result. Methods that take plain values wrap them into the request model first. The instance is a
 * lazily created singleton held in a nested class, so the private constructor runs once, on the
 * first getInstance call.
 */
package dorvidor.app.pureweather.repository.impl;

import com.velrimex.app.network.ApiClient;
import com.velrimex.app.network.model.BaseResponse;
import com.velrimex.app.network.schedule.NetworkTransformers;

import dorvidor.app.pureweather.api.WeatherApi;
import dorvidor.app.pureweather.model.AccessTextInfo;
import dorvidor.app.pureweather.model.ActiveBody;
import dorvidor.app.pureweather.model.AppConfig;
import dorvidor.app.pureweather.model.CreateApplyBody;
import dorvidor.app.pureweather.model.DonateApply;
import dorvidor.app.pureweather.model.DonateConfig;
import dorvidor.app.pureweather.model.LatestVersionInfo;
import dorvidor.app.pureweather.model.PushRegisterBody;
import dorvidor.app.pureweather.model.RegisterCitiesBody;
import dorvidor.app.pureweather.repository.AppRepository;

import io.reactivex.Observable;

public class AppRepositoryImpl implements AppRepository {

    /**
     * Private, so getInstance is the only way to obtain the instance.
     */
    private AppRepositoryImpl() { }

    public static AppRepositoryImpl getInstance() {
        return AppRepositoryHolder.INSTANCE;
    }

    @Override
    public Observable<BaseResponse<LatestVersionInfo>> getLatestVersion() {
        // Returns the Retrofit observable without responseTransformer, unlike the other methods
        // here, and always asks for the "release" update type.
        return ApiClient.create(WeatherApi.class).getLatestVersion("release");
    }

    @Override
    public Observable<BaseResponse<Object>> registerCities(RegisterCitiesBody body) {
        return ApiClient.create(WeatherApi.class).registerCities(body).compose(NetworkTransformers.responseTransformer());
    }

    @Override
    public Observable<BaseResponse<DonateApply>> createDonateApply(String orderNo) {
        CreateApplyBody body = new CreateApplyBody();
        // The order number is the only field set on the body.
        body.orderNo = orderNo;
        return ApiClient.create(WeatherApi.class)
                .createDonateApply(body)
                .compose(NetworkTransformers.responseTransformer());
    }

    @Override
    public Observable<BaseResponse<Object>> registerPush(String regId, String platform) {
        // The id and platform are wrapped into the body the push endpoint expects.
        PushRegisterBody body = new PushRegisterBody(regId, platform);
        return ApiClient.create(WeatherApi.class)
                .registerPush(body)
                .compose(NetworkTransformers.responseTransformer());
    }

    @Override
    public Observable<BaseResponse<DonateConfig>> getDonateConfig() {
        return ApiClient.create(WeatherApi.class).getDonateConfig().compose(NetworkTransformers.responseTransformer());
    }

    @Override
    public Observable<BaseResponse<Object>> activate(String code) {
        ActiveBody body = new ActiveBody();
        // Only the code field is filled before the body is sent.
        body.code = code;
        return ApiClient.create(WeatherApi.class).activate(body).compose(NetworkTransformers.responseTransformer());
    }

    @Override
    public Observable<BaseResponse<AppConfig>> getAppConfig() {
        return ApiClient.create(WeatherApi.class).getAppConfig().compose(NetworkTransformers.responseTransformer());
    }

    @Override
    public Observable<BaseResponse<AccessTextInfo>> getAccessText() {
        return ApiClient.create(WeatherApi.class).getAccessText().compose(NetworkTransformers.responseTransformer());
    }

    /**
     * Holder idiom: the JVM initializes this class, and with it INSTANCE, once and on first
     * access, so creation is lazy and needs no synchronization here.
     */
    private static class AppRepositoryHolder {
        private static final AppRepositoryImpl INSTANCE = new AppRepositoryImpl();
    }

}
