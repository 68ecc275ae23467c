package com.lib.tiny3rd.image;

import android.content.Context;
import android.widget.ImageView;

import com.c.a.e_2;

/**
 * Static entry points. Only load has no fallback resource; the others pass the same id to two
 * chained calls.
 */
public class ImageLoader {
    public static void load(Context context, ImageView image, String url) {
        e_2.b(context).a(url).a(image);
    }

    public static void loadResource(Context context, ImageView image, Integer id, int defaultImage) {
        e_2.b(context).a(id).a(defaultImage).b(defaultImage).a(image);
    }

    public static void loadWithPlaceholder(Context context, ImageView image, String url, int placeHolder) {
        e_2.b(context).a(url).a(placeHolder).b(placeHolder).a(image);
    }

    /**
     * Same as loadWithPlaceholder, plus one extra no-argument call before the target view.
     */
    public static void loadCircle(Context context, ImageView image, String url, int placeHolder) {
        e_2.b(context).a(url)
                .a(placeHolder).b(placeHolder).a().a(image);
    }
}
