/*
 * Adds a Constraints.Builder shortcut that requires a connected network.
 */
package com.ixdatra.work.extensions

import androidx.work.Constraints
import androidx.work.NetworkType

fun Constraints.Builder.withConnectedNetwork() = setRequiredNetworkType(NetworkType.CONNECTED)
