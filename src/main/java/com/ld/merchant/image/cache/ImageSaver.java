/*
 * Saves a remote image as a PNG in a per-type folder. downloadImage queues an ImageLoadTask on one
 * shared background thread, re-encodes the downloaded file into the folder from StoragePaths, and
 * posts the result to the SaveCallback on the Activity's UI thread. Because the executor is
 * static, downloads from all ImageSaver instances run one at a time, in submit order.
 */
package com.ld.merchant.image.cache;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ImageSaver {

    /**
     * Created on the first execute and then kept for the process; nothing here shuts it down.
     */
    private static ExecutorService executor = null;
    /**
     * Must be an Activity, since both outcomes cast it to post onto the UI thread.
     */
    private Context context;
    /**
     * Must be set before a download finishes, since both outcomes call it directly.
     */
    private SaveCallback callback;

    public ImageSaver(Context context) {
        this.context = context;
    }

    public void setCallback(SaveCallback callback) {
        this.callback = callback;
    }

    public void execute(Runnable runnable) {
        if (executor == null) {
            executor = Executors.newSingleThreadExecutor();
        }

        executor.submit(runnable);
    }

    public void downloadImage(final String url, final int id, final String type) {
         execute(new ImageLoadTask(context, url, new LoadCallback() {
             @Override
             public void onSuccess(File cacheFile) {
                String imageDir = StoragePaths.getImageDir(context, type);
                // The folder ends with a separator, so a folder ".../xhShop/img/goods/" and id 12
                // give ".../xhShop/img/goods/12.png".
                final String savePath = imageDir + id + ".png";

                // Runs on the executor thread, not the UI thread. No folder or a failed save is
                // reported as a failure.
                final boolean saved = imageDir != null && compressAndSave(cacheFile.getPath(), savePath);
                ((Activity)context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (saved) {
                            callback.onSuccess(savePath);
                        } else {
                            callback.onFailure();
                        }
                    }
                });
            }

            @Override
            public void onFailure() {
                ((Activity)context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFailure();
                    }
                });
            }
        }));
    }

    /**
     * Decodes the source and re-encodes it as PNG, where quality is ignored because the format is
     * lossless, then overwrites savePath. Returns whether it was saved: a missing source does
     * nothing, and exceptions are printed and give false.
     */
    public static boolean compressAndSave(String srcPath, String savePath) {
        try {
            File srcFile = new File(srcPath);
            if (srcFile.exists()) {
                //decode bitmap
                BitmapFactory.Options opts = new BitmapFactory.Options();
                opts.inJustDecodeBounds = true;
                Bitmap bitmap = BitmapFactory.decodeFile(srcPath, opts);
                // The same options object is reused, so the flag is cleared to get a full bitmap
                // rather than only its bounds.
                opts.inJustDecodeBounds = false;
                bitmap = BitmapFactory.decodeFile(srcPath, opts);
                //compress
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
                //save
                final File saveFile = new File(savePath);
                FileOutputStream fos = new FileOutputStream(saveFile);
                // The stream is closed even when the write throws; that exception then reaches the
                // outer catch and the method returns false.
                try {
                    fos.write(baos.toByteArray());
                    fos.flush();
                } finally {
                    //close and recycle
                    fos.close();
                }
                baos.flush();
                baos.close();
                bitmap.recycle();
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
