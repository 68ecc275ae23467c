package com.lib.tiny3rd.update;

import java.io.File;

/**
 * Receives the callback, the source URL and the file the download targets.
 */
public interface UpdateDownloadFinishListener {
    void onDownloadFinished(
            UpdateDownloadCallback callback,
            String downloadUrl,
            File targetFile);
}
