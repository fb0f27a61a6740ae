/*
 * Stand-in for the host SDK's listener of special-API calls (com.lanvelor.fnsdk.core.SsjjFNListener).
 * The adapter never answers through it, so it declares no members.
 */
package com.lanvelor.fnsdk.core;

public interface SsjjFNListener {
}
