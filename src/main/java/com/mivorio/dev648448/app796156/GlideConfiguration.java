package com.mivorio.dev648448.app796156;

import com.bumptech.glide.f_2;
import com.bumptech.glide.load.DecodeFormat;

/**
 * Asks Glide to prefer full ARGB_8888 bitmap decoding.
 */
public class GlideConfiguration implements com.bumptech.glide.d.a {
    @Override
    public final void a(f_2 builder) {
        builder.g = DecodeFormat.PREFER_ARGB_8888;
    }
}
