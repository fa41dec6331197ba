/*
 * Callback that receives each accepted fix from a LocationClient.
 */
package dorvidor.app.pureweather.support.locate;

import dorvidor.app.pureweather.model.locate.Location;

/**
 * 定位回调
 */

public interface LocationListener {

    void onLocationChange(Location location);

}
