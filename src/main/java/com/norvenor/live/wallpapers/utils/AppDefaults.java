/*
 * Each getter reads the current config item from RemoteConfigManager.instance and returns null
 * while there is none. Otherwise game builds a GameListBean from that slot's title, icon and link.
 * isDefaultGame lets callers pick out these entries by their fixed ids. Because GameListBean
 * compares by id, beans from two calls of getGame1 are equal even if the config changed between
 * them.
 */
package com.norvenor.live.wallpapers.utils;

import android.text.TextUtils;

import com.norvenor.live.wallpapers.network.entity.ConfigItem;
import com.norvenor.live.wallpapers.network.entity.GameListBean;

/**
 * The three recommended games of the remote config, shown first in "My Game" with the fixed ids
 * -100, -101 and -102. Each is null until the remote config gives it a link.
 */
public class AppDefaults {

    private static final AppDefaults INSTANCE = new AppDefaults();

    public static AppDefaults getInstance() {
        return INSTANCE;
    }

    public GameListBean getGame1() {
        ConfigItem config = RemoteConfigManager.instance.configItem;
        return config == null ? null : game(-100, config.getRecommend_game_1_title(),
                config.getRecommend_game_1_icon(), config.getRecommend_game_1_link());
    }

    public GameListBean getGame2() {
        ConfigItem config = RemoteConfigManager.instance.configItem;
        return config == null ? null : game(-101, config.getRecommend_game_2_title(),
                config.getRecommend_game_2_icon(), config.getRecommend_game_2_link());
    }

    public GameListBean getGame3() {
        ConfigItem config = RemoteConfigManager.instance.configItem;
        return config == null ? null : game(-102, config.getRecommend_game_3_title(),
                config.getRecommend_game_3_icon(), config.getRecommend_game_3_link());
    }

    /** Whether the id is one of the three recommended games' fixed ids. */
    public static boolean isDefaultGame(int id) {
        return id == -100 || id == -101 || id == -102;
    }

    private static GameListBean game(int id, String title, String icon, String link) {
        // An empty or null link gives null even when a title and icon are set. A missing title or
        // icon is passed through as null.
        return TextUtils.isEmpty(link) ? null : new GameListBean(id, title, icon, link);
    }
}
