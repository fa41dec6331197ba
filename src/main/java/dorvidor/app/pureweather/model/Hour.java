/*
 * Gson model of one hourly entry that maps short JSON keys to fields. Keys are scoped to each
 * class, so d here is wind direction and f is wind force, while in Forecast d is the date.
 */
package dorvidor.app.pureweather.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Hour implements Serializable {

  private static final long serialVersionUID = 5846586981176940924L;

  /** 时间 */
  @SerializedName(value = "t")
  public String time;
  /** 天气代码 */
  @SerializedName(value = "c")
  public String weatherCode;
  /** 天气描述 */
  @SerializedName(value = "w")
  public String weather;
  /** 气温 */
  @SerializedName(value = "tp")
  public int temp;
  /** aqi */
  @SerializedName(value = "a")
  public int aqi;
  /** 风向描述 */
  @SerializedName(value = "d")
  public String wd;
  /** 风力等级描述 */
  @SerializedName(value = "f")
  public String wf;

}
