/*
 * Turns touch gestures on ActivityStreamPlayer into actions, but only while the player is
 * fullscreen. A mostly vertical fling changes the channel, and a confirmed single tap toggles the
 * channel list. Flings are also ignored while isGestureActive is true.
 */
package app.bralatra.live.activities;

import android.view.GestureDetector;
import android.view.MotionEvent;

public final class StreamGestureListener extends GestureDetector.SimpleOnGestureListener {
    public final ActivityStreamPlayer player;

    public StreamGestureListener(ActivityStreamPlayer activityStreamPlayer) {
        super();
        this.player = activityStreamPlayer;
    }

    @Override // android.view.GestureDetector.SimpleOnGestureListener, android.view.GestureDetector.OnGestureListener
    public final boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent2, float f, float f2) {
        // GestureDetector can pass a null start event, so such a fling is refused rather than
        // measured.
        if (motionEvent == null || motionEvent2 == null) {
            return false;
        }
        ActivityStreamPlayer activityStreamPlayer = this.player;
        if (!activityStreamPlayer.isFullscreen || activityStreamPlayer.isGestureActive) {
            return false;
        }
        float y = motionEvent2.getY() - motionEvent.getY();
        float x = motionEvent2.getX() - motionEvent.getX();
        // A fling counts only if it moves more vertically than horizontally, travels over 80 px
        // and has a vertical speed above 80 px/s. For example, dy -120, dx 30 and speed -900
        // passes, while dy 60 fails the distance test.
        if (Math.abs(y) <= Math.abs(x) || Math.abs(y) <= 80.0f || Math.abs(f2) <= 80.0f) {
            return false;
        }
        // An upward swipe (negative dy) passes +1 to zapChannel, and a downward swipe passes -1.
        activityStreamPlayer.zapChannel(y < 0.0f ? 1 : -1);
        return true;
    }

    @Override // android.view.GestureDetector.SimpleOnGestureListener, android.view.GestureDetector.OnDoubleTapListener
    public final boolean onSingleTapConfirmed(MotionEvent motionEvent) {
        ActivityStreamPlayer activityStreamPlayer = this.player;
        // Outside fullscreen the tap is still consumed, but nothing happens.
        if (!activityStreamPlayer.isFullscreen) {
            return true;
        }
        if (activityStreamPlayer.channelListVisible) {
            activityStreamPlayer.hideChannelList();
            return true;
        }
        activityStreamPlayer.showChannelList();
        return true;
    }
}
