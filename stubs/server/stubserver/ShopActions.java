// Part of the stub server (see StubServer): the actions of the shop's own information.
package stubserver;

import com.ralledor.protocol.AbstractActionResponse;
import com.ralledor.protocol.CsRequest;
import com.ralledor.protocol.CsUpdateMerchantRequest;
import com.ralledor.protocol.CsUpdateMerchantResponse;
import com.ralledor.protocol.csBean.CsMerchant;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static stubserver.Actions.ok;
import static stubserver.Actions.parse;
import static stubserver.Actions.refuse;

class ShopActions implements Actions.Area {
    /** One weekday's business hours: "<1..7>=HH:mm-HH:mm[,HH:mm-HH:mm...]". */
    private static final Pattern DAY = Pattern.compile("([1-7])=((?:[0-2]\\d:[0-5]\\d-[0-2]\\d:[0-5]\\d)(?:,[0-2]\\d:[0-5]\\d-[0-2]\\d:[0-5]\\d)*)");

    private final Store store;

    ShopActions(Store store) {
        this.store = store;
    }

    @Override
    public AbstractActionResponse handle(Store.Shop shop, CsRequest.ActionType action, String body) {
        switch (action) {
            case UpdateMerchant:
                return updateMerchant(shop, parse(body, CsUpdateMerchantRequest.class).getCsMerchant());
            default:
                return null;
        }
    }

    /**
     * Takes over what the shop may edit itself (name, phone, prices, distance, detail address,
     * description, notice, business hours, logo); null keeps the stored value. Its id, login, role,
     * status, city and address, QR code and the settings with their own actions stay the server's.
     */
    private CsUpdateMerchantResponse updateMerchant(Store.Shop shop, CsMerchant edit) {
        CsUpdateMerchantResponse response = new CsUpdateMerchantResponse();
        if (edit == null) {
            return refuse(response, 1, "门店信息为空");
        }
        if (edit.getName() != null && edit.getName().trim().isEmpty()) {
            return refuse(response, 2, "门店名称不能为空");
        }
        if (negative(edit.getPlayPrice()) || negative(edit.getUserDeliveryMoney())) {
            return refuse(response, 3, "起送价和配送费不能为负数");
        }
        if (edit.getMaxDeliveryDistance() != null && !(edit.getMaxDeliveryDistance() > 0)) {
            return refuse(response, 4, "最大配送距离必须大于 0");
        }
        if (edit.getAvailableTime() != null && !validHours(edit.getAvailableTime())) {
            return refuse(response, 5, "营业时间格式不正确");
        }
        CsMerchant merchant = shop.merchant;
        if (edit.getName() != null) {
            merchant.setName(edit.getName().trim());
        }
        if (edit.getPhoneNumber() != null) {
            merchant.setPhoneNumber(edit.getPhoneNumber());
        }
        if (edit.getPlayPrice() != null) {
            merchant.setPlayPrice(edit.getPlayPrice());
        }
        if (edit.getUserDeliveryMoney() != null) {
            merchant.setUserDeliveryMoney(edit.getUserDeliveryMoney());
        }
        if (edit.getMaxDeliveryDistance() != null) {
            merchant.setMaxDeliveryDistance(edit.getMaxDeliveryDistance());
        }
        if (edit.getDetailAddress() != null) {
            merchant.setDetailAddress(edit.getDetailAddress());
        }
        if (edit.getDescription() != null) {
            merchant.setDescription(edit.getDescription());
        }
        if (edit.getNotice() != null) {
            merchant.setNotice(edit.getNotice());
        }
        if (edit.getAvailableTime() != null) {
            merchant.setAvailableTime(edit.getAvailableTime());
        }
        if (edit.getLogoPhotoName() != null) {
            merchant.setLogoPhotoName(edit.getLogoPhotoName());
        }
        if (edit.getScenePhotoName() != null) {
            merchant.setScenePhotoName(edit.getScenePhotoName());
        }
        showPhotos(merchant);
        if (edit.getDeliverFeeItemList() != null) {
            merchant.setDeliverFeeItemList(edit.getDeliverFeeItemList());
        }
        response.setCsMerchant(merchant);
        response.setResponseMessage("门店信息已保存");
        return ok(response);
    }

    /**
     * The addresses that the images host serves the logo and the scene photos at, kept beside
     * their names, so that every answer that carries the merchant carries them.
     */
    static void showPhotos(CsMerchant merchant) {
        String folder = ImageStore.ADDRESS + merchant.getId() + "/logo/";
        merchant.setLogoPhotoDisplayUrl(merchant.getLogoPhotoName() == null ? null : folder + merchant.getLogoPhotoName());
        // One address for each name, as the app splits them, so that the two stay in step.
        List<String> scenes = new ArrayList<>();
        String names = merchant.getScenePhotoName();
        for (String name : names == null || names.isEmpty() ? new String[0] : names.split(",", -1)) {
            scenes.add(folder + name);
        }
        merchant.setScenePhotoDisplayUrlList(scenes);
    }

    private static boolean negative(Integer money) {
        return money != null && money < 0;
    }

    /** Each weekday at most once, each span ending after it starts and after the span before it. */
    private static boolean validHours(String availableTime) {
        Set<String> days = new HashSet<>();
        for (String day : availableTime.split(";", -1)) {
            Matcher matcher = DAY.matcher(day);
            if (!matcher.matches() || !days.add(matcher.group(1))) {
                return false;
            }
            String lastEnd = "";
            for (String span : matcher.group(2).split(",")) {
                String[] times = span.split("-");
                if (times[0].compareTo("24:00") >= 0 || times[1].compareTo("24:00") > 0
                        || times[0].compareTo(times[1]) >= 0 || times[0].compareTo(lastEnd) < 0) {
                    return false;
                }
                lastEnd = times[1];
            }
        }
        return true;
    }
}
