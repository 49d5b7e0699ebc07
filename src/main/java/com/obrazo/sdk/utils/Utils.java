/*
 * Stamps a metric with the current time and the run's app state flags and, when a PowerManager is
 * given, with the device's power-save and interactive states.
 */
package com.obrazo.sdk.utils;

import android.os.PowerManager;

import com.obrazo.sdk.networking.beans.request.ShortFormVideoMetric;

public final class Utils {
    private Utils() {
    }

    /** The fields every metric carries: when, and the app and device state it ran in. */
    public static void fillBaseMetric(ShortFormVideoMetric metric, boolean isForeground, boolean isAppOpen,
            PowerManager powerManager, boolean isClosed, boolean isStartup, boolean isPeriodic, boolean isManual) {
        metric.timestamp = System.currentTimeMillis();
        metric.isForeground = isForeground;
        metric.isAppOpen = isAppOpen;
        metric.isClosed = isClosed;
        metric.isStartup = isStartup;
        metric.isPeriodic = isPeriodic;
        metric.isManual = isManual;
        // Without a PowerManager, isPowerSave and isInteractive keep their earlier values, which
        // are false on a new metric.
        if (powerManager != null) {
            metric.isPowerSave = powerManager.isPowerSaveMode();
            metric.isInteractive = powerManager.isInteractive();
        }
    }
}
