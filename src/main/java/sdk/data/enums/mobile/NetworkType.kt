package sdk.data.enums.mobile

enum class NetworkType(val label: String) {
    GPRS("GPRS"),
    EDGE("EDGE"),
    UMTS("UMTS"),
    HSDPA("HSDPA"),  // High-Speed Downlink Packet Access
    HSUPA("HSUPA"),  // High-Speed Uplink Packet Access
    HSPA("HSPA"),    // HSDPA + HSUPA
    CDMA("CDMA"),
    EVDO_0("CDMA - EvDo rev. 0"),
    EVDO_A("CDMA - EvDo rev. A"),
    EVDO_B("CDMA - EvDo rev. B"),
    X1xRTT("CDMA - 1xRTT"),
    LTE("LTE"),  // 4G LTE
    EHRPD("CDMA - eHRPD"),
    IDEN("iDEN"),
    HSPAP("HSPA+"),
    GSM("GSM"),
    TD_SCDMA("TD_SCDMA"),
    IWLAN("IWLAN"),
    LTE_CA("LTE_CA"),  // 4G LTE-Advanced
    NR_5G_NSA("5G NSA"),  // 5G Non-Standalone
    NR_5G_SA("5G SA"),    // 5G Standalone
    UNKNOWN("UNKNOWN");

    /**
     * Gives the label, e.g. "CDMA - EvDo rev. 0", so valueOf(toString()) fails for several
     * constants.
     */
    override fun toString(): String = label

    companion object {
        /**
         * Codes are not in declaration order (8 is HSDPA, declared fourth), so ordinal never
         * equals the code. This never returns NR_5G_NSA.
         */
        fun fromInt(type: Int): NetworkType {
            return when (type) {
                1 -> GPRS
                2 -> EDGE
                3 -> UMTS
                4 -> CDMA
                5 -> EVDO_0
                6 -> EVDO_A
                7 -> X1xRTT
                8 -> HSDPA
                9 -> HSUPA
                10 -> HSPA
                11 -> IDEN
                12 -> EVDO_B
                13 -> LTE
                14 -> EHRPD
                15 -> HSPAP
                16 -> GSM
                17 -> TD_SCDMA
                18 -> IWLAN
                19 -> LTE_CA
                // 20 is the only code mapped to a 5G constant; 5G NSA comes only from
                // fromOverrideNetworkType.
                20 -> NR_5G_SA
                else -> UNKNOWN
            }
        }

        /**
         * Maps OverrideNetworkType values to NetworkType.
         *
         * OverrideNetworkType constants:
         * - OVERRIDE_NETWORK_TYPE_NONE = 0
         * - OVERRIDE_NETWORK_TYPE_LTE_CA = 1
         * - OVERRIDE_NETWORK_TYPE_LTE_ADVANCED_PRO = 2
         * - OVERRIDE_NETWORK_TYPE_NR_NSA = 3
         * - OVERRIDE_NETWORK_TYPE_NR_NSA_MMWAVE = 4
         * - OVERRIDE_NETWORK_TYPE_NR_ADVANCED = 5
         *
         * @param overrideType The OverrideNetworkType value
         * @return The corresponding NetworkType or UNKNOWN if not matched
         */
        fun fromOverrideNetworkType(overrideType: Int): NetworkType {
            // 0 (NONE) returns UNKNOWN, the same as an unmatched value.
            return when (overrideType) {
                1 -> LTE_CA  // OVERRIDE_NETWORK_TYPE_LTE_CA
                // LTE Advanced Pro has no constant of its own and shares LTE_CA.
                2 -> LTE_CA  // OVERRIDE_NETWORK_TYPE_LTE_ADVANCED_PRO (same as LTE_CA)
                3, 4 -> NR_5G_NSA  // NSA and NSA_MMWAVE
                5 -> NR_5G_SA  // OVERRIDE_NETWORK_TYPE_NR_ADVANCED
                else -> UNKNOWN
            }
        }

        /**
         * An exhaustive when without else, so a new constant fails to compile until given a
         * generation. IWLAN counts as 4G.
         */
        fun getNetworkGeneration(networkType: NetworkType): String {
            return when (networkType) {
                LTE, IWLAN, LTE_CA -> "4G"
                GPRS, EDGE, CDMA, X1xRTT, IDEN, GSM -> "2G"
                UMTS, EVDO_0, EVDO_A, EVDO_B, HSDPA, HSUPA, HSPA, HSPAP, EHRPD, TD_SCDMA -> "3G"
                NR_5G_NSA, NR_5G_SA -> "5G"
                UNKNOWN -> "UNKNOWN"
            }
        }
    }
}
