/*
 * Holds a single OkHttp client and a single WallpaperApi proxy, both built once when the object is
 * first used.
 */
package com.norvenor.live.wallpapers.network

import android.os.Handler
import android.os.Looper
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

/**
 * The content server's client. Its base URL is the "wallpaper.api.url" setting, so runs and
 * tests can point it at another server; answers are delivered on the main thread.
 */
object RetrofitNetwork {

    /**
     * Both timeouts are 10 seconds. A stalled request ends in the callback's failure path.
     */
    val client: OkHttpClient = OkHttpClient.Builder()
        .connectTimeout(10, TimeUnit.SECONDS)
        .readTimeout(10, TimeUnit.SECONDS)
        .build()

    val request: WallpaperApi = Retrofit.Builder()
        .baseUrl(System.getProperty("wallpaper.api.url", "https://api.wallpaper4d.example/"))
        .client(client)
        .callbackExecutor(Handler(Looper.getMainLooper())::post)
        .addConverterFactory(GsonConverterFactory.create())
        .build()
        .create(WallpaperApi::class.java)
}
