/*
 * Turns a raw JSON response into an AppInstallFilter holding the app-install judge and match
 * pattern lists, then reports success or a numbered error to the subclass. parseResponse checks
 * the outer code and data object, parseInfo builds the filter from data, and parseStringList keeps
 * the non-empty strings of each array. Success is always posted through the handler. Errors are
 * delivered directly when already on the main thread, or posted through the handler otherwise.
 */
package com.calrizo.ad.parse;

import android.os.Handler;
import android.text.TextUtils;

import com.calrizo.core.entity.AppInstallFilter;
import com.calrizo.util.ThreadUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 响应解析器，解析应用安装的判断列表与匹配列表。
 */
public abstract class AdResponseParser extends BaseResponseHandler {

    /**
     * Both callbacks are posted here, so the thread they run on is set by this Handler's Looper.
     */
    private Handler handler;

    public AdResponseParser(Handler handler) {
        this.handler = handler;
    }

    // 解析应用安装的判断列表与匹配列表，解析出错时返回 null
    private AppInstallFilter parseInfo(JSONObject json) {
        try {
            AppInstallFilter filter = new AppInstallFilter();
            // appInstallJudgeList
            String judgeList = json.optString("appInstallJudgeList");
            if (!TextUtils.isEmpty(judgeList)) {
                List<String> patternList = parseStringList(new JSONArray(judgeList));
                // If every entry is empty, the list is left unset on the filter rather than set to
                // an empty list.
                if (patternList.size() > 0) filter.setJudgeList(patternList);
            }
            // appInstallMatchList
            String matchList = json.optString("appInstallMatchList");
            if (!TextUtils.isEmpty(matchList)) {
                List<String> patternList = parseStringList(new JSONArray(matchList));
                if (patternList.size() > 0) filter.setMatchList(patternList);
            }
            return filter;
        } catch (Exception e) {
            // Malformed array text lands here, and the null return becomes error -2117 in
            // parseResponse.
            return null;
        }
    }

    private List<String> parseStringList(JSONArray jsonArray) {
        List<String> result = new ArrayList<>();
        if (jsonArray != null && jsonArray.length() > 0) {
            for (int i = 0; i < jsonArray.length(); i++) {
                String text = jsonArray.optString(i);
                if (!TextUtils.isEmpty(text)) result.add(text);
            }
        }
        return result;
    }

    /**
     * Posts even when already on the main thread, so onSuccess always runs in a later message,
     * never inside parseResponse.
     */
    private void dispatchSuccess(AppInstallFilter filter) {
        if (handler != null && filter != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    onSuccess(filter);
                }
            });
        }
    }

    /**
     * 解析成功回调。
     *
     * @param appInstallFilter 应用安装的判断与匹配列表
     */
    protected abstract void onSuccess(AppInstallFilter appInstallFilter);

    @Override
    protected void parseResponse(String responseStr, String slotId) {
        try {
            JSONObject json = new JSONObject(responseStr);
            int code = json.optInt("code");
            String msg = json.optString("message");
            // Any outer code other than 200, including a missing code (optInt gives 0), is passed
            // through with the server's message.
            if (200 != code) {
                dispatchError(code, msg);
                return;
            }
            JSONObject data = json.optJSONObject("data");
            // A missing or non-object data field is reported as -2110.
            if (data == null) {
                dispatchError(-2110, "返回的广告数据为空");
                return;
            }
            AppInstallFilter filter = parseInfo(data);
            if (filter != null) {
                dispatchSuccess(filter);
            } else {
                dispatchError(-2117, "广告接口数据解析失败");
            }
        } catch (Exception e) {
            e.printStackTrace();
            dispatchError(-2012, "获取广告时发生未知异常");
        }
    }

    @Override
    public final void dispatchError(int code, final String message) {
        // On the main thread the error is delivered synchronously, unlike success.
        if (ThreadUtils.isMainThread()) {
            onError(code, message);
        } else if (handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    onError(code, message);
                }
            });
        }
    }

    /**
     * 错误回调。
     *
     * @param code    错误码
     * @param message 错误描述
     */
    protected abstract void onError(int code, String message);

}
