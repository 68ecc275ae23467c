/*
 * Carries a single operation from four constants, or null.
 */
package com.ralledor.protocol;

public class CsUpdateMerchantStatusRequest {
    /**
     * Each open constant has a matching close constant.
     */
    public enum Operation {
        OpenMerchant,
        CloseMerchant,
        OpenAutoAcceptOrder,
        CloseAutoAcceptOrder
    }

    private Operation operation;

    public Operation getOperation() {
        return operation;
    }

    public void setOperation(Operation operation) {
        this.operation = operation;
    }
}
