/*
 * Drives a 3D wallpaper: it sets up an OpenGL ES 2.0 GLSurfaceView with a renderer that draws only
 * on request. It forwards device rotation from a RotationSensorListener to the renderer, with axes
 * picked by screen orientation. It also maps preference changes onto renderer fields. startSensing
 * and stopSensing follow onResume and onPause, and they register the sensor and start or stop a 16
 * ms animation task. release tears down the sensor, the renderer, its executor and its bitmap
 * cache, and it unregisters the preference listener.
 */
package com.taldatec.wallpaper.texture3d;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.hardware.SensorManager;
import android.opengl.GLSurfaceView;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.taldatec.wallpaper.BaseWallpaperManager;
import com.taldatec.wallpaper.bitmap.BitmapCache;
import com.taldatec.wallpaper.common.WallpaperPrefs;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class Wallpaper3DManager extends BaseWallpaperManager
        implements RotationSensorListener.RotationListener,
        SharedPreferences.OnSharedPreferenceChangeListener {

    public GLSurfaceView glView;
    public Wallpaper3DRenderer renderer;
    public RotationSensorListener rotationListener;

    public Wallpaper3DManager(@NonNull Context context, GLSurfaceView glView, ManagerCallback callback) {
        super(context);

        this.glView = glView;

        // The listener is registered before renderer is assigned; onSharedPreferenceChanged
        // returns early while renderer is null.
        WallpaperPrefs.getInstance(context).preferences.registerOnSharedPreferenceChangeListener(this);

        // OpenGL ES 2.0 context
        glView.setEGLContextClientVersion(2);

        // Requests 8 bits each for red, green and blue, with no alpha, depth or stencil bits.
        glView.setEGLConfigChooser(8, 8, 8, 0, 0, 0);

        renderer = new Wallpaper3DRenderer(context, new Wallpaper3DRenderer.RenderCallback() {
            @Override
            public void requestRender() {
                glView.requestRender();
            }
        });
        // The renderer must be set before the render mode, because GLSurfaceView only accepts
        // setRenderMode after setRenderer.
        glView.setRenderer(renderer);

        // Render on a dirty basis. The renderer is responsible for telling the surface view to
        // render when the wallpaper changes (RenderMode.WHEN_DIRTY = 0)
        glView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
        // The saved slider values apply from the start, not only when they change.
        onSharedPreferenceChanged(WallpaperPrefs.getInstance(context).preferences, "moving_range");
        onSharedPreferenceChanged(WallpaperPrefs.getInstance(context).preferences, "moving_speed");

        // Sensor events only arrive once startSensing registers this listener.
        rotationListener = new RotationSensorListener(context, this);

    }


    public void release() {
        // 释放陀螺仪传感器
        if (rotationListener != null && rotationListener.registered) {
            rotationListener.sensorManager.unregisterListener(rotationListener);
            rotationListener.registered = false;
            rotationListener.lastRotation = null;
        }
        if (renderer != null) {
            renderer.destroy();
            // 停止 scheduledExecutor
            renderer.stopAnimation();
            renderer.executor.shutdown();
            // 清空 bitmap 缓存
            BitmapCache bitmapCache = renderer.bitmapCache;
            // Both the bitmap list and the memory cache entries are emptied.
            bitmapCache.bitmaps.clear();
            bitmapCache.memoryCache.entries.clear();
        }
        // 解绑 SharedPreferences OnSharedPreferenceChangeListener
        if (context != null) {
            WallpaperPrefs.getInstance(context).preferences.unregisterOnSharedPreferenceChangeListener(this);
        }
    }

    public void applyImages(List<String> list) {
        if (context != null) {
            // A null or empty list skips the preference writes, but the service is still set and
            // the wallpaper still applied.
            if (list != null && list.size() > 0) {
                WallpaperPrefs prefs = WallpaperPrefs.getInstance(context);
                Gson gson = new Gson();
                // The list is stored as a JSON array string, for example ["a.jpg","b.jpg"].
                prefs.preferences.edit().putString("wallpaper_image_path_applied", gson.toJson(list)).apply();
                // Each write can call back into onSharedPreferenceChanged on this manager.
                WallpaperPrefs.getInstance(context).preferences.edit().putInt("wallpaper_threed_live_mode", LiveMode.NONE.ordinal()).apply();
            }
        }
        BaseWallpaperManager.setWallpaperService(context, Wallpaper3DService.class);

        BaseWallpaperManager.applyWallpaper(context);
    }

    // 开启陀螺仪效果
    public void startSensing() {
        // The registered flag prevents a second registration of the same listener.
        if (rotationListener != null && !rotationListener.registered) {
            rotationListener.sensorManager.registerListener(rotationListener,
                    rotationListener.rotationSensor, SensorManager.SENSOR_DELAY_FASTEST);
            rotationListener.registered = true;
        }
        if (renderer != null) {
            // stopAnimation runs before a new task is stored in animationFuture; the 16 ms period
            // gives about 62 runs a second.
            renderer.stopAnimation();
            renderer.animationFuture = renderer
                    .executor.scheduleAtFixedRate(renderer.animationTask, 0L, 16L, TimeUnit.MILLISECONDS);
        }
    }

    // 关闭陀螺仪
    public void stopSensing() {
        if (rotationListener != null && rotationListener.registered) {
            rotationListener.sensorManager.unregisterListener(rotationListener);
            rotationListener.registered = false;
            rotationListener.lastRotation = null;
        }
        if (renderer != null) {
            renderer.stopAnimation();
        }
    }

    @Override
    public void onRotation(float pitch, float roll) {
        //getResources().getConfiguration().orientation 可以判断横竖屏
        //pitch 是手机俯仰角，roll 是手机围绕自身旋转的角度
        if (context != null && renderer != null) {
            // In landscape pitch and roll pass straight through; in portrait they are swapped and
            // roll is negated, for example pitch 0.1 and roll 0.2 become rotate(-0.2, 0.1).
            if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                renderer.rotate(pitch, roll);
            } else {
                renderer.rotate(-roll, pitch);
            }
        }
    }

    @Override
    public void onDestroy() {
        release();
        // Dropping glView makes onPause and onResume skip it after destroy.
        glView = null;
    }

    @Override
    public void onPause() {
        stopSensing();
        // Exceptions from the GL view are printed so that sensing changes still take effect.
        try {
            if (glView != null) glView.onPause();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        startSensing();
        try {
            if (glView != null) glView.onResume();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //sharedPreference 变化的回调
    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        if (renderer == null) return;
        switch (key) {
            case "wallpaper_threed_live_mode": {
                //动效模式变化
                LiveMode mode = LiveMode.values()[WallpaperPrefs.getInstance(renderer.context)
                        .preferences.getInt("wallpaper_threed_live_mode", 0)];
                // The animation angle, scale and frame reset only when the mode actually changes,
                // so rewriting the same mode keeps the animation going.
                if (renderer.liveMode != mode) {
                    renderer.animationAngle = 0.0f;
                    renderer.animationScale = 0.0f;
                    renderer.animationFrame = 0;
                }
                renderer.liveMode = mode;
                renderer.callback.requestRender();
                break;
            }
            case "moving_range":
                //物体移动的幅度变化
                renderer.setMovingRange(sharedPreferences.getInt(key, 10) + 10);
                break;
            case "moving_speed":
                //移动速度的变化
                // the default slider value 10 gives the renderer's default speed, 6
                renderer.movingSpeed = sharedPreferences.getInt(key, 10) * 0.6f;
                break;
            case "wallpaper":
                // While the renderer is locked, a wallpaper change is ignored entirely.
                if (!renderer.locked) {
                    renderer.currentWallpaper = null;
                    LiveMode mode = LiveMode.values()[WallpaperPrefs.getInstance(renderer.context)
                            .preferences.getInt("wallpaper_threed_live_mode", 0)];
                    if (renderer.liveMode != mode) {
                        renderer.animationAngle = 0.0f;
                        renderer.animationScale = 0.0f;
                        renderer.animationFrame = 0;
                    }
                    renderer.liveMode = mode;
                    // wallpaperChanged together with the cleared currentWallpaper marks the
                    // renderer to pick up the new image on its next requested frame.
                    renderer.wallpaperChanged = true;
                    renderer.callback.requestRender();
                }
                break;
            default:
                break;
        }
    }

    /**
     * The ordinals are what is stored under wallpaper_threed_live_mode, so reordering these values
     * changes the meaning of saved settings.
     */
    public enum LiveMode {
        NONE, PRE_SCALE, CIRCLE, SCALE_CIRCLE
    }

    public interface ManagerCallback {
    }
}
