package com.norvenor.live.wallpapers.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.google.gson.Gson;
import com.norvenor.live.wallpapers.AppTestCase;
import com.norvenor.live.wallpapers.network.entity.ListBean;
import com.norvenor.live.wallpapers.network.entity.ThreeDWallpaperItem;

import org.junit.Test;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Response;

public class NetworkTest extends AppTestCase {

    @Test
    public void aPageRequestReachesTheServerAndAnswersOnTheMainThread() {
        Map<String, String> params = new HashMap<>();
        params.put("page", "2");
        params.put("pageSize", "20");
        List<Object> answer = new ArrayList<>();
        RetrofitNetwork.INSTANCE.getRequest().get4DWallpaper(params).enqueue(new CommonCallback<ThreeDWallpaperItem>() {
            @Override
            public void onResponse(ThreeDWallpaperItem result) {
                answer.add(Looper.myLooper());
                answer.add(result);
            }

            @Override
            public void onFailure(Throwable t, boolean requestFailed) {
                answer.add(t);
            }
        });
        waitFor(() -> !answer.isEmpty());
        assertSame(Looper.getMainLooper(), answer.get(0));
        List<ThreeDWallpaperItem.DataBean> page = ((ThreeDWallpaperItem) answer.get(1)).getData();
        assertEquals(3, page.size());
        assertEquals(21, page.get(0).getId());
        assertTrue(page.get(0).getPictures().get(0).startsWith(server().url() + "files/"));
    }

    @Test
    public void aListAnswerWithAnotherRetIsAFailure() {
        List<Throwable> failures = new ArrayList<>();
        ListCallback<String> callback = new ListCallback<String>() {
            @Override
            public void onResponse(List<String> result) {
            }

            @Override
            public void onFailure(Throwable t) {
                failures.add(t);
            }
        };
        ListBean<String> refused = new Gson().fromJson("{\"ret\":1,\"data\":[\"a\"]}", ListBean.class);
        callback.onResponse(null, Response.success(refused));
        assertEquals(1, failures.size());
    }
}
