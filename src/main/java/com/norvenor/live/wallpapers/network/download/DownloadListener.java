/*
 * Receives one download's progress, followed by exactly one onSuccess or onFailure from
 * DownloadUtil.
 */
package com.norvenor.live.wallpapers.network.download;

import java.io.File;

/**
 * Called on the main thread.
 */
public interface DownloadListener {

    /** progress in percent, 0 to 100. */
    void onProgress(String url, int progress);

    void onSuccess(String url, File file);

    void onFailure(String url, String msg);
}
