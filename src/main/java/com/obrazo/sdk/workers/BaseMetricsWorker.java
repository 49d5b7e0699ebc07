package com.obrazo.sdk.workers;

import android.content.Context;

import com.obrazo.sdk.database.DatabaseClient;
import com.obrazo.sdk.networking.beans.request.ShortFormVideoMetric;

import java.util.ArrayList;
import java.util.List;

/**
 * What MetaHelp's measurement and report workers share: the state a run started in, which every
 * metric carries, and saving a metric for the report workers.
 */
public abstract class BaseMetricsWorker {
    public static boolean isForeground;

    public boolean isAppOpen;
    public boolean isClosed;
    public boolean isStartup;
    public boolean isPeriodic;
    public boolean isManual;
    /** The measurement could not run and its metric only records the state it met. */
    public boolean receiverError;

    /** Stores the metric in the SDK's database, then runs onSaved. */
    public static void saveMetric(Context context, ShortFormVideoMetric metric, Runnable onSaved) {
        DatabaseClient.a(context).shortFormVideoDao().insert(metric);
        onSaved.run();
    }

    public static void saveMetricWithSamples(Context context, ShortFormVideoMetric metric, List samples,
            Runnable onSaved) {
        metric.samples = new ArrayList<Long>(samples);
        saveMetric(context, metric, onSaved);
    }
}
