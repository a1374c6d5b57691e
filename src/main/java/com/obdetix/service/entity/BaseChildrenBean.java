/*
 * Contract for items that expose a type string, a data string and a list of key-value maps.
 */
package com.obdetix.service.entity;

import java.util.HashMap;
import java.util.List;

public interface BaseChildrenBean {

    String getType();

    String getData();

    List<HashMap<String,Object>> getValue();

}
