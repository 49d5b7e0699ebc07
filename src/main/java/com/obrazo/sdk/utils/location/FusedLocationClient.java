package com.obrazo.sdk.utils.location;

import android.content.Context;

import com.google.android.gms.common.api.i;
import com.google.android.gms.internal.location.zzbi;
import com.google.android.gms.location.f;

public class FusedLocationClient {

    /**
     * Kept so the same instance can be handed to removeLocationUpdates; null while no fused
     * updates are registered.
     */
    public final zzbi client;
    public LocationResultCallback locationCallback;

    public FusedLocationClient(Context context) {
        i api = f.a;
        client = new zzbi(context);
    }
}
