/*
 * Turns the raw update-check JSON into the update library's UpdateInfo. The text is first read as
 * the server's app update bean. If that gives a non-empty object, its fields are mapped across;
 * otherwise the library's default parser reads the raw text instead.
 */
package com.ld.merchant.helper;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.lib.tiny3rd.json.JsonUtils;
import com.lib.tiny3rd.update.UpdateInfo;
import com.lib.tiny3rd.update.UpdateInfoParser;
import com.ralledor.protocol.csBean.CsAppUpdateInfo;

import org.json.JSONException;

public class AppUpdateInfoParser implements UpdateInfoParser {

    @Override
    public UpdateInfo parseUpdateInfo(String rawJson) throws JSONException {
        UpdateInfo updateInfo;
        CsAppUpdateInfo csAppUpdateInfo = JsonUtils.fromJson(rawJson, CsAppUpdateInfo.class);
        if (!ObjectUtils.isEmpty(csAppUpdateInfo)) {
            updateInfo = new UpdateInfo();
            Integer versionCode = csAppUpdateInfo.getVersionCode();
            // An update is offered only when the server's version code is strictly greater than
            // the installed one: server 12 against installed 11 gives true, 11 against 11 gives
            // false, and a missing code gives false.
            updateInfo.hasUpdate = versionCode != null && versionCode > AppUtils.getAppVersionCode();
            updateInfo.updateInfo = csAppUpdateInfo.getUpdateInfo();
            updateInfo.errorCode = 0;
            updateInfo.errorMessage = "";
            updateInfo.downloadUrl = csAppUpdateInfo.getUpdateAppUrl();
            updateInfo.md5 = "";
            updateInfo.fileSize = 10149314L;
            updateInfo.forceUpdate = csAppUpdateInfo.getForceUpdate();
            updateInfo.showDialog = true;
            updateInfo.fallback = false;
        } else {
            updateInfo = UpdateInfo.parseDefault(rawJson);
        }

        return updateInfo;
    }
}
