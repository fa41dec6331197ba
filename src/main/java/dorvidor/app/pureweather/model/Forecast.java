/*
 * Gson model of one day's forecast that maps one- and two-letter JSON keys to named fields. The
 * temperatures are ints, while the date, weather code, wind force and wind direction stay strings
 * as received.
 */
package dorvidor.app.pureweather.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Forecast implements Serializable {

  private static final long serialVersionUID = -5868723536955077537L;

  /** 日期 */
  @SerializedName(value = "d")
  public String date;
  /** 天气描述 */
  @SerializedName(value = "w")
  public String weather;
  /** 天气代码 */
  @SerializedName(value = "c")
  public String weatherCode;
  /** 气温最高温 */
  @SerializedName(value = "a")
  public int tempMax;
  /** 气温最低温 */
  @SerializedName(value = "i")
  public int tempMin;
  /** 风力等级 */
  @SerializedName(value = "f")
  public String windForce;
  /** 风向 */
  @SerializedName(value = "wi")
  public String wind;

}
