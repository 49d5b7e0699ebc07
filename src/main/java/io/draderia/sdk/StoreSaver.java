/*
 * Wraps a data record in a sample record and hands it to the store. If the store suspends, the
 * marker is passed up so the caller suspends too; otherwise Unit signals completion.
 */
package io.draderia.sdk;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class StoreSaver {
    @Nullable
    public static final Object saveAndWait(@NotNull SampleStore sampleStore, @NotNull DataRecord dataRecord, @NotNull Continuation frame) {
        Object result = sampleStore.store(new SampleRecord(dataRecord), frame);
        if (result == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return result;
        }
        return Unit.INSTANCE;
    }
}
