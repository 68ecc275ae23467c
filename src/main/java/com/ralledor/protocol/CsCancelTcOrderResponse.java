/*
 * Response that adds no fields beyond those of AbstractActionResponse.
 */
package com.ralledor.protocol;

public class CsCancelTcOrderResponse extends AbstractActionResponse {
}
