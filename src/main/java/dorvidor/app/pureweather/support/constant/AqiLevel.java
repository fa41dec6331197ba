/*
 * Describes one air-quality band as five Android resource ids: two colours, a full name string, a
 * short name string and a tips string. WeatherUtils.getAqiLevel returns one of the seven shared
 * constants below, so callers reuse these instances instead of building their own. Each id is set
 * once in the constructor and read only through its getter.
 */
package dorvidor.app.pureweather.support.constant;

import dorvidor.app.pureweather.R;

public class AqiLevel {

    /**
     * LEVEL_NONE is the level used when there is no valid reading.
     */
    public static final AqiLevel LEVEL_NONE = new AqiLevel(R.color.aqi_first_level_none, R.color.aqi_second_level_none, R.string.aqi_level_none, R.string.aqi_level_none_tiny, R.string.aqi_tips_level_none);
    /**
     * LEVEL_1 through LEVEL_6 run from the lowest AQI band upward, matching the thresholds in
     * WeatherUtils.getAqiLevel.
     */
    public static final AqiLevel LEVEL_1 = new AqiLevel(R.color.aqi_first_level_1, R.color.aqi_second_level_1, R.string.aqi_level_1, R.string.aqi_level_1_tiny, R.string.aqi_tips_level_1);
    public static final AqiLevel LEVEL_2 = new AqiLevel(R.color.aqi_first_level_2, R.color.aqi_second_level_2, R.string.aqi_level_2, R.string.aqi_level_2_tiny, R.string.aqi_tips_level_2);
    public static final AqiLevel LEVEL_3 = new AqiLevel(R.color.aqi_first_level_3, R.color.aqi_second_level_3, R.string.aqi_level_3, R.string.aqi_level_3_tiny, R.string.aqi_tips_level_3);
    public static final AqiLevel LEVEL_4 = new AqiLevel(R.color.aqi_first_level_4, R.color.aqi_second_level_4, R.string.aqi_level_4, R.string.aqi_level_4_tiny, R.string.aqi_tips_level_4);
    public static final AqiLevel LEVEL_5 = new AqiLevel(R.color.aqi_first_level_5, R.color.aqi_second_level_5, R.string.aqi_level_5, R.string.aqi_level_5_tiny, R.string.aqi_tips_level_5);
    public static final AqiLevel LEVEL_6 = new AqiLevel(R.color.aqi_first_level_6, R.color.aqi_second_level_6, R.string.aqi_level_6, R.string.aqi_level_6_tiny, R.string.aqi_tips_level_6);

    /**
     * Every field is a resource id rather than a resolved colour or text, so it must be looked up
     * through Android resources before display.
     */
    private int firstColor;
    private int secondColor;
    private int levelName;
    private int tinyName;
    private int tips;

    public AqiLevel(int firstColor, int secondColor, int levelName, int tinyName, int tips) {
        this.firstColor = firstColor;
        this.secondColor = secondColor;
        this.levelName = levelName;
        this.tinyName = tinyName;
        this.tips = tips;
    }

    public int getFirstColor() {
        return firstColor;
    }

    public int getSecondColor() {
        return secondColor;
    }

    public int getLevelName() {
        return levelName;
    }

    public int getTips() {
        return tips;
    }

    public int getTinyName() {
        return tinyName;
    }
}
