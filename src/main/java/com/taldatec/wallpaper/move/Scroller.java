/*
 * Holds the start point, distances and duration of a scroll, plus an ease-out curve that maps
 * linear progress from 0 to 1 onto eased progress.
 */
package com.taldatec.wallpaper.move;

import android.view.animation.Interpolator;

public class Scroller extends MoveBase {
    public int startX = 0;
    public int startY = 0;
    public float distanceX;
    public float distanceY;
    public float duration;
    public int durationMillis;
    public Interpolator interpolator = new Interpolator() {
        @Override
        public float getInterpolation(float input) {
            // Computes 1 + (t - 1)^5, so 0 gives 0 and 1 gives 1; for example 0.5 gives 1 -
            // 0.03125 = 0.96875, so most of the motion happens early.
            return 1.0f + ((input -= 1.0f) * input * input * input * input);
        }
    };

    public Scroller(float duration) {
        this.duration = duration;
        // The int cast truncates toward zero, so a duration of 16.9 stores 16 here.
        this.durationMillis = (int) duration;
    }
}
