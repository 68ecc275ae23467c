/*
 * Receives the outcome of one ImageLoadTask: the downloaded file or a failure.
 */
package com.ld.merchant.image.cache;

import java.io.File;

public interface LoadCallback {
    void onSuccess(File file);

    void onFailure();
}
