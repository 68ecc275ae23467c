/*
 * Carries one boxed Byte service type for a purchase lookup; it is null when not set.
 */
package com.ralledor.protocol;

public class CsGetValueAddedServicePurchaseRequest {

    private Byte serviceType;

    public Byte getServiceType() {
        return serviceType;
    }

    public void setServiceType(Byte serviceType) {
        this.serviceType = serviceType;
    }
}
