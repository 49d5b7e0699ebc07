package app.bralatra.live.callbacks;

import app.bralatra.live.models.Channel;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of channels. count_total is the number of channels on all pages.
 */
public class CallbackChannel {
    public String status;
    public int count_total;
    public List<Channel> posts = new ArrayList<>();
}
