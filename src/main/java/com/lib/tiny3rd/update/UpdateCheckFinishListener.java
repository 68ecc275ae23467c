package com.lib.tiny3rd.update;

/**
 * Receives the callback to notify, together with the URL that was checked.
 */
public interface UpdateCheckFinishListener {
    void onCheckFinished(
            UpdateCheckCallback callback,
            String checkUrl
    );
}
