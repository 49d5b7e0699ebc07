package com.ixdatra.internal.extensions

import android.app.ActivityManager.RunningAppProcessInfo
import android.content.Context

/** True when this process is the app's main process (named as the application's process). */
internal fun RunningAppProcessInfo.matches(context: Context): Boolean =
  processName == context.applicationInfo.processName
