/*
 * Answers an update check from the update info cached in LocalStore; the network text passed in is
 * ignored.
 */
package com.ld.merchant.helper;

import com.blankj.utilcode.util.ObjectUtils;
import com.lib.tiny3rd.json.JsonUtils;
import com.lib.tiny3rd.logging.LogUtils;
import com.lib.tiny3rd.update.UpdateCheckCallback;
import com.lib.tiny3rd.update.UpdateCheckFinishListener;
import com.lib.tiny3rd.update.UpdateResult;
import com.ld.merchant.storage.LocalStore;
import com.ralledor.protocol.csBean.CsAppUpdateInfo;

public class LocalUpdateProvider implements UpdateCheckFinishListener {

    @Override
    public void checkForUpdate(UpdateCheckCallback updateCheckCallback, String rawNetJson) {
        String rawLocalJson;
        CsAppUpdateInfo csAppUpdateInfo = LocalStore.getAppUpdateInfo();
        if (!ObjectUtils.isEmpty(csAppUpdateInfo)) {
            // The cached bean is turned back into JSON because the callback takes text; with
            // nothing cached, onCheckError gets code 2006 and an empty message.
            rawLocalJson = JsonUtils.toJson(csAppUpdateInfo);
            LogUtils.logJson(rawLocalJson);
            updateCheckCallback.onUpdateText(rawLocalJson);
        } else {
            updateCheckCallback.onCheckError(new UpdateResult(2006, ""));
        }
    }
}
