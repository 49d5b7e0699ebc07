/*
 * One shared cached thread pool: each execute runs its task on an idle pool thread or on a new
 * one, with no cap on the thread count, and threads left idle for 60 seconds end.
 */
package com.obrazo.sdk.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The SDK's shared background threads.
 */
public final class ThreadPoolProvider {
    public static final ThreadPoolProvider instance = new ThreadPoolProvider();

    private final ExecutorService executor = Executors.newCachedThreadPool();

    private ThreadPoolProvider() {
    }

    public void execute(Runnable task) {
        executor.execute(task);
    }
}
