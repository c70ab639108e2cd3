/*
 * Holds x, y and z offsets for moving objects, each starting at zero.
 */
package com.taldatec.wallpaper.move;

public abstract class MoveBase {
    public float offsetX = 0.0f;
    public float offsetY = 0.0f;
    public float offsetZ = 0.0f;
}
