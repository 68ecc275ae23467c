/*
 * Returns the value-added services as one list with no hasMore flag beside it, plus the inherited
 * AbstractActionResponse state; the list is null until set.
 */
package com.ralledor.protocol;

import com.ralledor.protocol.csBean.CsValueAddedService;

import java.util.List;

public class CsGetValueAddedServiceResponse extends AbstractActionResponse {

    private List<CsValueAddedService> valueAddedServices;

    public List<CsValueAddedService> getValueAddedServices() {
        return valueAddedServices;
    }

    public void setValueAddedServices(List<CsValueAddedService> valueAddedServices) {
        this.valueAddedServices = valueAddedServices;
    }
}
