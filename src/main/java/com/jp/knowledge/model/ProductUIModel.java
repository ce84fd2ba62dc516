package com.jp.knowledge.model;

import com.jp.knowledge.my.model.CollectionUiModel;

public class ProductUIModel extends CollectionUiModel {

    private String productId;
    private String productName;

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }
}
