/*
 * Gson model of a city's full weather payload: place names, sunrise and sunset, nested realtime
 * and yesterday objects, and lists of hours, forecasts, life indices and alarms. equals and
 * hashCode use only updateTimeStamp, so two payloads with the same timestamp are equal whatever
 * their content.
 */
package dorvidor.app.pureweather.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class Weather implements Serializable {

  private static final long serialVersionUID = 7071307727070167994L;

  /**
   * Has no SerializedName, so Gson reads it from the key id.
   */
  public String id;
  @SerializedName(value = "n")
  public String name;
  @SerializedName(value = "c")
  public String city;
  @SerializedName(value = "p")
  public String province;
  /** 日出时间 */
  @SerializedName(value = "sr")
  public String sunrise;
  /** 日落时间 */
  @SerializedName(value = "ss")
  public String sunset;
  /** 实况数据 */
  @SerializedName(value = "r")
  public Realtime realtime;
  /** 昨日数据 */
  @SerializedName(value = "y")
  public Yesterday yesterday;
  @SerializedName(value = "h")
  public List<Hour> hours;
  /**
   * forecasts has no initializer and stays null when key f is absent. forecasts15d below starts as
   * an empty list and stays empty when f15 is absent.
   */
  @SerializedName(value = "f")
  public List<Forecast> forecasts;
  /** 未来15天预报 */
  @SerializedName(value = "f15")
  public List<Forecast> forecasts15d = new ArrayList<>();
  /** 生活指数 */
  @SerializedName(value = "i")
  public List<Index> indexs;
  /** 天气预警 */
  @SerializedName(value = "a")
  public List<Alarm> alarms;

  /**
   * Read from the key updateTimeStamp. A missing key leaves 0, so any two payloads without a
   * timestamp are equal.
   */
  public long updateTimeStamp;

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;
    Weather weather = (Weather) o;
    return updateTimeStamp == weather.updateTimeStamp;
  }

  @Override
  public int hashCode() {
    return Objects.hash(updateTimeStamp);
  }
}
