/*
 * Wrappers that start a Glide request bound to the given context and load the model into an
 * ImageView, differing only in shape and placeholder. The plain, rounded and first circle loaders
 * show a light gray color while loading; the no-placeholder circle variant shows nothing until the
 * image arrives.
 */
package com.dqh.basemoudle.util;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

/** Image loading through Glide 4; the model may be a URL, a resource id or anything Glide loads. */
public class GlideUtils {

    private static final int PLACEHOLDER_COLOR = 0xFFEEEEEE;
    private static final int DEFAULT_RADIUS_DP = 5;

    public static void loadImageView(Context context, Object model, ImageView imageView) {
        Glide.with(context).load(model).placeholder(new ColorDrawable(PLACEHOLDER_COLOR)).into(imageView);
    }

    public static void loadCircleImageView(Context context, Object model, ImageView imageView) {
        Glide.with(context).load(model).apply(RequestOptions.circleCropTransform())
                .placeholder(new ColorDrawable(PLACEHOLDER_COLOR)).into(imageView);
    }

    public static void loadCircleImageViewNoPlaceholder(Context context, Object model, ImageView imageView) {
        Glide.with(context).load(model).apply(RequestOptions.circleCropTransform()).into(imageView);
    }

    public static void loadRadioImageView(Context context, Object model, ImageView imageView) {
        loadRadioImageView(context, model, imageView, DEFAULT_RADIUS_DP);
    }

    /** Center-cropped with rounded corners of radiusDp. */
    public static void loadRadioImageView(Context context, Object model, ImageView imageView, int radiusDp) {
        // Converts dp to pixels, rounded and at least 1, as RoundedCorners rejects 0: 5 dp at
        // density 3 gives 15 px, 0 dp gives 1.
        int radiusPx = Math.max(1, (int) (radiusDp * context.getResources().getDisplayMetrics().density + 0.5f));
        // CenterCrop runs first so the corners are cut on the image at its final cropped size.
        Glide.with(context).load(model).transform(new CenterCrop(), new RoundedCorners(radiusPx))
                .placeholder(new ColorDrawable(PLACEHOLDER_COLOR)).into(imageView);
    }
}
