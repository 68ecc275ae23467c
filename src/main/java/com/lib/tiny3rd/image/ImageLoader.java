/*
 * Static wrappers over Glide that load a URL or a resource id into an ImageView. Glide.with ties
 * each request to the given context's lifecycle.
 */
package com.lib.tiny3rd.image;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class ImageLoader {
    public static void load(Context context, ImageView image, String url) {
        Glide.with(context).load(url).into(image);
    }

    public static void loadResource(Context context, ImageView image, Integer id, int defaultImage) {
        // defaultImage is shown while the resource loads and also stays in place if the load
        // fails.
        Glide.with(context).load(id).placeholder(defaultImage).error(defaultImage).into(image);
    }

    public static void loadWithPlaceholder(Context context, ImageView image, String url, int placeHolder) {
        // The same placeHolder serves as both the loading image and the error image, so a failed
        // URL looks the same as one still loading.
        Glide.with(context).load(url).placeholder(placeHolder).error(placeHolder).into(image);
    }

    /**
     * Same as loadWithPlaceholder, with the image cropped from its centre to fill the view.
     */
    public static void loadCenterCrop(Context context, ImageView image, String url, int placeHolder) {
        Glide.with(context).load(url)
                .placeholder(placeHolder).error(placeHolder).centerCrop().into(image);
    }
}
