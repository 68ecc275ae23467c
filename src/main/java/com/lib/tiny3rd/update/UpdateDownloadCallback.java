/*
 * Adds the UpdateInfo being downloaded and an error report to the progress callbacks.
 */
package com.lib.tiny3rd.update;

public interface UpdateDownloadCallback extends UpdateProgressListener {
    UpdateInfo getUpdateInfo();

    void onDownloadError(UpdateResult error);
}
