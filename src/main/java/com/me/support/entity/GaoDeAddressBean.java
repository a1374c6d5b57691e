/*
 * Holds one address choice: a selection flag, two address strings and the AMap PoiItem it came
 * from. The constructor sets all four, and plain setters change them afterwards.
 */
package com.me.support.entity;

import com.amap.api.services.core.PoiItem;

public class GaoDeAddressBean {
    //0未选中 1已选中
    private boolean isCruSelected=false;
    private String buildingAddress;
    private String liftAddress;
    private PoiItem poiItem;
    public GaoDeAddressBean(boolean isCruSelected, String buildingAddress, String liftAddress, PoiItem poiItem) {
        this.isCruSelected = isCruSelected;
        this.buildingAddress = buildingAddress;
        this.liftAddress = liftAddress;
        this.poiItem = poiItem;
    }

    public boolean isCruSelected() {
        return isCruSelected;
    }

    public void setCruSelected(boolean cruSelected) {
        isCruSelected = cruSelected;
    }

    public String getBuildingAddress() {
        return buildingAddress;
    }

    public void setBuildingAddress(String buildingAddress) {
        this.buildingAddress = buildingAddress;
    }

    public String getLiftAddress() {
        return liftAddress;
    }

    public void setLiftAddress(String liftAddress) {
        this.liftAddress = liftAddress;
    }

    public PoiItem getPoiItem() {
        return poiItem;
    }

    public void setPoiItem(PoiItem poiItem) {
        this.poiItem = poiItem;
    }
}
