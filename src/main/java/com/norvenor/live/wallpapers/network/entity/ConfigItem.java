/*
 * Holds string settings as plain fields: an icon and a link for a wallpaper slot and for a
 * category slot, and an icon, title and link for each of three numbered recommended slots. Each
 * field has one getter and one setter with no validation, so the object carries exactly what a
 * caller or the constructor last put in it.
 */
package com.norvenor.live.wallpapers.network.entity;

public class ConfigItem {

    private String wallpaper_game_icon;

    private String wallpaper_game_link;

    private String category_game_icon;

    private String category_game_link;

    /**
     * Each recommended slot, numbered 1 to 3, repeats the same icon, title and link trio. Nothing
     * indexes the slots, so adding one means another trio of fields plus their getters and
     * setters.
     */
    private String recommend_game_1_icon;

    private String recommend_game_1_title;

    private String recommend_game_1_link;

    private String recommend_game_2_icon;

    private String recommend_game_2_title;

    private String recommend_game_2_link;

    private String recommend_game_3_icon;

    private String recommend_game_3_title;

    private String recommend_game_3_link;


    /**
     * Until a setter runs, the wallpaper and category links share one fixed default URL, and the
     * recommended titles and links read as empty strings rather than null. Every icon field stays
     * null, so a caller checking for a missing icon must test for null, not for emptiness.
     */
    public ConfigItem() {
        wallpaper_game_link = "https://www.game-center.example/";
        category_game_link = "https://www.game-center.example/";
        recommend_game_1_title = "";
        recommend_game_1_link = "";
        recommend_game_2_title = "";
        recommend_game_2_link = "";
        recommend_game_3_title = "";
        recommend_game_3_link = "";
    }


    /**
     * Each getter returns the field exactly as stored, with no fallback. If a setter was called
     * with null, that null replaces even a constructor default.
     */
    public String getCategory_game_icon() {
        return category_game_icon;
    }

    public String getCategory_game_link() {
        return category_game_link;
    }

    public String getRecommend_game_1_icon() {
        return recommend_game_1_icon;
    }

    public String getRecommend_game_1_link() {
        return recommend_game_1_link;
    }

    public String getRecommend_game_1_title() {
        return recommend_game_1_title;
    }

    public String getRecommend_game_2_icon() {
        return recommend_game_2_icon;
    }

    public String getRecommend_game_2_link() {
        return recommend_game_2_link;
    }

    public String getRecommend_game_2_title() {
        return recommend_game_2_title;
    }

    public String getRecommend_game_3_icon() {
        return recommend_game_3_icon;
    }

    public String getRecommend_game_3_link() {
        return recommend_game_3_link;
    }

    public String getRecommend_game_3_title() {
        return recommend_game_3_title;
    }

    public String getWallpaper_game_icon() {
        return wallpaper_game_icon;
    }

    public String getWallpaper_game_link() {
        return wallpaper_game_link;
    }

    /**
     * Setters accept any value, including null or empty, and nothing checks that a link parses as
     * a URL.
     */
    public void setCategory_game_icon(String category_game_icon) {
        this.category_game_icon = category_game_icon;
    }

    public void setCategory_game_link(String category_game_link) {
        this.category_game_link = category_game_link;
    }

    public void setRecommend_game_1_icon(String recommend_game_1_icon) {
        this.recommend_game_1_icon = recommend_game_1_icon;
    }

    public void setRecommend_game_1_link(String recommend_game_1_link) {
        this.recommend_game_1_link = recommend_game_1_link;
    }

    public void setRecommend_game_1_title(String recommend_game_1_title) {
        this.recommend_game_1_title = recommend_game_1_title;
    }

    public void setRecommend_game_2_icon(String recommend_game_2_icon) {
        this.recommend_game_2_icon = recommend_game_2_icon;
    }

    public void setRecommend_game_2_link(String recommend_game_2_link) {
        this.recommend_game_2_link = recommend_game_2_link;
    }

    public void setRecommend_game_2_title(String recommend_game_2_title) {
        this.recommend_game_2_title = recommend_game_2_title;
    }

    public void setRecommend_game_3_icon(String recommend_game_3_icon) {
        this.recommend_game_3_icon = recommend_game_3_icon;
    }

    public void setRecommend_game_3_link(String recommend_game_3_link) {
        this.recommend_game_3_link = recommend_game_3_link;
    }

    public void setRecommend_game_3_title(String recommend_game_3_title) {
        this.recommend_game_3_title = recommend_game_3_title;
    }

    public void setWallpaper_game_icon(String wallpaper_game_icon) {
        this.wallpaper_game_icon = wallpaper_game_icon;
    }

    public void setWallpaper_game_link(String wallpaper_game_link) {
        this.wallpaper_game_link = wallpaper_game_link;
    }
}
