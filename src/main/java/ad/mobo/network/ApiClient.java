package ad.mobo.network;

import java.util.concurrent.TimeUnit;

import okhttp3.a0;
import okhttp3.internal.e;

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
        a0.b build = new a0.b();
        build.b(10, TimeUnit.SECONDS);
        build.a(10, TimeUnit.SECONDS);
        build.A = e.c("timeout", 10, TimeUnit.SECONDS);
        a0 okHttpClient = new a0(build);
        // The Gson converter maps JSON responses to typed results.
        this.retrofit = new Retrofit.Builder().client(okHttpClient).baseUrl("https://api.adservice.example/").addConverterFactory(GsonConverterFactory.create())
                .build();
    }
}
