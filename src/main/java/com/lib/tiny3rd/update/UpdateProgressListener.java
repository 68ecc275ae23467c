/*
 * Progress callbacks for a download, with onProgress taking a percentage value.
 */
package com.lib.tiny3rd.update;

public interface UpdateProgressListener {
    void onStart();

    void onProgress(int percent);

    void onFinish();
}
