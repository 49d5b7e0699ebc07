package com.obrazo.sdk.networking.beans.response;

/**
 * A short-form video page the server names for measuring: its URL and the selector of its video
 * element (empty for the built-in one).
 */
public class ShortFormVideoSource {
    public String name;
    public String url;
    public String selector;
}
