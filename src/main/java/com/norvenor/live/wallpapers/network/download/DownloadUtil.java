/*
 * Runs downloads on a shared OkHttp client and writes each response body to a file, posting every
 * listener call to the main thread through one Handler. downloadFile checks the URL and the target
 * path first, and reports those failures through the same posted path, so callers always hear back
 * asynchronously. save streams the body in 8 KB chunks, posts progress only when the whole percent
 * changes, and always reports 100 before success. Callers use localPath to work out the target
 * file before they start a download.
 */
package com.norvenor.live.wallpapers.network.download;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads a URL to a file, reporting progress in percent; the listener is called on the main
 * thread.
 */
public class DownloadUtil {

    /**
     * Created on first use in getInstance, which is synchronized so that two threads cannot create
     * two instances.
     */
    private static DownloadUtil instance;

    private final OkHttpClient client = new OkHttpClient();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static synchronized DownloadUtil getInstance() {
        if (instance == null) {
            instance = new DownloadUtil();
        }
        return instance;
    }

    /**
     * Where a wallpaper's file is kept: {@code <folder>/<id>/<name><the URL's extension>}, ".png"
     * when the URL has none.
     */
    public static String localPath(File folder, int id, String name, String url) {
        int dot = url.lastIndexOf('.');
        // An extension counts only when its dot comes after the last slash: "h/a.b/img" gives
        // ".png", while "h/x/img.jpg" gives ".jpg".
        String suffix = dot > url.lastIndexOf('/') ? url.substring(dot) : ".png";
        return folder.getPath() + File.separator + id + File.separator + name + suffix;
    }

    public void downloadFile(final String url, final String path, final DownloadListener listener) {
        Request request;
        try {
            // OkHttp throws for a malformed URL, and a null URL throws too; both cases end here.
            request = new Request.Builder().url(url).build();
        } catch (RuntimeException e) {
            fail(url, "bad url: " + url, listener);
            return;
        }
        // Checked after the URL, so a bad URL is the message reported when both are wrong.
        if (path == null) {
            fail(url, "no target file", listener);
            return;
        }
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(url, e.toString(), listener);
            }

            @Override
            public void onResponse(Call call, Response response) {
                // try-with-resources closes the body on every path, which releases the connection.
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful() || body == null) {
                        fail(url, "HTTP " + response.code(), listener);
                        return;
                    }
                    File file = save(url, body, new File(path), listener);
                    // Posted after save returns, so it is queued behind every progress post of
                    // this download.
                    mainHandler.post(() -> listener.onSuccess(url, file));
                } catch (IOException e) {
                    // An error while reading or writing reaches the listener as onFailure.
                    fail(url, e.toString(), listener);
                }
            }
        });
    }

    private File save(String url, ResponseBody body, File file, DownloadListener listener) throws IOException {
        File parent = file.getParentFile();
        // another download may create the same folder at the same time
        if (parent != null && !parent.mkdirs() && !parent.isDirectory()) {
            throw new IOException("cannot create " + parent);
        }
        // -1 when the server sends no length.
        long total = body.contentLength();
        long done = 0;
        int reported = -1;
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
                done += n;
                // For example, 16384 of 200000 bytes gives 8. With an unknown length this stays 0
                // until the final report.
                int percent = total > 0 ? (int) (done * 100 / total) : 0;
                // Only changes are posted, so a 1 MB body read in about 128 chunks posts at most
                // 101 updates.
                if (percent != reported) {
                    reported = percent;
                    // percent is a new variable on each pass, so every posted lambda keeps its own
                    // value.
                    mainHandler.post(() -> listener.onProgress(url, percent));
                }
            }
        }
        // This covers an unknown length, where the loop only ever reports 0.
        if (reported != 100) {
            mainHandler.post(() -> listener.onProgress(url, 100));
        }
        return file;
    }

    private void fail(String url, String msg, DownloadListener listener) {
        mainHandler.post(() -> listener.onFailure(url, msg));
    }
}
