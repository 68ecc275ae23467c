package com.lib.tiny3rd.update;

/**
 * Receives either the update text, still to be parsed, or an error result.
 */
public interface UpdateCheckCallback {
    void onCheckError(UpdateResult error);

    void onUpdateText(final String updateText);
}
