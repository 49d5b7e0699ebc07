package com.ixdatra.utils

import android.os.Build

/**
 * Detects if the app is running on an Android emulator using Build constants.
 * No root required - uses static Build fields available on all devices.
 */
object EmulatorDetector {
  /**
   * Checks are OR-ed, so one matching field is enough; only the BRAND and DEVICE pair must both
   * start with generic.
   */
  fun isEmulator(): Boolean =
      Build.FINGERPRINT.startsWith("generic") ||
          Build.FINGERPRINT.startsWith("unknown") ||
          Build.MODEL.contains("google_sdk") ||
          Build.MODEL.contains("Emulator") ||
          Build.MODEL.contains("Android SDK built for x86") ||
          Build.BOARD == "QC_Reference_Phone" ||
          Build.MANUFACTURER.contains("Genymotion") ||
          Build.HOST.startsWith("Build") ||
          (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic")) ||
          "google_sdk" == Build.PRODUCT
}
