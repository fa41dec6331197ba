/*
 * Contract for starting, stopping and subscribing to location updates.
 */
package dorvidor.app.pureweather.support.locate;

/**
 * 定位客户端
 */

public interface LocationClient {

    void start();

    void stop();

    void registerLocationListener(LocationListener locationListener);

}
