/*
 * Chrome client for the game WebView that adds no behaviour. JavaScript alerts get the default
 * handling, and the activity argument is discarded.
 */
package com.norvenor.live.wallpapers.fourdwallpaper;

import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public class GameWebChromeClient extends WebChromeClient {

    public GameWebChromeClient(GameActivity activity) {
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        return super.onJsAlert(view, url, message, result);
    }
}
