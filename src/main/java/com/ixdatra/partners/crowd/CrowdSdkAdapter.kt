package com.ixdatra.partners.crowd

import android.content.Context
import com.ixdatra.IxdatraLog
import com.ixdatra.partners.PartnerAdapter
import sdk.network.CrowdSDK

/** The hub's adapter for CrowdSDK, the network measurement SDK. */
public class CrowdSdkAdapter : PartnerAdapter("CrowdSDK") {

  // CrowdSDK reports a refused init through onError before init returns, and has no instance id then.
  override fun onStart(context: Context) {
    CrowdSDK.init(context, onError = { e -> IxdatraLog.w(e) { "CrowdSDK: ${e.message}" } })
    check(CrowdSDK.getInstanceId().value.isNotEmpty()) { "CrowdSDK did not start" }
  }

  override fun onStop(context: Context) {
    CrowdSDK.stop(context)
  }
}
