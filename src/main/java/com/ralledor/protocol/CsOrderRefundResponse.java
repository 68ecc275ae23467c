/*
 * Refund response that adds no fields beyond AbstractActionResponse.
 */
package com.ralledor.protocol;

public class CsOrderRefundResponse extends AbstractActionResponse {

}
