/*
 * Checks that ApiClient builds a service whose requests go to the base URL set in a system
 * property and pass through the OkHttp client customised by NetworkConfig.init. A local HTTP
 * server records each request's path and AppVersion header and returns a fixed success body. The
 * test decodes that body into a list of cities.
 */
package com.velrimex.app.network;

import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpServer;
import com.velrimex.app.network.model.BaseResponse;

import dorvidor.app.pureweather.api.WeatherApi;
import dorvidor.app.pureweather.model.City;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {

    /**
     * The test creates it and tearDown stops it; tearDown also clears the base-URL property so
     * later tests do not see it.
     */
    private HttpServer server;

    @After
    public void tearDown() {
        server.stop(0);
        System.clearProperty(ApiClient.BASE_URL_PROPERTY);
    }

    @Test
    public void requestsGoToTheConfiguredHostThroughTheConfiguredClient() throws Exception {
        List<String> seen = new ArrayList<>();
        // Port 0 lets the system choose a free port, which the base URL below reads back.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // Records one entry per request, the path plus the AppVersion header value, which is
            // null when the header is absent.
            seen.add(exchange.getRequestURI().getPath() + " " + exchange.getRequestHeaders().getFirst("AppVersion"));
            byte[] body = "{\"code\":1,\"msg\":\"ok\",\"data\":[{\"name\":\"北京\",\"areaId\":\"101010100\"}]}"
                    .getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        // Points ApiClient at the local server for this test.
        System.setProperty(ApiClient.BASE_URL_PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        // The interceptor adds AppVersion: 1.0 to each request, so the header seen by the server
        // shows that the configured client was used.
        NetworkConfig.init(builder -> builder.addInterceptor(chain ->
                chain.proceed(chain.request().newBuilder().addHeader("AppVersion", "1.0").build())));

        BaseResponse<List<City>> response = ApiClient.create(WeatherApi.class).getHotCities().blockingFirst();

        assertEquals(BaseResponse.SUCCESS, response.code);
        assertEquals("101010100", response.data.get(0).areaId);
        // Exactly one request was made, to the hot-cities path, and it carried the header the
        // interceptor added.
        assertEquals(List.of("/weather/city/hot 1.0"), seen);
    }
}
