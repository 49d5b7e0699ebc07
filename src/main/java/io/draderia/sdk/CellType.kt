/*
 * Radio technology of a cell as serialized by Gson, one constant per accepted JSON value.
 */
package io.draderia.sdk

import com.google.gson.annotations.SerializedName

enum class CellType {
    @SerializedName("CDMA") CDMA,
    @SerializedName("GSM") GSM,
    @SerializedName("LTE") LTE,
    @SerializedName("NR") NR,
    /**
     * The JSON value keeps its hyphen, which a Kotlin identifier cannot hold, so only this
     * constant's name differs from its serialized form.
     */
    @SerializedName("TD-SCDMA") TD_SCDMA,
    @SerializedName("WCDMA") WCDMA,
}
