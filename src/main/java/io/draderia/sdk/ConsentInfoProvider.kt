/*
 * Invoking it returns the string from UuidUtils.INSTANCE.generateUuid().
 */
package io.draderia.sdk

object ConsentInfoProvider: () -> String {
    override fun invoke(): String {
        return UuidUtils.INSTANCE.generateUuid()
    }
}
