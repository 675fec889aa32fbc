// A stand-in for xUtils 2's RequestParams, written from the app's calls (CreateFootprintActivity).
package com.lidroid.xutils.http;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * The body parameters of a POST, in the order added: multipart/form-data when a file is among
 * them (a file part carries the file's name), application/x-www-form-urlencoded otherwise.
 */
public class RequestParams {

    /**
     * Body parameters only, where the library's RequestParams also takes headers and query-string
     * parameters and builds an HTTP entity instead of writing to a connection.
     */
    private final List<String> names = new ArrayList<>();
    private final List<Object> values = new ArrayList<>();

    public void addBodyParameter(String name, String value) {
        names.add(name);
        values.add(value);
    }

    public void addBodyParameter(String name, File file) {
        names.add(name);
        values.add(file);
    }

    /** Sets the content type of the connection and writes the body (HttpUtils.send calls this). */
    public void writeTo(HttpURLConnection conn) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        boolean multipart = false;
        for (Object value : values) {
            multipart |= value instanceof File;
        }
        String boundary = "----RequestParams" + System.currentTimeMillis();
        for (int i = 0; i < names.size(); i++) {
            String name = names.get(i);
            Object value = values.get(i);
            if (!multipart) {
                write(body, (i > 0 ? "&" : "") + URLEncoder.encode(name, "UTF-8") + "="
                        + URLEncoder.encode((String) value, "UTF-8"));
            } else if (value instanceof File) {
                File file = (File) value;
                write(body, "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + name
                        + "\"; filename=\"" + file.getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n");
                InputStream in = new FileInputStream(file);
                try {
                    byte[] buffer = new byte[4096];
                    int len;
                    while ((len = in.read(buffer)) != -1) {
                        body.write(buffer, 0, len);
                    }
                } finally {
                    in.close();
                }
                write(body, "\r\n");
            } else {
                write(body, "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + name
                        + "\"\r\n\r\n" + value + "\r\n");
            }
        }
        if (multipart) {
            write(body, "--" + boundary + "--\r\n");
        }
        conn.setDoOutput(true);
        conn.setRequestProperty("Content-Type", multipart ? "multipart/form-data; boundary=" + boundary
                : "application/x-www-form-urlencoded; charset=utf-8");
        OutputStream out = conn.getOutputStream();
        out.write(body.toByteArray());
        out.close();
    }

    private static void write(ByteArrayOutputStream out, String text) throws IOException {
        out.write(text.getBytes("UTF-8"));
    }
}
