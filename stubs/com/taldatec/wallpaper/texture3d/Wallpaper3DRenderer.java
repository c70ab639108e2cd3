/*
 * Stand-in for the 3D wallpaper's OpenGL renderer (a renderer is not rebuilt here). It keeps the
 * state that Wallpaper3DManager drives - the layers to show, rotation, moving range and speed, the
 * live mode animation - and asks for a render when that state changes, but draws nothing.
 */
package com.taldatec.wallpaper.texture3d;

import android.content.Context;
import android.opengl.GLSurfaceView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.taldatec.wallpaper.bitmap.BitmapCache;
import com.taldatec.wallpaper.common.WallpaperPrefs;

import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class Wallpaper3DRenderer implements GLSurfaceView.Renderer {

    public interface RenderCallback {
        void requestRender();
    }

    public final Context context;
    public final RenderCallback callback;
    public final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
    public final BitmapCache bitmapCache = new BitmapCache();
    public ScheduledFuture<?> animationFuture;

    public Wallpaper3DManager.LiveMode liveMode = Wallpaper3DManager.LiveMode.NONE;
    public float animationAngle;
    public float animationScale;
    public int animationFrame;
    public float movingSpeed = 6.0f;
    public int movingRange = 20;
    public float rotateX;
    public float rotateY;
    public boolean locked;
    /** The layer files on screen; null until the next frame reads the "wallpaper" setting. */
    public List<String> currentWallpaper;
    public boolean wallpaperChanged = true;

    /** One frame of the live mode's animation, at movingSpeed degrees a frame. */
    public final Runnable animationTask = new Runnable() {
        @Override
        public void run() {
            animationFrame++;
            animationAngle = (animationAngle + movingSpeed) % 360f;
            animationScale = (float) Math.abs(Math.sin(Math.toRadians(animationAngle)));
            callback.requestRender();
        }
    };

    public Wallpaper3DRenderer(Context context, RenderCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    /** The phone's tilt in radians; the layers shift by at most movingRange. */
    public void rotate(float x, float y) {
        rotateX = Math.max(-movingRange, Math.min(movingRange, x * movingRange));
        rotateY = Math.max(-movingRange, Math.min(movingRange, y * movingRange));
        callback.requestRender();
    }

    public void setMovingRange(int range) {
        movingRange = range;
        callback.requestRender();
    }

    public void stopAnimation() {
        if (animationFuture != null) {
            animationFuture.cancel(false);
            animationFuture = null;
        }
    }

    public void destroy() {
        currentWallpaper = null;
        wallpaperChanged = true;
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        if (wallpaperChanged) {
            wallpaperChanged = false;
            currentWallpaper = new Gson().fromJson(WallpaperPrefs.getInstance(context).preferences.getString("wallpaper", null),
                    new TypeToken<List<String>>() {
                    }.getType());
            bitmapCache.bitmaps.clear();
            for (int i = 0; currentWallpaper != null && i < currentWallpaper.size(); i++) {
                bitmapCache.bitmaps.add(bitmapCache.get(currentWallpaper.get(i)));
            }
        }
    }
}
