/*
 * Uploads one file plus text fields as a multipart POST on a new background thread. Every callback
 * is posted through one main-looper Handler, so the listener sees initUpload, then each progress
 * total, then onUploadDone, in that order on the UI thread. The shared singleton holds only the
 * listener and the Handler.
 */
package com.allenex.utils;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * 上传文件：multipart/form-data 的 POST（参数为文本段，文件为 fileKey 段），在自己的线程中进行，
 * 通过监听在主线程报告进度和结果
 */
public class UploadUtil {
    /**
     * Separates the parts of every request. It must not occur in any parameter value or in the
     * file bytes, or the body splits there.
     */
    private static final String BOUNDARY = "----UploadUtilBoundary";
    private static UploadUtil uploadUtil = new UploadUtil();
    private OnUploadProcessListener onUploadProcessListener;
    private Handler handler = new Handler(Looper.getMainLooper());

    public interface OnUploadProcessListener {
        /** 上传结束：HTTP 响应码与响应内容（失败时为异常信息） */
        void onUploadDone(int responseCode, String message);

        /** 已上传的字节数 */
        void onUploadProcess(int uploadSize);

        /** 开始上传，文件的字节数 */
        void initUpload(int fileSize);
    }

    public static UploadUtil getInstance() {
        return uploadUtil;
    }

    public void setOnUploadProcessListener(OnUploadProcessListener onUploadProcessListener) {
        this.onUploadProcessListener = onUploadProcessListener;
    }

    public void uploadFile(final String filePath, final String fileKey, final String requestUrl, final Map<String, String> params) {
        // Read once, so all callbacks for this upload go to this listener even if another is set
        // while it runs.
        final OnUploadProcessListener listener = onUploadProcessListener;
        new Thread() {
            @Override
            public void run() {
                // Stays -1 when an exception occurs before a response arrives. onUploadDone then
                // receives -1 and the exception text.
                int code = -1;
                String message;
                try {
                    File file = new File(filePath);
                    // length() is 0 for a missing file, in which case the FileInputStream below
                    // throws. The size is narrowed to int.
                    report(listener, 0, (int) file.length());
                    HttpURLConnection conn = (HttpURLConnection) new URL(requestUrl).openConnection();
                    conn.setDoOutput(true);
                    conn.setRequestMethod("POST");
                    conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
                    OutputStream out = conn.getOutputStream();
                    // An empty map sends only the file part. A null map throws here and ends in
                    // onUploadDone(-1, ...).
                    for (Map.Entry<String, String> param : params.entrySet()) {
                        out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + param.getKey()
                                + "\"\r\n\r\n" + param.getValue() + "\r\n").getBytes("utf-8"));
                    }
                    // The file part always declares image/jpeg, whatever the file holds.
                    out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + fileKey + "\"; filename=\""
                            + file.getName() + "\"\r\nContent-Type: image/jpeg\r\n\r\n").getBytes("utf-8"));
                    InputStream in = new FileInputStream(file);
                    byte[] buffer = new byte[4096];
                    int uploaded = 0;
                    for (int len; (len = in.read(buffer)) != -1; ) {
                        out.write(buffer, 0, len);
                        uploaded += len;
                        // Reports the running total after each chunk of up to 4096 bytes. For
                        // example, a 10,000-byte file reports 4096, 8192, then 10000.
                        report(listener, 1, uploaded);
                    }
                    in.close();
                    // The leading CRLF ends the file data, and the trailing "--" marks the final
                    // boundary.
                    out.write(("\r\n--" + BOUNDARY + "--\r\n").getBytes("utf-8"));
                    out.close();
                    code = conn.getResponseCode();
                    // Non-2xx responses are read from the error stream, which may be null. The
                    // loop's null check covers that case.
                    InputStream body = code / 100 == 2 ? conn.getInputStream() : conn.getErrorStream();
                    ByteArrayOutputStream text = new ByteArrayOutputStream();
                    for (int len; body != null && (len = body.read(buffer)) != -1; ) {
                        text.write(buffer, 0, len);
                    }
                    message = text.toString("utf-8");
                    conn.disconnect();
                } catch (Exception e) {
                    e.printStackTrace();
                    message = e.toString();
                }
                final int responseCode = code;
                final String responseMessage = message;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A null listener simply receives nothing. The upload itself still runs.
                        if (listener != null) {
                            listener.onUploadDone(responseCode, responseMessage);
                        }
                    }
                });
            }
        }.start();
    }

    private void report(final OnUploadProcessListener listener, final int what, final int size) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (what == 0) {
                    listener.initUpload(size);
                } else {
                    listener.onUploadProcess(size);
                }
            }
        });
    }
}
