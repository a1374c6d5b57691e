/*
 * Declares an empty helper class with no fields or methods.
 */
package com.obdetix.service.helper;

public class LiftManageHelper {
}
