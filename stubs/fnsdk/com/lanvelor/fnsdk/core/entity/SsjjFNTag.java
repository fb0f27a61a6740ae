/*
 * Stand-in for the host SDK's names of optional functions (com.lanvelor.fnsdk.core.entity.SsjjFNTag),
 * the names SsjjFNAdapter.isSurportFunc answers for.
 */
package com.lanvelor.fnsdk.core.entity;

public class SsjjFNTag {

    public static final String FUNC_logout = "logout";
    public static final String FUNC_switchUser = "switchUser";
    public static final String FUNC_showPlatformExitDialog = "showPlatformExitDialog";
}
