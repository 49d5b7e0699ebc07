package com.ixdatra.partners

import android.content.Context
import com.ixdatra.IxdatraLog
import com.ixdatra.consent.ConsentStore
import com.ixdatra.consent.models.ConsentData
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The SDKs the hub runs: its own products, then the partner SDKs whose adapters are in the app.
 * All of them run while the user consents, and none without it.
 */
public class PartnerRegistry private constructor() {
  private val adapters = CopyOnWriteArrayList<PartnerAdapter>()

  public fun partners(): List<PartnerAdapter> = adapters.toList()

  /** Registers the products and the partner adapters found, and has them follow the consent. */
  internal fun register(context: Context, products: List<PartnerAdapter>) {
    adapters += products
    PARTNER_ADAPTERS.mapNotNullTo(adapters) { className -> load(className) }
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

  // An adapter ships with its partner SDK, so only the adapters of the SDKs in the app are found.
  private fun load(className: String): PartnerAdapter? =
    try {
      Class.forName(className).getDeclaredConstructor().newInstance() as PartnerAdapter
    } catch (_: ClassNotFoundException) {
      null
    }

  public companion object {
    private val PARTNER_ADAPTERS = listOf(
      "com.ixdatra.partners.crowd.CrowdSdkAdapter",
      "com.ixdatra.partners.draderia.DraderiaAdapter",
    )

    @JvmStatic
    public val instance: PartnerRegistry by lazy { PartnerRegistry() }
  }
}
