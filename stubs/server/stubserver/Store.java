// Part of the stub server (see StubServer): the server's data, in memory, seeded from a JSON file.
package stubserver;

import com.ralledor.protocol.CsGetCourierPositionResponse;
import com.ralledor.protocol.csBean.CsActivity;
import com.ralledor.protocol.csBean.CsAppUpdateInfo;
import com.ralledor.protocol.csBean.CsBill;
import com.ralledor.protocol.csBean.CsCategory;
import com.ralledor.protocol.csBean.CsChannel;
import com.ralledor.protocol.csBean.CsComment;
import com.ralledor.protocol.csBean.CsCoupon;
import com.ralledor.protocol.csBean.CsDeliverType;
import com.ralledor.protocol.csBean.CsMdOrder;
import com.ralledor.protocol.csBean.CsMerchant;
import com.ralledor.protocol.csBean.CsMerchantMoneyUpdateLog;
import com.ralledor.protocol.csBean.CsOrderRefundRecord;
import com.ralledor.protocol.csBean.CsProduct;
import com.ralledor.protocol.csBean.CsRechargeItem;
import com.ralledor.protocol.csBean.CsTable;
import com.ralledor.protocol.csBean.CsTableType;
import com.ralledor.protocol.csBean.CsTcOrder;
import com.ralledor.protocol.csBean.CsValueAddedService;
import com.ralledor.protocol.csBean.CsValueAddedServicePurchase;
import com.ralledor.protocol.csBean.CsWmOrder;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class Store {
    /** An order as the seed gives it: its creation time is this many minutes before the server starts. */
    static class SeedOrder {
        int ageMinutes;
        CsWmOrder order;
    }

    /** An activity as the seed gives it: it starts and ends this many days from the server's start. */
    static class SeedActivity {
        int startDays;
        int endDays;
        CsActivity activity;
    }

    /** A coupon as the seed gives it: valid from and until this many days from the server's start. */
    static class SeedCoupon {
        int startDays;
        int endDays;
        CsCoupon coupon;
    }

    /** A bill the platform charges the shop, and whether the shop has paid it. */
    static class Bill {
        CsBill bill;
        boolean paid;
    }

    /**
     * A WeChat pay order the server made for a recharge or a bill. It stays unpaid: WeChat's paid
     * notice, the only thing that could settle it, isn't rebuilt here.
     */
    static class PayOrder {
        String outTradeNumber;
        String prepayId;
        int type;
        int money;
        Integer billId;
        String body;
    }

    /** A merchant's shop: its login (the password stays here) and everything it owns. */
    static class Shop {
        String password;
        CsMerchant merchant;
        String clientId;
        int money;
        List<String> notices = new ArrayList<>();
        List<CsCategory> categories = new ArrayList<>();
        List<CsProduct> products = new ArrayList<>();
        List<SeedOrder> seedOrders = new ArrayList<>();
        transient List<CsWmOrder> orders = new ArrayList<>();
        List<SeedActivity> seedActivities = new ArrayList<>();
        transient List<CsActivity> activities = new ArrayList<>();
        List<SeedCoupon> seedCoupons = new ArrayList<>();
        transient List<CsCoupon> coupons = new ArrayList<>();
        List<Bill> bills = new ArrayList<>();
        List<CsMerchantMoneyUpdateLog> moneyLogs = new ArrayList<>();
        transient List<PayOrder> payOrders = new ArrayList<>();
        List<CsTableType> tableTypes = new ArrayList<>();
        List<CsTable> tables = new ArrayList<>();
        /** The text of each table's QR code (by table id), made by AddTableQrCode. */
        transient Map<Integer, String> tableQrCodes = new HashMap<>();
        List<CsComment> comments = new ArrayList<>();
        List<CsOrderRefundRecord> refundFails = new ArrayList<>();
        List<CsMdOrder> mdOrders = new ArrayList<>();
        List<CsTcOrder> tcOrders = new ArrayList<>();
        /** Where the courier, the shop and the receiver of a takeaway order are (by order id). */
        Map<Long, CsGetCourierPositionResponse> courierPositions = new HashMap<>();
    }

    String servicePhone;
    String imageStoreKeyId;
    String imageStoreKeySecret;
    CsAppUpdateInfo appUpdateInfo;
    List<CsDeliverType> deliverTypes = new ArrayList<>();
    List<CsChannel> channels = new ArrayList<>();
    List<CsRechargeItem> rechargeItems = new ArrayList<>();
    List<CsValueAddedService> valueAddedServices = new ArrayList<>();
    List<CsValueAddedServicePurchase> servicePurchases = new ArrayList<>();
    List<Shop> shops = new ArrayList<>();

    /** Ids of what the server creates, above those of the seed. */
    private transient int lastId = 100000;

    synchronized int nextId() {
        return ++lastId;
    }

    static Store load(File seed) throws IOException {
        String json = new String(Files.readAllBytes(seed.toPath()), StandardCharsets.UTF_8);
        Store store = StubServer.GSON.fromJson(json, Store.class);
        long now = System.currentTimeMillis();
        for (Shop shop : store.shops) {
            shop.orders = new ArrayList<>();
            for (SeedOrder seedOrder : shop.seedOrders) {
                seedOrder.order.setCreateTime(now - seedOrder.ageMinutes * 60_000L);
                shop.orders.add(seedOrder.order);
            }
            shop.activities = new ArrayList<>();
            for (SeedActivity seedActivity : shop.seedActivities) {
                seedActivity.activity.setStartTime(now + seedActivity.startDays * 86_400_000L);
                seedActivity.activity.setEndTime(now + seedActivity.endDays * 86_400_000L);
                shop.activities.add(seedActivity.activity);
            }
            shop.coupons = new ArrayList<>();
            for (SeedCoupon seedCoupon : shop.seedCoupons) {
                seedCoupon.coupon.setStartTime(now + seedCoupon.startDays * 86_400_000L);
                seedCoupon.coupon.setEndTime(now + seedCoupon.endDays * 86_400_000L);
                shop.coupons.add(seedCoupon.coupon);
            }
            // The seed gives each balance change's createTime in minutes before the server's start.
            for (CsMerchantMoneyUpdateLog log : shop.moneyLogs) {
                log.setCreateTime(now - log.getCreateTime() * 60_000L);
            }
            ShopActions.showPhotos(shop.merchant);
        }
        return store;
    }

    synchronized Shop shopByLoginName(String loginName) {
        for (Shop shop : shops) {
            if (shop.merchant.getLoginName().equals(loginName)) {
                return shop;
            }
        }
        return null;
    }

    synchronized Shop shopById(Integer merchantId) {
        for (Shop shop : shops) {
            if (shop.merchant.getId().equals(merchantId)) {
                return shop;
            }
        }
        return null;
    }
}
