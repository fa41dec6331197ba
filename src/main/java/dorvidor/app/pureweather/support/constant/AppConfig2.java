package dorvidor.app.pureweather.support.constant;

public class AppConfig2 {

    // 城市编码
    public static String cityCode = null;
    // 是否自动定位
    public static boolean autoLocate = true;

    public static String apiKey;
}
