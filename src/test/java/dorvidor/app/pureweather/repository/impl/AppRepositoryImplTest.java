/*
 * Checks that calls on the AppRepositoryImpl singleton reach a WeatherServer started fresh for
 * each test and turn its replies into the expected data or errors. setUp starts the server, and
 * tearDown stops it and clears the ApiClient.BASE_URL_PROPERTY system property before the next
 * test starts another server. Each call blocks on its first emission or is observed through
 * test(), so all of it ends before tearDown runs.
 */
package dorvidor.app.pureweather.repository.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.velrimex.app.network.ApiClient;
import com.velrimex.app.network.exception.ApiException;
import com.velrimex.app.network.model.BaseResponse;

import dorvidor.app.pureweather.model.DonateApply;
import dorvidor.app.pureweather.model.LatestVersionInfo;
import dorvidor.app.pureweather.model.RegisterCitiesBody;
import dorvidor.app.pureweather.repository.AppRepository;
import dorvidor.app.pureweather.support.constant.DonateApplyStatus;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import weatherserver.WeatherServer;

@RunWith(RobolectricTestRunner.class)
public class AppRepositoryImplTest {

    private WeatherServer server;
    /**
     * The repository is one shared instance across tests and servers; only the server changes
     * between tests.
     */
    private final AppRepository repository = AppRepositoryImpl.getInstance();

    @Before
    public void setUp() throws Exception {
        server = WeatherServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty(ApiClient.BASE_URL_PROPERTY);
    }

    @Test
    public void versionAndConfigsComeFromTheServer() {
        // Each call emits a response wrapper; blockingFirst waits for the first emission and data
        // unwraps its payload.
        LatestVersionInfo version = repository.getLatestVersion().blockingFirst().data;
        assertEquals(2, version.versionCode);
        assertEquals("https://app-host.example/download", version.downloadUrl);
        assertFalse(repository.getAppConfig().blockingFirst().data.getAdStatus());
        assertEquals(1, repository.getDonateConfig().blockingFirst().data.getWay());
        assertEquals(12, repository.getAccessText().blockingFirst().data.price);
    }

    @Test
    public void pushAndCityRegistrationsReachTheServer() {
        // registerPush is checked by its response code, while registerCities is only awaited; both
        // effects are then read back from the server's maps, keyed by the registration id.
        assertEquals(BaseResponse.SUCCESS, repository.registerPush("reg-1", "mi").blockingFirst().code);
        RegisterCitiesBody body = new RegisterCitiesBody();
        body.regId = "reg-1";
        body.override = true;
        body.cities = new ArrayList<>();
        body.cities.add(new RegisterCitiesBody.City());
        body.cities.get(0).areaId = "101010100";
        repository.registerCities(body).blockingFirst();

        assertEquals("mi", server.getPushRegistrations().get("reg-1"));
        assertEquals("101010100", server.getCityRegistrations().get("reg-1").cities.get(0).areaId);
    }

    @Test
    public void activationIsRefusedAndADonationApplicationWaitsForReview() {
        // The refused code must surface as an error of type ApiException carrying the server's
        // message, not as a reply with a failure code.
        repository.activate("ANY-CODE").test()
                .assertError(e -> e instanceof ApiException && "激活码无效".equals(e.getMessage()));

        // A new application echoes the order number, maps through fromCode to WAIT_AUDIT, and
        // carries no code yet.
        DonateApply apply = repository.createDonateApply("2026121222001").blockingFirst().data;
        assertEquals("2026121222001", apply.orderNo);
        assertEquals(DonateApplyStatus.WAIT_AUDIT, DonateApplyStatus.fromCode(apply.status));
        assertTrue(apply.code == null);
    }
}
