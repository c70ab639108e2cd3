/*
 * Adapts Retrofit's two callbacks to one success path and one error path.
 */
package ad.mobo.network;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * Retrofit callback of the ad SDK: a body of a successful answer goes to onSuccess, everything
 * else to onError, whose flag tells a failed connection from a bad answer.
 */
public abstract class NetworkCallback<T> implements Callback<T> {

    /**
     * Empty by default, so a caller can override onError alone.
     */
    public void onSuccess(T result) {
    }

    public abstract void onError(Throwable e, boolean isConnectError);

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        // A 2xx answer with no body, such as 204, also goes to onError.
        if (response.isSuccessful() && response.body() != null) {
            onSuccess(response.body());
        } else {
            // false because the server did answer; HttpException carries its status code.
            onError(new HttpException(response), false);
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        onError(t, t instanceof IOException);
    }
}
