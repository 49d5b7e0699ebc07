package com.ixdatra.partners

import android.content.Context
import com.ixdatra.IxdatraLog
import com.ixdatra.consent.ConsentStore
import com.ixdatra.consent.models.ConsentData
import com.ixdatra.partners.crowd.CrowdSdkAdapter
import com.ixdatra.partners.draderia.DraderiaAdapter
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The SDKs the hub runs: its own products, then the partner SDKs of the app (CrowdSDK, Draderia).
 * All of them run while the user consents, and none without it.
 */
public class PartnerRegistry private constructor() {
  private val adapters = CopyOnWriteArrayList<PartnerAdapter>()

  public fun partners(): List<PartnerAdapter> = adapters.toList()

  /** Registers the products and the partner SDKs' adapters, and has them follow the consent. */
  internal fun register(context: Context, products: List<PartnerAdapter>) {
    adapters += products
    adapters += listOf(CrowdSdkAdapter(), DraderiaAdapter())
    IxdatraLog.d { "Partners: ${adapters.joinToString { it.name }}" }
    ConsentStore.addListener { consent -> apply(context, consent) }
    apply(context, ConsentStore.get(context))
  }

  private fun apply(context: Context, consent: ConsentData?) {
    if (consent?.granted == true) {
      adapters.filterNot { it.isStarted }.forEach { it.start(context) }
    } else {
      adapters.filter { it.isStarted }.forEach { it.stop(context) }
    }
  }

  public companion object {
    @JvmStatic
    public val instance: PartnerRegistry by lazy { PartnerRegistry() }
  }
}
