/*
 * Glide transformation that copies the source into a pooled ARGB_8888 bitmap of the same size and
 * blurs that copy with FastBlur at a fixed radius; the requested output size is ignored. The disk
 * cache key, equals and hashCode depend only on the class id and the radius, so instances with the
 * same radius share cached results.
 */
package com.dqh.basemoudle.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import jp.wasabeef.glide.transformations.internal.FastBlur;

/** Glide transformation that blurs the image with the given radius (FastBlur). */
public class BlurTransformation extends BitmapTransformation {

    private static final String ID = "com.dqh.basemoudle.util.BlurTransformation";

    private final int radius;

    /**
     * The context is not used; only the radius is kept.
     */
    public BlurTransformation(Context context, int radius) {
        this.radius = radius;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // Drawing onto a pooled copy leaves Glide's source untouched and gives a bitmap that the
        // blur may change in place, as its third argument allows.
        Bitmap bitmap = pool.get(toTransform.getWidth(), toTransform.getHeight(), Bitmap.Config.ARGB_8888);
        new Canvas(bitmap).drawBitmap(toTransform, 0, 0, null);
        return FastBlur.blur(bitmap, radius, true);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update((ID + radius).getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof BlurTransformation && ((BlurTransformation) o).radius == radius;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() + radius;
    }
}
