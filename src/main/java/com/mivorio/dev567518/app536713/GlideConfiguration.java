/*
 * Sets the image loader's decode format to prefer full-quality ARGB_8888 bitmaps over lower-memory
 * formats.
 */
package com.mivorio.dev567518.app536713;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;

public class GlideConfiguration
implements com.bumptech.glide.d.a {
    @Override
    public final void a(GlideBuilder builder) {
       builder.decodeFormat = DecodeFormat.PREFER_ARGB_8888;
    }
}
