/*
 * Gson builds these from the stored push JSON. PushNotificationHelper puts title and content on
 * the notification and link into its tap intent, and loads preview_url as the big picture.
 */
package com.norvenor.live.wallpapers.network.entity;

/**
 * A local notification from the remote config. An icon or a preview picture is optional; the
 * link opens when the notification is tapped.
 */
public class LocalPushMessage {
    private String title;
    private String content;
    private String link;
    private String icon_url;
    private String preview_url;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getLink() {
        return link;
    }

    public String getIcon_url() {
        return icon_url;
    }

    public String getPreview_url() {
        return preview_url;
    }
}
