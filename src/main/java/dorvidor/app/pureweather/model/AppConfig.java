/*
 * Bean holding an ad on/off flag and an int source value for each of several ad slots, read and
 * written through getters and setters. toString lists all five fields.
 */
package dorvidor.app.pureweather.model;

public class AppConfig {

  /** 是否启用广告 */
  private boolean adStatus;
  /** 闪屏广告来源 */
  private int adSplash;
  /** 第一个信息流广告来源 */
  private int adFeed1;
  /** 第二个信息流广告来源 */
  private int adFeed2;
  /**
   * Each field defaults to false or 0 until its setter is called.
   */
  private int adCp;

  public int getAdCp() {
    return adCp;
  }

  public int getAdFeed1() {
    return adFeed1;
  }

  public int getAdFeed2() {
    return adFeed2;
  }

  public int getAdSplash() {
    return adSplash;
  }

  public boolean getAdStatus() {
    return adStatus;
  }

  public void setAdCp(int adCp) {
    this.adCp = adCp;
  }

  public void setAdFeed1(int adFeed1) {
    this.adFeed1 = adFeed1;
  }

  public void setAdFeed2(int adFeed2) {
    this.adFeed2 = adFeed2;
  }

  public void setAdSplash(int adSplash) {
    this.adSplash = adSplash;
  }

  public void setAdStatus(boolean adStatus) {
    this.adStatus = adStatus;
  }

  @Override
  public String toString() {
    // Output looks like AppConfig{adStatus=true, adSplash=1, adFeed1=2, adFeed2=0, adCp=0}.
    final StringBuilder sb = new StringBuilder("AppConfig{");
    sb.append("adStatus=").append(adStatus);
    sb.append(", adSplash=").append(adSplash);
    sb.append(", adFeed1=").append(adFeed1);
    sb.append(", adFeed2=").append(adFeed2);
    sb.append(", adCp=").append(adCp);
    sb.append('}');
    return sb.toString();
  }

}
