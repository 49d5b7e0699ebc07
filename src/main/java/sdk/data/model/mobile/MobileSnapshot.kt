package sdk.data.model.mobile

/**
 * The SIM collected (SIM 1) and the default data subscription, null when there is none.
 */
data class MobileSnapshot(
    val defaultDataSubscriptionId: Int?,
    val simCard: SimCard,
    val secondarySims: List<SimCard>
)
