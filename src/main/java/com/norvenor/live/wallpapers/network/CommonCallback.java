/*
 * Turns Retrofit's two callbacks into two abstract ones: a successful response with a body goes to
 * onResponse(T), and anything else goes to onFailure(Throwable, boolean). Subclasses implement
 * only these two.
 */
package com.norvenor.live.wallpapers.network;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * Hands a parsed answer to onResponse. onFailure's flag is true when the request itself failed
 * (no answer, e.g. the server is unreachable), so a list may fall back to its stored copy; an
 * error answer or an empty body passes false.
 */
public abstract class CommonCallback<T> implements Callback<T> {

    public abstract void onResponse(T result);

    public abstract void onFailure(Throwable t, boolean requestFailed);

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        T body = response.body();
        if (response.isSuccessful() && body != null) {
            onResponse(body);
        } else {
            // Wrapping the response lets the HTTP status be read from the exception. An empty body
            // with a 2xx status is reported the same way.
            onFailure(new HttpException(response), false);
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        onFailure(t, true);
    }
}
