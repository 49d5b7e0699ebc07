package com.quabebex.client.datacollectors;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

import kotlin.jvm.functions.Function1;

// Forwards task results to the callback handler selected by kind
public final class LocationResultHandler
implements OnSuccessListener,
OnFailureListener {
    public final Function1 callback;
    public final int kind;

    public LocationResultHandler(int kind, Function1 callback) {
        this.kind = kind;
        this.callback = callback;
    }

    @Override
    public void onFailure(Exception exception) {
        // Kind 1 falls through to LocationCollector.d. Every other kind, including unknown values,
        // goes to LocationCollector.c.
        switch (this.kind) {
            default: {
                LocationCollector.c(this.callback, exception);
                return;
            }
            // An empty case exits the switch and reaches the call below.
            case 1: 
        }
        LocationCollector.d(this.callback, exception);
    }

    @Override
    public void onSuccess(Object object) {
        // Kind 2 goes to LocationCollector.a and kind 0 to LocationCollector.b. Any other kind,
        // including 1, has no success handler.
        switch (this.kind) {
            default: {
                return;
            }
            case 2: {
                LocationCollector.a(this.callback, object);
                return;
            }
            case 0: {
                LocationCollector.b(this.callback, object);
            }
        }
    }
}
