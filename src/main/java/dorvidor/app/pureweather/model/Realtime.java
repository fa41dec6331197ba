/*
 * Gson model of current conditions that maps short JSON keys to fields. Temperature, aqi and pm25
 * are ints, and everything else, including humidity, wind and visibility, stays a string as sent.
 * When an int key is missing, its field is left at 0, which looks the same as a real reading of 0.
 */
package dorvidor.app.pureweather.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Realtime implements Serializable {

  private static final long serialVersionUID = -2795853620476190535L;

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
  /** 湿度 */
  @SerializedName(value = "h")
  public String hum;
  /** 风向 */
  @SerializedName(value = "d")
  public String wd;
  /** 风力大小 */
  @SerializedName(value = "f")
  public String wf;
  /** 风速 */
  @SerializedName(value = "s")
  public String ws;
  /** 能见度 */
  @SerializedName(value = "v")
  public String visibility;
  /**
   * Read from key ln and kept as a string.
   */
  @SerializedName(value = "ln")
  public String limitNumber;
  /** 空气质量指数 */
  @SerializedName(value = "a")
  public int aqi;
  /** pm2.5 污染物浓度 */
  @SerializedName(value = "p")
  public int pm25;

}
