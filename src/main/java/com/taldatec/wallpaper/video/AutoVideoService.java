/*
 * Live wallpaper whose engine passes surface, visibility and destroy events to a
 * WallpaperVideoManager in applied mode, so it plays the applied video path from prefs.
 */
package com.taldatec.wallpaper.video;

import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

/**
 * The applied live wallpaper: its video, looped.
 */
public class AutoVideoService extends WallpaperService {

    @Override
    public Engine onCreateEngine() {
        return new VideoEngine();
    }

    class VideoEngine extends Engine {
        /**
         * false selects the applied path rather than the preview one, and each engine owns its own
         * player.
         */
        private final WallpaperVideoManager manager = new WallpaperVideoManager(AutoVideoService.this, false);

        @Override
        public void onSurfaceCreated(SurfaceHolder holder) {
            manager.surfaceCreated(holder);
        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) {
            manager.surfaceDestroyed(holder);
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            // Showing the wallpaper resumes playback or builds a new player; hiding it only
            // pauses, keeping the player for a quick return.
            if (visible) {
                manager.onResume();
            } else {
                manager.onPause();
            }
        }

        @Override
        public void onDestroy() {
            // Releases the player when the engine is destroyed.
            manager.onDestroy();
        }
    }
}
