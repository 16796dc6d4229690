/*
 * Runs each request on a thread of its own. postAbsoluterUrl sends the form text as the body, and
 * getAbsoluterUrl appends it as a query string. Both pass through answer, which turns request's
 * returned body or thrown exception into a Handler message. request does the HTTP exchange itself:
 * timeouts, an optional body, a status check and reading the whole reply.
 */
package com.fenrinex.http.core;

import android.content.Context;
import android.os.Handler;

import com.fenrinex.http.RequestParams;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Sends form parameters on a worker thread. The handler gets what 1 with the body as obj when the
 * server answers 200, else what -1.
 */
public class CYJHAppHttpClient {

    /**
     * In milliseconds, used both for connecting and for reading.
     */
    private static final int TIMEOUT = 15000;

    public static void postAbsoluterUrl(Context context, final String url, final RequestParams params, final Handler handler) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                answer(handler, url, params.getParamString(), true);
            }
        }).start();
    }

    public static void getAbsoluterUrl(Context context, final String url, final RequestParams params, final Handler handler) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String query = params.getParamString();
                answer(handler, query.isEmpty() ? url : url + (url.contains("?") ? "&" : "?") + query, null, false);
            }
        }).start();
    }

    /** Posts the map as plain form parameters; the reply is not read by anyone. */
    public static void postAbsoluterUrltest(Context context, final String url, HashMap<String, String> map) {
        final RequestParams params = new RequestParams();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            params.put(entry.getKey(), entry.getValue());
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // A failure here is only printed, because this call has no handler to tell.
                    request(url, params.getParamString(), true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    private static void answer(Handler handler, String url, String body, boolean post) {
        try {
            // sendToTarget delivers the message on the handler's own looper thread, not on this
            // worker thread.
            handler.obtainMessage(1, request(url, body, post)).sendToTarget();
        } catch (Exception e) {
            e.printStackTrace();
            // The message carries no obj, so the receiver cannot tell a timeout from a non-200
            // status.
            handler.obtainMessage(-1).sendToTarget();
        }
    }

    private static String request(String url, String body, boolean post) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            // A GET sends no body and relies on HttpURLConnection's default method.
            if (post) {
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                // The charset named here matches both RequestParams' UTF-8 encoding and the bytes
                // written below.
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                OutputStream os = conn.getOutputStream();
                os.write(body.getBytes(StandardCharsets.UTF_8));
                os.close();
            }
            // Any other status, including other 2xx codes such as 201, throws, and answer then
            // sends what -1.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IllegalStateException("HTTP " + conn.getResponseCode());
            }
            InputStream is = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            // Reads 4 KB at a time until read returns -1 at the end of the stream.
            for (int n; (n = is.read(buf)) != -1; ) {
                out.write(buf, 0, n);
            }
            is.close();
            // Always decoded as UTF-8, whatever charset the response headers name.
            return out.toString("UTF-8");
        } finally {
            // Runs on success and on every exception, so the connection is released either way.
            conn.disconnect();
        }
    }
}
