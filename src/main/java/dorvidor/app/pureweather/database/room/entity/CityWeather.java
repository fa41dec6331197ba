/*
 * Room entity for one saved city and its cached weather, keyed by cityId. newInstance adds the PL_
 * prefix to the key of a located city, and extractRealId removes it, so the same city can be
 * stored once as located and once as chosen. Equality and hashing use only cityId. The nested
 * converter turns Weather into a JSON string column and back.
 */
package dorvidor.app.pureweather.database.room.entity;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;
import androidx.room.TypeConverter;

import com.velrimex.app.core.utils.json.JsonUtils;

import dorvidor.app.pureweather.model.Weather;

import java.io.Serializable;
import java.util.Objects;

@Entity(tableName = "city_weather")
public class CityWeather implements Serializable {

  private static final long serialVersionUID = -3683404382816281316L;
  private static final String LOCATE_ID_PREFIX = "PL_";

  /**
   * 当前 cityWeather 对象唯一标识
   * 如果是自动定位的城市则在城市 id 前加前缀 PL_，否则就是城市 id 值
   */
  @PrimaryKey
  @NonNull
  public String cityId;

  public String name;

  public String city;

  public String province;

  public double lng;
  public double lat;

  public String pinyin;

  /**
   * 该城市是否是自动定位的城市
   */
  public boolean locate;

  /**
   * 创建时间
   */
  public long createTime;

  /**
   * 是否是最后选择的城市
   */
  public boolean selected;

  /**
   * 城市别名
   */
  public String alias;

  /**
   * Stored as JSON text through WeatherTypeConverter; a null weather is stored as a null column.
   */
  public Weather weather;

  /**
   * Example: PL_101 returns 101, and 101 comes back unchanged. A null cityId throws.
   */
  public static String extractRealId(String cityId) {
    if (cityId.startsWith(LOCATE_ID_PREFIX)) {
      return cityId.replace(LOCATE_ID_PREFIX, "");
    }
    return cityId;
  }

  /**
   * Sets only cityId and locate. Other fields keep their defaults (createTime 0, selected false,
   * weather null) until the caller fills them. Example: id 101 with locate true gives the key
   * PL_101.
   */
  public static CityWeather newInstance(String id, boolean locate) {
    CityWeather cw = new CityWeather();
    cw.locate = locate;
    if (locate) {
      cw.cityId = LOCATE_ID_PREFIX + id;
    } else {
      cw.cityId = id;
    }
    return cw;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;
    CityWeather that = (CityWeather) o;
    // Throws if this object's cityId is null, as on a new CityWeather built without newInstance.
    return cityId.equals(that.cityId);
  }

  @Override
  public int hashCode() {
    return Objects.hash(cityId);
  }

  public String getShowName() {
    return getShowName(true);
  }

  /**
   * Returns name when alias is null or empty, or when useAlias is false.
   */
  public String getShowName(boolean useAlias) {
    if (useAlias && !TextUtils.isEmpty(alias)) {
      return alias;
    }
    return name;
  }

  public static class WeatherTypeConverter {

    @TypeConverter
    public Weather stringToWeather(String json) {
      // A null column becomes a null Weather without calling the JSON parser.
      return json == null ? null : JsonUtils.fromJson(json, Weather.class);
    }

    @TypeConverter
    public String weatherToString(Weather weather) {
      return weather == null ? null : JsonUtils.toJson(weather);
    }

  }

}
