/*
 * Builds a fresh object on each call, chosen only by the kind passed at construction, so one class
 * can back several lazy suppliers without capturing any other state.
 */
package com.ixdatra.ping;

import com.ixdatra.utils.DeferredValue;

import sdk.network.data.remote.config.RemoteConfig;
import sdk.network.data.remote.speedtest.SpeedTestEngine;

/**
 * Stateless supplier. Kinds 0, 1 and 7 each map to one factory.
 */
public final class ServiceSupplier implements kotlin.jvm.functions.Function0 {
    public final int kind;

    public ServiceSupplier(int i) {
        this.kind = i;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                return PingLauncher.createInstance();
            case 1:
                return DeferredValue.defaultScope();
            case 7:
                return RemoteConfig.createDefault();
            // Every kind not matched above, such as 2 to 6, falls through to a random upload
            // buffer from the speed test engine.
            default:
                return SpeedTestEngine.createRandomUploadBuffer();
        }
    }
}
