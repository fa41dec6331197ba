/*
 * Holder for three int resource ids for one weather icon: the normal, white and stat variants. The
 * no-arg constructor leaves all three at 0.
 */
package dorvidor.app.pureweather.model;

public class WeatherIconRes {
  public int iconRes;
  public int whiteIconRes;
  public int statIconRes;

  public WeatherIconRes() {
  }

  public WeatherIconRes(int iconRes, int whiteIconRes, int statIconRes) {
    this.iconRes = iconRes;
    this.whiteIconRes = whiteIconRes;
    this.statIconRes = statIconRes;
  }
}
