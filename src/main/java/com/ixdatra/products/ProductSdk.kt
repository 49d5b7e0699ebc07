package com.ixdatra.products

import android.content.Context
import com.ixdatra.net.impl.NetworkDetails
import com.ixdatra.net.impl.NetworkInfoProvider
import com.ixdatra.partners.PartnerAdapter

/**
 * An Ixdatra product: the hub's own measurement, under the product's name and version. While it
 * runs it follows the device's network and reads the cellular details; the ping reports them.
 */
public open class ProductSdk(name: String, public val version: String) : PartnerAdapter(name) {
  @Volatile
  private var network: NetworkInfoProvider? = null

  @Volatile
  private var details: NetworkDetails? = null

  override fun onStart(context: Context) {
    network = NetworkInfoProvider(context).also { it.start() }
    details = NetworkDetails(context)
  }

  override fun onStop(context: Context) {
    network?.stop()
    network = null
    details = null
  }

  /** What the product measures now, or null while it doesn't run. */
  internal fun measurement(): Map<String, Any?>? {
    val network = network ?: return null
    return mapOf(
      "connection" to network.connectionType(),
      "metered" to network.isMetered(),
      "operator" to details?.operator(),
      "operatorName" to details?.operatorName(),
      "signalLevel" to details?.signalLevel(),
    )
  }
}
