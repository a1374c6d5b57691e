/*
 * A brand is fixed by the id passed to the constructor; name, logo and hot are set afterwards
 * through setters that each return the same object, so they can be chained after new Brand(id).
 */
package com.obdetix.service.entity;

/**
 * 电梯品牌 (a lift brand, built by BrandHelper from the brand list)
 */
public class Brand {

    private String id;
    private String name;
    private String logo;
    private boolean hot;

    public Brand(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Brand setName(String name) {
        this.name = name;
        return this;
    }

    public String getLogo() {
        return logo;
    }

    public Brand setLogo(String logo) {
        this.logo = logo;
        return this;
    }

    /**
     * hot can be set but has no getter here.
     */
    public Brand setHot(boolean hot) {
        this.hot = hot;
        return this;
    }
}
