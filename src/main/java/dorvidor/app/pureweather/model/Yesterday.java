/*
 * Gson model of yesterday's weather. Date, weather code and description are strings, and the
 * minimum and maximum temperatures are ints read from keys i and a.
 */
package dorvidor.app.pureweather.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Yesterday implements Serializable {

  /** 日期 */
  @SerializedName(value = "d")
  public String date;
  /** 天气代码 */
  @SerializedName(value = "c")
  public String weatherCode;
  /** 天气描述 */
  @SerializedName(value = "w")
  public String weather;
  /** 气温最低温 */
  @SerializedName(value = "i")
  public int tempMin;
  /** 气温最高温 */
  @SerializedName(value = "a")
  public int tempMax;
}
