/*
 * Public-field holder for a province record with id, name and code.
 */
package com.me.support.model;

public class ProvinceModel {

    public String ID;

    public String NAME;

    public String CODE;
}
