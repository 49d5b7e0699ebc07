package com.obrazo.sdk.utils;

/**
 * The device's transmitted and received byte counts when a measurement started.
 */
public class TrafficObserver {
    public long txBytes;
    public long rxBytes;
}
