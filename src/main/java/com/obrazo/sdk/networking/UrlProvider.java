package com.obrazo.sdk.networking;

import com.obrazo.sdk.networking.beans.response.Settings;

public final class UrlProvider {
    private UrlProvider() {
    }

    /** Where short-form video metrics are sent: the metrics URL of the server's settings. */
    public static String getUrl(Settings settings) {
        return settings.metricsUrl + "/short-form-video";
    }
}
