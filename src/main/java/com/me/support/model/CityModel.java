/*
 * Public-field holder for a city record that carries its province code.
 */
package com.me.support.model;

public class CityModel {

    public String ID;

    public String CODE;

    public String NAME;

    public String PROVINCE_CODE;
}
