/*
 * Checks that ListCallback treats a successful HTTP response as a failure when its body's ret is
 * 1. The test calls onResponse directly with a null call and a Retrofit success response, so no
 * request is made. The anonymous callback records each failure it receives.
 */
package com.norvenor.live.wallpapers.network;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;
import com.norvenor.live.wallpapers.AppTestCase;
import com.norvenor.live.wallpapers.network.entity.ListBean;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

public class NetworkTest extends AppTestCase {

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
        // Parsing into the raw ListBean class yields a body with ret 1 and one data item.
        ListBean<String> refused = new Gson().fromJson("{\"ret\":1,\"data\":[\"a\"]}", ListBean.class);
        callback.onResponse(null, Response.success(refused));
        // Exactly one failure must be recorded for this body.
        assertEquals(1, failures.size());
    }
}
