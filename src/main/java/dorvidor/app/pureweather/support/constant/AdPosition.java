/*
 * Lists the places in the app where an ad can appear.
 */
package dorvidor.app.pureweather.support.constant;

public enum AdPosition {
    SPLASH, // 启动页
    FEED1,
    FEED2,
    CP, // 插屏
}
