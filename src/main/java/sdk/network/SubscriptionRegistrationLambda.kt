/*
 * Registers a subscription-change listener with MobileCollector's SubscriptionManager that
 * launches MobileCollector.reset() in MobileCollector's scope on every change. The listener is
 * stored on MobileCollector first, so the registered instance is the one kept there.
 */
package sdk.network

import android.os.Build
import android.telephony.SubscriptionManager
import kotlinx.coroutines.launch
import sdk.network.repository.collectors.mobile.MobileCollector

class SubscriptionRegistrationLambda(
) {
    suspend fun run() {
        MobileCollector.subscriptionListener =
            object : SubscriptionManager.OnSubscriptionsChangedListener() {
                override fun onSubscriptionsChanged() {
                    MobileCollector.getScope().launch { MobileCollector.reset() }
                }
            }

        // API 30 and later use the overload that takes an executor, here
        // MobileCollector.mainExecutor.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            MobileCollector.subscriptionManager.addOnSubscriptionsChangedListener(
                MobileCollector.mainExecutor,
                MobileCollector.subscriptionListener
            )
        } else {
            @Suppress("DEPRECATION")
            MobileCollector.subscriptionManager.addOnSubscriptionsChangedListener(
                MobileCollector.subscriptionListener
            )
        }
    }
}
