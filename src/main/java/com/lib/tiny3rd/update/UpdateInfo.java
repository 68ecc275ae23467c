/*
 * Holds the answer to one update check as public fields, which parseDefault fills from JSON keys
 * named like the fields.
 */
package com.lib.tiny3rd.update;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateInfo {
    public boolean hasUpdate;
    public String updateInfo;
    public int errorCode;
    public String errorMessage;
    public String downloadUrl;
    public String md5;
    public long fileSize;
    public boolean forceUpdate;
    public boolean showDialog;
    public boolean fallback;

    /**
     * Reads the fields above from a JSON object that uses the same names.
     */
    public static UpdateInfo parseDefault(String json) throws JSONException {
        // The JSONObject constructor throws JSONException for text that is not a JSON object, and
        // parseDefault passes that on to its caller.
        JSONObject o = new JSONObject(json);
        UpdateInfo info = new UpdateInfo();
        info.hasUpdate = o.optBoolean("hasUpdate", false);
        // optString gives "" for a missing key, so text fields are never null here.
        info.updateInfo = o.optString("updateInfo");
        info.errorCode = o.optInt("errorCode", 0);
        info.errorMessage = o.optString("errorMessage");
        info.downloadUrl = o.optString("downloadUrl");
        info.md5 = o.optString("md5");
        info.fileSize = o.optLong("fileSize", 0);
        info.forceUpdate = o.optBoolean("forceUpdate", false);
        // showDialog is the only flag that defaults to true, so an answer without the key still
        // asks the user.
        info.showDialog = o.optBoolean("showDialog", true);
        info.fallback = o.optBoolean("fallback", false);
        return info;
    }
}
