/*
 * Stand-in for the ad SDK's landing JSON parser (the SDK's core is not in this tree): the landing
 * URL is data.url of {"data":{"url":…,"clickid":…}}.
 */
package com.calrizo.biz.utils;

import org.json.JSONException;
import org.json.JSONObject;

public class UrlParser {

    public static String parse(String json) throws JSONException {
        return new JSONObject(json).getJSONObject("data").getString("url");
    }
}
