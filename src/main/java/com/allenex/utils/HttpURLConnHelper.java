/*
 * Performs blocking HTTP requests and returns the whole response body as bytes. A null body means
 * GET and any string means POST. Non-2xx statuses and all exceptions return null, so callers
 * cannot tell a network failure from a server error.
 */
package com.allenex.utils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 网络请求工具类：GET 与表单 POST，返回响应体字节，任何失败返回 null
 */
public class HttpURLConnHelper {

    /**
     * GET 请求
     */
    public static byte[] loadByteFromURL(String url) {
        return request(url, null);
    }

    /**
     * POST 提交表单数据（a=b&c=d）
     */
    public static byte[] doPostSubmit(String url, String params) {
        // A null params string becomes "", so this always sends a POST, even with an empty body.
        return request(url, params == null ? "" : params);
    }

    private static byte[] request(String url, String formBody) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(15000);
            // With no body the method stays at HttpURLConnection's default, which is GET.
            if (formBody != null) {
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
                OutputStream os = conn.getOutputStream();
                os.write(formBody.getBytes("utf-8"));
                os.close();
            }
            // Integer division keeps only 200 through 299. For example, 304 / 100 = 3, which
            // returns null.
            if (conn.getResponseCode() / 100 != 2) {
                return null;
            }
            InputStream is = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = is.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            is.close();
            // The whole body is buffered in memory before it is returned.
            return out.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            // Runs on every path, including the early null return and the exception path.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
