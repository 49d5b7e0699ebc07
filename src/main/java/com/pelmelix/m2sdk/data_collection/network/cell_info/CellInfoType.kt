package com.pelmelix.m2sdk.data_collection.network.cell_info

/**
 * The radio technology of a cell, as CellNetworkTypeResolver reads it from a cell identity, cell
 * info or signal strength.
 */
enum class CellInfoType {
    GSM,
    CDMA,
    WCDMA,
    TDSCDMA,
    LTE,
    NR
}
