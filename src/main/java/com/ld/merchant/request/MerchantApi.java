/*
 * Builds and sends one network request for each merchant-side operation. Each public method fills
 * a protocol request object from its arguments. It then gets an ApiRequest from newRequest, tagged
 * with an action type and a numeric request id, sets the request class, response class and body,
 * and calls execute. Every request carries the state listener and response callback given to the
 * constructor, so results for every call arrive through those same two objects and are told apart
 * by action type and request id. The paged list calls all share one page-size field, and a few
 * bodies also read from the MerchantSession and MerchantHelper singletons, which need to hold
 * their values before those calls.
 */
package com.ld.merchant.request;

import android.os.Build;

import com.blankj.utilcode.util.ObjectUtils;
import com.ld.merchant.helper.MerchantHelper;
import com.ralledor.protocol.CsAddActivityRequest;
import com.ralledor.protocol.CsGetCourierPositionRequest;
import com.ralledor.protocol.CsGetCourierPositionResponse;
import com.ralledor.protocol.CsGetTcOrderListRequest;
import com.ralledor.protocol.CsGetTcOrderListResponse;
import com.ralledor.protocol.CsGetTcOrderRequest;
import com.ralledor.protocol.CsGetTcOrderResponse;
import com.ralledor.protocol.CsServeFoodRequest;
import com.ralledor.protocol.CsServeFoodResponse;
import com.ralledor.protocol.CsReturnFoodRequest;
import com.ralledor.protocol.CsReturnFoodResponse;
import com.ralledor.protocol.CsCancelTcOrderRequest;
import com.ralledor.protocol.CsCancelTcOrderResponse;
import com.ralledor.protocol.CsPayOfflineRequest;
import com.ralledor.protocol.CsPayOfflineResponse;
import com.ralledor.protocol.CsAddActivityResponse;
import com.ralledor.protocol.CsAddCategoryRequest;
import com.ralledor.protocol.CsAddCategoryResponse;
import com.ralledor.protocol.CsAddCouponRequest;
import com.ralledor.protocol.CsAddCouponResponse;
import com.ralledor.protocol.CsAddProductRequest;
import com.ralledor.protocol.CsAddProductResponse;
import com.ralledor.protocol.CsCancelOrderRequest;
import com.ralledor.protocol.CsCancelOrderResponse;
import com.ralledor.protocol.CsChangePasswordRequest;
import com.ralledor.protocol.CsChangePasswordResponse;
import com.ralledor.protocol.CsChangeProductStatusRequest;
import com.ralledor.protocol.CsChangeProductStatusResponse;
import com.ralledor.protocol.CsDeleteActivityRequest;
import com.ralledor.protocol.CsDeleteActivityResponse;
import com.ralledor.protocol.CsDeleteCategoryRequest;
import com.ralledor.protocol.CsDeleteCouponRequest;
import com.ralledor.protocol.CsDeleteCouponResponse;
import com.ralledor.protocol.CsDeleteProductRequest;
import com.ralledor.protocol.CsDeleteProductResponse;
import com.ralledor.protocol.CsFinishOrderRequest;
import com.ralledor.protocol.CsFinishOrderResponse;
import com.ralledor.protocol.CsGetActivityListRequest;
import com.ralledor.protocol.CsGetActivityListResponse;
import com.ralledor.protocol.CsGetBillListRequest;
import com.ralledor.protocol.CsGetBillListResponse;
import com.ralledor.protocol.CsGetCategoryListRequest;
import com.ralledor.protocol.CsGetCategoryListResponse;
import com.ralledor.protocol.CsGetCouponListRequest;
import com.ralledor.protocol.CsGetCouponListResponse;
import com.ralledor.protocol.CsGetHomeOverviewRequest;
import com.ralledor.protocol.CsGetHomeOverviewResponse;
import com.ralledor.protocol.CsGetMerchantMoneyLogListRequest;
import com.ralledor.protocol.CsGetMerchantMoneyLogListResponse;
import com.ralledor.protocol.CsGetMerchantMoneyRequest;
import com.ralledor.protocol.CsGetMerchantMoneyResponse;
import com.ralledor.protocol.CsGetMerchantRequest;
import com.ralledor.protocol.CsGetMerchantResponse;
import com.ralledor.protocol.CsGetOrderListRequest;
import com.ralledor.protocol.CsGetOrderListResponse;
import com.ralledor.protocol.CsGetOrderRequest;
import com.ralledor.protocol.CsGetOrderResponse;
import com.ralledor.protocol.CsGetProductListRequest;
import com.ralledor.protocol.CsGetProductListResponse;
import com.ralledor.protocol.CsGetRechargeItemListRequest;
import com.ralledor.protocol.CsGetRechargeItemListResponse;
import com.ralledor.protocol.CsMerchantAcceptWmOrderRequest;
import com.ralledor.protocol.CsMerchantAcceptWmOrderResponse;
import com.ralledor.protocol.CsMerchantLoginRequest;
import com.ralledor.protocol.CsMerchantLoginResponse;
import com.ralledor.protocol.CsMerchantLogoutRequest;
import com.ralledor.protocol.CsMerchantLogoutResponse;
import com.ralledor.protocol.CsMerchantRejectWmOrderRequest;
import com.ralledor.protocol.CsMerchantRejectWmOrderResponse;
import com.ralledor.protocol.CsMerchantStartDeliverRequest;
import com.ralledor.protocol.CsMerchantStartDeliverResponse;
import com.ralledor.protocol.CsRechargeOrderRequest;
import com.ralledor.protocol.CsRechargeOrderResponse;
import com.ralledor.protocol.CsRequest;
import com.ralledor.protocol.CsSetDeliverTypeRequest;
import com.ralledor.protocol.CsSetDeliverTypeResponse;
import com.ralledor.protocol.CsSortCategoriesRequest;
import com.ralledor.protocol.CsSortCategoriesResponse;
import com.ralledor.protocol.CsSortProductsRequest;
import com.ralledor.protocol.CsSortProductsResponse;
import com.ralledor.protocol.CsStartupRequest;
import com.ralledor.protocol.CsStartupResponse;
import com.ralledor.protocol.CsUpdateCategoryRequest;
import com.ralledor.protocol.CsUpdateCategoryResponse;
import com.ralledor.protocol.CsUpdateClientIdRequest;
import com.ralledor.protocol.CsUpdateClientIdResponse;
import com.ralledor.protocol.CsUpdateMerchantRequest;
import com.ralledor.protocol.CsUpdateMerchantResponse;
import com.ralledor.protocol.CsUpdateMerchantStatusRequest;
import com.ralledor.protocol.CsUpdateMerchantStatusResponse;
import com.ralledor.protocol.CsUpdateProductRequest;
import com.ralledor.protocol.CsUpdateProductResponse;
import com.ralledor.protocol.CsAddTableQrCodeRequest;
import com.ralledor.protocol.CsAddTableQrCodeResponse;
import com.ralledor.protocol.CsAddTableRequest;
import com.ralledor.protocol.CsAddTableResponse;
import com.ralledor.protocol.CsAddTableTypeRequest;
import com.ralledor.protocol.CsAddTableTypeResponse;
import com.ralledor.protocol.CsBatchAddTableRequest;
import com.ralledor.protocol.CsBatchAddTableResponse;
import com.ralledor.protocol.CsDeleteTableRequest;
import com.ralledor.protocol.CsDeleteTableResponse;
import com.ralledor.protocol.CsDeleteTableTypeRequest;
import com.ralledor.protocol.CsDeleteTableTypeResponse;
import com.ralledor.protocol.CsGetTableListRequest;
import com.ralledor.protocol.CsGetTableListResponse;
import com.ralledor.protocol.CsGetTableTypeListRequest;
import com.ralledor.protocol.CsGetTableTypeListResponse;
import com.ralledor.protocol.CsUpdateTableRequest;
import com.ralledor.protocol.CsUpdateTableResponse;
import com.ralledor.protocol.CsUpdateTableTypeRequest;
import com.ralledor.protocol.CsUpdateTableTypeResponse;
import com.ralledor.protocol.csBean.CsActivity;
import com.ralledor.protocol.csBean.CsCategory;
import com.ralledor.protocol.csBean.CsCoupon;
import com.ralledor.protocol.csBean.CsMerchant;
import com.ralledor.protocol.csBean.CsProduct;
import com.ralledor.protocol.csBean.CsTable;
import com.ralledor.protocol.csBean.CsTableType;
import com.ralledor.protocol.CsGetValueAddedServiceRequest;
import com.ralledor.protocol.CsGetValueAddedServiceResponse;
import com.ralledor.protocol.CsGetValueAddedServicePurchaseRequest;
import com.ralledor.protocol.CsGetValueAddedServicePurchaseResponse;
import com.ralledor.protocol.CsPurchaseValueAddedServiceRequest;
import com.ralledor.protocol.CsPurchaseValueAddedServiceResponse;
import com.ralledor.protocol.csBean.CsValueAddedServicePurchase;
import com.ralledor.protocol.CsAddCommentReplyRequest;
import com.ralledor.protocol.CsAddCommentReplyResponse;
import com.ralledor.protocol.CsGetCommentListRequest;
import com.ralledor.protocol.CsGetCommentListResponse;
import com.ralledor.protocol.CsGetMdOrderListRequest;
import com.ralledor.protocol.CsGetMdOrderListResponse;
import com.ralledor.protocol.CsGetRefundFailListRequest;
import com.ralledor.protocol.CsGetRefundFailListResponse;
import com.ralledor.protocol.csBean.CsCommentReply;

import java.util.ArrayList;
import java.util.List;

/**
 * No method returns a result, so a caller learns the outcome only through the callback passed to
 * the constructor. Apart from the two handlers and the page size, the instance keeps no state
 * between calls, so one object can serve any number of requests in any order.
 */
public class MerchantApi {
    /**
     * Handed to every ApiRequest that newRequest builds, so request-state events from every call
     * made through this instance reach this one object.
     */
    private ApiRequest.RequestStateListener listener;
    /**
     * Also shared by every request this instance sends. Because one callback receives all
     * responses, the request id set in newRequest is what separates calls that reuse the same
     * action type.
     */
    private ApiRequest.ResponseCallback responseCallback;

    /**
     * Sent as the page size by each of the eight paged list calls here: orders, Tc orders,
     * activities, bills, coupons, money log, comments and Md orders. Nothing in this class changes
     * it, so every page asks for up to 10 entries. The caller supplies only the start index.
     */
    private int pageSize = 10;

    /**
     * Both handlers are stored exactly as given and attached unchanged to each request, so the
     * caller chooses them once for the whole lifetime of this instance.
     */
    public MerchantApi(ApiRequest.RequestStateListener listener, ApiRequest.ResponseCallback responseCallback) {
        this.listener = listener;
        this.responseCallback = responseCallback;
    }

    /**
     * The single factory behind every call. It fixes the action type and id and wires both
     * handlers, and leaves the request class, response class and body for the caller to set before
     * execute. Every id used in this class is distinct; for example, UpdateMerchantStatus goes out
     * under 6, 7, 45 and 46. A new call should take an id not yet used here.
     */
    private ApiRequest newRequest(CsRequest.ActionType actionType, int requestId) {
        ApiRequest request = new ApiRequest();
        request.setActionType(actionType);
        request.setRequestId(requestId);
        request.setStateListener(this.listener);
        request.setResponseCallback(this.responseCallback);
        return request;
    }

    public void startup() {
        // The startup body has no fields set, so this request is defined only by its action type
        // and id 0.
        CsStartupRequest body = new CsStartupRequest();

        // Each method sets the request class to match the body and pairs it with a response class
        // before execute, so ApiRequest has both types ready when the request runs.
        ApiRequest request = newRequest(CsRequest.ActionType.Startup, 0);
        request.setRequestClass(CsStartupRequest.class);
        request.setResponseClass(CsStartupResponse.class);
        request.setRequestBody(body);
        request.execute();
    }

    public void login(String loginName, String password) {
        // Login name and password go into the body as given, with no trimming or empty-value
        // checks at this level.
        CsMerchantLoginRequest body = new CsMerchantLoginRequest();
        body.setLoginName(loginName);
        body.setPassword(password);

        // Id 1, which the shared callback can use to pick out the login answer from the others.
        ApiRequest request = newRequest(CsRequest.ActionType.MerchantLogin, 1);
        request.setRequestClass(CsMerchantLoginRequest.class);
        request.setResponseClass(CsMerchantLoginResponse.class);
        request.setRequestBody(body);
        request.execute();
    }

    public void updateClientId(String clientId) {
        // The client id is sent together with a snapshot of platform, app version and device
        // details, so the server gets one record that describes this installation.
        CsUpdateClientIdRequest body = new CsUpdateClientIdRequest();
        body.setClientId(clientId);
        // Platform and version are read from the MerchantSession singleton at call time. Whatever
        // it holds at that moment is what gets sent, so the session should be filled in first.
        body.setPlatform(MerchantSession.getInstance().getPlatform());
        body.setVersion(MerchantSession.getInstance().getAppVersion());
        // The three device values are joined with commas and no spaces. For example, model
        // "<model>", SDK level 33 and release "13" give "<model>,33,13".
        body.setDeviceName(Build.MODEL + "," + Build.VERSION.SDK_INT + "," + Build.VERSION.RELEASE);

        ApiRequest request = newRequest(CsRequest.ActionType.UpdateClientId, 2);
        request.setRequestClass(CsUpdateClientIdRequest.class);
        request.setResponseClass(CsUpdateClientIdResponse.class);
        request.setRequestBody(body);
        request.execute();
    }

    public void getHomeOverview() {
        // No filters are set, so the overview request is identified only by its action type and id
        // 3.
        CsGetHomeOverviewRequest body = new CsGetHomeOverviewRequest();

        ApiRequest request = newRequest(CsRequest.ActionType.GetHomeOverview, 3);
        request.setRequestClass(CsGetHomeOverviewRequest.class);
        request.setResponseClass(CsGetHomeOverviewResponse.class);
        request.setRequestBody(body);
        request.execute();
    }

    public void getMerchant() {
        // The body is empty; the merchant to return is not named in it. Ids 5 here and 4 for
        // updateMerchant are not in declaration order, which does not matter because only
        // distinctness counts.
        CsGetMerchantRequest body = new CsGetMerchantRequest();

        ApiRequest request = newRequest(CsRequest.ActionType.GetMerchant, 5);
        request.setRequestClass(CsGetMerchantRequest.class);
        request.setResponseClass(CsGetMerchantResponse.class);
        request.setRequestBody(body);
        request.execute();
    }

    public void updateMerchant(CsMerchant merchant) {
        CsUpdateMerchantRequest body = new CsUpdateMerchantRequest();
        // The caller's merchant object is placed in the body as it is, so every field it holds at
        // this moment is sent, changed or not.
        body.setCsMerchant(merchant);

        ApiRequest request = newRequest(CsRequest.ActionType.UpdateMerchant, 4);
        request.setRequestClass(CsUpdateMerchantRequest.class);
        request.setResponseClass(CsUpdateMerchantResponse.class);
        request.setRequestBody(body);
        request.execute();
    }

    public void openMerchant() {
        CsUpdateMerchantStatusRequest body = new CsUpdateMerchantStatusRequest();
        // Open and close share the UpdateMerchantStatus action and differ only in the operation
        // value and in request id 6 versus 7. The id is what tells the two answers apart on the
        // shared callback.
        body.setOperation(CsUpdateMerchantStatusRequest.Operation.OpenMerchant);

        ApiRequest request = newRequest(CsRequest.ActionType.UpdateMerchantStatus, 6);
        request.setRequestClass(CsUpdateMerchantStatusRequest.class);
        request.setResponseClass(CsUpdateMerchantStatusResponse.class);
        request.setRequestBody(body);
        request.execute();
    }

    public void closeMerchant() {
        CsUpdateMerchantStatusRequest body = new CsUpdateMerchantStatusRequest();
        // The mirror of openMerchant; only the operation value and request id 7 differ.
        body.setOperation(CsUpdateMerchantStatusRequest.Operation.CloseMerchant);

        ApiRequest request = newRequest(CsRequest.ActionType.UpdateMerchantStatus, 7);
        request.setRequestClass(CsUpdateMerchantStatusRequest.class);
        request.setResponseClass(CsUpdateMerchantStatusResponse.class);
        request.setRequestBody(body);
        request.execute();
    }

    public void getCategoryList() {
        CsGetCategoryListRequest body = new CsGetCategoryListRequest();
        // The status filter holds the single value 1. That is the same status createCategory
        // writes, so a category created here falls inside this list's filter.
        ArrayList<Byte> statuses = new ArrayList<>();
        statuses.add((byte) 1);
        body.setStatuses(statuses);

        // Unlike the other list calls, this one sends no start index or page size, so it is not
        // paged.
        ApiRequest request = newRequest(CsRequest.ActionType.GetCategoryList, 11);
        request.setRequestClass(CsGetCategoryListRequest.class);
        request.setResponseClass(CsGetCategoryListResponse.class);
        request.setRequestBody(body);
        request.execute();
    }

    public void createCategory(String name, int priority) {
        // Builds the whole new category here, so the caller supplies only a name and a position.
        CsCategory category = new CsCategory();
        category.setName(name);
        category.setStatus((byte) 1);
        // The given priority is raised by one before sending. For example, a caller passing 3
        // sends priority 4, and a caller passing 0 sends 1.
        category.setPriority(priority + 1);
        // The merchant id comes from the MerchantHelper singleton at call time, so it must be set
        // before a category is created.
        category.setMerchantId(MerchantHelper.getInstance().getMerchantId());
        addCategory(category);
    }

    /**
     * Reached only through createCategory, which fills in the status, priority and merchant id
     * first.
     */
    private void addCategory(CsCategory category) {
        CsAddCategoryRequest body = new CsAddCategoryRequest();
        // The caller's category goes into the body as is; fields left unset are sent unset.
        body.setCsCategory(category);

        ApiRequest request = newRequest(CsRequest.ActionType.AddCategory, 20);
        request.setRequestClass(CsAddCategoryRequest.class);
        request.setResponseClass(CsAddCategoryResponse.class);
        request.setRequestBody(body);
        request.execute();
    }

    public void updateCategory(CsCategory category) {
        CsUpdateCategoryRequest body = new CsUpdateCategoryRequest();
        body.setCsCategory(category);

        ApiRequest request = newRequest(CsRequest.ActionType.UpdateCategory, 21);
        request.setRequestClass(CsUpdateCategoryRequest.class);
        request.setResponseClass(CsUpdateCategoryResponse.class);
        request.setRequestBody(body);
        request.execute();
    }

    public void deleteCategory(Integer categoryId) {
        CsDeleteCategoryRequest body = new CsDeleteCategoryRequest();
        // Only the id is sent; the category's other data is not needed for deletion. Id 22.
        body.setCategoryId(categoryId);

        ApiRequest request = newRequest(CsRequest.ActionType.DeleteCategory, 22);
        request.setRequestClass(CsDeleteCategoryRequest.class);
        request.setResponseClass(CsDeleteProductResponse.class);
        request.setRequestBody(body);
        request.execute();
    }

    public void sortCategories(List<Integer> categoryIds) {
        CsSortCategoriesRequest body = new CsSortCategoriesRequest();
        // The ids go out in the caller's list order. No reordering, duplicate check or empty check
        // is done here.
        body.setCategoryIds(categoryIds);

        ApiRequest request = newRequest(CsRequest.ActionType.SortCategories, 23);
        request.setRequestClass(CsSortCategoriesRequest.class);
        request.setResponseClass(CsSortCategoriesResponse.class);
        request.setRequestBody(body);
        request.execute();
    }

    public void addProduct(CsProduct product) {
        // ObjectUtils.isEmpty is true for a null product. In that case the status is not touched
        // and the request is still built and sent with that value in the body.
        if (!ObjectUtils.isEmpty(product)){
            // Status 1 is written into the caller's own product object before sending, so the
            // caller sees this change after the call. It is also the status that getProductList
            // filters on.
            product.setStatus((byte) 1);
        }
        CsAddProductRequest body = new CsAddProductRequest();
        body.setCsProduct(product);

        ApiRequest request = newRequest(CsRequest.ActionType.AddProduct, 12);
        request.setRequestClass(CsAddProductRequest.class);
        request.setResponseClass(CsAddProductResponse.class);
        request.setRequestBody(body);
        request.execute();
    }

    public void updateProduct(CsProduct product) {
        CsUpdateProductRequest body = new CsUpdateProductRequest();
        // The product object is sent with whatever fields the caller set; unlike addProduct, no
        // status is forced here.
        body.setCsProduct(product);

        ApiRequest request = newRequest(CsRequest.ActionType.UpdateProduct, 19);
        request.setRequestClass(CsUpdateProductRequest.class);
        request.setResponseClass(CsUpdateProductResponse.class);
        request.setRequestBody(body);
        request.execute();
    }

    public void deleteProduct(Integer productId) {
        CsDeleteProductRequest body = new CsDeleteProductRequest();
        // Only the id goes out. Id 18 sits next to 19 for update and 12 for add, which keeps all
        // three product answers separate on the shared callback.
        body.setProductId(productId);

        ApiRequest request = newRequest(CsRequest.ActionType.DeleteProduct, 18);
        request.setRequestClass(CsDeleteProductRequest.class);
        request.setResponseClass(CsDeleteProductResponse.class);
        request.setRequestBody(body);
        request.execute();
    }

    public void changeProductStatus(Integer productId) {
        CsChangeProductStatusRequest body = new CsChangeProductStatusRequest();
        // The body holds only the product id and no target status, so the caller cannot pick the
        // resulting status through this method.
        body.setProductId(productId);

        ApiRequest request = newRequest(CsRequest.ActionType.ChangeProductStatus, 30);
        request.setRequestClass(CsChangeProductStatusRequest.class);
        request.setResponseClass(CsChangeProductStatusResponse.class);
        request.setRequestBody(body);
        request.execute();
    }

    public void getProductList(Integer categoryId) {
        CsGetProductListRequest body = new CsGetProductListRequest();
        // A null category id is passed through unchanged; nothing here checks or replaces it.
        body.setCategoryId(categoryId);
        ArrayList<Byte> statuses = new ArrayList<>();
        // Like getCategoryList, only status 1 is requested, which matches the status addProduct
        // sets on new products.
        statuses.add((byte) 1);
        body.setStatuses(statuses);

        ApiRequest request = newRequest(CsRequest.ActionType.GetProductList, 10);
        request.setRequestClass(CsGetProductListRequest.class);
        request.setResponseClass(CsGetProductListResponse.class);
        request.setRequestBody(body);
        request.execute();
    }

    public void sortProducts(Integer categoryId, List<Integer> productIds) {
        CsSortProductsRequest body = new CsSortProductsRequest();
        // Both the product ids, in the caller's order, and the category they belong to are sent,
        // so a product order is given per category.
        body.setProductIds(productIds);
        body.setCategoryId(categoryId);

        ApiRequest request = newRequest(CsRequest.ActionType.SortProducts, 24);
        request.setRequestClass(CsSortProductsRequest.class);
        request.setResponseClass(CsSortProductsResponse.class);
        request.setRequestBody(body);
        request.execute();
    }

    public void getOrderList(Integer startIndex, CsGetOrderListRequest.RequestStatus requestStatus) {
        CsGetOrderListRequest body = new CsGetOrderListRequest();
        // The start index comes from the caller and the page size from the shared field. A caller
        // that moves forward keeps its own index, since this class remembers none.
        body.setStartIndex(startIndex);
        body.setPageSize(pageSize);
        // The status enum picks which set of orders is listed. It is sent as passed, null
        // included.
        body.setRequestStatus(requestStatus);

        ApiRequest request = newRequest(CsRequest.ActionType.GetOrderList, 8);
        request.setRequestClass(CsGetOrderListRequest.class);
        request.setResponseClass(CsGetOrderListResponse.class);
        request.setRequestBody(body);
        request.execute();
    }

    public void getOrder(Long orderId) {
        CsGetOrderRequest body = new CsGetOrderRequest();
        // Fetches a single order by its Long id; id 28 keeps this answer apart from the list
        // call's id 8.
        body.setOrderId(orderId);

        ApiRequest request = newRequest(CsRequest.ActionType.GetOrder, 28);
        request.setRequestClass(CsGetOrderRequest.class);
        request.setResponseClass(CsGetOrderResponse.class);
        request.setRequestBody(body);
        request.execute();
    }

    public void getTcOrderList(Integer startIndex, Byte status) {
        CsGetTcOrderListRequest body = new CsGetTcOrderListRequest();
        // Paged the same way as getOrderList, but the status is a raw Byte rather than an enum.
        // Any byte, or null, is forwarded without checking.
        body.setStartIndex(startIndex);
        body.setPageSize(pageSize);
        body.setStatus(status);

        ApiRequest request = newRequest(CsRequest.ActionType.GetTcOrderList, 47);
        request.setRequestClass(CsGetTcOrderListRequest.class);
        request.setResponseClass(CsGetTcOrderListResponse.class);
        request.setRequestBody(body);
        request.execute();
    }

    public void getTcOrder(Long orderId) {
        CsGetTcOrderRequest body = new CsGetTcOrderRequest();
        // Single Tc order lookup, id 52. Compare with getOrder, which uses its own action and id.
        body.setOrderId(orderId);

        ApiRequest request = newRequest(CsRequest.ActionType.GetTcOrder, 52);
        request.setRequestClass(CsGetTcOrderRequest.class);
        request.setResponseClass(CsGetTcOrderResponse.class);
        request.setRequestBody(body);
        request.execute();
    }

    public void serveFood(Long itemId) {
        CsServeFoodRequest body = new CsServeFoodRequest();
        // Works on one item id, not on an order id, so serving and returning food act on
        // individual entries.
        body.setItemId(itemId);

        ApiRequest request = newRequest(CsRequest.ActionType.ServeFood, 48);
        request.setRequestClass(CsServeFoodRequest.class);
        request.setResponseClass(CsServeFoodResponse.class);
        request.setRequestBody(body);
        request.execute();
    }

    public void returnFood(Long itemId) {
        CsReturnFoodRequest body = new CsReturnFoodRequest();
        // The reverse of serveFood on the same kind of item id, sent under its own action and id
        // 49.
        body.setItemId(itemId);

        ApiRequest request = newRequest(CsRequest.ActionType.ReturnFood, 49);
        request.setRequestClass(CsReturnFoodRequest.class);
        request.setResponseClass(CsReturnFoodResponse.class);
        request.setRequestBody(body);
        request.execute();
    }

    public void cancelTcOrder(Long orderId) {
        CsCancelTcOrderRequest body = new CsCancelTcOrderRequest();
        // Takes an order id and has no reason or code field, unlike cancelOrder, which also sends
        // a cancel code.
        body.setOrderId(orderId);

        ApiRequest request = newRequest(CsRequest.ActionType.CancelTcOrder, 50);
        request.setRequestClass(CsCancelTcOrderRequest.class);
        request.setResponseClass(CsCancelTcOrderResponse.class);
        request.setRequestBody(body);
        request.execute();
    }

    public void payOffline(Long orderId) {
        CsPayOfflineRequest body = new CsPayOfflineRequest();
        // Only the order id is sent; no amount or payment details are included.
        body.setOrderId(orderId);

        ApiRequest request = newRequest(CsRequest.ActionType.PayOffline, 51);
        request.setRequestClass(CsPayOfflineRequest.class);
        request.setResponseClass(CsPayOfflineResponse.class);
        request.setRequestBody(body);
        request.execute();
    }

    public void getCourierPosition(Long orderId) {
        CsGetCourierPositionRequest body = new CsGetCourierPositionRequest();
        // Order id only; each call is a single fetch, so a caller that wants updated positions has
        // to call again.
        body.setOrderId(orderId);

        ApiRequest request = newRequest(CsRequest.ActionType.GetCourierPosition, 68);
        request.setRequestClass(CsGetCourierPositionRequest.class);
        request.setResponseClass(CsGetCourierPositionResponse.class);
        request.setRequestBody(body);
        request.execute();
    }

    public void merchantLogout() {
        // The body is empty; which session to end is not named in it. Id 9.
        CsMerchantLogoutRequest body = new CsMerchantLogoutRequest();

        ApiRequest request = newRequest(CsRequest.ActionType.MerchantLogout, 9);
        request.setRequestClass(CsMerchantLogoutRequest.class);
        request.setResponseClass(CsMerchantLogoutResponse.class);
        request.setRequestBody(body);
        request.execute();
    }

    public void rejectWmOrder(Long wmOrderId) {
        CsMerchantRejectWmOrderRequest body = new CsMerchantRejectWmOrderRequest();
        // Reject and accept take the same wm order id and differ only in action type and in ids 13
        // and 14.
        body.setWmOrderId(wmOrderId);

        ApiRequest request = newRequest(CsRequest.ActionType.MerchantRejectWmOrder, 13);
        request.setRequestClass(CsMerchantRejectWmOrderRequest.class);
        request.setResponseClass(CsMerchantRejectWmOrderResponse.class);
        request.setRequestBody(body);
        request.execute();
    }

    public void acceptWmOrder(Long wmOrderId) {
        CsMerchantAcceptWmOrderRequest body = new CsMerchantAcceptWmOrderRequest();
        // Same shape as rejectWmOrder; the action type alone decides which operation is asked for.
        body.setWmOrderId(wmOrderId);

        ApiRequest request = newRequest(CsRequest.ActionType.MerchantAcceptWmOrder, 14);
        request.setRequestClass(CsMerchantAcceptWmOrderRequest.class);
        request.setResponseClass(CsMerchantAcceptWmOrderResponse.class);
        request.setRequestBody(body);
        request.execute();
    }

    /**
     * Sends the wm order id along with the caller's cancel code.
     */
    public void cancelOrder(Long wmOrderId, String cancelCode) {
        // Shares the wm order id with the other order-step calls. The cancel code is passed
        // through as given, with no empty or null check.
        CsCancelOrderRequest body = new CsCancelOrderRequest();
        body.setWmOrderId(wmOrderId);
        body.setCancelCode(cancelCode);

        // Ids 13 to 17 cover reject, accept, cancel, start-deliver and finish for wm orders, one
        // id each, so the callback can follow each step.
        ApiRequest request = newRequest(CsRequest.ActionType.CancelOrder, 15);
        request.setRequestClass(CsCancelOrderRequest.class);
        request.setResponseClass(CsCancelOrderResponse.class);
        request.setRequestBody(body);
        request.execute();
    }

    public void startDeliver(Long wmOrderId) {
        CsMerchantStartDeliverRequest body = new CsMerchantStartDeliverRequest();
        // Sends only the wm order id; no delivery details go with it.
        body.setWmOrderId(wmOrderId);

        ApiRequest request = newRequest(CsRequest.ActionType.MerchantStartDeliver, 16);
        request.setRequestClass(CsMerchantStartDeliverRequest.class);
        request.setResponseClass(CsMerchantStartDeliverResponse.class);
        request.setRequestBody(body);
        request.execute();
    }

    public void finishOrder(Long wmOrderId) {
        CsFinishOrderRequest body = new CsFinishOrderRequest();
        // Id 17, the last of the wm order-step ids that begin at 13.
        body.setWmOrderId(wmOrderId);

        ApiRequest request = newRequest(CsRequest.ActionType.FinishOrder, 17);
        request.setRequestClass(CsFinishOrderRequest.class);
        request.setResponseClass(CsFinishOrderResponse.class);
        request.setRequestBody(body);
        request.execute();
    }

    public void setDeliverType(Long wmOrderId, byte deliverType) {
        CsSetDeliverTypeRequest body = new CsSetDeliverTypeRequest();
        body.setWmOrderId(wmOrderId);
        // The deliver type is a primitive byte, so unlike the Long order id it can never be null.
        // Any byte value is sent unchecked.
        body.setDeliverType(deliverType);

        ApiRequest request = newRequest(CsRequest.ActionType.SetDeliverType, 25);
        request.setRequestClass(CsSetDeliverTypeRequest.class);
        request.setResponseClass(CsSetDeliverTypeResponse.class);
        request.setRequestBody(body);
        request.execute();
    }

    public void getRechargeItemList() {
        // No filters; returns the available recharge items under id 26.
        CsGetRechargeItemListRequest body = new CsGetRechargeItemListRequest();

        ApiRequest request = newRequest(CsRequest.ActionType.GetRechargeItemList, 26);
        request.setRequestClass(CsGetRechargeItemListRequest.class);
        request.setResponseClass(CsGetRechargeItemListResponse.class);
        request.setRequestBody(body);
        request.execute();
    }

    public void rechargeOrder(Integer rechargeMoney, String body, Integer type) {
        // The String parameter named body is a text field of the recharge request and is not the
        // request body. The request object is named rechargeRequest to keep the two apart.
        CsRechargeOrderRequest rechargeRequest = new CsRechargeOrderRequest();
        rechargeRequest.setRechargeMoney(rechargeMoney);
        rechargeRequest.setBody(body);
        // The type is sent as given. payBill builds the same request class with type 2.
        rechargeRequest.setType(type);

        ApiRequest request = newRequest(CsRequest.ActionType.RechargeOrder, 27);
        request.setRequestClass(CsRechargeOrderRequest.class);
        request.setResponseClass(CsRechargeOrderResponse.class);
        request.setRequestBody(rechargeRequest);
        request.execute();
    }

    public void payBill(Integer billId) {
        // Reuses the RechargeOrder action and request class but sets only a bill id and type 2,
        // with no money or text. Id 40 rather than 27 is what separates a bill payment from a
        // plain recharge on the shared callback.
        CsRechargeOrderRequest rechargeRequest = new CsRechargeOrderRequest();
        rechargeRequest.setBillId(billId);
        rechargeRequest.setType(2);

        ApiRequest request = newRequest(CsRequest.ActionType.RechargeOrder, 40);
        request.setRequestClass(CsRechargeOrderRequest.class);
        request.setResponseClass(CsRechargeOrderResponse.class);
        request.setRequestBody(rechargeRequest);
        request.execute();
    }

    public void addActivity(CsActivity activity) {
        CsAddActivityRequest body = new CsAddActivityRequest();
        // The caller's activity object is sent as built; no fields are filled in or checked here.
        body.setCsActivity(activity);

        ApiRequest request = newRequest(CsRequest.ActionType.AddActivity, 33);
        request.setRequestClass(CsAddActivityRequest.class);
        request.setResponseClass(CsAddActivityResponse.class);
        request.setRequestBody(body);
        request.execute();
    }

    public void deleteActivity(Integer activityId) {
        CsDeleteActivityRequest body = new CsDeleteActivityRequest();
        // Only the id is sent; id 34 pairs with 33 for add.
        body.setActivityId(activityId);

        ApiRequest request = newRequest(CsRequest.ActionType.DeleteActivity, 34);
        request.setRequestClass(CsDeleteActivityRequest.class);
        request.setResponseClass(CsDeleteActivityResponse.class);
        request.setRequestBody(body);
        request.execute();
    }

    public void getActivityList(CsGetActivityListRequest.RequestStatus requestStatus, Integer startIndex) {
        CsGetActivityListRequest body = new CsGetActivityListRequest();
        // Note the argument order (status, then start index), which is the reverse of
        // getOrderList. The page size again comes from the shared field.
        body.setStatus(requestStatus);
        body.setPageSize(pageSize);
        body.setStartIndex(startIndex);

        ApiRequest request = newRequest(CsRequest.ActionType.GetActivityList, 36);
        request.setRequestClass(CsGetActivityListRequest.class);
        request.setResponseClass(CsGetActivityListResponse.class);
        request.setRequestBody(body);
        request.execute();
    }

    public void getMerchantMoney() {
        // The body is empty; the balance asked for is not named in it. Id 37.
        CsGetMerchantMoneyRequest body = new CsGetMerchantMoneyRequest();

        ApiRequest request = newRequest(CsRequest.ActionType.GetMerchantMoney, 37);
        request.setRequestClass(CsGetMerchantMoneyRequest.class);
        request.setResponseClass(CsGetMerchantMoneyResponse.class);
        request.setRequestBody(body);
        request.execute();
    }

    public void changePassword(String oldPassword, String newPassword) {
        CsChangePasswordRequest body = new CsChangePasswordRequest();
        // Old and new passwords are sent as given. Any matching, length or empty check has to be
        // done by the caller.
        body.setOldPassword(oldPassword);
        body.setNewPassword(newPassword);

        ApiRequest request = newRequest(CsRequest.ActionType.ChangePassword, 38);
        request.setRequestClass(CsChangePasswordRequest.class);
        request.setResponseClass(CsChangePasswordResponse.class);
        request.setRequestBody(body);
        request.execute();
    }

    public void getBillList(Integer startIndex, boolean waitingPay) {
        CsGetBillListRequest body = new CsGetBillListRequest();
        // Paged with the shared page size, with the start index from the caller.
        body.setStartIndex(startIndex);
        body.setPageSize(pageSize);
        // The boolean chooses between the two statuses: true asks for WAITING_PAY bills and false
        // for HISTORY. No other status can be requested through this method.
        if (waitingPay) {
            body.setRequestStatus(CsGetBillListRequest.RequestStatus.WAITING_PAY);
        } else {
            body.setRequestStatus(CsGetBillListRequest.RequestStatus.HISTORY);
        }

        ApiRequest request = newRequest(CsRequest.ActionType.GetBillList, 39);
        request.setRequestClass(CsGetBillListRequest.class);
        request.setResponseClass(CsGetBillListResponse.class);
        request.setRequestBody(body);
        request.execute();
    }

    public void getCouponList(CsGetCouponListRequest.RequestStatus requestStatus, Integer startIndex) {
        CsGetCouponListRequest body = new CsGetCouponListRequest();
        // Takes status then start index, like getActivityList; the status enum is forwarded
        // unchanged.
        body.setStartIndex(startIndex);
        body.setPageSize(pageSize);
        body.setStatus(requestStatus);

        ApiRequest request = newRequest(CsRequest.ActionType.GetCouponList, 41);
        request.setRequestClass(CsGetCouponListRequest.class);
        request.setResponseClass(CsGetCouponListResponse.class);
        request.setRequestBody(body);
        request.execute();
    }

    public void addCoupon(CsCoupon coupon) {
        CsAddCouponRequest body = new CsAddCouponRequest();
        // The coupon goes into the body as the caller built it, under id 42.
        body.setCsCoupon(coupon);

        ApiRequest request = newRequest(CsRequest.ActionType.AddCoupon, 42);
        request.setRequestClass(CsAddCouponRequest.class);
        request.setResponseClass(CsAddCouponResponse.class);
        request.setRequestBody(body);
        request.execute();
    }

    public void deleteCoupon(Integer couponId) {
        CsDeleteCouponRequest body = new CsDeleteCouponRequest();
        // Only the coupon id is sent. Id 43 follows 42 for add.
        body.setCouponId(couponId);

        ApiRequest request = newRequest(CsRequest.ActionType.DeleteCoupon, 43);
        request.setRequestClass(CsDeleteCouponRequest.class);
        request.setResponseClass(CsDeleteCouponResponse.class);
        request.setRequestBody(body);
        request.execute();
    }

    public void getMerchantMoneyLogList(Integer startIndex) {
        CsGetMerchantMoneyLogListRequest body = new CsGetMerchantMoneyLogListRequest();
        // The money log has no status filter; only the start index and the shared page size
        // control which entries come back.
        body.setStartIndex(startIndex);
        body.setPageSize(pageSize);

        ApiRequest request = newRequest(CsRequest.ActionType.GetMerchantMoneyLogList, 44);
        request.setRequestClass(CsGetMerchantMoneyLogListRequest.class);
        request.setResponseClass(CsGetMerchantMoneyLogListResponse.class);
        request.setRequestBody(body);
        request.execute();
    }

    public void openAutoAcceptOrder() {
        CsUpdateMerchantStatusRequest body = new CsUpdateMerchantStatusRequest();
        // Like openMerchant, this reuses UpdateMerchantStatus. Only the operation value and id 45
        // mark it as the auto-accept switch.
        body.setOperation(CsUpdateMerchantStatusRequest.Operation.OpenAutoAcceptOrder);

        ApiRequest request = newRequest(CsRequest.ActionType.UpdateMerchantStatus, 45);
        request.setRequestClass(CsUpdateMerchantStatusRequest.class);
        request.setResponseClass(CsUpdateMerchantStatusResponse.class);
        request.setRequestBody(body);
        request.execute();
    }

    public void closeAutoAcceptOrder() {
        CsUpdateMerchantStatusRequest body = new CsUpdateMerchantStatusRequest();
        // The mirror of openAutoAcceptOrder, with id 46. The four status operations in this class
        // use ids 6, 7, 45 and 46.
        body.setOperation(CsUpdateMerchantStatusRequest.Operation.CloseAutoAcceptOrder);

        ApiRequest request = newRequest(CsRequest.ActionType.UpdateMerchantStatus, 46);
        request.setRequestClass(CsUpdateMerchantStatusRequest.class);
        request.setResponseClass(CsUpdateMerchantStatusResponse.class);
        request.setRequestBody(body);
        request.execute();
    }

    public void addTable(String name, int size, Integer typeId) {
        // Builds a fresh table from name, size and type id, with no table id set. The int size
        // cannot be null, but the Integer type id can be and is passed as is.
        CsTable table = new CsTable();
        table.setName(name);
        table.setSize(size);
        table.setTypeId(typeId);
        CsAddTableRequest body = new CsAddTableRequest();
        body.setCsTable(table);

        ApiRequest request = newRequest(CsRequest.ActionType.AddTable, 56);
        request.setRequestClass(CsAddTableRequest.class);
        request.setResponseClass(CsAddTableResponse.class);
        request.setRequestBody(body);
        request.execute();
    }

    /**
     * The server numbers the tables on from the first name, e.g. "A008" and 3 give A008, A009 and
     * A010.
     */
    public void addTables(String startName, int size, Integer typeId, int count) {
        // Only one template table is sent, together with the count. The body carries no list of
        // names, so the names depend on the start name alone.
        CsTable table = new CsTable();
        table.setName(startName);
        table.setSize(size);
        table.setTypeId(typeId);
        CsBatchAddTableRequest body = new CsBatchAddTableRequest();
        body.setCsTable(table);
        // The count is sent unchecked; zero or a negative number reaches the request unchanged.
        body.setCount(count);

        ApiRequest request = newRequest(CsRequest.ActionType.BatchAddTable, 57);
        request.setRequestClass(CsBatchAddTableRequest.class);
        request.setResponseClass(CsBatchAddTableResponse.class);
        request.setRequestBody(body);
        request.execute();
    }

    public void updateTable(CsTable table) {
        CsUpdateTableRequest body = new CsUpdateTableRequest();
        // The table object goes out as the caller holds it. Id 58 is separate from the add ids 56
        // and 57.
        body.setCsTable(table);

        ApiRequest request = newRequest(CsRequest.ActionType.UpdateTable, 58);
        request.setRequestClass(CsUpdateTableRequest.class);
        request.setResponseClass(CsUpdateTableResponse.class);
        request.setRequestBody(body);
        request.execute();
    }

    public void deleteTable(Integer tableId) {
        CsDeleteTableRequest body = new CsDeleteTableRequest();
        // Only the table id is sent. Id 63 comes after the table-type ids 59 to 62 in numbering.
        body.setTableId(tableId);

        ApiRequest request = newRequest(CsRequest.ActionType.DeleteTable, 63);
        request.setRequestClass(CsDeleteTableRequest.class);
        request.setResponseClass(CsDeleteTableResponse.class);
        request.setRequestBody(body);
        request.execute();
    }

    /**
     * A null type asks for all the merchant's tables.
     */
    public void getTableList(Integer typeId) {
        CsGetTableListRequest body = new CsGetTableListRequest();
        // The type id goes into the body unchanged, null included.
        body.setTypeId(typeId);

        ApiRequest request = newRequest(CsRequest.ActionType.GetTableList, 64);
        request.setRequestClass(CsGetTableListRequest.class);
        request.setResponseClass(CsGetTableListResponse.class);
        request.setRequestBody(body);
        request.execute();
    }

    /**
     * The screens pass the current number of types, but a table type has no order of its own to
     * send it in, so the server appends the new type at the end.
     */
    public void addTableType(String name, int count) {
        // Only the name is set on the new type. No id and no other field is filled in here, and
        // the int argument is not copied into the body.
        CsTableType tableType = new CsTableType();
        tableType.setName(name);
        CsAddTableTypeRequest body = new CsAddTableTypeRequest();
        body.setCsTableType(tableType);

        ApiRequest request = newRequest(CsRequest.ActionType.AddTableType, 59);
        request.setRequestClass(CsAddTableTypeRequest.class);
        request.setResponseClass(CsAddTableTypeResponse.class);
        request.setRequestBody(body);
        request.execute();
    }

    public void deleteTableType(Integer tableTypeId) {
        CsDeleteTableTypeRequest body = new CsDeleteTableTypeRequest();
        // Only the type id is sent, under id 60.
        body.setTableTypeId(tableTypeId);

        ApiRequest request = newRequest(CsRequest.ActionType.DeleteTableType, 60);
        request.setRequestClass(CsDeleteTableTypeRequest.class);
        request.setResponseClass(CsDeleteTableTypeResponse.class);
        request.setRequestBody(body);
        request.execute();
    }

    public void updateTableType(CsTableType tableType) {
        CsUpdateTableTypeRequest body = new CsUpdateTableTypeRequest();
        // The caller's type object, with whatever fields it holds, is sent under id 61.
        body.setCsTableType(tableType);

        ApiRequest request = newRequest(CsRequest.ActionType.UpdateTableType, 61);
        request.setRequestClass(CsUpdateTableTypeRequest.class);
        request.setResponseClass(CsUpdateTableTypeResponse.class);
        request.setRequestBody(body);
        request.execute();
    }

    public void getTableTypeList() {
        // The body is empty, so every type known for this account is asked for under id 62.
        CsGetTableTypeListRequest body = new CsGetTableTypeListRequest();

        ApiRequest request = newRequest(CsRequest.ActionType.GetTableTypeList, 62);
        request.setRequestClass(CsGetTableTypeListRequest.class);
        request.setResponseClass(CsGetTableTypeListResponse.class);
        request.setRequestBody(body);
        request.execute();
    }

    /**
     * The answer's QR code URLs follow the order of the tables sent.
     */
    public void addTableQrCode(List<CsTable> tables) {
        CsAddTableQrCodeRequest body = new CsAddTableQrCodeRequest();
        // The list goes into the body as passed, so its order is the order the server sees.
        body.setCsTableList(tables);

        ApiRequest request = newRequest(CsRequest.ActionType.AddTableQrCode, 65);
        request.setRequestClass(CsAddTableQrCodeRequest.class);
        request.setResponseClass(CsAddTableQrCodeResponse.class);
        request.setRequestBody(body);
        request.execute();
    }

    public void getValueAddedServices() {
        // The body is empty; this lists the services on offer under id 77.
        CsGetValueAddedServiceRequest body = new CsGetValueAddedServiceRequest();

        ApiRequest request = newRequest(CsRequest.ActionType.GetValueAddedService, 77);
        request.setRequestClass(CsGetValueAddedServiceRequest.class);
        request.setResponseClass(CsGetValueAddedServiceResponse.class);
        request.setRequestBody(body);
        request.execute();
    }

    public void getValueAddedServicePurchases(Byte serviceType) {
        CsGetValueAddedServicePurchaseRequest body = new CsGetValueAddedServicePurchaseRequest();
        // The service type is a Byte forwarded unchanged, null included.
        body.setServiceType(serviceType);

        ApiRequest request = newRequest(CsRequest.ActionType.GetValueAddedServicePurchase, 78);
        request.setRequestClass(CsGetValueAddedServicePurchaseRequest.class);
        request.setResponseClass(CsGetValueAddedServicePurchaseResponse.class);
        request.setRequestBody(body);
        request.execute();
    }

    public void purchaseValueAddedService(CsValueAddedServicePurchase purchase) {
        CsPurchaseValueAddedServiceRequest body = new CsPurchaseValueAddedServiceRequest();
        // Four fields are copied out of the purchase object rather than sending the object itself,
        // so a null purchase throws a NullPointerException here before any request is built.
        body.setPurchaseId(purchase.getId());
        body.setServiceType(purchase.getServiceType());
        body.setMoney(purchase.getMoney());
        body.setContinueDays(purchase.getContinueDays());

        ApiRequest request = newRequest(CsRequest.ActionType.PurchaseValueAddedService, 79);
        request.setRequestClass(CsPurchaseValueAddedServiceRequest.class);
        request.setResponseClass(CsPurchaseValueAddedServiceResponse.class);
        request.setRequestBody(body);
        request.execute();
    }

    public void getCommentList(boolean replied, Integer startIndex) {
        CsGetCommentListRequest body = new CsGetCommentListRequest();
        // The boolean picks replied or unreplied comments and is sent directly. Paging uses the
        // shared page size.
        body.setReplied(replied);
        body.setStartIndex(startIndex);
        body.setPageSize(pageSize);

        ApiRequest request = newRequest(CsRequest.ActionType.GetCommentList, 80);
        request.setRequestClass(CsGetCommentListRequest.class);
        request.setResponseClass(CsGetCommentListResponse.class);
        request.setRequestBody(body);
        request.execute();
    }

    public void addCommentReply(Long commentId, String content) {
        // Builds a new reply that holds only the comment id and its text, then wraps it in the add
        // request under id 81.
        CsCommentReply reply = new CsCommentReply();
        reply.setCommentId(commentId);
        reply.setContent(content);
        CsAddCommentReplyRequest body = new CsAddCommentReplyRequest();
        body.setCsCommentReply(reply);

        ApiRequest request = newRequest(CsRequest.ActionType.AddCommentReply, 81);
        request.setRequestClass(CsAddCommentReplyRequest.class);
        request.setResponseClass(CsAddCommentReplyResponse.class);
        request.setRequestBody(body);
        request.execute();
    }

    public void getRefundFailList() {
        // The body is empty with no paging, so whatever the server returns for this list arrives
        // in one response under id 82.
        CsGetRefundFailListRequest body = new CsGetRefundFailListRequest();

        ApiRequest request = newRequest(CsRequest.ActionType.GetRefundFailList, 82);
        request.setRequestClass(CsGetRefundFailListRequest.class);
        request.setResponseClass(CsGetRefundFailListResponse.class);
        request.setRequestBody(body);
        request.execute();
    }

    public void getMdOrderList(Integer startIndex) {
        // Paged by the caller's start index and the shared page size, with no status filter. Id 83
        // is the highest id used in this class.
        CsGetMdOrderListRequest body = new CsGetMdOrderListRequest();
        body.setStartIndex(startIndex);
        body.setPageSize(pageSize);

        ApiRequest request = newRequest(CsRequest.ActionType.GetMdOrderList, 83);
        request.setRequestClass(CsGetMdOrderListRequest.class);
        request.setResponseClass(CsGetMdOrderListResponse.class);
        request.setRequestBody(body);
        request.execute();
    }
}
