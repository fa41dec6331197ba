/*
 * Holds one lazily built OkHttpClient, shaped by the configurator passed to init.
 */
package com.velrimex.app.network;

import okhttp3.OkHttpClient;

/**
 * 网络库配置：应用在启动时配置 OkHttpClient，之后所有接口都经过这个客户端
 */
public class NetworkConfig {

    public interface ClientConfigurator {
        void configure(OkHttpClient.Builder builder);
    }

    private static ClientConfigurator configurator;
    private static OkHttpClient client;

    public static synchronized void init(ClientConfigurator clientConfigurator) {
        configurator = clientConfigurator;
        // Dropping the cached client makes the next getClient rebuild with the new configurator;
        // clients already handed out keep the old setup.
        client = null;
    }

    static synchronized OkHttpClient getClient() {
        if (client == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            // Without init, the client keeps OkHttp's defaults.
            if (configurator != null) {
                configurator.configure(builder);
            }
            client = builder.build();
        }
        return client;
    }
}
