package ad.mobo.network;

import java.util.concurrent.TimeUnit;

import android.os.Handler;
import android.os.Looper;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Enum singleton: the constructor runs once, when INSTANCE is first used, so one client is built
 * and shared.
 */
public enum  ApiClient {

    INSTANCE;

    public Retrofit retrofit;

    ApiClient(){
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .build();
        Handler mainHandler = new Handler(Looper.getMainLooper());
        // The Gson converter maps JSON responses to typed results, delivered on the main thread.
        // The "ad.api.url" setting points the client at another server.
        this.retrofit = new Retrofit.Builder().client(okHttpClient)
                .baseUrl(System.getProperty("ad.api.url", "https://api.adservice.example/"))
                .callbackExecutor(mainHandler::post)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }
}
