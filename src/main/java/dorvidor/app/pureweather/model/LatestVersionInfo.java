/*
 * Gson model of the newest release. JSON key marketUrl fills downloadUrl and updateLog fills
 * changelog, while versionName and versionCode keep their own names.
 */
package dorvidor.app.pureweather.model;

import com.google.gson.annotations.SerializedName;

public class LatestVersionInfo {

  /** 当前最新版本的下载地址 */
  @SerializedName(value = "marketUrl")
  public String downloadUrl;
  /** 更新日志 */
  @SerializedName(value = "updateLog")
  public String changelog;
  /** 当前最新版本名称 */
  @SerializedName(value = "versionName")
  public String versionName;
  /** 当前最新版本代码 */
  @SerializedName(value = "versionCode")
  public int versionCode;

}
