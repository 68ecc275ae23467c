/*
 * Response type that adds no fields to AbstractActionResponse.
 */
package com.ralledor.protocol;

public class CsMerchantLogoutResponse extends AbstractActionResponse {
}
