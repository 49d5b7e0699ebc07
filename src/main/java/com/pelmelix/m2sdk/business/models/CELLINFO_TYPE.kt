package com.pelmelix.m2sdk.business.models

/**
 * The technology an MNSI record was built for, as the strategies stamp it on the record.
 */
enum class CELLINFO_TYPE {
    GSM,
    CDMA,
    WCDMA,
    TDSCDMA,
    LTE,
    NR
}
