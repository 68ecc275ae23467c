/*
 * Keeps app state in PrefsStorage under fixed keys. Plain ints and strings hold the environment
 * index, the hint sound count and the service phone; JSON text holds the merchant, update info,
 * home channels and delivery types. Getters turn an empty stored value into null, so callers treat
 * null as not cached. The merchant, channel and delivery-type setters store null when given null.
 * Working directories under external storage are defined here too.
 */
package com.ld.merchant.storage;

import android.os.Environment;
import android.text.TextUtils;

import com.lib.tiny3rd.json.JsonUtils;
import com.lib.util.PrefsStorage;
import com.ralledor.protocol.csBean.CsAppUpdateInfo;
import com.ralledor.protocol.csBean.CsChannel;
import com.ralledor.protocol.csBean.CsDeliverType;
import com.ralledor.protocol.csBean.CsMerchant;

import java.util.List;

public class LocalStore {

    /**
     * Resolved once when the class loads; the three public directories are subfolders of it.
     */
    private static final String ROOT_DIR = Environment.getExternalStorageDirectory().toString() + "/LDTemp";

    public static final String CACHE_DIR = ROOT_DIR + "/cache";

    public static final String STORAGE_DIR = ROOT_DIR + "/storage";

    public static final String IMAGE_DIR = ROOT_DIR + "/images";
    // 环境索引
    private static final String KEY_ENV_INDEX = "KEY_ENV_INDEX";

    // 接单提示声次数
    private static final String KEY_ORDER_HINT_SOUND_TIMES = "KEY_ORDER_HINT_SOUND_TIMES";

    // 商户信息
    private static final String KEY_MERCHANT = "KEY_MERCHANT";

    // APP更新信息
    private static final String KEY_APP_UPDATE_INFO = "KEY_APP_UPDATE_INFO";

    // 服务电话
    private static final String KEY_SERVICE_PHONE = "KEY_SERVICE_PHONE";

    // 首页的频道列表
    private static final String KEY_HOME_CHANNEL = "KEY_HOME_CHANNEL";

    // 配送方式
    private static final String KEY_DELIVER_TYPE_LIST = "KEY_DELIVER_TYPE_LIST";

    public static void setEnvIndex(int envIndex) {
        PrefsStorage.getInstance().putInt(KEY_ENV_INDEX, envIndex);
    }

    public static int getEnvIndex() {
        return PrefsStorage.getInstance().getInt(KEY_ENV_INDEX);
    }

    public static void setOrderHintSoundTimes(int times) {
        PrefsStorage.getInstance().putInt(KEY_ORDER_HINT_SOUND_TIMES, times);
    }

    public static int getOrderHintSoundTimes() {
        int times = PrefsStorage.getInstance().getInt(KEY_ORDER_HINT_SOUND_TIMES);
        // A stored 0 is read as 1; e.g. storing 0 and then reading gives 1, while storing 3 gives
        // 3.
        if (times == 0) {
            times = 1;
        }
        return times;
    }

    public static void setMerchant(CsMerchant merchant) {
        if (merchant == null) {
            PrefsStorage.getInstance().putString(KEY_MERCHANT, null);
        } else {
            // Stored as JSON so the whole bean round-trips; MerchantHelper treats a null result
            // from getMerchant as logged out.
            String merchantJson = JsonUtils.toJson(merchant);
            PrefsStorage.getInstance().putString(KEY_MERCHANT, merchantJson);
        }
    }

    public static CsMerchant getMerchant() {
        String merchantJson = PrefsStorage.getInstance().getString(KEY_MERCHANT);
        // Empty or missing text means no merchant is cached; this null is what isLoggedIn checks.
        if (TextUtils.isEmpty(merchantJson)) {
            return null;
        }
        return JsonUtils.fromJson(merchantJson, CsMerchant.class);
    }

    public static void setAppUpdateInfo(CsAppUpdateInfo appUpdateInfo) {
        String appUpdateInfoJson = JsonUtils.toJson(appUpdateInfo);
        // LocalUpdateProvider answers update checks from what is stored here.
        PrefsStorage.getInstance().putString(KEY_APP_UPDATE_INFO, appUpdateInfoJson);
    }

    public static CsAppUpdateInfo getAppUpdateInfo() {
        String appUpdateInfoJson = PrefsStorage.getInstance().getString(KEY_APP_UPDATE_INFO);
        if (TextUtils.isEmpty(appUpdateInfoJson)) {
            return null;
        }
        return JsonUtils.fromJson(appUpdateInfoJson, CsAppUpdateInfo.class);
    }

    public static void setServicePhone(String servicePhone) {
        PrefsStorage.getInstance().putString(KEY_SERVICE_PHONE, servicePhone);
    }

    public static String getServicePhone() {
        String servicePhone = PrefsStorage.getInstance().getString(KEY_SERVICE_PHONE);
        // An empty stored phone is returned as null, not as an empty string.
        if (TextUtils.isEmpty(servicePhone)) {
            return null;
        }
        return servicePhone;
    }

    public static void setHomeChannels(List<CsChannel> channels) {
        if (channels == null) {
            PrefsStorage.getInstance().putString(KEY_HOME_CHANNEL, null);
        } else {
            String channelsJson = JsonUtils.toJson(channels);
            PrefsStorage.getInstance().putString(KEY_HOME_CHANNEL, channelsJson);
        }
    }

    public static List<CsChannel> getHomeChannels() {
        String channelsJson = PrefsStorage.getInstance().getString(KEY_HOME_CHANNEL);
        if (TextUtils.isEmpty(channelsJson)) {
            return null;
        }
        // The element class is passed because the stored JSON is an array of beans.
        return JsonUtils.fromJsonList(channelsJson, CsChannel.class);
    }

    public static void setDeliverTypes(List<CsDeliverType> deliverTypes) {
        if (deliverTypes == null) {
            PrefsStorage.getInstance().putString(KEY_DELIVER_TYPE_LIST, null);
        } else {
            String deliverTypesJson = JsonUtils.toJson(deliverTypes);
            PrefsStorage.getInstance().putString(KEY_DELIVER_TYPE_LIST, deliverTypesJson);
        }
    }

    /**
     * Returns null when nothing is cached. MerchantHelper.getDeliverTypeName iterates the result
     * directly, so types should be stored before labels are looked up.
     */
    public static List<CsDeliverType> getDeliverTypes() {
        String deliverTypesJson = PrefsStorage.getInstance().getString(KEY_DELIVER_TYPE_LIST);
        if (TextUtils.isEmpty(deliverTypesJson)) {
            return null;
        }
        return JsonUtils.fromJsonList(deliverTypesJson, CsDeliverType.class);
    }
}
