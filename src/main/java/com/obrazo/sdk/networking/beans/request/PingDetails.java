package com.obrazo.sdk.networking.beans.request;

/**
 * The details of one ping test, stored until SendPingDetailsReportWorker reports them; id is the
 * stored row's own and is not sent.
 */
public class PingDetails {
    public transient long id;

    public String measurementSequenceId;
    public String host;
    public String ip;
    public long timestamp;
    public int packetsSent;
    public int packetsReceived;
    public double minLatency;
    public double avgLatency;
    public double maxLatency;
    public double jitter;
}
