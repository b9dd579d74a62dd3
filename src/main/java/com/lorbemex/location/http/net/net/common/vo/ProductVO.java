/*
 * A product as the server lists it, with its former and current price and the features it grants.
 * Only checked can be changed afterwards, and it drives the selection in the product list.
 */
package com.lorbemex.location.http.net.net.common.vo;

import java.util.List;

public class ProductVO {

    /**
     * Sent back as the product id in ConfirmOrderDto when ZLPayInterface.pay confirms an order for
     * this product.
     */
    private long id;
    private String name;
    private String description;
    private float oldPrice;
    private float price;
    private List<ProductFeatureVO> productFeatures;
    /**
     * Selection state of the product list, set by the app only.
     */
    private boolean checked;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public float getOldPrice() {
        return oldPrice;
    }

    public float getPrice() {
        return price;
    }

    public List<ProductFeatureVO> getProductFeatures() {
        return productFeatures;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
