/*
 * Stand-in for the host SDK's second report manager (com.lanvelor.fnsdk.core.log2.FNLog2Manager): only its
 * switch that turns the host's open-app report off (SsjjFNLogManager.logAppOpen reads it).
 */
package com.lanvelor.fnsdk.core.log2;

public class FNLog2Manager {

    private static final FNLog2Manager INSTANCE = new FNLog2Manager();

    private boolean forceDisableOpenAppLog;

    public static FNLog2Manager getInstance() {
        return INSTANCE;
    }

    public void setForceDisableOpenAppLog(boolean disable) {
        forceDisableOpenAppLog = disable;
    }

    public boolean isForceDisableOpenAppLog() {
        return forceDisableOpenAppLog;
    }
}
