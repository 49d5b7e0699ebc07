package com.ixdatra.partners

import android.content.Context
import com.ixdatra.IxdatraLog

/**
 * One SDK that the hub runs: a partner SDK or an Ixdatra product. The hub starts it while the user
 * consents and stops it when consent is withdrawn. A partner never started is idle; one whose start
 * or stop throws keeps the state it had.
 */
public abstract class PartnerAdapter(public val name: String) {
  @Volatile
  public var isStarted: Boolean = false
    private set

  @Volatile
  public var isStopped: Boolean = false
    private set

  protected abstract fun onStart(context: Context)

  protected abstract fun onStop(context: Context)

  internal fun start(context: Context) {
    runCatching { onStart(context) }
      .onSuccess {
        isStarted = true
        isStopped = false
        IxdatraLog.i { "$name started" }
      }
      .onFailure { e -> IxdatraLog.e(e) { "$name failed to start" } }
  }

  internal fun stop(context: Context) {
    runCatching { onStop(context) }
      .onSuccess {
        isStarted = false
        isStopped = true
        IxdatraLog.i { "$name stopped" }
      }
      .onFailure { e -> IxdatraLog.e(e) { "$name failed to stop" } }
  }
}
