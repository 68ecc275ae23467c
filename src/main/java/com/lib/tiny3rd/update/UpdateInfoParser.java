/*
 * Turns a JSON string into UpdateInfo, letting a JSONException from malformed input reach the
 * caller.
 */
package com.lib.tiny3rd.update;

import org.json.JSONException;

public interface UpdateInfoParser {

    UpdateInfo parseUpdateInfo(String jsonString) throws JSONException;
}
