/*
 * Stand-in for the host SDK's logged-in user (com.lanvelor.fnsdk.core.entity.SsjjFNUser).
 */
package com.lanvelor.fnsdk.core.entity;

public class SsjjFNUser {

    public String uid;
    public String name;
    /** JSON the channel adds for the game's server. */
    public String ext;
}
