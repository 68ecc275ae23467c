/*
 * Refund-fail-list request with no fields, so it carries no parameters.
 */
package com.ralledor.protocol;

public class CsGetRefundFailListRequest {

}
