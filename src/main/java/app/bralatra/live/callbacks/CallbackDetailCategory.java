package app.bralatra.live.callbacks;

import app.bralatra.live.models.Channel;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of the channels of a category. count_total is the number in the whole category.
 */
public class CallbackDetailCategory {
    public String status;
    public int count_total;
    public List<Channel> posts = new ArrayList<>();
}
