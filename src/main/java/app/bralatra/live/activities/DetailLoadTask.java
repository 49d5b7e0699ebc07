/*
 * Runs one of two deferred steps for the notification detail screen. Mode 0 starts the channel
 * detail request for the notification id, and any other mode shows the suggested layout.
 */
package app.bralatra.live.activities;

import app.bralatra.live.rests.ApiClientFactory;

public final class DetailLoadTask implements Runnable {

    public final int mode;

    public final ActivityNotificationDetail activity;

    public DetailLoadTask(ActivityNotificationDetail activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (mode) {
            // The call is stored in activity.request before it is enqueued, which lets a later
            // pull to refresh find and cancel it.
            case 0:
                (activity.request = ApiClientFactory.createApi(activity.settings.y()).getChannelDetail(activity.notificationId))
                        .enqueue(new androidx.webkit.internal.j(activity, 19));
                break;
            default:
                activity.suggestedLayout.setVisibility(0);
                break;
        }
    }
}
