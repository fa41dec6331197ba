/*
 * Data holder for a regId, an override flag and a list of nested City entries. Each entry has an
 * area id and three push flags.
 */
package dorvidor.app.pureweather.model;

import java.util.List;
import java.util.Objects;

public class RegisterCitiesBody {
  public String regId;
  public boolean override;
  public List<City> cities;

  /**
   * The push flags are boxed Booleans, so each can be null as well as true or false.
   */
  public static class City {
    public String areaId;
    public Boolean alarmPush;
    public Boolean morningPush;
    public Boolean eveningPush;

    /**
     * Compares only areaId, so in List.contains or remove, entries that differ only in their push
     * flags count as the same city.
     */
    @Override
    public boolean equals(Object o) {
      if (this == o) return true;
      if (o == null || getClass() != o.getClass()) return false;
      City city = (City) o;
      return Objects.equals(areaId, city.areaId);
    }

    @Override
    public String toString() {
      final StringBuilder sb = new StringBuilder("City{");
      sb.append("areaId='").append(areaId).append('\'');
      sb.append(", alarmPush=").append(alarmPush);
      sb.append(", morningPush=").append(morningPush);
      sb.append(", eveningPush=").append(eveningPush);
      sb.append('}');
      return sb.toString();
    }
  }
}
