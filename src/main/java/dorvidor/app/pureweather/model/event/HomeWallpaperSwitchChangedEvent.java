package dorvidor.app.pureweather.model.event;

/**
 * 首页壁纸开关或图片改变
 */
public class HomeWallpaperSwitchChangedEvent {
}
