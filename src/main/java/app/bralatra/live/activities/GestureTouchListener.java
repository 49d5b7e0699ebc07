/*
 * Raw touches on the stream player become a staged gesture. A press posts a delayed start
 * runnable, and early movement cancels it. Once gestureDirection is 1, which no line here sets,
 * horizontal offset picks a slot and vertical travel adjusts that slot's value. All gesture state
 * lives in ActivityStreamPlayer fields, so the listener itself holds none, and each press resets
 * those fields before use.
 */
package app.bralatra.live.activities;

import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

/**
 * Touch listener: kind 0 handles the stream player's swipe gestures (channel zap,
 * brightness, volume). Other kinds were Material text field and ad SDK internals and are not
 * handled.
 */
public final class GestureTouchListener implements View.OnTouchListener {

    /**
     * This is the delay before the start runnable runs. Movement over 20 px on either axis before
     * then cancels it, so quick swipes and taps never start the slot gesture.
     */
    private static final long ENTER_HOLD_MS = 150L;
    /**
     * Each 50 px of horizontal offset is one slot, and Math.round switches at the halfway point of
     * 25 px.
     */
    private static final float HORIZONTAL_STEP_PX = 50f;
    /**
     * Once vertical travel passes this many pixels, isSwiping latches true for the rest of the
     * press and slot selection freezes.
     */
    private static final float VERTICAL_DRAG_THRESHOLD_PX = 24f;
    /**
     * In slot 0, each full 60 px of vertical travel from the reference is one channel step.
     */
    private static final float VERTICAL_STEP_PX = 60f;

    public final int kind;
    public final Object target;

    public GestureTouchListener(Object target, int p_kind) {
        this.kind = p_kind;
        this.target = target;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        // Returning false leaves the touch unconsumed.
        if (kind != 0) {
            return false;
        }
        ActivityStreamPlayer player = (ActivityStreamPlayer) target;
        Handler handler = player.gestureHandler;
        int action = event.getActionMasked();
        float x = event.getX();
        float y = event.getY();

        // The press origin is recorded, and any earlier pending runnable is removed, so only one
        // delayed start is queued per press.
        if (action == MotionEvent.ACTION_DOWN) {
            player.gestureDirection = 0;
            player.isSwiping = false;
            player.touchStartX = x;
            player.touchStartY = y;
            if (player.gestureRunnable != null) {
                handler.removeCallbacks(player.gestureRunnable);
            }
            player.gestureRunnable = new PlayerStartRunnable(player, y, 0);
            handler.postDelayed(player.gestureRunnable, ENTER_HOLD_MS);
        } else if (action == MotionEvent.ACTION_MOVE) {
            if (player.gestureDirection == 0) {
                // With no direction yet, drift past 20 px cancels the pending start. Later moves
                // in this press then keep landing in this branch and change nothing.
                if (Math.abs(x - player.touchStartX) > 20f || Math.abs(y - player.touchStartY) > 20f) {
                    if (player.gestureRunnable != null) {
                        handler.removeCallbacks(player.gestureRunnable);
                    }
                }
            } else if (player.gestureDirection == 1) {
                // dy is positive when moving up. Under 4 px counts as no direction. touchStartY is
                // the vertical reference, moved when a slot is entered.
                float dy = player.touchStartY - y;
                // Example: with start Y at 500, a finger at 490 gives dy 10 and arrow 1. A finger
                // at 502 gives dy -2, which is under 4, so arrow 0.
                int arrowDir = Math.abs(dy) < 4f ? 0 : (dy > 0 ? 1 : -1);
                player.updateGestureArrows(arrowDir);
                if (!player.isSwiping && Math.abs(dy) > VERTICAL_DRAG_THRESHOLD_PX) {
                    player.isSwiping = true;
                }
                boolean slotChanged = false;
                if (!player.isSwiping) {
                    // Slots: 0 = channel zap, 1 = brightness, 2 = volume
                    float dx = x - player.touchStartX;
                    // With the overlay off (no zapping) the floor is 1, so slot 0 cannot be
                    // reached. dx 0 then selects slot 1.
                    int floor = !player.overlayEnabled ? 1 : 0;
                    // Example with the overlay on: dx 30 gives round(0.6) = 1, so slot 1. dx 80
                    // gives 2. dx -40 gives -1, which clamps to 0. With the floor at 1, dx 30
                    // gives 2 and every negative dx stays at 1.
                    int targetSlot = Math.max(floor, Math.min(2, Math.round(dx / HORIZONTAL_STEP_PX) + floor));
                    if (targetSlot != player.gestureSlot) {
                        slotChanged = true;
                        player.gestureSlot = targetSlot;
                        player.swipeChannelSteps = 0;
                        player.touchStartY = y;
                        // A slot change resets the zap step and the vertical reference and records
                        // the current levels, so later moves adjust from where the slot was entered.
                        player.startBrightness = player.getScreenBrightness();
                        player.startVolume = player.getVolumeLevel();
                        player.selectGestureSlot(player.gestureSlot);
                        player.updateGestureArrows(0);
                        // Haptic feedback is best effort. Any exception from the window or decor
                        // view is swallowed so the gesture carries on.
                        try {
                            View decorView = player.getWindow().getDecorView();
                            if (decorView != null) {
                                decorView.performHapticFeedback(HapticFeedbackConstants.CLOCK_TICK);
                            }
                        } catch (Exception ignored) {
                        }
                    }
                }
                // A move that just switched slot applies no value change, so levels move only from
                // the next event, measured against the new reference.
                if (!slotChanged) {
                    if (player.gestureSlot == 1) {
                        // Half the view's height of travel spans the full 0 to 1 range. Example:
                        // start brightness 0.4 and height 1000, with the finger 100 px up, gives
                        // 0.4 + 100/500 = 0.6.
                        float level = Math.max(0f, Math.min(1f, player.startBrightness + ((player.touchStartY - y) / (view.getHeight() * 0.5f))));
                        WindowManager.LayoutParams lp = player.getWindow().getAttributes();
                        // The window brightness is floored at 0.01, while the level shown to the
                        // user can go down to 0.
                        lp.screenBrightness = Math.max(0.01f, level);
                        player.getWindow().setAttributes(lp);
                        player.showGestureLevel(level);
                    } else if (player.gestureSlot == 2) {
                        float level = Math.max(0f, Math.min(1f, player.startVolume + ((player.touchStartY - y) / (view.getHeight() * 0.5f))));
                        AudioManager am = (AudioManager) player.getSystemService(Context.AUDIO_SERVICE);
                        // The 0 to 1 level scales to the music stream's index range, so a maximum
                        // of 15 at level 0.6 sets 9. Flags 0 means no system volume UI appears.
                        am.setStreamVolume(AudioManager.STREAM_MUSIC, Math.round(am.getStreamMaxVolume(AudioManager.STREAM_MUSIC) * level), 0);
                        player.showGestureLevel(level);
                    } else {
                        // The cast truncates toward zero, so 130 px up gives 2 and 50 px down
                        // gives 0. Each change of step zaps exactly one channel in the change's
                        // direction, even if a fast move skips several steps.
                        int step = (int) ((player.touchStartY - y) / VERTICAL_STEP_PX);
                        if (step != player.swipeChannelSteps) {
                            int delta = step - player.swipeChannelSteps;
                            player.swipeChannelSteps = step;
                            player.zapChannel(delta > 0 ? 1 : -1);
                            try {
                                View decorView = player.getWindow().getDecorView();
                                if (decorView != null) {
                                    decorView.performHapticFeedback(HapticFeedbackConstants.CLOCK_TICK);
                                }
                            } catch (Exception ignored) {
                            }
                        }
                    }
                }
            }
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            // Ending or cancelling the press clears any pending start and fades and shrinks the
            // overlay over 150 ms. It also clears the direction and posts a further player action
            // 100 ms later.
            if (player.gestureRunnable != null) {
                handler.removeCallbacks(player.gestureRunnable);
            }
            if (player.gestureOverlay != null) {
                player.gestureOverlay.animate().alpha(0f).scaleX(0.9f).scaleY(0.9f).setDuration(150)
                        .withEndAction(new PlayerActionRunnable(player, 5))
                        .start();
            }
            player.gestureDirection = 0;
            handler.postDelayed(new PlayerActionRunnable(player, 4), 100L);
        }
        // Every event also goes to the gesture detector. The touch is consumed only while the
        // overlay is enabled; otherwise it reaches the standard controller.
        player.gestureDetector.onTouchEvent(event);
        return player.overlayEnabled;
    }
}
