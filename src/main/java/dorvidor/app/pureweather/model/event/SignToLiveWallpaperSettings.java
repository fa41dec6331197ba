package dorvidor.app.pureweather.model.event;

/**
 * 动态壁纸回应设置页：壁纸正在运行
 */
public class SignToLiveWallpaperSettings {
}
