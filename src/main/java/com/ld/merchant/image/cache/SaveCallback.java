/*
 * Receives an ImageSaver result on the UI thread: the saved path or a failure.
 */
package com.ld.merchant.image.cache;

public interface SaveCallback {

    void onFailure();

    void onSuccess(String path);
}
