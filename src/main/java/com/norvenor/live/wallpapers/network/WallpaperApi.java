/*
 * Declares the server endpoints that Retrofit turns into calls. Every method takes its parameters
 * as a map, sent as the query string for GET and as form fields for the feedback POST. The game
 * lists and the same-category list answer in the ListBean envelope that ListCallback reads. The
 * config endpoints return a raw JsonObject, and the wallpaper endpoints return their own response
 * classes. Paths are relative and are resolved against RetrofitNetwork's base URL.
 */
package com.norvenor.live.wallpapers.network;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.norvenor.live.wallpapers.network.entity.ClockWallpaperResponse;
import com.norvenor.live.wallpapers.network.entity.DrawerLabelBean;
import com.norvenor.live.wallpapers.network.entity.FourKWallpaperItem;
import com.norvenor.live.wallpapers.network.entity.GameBean;
import com.norvenor.live.wallpapers.network.entity.GameListBean;
import com.norvenor.live.wallpapers.network.entity.LightingWallpaperItem;
import com.norvenor.live.wallpapers.network.entity.ListBean;
import com.norvenor.live.wallpapers.network.entity.SameBean;
import com.norvenor.live.wallpapers.network.entity.ThreeDWallpaperItem;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

/**
 * The content server's API. Every list request carries its paging, filter and sign parameters.
 */
public interface WallpaperApi {

    @GET("config/switch")
    Call<JsonObject> getSwitchConfig(@QueryMap Map<String, String> params);

    @GET("config/remote")
    Call<JsonObject> getConfigRequest(@QueryMap Map<String, String> params);

    /**
     * FieldMap requires FormUrlEncoded. The answer is kept as a JsonElement, so any JSON shape is
     * accepted.
     */
    @FormUrlEncoded
    @POST("feedback")
    Call<JsonElement> postFeedBack(@FieldMap Map<String, String> params);

    @GET("game/category")
    Call<ListBean<GameListBean>> listGameCategory(@QueryMap Map<String, String> params);

    @GET("game/list")
    Call<ListBean<GameBean>> listGameWallpaper(@QueryMap Map<String, String> params);

    @GET("game/push")
    Call<ListBean<GameListBean>> listGamePushCategory(@QueryMap Map<String, String> params);

    @GET("wallpaper/4k")
    Call<FourKWallpaperItem> get4KWallpaper(@QueryMap Map<String, String> params);

    @GET("wallpaper/lighting")
    Call<LightingWallpaperItem> getLightingWallpaper(@QueryMap Map<String, String> params);

    @GET("wallpaper/3d")
    Call<ThreeDWallpaperItem> get4DWallpaper(@QueryMap Map<String, String> params);

    @GET("wallpaper/clock")
    Call<ClockWallpaperResponse> getClockWallpaper(@QueryMap Map<String, String> params);

    /**
     * This returns DrawerLabelBean directly, not a ListBean, so SameTypeRequest reads it through
     * CommonCallback.
     */
    @GET("category/all")
    Call<DrawerLabelBean> getAllCategory(@QueryMap Map<String, String> params);

    /**
     * Sent by SameTypeRequest with cate_id, page and pageSize.
     */
    @GET("wallpaper/same")
    Call<ListBean<SameBean>> getSameType(@QueryMap Map<String, String> params);
}
