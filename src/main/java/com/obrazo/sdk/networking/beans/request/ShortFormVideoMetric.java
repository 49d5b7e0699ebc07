/*
 * Gson turns every non-transient field into the JSON that ShortFormVideoMetricDAO_Impl stores as
 * payload, while id and sending are kept in their own columns instead. Utils.fillBaseMetric sets
 * the timestamp and the app and device state flags, and the fluent setters fill in the video,
 * network and traffic fields.
 */
package com.obrazo.sdk.networking.beans.request;

import com.obrazo.sdk.networking.beans.response.ShortFormVideoSource;

import java.util.List;

/**
 * One short-form video measurement, stored until it is sent and sent as JSON. The fluent methods
 * set (with an argument) or read (without) the field of their name; id and sending are the stored
 * row's own and are not sent.
 */
public class ShortFormVideoMetric {
    /**
     * Gson skips transient fields, so after parsing the DAO sets this from the row id.
     */
    public transient long id;
    public transient boolean sending;

    public String measurementSequenceId;
    public int metricId;
    public String serverIp;
    public String fileUrl;
    public String videoSource;
    /**
     * Milliseconds since the epoch, which Utils.fillBaseMetric takes from
     * System.currentTimeMillis.
     */
    public long timestamp;
    public int stateDuringMeasurement;

    public boolean isForeground;
    public boolean isAppOpen;
    public boolean isClosed;
    public boolean isStartup;
    public boolean isPeriodic;
    public boolean isManual;
    public boolean isPowerSave;
    public boolean isInteractive;

    public int accessTechStart;
    public int accessTechEnd;
    public int accessTechNumChanges;
    public long bytesSent;
    public long bytesReceived;

    public long videoTimeToStart;
    public double videoDuration;
    public double videoPlayedSeconds;
    public int videoStalledCount;
    public long videoStalledTime;
    public int videoRebufferingCount;
    public long videoRebufferingTime;
    public String videoError;
    /**
     * BaseMetricsWorker.saveMetricWithSamples sets this to a copy of the list it is given; while
     * it is null, Gson leaves it out of the JSON by default.
     */
    public List<Long> samples;

    /**
     * Sets the field sending, not a field named isSending; the DAO writes it to is_sending on
     * insert and update.
     */
    public void isSending(boolean value) { sending = value; }
    public void fileUrl(String value) { fileUrl = value; }
    /**
     * Only the source's name is kept; a null source gives a null videoSource, which Gson leaves
     * out of the JSON.
     */
    public void videoSource(ShortFormVideoSource value) { videoSource = value == null ? null : value.name; }
    public void stateDuringMeasurement(int value) { stateDuringMeasurement = value; }
    public void accessTechStart(int value) { accessTechStart = value; }
    public void accessTechEnd(int value) { accessTechEnd = value; }
    public void accessTechNumChanges(int value) { accessTechNumChanges = value; }
    public void bytesSent(long value) { bytesSent = value; }
    public void bytesReceived(long value) { bytesReceived = value; }
    public long videoTimeToStart() { return videoTimeToStart; }
    public long videoStalledTime() { return videoStalledTime; }
    public long videoRebufferingTime() { return videoRebufferingTime; }
}
