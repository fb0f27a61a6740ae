/*
 * Stand-in for the host SDK's error type (com.lanvelor.fnsdk.core.SsjjFNException), the type
 * SsjjFNOrderListener.onException takes.
 */
package com.lanvelor.fnsdk.core;

public class SsjjFNException extends Exception {

    public SsjjFNException(String msg) {
        super(msg);
    }
}
