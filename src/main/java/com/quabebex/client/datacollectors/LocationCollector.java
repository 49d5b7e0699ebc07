package com.quabebex.client.datacollectors;

import kotlin.jvm.functions.Function1;

/**
 * Collects the device location through the location provider's tasks. LocationResultHandler hands
 * each task's outcome to the callback the caller gave: the location on success, null on failure.
 */
public final class LocationCollector {

    private LocationCollector() {
    }

    public static void a(Function1 callback, Object location) {
        callback.invoke(location);
    }

    public static void b(Function1 callback, Object location) {
        callback.invoke(location);
    }

    public static void c(Function1 callback, Exception exception) {
        callback.invoke(null);
    }

    public static void d(Function1 callback, Exception exception) {
        callback.invoke(null);
    }
}
