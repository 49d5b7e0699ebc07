package com.obrazo.sdk.utils;

/**
 * The SDK's log tree; mode picks what it keeps (0: errors only).
 */
public class FileLoggingTree {
    public final int mode;

    public FileLoggingTree(int mode) {
        this.mode = mode;
    }
}
