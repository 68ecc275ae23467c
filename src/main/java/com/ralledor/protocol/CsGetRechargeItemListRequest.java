/*
 * Request type with no fields, so it carries no parameters of its own.
 */
package com.ralledor.protocol;

public class CsGetRechargeItemListRequest {
}
