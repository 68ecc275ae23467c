package com.lib.tiny3rd.update;

/**
 * Receives either the parsed check result or an error message string.
 */
public interface UpdateCheckCallback {
    void onUpdateChecked(UpdateResult updateInfo);

    void onUpdateCheckFailed(final String err);
}
