/*
 * Responds to SubscriptionManager change callbacks by refreshing the SIM slot data shared through
 * the SDKState singleton and rebuilding per-subscription builders. It reads the owning
 * SubscriptionController's lazily created context and state. When the controller reports that an
 * update is due, it repopulates the state's builder map keyed by subscription id. It then calls
 * update() on the controller, launches a SimSlotSyncTask coroutine and stores a fresh slot list.
 */
package com.pelmelix.m2sdk.data_collection.network;

import android.content.Context;
import android.telephony.SubscriptionManager;
import android.util.SparseArray;

import com.pelmelix.m2sdk.business.models.SubInfo;
import com.pelmelix.m2sdk.coroutines.AppDispatchers;
import com.pelmelix.m2sdk.data_collection.mnsi_builder_strategies.MnsiBuilder;
import com.pelmelix.m2sdk.data_collection.mnsi_builder_strategies.MnsiBuilderFactory;
import com.pelmelix.m2sdk.data_collection.network.cell_info.SubscriptionHelper;
import com.pelmelix.m2sdk.external.SDKState;

import java.util.ArrayList;

import kotlinx.coroutines.BuildersKt;

/**
 * The class is listening for the sim slot changes.
 */
public final class SimSlotChangeListener extends SubscriptionManager.OnSubscriptionsChangedListener {

    public final SubscriptionController owner;

    public SimSlotChangeListener(SubscriptionController controller) {
        this.owner = controller;
    }

    @Override
    public void onSubscriptionsChanged() {
        SDKState.Companion companion = SDKState.Companion;
        // Seeds the slot list on a callback that finds it empty, so it is filled even when no
        // update is due below.
        if (companion.getInstance().getSimSlots$m2sdk_release().isEmpty()) {
            companion.getInstance().setSimSlots$m2sdk_release(
                    SubscriptionHelper.getSimSlots((Context) this.owner.contextLazy.getValue()));
        }

        if (SubscriptionController.shouldUpdate(this.owner)) {
            SubscriptionState value = ((SubscriptionState)owner.stateLazy.getValue());
            // Clearing first drops builders for SIMs that were removed. put() alone would only
            // overwrite ids that are still present.
            value.builders.clear();
            ArrayList<SubInfo> subInfos = SubscriptionHelper.getSubInfos(value.context);
            for (SubInfo subInfo : subInfos) {
                SparseArray builders = value.builders;
                MnsiBuilder builder = MnsiBuilderFactory.create(value.context,
                        subInfo.getId(), subInfo.getSimSlot());
                builders.put(builder.getSubscriptionId(), builder);
            }

            this.owner.update();
            // launch does not wait for the task, so it may still be running after the slot list
            // below has been replaced.
            BuildersKt.launch(AppDispatchers.scope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new SimSlotSyncTask(this.owner, null));
            companion.getInstance().setSimSlots$m2sdk_release(
                    SubscriptionHelper.getSimSlots((Context) owner.contextLazy.getValue()));
        }
    }
}
