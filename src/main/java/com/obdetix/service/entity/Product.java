/*
 * Models a sale item with a name, two prices, a thumbnail, stock and an HTML description. Prices
 * are normalized by NumberUtils.transferPriceFormat when they are set. getRealPrice prefers the
 * special price whenever one is present, and Order uses that result to compute the cart cost.
 */
package com.obdetix.service.entity;

import com.me.support.utils.NumberUtils;

public class Product implements Cloneable {
    private String name;
    /**
     * Has no default, so getRealPrice returns null when neither price has been set.
     */
    private String originPrice;
    private String specialPrice = "";
    private String thumbUrl;
    private int stock;
    private String htmlDescription = "";
    private String id;

    public Product(String productId) {
        this.id = productId;
    }

    public String getId() {
        return id;
    }

    public Product setId(String id) {
        this.id = id;
        return this;
    }

    public String getName() {
        return name;
    }

    public Product setName(String name) {
        this.name = name;
        return this;
    }

    public String getOriginPrice() {
        return originPrice;
    }

    public Product setOriginPrice(String originPrice) {
        this.originPrice = NumberUtils.transferPriceFormat(originPrice);
        return this;
    }

    public String getSpecialPrice() {
        return specialPrice;
    }

    public Product setSpecialPrice(String specialPrice) {
        // A null or the literal text "null" is stored as the empty string, which makes
        // getRealPrice fall back to the original price.
        if (specialPrice == null || specialPrice.equals("null")) {
            this.specialPrice = "";
        } else {
            this.specialPrice = NumberUtils.transferPriceFormat(specialPrice);
        }

        return this;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public Product setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
        return this;
    }

    public int getStock() {
        return stock;
    }

    public Product setStock(int stock) {
        this.stock = stock;
        return this;
    }

    public String getHtmlDescription() {
        return htmlDescription;
    }

    public Product setHtmlDescription(String htmlDescription) {
        this.htmlDescription = htmlDescription;
        return this;
    }

    public String getRealPrice() {
        // For example, special "" with original "9.90" gives "9.90", while any non-empty special
        // price wins over the original.
        return specialPrice.isEmpty() ? originPrice : specialPrice;
    }

    @Override
    protected Object clone() throws CloneNotSupportedException {
        // Object.clone makes a shallow field-by-field copy and does not throw, since Cloneable is
        // implemented. The fields are strings and an int, so the copy shares no mutable state.
        return super.clone();
    }
}
