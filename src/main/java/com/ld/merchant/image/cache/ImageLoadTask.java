/*
 * Downloads one URL through Glide at original size on the calling thread and hands the cached file
 * to a LoadCallback, calling exactly one of onSuccess or onFailure per run.
 */
package com.ld.merchant.image.cache;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;

import java.io.File;

public class ImageLoadTask implements Runnable {

    private String url;
    private LoadCallback listener;
    private Context context;

    public ImageLoadTask(Context context, String url, LoadCallback listener) {
        this.url = url;
        this.listener = listener;
        this.context = context;
    }

    @Override
    public void run() {
        boolean isLoadSuccess = false;
        File file = null;
        // get() blocks until the download ends, so this must run on a worker thread such as
        // ImageSaver's executor.
        try {
            file = Glide.with(context)
                       .load(url)
                       .downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                       .get();
            isLoadSuccess = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Failure is reported from finally, so whatever the download throws, onFailure is
            // called before run returns.
            if (!isLoadSuccess) {
                listener.onFailure();
            }
        }
        if (isLoadSuccess) {
            if (file != null) {
                listener.onSuccess(file);
            } else {
                listener.onFailure();
            }
        }
    }
}
