package sdk.data.enums.wifi

/**
 * WiFi 802.11 standard.
 */
enum class WiFiStandard {
    /** 802.11n (WiFi 4) */
    WIFI_4,

    /** 802.11ac (WiFi 5) */
    WIFI_5,

    /** 802.11ax (WiFi 6/6E) */
    WIFI_6,

    /** 802.11be (WiFi 7) */
    WIFI_7,

    /** Unknown standard */
    UNKNOWN
}
