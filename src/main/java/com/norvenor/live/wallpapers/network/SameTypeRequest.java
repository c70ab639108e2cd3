/*
 * Builds the query maps for the two category requests and enqueues them on RetrofitNetwork's
 * WallpaperApi. signed adds the package name, the version code and the current time in
 * milliseconds. It then adds a sign that SecurityMgr computes over the map as filled so far, which
 * is why the sign has to be added last.
 */
package com.norvenor.live.wallpapers.network;

import android.content.Context;

import com.norvenor.live.wallpapers.network.entity.DrawerLabelBean;
import com.norvenor.live.wallpapers.network.entity.SameBean;

import java.util.HashMap;
import java.util.Map;

import ad.mobo.base.MoboUtils;
import security.mobo.security.SecurityMgr;

/**
 * The category requests: all category rows at once, and one category's wallpapers page by page.
 */
public class SameTypeRequest {

    public static void getAllCategory(Context context, CommonCallback<DrawerLabelBean> callback) {
        // This request carries only the signing parameters.
        RetrofitNetwork.INSTANCE.getRequest().getAllCategory(signed(context, new HashMap<>())).enqueue(callback);
    }

    /** page counts from 1, 20 wallpapers a page. */
    public static void getRequestSameType(Context context, int cateId, int page, ListCallback<SameBean> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("cate_id", Integer.toString(cateId));
        params.put("page", Integer.toString(page));
        params.put("pageSize", Integer.toString(20));
        RetrofitNetwork.INSTANCE.getRequest().getSameType(signed(context, params)).enqueue(callback);
    }

    /**
     * Changes and returns the caller's map rather than a copy.
     */
    private static Map<String, String> signed(Context context, Map<String, String> params) {
        params.put("packageName", context.getPackageName());
        params.put("versionCode", MoboUtils.getVersionCode(context));
        // The time differs on every call, so no two requests carry the same sign.
        params.put("tm", System.currentTimeMillis() + "");
        // A parameter put into the map after this line would not be covered by the sign.
        params.put("sign", SecurityMgr.mdEncryption(context, params));
        return params;
    }
}
