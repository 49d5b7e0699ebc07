package io.draderia.sdk;

import android.content.Context;

import kotlin.coroutines.Continuation;

/**
 * Java view of a suspending collector. The result is either returned directly or delivered later
 * through the continuation.
 */
public interface CellularInfoSource {

    /**
     * Collects the cellular connectivity of the device as a suspending call.
     *
     * @param context The context.
     * @param continuation The continuation of the suspending call.
     * @return The collected result, or the coroutine suspension marker.
     */
    Object collect(Context context, Continuation continuation);
}
