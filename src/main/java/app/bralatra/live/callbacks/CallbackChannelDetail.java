/*
 * Parsed get_post_detail answer; the detail shows only with status "ok" and non-null post.
 */
package app.bralatra.live.callbacks;

import app.bralatra.live.models.Channel;

public class CallbackChannelDetail {
    public String status;
    public Channel post = null;
}
