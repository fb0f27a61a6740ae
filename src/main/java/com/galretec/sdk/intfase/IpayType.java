package com.galretec.sdk.intfase;

/**
 * The pay page's chosen pay type and the order string for it.
 */
public interface IpayType {
    void payType(String type, String token);
}
