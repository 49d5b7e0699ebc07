package com.obrazo.sdk.networking.beans.response;

import java.util.List;

/**
 * The SDK's settings as its server sends them.
 */
public class Settings {
    /** Where metrics are reported (UrlProvider). */
    public String metricsUrl;

    public boolean shortFormVideoEnabled;
    public List<ShortFormVideoSource> shortFormVideoSources;
    /** How long a short-form video is measured, in seconds. */
    public int shortFormVideoDuration;
    /** Stall plus rebuffering time, in ms, above which a video's score is halved; null for none. */
    public Integer videoBufferingThreshold;
    public Integer connectionTestVideoScore;

    public double connectionTestVideoScore() {
        return connectionTestVideoScore == null ? 0 : connectionTestVideoScore;
    }
}
