/*
 * Mutable static caps, 2048 by 2048 until reassigned, that ImageLoadTask.decode samples photos
 * down to.
 */
package com.mivorio.dev648448.app796156;

/**
 * The largest bitmap the display can draw, measured by MaxTextureSizeLinearLayout. Image decoding
 * scales photos down to it.
 */
public final class TextureLimits {
    public static int maxBitmapWidth = 2048;
    public static int maxBitmapHeight = 2048;
}
