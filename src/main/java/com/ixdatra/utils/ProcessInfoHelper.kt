package com.ixdatra.utils

import android.app.ActivityManager
import android.app.ActivityManager.RunningAppProcessInfo
import android.content.Context
import android.os.Process
import com.ixdatra.internal.extensions.matches

object ProcessInfoHelper {
  /**
   * Null when the activity service or process list is unavailable, or no entry has this process's
   * pid.
   */
  fun findAppProcess(context: Context): RunningAppProcessInfo? =
      (context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager)
          ?.runningAppProcesses
          ?.firstOrNull { process -> process.pid == Process.myPid() }

  /**
   * Whether this is the app's main process: false only when this process's entry exists and fails
   * matches(context).
   */
  fun isMainProcess(context: Context): Boolean {
    val processInfo = findAppProcess(context)
    val isUnmatchingProcess = processInfo != null && !processInfo.matches(context)
    // True when no process info was found or the found process matches the context
    if (isUnmatchingProcess) return false

    return true
  }
}
