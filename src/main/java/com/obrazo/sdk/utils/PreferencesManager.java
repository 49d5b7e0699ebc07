package com.obrazo.sdk.utils;

import com.obrazo.sdk.database.Preferences;

/**
 * Holds the SDK's preferences while it runs; preferences is null until the SDK was started.
 */
public final class PreferencesManager {
    private static final PreferencesManager INSTANCE = new PreferencesManager();

    public Preferences preferences;

    private PreferencesManager() {
    }

    public static PreferencesManager getInstance() {
        return INSTANCE;
    }
}
