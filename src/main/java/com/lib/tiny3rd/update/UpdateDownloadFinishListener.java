package com.lib.tiny3rd.update;

import java.io.File;

/**
 * Downloads downloadUrl into targetFile, telling the callback how it goes.
 */
public interface UpdateDownloadFinishListener {
    void startDownload(
            UpdateDownloadCallback callback,
            String downloadUrl,
            File targetFile);
}
