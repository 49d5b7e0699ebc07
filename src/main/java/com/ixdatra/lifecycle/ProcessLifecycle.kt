package com.ixdatra.lifecycle

import android.content.Context
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.work.Operation
import com.ixdatra.IxdatraLog
import com.ixdatra.ping.PingLauncher

/** Follows the app's process between foreground and background; each return to the foreground sends a ping. */
public object ProcessLifecycle {

  /** Registers on the main thread, as the process lifecycle requires. */
  @Suppress("UNCHECKED_CAST")
  internal fun register(context: Context) {
    val listener = ConsentInvoker(context, 0) as (Boolean) -> Any?
    // An observer added while the app is in the foreground is brought up to date with an onStart
    // inside addObserver; that is no return to the foreground.
    var registered = false
    ProcessLifecycleOwner.get().lifecycle.addObserver(object : DefaultLifecycleObserver {
      override fun onStart(owner: LifecycleOwner) {
        if (registered) listener(true)
      }

      override fun onStop(owner: LifecycleOwner) {
        listener(false)
      }
    })
    registered = true
  }

  @JvmStatic
  public fun onForegroundChanged(context: Context, foreground: Boolean): Operation? {
    IxdatraLog.d { if (foreground) "App in the foreground" else "App in the background" }
    return if (foreground) PingLauncher.instance.launch(context, PingLauncher.REASON_FOREGROUND) else null
  }
}
