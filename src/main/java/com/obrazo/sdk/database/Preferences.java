package com.obrazo.sdk.database;

/**
 * The SDK's stored preferences: sdkRunning is true while the SDK is started.
 */
public class Preferences {
    public boolean sdkRunning;
}
