package com.ixdatra

import android.content.Context
import com.ixdatra.consent.ConsentStore
import com.ixdatra.lifecycle.ProcessLifecycle
import com.ixdatra.partners.PartnerRegistry
import com.ixdatra.ping.PingLauncher
import com.ixdatra.sdk.netsignal.NetSignalSdk
import com.ixdatra.utils.ProcessInfoHelper
import java.util.concurrent.atomic.AtomicBoolean

/**
 * The hub's entry point. The app initialises it once, in its main process, with its Ixdatra app id;
 * the hub then registers its product (NetSignal) and the partner SDKs in the app, runs them while
 * the user consents (Consent.set), and pings with their state.
 */
public object Ixdatra {
  private val initialized = AtomicBoolean(false)

  /** With debug, the hub also logs at debug level. Must run on the main thread. */
  @JvmStatic
  public fun initialize(context: Context, appId: String, debug: Boolean) {
    if (debug) IxdatraLog.level = IxdatraLog.Level.DEBUG
    if (!ProcessInfoHelper.isMainProcess(context)) {
      IxdatraLog.d { "Not the app's main process; the hub stays off" }
      return
    }
    if (!initialized.compareAndSet(false, true)) {
      IxdatraLog.w { "Ixdatra is already initialised" }
      return
    }
    val appContext = context.applicationContext
    com.ixdatra.config.a(appContext).save(appId)
    PartnerRegistry.instance.register(appContext, listOf(NetSignalSdk))
    ProcessLifecycle.register(appContext)
    PingLauncher.instance.start(appContext)
    IxdatraLog.i { "Ixdatra initialised for $appId (${NetSignalSdk.name} ${NetSignalSdk.version})" }
  }

  /** The user's consent to the partner SDKs and the hub's measurement. */
  public object Consent {
    @JvmStatic
    public fun set(context: Context, granted: Boolean) {
      ConsentStore.set(context.applicationContext, granted)
    }
  }
}
