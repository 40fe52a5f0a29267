// Stand-in for com.lib.core's ImageLoaderUtils (the app maker's own library, not available): Glide 4 image loading.
package com.lib.core.utils;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

public class ImageLoaderUtils {
    /** Loads url into imageView, always fetching anew (captcha images change behind the same url). */
    public static void loadImage(Context context, ImageView imageView, String url) {
        if (context == null || imageView == null) return;
        if (context instanceof Activity && (((Activity) context).isFinishing() || ((Activity) context).isDestroyed())) return;
        Glide.with(context)
                .load(url)
                .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true))
                .into(imageView);
    }
}
