package com.ralledor.protocol;

/**
 * The table type whose tables are asked for; null asks for every table of the merchant.
 */
public class CsGetTableListRequest {

    private Integer typeId;

    public void setTypeId(Integer typeId) {
        this.typeId = typeId;
    }

    public Integer getTypeId() {
        return typeId;
    }
}
