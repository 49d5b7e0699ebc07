package com.obrazo.sdk.database;

/**
 * The score of the last video load, from its start time and buffering (see
 * CollectShortVideoMetricsWorker.computeScore).
 */
public class VideoLoadScore {
    public double score;
}
