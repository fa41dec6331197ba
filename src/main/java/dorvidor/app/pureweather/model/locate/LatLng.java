/*
 * Immutable latitude and longitude pair, set once in the constructor and afterwards exposed only
 * through getters.
 */
package dorvidor.app.pureweather.model.locate;

/**
 * Coordinates of a location fix.
 */
public class LatLng {

    private final double lat;
    private final double lng;

    public LatLng(double lat, double lng) {
        this.lat = lat;
        this.lng = lng;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }
}
