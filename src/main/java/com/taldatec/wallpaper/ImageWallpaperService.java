/*
 * Base live wallpaper for picture files. Subclasses name their layer files from the shared prefs
 * and may add an overlay text. Each engine decodes through its own bitmap cache and draws the
 * layers onto black, scaled to fill the screen and centered, with any text on top. While visible
 * and showing text, it keeps a one-second redraw loop on the main thread, which visibility and
 * surface changes start or stop.
 */
package com.taldatec.wallpaper;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import com.taldatec.wallpaper.bitmap.BitmapCache;
import com.taldatec.wallpaper.common.WallpaperPrefs;

import java.util.List;

/**
 * A wallpaper drawn from picture files, layer over layer, each scaled to fill the screen. With an
 * overlay text (the clock's time) it is redrawn every second while visible.
 */
public abstract class ImageWallpaperService extends WallpaperService {

    /** The applied picture files, bottom layer first. */
    protected abstract List<String> layers(SharedPreferences prefs);

    /**
     * The default null means no text and therefore no repeating redraw.
     */
    protected String overlay() {
        return null;
    }

    @Override
    public Engine onCreateEngine() {
        return new ImageEngine();
    }

    class ImageEngine extends Engine {
        private final Handler handler = new Handler(Looper.getMainLooper());
        /**
         * One shared runnable instance is what lets removeCallbacks cancel any pending redraw.
         */
        private final Runnable redraw = this::draw;
        private final BitmapCache cache = new BitmapCache();
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        /**
         * Checked at the end of a draw to decide whether to schedule the next tick.
         */
        private boolean visible;

        @Override
        public void onVisibilityChanged(boolean visible) {
            this.visible = visible;
            if (visible) {
                draw();
            } else {
                // A hidden wallpaper stops ticking, and any pending redraw is dropped.
                handler.removeCallbacks(redraw);
            }
        }

        @Override
        public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            // A new size needs an immediate repaint, since the scale depends on the canvas size.
            draw();
        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) {
            // Clearing visible also keeps a draw that is already running from scheduling another
            // one.
            visible = false;
            handler.removeCallbacks(redraw);
        }

        void draw() {
            // Removing first means at most one redraw is ever pending, even when a callback and
            // the timer both call draw.
            handler.removeCallbacks(redraw);
            SurfaceHolder holder = getSurfaceHolder();
            Canvas canvas = holder.lockCanvas();
            // lockCanvas gives null when the surface is not ready. The draw is skipped and no tick
            // is scheduled, so the loop waits for the next visibility or surface change.
            if (canvas == null) {
                return;
            }
            try {
                canvas.drawColor(Color.BLACK);
                // Layers are read from prefs on every draw, so a newly applied wallpaper appears
                // on the next tick or callback.
                List<String> paths = layers(WallpaperPrefs.getInstance(ImageWallpaperService.this).preferences);
                for (int i = 0; paths != null && i < paths.size(); i++) {
                    Bitmap bitmap = cache.get(paths.get(i));
                    if (bitmap != null) {
                        // Taking the larger ratio fills the whole screen and crops the overflow;
                        // for example, a 1000x1000 picture on 1080x1920 gives max(1.08, 1.92) =
                        // 1.92.
                        float scale = Math.max((float) canvas.getWidth() / bitmap.getWidth(), (float) canvas.getHeight() / bitmap.getHeight());
                        Matrix matrix = new Matrix();
                        matrix.setScale(scale, scale);
                        // Centers the scaled picture: in the example it is 1920 wide, so x shifts
                        // by (1080-1920)/2 = -420 and y by 0.
                        matrix.postTranslate((canvas.getWidth() - bitmap.getWidth() * scale) / 2, (canvas.getHeight() - bitmap.getHeight() * scale) / 2);
                        canvas.drawBitmap(bitmap, matrix, paint);
                    }
                }
                String text = overlay();
                if (text != null) {
                    paint.setColor(Color.WHITE);
                    paint.setTextAlign(Paint.Align.CENTER);
                    // The text is a fifth of the width tall, for example 216 px on a 1080 px
                    // screen, centered across, with its baseline a third of the way down.
                    paint.setTextSize(canvas.getWidth() / 5f);
                    canvas.drawText(text, canvas.getWidth() / 2f, canvas.getHeight() / 3f, paint);
                    // Only a visible engine with text schedules another draw, one second later.
                    if (visible) {
                        handler.postDelayed(redraw, 1000);
                    }
                }
            } finally {
                // Runs in finally so the canvas is unlocked and posted even if a layer or the text
                // fails to draw.
                holder.unlockCanvasAndPost(canvas);
            }
        }
    }
}
