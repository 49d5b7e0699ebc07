/*
 * Records where the user last touched the screen by hooking into view hierarchies as they are
 * attached. attach registers a listener with ViewAttachRegistry, and each attached ViewGroup is
 * passed to installOverlay. Depending on ActivityPolicy, installOverlay either adds an invisible
 * RelativeLayout overlay or installs touch callbacks on the group and its children. Each touch is
 * copied and posted through Environment, checked against ScreenBounds, and stored as a TouchPoint
 * that getLastTouch reads. Overlays are held in a weak map so detach can remove them again. The
 * singleton instance lock guards lastTouch, the overlay map and the attach state.
 */
package com.ironsource.adqualitysdk.sdk.reflect;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.UnsupportedEncodingException;
import java.util.Iterator;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Process-wide singleton reached through getInstance; the constructor is private, so there is
 * exactly one instance holding the overlay map, the attach listener and the last touch.
 */
public final class OverlayManager {
    // Counters stepped by most methods of this class.
    private static int savedSequence = 0;
    private static int sequence = 1;
    /**
     * Subtracted from every character in decodeString after the caller's offset has been added.
     */
    private static int decodeOffset = 26;
    private static OverlayManager instance;
    /**
     * Keys are the overlays created by addOverlayView and the values are placeholders. Weak keys
     * let an overlay that is no longer referenced elsewhere drop out of the map on its own. Writes
     * happen under the instance lock, and detach clears the map.
     */
    private Map<RelativeLayout, Object> overlayViews = new WeakHashMap();
    /**
     * Non-null exactly while attached, so it doubles as the attached flag. A repeated attach or
     * detach call is therefore a no-op.
     */
    private ViewAttachListener viewAttachListener;
    /**
     * Holds (-1, -1, -1, -1) until the first in-bounds touch replaces it, so readers can see that
     * value before any touch is recorded.
     */
    private TouchPoint lastTouch = new TouchPoint(-1, -1, -1, -1);

    private OverlayManager() {
    }

    /**
     * Reports whether every child is a TextView, and installOverlay skips such groups. If anything
     * throws, the error is logged and false is returned, so the group is still handled as
     * eligible.
     */
    private static boolean hasOnlyTextChildren(ViewGroup viewGroup) {
        try {
            if (viewGroup.getChildCount() == 0) {
                int next = savedSequence + 13;
                sequence = next % 128;
                return next % 2 == 0;
            }

            for (int i = 0; i < viewGroup.getChildCount(); ++i) {
                int next = sequence + 117;
                savedSequence = next % 128;
                if (next % 2 != 0) {
                    viewGroup.getChildAt(i);
                    throw null;
                }
                if (!(viewGroup.getChildAt(i) instanceof TextView)) {
                    return false;
                }
            }

            return true;
        } catch (Throwable e) {
            String tag = decodeString("", TextUtils.getOffsetAfter("", 0) + 8, TextUtils.indexOf("", '0', 0, 0) + 129, false, KeyEvent.getDeadChar(0, 0) + 26).intern();
            float complexToFloat = TypedValue.complexToFloat(0);
            long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
            Logger.logException(tag, decodeString("", 24 - (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1), 123 - (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1), true, Color.blue(0) + 51).intern(), e);
            return false;
        }
    }

    /**
     * Builds each output character as source plus offset minus decodeOffset, then rotates left by
     * shift, then optionally reverses. length must not exceed the source length, and shift must
     * not exceed length. Rotation example with length 4 and shift 1: copy[0] moves to index 3 and
     * copy[1..3] move to 0..2, so "abcd" becomes "bcda".
     */
    private static String decodeString(String encoded, int shift, int offset, boolean reverse, int length) {
        char[] source = (encoded != null) ? encoded.toCharArray() : null;
        // The loop index and current character live in shared CharDecodeState fields, so the lock
        // keeps concurrent callers from overwriting each other's progress.
        synchronized (CharDecodeState.lock) {
            char[] decoded = new char[length];
            CharDecodeState.index = 0;
            while (CharDecodeState.index < length) {
                CharDecodeState.current = source[CharDecodeState.index];
                decoded[CharDecodeState.index] = (char) (CharDecodeState.current + offset);
                decoded[CharDecodeState.index] -= decodeOffset;
                CharDecodeState.index++;
            }

            // Rotate the decoded characters by the shift amount.
            if (shift > 0) {
                CharDecodeState.shift = shift;
                char[] copy = new char[length];
                System.arraycopy(decoded, 0, copy, 0, length);
                System.arraycopy(copy, 0, decoded, length - CharDecodeState.shift, CharDecodeState.shift);
                System.arraycopy(copy, CharDecodeState.shift, decoded, 0, length - CharDecodeState.shift);
            }

            // Reversal runs after rotation, and the two steps do not commute. With "abcd" and
            // shift 1, rotating and then reversing gives "adcb", while reversing first would give
            // "cbad".
            if (reverse) {
                char[] reversed = new char[length];
                CharDecodeState.index = 0;
                while (CharDecodeState.index < length) {
                    reversed[CharDecodeState.index] = decoded[length - CharDecodeState.index - 1];
                    CharDecodeState.index++;
                }
                decoded = reversed;
            }

            return new String(decoded);
        }
    }

    /**
     * Static entry used by the touch callback in installTouchListeners to reach the instance
     * method handleTouch.
     */
    public static void dispatchTouch(OverlayManager manager, MotionEvent event) {
        sequence = (savedSequence + 37) % 128;
        manager.handleTouch(event);
        sequence = (savedSequence + 57) % 128;
    }

    /**
     * Only acts while attached. It removes each tracked overlay from its parent, clears the map
     * and unregisters the listener, so no new overlays are created afterwards. Being synchronized,
     * it cannot interleave with the put in addOverlayView.
     */
    public final synchronized void detach() {
        sequence = (savedSequence + 3) % 128;
        if (this.viewAttachListener != null) {
            Iterator<RelativeLayout> iterator = this.overlayViews.keySet().iterator();

            while (iterator.hasNext()) {
                sequence = (savedSequence + 11) % 128;
                RelativeLayout overlay = iterator.next();
                ViewParent parent = overlay.getParent();
                // An overlay whose parent is not a ViewGroup is not removed from any view, but the
                // clear below still forgets it.
                if (parent instanceof ViewGroup) {
                    ((ViewGroup) parent).removeView(overlay);
                    sequence = (savedSequence + 7) % 128;
                }

                sequence = (savedSequence + 55) % 128;
            }

            this.overlayViews.clear();
            ViewAttachRegistry.getInstance().unregister(this.viewAttachListener);
            this.viewAttachListener = null;
        }

    }

    /**
     * Registers a single attach listener. While one is registered, further calls change nothing.
     */
    public final synchronized void attach() {
        sequence = (savedSequence + 73) % 128;
        if (this.viewAttachListener == null) {
            final OverlayManager manager = this;
            this.viewAttachListener = new ViewAttachListener() {
                @Override
                public final void onAttached(View view) {
                    // Once the SDK reports itself disabled, the next attached view tears
                    // everything down through detach instead of being processed.
                    if (!SdkState.getInstance().isDisabled()) {
                        if (view instanceof ViewGroup) {
                            ViewGroup viewGroup = (ViewGroup) view;
                            // For views inside an Activity, the group is replaced by the node that
                            // resolveAncestor picks relative to the activity's content view, so
                            // work is anchored on that node rather than on the attached view
                            // itself.
                            if (viewGroup.getContext() instanceof Activity) {
                                viewGroup = OverlayManager.resolveAncestor(viewGroup,
                                        (ViewGroup) ((Activity) viewGroup.getContext()).findViewById(android.R.id.content));
                            }

                            // The layout listener is created for the resolved group and
                            // installOverlay runs at once. The same listener repeats
                            // installOverlay on later layout changes.
                            OverlayManager.attachLayoutListener(manager, viewGroup, OverlayManager.newLayoutListener(manager, viewGroup));
                        }
                        return;
                    }
                    manager.detach();
                }

                @Override
                public final void onDetached(View view) {
                }
            };
            ViewAttachRegistry.getInstance().register(this.viewAttachListener);
            savedSequence = (sequence + 75) % 128;
        }

    }

    /**
     * Hands the callback to ViewListeners, which attaches it to the given view.
     */
    private static void applyTouchListener(View view, TouchInterceptor.OnTouchCallback callback) {
        int next = sequence + 65;
        savedSequence = next % 128;
        int parity = next % 2;
        ViewListeners.attachListener(view, callback);
        if (parity != 0) {
            int unused = 3 / 0;
        }

    }

    /**
     * Public wrapper around findCommonAncestor, used from the attach listener.
     */
    public static ViewGroup resolveAncestor(ViewGroup viewGroup, ViewGroup contentView) {
        savedSequence = (sequence + 59) % 128;
        ViewGroup result = findCommonAncestor(viewGroup, contentView);
        int next = savedSequence + 109;
        sequence = next % 128;
        if (next % 2 == 0) {
            throw null;
        }

        return result;
    }

    /**
     * Static bridge to installOverlay, used by the attach listener and the layout listener.
     */
    public static void attachLayoutListener(OverlayManager manager, ViewGroup viewGroup, View.OnLayoutChangeListener listener) {
        savedSequence = (sequence + 43) % 128;
        manager.installOverlay(viewGroup, listener);
        savedSequence = (sequence + 19) % 128;
    }

    public static View.OnLayoutChangeListener newLayoutListener(OverlayManager manager, ViewGroup viewGroup) {
        savedSequence = (sequence + 123) % 128;
        View.OnLayoutChangeListener listener = manager.buildLayoutListener(viewGroup);
        savedSequence = (sequence + 29) % 128;
        return listener;
    }

    /**
     * Returns a listener that reruns installOverlay for the captured group on every layout change
     * while the SDK is enabled. Children added after the first pass can then also receive an
     * overlay or touch hooks. Errors are reported rather than propagated into the layout pass.
     */
    private View.OnLayoutChangeListener buildLayoutListener(final ViewGroup viewGroup) {
        final OverlayManager manager = this;
        View.OnLayoutChangeListener listener = new View.OnLayoutChangeListener() {
            private static int savedIndex = 1;
            private static int tempIndex = 0;
            private static char[] encodedChars = new char[]{};

            // params are read as [start, length, delta, shift], and a slice of encodedChars is
            // copied out. When a mask is given, each output char is the input doubled plus the
            // mask bit minus the previous output. For example, inputs {3, 4} with mask {1, 0} give
            // 3*2+1-0 = 7, then 4*2-7 = 1. Rotation, optional reversal and subtraction of delta
            // follow in that order.
            private static String decodeLayout(int[] params, boolean reverse, String mask) {
                byte[] maskBytes;
                try {
                    // getBytes takes the mask's charset name, and an unsupported name is rethrown
                    // unchecked.
                    maskBytes = (mask != null) ? mask.getBytes("") : null;
                } catch (UnsupportedEncodingException e) {
                    throw new IllegalStateException(e);
                }
                synchronized (LayoutDecodeState.lock) {
                    int start = params[0];
                    int length = params[1];
                    int delta = params[2];
                    int shift = params[3];
                    char[] chars = new char[length];
                    System.arraycopy(encodedChars, start, chars, 0, length);

                    if (maskBytes != null) {
                        char[] rebuilt = new char[length];
                        LayoutDecodeState.index = 0;

                        char lastDecoded = 0;
                        while (LayoutDecodeState.index < length) {
                            if (maskBytes[LayoutDecodeState.index] == 1) {
                                rebuilt[LayoutDecodeState.index] = (char) ((chars[LayoutDecodeState.index] << 1) + 1 - lastDecoded);
                            } else {
                                rebuilt[LayoutDecodeState.index] = (char) ((chars[LayoutDecodeState.index] << 1) - lastDecoded);
                            }
                            lastDecoded = rebuilt[LayoutDecodeState.index];
                            LayoutDecodeState.index++;
                        }
                        chars = rebuilt;
                    }

                    if (shift > 0) {
                        char[] copy = new char[length];
                        System.arraycopy(chars, 0, copy, 0, length);
                        System.arraycopy(copy, 0, chars, length - shift, shift);
                        System.arraycopy(copy, shift, chars, 0, length - shift);
                    }

                    if (reverse) {
                        char[] reversed = new char[length];
                        LayoutDecodeState.index = 0;
                        while (LayoutDecodeState.index < length) {
                            reversed[LayoutDecodeState.index] = chars[length - LayoutDecodeState.index - 1];
                            LayoutDecodeState.index++;
                        }
                        chars = reversed;
                    }

                    if (delta > 0) {
                        LayoutDecodeState.index = 0;
                        for (; LayoutDecodeState.index < length; LayoutDecodeState.index++) {
                            chars[LayoutDecodeState.index] -= params[2];
                        }
                    }

                    return new String(chars);
                }
            }

            @Override
            public final void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // While disabled, layout changes are ignored, but the listener itself stays
                // registered on the view.
                if (!SdkState.getInstance().isDisabled()) {
                    savedIndex = (tempIndex + 29) % 128;
                    try {
                        // Passing this listener again means installTouchListeners re-adds the same
                        // instance rather than stacking new ones.
                        OverlayManager.attachLayoutListener(manager, viewGroup, this);
                    } catch (Throwable e) {
                        ErrorReporter.report(decodeLayout(new int[]{}, true, "").intern(),
                            decodeLayout(new int[]{}, false,
                            "").intern(), e, false);
                        return;
                    }

                    savedIndex = (tempIndex + 63) % 128;
                }
            }
        };
        int next = savedSequence + 25;
        sequence = next % 128;
        if (next % 2 == 0) {
            throw null;
        } else {
            return listener;
        }
    }

    public static void attachTouchListener(final View view, TouchInterceptor.OnTouchCallback callback) {
        sequence = (savedSequence + 65) % 128;
        applyTouchListener(view, callback);
        sequence = (savedSequence + 43) % 128;
    }

    /**
     * Creates an overlay with alpha 0, so it is invisible, and records it in the map under the
     * lock so detach can find it. The view work is posted to the main looper, because view
     * hierarchy changes must run on the UI thread.
     */
    private void addOverlayView(final ViewGroup viewGroup, View.OnLayoutChangeListener listener) {
        RelativeLayout overlay = new OverlayManager$1(this, viewGroup.getContext());
        overlay.setAlpha(0.0F);
        synchronized(this) {
            this.overlayViews.put(overlay, new Object());
        }

        // The same id that installOverlay looks up with findViewById, which stops a second overlay
        // from being added to a group that already contains one.
        overlay.setId(160766228);
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new OverlayManager$4(viewGroup, overlay, listener));
    }

    /**
     * Synchronized with getLastTouch, so a reader never sees a half-published TouchPoint
     * reference.
     */
    private synchronized void setLastTouch(TouchPoint touchPoint) {
        int next = sequence + 71;
        int current = next % 128;
        savedSequence = current;
        if (next % 2 == 0) {
            this.lastTouch = touchPoint;
            current += 97;
            sequence = current % 128;
            return;
        }
        this.lastTouch = touchPoint;
        throw null;
    }

    /**
     * Builds one callback that forwards every event to dispatchTouch. On the main thread it hooks
     * the group itself and each non-group child, recurses into child groups through
     * installOverlayFor, and then re-registers the layout listener. Each recursion level posts its
     * own task, so deeper levels are hooked in later main-loop turns.
     */
    private void installTouchListeners(final ViewGroup viewGroup, final View.OnLayoutChangeListener layoutListener) {
        final OverlayManager manager = this;
        final TouchInterceptor.OnTouchCallback touchCallback = new TouchInterceptor.OnTouchCallback() {
            @Override
            public final boolean onTouch(TouchInterceptor interceptor, View view, MotionEvent event) {
                OverlayManager.dispatchTouch(manager, event);
                return true;
            }
        };
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Callback2() {
            @Override
            public final void execute() {
                OverlayManager.attachTouchListener(viewGroup, touchCallback);

                // Only direct children are visited here. Nested levels are reached through the
                // recursive call below.
                for(int i = 0; i < viewGroup.getChildCount(); ++i) {
                    View view = viewGroup.getChildAt(i);
                    if (view instanceof ViewGroup) {
                        OverlayManager.installOverlayFor(manager, (ViewGroup)view, layoutListener);
                    } else {
                        OverlayManager.attachTouchListener(view, touchCallback);
                    }
                }

                // Removing before adding keeps at most one registration of this listener on the
                // group, even though this runs again after every layout change.
                viewGroup.removeOnLayoutChangeListener(layoutListener);
                viewGroup.addOnLayoutChangeListener(layoutListener);
            }
        });
        savedSequence = (sequence + 123) % 128;
    }

    /**
     * The event is copied with MotionEvent.obtain because the framework may recycle the original
     * after dispatch, and the copy is used later on another callback. Coordinates are rounded raw
     * screen positions. Out-of-bounds touches are logged and dropped, and in-bounds ones become
     * the new last touch.
     */
    private void handleTouch(MotionEvent event) {
        try {
            final MotionEvent touchCopy = MotionEvent.obtain(event);
            final OverlayManager manager = this;
            Environment.post(new Callback2() {
                private static int sequence = 0;
                private static long key = -4491577284990076052L;
                private static int savedSequence = 1;

                @Override
                public final void execute() {
                    int next = savedSequence + 43;
                    sequence = next % 128;
                    int parity = next % 2;
                    try {
                        if (parity != 0) {
                            ScreenBounds.contains(Math.round(touchCopy.getRawX()), Math.round(touchCopy.getRawY()));
                            throw null;
                        }
                        int x = Math.round(touchCopy.getRawX());
                        int y = Math.round(touchCopy.getRawY());
                        // Touches outside ScreenBounds are logged with their coordinates and never
                        // stored, so lastTouch only holds positions inside the bounds.
                        if (!ScreenBounds.contains(x, y)) {
                            Logger.logAlert(decodeKeyed("", Color.blue(0)).intern(),
                                    new StringBuilder()
                                    .append(decodeKeyed("", View.getDefaultSize(0, 0)).intern()).append(x)
                                    .append(decodeKeyed("", ViewConfiguration.getKeyRepeatDelay() >> 16).intern()).append(y)
                                    .append(decodeKeyed("", ViewConfiguration.getEdgeSlop() >> 16).intern()).toString());
                            return;
                        }

                        // Rounding example: raw (120.6, 45.2) is stored as x 121 and y 45,
                        // together with a timestamp and a nanosecond time from TimeSource.
                        TouchPoint touchPoint = new TouchPoint(x, y, TimeSource.getTimestamp(), TimeSource.getNanoTime());
                        OverlayManager.updateLastTouch(manager, touchPoint);
                    } catch (Throwable e) {
                        float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                        ErrorReporter.report(decodeKeyed("", complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1).intern(),
                                decodeKeyed("", ExpandableListView.getPackedPositionGroup(0L)).intern(), e, false);
                        return;
                    }

                    savedSequence = (sequence + 31) % 128;
                }

                // mixChars expands the source with key and seed. Every char from index 4 on is
                // XORed with chars[index % 4] and with (index - 4) * key. For instance, index 6
                // uses chars[2] and offset 2. The first four chars act only as key material and
                // are left out of the result.
                private static String decodeKeyed(String encoded, int seed) {
                    char[] source = (encoded != null) ? encoded.toCharArray() : null;
                    synchronized (StringDecodeState.lock) {
                        char[] chars = StringDecodeState.mixChars(key, source, seed);
                        // The first four characters act as the key for the rest.
                        StringDecodeState.index = 4;
                        while (StringDecodeState.index < chars.length) {
                            StringDecodeState.offset = StringDecodeState.index - 4;
                            chars[StringDecodeState.index] = (char) (chars[StringDecodeState.index] ^ chars[StringDecodeState.index % 4] ^ StringDecodeState.offset * key);
                            StringDecodeState.index++;
                        }
                        return new String(chars, 4, chars.length - 4);
                    }
                }
            });
        } catch (Throwable e) {
            // Failures while copying or posting the event are reported, and the touch is lost.
            long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
            ErrorReporter.report(decodeString("", (packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1) + 9, (ViewConfiguration.getKeyRepeatTimeout() >> 16) + 128, false, (ViewConfiguration.getScrollBarSize() >> 8) + 26).intern(),
                    decodeString("", Color.rgb(0, 0, 0) + 16777218, 169 - AndroidCharacter.getMirror('0'), true, ExpandableListView.getPackedPositionGroup(0L) + 32).intern(), e, false);
            return;
        }

        int next = sequence + 87;
        savedSequence = next % 128;
        if (next % 2 != 0) {
            int unused = 54 / 0;
        }

    }

    /**
     * Lazily creates the instance, and the class lock keeps two threads from creating two
     * instances.
     */
    public static synchronized OverlayManager getInstance() {
        savedSequence = (sequence + 95) % 128;
        if (instance == null) {
            instance = new OverlayManager();
            sequence = (savedSequence + 39) % 128;
        }

        return instance;
    }

    /**
     * Static bridge so the posted touch task can store into the instance through setLastTouch.
     */
    public static void updateLastTouch(OverlayManager manager, TouchPoint touchPoint) {
        sequence = (savedSequence + 71) % 128;
        manager.setLastTouch(touchPoint);
        sequence = (savedSequence + 73) % 128;
    }

    /**
     * Returns the most recent in-bounds touch, or the (-1, -1, -1, -1) value if none has been
     * recorded yet.
     */
    public final synchronized TouchPoint getLastTouch() {
        int next = savedSequence + 21;
        TouchPoint touchPoint = this.lastTouch;
        sequence = next % 128;
        if (next % 2 != 0) {
            return touchPoint;
        }
        throw null;
    }

    /**
     * Walks up from start, the content view, until a node's parent is viewGroup, then returns the
     * node one step below that node on the path, or start itself if start is that node. A null
     * start returns viewGroup unchanged. Example: with content C, its parent F and F's parent D as
     * viewGroup, step one moves to F, step two sees parent D and returns C.
     */
    private static ViewGroup findCommonAncestor(ViewGroup viewGroup, ViewGroup start) {
        if (start == null) {
            sequence = (savedSequence + 59) % 128;
            savedSequence = (sequence + 125) % 128;
            return viewGroup;
        }

        ViewGroup previous = start;
        ViewGroup current = start;
        while (current != null) {
            ViewParent parent = current.getParent();
            if (parent == viewGroup) {
                int value = savedSequence;
                sequence = (value + 95) % 128;
                // This case holds only on the first step, when start's own parent is viewGroup,
                // and start is returned.
                if (previous == current) {
                    value += 9;
                    sequence = value % 128;
                    if (value % 2 == 0) {
                        int unused = 82 / 0;
                    }

                    return current;
                }

                return previous;
            }

            // A null or non-ViewGroup parent means the top of the hierarchy was reached without
            // meeting viewGroup, so the topmost ViewGroup on the path is returned.
            if (!(parent instanceof ViewGroup)) {
                break;
            }

            previous = current;
            current = (ViewGroup) parent;
        }

        return current;
    }

    /**
     * Null groups and groups whose children are all TextViews are skipped. If the activity allows
     * overlays, one is added unless the group already contains a view with the overlay id. Only
     * when overlays are refused does a touch permission lead to touch hooks. When both are
     * refused, nothing is installed.
     */
    private void installOverlay(ViewGroup viewGroup, View.OnLayoutChangeListener listener) {
        savedSequence = (sequence + 113) % 128;
        if (viewGroup != null) {
            savedSequence = (sequence + 51) % 128;
            if (!hasOnlyTextChildren(viewGroup)) {
                Activity activity = ContextUtils.getActivity(viewGroup);
                if (ActivityPolicy.getInstance().isOverlayAllowed(activity)) {
                    // findViewById searches the group and all its descendants, so an overlay
                    // anywhere below also prevents a new one here.
                    if (viewGroup.findViewById(160766228) == null) {
                        int next = sequence + 3;
                        savedSequence = next % 128;
                        if (next % 2 != 0) {
                            this.addOverlayView(viewGroup, listener);
                            throw null;
                        }
                        this.addOverlayView(viewGroup, listener);
                    }
                    return;
                }

                if (ActivityPolicy.getInstance().isTouchAllowed(activity)) {
                    this.installTouchListeners(viewGroup, listener);
                    sequence = (savedSequence + 75) % 128;
                }

            }
        }
    }

    /**
     * Calls installTouchListeners directly, without the TextView and ActivityPolicy checks that
     * installOverlay applies. Nested groups reached by recursion are therefore always hooked for
     * touches.
     */
    public static void installOverlayFor(OverlayManager manager, ViewGroup viewGroup, View.OnLayoutChangeListener listener) {
        savedSequence = (sequence + 53) % 128;
        manager.installTouchListeners(viewGroup, listener);
        int next = savedSequence + 7;
        sequence = next % 128;
        if (next % 2 == 0) {
            throw null;
        }

    }
}
