/*
 * Defers one of two setup steps on a network info provider until invoked: kind 0 runs its state
 * initialisation and every other kind its callback initialisation, returning whatever that step
 * returns.
 */
package com.ixdatra.net.impl;

public final class NetworkSupplier implements kotlin.jvm.functions.Function0 {
    public final int kind;
    public final NetworkInfoProvider provider;

    public NetworkSupplier(NetworkInfoProvider networkInfoProvider, int i) {
        this.kind = i;
        this.provider = networkInfoProvider;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                return NetworkInfoProvider.initState(provider);
            default:
                return NetworkInfoProvider.initCallback(provider);
        }
    }
}
