/*
 * Gson model of one weather alarm that maps short JSON keys to named fields. equals and hashCode
 * compare every field except alarmId. So a HashSet keeps only one of two alarms whose content
 * matches but whose ids differ.
 */
package dorvidor.app.pureweather.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Objects;

public class Alarm implements Serializable {

  /** 预警 ID */
  @SerializedName(value = "id")
  public String alarmId;
  /** 省份 */
  @SerializedName(value = "p")
  public String province;
  /** 城市 */
  @SerializedName(value = "c")
  public String city;
  /** 地区 */
  @SerializedName(value = "a")
  public String area;
  /** 灾害类型 */
  @SerializedName(value = "ty")
  public String type;
  /** 预警等级 */
  @SerializedName(value = "l")
  public String level;
  /** 发布时间 */
  @SerializedName(value = "pt")
  public String publicTime;
  /** 标题 */
  @SerializedName(value = "t")
  public String title;
  /** 内容 */
  @SerializedName(value = "b")
  public String body;

  /**
   * Fields are compared with Objects.equals, so two alarms that both lack a field still match on
   * that field.
   */
  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;
    Alarm alarm = (Alarm) o;
    return Objects.equals(province, alarm.province)
        && Objects.equals(city, alarm.city)
        && Objects.equals(area, alarm.area)
        && Objects.equals(type, alarm.type)
        && Objects.equals(level, alarm.level)
        && Objects.equals(publicTime, alarm.publicTime)
        && Objects.equals(title, alarm.title)
        && Objects.equals(body, alarm.body);
  }

  @Override
  public int hashCode() {
    // Hashes the same eight fields equals compares, so equal alarms always have equal hashes.
    return Objects.hash(province, city, area, type, level, publicTime, title, body);
  }
}
