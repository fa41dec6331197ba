/*
 * Bean holding a single int way value, which defaults to 0.
 */
package dorvidor.app.pureweather.model;

public class DonateConfig {

  private int way;

  public int getWay() {
    return way;
  }

  public void setWay(int way) {
    this.way = way;
  }
}
