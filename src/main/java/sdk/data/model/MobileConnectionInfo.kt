package sdk.data.model

/**
 * Information about an active cellular connection.
 *
 * @property carrierName Carrier name
 * @property mcc Mobile Country Code
 * @property mnc Mobile Network Code
 * @property slotIndex SIM slot index (0, 1, 2, ...)
 * @property subscriptionId Subscription ID
 */
data class MobileConnectionInfo(
    val carrierName: String?,
    val mcc: String?,
    val mnc: String?,
    val slotIndex: Int,
    val subscriptionId: Int
)
