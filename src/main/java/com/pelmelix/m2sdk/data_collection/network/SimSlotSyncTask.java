/*
 * Reads the record map of the controller's state and logs one line per subscription under area
 * "SIM" with tag SIM_SLOT_SYNC. It completes without suspending.
 */
package com.pelmelix.m2sdk.data_collection.network;

import android.util.SparseArray;

import com.pelmelix.m2sdk.business.models.MNSI;
import com.pelmelix.m2sdk.logger.M2SDKLogger;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

/**
 * The coroutine SimSlotChangeListener launches after the records were rebuilt: it logs the record
 * each SIM now has.
 */
public final class SimSlotSyncTask implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    public final SubscriptionController controller;

    /**
     * The completion continuation is not kept.
     */
    public SimSlotSyncTask(SubscriptionController controller, Continuation<? super Unit> completion) {
        this.controller = controller;
    }

    @Override
    public Object invoke(CoroutineScope scope, Continuation<? super Unit> continuation) {
        // Reading stateLazy creates the SubscriptionState if it does not exist yet. Keys are
        // subscription ids.
        SparseArray<MNSI> records = ((SubscriptionState) controller.stateLazy.getValue()).records;
        M2SDKLogger logger = M2SDKLogger.Companion.getLogger("SIM");
        // Iterates the SparseArray by index; an empty map logs nothing.
        for (int i = 0; i < records.size(); i++) {
            logger.d("SIM_SLOT_SYNC", "subscription " + records.keyAt(i) + ": " + records.valueAt(i));
        }
        return Unit.INSTANCE;
    }
}
