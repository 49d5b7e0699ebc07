/*
 * Begins a swipe gesture on ActivityStreamPlayer. It records the starting touch Y, screen
 * brightness and volume, resets swipe steps, and picks the gesture slot from overlayEnabled. It
 * then fades the gesture overlay in, selects that slot and gives a haptic tick.
 */
package app.bralatra.live.activities;

import android.view.View;

import app.bralatra.live.R;

/**
 * Action 0 starts a player gesture with value as its start value. Any other action does nothing.
 */
public final class PlayerStartRunnable implements Runnable {
    public final int action;
    /**
     * Held as Object, but action 0 casts it to ActivityStreamPlayer, so any other type throws
     * there.
     */
    public final Object target;
    /**
     * For action 0, the touch Y where the gesture started.
     */
    public final float value;

    public PlayerStartRunnable(Object target, float value, int action) {
        this.action = action;
        this.target = target;
        this.value = value;
    }

    @Override
    public final void run() {
        switch (action) {
            case 0: {
                ActivityStreamPlayer it = (ActivityStreamPlayer) target;
                // These flags are set first; PlayerActionRunnable action 4 later clears
                // isGestureActive.
                it.gestureDirection = 1;
                it.isGestureActive = true;
                if (it.slotChannelWrap != null) {
                    it.slotChannelWrap.setVisibility(it.overlayEnabled ? View.VISIBLE : View.GONE);
                }
                // With the channel slot hidden (overlay off), the gesture starts on slot 1 from the
                // screen brightness. With it shown, it starts on slot 0.
                int slot = !it.overlayEnabled ? 1 : 0;
                it.gestureSlot = slot;
                it.isSwiping = false;
                // The swipe state resets so steps from an earlier gesture do not carry over.
                it.swipeChannelSteps = 0;
                it.touchStartY = value;
                it.startBrightness = it.getScreenBrightness();
                it.startVolume = it.getVolumeLevel();
                if (it.gestureOverlay != null) {
                    it.updateGestureArrows(0);
                    if (it.iv_volume != null) {
                        // The volume icon shows off at level 0 or below and on otherwise.
                        float vol = it.getVolumeLevel();
                        it.iv_volume.setImageResource(
                                vol <= 0f ? R.drawable.ic_volume_off : R.drawable.ic_volume_on);
                    }
                    // The overlay starts transparent at 90% scale and grows to full size and
                    // opacity over 200 ms.
                    it.gestureOverlay.setAlpha(0f);
                    it.gestureOverlay.setScaleX(0.9f);
                    it.gestureOverlay.setScaleY(0.9f);
                    it.gestureOverlay.setVisibility(View.VISIBLE);
                    it.gestureOverlay.animate()
                            .alpha(1f).scaleX(1f).scaleY(1f)
                            .setDuration(200)
                            .start();
                }
                it.selectGestureSlot(it.gestureSlot);
                // Any exception from haptic feedback is caught, so it cannot stop the gesture from
                // starting.
                try {
                    View decor = it.getWindow().getDecorView();
                    if (decor != null) {
                        decor.performHapticFeedback(android.view.HapticFeedbackConstants.CLOCK_TICK);
                    }
                } catch (Exception ignored) {}
                break;
            }
            default: {
                // Other actions were android-youtube-player internals (listener dispatch); no app
                // code posts them.
                break;
            }
        }
    }
}
