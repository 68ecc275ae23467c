/*
 * Models one row of a sectioned product list through SectionEntity: either a header row labelled
 * by text or by a CsCategory, or a content row holding a CsProduct. When a category is supplied,
 * its name becomes the header text, both in the category constructor and in setCsCategory.
 */
package com.ld.merchant.vo;

import com.chad.library.adapter.base.entity.SectionEntity;
import com.ralledor.protocol.csBean.CsCategory;
import com.ralledor.protocol.csBean.CsProduct;

public class ProductListModel extends SectionEntity<CsProduct> {
    private CsCategory csCategory;

    public CsCategory getCsCategory() {
        return csCategory;
    }

    public void setCsCategory(CsCategory csCategory) {
        this.csCategory = csCategory;
        // A null category is still stored, but the header text keeps its previous value.
        if (csCategory != null) {
            header = csCategory.getName();
        }
    }

    public ProductListModel(boolean header, CsCategory csCategory) {
        // csCategory must not be null here, because its name is read before anything is stored.
        super(header, csCategory.getName());

        this.csCategory = csCategory;
    }

    public ProductListModel(boolean header, String headerText) {
        super(header, headerText);
    }

    public ProductListModel(CsProduct product) {
        super(product);
    }
}
