/*
 * Keeps all navigation inside the game WebView and drives the activity's loading text and failure
 * layout from page events. onPageStarted shows the loading text, and onPageCommitVisible hides it
 * once content is drawn. onReceivedError swaps it for the failure layout, but only while loading
 * is still showing.
 */
package com.norvenor.live.wallpapers.fourdwallpaper;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class GameWebViewClient extends WebViewClient {
    public final GameActivity activity;

    public GameWebViewClient(GameActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Every link is loaded in this same view, and returning true tells the WebView the load is
        // handled here, so no outside app is opened.
        view.loadUrl(url);
        return true;
    }

    @Override
    public void onPageCommitVisible(WebView view, String url) {
        super.onPageCommitVisible(view, url);
        if (activity.loadingText.getVisibility() == View.VISIBLE) {
            activity.loadingText.setVisibility(View.GONE);
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        // An error that arrives after the page became visible finds the loading text already gone,
        // so the failure layout stays hidden and the drawn page remains.
        if (activity.loadingText.getVisibility() == View.VISIBLE
                && activity.failLayout.getVisibility() == View.GONE) {
            activity.failLayout.setVisibility(View.VISIBLE);
            activity.loadingText.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        // Each new navigation, including links loaded by shouldOverrideUrlLoading, shows the
        // loading text again until its content commits.
        if (activity.loadingText.getVisibility() == View.GONE) {
            activity.loadingText.setVisibility(View.VISIBLE);
        }
    }
}
