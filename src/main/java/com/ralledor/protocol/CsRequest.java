/*
 * Envelope for a client request: an ActionType naming the operation, the payload as a String, and
 * a CsMandatoryRequest object. PROTOCOL_VERSION fixes the protocol number at 5.
 */
package com.ralledor.protocol;

public class CsRequest {

	/**
	 * This is a compile-time constant, so its value 5 is inlined into classes compiled against it,
	 * and changing it needs those classes rebuilt.
	 */
	public static final int PROTOCOL_VERSION	= 5;
	
	/**
	 * Each constant's ordinal follows its position, so reordering or inserting names changes
	 * ordinal() and compareTo results for every constant after that point.
	 */
	public enum ActionType {
		Startup,
		UpdateClientId,
		MerchantLogin,
		MerchantLogout,
		GetHomeOverview,
		GetMerchant,
		UpdateMerchant,
		GetProduct,
		AddProduct,
		UpdateProduct,
		DeleteProduct,
		ChangeProductStatus,
		GetProductList,
		SortProducts,
		GetOrder,
		GetOrderList,
		MerchantAcceptWmOrder,
		MerchantRejectWmOrder,
		SetDeliverType,
		MerchantStartDeliver,
		FinishOrder,
		CancelOrder,
		AddCategory,
		UpdateCategory,
		DeleteCategory,
		GetCategory,
		GetCategoryList,
		SortCategories,
		AddActivity,
		UpdateActivity,
		DeleteActivity,
		GetActivity,
		GetActivityList,
		GetRechargeItemList,
		RechargeOrder,
		GetMerchantMoney,
		ChangePassword,
		GetBillList,
		UpdateMerchantStatus,
		AddCoupon,
		DeleteCoupon,
		GetCouponList,
		GetMerchantMoneyLogList,
		GetTcOrderList,
		GetTcOrder,
		ServeFood,
		ReturnFood,
		CancelTcOrder,
        PayOffline,
		AddTable,
		BatchAddTable,
		UpdateTable,
		DeleteTable,
		GetTableList,
		AddTableType,
		UpdateTableType,
		DeleteTableType,
		GetTableTypeList,
		AddTableQrCode,
		GetValueAddedService,
		GetValueAddedServicePurchase,
		PurchaseValueAddedService,
		GetCommentList,
		AddCommentReply,
		GetRefundFailList,
		GetMdOrderList,
		GetCourierPosition
	};
	private ActionType action;
	/**
	 * Holds the action's payload as a String rather than a typed object. This class does not parse
	 * it or check it against the action.
	 */
	private String request;
	private CsMandatoryRequest mandatoryRequest;

    public CsMandatoryRequest getMandatoryRequest() {
		return mandatoryRequest;
	}

	public void setMandatoryRequest(CsMandatoryRequest mandatoryRequest) {
		this.mandatoryRequest = mandatoryRequest;
	}

	public ActionType getAction() {
		return action;
	}

	public void setAction(ActionType action) {
		this.action = action;
	}

	public String getRequest() {
		return request;
	}

	public void setRequest(String request) {
		this.request = request;
	}
}
