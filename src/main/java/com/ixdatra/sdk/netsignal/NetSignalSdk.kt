/*
 * Declares a singleton ProductSdk named "NetSignal" at version "1.1.3".
 */
package com.ixdatra.sdk.netsignal

import com.ixdatra.products.ProductSdk

object NetSignalSdk : ProductSdk("NetSignal", "1.1.3")
