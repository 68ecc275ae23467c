/*
 * Request with no fields; nothing in it selects which merchant comes back.
 */
package com.ralledor.protocol;

public class CsGetMerchantRequest {
}
