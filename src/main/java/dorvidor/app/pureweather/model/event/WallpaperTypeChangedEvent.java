package dorvidor.app.pureweather.model.event;

/**
 * 动态壁纸的类型设置改变
 */
public class WallpaperTypeChangedEvent {
}
