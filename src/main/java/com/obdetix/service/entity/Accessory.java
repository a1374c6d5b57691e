/*
 * Plain holder for one accessory record, with no logic. Several fields, such as tenantId,
 * category, stock, description and brand, have a setter but no getter, so they can be written but
 * not read back through this class. accessoriesId has a getter but no setter, so only parsing can
 * fill it.
 */
package com.obdetix.service.entity;

/**
 * 配件 (an accessory of the accessory list, parsed by Gson; quantity is the count picked for a repair)
 */
public class Accessory {

    private String id;
    private String createduserid;
    private String createddate;
    private String updateduserid;
    private String updateddate;
    private String tenantId;
    private String code;
    private String name;
    private String model;
    private String category;
    /**
     * The reference price stays a String exactly as received; no number parsing happens here.
     */
    private String referencePrice;
    /**
     * A primitive int, so it reads 0 when the value is missing from the parsed data.
     */
    private int stock;
    private String description;
    private String imgUrl;
    private String brand;
    private String category_dictText;
    /**
     * Starts at 0 until setQuantity is called or a parsed value fills it.
     */
    private int quantity;
    /**
     * Has no setter; a value only arrives through parsing, and otherwise it stays null.
     */
    private String accessoriesId;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setCreateduserid(String createduserid) {
        this.createduserid = createduserid;
    }

    public String getCreateddate() {
        return createddate;
    }

    public void setCreateddate(String createddate) {
        this.createddate = createddate;
    }

    public void setUpdateduserid(String updateduserid) {
        this.updateduserid = updateduserid;
    }

    public void setUpdateddate(String updateddate) {
        this.updateddate = updateddate;
    }

    public void setTenantId(String tenantId) {
        this.tenantId = tenantId;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getReferencePrice() {
        return referencePrice;
    }

    public void setReferencePrice(String referencePrice) {
        this.referencePrice = referencePrice;
    }

    public void setStock(int stock) {
        this.stock = stock;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getCategory_dictText() {
        return category_dictText;
    }

    public void setCategory_dictText(String category_dictText) {
        this.category_dictText = category_dictText;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public String getAccessoriesId() {
        return accessoriesId;
    }
}
