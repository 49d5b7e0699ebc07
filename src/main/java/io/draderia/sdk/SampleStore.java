/*
 * Declares suspending operations on a sample store. Each takes a Continuation as its last argument
 * and returns either its result or the coroutine suspension marker, which StoreSaver checks when
 * it calls store.
 */
package io.draderia.sdk;

import java.util.List;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;

public interface SampleStore {
    Object setLimit(int limit, @NotNull Continuation continuation);

    Object recordSample(long timestamp, int value, @NotNull Continuation continuation);

    Object markTimestamp(long timestamp, @NotNull Continuation continuation);

    Object store(@NotNull SampleRecord sampleRecord, @NotNull Continuation continuation);

    Object storeAll(@NotNull List list, @NotNull Continuation continuation);

    Object flush(@NotNull Continuation continuation);

    Object clear(@NotNull Continuation continuation);
}
