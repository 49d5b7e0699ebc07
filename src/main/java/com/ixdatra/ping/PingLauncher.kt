package com.ixdatra.ping

import android.content.Context
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.Operation
import com.ixdatra.IxdatraLog
import com.ixdatra.consent.ConsentStore
import com.ixdatra.consent.models.ConsentData
import com.ixdatra.lifecycle.ConsentInvoker
import com.ixdatra.work.extensions.getWorkManagerOrNull
import com.ixdatra.work.extensions.withConnectedNetwork

/**
 * Launches the hub's ping: when the hub starts, when the consent changes and when the app comes
 * back to the foreground. Each ping is a job that waits for a network; the pings go out in order.
 */
public class PingLauncher internal constructor() {

  @Suppress("UNCHECKED_CAST")
  internal fun start(context: Context) {
    ConsentStore.addListener(ConsentInvoker(context, 1) as (ConsentData) -> Any?)
    launch(context, REASON_INIT)
  }

  /** The enqueued ping, or null when WorkManager isn't initialised in this app. */
  internal fun launch(context: Context, reason: String): Operation? {
    val workManager = getWorkManagerOrNull(context)
    if (workManager == null) {
      IxdatraLog.w { "WorkManager is not initialised; no $reason ping" }
      return null
    }
    val request = OneTimeWorkRequest.Builder(PingWorker::class.java)
      .setConstraints(Constraints.Builder().withConnectedNetwork().build())
      .setInputData(Data.Builder().putString(PingWorker.KEY_REASON, reason).build())
      .build()
    return workManager.enqueueUniqueWork(WORK_NAME, ExistingWorkPolicy.APPEND_OR_REPLACE, request)
  }

  public companion object {
    internal const val REASON_INIT = "init"
    internal const val REASON_CONSENT = "consent"
    internal const val REASON_FOREGROUND = "foreground"
    private const val WORK_NAME = "com.ixdatra.ping"

    @Suppress("UNCHECKED_CAST")
    @JvmStatic
    public val instance: PingLauncher by lazy(ServiceSupplier(0) as () -> PingLauncher)

    @JvmStatic
    public fun createInstance(): PingLauncher = PingLauncher()

    @JvmStatic
    public fun onConsentChanged(context: Context, consent: ConsentData): Operation? {
      IxdatraLog.d { "Consent is now ${consent.granted}; ping" }
      return instance.launch(context, REASON_CONSENT)
    }
  }
}
