/*
 * Stand-in for the ad SDK's landing request (the SDK's core is not in this tree): an HTTP GET of
 * the url on a background thread; the answer comes back on the main thread unless cancelled.
 */
package com.calrizo.biz.web;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.calrizo.net.callback.ResponseCallback;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

public class LandingRequest {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private volatile boolean cancelled;

    public void request(final String url, final Map<String, String> params, final ResponseCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Uri.Builder builder = Uri.parse(url).buildUpon();
                if (params != null) {
                    for (Map.Entry<String, String> e : params.entrySet()) {
                        builder.appendQueryParameter(e.getKey(), e.getValue());
                    }
                }
                int code = -1;
                String body = null;
                String message;
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(builder.build().toString()).openConnection();
                    conn.setConnectTimeout(10000);
                    conn.setReadTimeout(10000);
                    code = conn.getResponseCode();
                    message = conn.getResponseMessage();
                    if (code == HttpURLConnection.HTTP_OK) {
                        try (InputStream in = conn.getInputStream()) {
                            ByteArrayOutputStream out = new ByteArrayOutputStream();
                            byte[] buf = new byte[4096];
                            for (int n; (n = in.read(buf)) > 0; ) {
                                out.write(buf, 0, n);
                            }
                            body = out.toString("UTF-8");
                        }
                    }
                    conn.disconnect();
                } catch (Exception e) {
                    message = e.toString();
                }
                final int resultCode = code;
                final String resultBody = body;
                final String resultMessage = message;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (cancelled) {
                            return;
                        }
                        if (resultBody != null) {
                            callback.onSuccess(resultBody);
                        } else {
                            callback.onFailure(resultCode, resultMessage);
                        }
                    }
                });
            }
        }).start();
    }

    public void cancel() {
        cancelled = true;
        handler.removeCallbacksAndMessages(null);
    }
}
