/*
 * Request class with no fields, so an instance carries no parameters.
 */
package com.ralledor.protocol;

public class CsGetMerchantMoneyRequest {
    /**
     * 从商家端开了个请求， 用来获得商家端的余额
     */

}
