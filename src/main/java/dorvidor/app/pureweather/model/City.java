/*
 * Plain holder for a city's region names, area id, pinyin, locate flag and position.
 */
package dorvidor.app.pureweather.model;

public class City {

  public String province;
  public String city;
  public String areaId;
  public boolean isLocate;
  public String name;
  public String pinyin;
  public LatLng position;

}
