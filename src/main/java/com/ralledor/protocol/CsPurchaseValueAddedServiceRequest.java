/*
 * Carries the four values of a value-added service purchase: a purchase id, a service type code, a
 * money amount and a number of days. Each is boxed, so any of them may be null and must be checked
 * before it is unboxed.
 */
package com.ralledor.protocol;

public class CsPurchaseValueAddedServiceRequest {

    private Integer purchaseId;

    private Byte serviceType;

    /**
     * An Integer amount; this class does not fix its unit.
     */
    private Integer money;

    private Integer continueDays;

    public Integer getPurchaseId() {
        return purchaseId;
    }

    public void setPurchaseId(Integer purchaseId) {
        this.purchaseId = purchaseId;
    }

    public Byte getServiceType() {
        return serviceType;
    }

    public void setServiceType(Byte serviceType) {
        this.serviceType = serviceType;
    }

    public Integer getMoney() {
        return money;
    }

    public void setMoney(Integer money) {
        this.money = money;
    }

    public Integer getContinueDays() {
        return continueDays;
    }

    public void setContinueDays(Integer continueDays) {
        this.continueDays = continueDays;
    }
}
