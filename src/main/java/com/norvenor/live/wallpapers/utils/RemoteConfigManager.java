/*
 * A single shared instance carries the latest config item from the code that fetches it to any
 * code that reads it.
 */
package com.norvenor.live.wallpapers.utils;

import com.norvenor.live.wallpapers.network.entity.ConfigItem;

/**
 * Holds the remote config; configItem is null until the config request answers.
 */
public class RemoteConfigManager {

    public static final RemoteConfigManager instance = new RemoteConfigManager();

    public ConfigItem configItem;
}
