/*
 * Stand-in for the host SDK's channel environment (com.lanvelor.fnsdk.core.log2.ChannelEnv): the channel's
 * project id, null while the host has none.
 */
package com.lanvelor.fnsdk.core.log2;

public class ChannelEnv {

    public static String projectId;
}
