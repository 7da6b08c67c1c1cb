/*
 * Sends form-encoded POST requests on a cached thread pool and hands the parsed JSON back on the
 * main handler. post can show a progress dialog on the main activity, runs request on a worker
 * thread, turns the reply into a result map with msg and data, and then posts the dialog dismissal
 * and the listener call to the main handler together. Every exception, whether from the network,
 * an HTTP error status or bad JSON, becomes code "0-01".
 */
package com.bg.sdk.common.http;

import android.app.Activity;
import android.app.ProgressDialog;

import com.bg.sdk.BGSDK;
import com.bg.sdk.common.BGLog;
import com.bg.sdk.common.BGSDKListener;
import com.bg.sdk.common.BGSession;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 表单POST：子线程请求，主线程回调 code（"200" 成功，"0-01" 网络失败）和 data、msg
 */
public class BGHttp {

    private static final ExecutorService executor = Executors.newCachedThreadPool();

    public static void post(String url, final Map<String, String> params, boolean showLoading, final BGSDKListener listener) {
        final String realUrl = BGUrl.REPLACE_DOMIN.isEmpty() ? url : url.replaceFirst("^\\w+://[^/]+", BGUrl.REPLACE_DOMIN);
        // A one-slot array, so the runnable that shows the dialog and the one that dismisses it
        // share the same reference from inside anonymous classes.
        final ProgressDialog[] loading = new ProgressDialog[1];
        // No dialog when the caller does not ask for one, when BGSDK.disableLoading is set, or
        // when there is no main activity.
        final Activity activity = showLoading && !BGSDK.disableLoading ? BGSession.getMainActivity() : null;
        if (activity != null) {
            // Posted before the request starts, so in the main handler's queue the show always
            // runs before the dismissal that is posted after the reply.
            BGSession.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    loading[0] = ProgressDialog.show(activity, null, "加载中...");
                }
            });
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final Map<String, Object> result = new HashMap<>();
                String code;
                try {
                    JSONObject json = new JSONObject(request(realUrl, params));
                    code = json.optString("code");
                    result.put("msg", json.optString("msg"));
                    // A missing data field, or one that is not an object, becomes an empty
                    // JSONObject, so listeners can use result.get("data") without a null check.
                    result.put("data", json.optJSONObject("data") == null ? new JSONObject() : json.optJSONObject("data"));
                } catch (Exception e) {
                    BGLog.e("请求失败：" + realUrl + " " + e);
                    code = "0-01";
                    result.put("msg", e.toString());
                    result.put("data", new JSONObject());
                }
                final String finalCode = code;
                BGSession.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (loading[0] != null) loading[0].dismiss();
                        // With a null listener the dialog is still dismissed.
                        if (listener != null) listener.onFinish(result, finalCode);
                    }
                });
            }
        });
    }

    private static String request(String url, Map<String, String> params) throws Exception {
        StringBuilder body = new StringBuilder();
        // Keys and values are URL-encoded as UTF-8 and joined with & in the map's iteration order;
        // a null value is sent as an empty field, so {a=1, b=null} gives a=1&b=.
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (body.length() > 0) body.append('&');
            body.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // Connecting and reading may each take up to 10 seconds before the request fails.
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.toString().getBytes("UTF-8"));
        }
        // getInputStream throws on HTTP error statuses, which post reports as "0-01"; disconnect
        // runs whether or not the read succeeds.
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) bytes.write(buf, 0, n);
            return bytes.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }
}
