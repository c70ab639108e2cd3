/*
 * Unwraps the ListBean envelope for list requests, so Retrofit's callbacks become onResponse with
 * the bare list, or onFailure with a single Throwable. Unlike CommonCallback, a failure carries no
 * flag to tell a failed request from an error answer.
 */
package com.norvenor.live.wallpapers.network;

import com.norvenor.live.wallpapers.network.entity.ListBean;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * Hands the list of an answer with ret 0 to onResponse (empty when the answer has none); a failed
 * request, an error answer or another ret goes to onFailure.
 */
public abstract class ListCallback<T> implements Callback<ListBean<T>> {

    public abstract void onResponse(List<T> result);

    public abstract void onFailure(Throwable t);

    @Override
    public void onResponse(Call<ListBean<T>> call, Response<ListBean<T>> response) {
        ListBean<T> body = response.body();
        // Checked before ret, so getRet is never called on a null body.
        if (!response.isSuccessful() || body == null) {
            onFailure(new HttpException(response));
        } else if (body.getRet() != 0) {
            // The message carries the server's code, for example "ret 3".
            onFailure(new IllegalStateException("ret " + body.getRet()));
        } else {
            // onResponse never receives null.
            onResponse(body.getData() == null ? new ArrayList<>() : body.getData());
        }
    }

    @Override
    public void onFailure(Call<ListBean<T>> call, Throwable t) {
        onFailure(t);
    }
}
