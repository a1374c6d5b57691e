/*
 * Describes a placed order: its identity, delivery address, state, dates and flags, and the cart
 * items it covers. Setters return the order, so the fields can be filled in one chain. getCartCost
 * builds a price total from each item's count and its product's effective price, then hands that
 * total to the shared price formatter.
 */
package com.obdetix.service.entity;

import com.me.support.entity.Address;
import com.me.support.utils.DecimalUtils;
import com.me.support.utils.NumberUtils;

import java.util.List;

public class Order {
    private String id = "";
    private Address address;
    private String tradeNo = "";
    private String comment = "";
    private String stateName = "";
    private String stateCode = "";
    private String createDate = "";
    private String payDate = "";
    private boolean hasLogistics = false;
    private boolean isReturned = false;
    private boolean isReviewed = false;
    private int productCount;

    /**
     * Stored by reference from the constructor, and getCartItems hands back the same list.
     * getCartCost reads it, so it must be non-null before the cost is requested.
     */
    private List<CartItem> cartItems;

    public Order(String orderId, List<CartItem> cartItems){
        this.id = orderId;
        this.cartItems = cartItems;
    }

    /**
     * Leaves id as the empty string until setId is called.
     */
    public Order(List<CartItem> cartItems) {
        this.cartItems = cartItems;
    }

    public Order setId(String id) {
        this.id = id;
        return this;
    }

    public String getId() {
        return id;
    }

    public String getTradeNo() {
        return tradeNo;
    }

    public Order setTradeNo(String tradeNo) {
        this.tradeNo = tradeNo;
        return this;
    }

    public List<CartItem> getCartItems() {
        return cartItems;
    }

    public Address getAddress() {
        return address;
    }

    public Order setAddress(Address address) {
        this.address = address;
        return this;
    }

    public String getComment() {
        return comment;
    }

    public Order setComment(String comment) {
        this.comment = comment;
        return this;
    }

    public String getStateName() {
        return stateName;
    }

    public Order setStateName(String stateName) {
        this.stateName = stateName;
        return this;
    }

    public String getStateCode() {
        return stateCode;
    }

    public Order setStateCode(String stateCode) {
        this.stateCode = stateCode;
        return this;
    }

    public String getCreateDate() {
        return createDate;
    }

    public Order setCreateDate(String createDate) {
        this.createDate = createDate;
        return this;
    }

    public String getPayDate() {
        return payDate;
    }

    public Order setPayDate(String payDate) {
        this.payDate = payDate;
        return this;
    }

    public boolean isHasLogistics() {
        return hasLogistics;
    }

    public Order setHasLogistics(boolean hasLogistics) {
        this.hasLogistics = hasLogistics;
        return this;
    }

    public boolean isReturned() {
        return isReturned;
    }

    public Order setReturned(boolean returned) {
        isReturned = returned;
        return this;
    }

    public boolean isReviewed() {
        return isReviewed;
    }

    public Order setReviewed(boolean reviewed) {
        isReviewed = reviewed;
        return this;
    }

    public int getProductCount() {
        return productCount;
    }

    public Order setProductCount(int productCount) {
        this.productCount = productCount;
        return this;
    }

    /**
     * Walks the cart items and multiplies each count by the product's real price, which is the
     * special price when set and otherwise the original one. Each product is added to the running
     * total through DecimalUtils. For example, counts 2 and 1 at prices 3.50 and 1.00 give 8.0,
     * and an empty list gives 0.0. A price string that cannot be parsed as a double throws
     * NumberFormatException.
     */
    public String getCartCost() {
        double total = 0;
        for (int i = 0; i < cartItems.size(); i++) {
            total = DecimalUtils.add(total, DecimalUtils.mul(cartItems.get(i).getCount(), Double.parseDouble(cartItems.get(i).getProduct().getRealPrice())));
        }

        // String.valueOf renders the double first, e.g. 8.0 becomes "8.0", before the format
        // helper turns it into the displayed price.
        return NumberUtils.transferPriceFormat(String.valueOf(total));
    }


}
