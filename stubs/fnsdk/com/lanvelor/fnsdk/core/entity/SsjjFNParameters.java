/*
 * Stand-in for the host SDK's request parameters of SsjjFNUtility.openUrl
 * (com.lanvelor.fnsdk.core.entity.SsjjFNParameters); the callers pass none.
 */
package com.lanvelor.fnsdk.core.entity;

public class SsjjFNParameters {
}
