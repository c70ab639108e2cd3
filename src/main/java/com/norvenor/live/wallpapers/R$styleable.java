/*
 * Holds arrays of attribute IDs for obtainStyledAttributes. 16843037 (0x0101011D) comes from the
 * platform's 0x01 package, and every other value comes from 0x7F.
 */
package com.norvenor.live.wallpapers;

public final class R$styleable {
    public static final int[] firstAttrIds = {2130968671, 2130968673, 2130969093, 2130969291, 2130969292};
    public static final int[] secondAttrIds = {16843037, 2130969103, 2130969104, 2130969105, 2130969106, 2130969107, 2130969108,
            2130969109, 2130969110, 2130969111, 2130969112, 2130969113, 2130969114};
    public static final int[] thirdAttrIds = {2130968932, 2130969312};
}
