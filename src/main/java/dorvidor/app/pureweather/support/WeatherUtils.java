/*
 * Maps weather condition codes, AQI values, wind text and alarm colours to app resources and views
 * through stateless static helpers. A code such as "d03" or "n01" carries a day/night prefix.
 * getWeatherIconRes and createDynamicBackground both strip that prefix to pick a condition, while
 * only the sunny, cloudy and shower codes keep separate day and night icons. getWeatherIconResId
 * builds on getWeatherIconRes and then reads AppSettings to pick the icon style. No call order is
 * required.
 */
package dorvidor.app.pureweather.support;

import android.content.Context;

import com.velrimex.app.core.util.common.DateUtils;

import dorvidor.app.pureweather.App;
import dorvidor.app.pureweather.R;
import dorvidor.app.pureweather.model.Weather;
import dorvidor.app.pureweather.model.WeatherIconRes;
import dorvidor.app.pureweather.support.constant.AqiLevel;
import dorvidor.app.pureweather.widget.dynamic.DynamicCloudyView;
import dorvidor.app.pureweather.widget.dynamic.DynamicDefaultView;
import dorvidor.app.pureweather.widget.dynamic.DynamicOvercastView;
import dorvidor.app.pureweather.widget.dynamic.DynamicRainView;
import dorvidor.app.pureweather.widget.dynamic.DynamicSandView;
import dorvidor.app.pureweather.widget.dynamic.DynamicThunderView;
import dorvidor.app.pureweather.widget.dynamic.DynamicWeatherRenderer;
import dorvidor.app.pureweather.widget.dynamic.SnowSkyStreakView;
import dorvidor.app.pureweather.widget.dynamic.SnowSkyView;

import java.util.Date;

public class WeatherUtils {

    // 找到今日预报的下标
    public static int findTodayForecastIndex(Weather weather) {
        // Today's date is formatted with the pattern the forecast dates are compared against, so
        // the match is an exact string comparison; a forecast date in any other format never
        // matches.
        String todayDate = DateUtils.format(new Date(), DateUtils.PATTERN_DATE);
        for (int position = 0; position < weather.forecasts.size(); position++) {
            if (todayDate.equals(weather.forecasts.get(position).date)) {
                return position;
            }
        }
        // Returns -1 when no forecast carries today's date, including for an empty list, so
        // callers must check before indexing.
        return -1;
    }

    /**
     * Builds one WeatherIconRes of three drawable ids in two passes: first the exact prefixed
     * codes whose day and night icons differ, then the bare condition code for everything else.
     */
    public static WeatherIconRes getWeatherIconRes(String code) {
        // A null code falls back to the daytime sunny set.
        if (code == null) {
            return new WeatherIconRes(R.drawable.w_d_qingtian, R.drawable.ww_d_qingtian, R.drawable.ic_stat_w_d_qingtian);
        }
        // 晴、多云、阵雨区分日夜图标
        WeatherIconRes weatherIconRes = null;
        // When one of these six cases matches, weatherIconRes becomes non-null and the second
        // switch is skipped.
        switch (code) {
            case "d00":
                weatherIconRes = new WeatherIconRes(R.drawable.w_d_qingtian, R.drawable.ww_d_qingtian, R.drawable.ic_stat_w_d_qingtian);
                break;
            case "d01":
                weatherIconRes = new WeatherIconRes(R.drawable.w_d_duoyun, R.drawable.ww_d_duoyun, R.drawable.ic_stat_w_d_duoyun);
                break;
            case "d03":
                weatherIconRes = new WeatherIconRes(R.drawable.w_d_zhenyu, R.drawable.ww_zhenyu, R.drawable.ic_stat_w_d_zhenyu);
                break;
            case "n00":
                weatherIconRes = new WeatherIconRes(R.drawable.w_n_qingtian, R.drawable.ww_n_qingtian, R.drawable.ic_stat_w_n_qingtian);
                break;
            case "n01":
                weatherIconRes = new WeatherIconRes(R.drawable.w_n_duoyun, R.drawable.ww_n_duoyun, R.drawable.ic_stat_w_n_duoyun);
                break;
            case "n03":
                weatherIconRes = new WeatherIconRes(R.drawable.w_n_zhenyu, R.drawable.ww_zhenyu, R.drawable.ic_stat_w_n_zhenyu);
                break;
        }
        if (weatherIconRes != null) {
            return weatherIconRes;
        }

        // Deletes every 'd' and 'n' character, not only the prefix, so "n07" and "d07" both become
        // "07" and share one icon set.
        String weatherCode = code.replace("d", "").replace("n", "");
        switch (weatherCode) {
            case "02": // 阴天
                return new WeatherIconRes(R.drawable.w_yintian, R.drawable.ww_overcast, R.drawable.ic_stat_w_yintian);
            case "04": case "05": // 雷阵雨
                return new WeatherIconRes(R.drawable.w_leizhenyu, R.drawable.ww_leizhenyu, R.drawable.ic_stat_w_leizhenyu);
            case "06": // 雨夹雪
                return new WeatherIconRes(R.drawable.w_yujiaxue, R.drawable.ww_yujiaxue, R.drawable.ic_stat_w_yujiaxue);
            case "07": case "21": // 小雨
                return new WeatherIconRes(R.drawable.w_xiaoyu, R.drawable.ww_xiaoyu, R.drawable.ic_stat_w_xiaoyu);
            case "08": case "22": // 中雨
                return new WeatherIconRes(R.drawable.w_zhongyu, R.drawable.ww_zhongyu, R.drawable.ic_stat_w_zhongyu);
            case "10": case "11": case "12": case "24": case "25": // 暴雨
                return new WeatherIconRes(R.drawable.w_baoyu, R.drawable.ww_baoyu, R.drawable.ic_stat_w_baoyu);
            case "13": case "14": case "26": // 小雪
                return new WeatherIconRes(R.drawable.w_xiaoxue, R.drawable.ww_xiaoxue, R.drawable.ic_stat_w_xiaoxue);
            case "15": case "27": // 中雪
                return new WeatherIconRes(R.drawable.w_zhongxue, R.drawable.ww_zhongxue, R.drawable.ic_stat_w_zhongxue);
            case "16": case "28": // 大雪
                return new WeatherIconRes(R.drawable.w_daxue, R.drawable.ww_daxue, R.drawable.ic_stat_w_daxue);
            case "17": // 暴雪
                return new WeatherIconRes(R.drawable.w_baoxue, R.drawable.ww_baoxue, R.drawable.ic_stat_w_baoxue);
            case "18": // 雾
                return new WeatherIconRes(R.drawable.w_wu, R.drawable.ww_wu, R.drawable.ic_stat_w_wu);
            case "19": // 冻雨
                return new WeatherIconRes(R.drawable.w_dongyu, R.drawable.ww_xiaoyu, R.drawable.ic_stat_w_dongyu);
            case "20": case "31": // 沙尘
                return new WeatherIconRes(R.drawable.w_shachen, R.drawable.ww_shachen, R.drawable.ic_stat_w_shachen);
            case "29": case "30": // 扬沙
                return new WeatherIconRes(R.drawable.w_yangchen, R.drawable.ww_yangchen, R.drawable.ic_stat_w_yangchen);
            case "32": case "53": // 雾霾
                return new WeatherIconRes(R.drawable.w_wumai, R.drawable.ww_wumai, R.drawable.ic_stat_w_wumai);
            case "09": case "23": // 大雨
                return new WeatherIconRes(R.drawable.w_dayu, R.drawable.ww_dayu, R.drawable.ic_stat_w_dayu);
            // Three-digit codes such as "301" are matched after the same stripping.
            case "301": // 小雨
                return new WeatherIconRes(R.drawable.w_xiaoyu, R.drawable.ww_xiaoyu, R.drawable.ic_stat_w_xiaoyu);
            case "302": // 小雪
                return new WeatherIconRes(R.drawable.w_xiaoxue, R.drawable.ww_xiaoxue, R.drawable.ic_stat_w_xiaoxue);
            default: // 未知编码，上报后使用雾霾图标
                // The event name carries the stripped code, so "d99" is reported as "code_99".
                Analytics.onEvent(App.instance, "code_" + weatherCode);
                return new WeatherIconRes(R.drawable.w_wumai, R.drawable.ww_wumai, R.drawable.ic_stat_w_wumai);
        }
    }

    /**
     * Buckets an AQI value by inclusive upper bounds of 50, 100, 150, 200 and 300. For example,
     * 120 fails the first two checks and returns LEVEL_3, 300 returns LEVEL_5, and 301 or more
     * returns LEVEL_6.
     */
    public static AqiLevel getAqiLevel(int aqi) {
        // Zero or negative readings are treated as having no valid value.
        if (aqi <= 0) {
            return AqiLevel.LEVEL_NONE;
        }
        if (aqi <= 50) {
            return AqiLevel.LEVEL_1;
        }
        if (aqi <= 100) {
            return AqiLevel.LEVEL_2;
        }
        if (aqi <= 150) {
            return AqiLevel.LEVEL_3;
        }
        if (aqi <= 200) {
            return AqiLevel.LEVEL_4;
        }
        if (aqi <= 300) {
            return AqiLevel.LEVEL_5;
        }
        return AqiLevel.LEVEL_6;
    }

    // 创建动态背景
    public static DynamicWeatherRenderer createDynamicBackground(Context context, String code) {
        // A null code is treated as daytime cloudy.
        if (code == null) {
            code = "d01";
        }
        // Only a leading 'd' counts as daytime; "n" or any other first character gives the night
        // variant.
        boolean day = code.startsWith("d");
        // Uses the same stripping as getWeatherIconRes, so "n19" becomes "19" and falls into the
        // rain group below.
        String weatherCode = code.replace("d", "").replace("n", "");
        switch (weatherCode) {
            case "01": // 多云
                return new DynamicCloudyView(context, day);
            case "02": // 阴
                return new DynamicOvercastView(context, day);
            case "03": // 雨
            case "04":
            case "05":
            case "07":
            case "08":
            case "09":
            case "10":
            case "11":
            case "12":
            case "19":
            case "21":
            case "22":
            case "23":
            case "24":
            case "25":
            case "301":
                return new DynamicRainView(context, day);
            case "06": // 雨夹雪
                return new SnowSkyStreakView(context, day);
            case "13": // 雪
            case "14":
            case "15":
            case "16":
            case "17":
            case "26":
            case "27":
            case "28":
            case "302":
                return new SnowSkyView(context, day);
            case "18": // 雾
                return new DynamicThunderView(context, day);
            case "20": // 沙尘、扬沙、雾霾
            case "29":
            case "30":
            case "31":
            case "32":
            case "53":
                return new DynamicSandView(context, day);
            // Unlisted codes, including "00", get the default renderer and, unlike the icon
            // lookup, send no analytics event.
            default:
                return new DynamicDefaultView(context, day);
        }
    }

    /**
     * Picks between two fields of the same lookup according to the icon style setting.
     */
    public static int getWeatherIconResId(String code) {
        WeatherIconRes weatherIconRes = getWeatherIconRes(code);
        // Unknown codes have already triggered the analytics event inside getWeatherIconRes before
        // this choice is made.
        return AppSettings.isColorfulIconStyle() ? weatherIconRes.iconRes : weatherIconRes.whiteIconRes;
    }

    /**
     * Parses wind text such as "3-4级" or "3到4级" to its lower bound, 3 in both cases, and "5级" to
     * 5.
     */
    public static int parseWindLevel(String levelStr) {
        try {
            // Spaces are removed first, so "3 - 4 级" parses the same way as "3-4级".
            levelStr = levelStr.trim().replace(" ", "");
            if (levelStr.endsWith("级")) {
                levelStr = levelStr.replace("级", "");
                if (levelStr.contains("-")) {
                    String[] split = levelStr.split("-");
                    return Integer.parseInt(split[0]);
                } else if (levelStr.contains("到")) {
                    String[] split = levelStr.split("到");
                    return Integer.parseInt(split[0]);
                } else {
                    return Integer.parseInt(levelStr);
                }
            }
        } catch (Exception ignored) { return 0; }
        // Text without the trailing '级' yields 1, while a null string or a non-numeric part before
        // '级' throws and the catch yields 0.
        return 1;
    }

    /**
     * Maps an alarm colour name (red, orange or yellow in Chinese) to its card background. Any
     * other name gets the blue card, and a null colour throws NullPointerException from the string
     * switch.
     */
    public static int getAlarmCardBackground(String color) {
        switch (color) {
            case "红色":
                return R.drawable.bg_alarm_card_red;
            case "橙色":
                return R.drawable.bg_alarm_card_orange;
            case "黄色":
                return R.drawable.bg_alarm_card_yellow;
            default:
                return R.drawable.bg_alarm_card_blue;
        }
    }
}
