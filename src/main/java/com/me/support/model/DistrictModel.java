/*
 * Public-field holder for a district record that carries its city code.
 */
package com.me.support.model;

public class DistrictModel {

    public String ID;

    public String CODE;

    public String NAME;

    public String CITY_CODE;
}
