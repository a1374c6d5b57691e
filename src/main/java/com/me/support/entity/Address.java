package com.me.support.entity;

import java.io.Serializable;

/**
 * A receiving address: the ids and names of country, province, city and district as picked from
 * the city database, the receiver's full name and telephone, the detail address and the default
 * flag. The address editor edits a clone of the one it is handed and keeps nothing: its Save only
 * goes back.
 */
public class Address implements Cloneable, Serializable {
    private String countryId = "";
    private String countryName = "";
    private String provinceId = "";
    private String provinceName = "";
    private String cityId = "";
    private String cityName = "";
    private String districtId = "";
    private String districtName = "";
    private String fullName = "";
    private String telephone = "";
    private String detailAddress = "";
    private boolean isDefault;

    /**
     * Province, city and district names joined by spaces, empty parts left out.
     */
    public String getLocation() {
        StringBuilder sb = new StringBuilder();
        for (String s : new String[]{provinceName, cityName, districtName}) {
            if (s != null && !s.isEmpty()) {
                if (sb.length() > 0)
                    sb.append(" ");
                sb.append(s);
            }
        }
        return sb.toString();
    }

    @Override
    public Address clone() {
        try {
            return (Address) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    public String getCountryId() {
        return countryId;
    }

    public Address setCountryId(String countryId) {
        this.countryId = countryId;
        return this;
    }

    public Address setCountryName(String countryName) {
        this.countryName = countryName;
        return this;
    }

    public Address setProvinceId(String provinceId) {
        this.provinceId = provinceId;
        return this;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public Address setProvinceName(String provinceName) {
        this.provinceName = provinceName;
        return this;
    }

    public Address setCityId(String cityId) {
        this.cityId = cityId;
        return this;
    }

    public String getCityName() {
        return cityName;
    }

    public Address setCityName(String cityName) {
        this.cityName = cityName;
        return this;
    }

    public Address setDistrictId(String districtId) {
        this.districtId = districtId;
        return this;
    }

    public Address setDistrictName(String districtName) {
        this.districtName = districtName;
        return this;
    }

    public String getFullName() {
        return fullName;
    }

    public Address setFullName(String fullName) {
        this.fullName = fullName;
        return this;
    }

    public String getTelephone() {
        return telephone;
    }

    public Address setTelephone(String telephone) {
        this.telephone = telephone;
        return this;
    }

    public String getDetailAddress() {
        return detailAddress;
    }

    public Address setDetailAddress(String detailAddress) {
        this.detailAddress = detailAddress;
        return this;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public Address setDefault(boolean isDefault) {
        this.isDefault = isDefault;
        return this;
    }
}
