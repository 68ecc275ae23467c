/*
 * Gathers helpers for the merchant side: role checks, image paths and URLs, login gating, money
 * and date formatting, status and delivery-type labels, and the location permission flow for
 * Bluetooth printing. Most methods read the merchant or the delivery types from LocalStore on
 * every call, so they reflect whatever was stored last. Methods that dereference the merchant
 * expect one to be stored, because LocalStore.getMerchant returns null when none is. One shared
 * instance is reached through getInstance.
 */
package com.ld.merchant.helper;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.ld.merchant.activity.BLTPairActivity;
import com.ld.merchant.activity.LoginActivity;
import com.lib.ui.app.d.ActivityNavigator;
import com.lib.ui.app.d.Dialogs;
import com.lib.util.DateFormatter;
import com.ld.merchant.storage.LocalStore;
import com.ralledor.protocol.csBean.CsDeliverType;
import com.ralledor.protocol.csBean.CsMerchant;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RequestExecutor;
import com.yanzhenjie.permission.SettingService;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.List;

public class MerchantHelper {

    /**
     * Created eagerly; getInstance also creates it again if this field is null.
     */
    private static MerchantHelper instance = new MerchantHelper();

    private MerchantHelper() {}

    public static MerchantHelper getInstance() {
        if (instance == null) {
            instance = new MerchantHelper();
        }
        return instance;
    }

    public String getProductImageUrl(String imageName) {
        CsMerchant merchant = LocalStore.getMerchant();
        Integer merchantId = merchant.getId();

        // Child merchants (role 2) share their parent's product images, so the path uses the
        // parent id; e.g. a child with id 7 and parent 3 gives ".../3/p/<name>".
        if (isChildMerchant()) {
            merchantId = merchant.getParentId1();
        }
        return "https://images.example/" + getInstance().buildProductPath(merchantId, imageName);
    }

    public boolean isChildMerchant() {
        CsMerchant merchant = LocalStore.getMerchant();
        // The role is a boxed Byte, so the literal is cast to byte; Byte.equals would never match
        // an Integer 2.
        if (merchant.getRole() != null && merchant.getRole().equals((byte) 2)) {
            return true;
        }
        return false;
    }

    public boolean isHeadMerchant() {
        CsMerchant merchant = LocalStore.getMerchant();
        if (merchant.getRole() != null && merchant.getRole().equals((byte) 1)) {
            return true;
        }
        return false;
    }

    /**
     * Logo URLs always use the merchant's own id, even for a child merchant.
     */
    public String getImageUrl(String imageName) {
        Integer merchantId = LocalStore.getMerchant().getId();
        return "https://images.example/" + getInstance().buildLogoPath(merchantId, imageName);
    }

    public Integer getMerchantId() {
        return LocalStore.getMerchant().getId();
    }

    public boolean isLoggedIn() {
        CsMerchant merchant = LocalStore.getMerchant();
        if (merchant == null) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * When no merchant is stored, this opens login and finishes the calling activity; callers
     * should stop their own setup when it returns false.
     */
    public boolean requireLogin(Activity activity) {
        boolean loggedIn = true;
        if (!isLoggedIn()) {
            activity.startActivity(new Intent(activity, LoginActivity.class));
            activity.finish();
            loggedIn = false;
        }
        return loggedIn;
    }

    public String buildLogoPath(Integer merchantId, String imageName) {
        return merchantId + "/logo/" + imageName;
    }

    public String buildProductPath(Integer merchantId, String imageName) {
        return merchantId + "/p/" + imageName;
    }

    /**
     * Returns null for null cents; otherwise e.g. 123456 becomes 1234.56 and then "1,234.56", with
     * grouping and decimal marks following the default locale.
     */
    public String formatCentsAsYuan(Integer cents) {
        String amountYuan = null;
        Double amount = centsToYuan(cents);
        if (!ObjectUtils.isEmpty(amount)) {
            amountYuan = formatMoney(amount);
        }
        return amountYuan;
    }

    public Double centsToYuan(Integer cents) {
        return ObjectUtils.isEmpty(cents) ? null : (double) cents / 100;
    }

    /**
     * Commas are stripped first so formatted amounts parse back; e.g. "1,234.56" gives 123456.
     * Null or empty input gives null, while non-numeric text makes Double.valueOf throw
     * NumberFormatException.
     */
    public Integer parseCents(CharSequence amountInput) {
        String amountYuanStr = stripCommas(amountInput);
        return ObjectUtils.isEmpty(amountYuanStr) ? null : yuanToCents(Double.valueOf(amountYuanStr));
    }

    private int yuanToCents(Double yuan) {
        // Rounding, not a plain cast, absorbs binary error: 0.29 * 100 is 28.999999999999996,
        // which a cast would turn into 28 but round makes 29.
        return (int) Math.round(yuan * 100);
    }

    public String stripCommas(CharSequence input) {
        return input == null ? null : input.toString().replace(",", "");
    }

    public String formatDateTime(long timestamp) {
        return DateFormatter.formatDateTime(timestamp);
    }

    public String formatDate(long timestamp) {
        return DateFormatter.formatDate(timestamp);
    }

    public String formatChineseMinute(long timestamp) {
        return DateFormatter.formatChineseMinute(timestamp);
    }

    public String formatMoney(double amount) {
        NumberFormat numberFormat = NumberFormat.getNumberInstance();
        // At most two decimals, with grouping set by the default locale; e.g. 12.5 gives "12.5",
        // not "12.50".
        numberFormat.setMaximumFractionDigits(2);
        return numberFormat.format(amount);
    }

    public String formatNumber(Double amount) {
        // Null is shown as "0"; "#.##" drops trailing zeros and has no grouping, so 3.456 gives
        // "3.46" and 2.50 gives "2.5".
        if (amount == null) {
            amount = 0d;
        }
        DecimalFormat df = new DecimalFormat("#.##");
        return df.format(amount);
    }

    /**
     * Parses a date string into epoch milliseconds.
     * @param dateStr date string
     */
    public Long parseDateToMillis(String dateStr) {
        return TimeUtils.string2Date(dateStr).getTime();
    }

    public CsMerchant getMerchant() {
        return LocalStore.getMerchant();
    }

    public String getStatusText() {
        String statusDesc = "";
        // Codes 0 to 4 map to labels (service stopped, open, closed, awaiting annual fee, awaiting
        // launch); any other code gives an empty string.
        switch (getMerchant().getStatus()) {
            case 0:
                statusDesc = "停止服务";
                break;
            case 1:
                statusDesc = "开店";
                break;
            case 2:
                statusDesc = "关店";
                break;
            case 3:
                statusDesc = "等待付年费";
                break;
            case 4:
                statusDesc = "等待上线";
                break;
            default:
                break;
        }
        return statusDesc;
    }

    public String getDeliverTypeName(byte typeValue) {
        List<CsDeliverType> deliverTypes = LocalStore.getDeliverTypes();
        String typeName = "未知类型";
        // Linear scan that returns the name of the first matching type, else "未知类型". The cached
        // list must be present, since LocalStore returns null when none is stored.
        for (CsDeliverType deliverType: deliverTypes) {
            if (typeValue == deliverType.getValue()) {
                typeName = deliverType.getName();
                break;
            }
        }
        return typeName;
    }

    public void requestBluetoothPermission(Activity activity) {
        // Asks for coarse location, which Bluetooth printer discovery needs here; a grant opens
        // the pairing screen.
        AndPermission.with(activity).
                permission("android.permission.ACCESS_COARSE_LOCATION")
                .onGranted(new Action() {
                    @Override
                    public void onAction(List<String> data) {
                        new ActivityNavigator(activity).startActivity(BLTPairActivity.class);
                    }
                }).onDenied(new Action() {
                    @Override
                    public void onAction(List<String> data) {
                        // Only a permanent denial brings up a dialog that leads to system
                        // settings; an ordinary denial does nothing more.
                        if (AndPermission.hasAlwaysDeniedPermission(activity, data)) {
                            final SettingService setting = AndPermission.permissionSetting(activity);
                            Dialogs.showConfirmWithMessage(activity,
                                    "注意",
                                    "蓝牙打印需要位置权限来查找打印机，拒绝将无法使用蓝牙打印，请确定是否去手动打开？",
                                    "确定",
                                    "取消",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            setting.execute();
                                        }
                                    }, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            setting.cancel();
                                        }
                                    });
                        }
                    }
                }).rationale(new Rationale() {
            @Override
            public void showRationale(Context context, List<String> data, final RequestExecutor request) {
                Dialogs.showConfirmWithMessage(activity,
                        "提示",
                        "蓝牙打印功能需要用到位置授权，请确认是否继续授权？",
                        "确认",
                        "取消",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                request.execute();

                            }
                        },
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                request.cancel();
                            }
                        }
                );
            }
        }).start();
    }
}
