/*
 * A read-only pair of a product and its count; nothing in the class sets either field.
 */
package com.obdetix.service.entity;

/**
 * 购物车条目：一件商品和它的数量（Order 按条目算总价）。
 */
public class CartItem {
    private Product product;
    private int count;

    public Product getProduct() {
        return product;
    }

    public int getCount() {
        return count;
    }
}
