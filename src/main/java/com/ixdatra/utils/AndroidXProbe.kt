package com.ixdatra.utils

object AndroidXProbe {
  // Probe androidx core's h class
  fun isAvailable(): Boolean =
      try {
        // Any Throwable here, linkage errors included, yields false rather than propagating.
        Class.forName("androidx.core.app.h")
        true
      } catch (_: Throwable) {
        false
      }
}
