/*
 * Dial-code record in the DialCode table, holding country name, NAME_CN, code, dial code and
 * price, all as strings. Each setter returns the same instance so calls chain.
 */
package com.me.support.db;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "DialCode")
public class DialCode {
    /**
     * Marked for generation by xUtils, unlike the caller-set keys of BleDevice and City.
     */
    @Column(name = "ID", isId = true, autoGen = true)
    private String id;
    @Column(name = "COUNTRY_NAME")
    private String countryName;
    /**
     * Stored as text, so sorting on this column is by characters rather than by number: "10" comes
     * before "9".
     */
    @Column(name = "PRICE")
    private String price;

    /**
     * The field name starts with a capital letter; getName_cn and setName_cn read and write it.
     */
    @Column(name = "NAME_CN")
    private String Name_cn;

    @Column(name = "CODE")
    private String code;

    @Column(name = "DIAL_CODE")
    private String dialCode;

    public String getId() {
        return id;
    }

    public DialCode setId(String id) {
        this.id = id;
        return this;
    }

    public String getCountryName() {
        return countryName;
    }

    public DialCode setCountryName(String countryName) {
        this.countryName = countryName;
        return this;
    }

    public String getName_cn() {
        return Name_cn;
    }

    public DialCode setName_cn(String name_cn) {
        this.Name_cn = name_cn;
        return this;
    }

    public String getCode() {
        return code;
    }

    public DialCode setCode(String code) {
        this.code = code;
        return this;
    }

    public String getDialCode() {
        return dialCode;
    }

    public DialCode setDialCode(String dialCode) {
        this.dialCode = dialCode;
        return this;
    }

    public String getPrice() {
        return price;
    }

    public DialCode setPrice(String price) {
        this.price = price;
        return this;
    }

}
