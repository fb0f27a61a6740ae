/*
 * Stand-in for the host SDK's product to pay for (com.lanvelor.fnsdk.core.entity.SsjjFNProduct).
 * FNSDK fills it from the pay call's params of the same names.
 */
package com.lanvelor.fnsdk.core.entity;

public class SsjjFNProduct {

    public String uid;
    public String serverId;
    /** Integer yuan as a string. */
    public String price;
    /** The game's pass-through data. */
    public String callbackInfo;
    public String productCount;
    public String productId;
    public String productName;
    public String productDesc;
}
