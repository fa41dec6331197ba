package dorvidor.app.pureweather.model.event;

/**
 * 壁纸设置页询问动态壁纸是否在运行
 */
public class SignToLiveWallpaperService {
}
