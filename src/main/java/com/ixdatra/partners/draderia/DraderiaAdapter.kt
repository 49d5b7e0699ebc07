package com.ixdatra.partners.draderia

import android.content.Context
import com.ixdatra.partners.PartnerAdapter
import io.draderia.sdk.Draderia

/** The hub's adapter for Draderia, the telemetry SDK. */
public class DraderiaAdapter : PartnerAdapter("Draderia") {

  override fun onStart(context: Context) {
    Draderia.start(context)
  }

  override fun onStop(context: Context) {
    Draderia.stop(context)
  }
}
