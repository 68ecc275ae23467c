package com.lib.tiny3rd.update;

/**
 * Checks for an update, at checkUrl where one is given, and answers the callback.
 */
public interface UpdateCheckFinishListener {
    void checkForUpdate(
            UpdateCheckCallback callback,
            String checkUrl
    );
}
