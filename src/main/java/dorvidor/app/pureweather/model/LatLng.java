package dorvidor.app.pureweather.model;

/**
 * A city's coordinates as the server sends them.
 */
public class LatLng {

  /**
   * These are public, non-final fields with no constructor. Each value stays 0.0 until something
   * assigns it.
   */
  public double lat;
  public double lng;

}
