/*
 * Stand-in for the host SDK's utilities (com.lanvelor.fnsdk.core.SsjjFNUtility).
 */
package com.lanvelor.fnsdk.core;

public class SsjjFNUtility {

    /** The host's decoding of hidden literals: this stand-in decodes nothing and returns s as it is. */
    public static String dd(String s) {
        return s;
    }
}
