@file:JvmName("SocketCloser")

package io.draderia.sdk

import java.net.Socket

/**
 * Closes the socket, ignoring any error: it is done with either way.
 */
fun Socket.closeQuietly() {
    runCatching { close() }
}
