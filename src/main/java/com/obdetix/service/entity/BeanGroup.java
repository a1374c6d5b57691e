/*
 * Generic named group that holds an ordered list of items, with an id fixed at construction and a
 * name and list that chaining setters change.
 */
package com.obdetix.service.entity;

import java.util.ArrayList;
import java.util.List;

public class BeanGroup<T> {
    /**
     * Starts as an empty ArrayList, so addBean works without setBeanList; setBeanList swaps in the
     * caller's own list, and later addBean calls append to that list.
     */
    private List<T> beanList = new ArrayList<>();
    private String name;
    private String id;

    public BeanGroup(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public BeanGroup setName(String name) {
        this.name = name;
        return this;
    }

    public List<T> getBeanList() {
        return beanList;
    }

    public BeanGroup addBean(T bean) {
        this.beanList.add(bean);
        return this;
    }

    public BeanGroup setBeanList(List<T> beanList) {
        this.beanList = beanList;
        return this;
    }

}
