/*
 * Holds mutable static ad-request settings that any code can read or change.
 */
package dorvidor.app.pureweather.support.constant;

public class AdRequestConfig {

    // 只请求该平台的广告，为 null 时不限
    public static String onlySupportPlatform = null;
    // 信息流视频广告是否静音播放
    public static boolean playWithMute = true;

    public static String apiKey;
}
