package com.obrazo.sdk.utils;

import com.obrazo.sdk.networking.beans.response.Settings;

/**
 * Holds the settings the SDK's server sent last; null until it sent some.
 */
public final class SettingsManager {
    private static final SettingsManager INSTANCE = new SettingsManager();

    public Settings settings;

    private SettingsManager() {
    }

    public static SettingsManager getInstance() {
        return INSTANCE;
    }

    public Settings getSettings() {
        return settings;
    }
}
