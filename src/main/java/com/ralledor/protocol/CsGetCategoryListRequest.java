/*
 * Carries a list of byte status codes; the list is stored as given, not copied.
 */
package com.ralledor.protocol;

import java.util.List;

public class CsGetCategoryListRequest {
    private List<Byte> statuses;

    public List<Byte> getStatuses() {
        return statuses;
    }

    public void setStatuses(List<Byte> statuses) {
        this.statuses = statuses;
    }
}
