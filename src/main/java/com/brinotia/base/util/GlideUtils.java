/*
 * Builds Glide requests from a URL and loads them into an ImageView, either plain, circle-cropped
 * or with rounded corners. Each public method starts from load, which may add a placeholder that
 * also serves as the error image. The method then applies its own transform, and into starts the
 * load.
 */
package com.brinotia.base.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

/**
 * Loads images by URL; a placeholder of 0 means none.
 */
public class GlideUtils {

    public static void setImage(Context context, ImageView imageView, String url, int placeholder) {
        load(context, url, placeholder).into(imageView);
    }

    public static void setCircleImage(Context context, ImageView imageView, String url, int placeholder) {
        load(context, url, placeholder).apply(RequestOptions.circleCropTransform()).into(imageView);
    }

    public static void setRoundImage(Context context, ImageView imageView, String url, int placeholder, int radius) {
        RequestBuilder<?> builder = load(context, url, placeholder);
        // A radius of zero or less skips the transform, so the corners stay square. RoundedCorners
        // takes the radius in pixels.
        if (radius > 0) {
            builder = builder.apply(RequestOptions.bitmapTransform(new RoundedCorners(radius)));
        }
        builder.into(imageView);
    }

    private static RequestBuilder<?> load(Context context, String url, int placeholder) {
        RequestBuilder<?> builder = Glide.with(context).load(url);
        if (placeholder != 0) {
            // getDrawable throws Resources.NotFoundException for an id that is not a drawable, so
            // any nonzero placeholder must be a drawable id.
            Drawable drawable = context.getDrawable(placeholder);
            builder = builder.apply(new RequestOptions().placeholder(drawable).error(drawable));
        }
        return builder;
    }
}
