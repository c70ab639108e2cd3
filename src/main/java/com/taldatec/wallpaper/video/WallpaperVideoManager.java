/*
 * Owns one MediaPlayer tied to a surface holder, acting both as the surface callback and as the
 * preview's lifecycle. Playback starts when a surface arrives or on resume, and each start first
 * releases the old player. Losing the surface or being destroyed releases it. The preview flag
 * picks which preference key is read, and the applied path is written here for the service.
 */
package com.taldatec.wallpaper.video;

import android.content.Context;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceHolder;

import com.taldatec.wallpaper.BaseWallpaperManager;
import com.taldatec.wallpaper.common.WallpaperPrefs;

/**
 * Plays a live wallpaper's video, looped and muted, on a surface: the preview's file
 * ("wallpaper_media_path_preview") or the applied one ("wallpaper_media_path_applied").
 */
public class WallpaperVideoManager extends BaseWallpaperManager implements SurfaceHolder.Callback {

    public final boolean preview;
    public SurfaceHolder holder;
    public MediaPlayer player;

    public WallpaperVideoManager(Context context, boolean preview) {
        super(context);
        this.preview = preview;
    }

    /** Plays the preview file again, once the surface exists. */
    public void refreshPreview() {
        // Does nothing until surfaceCreated has stored a holder.
        play();
    }

    /** The file that AutoVideoService plays. */
    public void setWallpaperPath(String path) {
        // Only stores the path; a running service reads it the next time it builds a player.
        WallpaperPrefs.getInstance(context).preferences.edit().putString("wallpaper_media_path_applied", path).apply();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        this.holder = holder;
        // The holder must be stored before play runs, because play returns early without one.
        play();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The player is released before the holder is cleared, while its surface still exists.
        release();
        this.holder = null;
    }

    @Override
    public void onPause() {
        // Pauses only a player that is actually playing.
        if (player != null && player.isPlaying()) {
            player.pause();
        }
    }

    @Override
    public void onResume() {
        // An existing player resumes where it paused; without one, a new player is built from
        // prefs.
        if (player != null) {
            player.start();
        } else {
            play();
        }
    }

    @Override
    public void onDestroy() {
        release();
    }

    private void play() {
        // Releasing first keeps a single player at a time, even on repeated calls.
        release();
        String path = WallpaperPrefs.getInstance(context).preferences
                .getString(preview ? "wallpaper_media_path_preview" : "wallpaper_media_path_applied", null);
        // With no surface, or a null or empty path, no player is created.
        if (holder == null || TextUtils.isEmpty(path)) {
            return;
        }
        try {
            player = new MediaPlayer();
            player.setDataSource(path);
            player.setSurface(holder.getSurface());
            player.setLooping(true);
            player.setVolume(0f, 0f);
            // Playback begins in the prepared callback, because prepareAsync returns before the
            // file is ready.
            player.setOnPreparedListener(MediaPlayer::start);
            player.prepareAsync();
        } catch (Exception e) {
            Log.w("WallpaperVideoManager", "cannot play " + path, e);
            release();
        }
    }

    private void release() {
        if (player != null) {
            player.release();
            player = null;
        }
    }
}
