/*
 * Response that returns the merchant balance as one nullable Integer.
 */
package com.ralledor.protocol;

public class CsGetMerchantMoneyResponse extends AbstractActionResponse {
    private Integer money;

    public void setMoney(Integer money) {
        this.money = money;
    }

    public Integer getMoney() {
        return money;
    }
}
