// Part of the stub server (see StubServer): the actions of comments, failed refunds, in-store
// payment orders and value-added services.
package stubserver;

import com.ralledor.protocol.AbstractActionResponse;
import com.ralledor.protocol.CsAddCommentReplyRequest;
import com.ralledor.protocol.CsAddCommentReplyResponse;
import com.ralledor.protocol.CsGetCommentListRequest;
import com.ralledor.protocol.CsGetCommentListResponse;
import com.ralledor.protocol.CsGetMdOrderListRequest;
import com.ralledor.protocol.CsGetMdOrderListResponse;
import com.ralledor.protocol.CsGetRefundFailListResponse;
import com.ralledor.protocol.CsGetValueAddedServicePurchaseRequest;
import com.ralledor.protocol.CsGetValueAddedServicePurchaseResponse;
import com.ralledor.protocol.CsGetValueAddedServiceResponse;
import com.ralledor.protocol.CsPurchaseValueAddedServiceRequest;
import com.ralledor.protocol.CsPurchaseValueAddedServiceResponse;
import com.ralledor.protocol.CsRequest;
import com.ralledor.protocol.csBean.CsComment;
import com.ralledor.protocol.csBean.CsCommentReply;
import com.ralledor.protocol.csBean.CsMdOrder;
import com.ralledor.protocol.csBean.CsMerchantMoneyUpdateLog;
import com.ralledor.protocol.csBean.CsValueAddedService;
import com.ralledor.protocol.csBean.CsValueAddedServicePurchase;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static stubserver.Actions.ok;
import static stubserver.Actions.page;
import static stubserver.Actions.parse;
import static stubserver.Actions.refuse;

class ServiceActions implements Actions.Area {
    private final Store store;

    ServiceActions(Store store) {
        this.store = store;
    }

    @Override
    public AbstractActionResponse handle(Store.Shop shop, CsRequest.ActionType action, String body) {
        switch (action) {
            case GetCommentList:
                return commentList(shop, parse(body, CsGetCommentListRequest.class));
            case AddCommentReply:
                return reply(shop, parse(body, CsAddCommentReplyRequest.class));
            case GetRefundFailList:
                CsGetRefundFailListResponse refunds = new CsGetRefundFailListResponse();
                refunds.setCsOrderRefundRecords(new ArrayList<>(shop.refundFails));
                return ok(refunds);
            case GetMdOrderList:
                return mdOrderList(shop, parse(body, CsGetMdOrderListRequest.class));
            case GetValueAddedService:
                CsGetValueAddedServiceResponse services = new CsGetValueAddedServiceResponse();
                services.setValueAddedServices(new ArrayList<>(store.valueAddedServices));
                return ok(services);
            case GetValueAddedServicePurchase:
                return purchaseOptions(parse(body, CsGetValueAddedServicePurchaseRequest.class));
            case PurchaseValueAddedService:
                return purchase(shop, parse(body, CsPurchaseValueAddedServiceRequest.class));
            default:
                return null;
        }
    }

    /** The replied or the unreplied comments, newest first. */
    private CsGetCommentListResponse commentList(Store.Shop shop, CsGetCommentListRequest request) {
        boolean replied = Boolean.TRUE.equals(request.getReplied());
        List<CsComment> comments = new ArrayList<>();
        for (CsComment comment : shop.comments) {
            if ((comment.getCsCommentReply() != null) == replied) {
                comments.add(comment);
            }
        }
        comments.sort(Comparator.comparing(CsComment::getCreateTime).reversed());
        boolean[] hasMore = new boolean[1];
        CsGetCommentListResponse response = new CsGetCommentListResponse();
        response.setCsCommentList(page(comments, request.getStartIndex(), request.getPageSize(), hasMore));
        response.setHasMore(hasMore[0]);
        return ok(response);
    }

    /** The shop's reply to one of its comments, which moves it to the replied ones. */
    private CsAddCommentReplyResponse reply(Store.Shop shop, CsAddCommentReplyRequest request) {
        CsCommentReply reply = request.getCsCommentReply();
        CsAddCommentReplyResponse response = new CsAddCommentReplyResponse();
        if (reply == null || reply.getContent() == null || reply.getContent().trim().isEmpty()) {
            return refuse(response, 1, "回复内容不能为空");
        }
        for (CsComment comment : shop.comments) {
            if (comment.getId().equals(reply.getCommentId())) {
                if (comment.getCsCommentReply() != null) {
                    return refuse(response, 2, "该评论已回复");
                }
                reply.setCreateTime(System.currentTimeMillis());
                comment.setCsCommentReply(reply);
                return ok(response);
            }
        }
        return refuse(response, 3, "评论不存在");
    }

    /** The in-store payment orders, newest first. */
    private CsGetMdOrderListResponse mdOrderList(Store.Shop shop, CsGetMdOrderListRequest request) {
        List<CsMdOrder> orders = new ArrayList<>(shop.mdOrders);
        orders.sort(Comparator.comparing(CsMdOrder::getPayTime).reversed());
        boolean[] hasMore = new boolean[1];
        CsGetMdOrderListResponse response = new CsGetMdOrderListResponse();
        response.setCsMdOrders(page(orders, request.getStartIndex(), request.getPageSize(), hasMore));
        response.setHasMore(hasMore[0]);
        return ok(response);
    }

    private CsGetValueAddedServicePurchaseResponse purchaseOptions(CsGetValueAddedServicePurchaseRequest request) {
        List<CsValueAddedServicePurchase> options = new ArrayList<>();
        for (CsValueAddedServicePurchase option : store.servicePurchases) {
            if (option.getServiceType().equals(request.getServiceType())) {
                options.add(option);
            }
        }
        CsGetValueAddedServicePurchaseResponse response = new CsGetValueAddedServicePurchaseResponse();
        response.setServicePurchases(options);
        return ok(response);
    }

    /** Buys an option at the server's own price, paid from the shop's balance. */
    private CsPurchaseValueAddedServiceResponse purchase(Store.Shop shop, CsPurchaseValueAddedServiceRequest request) {
        CsPurchaseValueAddedServiceResponse response = new CsPurchaseValueAddedServiceResponse();
        CsValueAddedServicePurchase option = null;
        for (CsValueAddedServicePurchase candidate : store.servicePurchases) {
            if (candidate.getId().equals(request.getPurchaseId())) {
                option = candidate;
            }
        }
        if (option == null || !option.getServiceType().equals(request.getServiceType())) {
            return refuse(response, 1, "购买选项不存在");
        }
        if (shop.money < option.getMoney()) {
            return refuse(response, 2, "余额不足，请先充值");
        }
        shop.money -= option.getMoney();
        CsMerchantMoneyUpdateLog log = new CsMerchantMoneyUpdateLog();
        log.setMoney(-option.getMoney());
        log.setDescription("购买" + serviceTitle(option.getServiceType()) + option.getContinueDays() + "天");
        log.setCreateTime(System.currentTimeMillis());
        shop.moneyLogs.add(log);
        response.setResponseMessage("购买成功");
        return ok(response);
    }

    private String serviceTitle(Byte type) {
        for (CsValueAddedService service : store.valueAddedServices) {
            if (service.getType().equals(type)) {
                return service.getTitle();
            }
        }
        return "";
    }
}
