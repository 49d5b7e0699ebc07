/*
 * Exposes a fixed set of GDT ad SDK classes and getters to the generic adapter layer by string
 * key. resolveClass turns a key string into one of the imported SDK classes, and getHandlers
 * returns a map from key strings to handlers that unpack an argument list and call one static
 * accessor each. Every key is built at run time by shiftDecode or xorDecode, and both decoders
 * keep their loop state in static fields guarded by a lock. The accessors, such as getAdExts
 * calling getExts, update the shared counters lastValue and stepIndex before and after calling
 * into the SDK object.
 */
package com.ironsource.adqualitysdk.sdk.reflect;

import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.qq.e.ads.ADActivity;
import com.qq.e.ads.DialogActivity;
import com.qq.e.ads.LandscapeADActivity;
import com.qq.e.ads.LiteAbstractAD;
import com.qq.e.ads.PortraitADActivity;
import com.qq.e.ads.RewardvideoLandscapeADActivity;
import com.qq.e.ads.RewardvideoPortraitADActivity;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.adevent.ADEvent;
import com.qq.e.comm.adevent.ADListener;
import com.qq.e.comm.constants.LoadAdParams;
import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.managers.IGDTAdManager;
import com.qq.e.comm.managers.status.APPStatus;
import com.qq.e.comm.managers.status.SDKStatus;
import com.qq.e.comm.pi.ACTD;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Adapter for one ad SDK. Its key strings are produced by the two private decoders, and
 * AdapterBase receives them through the resolveClass and getHandlers overrides.
 */
public final class GdtSdkBridge extends AdapterBase {
    /**
     * Subtracted from every character in shiftDecode after the per-call shift is added, so each
     * output char equals source + shift - shiftBase.
     */
    private static int shiftBase = 172;
    /**
     * Shared counter, always written as some sum modulo 128, so it stays in 0..127. Because its
     * inputs never go negative, the remainder is never negative either.
     */
    private static int lastValue;
    /**
     * The other shared counter, updated the same way modulo 128. Accessors read it, add a
     * constant, and store the result into lastValue, or the other way round.
     */
    private static int stepIndex;
    /**
     * Source table for xorDecode, which reads entries offset through offset + length - 1 from it.
     */
    private static char[] xorTable = {};
    /**
     * Multiplied by the character position in xorDecode, so each position is XORed with a
     * different mask.
     */
    private static long xorKey = 8001957872872781140L;

    static {
        // Resets the counters when the class is initialised, even though the field declarations
        // already give them starting values.
        lastValue = 0;
        stepIndex = 1;
    }

    /**
     * Hands the package name to AdapterBase unchanged and adds no state of its own.
     */
    public GdtSdkBridge(String pkgName) {
        super(pkgName);
    }

    /**
     * Returns the SDK's ad manager through fetchGdtAdManager. First it advances lastValue from
     * stepIndex by 5, modulo 128.
     */
    public static IGDTAdManager getGdtAdManager() {
        int i = stepIndex + 5;
        lastValue = i % 128;
        if (i % 2 != 0) {
            fetchGdtAdManager();
            throw null;
        }
        return fetchGdtAdManager();
    }

    /**
     * Calls GDTAdSdk.getGDTAdManger() and returns the result untouched. Before and after the call
     * it rewrites stepIndex from lastValue.
     */
    private static IGDTAdManager fetchGdtAdManager() {
        stepIndex = (lastValue + 15) % 128;
        IGDTAdManager gdtAdManger = GDTAdSdk.getGDTAdManger();
        stepIndex = (lastValue + 3) % 128;
        return gdtAdManger;
    }

    // Decodes an obfuscated string: shifts each char, rotates the result and optionally reverses it.
    private static String shiftDecode(String encoded, int rotation, int shift, boolean reverse, int length) {
        // A null input is passed through as a null array, so source is then null. Otherwise the
        // chars of encoded are read from index 0 up to length - 1.
        char[] source = (char[]) (encoded != null ? encoded.toCharArray() : encoded);
        // The loop index and current char live in static fields of CharDecodeState. The whole
        // decode therefore holds its lock, because two threads decoding at once would otherwise
        // overwrite each other's index.
        synchronized (CharDecodeState.lock) {
            // The output has exactly length chars, regardless of how long encoded is.
            char[] decoded = new char[length];
            CharDecodeState.index = 0;
            while (true) {
                int i3 = CharDecodeState.index;
                if (i3 >= length) {
                    break;
                }
                CharDecodeState.value = source[i3];
                // Step one adds shift to each source char. Example: a source value of 300 with
                // shift 10 gives 310, and the next line subtracts shiftBase (172), leaving 138.
                decoded[CharDecodeState.index] = (char) (CharDecodeState.value + shift);
                int i4 = CharDecodeState.index;
                // Subtracting after the cast means the arithmetic wraps within the 16-bit char
                // range.
                decoded[i4] -= shiftBase;
                CharDecodeState.index = i4 + 1;
            }
            // Step two rotates left by rotation positions. A rotation of zero or less leaves the
            // chars in place. Rotation must not exceed length, or the arraycopy ranges below
            // become invalid.
            if (rotation > 0) {
                CharDecodeState.rotation = rotation;
                char[] copy = new char[length];
                System.arraycopy(decoded, 0, copy, 0, length);
                int i3 = CharDecodeState.rotation;
                // Moves the first rotation chars of the copy to the tail. With length 5, rotation
                // 2 and "abcde", 'a' and 'b' land at indexes 3 and 4.
                System.arraycopy(copy, 0, decoded, length - i3, i3);
                int i4 = CharDecodeState.rotation;
                // Moves the remaining chars to the front. Continuing the example, "cde" fills
                // indexes 0 to 2, giving "cdeab".
                System.arraycopy(copy, i4, decoded, 0, length - i4);
            }
            // Step three is optional and runs after rotation. Reversing "cdeab" would give
            // "baedc".
            if (reverse) {
                char[] reversed = new char[length];
                CharDecodeState.index = 0;
                while (true) {
                    int i3 = CharDecodeState.index;
                    if (i3 >= length) {
                        break;
                    }
                    // Output position i takes the char from position length - i - 1, so the first
                    // and last chars swap, and so on inward.
                    reversed[i3] = decoded[length - i3 - 1];
                    i3++;
                    CharDecodeState.index = i3;
                }
                decoded = reversed;
            }
            // Builds the result inside the synchronized block, so no other call can change decoded
            // while it is built.
            return new String(decoded);
        }
    }

    /**
     * Public entry for a reward video's ext map. It advances lastValue from stepIndex by 7 and
     * delegates to getExts.
     */
    public static Map getAdExts(RewardVideoAD rewardVideoAD) {
        int i = stepIndex + 7;
        lastValue = i % 128;
        if (i % 2 != 0) {
            getExts(rewardVideoAD);
            throw null;
        }
        return getExts(rewardVideoAD);
    }

    /**
     * Public entry for a LiteAbstractAD's extra info. It updates lastValue, calls getExtraInfo,
     * then recomputes stepIndex from the lastValue that getExtraInfo left behind.
     */
    public static Map getLiteExtraInfo(LiteAbstractAD liteAbstractAD) {
        lastValue = (stepIndex + 83) % 128;
        Map<String, Object> extraInfo = getExtraInfo(liteAbstractAD);
        int i = lastValue + 59;
        stepIndex = i % 128;
        if (i % 2 == 0) {
            throw null;
        }
        return extraInfo;
    }

    // Maps an obfuscated class name to the GDT SDK class it stands for.
    @Override
    public final Class resolveClass(String str) {
        // Finds the class for a key in two stages. The switch on hashCode picks at most one
        // candidate case, and the equals against the decoded string rules out other strings that
        // share the hash. Any non-match returns null, and a null key throws NullPointerException
        // here. Several keys map to the same class; for example, the cases for 796884557 and
        // -207731435 both return PortraitADActivity.class.
        switch (str.hashCode()) {
            case -1950656211:
                // Each decoder argument is computed from platform calls at the point of use, so
                // the expected key exists only while this comparison runs.
                if (str.equals(xorDecode(ViewConfiguration.getTapTimeout() >> 16, android.os.Process.getGidForName("") + 20,
                        (char) (17226 - (ViewConfiguration.getFadingEdgeLength() >> 16))).intern())) {
                    return LandscapeADActivity.class;
                }
                return null;
            case -1537668511:
                {
                    int i = (ViewConfiguration.getKeyRepeatDelay() >> 16) + 141;
                    float maxVolume = AudioTrack.getMaxVolume();
                    if (str.equals(xorDecode(i, (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) + 20,
                            (char) (56350 - Color.argb(0, 0, 0, 0))).intern())) {
                        // The counter update here changes only lastValue. Both branches return the
                        // same class.
                        int i1 = stepIndex + 19;
                        lastValue = i1 % 128;
                        if (i1 % 2 != 0) {
                            return UnifiedInterstitialAD.class;
                        }
                        return UnifiedInterstitialAD.class;
                    }
                    return null;
                }
            case -1192770783:
                if (str.equals(shiftDecode("",
                        View.MeasureSpec.makeMeasureSpec(0, 0) + 25,
                        273 - (ViewConfiguration.getKeyRepeatDelay() >> 16), false,
                        30 - (ViewConfiguration.getKeyRepeatDelay() >> 16)).intern())) {
                    return RewardvideoLandscapeADActivity.class;
                }
                return null;
            case -1125491209:
                {
                    int i = Gravity.getAbsoluteGravity(0, 0) + 3;
                    int i1 = 269 - (ViewConfiguration.getEdgeSlop() >> 16);
                    long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                    if (str.equals(shiftDecode("", i, i1, true,
                            (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1) + 9).intern())) {
                        return ADListener.class;
                    }
                    return null;
                }
            case -1040623465:
                if (str.equals(shiftDecode("",
                        7 - (ViewConfiguration.getPressedStateDuration() >> 16), Color.argb(0, 0, 0, 0) + 274, false,
                        14 - View.combineMeasuredStates(0, 0)).intern())) {
                    return DialogActivity.class;
                }
                return null;
            case -839956733:
                {
                    int i = 175 - KeyEvent.keyCodeFromString("");
                    float minVolume = AudioTrack.getMinVolume();
                    if (str.equals(xorDecode(i, 17 - (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1),
                            (char) (ViewConfiguration.getKeyRepeatTimeout() >> 16)).intern())) {
                        return UnifiedBannerView.class;
                    }
                    return null;
                }
            case -570955421:
                {
                    int i = (ViewConfiguration.getTouchSlop() >> 8) + 19;
                    int i1 = 271 - Color.red(0);
                    long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                    if (str.equals(shiftDecode("",
                            i, i1, true, 22 - (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1))
                            .intern())) {
                        return RewardVideoADListener.class;
                    }
                    return null;
                }
            case -427681737:
                if (str.equals(xorDecode(android.os.Process.getGidForName("") + 193,
                        6 - ExpandableListView.getPackedPositionChild(0L),
                        (char) (42128 - KeyEvent.normalizeMetaState(0))).intern())) {
                    return ADEvent.class;
                }
                return null;
            case -358530385:
                if (str.equals(shiftDecode("",
                        2 - Gravity.getAbsoluteGravity(0, 0), 268 - TextUtils.indexOf("", ""), true,
                        12 - (ViewConfiguration.getPressedStateDuration() >> 16)).intern())) {
                    // Updates lastValue on a match, while the class returned is the same on either
                    // parity.
                    int i = stepIndex + 7;
                    lastValue = i % 128;
                    if (i % 2 != 0) {
                        return LoadAdParams.class;
                    }
                    return LoadAdParams.class;
                }
                return null;
            case -311779863:
                {
                    int i = 69 - (ViewConfiguration.getScrollBarFadeDuration() >> 16);
                    long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
                    if (str.equals(xorDecode(i, 42 - (packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1),
                            (char) (ViewConfiguration.getWindowTouchSlop() >> 8)).intern())) {
                        return RewardvideoLandscapeADActivity.class;
                    }
                    return null;
                }
            case -301299368:
                {
                    float maxVolume = AudioTrack.getMaxVolume();
                    int i = 200 - (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1);
                    int i1 = 17 - TextUtils.indexOf("", "");
                    float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                    if (str.equals(xorDecode(i, i1,
                            (char) ((complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1) + 9083))
                            .intern())) {
                        lastValue = (stepIndex + 77) % 128;
                        return RewardVideoAD.ADListenerAdapter.class;
                    }
                    return null;
                }
            case -287046183:
                {
                    long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                    long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                    if (str.equals(xorDecode((zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1) + 111,
                            30 - (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1),
                            (char) (TextUtils.lastIndexOf("", '0') + 1)).intern())) {
                        int i = lastValue + 109;
                        stepIndex = i % 128;
                        if (i % 2 == 0) {
                            return RewardvideoPortraitADActivity.class;
                        }
                        return RewardvideoPortraitADActivity.class;
                    }
                    return null;
                }
            case -207731435:
                {
                    float maxVolume = AudioTrack.getMaxVolume();
                    long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
                    if (str.equals(shiftDecode("",
                            (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) + 3,
                            266 - (packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1), false,
                            31 - (android.os.Process.myPid() >> 22)).intern())) {
                        return PortraitADActivity.class;
                    }
                    return null;
                }
            case 2003474:
                if (str.equals(shiftDecode("", Color.blue(0) + 1,
                        243 - (ViewConfiguration.getMinimumFlingVelocity() >> 16), true,
                        4 - (ViewConfiguration.getScrollBarFadeDuration() >> 16)).intern())) {
                    return ACTD.class;
                }
                return null;
            case 167349330:
                if (str.equals(shiftDecode("",
                        -ImageFormat.getBitsPerPixel(0), 269 - View.resolveSize(0, 0), false,
                        10 - TextUtils.indexOf("", "")).intern())) {
                    // Here, and in the case for 814717722, a match uses break instead of return.
                    // Those two keys are the only ones that reach the ADActivity return after the
                    // switch.
                    break;
                }
                return null;
            case 555831221:
                if (str.equals(shiftDecode("",
                        49 - AndroidCharacter.getMirror('0'),
                        271 - (ViewConfiguration.getMaximumDrawingCacheSize() >> 24), true,
                        View.getDefaultSize(0, 0) + 23).intern())) {
                    return UnifiedBannerADListener.class;
                }
                return null;
            case 796884557:
                if (str.equals(xorDecode((ViewConfiguration.getEdgeSlop() >> 16) + 51, 18 - View.MeasureSpec.getSize(0),
                        (char) (KeyEvent.getMaxKeyCode() >> 16)).intern())) {
                    return PortraitADActivity.class;
                }
                return null;
            case 814717722:
                {
                    int i = 5 - TextUtils.getCapsMode("", 0, 0);
                    long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
                    if (str.equals(shiftDecode("",
                            i, (currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1) + 263,
                            false, View.MeasureSpec.getMode(0) + 23).intern())) {
                        break;
                    }
                    return null;
                }
            case 937653587:
                {
                    int i = 1 - (ViewConfiguration.getFadingEdgeLength() >> 16);
                    float length = PointF.length(0.0F, 0.0F);
                    if (str.equals(shiftDecode("", i,
                            (length > 0.0F ? 1 : length == 0.0F ? 0 : -1) + 268, true,
                            9 - (ViewConfiguration.getMinimumFlingVelocity() >> 16)).intern())) {
                        return APPStatus.class;
                    }
                    return null;
                }
            case 1265986405:
                {
                    int i = 19 - KeyEvent.normalizeMetaState(0);
                    float minVolume = AudioTrack.getMinVolume();
                    if (str.equals(xorDecode(i, 32 - (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1),
                            (char) (-1 - TextUtils.indexOf("", '0', 0))).intern())) {
                        int i1 = stepIndex + 33;
                        lastValue = i1 % 128;
                        if (i1 % 2 != 0) {
                            return LandscapeADActivity.class;
                        }
                        return LandscapeADActivity.class;
                    }
                    return null;
                }
            case 1305853839:
                if (str.equals(xorDecode(TextUtils.getOffsetBefore("", 0) + 162, AndroidCharacter.getMirror('0') - 35,
                        (char) (TextUtils.lastIndexOf("", '0', 0, 0) + 1)).intern())) {
                    return RewardVideoAD.class;
                }
                return null;
            case 1336889139:
                if (str.equals(xorDecode(216 - (ViewConfiguration.getScrollBarSize() >> 8), Color.blue(0) + 14,
                        (char) KeyEvent.keyCodeFromString("")).intern())) {
                    return LiteAbstractAD.class;
                }
                return null;
            case 1773421109:
                {
                    float maxVolume = AudioTrack.getMaxVolume();
                    if (str.equals(shiftDecode("",
                            (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) + 17,
                            273 - TextUtils.indexOf("", "", 0), true, 28 - TextUtils.indexOf("", '0')).intern())) {
                        lastValue = (stepIndex + 67) % 128;
                        return UnifiedInterstitialADListener.class;
                    }
                    return null;
                }
            case 1874129984:
                if (str.equals(shiftDecode("",
                        6 - (ViewConfiguration.getMaximumDrawingCacheSize() >> 24),
                        View.resolveSizeAndState(0, 0, 0) + 256, true, TextUtils.indexOf("", '0', 0, 0) + 9).intern())) {
                    return GDTAdSdk.class;
                }
                return null;
            case 1958130193:
                {
                    float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                    int i = 3 - (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1);
                    int i1 = MotionEvent.axisFromString("") + 271;
                    float maxVolume = AudioTrack.getMaxVolume();
                    if (str.equals(shiftDecode("",
                            i, i1, false, (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) + 41).intern())) {
                        int i2 = lastValue + 105;
                        stepIndex = i2 % 128;
                        if (i2 % 2 == 0) {
                            return RewardvideoPortraitADActivity.class;
                        }
                        return RewardvideoPortraitADActivity.class;
                    }
                    return null;
                }
            case 2111488863:
                {
                    int i = 15 - TextUtils.getCapsMode("", 0, 0);
                    int i1 = 267 - Drawable.resolveOpacity(0, 0);
                    long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
                    if (str.equals(shiftDecode("",
                            i, i1, false,
                            (currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1) + 26).intern())) {
                        return DialogActivity.class;
                    }
                    return null;
                }
            default:
                return null;
        }
        // Reached only through the two break statements above. Every other path has already
        // returned a class or null.
        return ADActivity.class;
    }

    /**
     * Builds a new HashMap on each call, so callers get their own map. Each entry is keyed by a
     * decoded string, and its handler reads its input from list.get(0).
     */
    @Override
    public final Map<String, AdapterBase.Handler2> getHandlers() {
        HashMap<String, AdapterBase.Handler2> hashMap = new HashMap<>();
        GdtSdkBridge bridge = this;
        // The ad-manager handler ignores both the list and the callback, and simply returns the
        // current manager.
        hashMap.put(shiftDecode("",
                (ViewConfiguration.getScrollDefaultDelay() >> 16) + 10, TextUtils.getOffsetAfter("", 0) + 265, true,
                TextUtils.lastIndexOf("", '0', 0, 0) + 15).intern(), new AdapterBase.Handler2() {
            @Override
            public final Object handle(List<Object> list, BridgeCallback bridgeCallback) {
                return GdtSdkBridge.getGdtAdManager();
            }
        });
        hashMap.put(shiftDecode("", 4 - Color.alpha(0), Color.blue(0) + 269, false,
                Gravity.getAbsoluteGravity(0, 0) + 8).intern(), new AdapterBase.Handler2() {
            @Override
            public final Object handle(List<Object> list, BridgeCallback bridgeCallback) {
                // Expects an APPStatus at index 0. An empty list throws IndexOutOfBoundsException,
                // and an object of another type throws ClassCastException.
                return GdtSdkBridge.getAppIdValue((APPStatus) list.get(0));
            }
        });
        long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
        hashMap.put(xorDecode(231 - (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1),
                (ViewConfiguration.getTouchSlop() >> 8) + 12, (char) (TextUtils.indexOf("", '0', 0, 0) + 42115))
                .intern(), new AdapterBase.Handler2() {
            @Override
            public final Object handle(List<Object> list, BridgeCallback bridgeCallback) {
                // Expects a LiteAbstractAD at index 0 and returns the map produced by
                // getLiteExtraInfo.
                return GdtSdkBridge.getLiteExtraInfo((LiteAbstractAD) list.get(0));
            }
        });
        long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
        hashMap.put(shiftDecode("",
                (currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1) + 8,
                (android.os.Process.myTid() >> 22) + 273, true, MotionEvent.axisFromString("") + 16).intern(),
                new AdapterBase.Handler2() {
            @Override
            public final Object handle(List<Object> list, BridgeCallback bridgeCallback) {
                // Expects a RewardVideoAD and returns the reward ad type as a boxed Integer.
                return GdtSdkBridge.getRewardAdType((RewardVideoAD) list.get(0));
            }
        });
        long globalActionKeyTimeout1 = ViewConfiguration.getGlobalActionKeyTimeout();
        hashMap.put(shiftDecode("",
                5 - (globalActionKeyTimeout1 < 0L ? -1 : globalActionKeyTimeout1 == 0L ? 0 : 1),
                (ViewConfiguration.getTouchSlop() >> 8) + 275, true,
                (ViewConfiguration.getLongPressTimeout() >> 16) + 15).intern(), new AdapterBase.Handler2() {
            @Override
            public final Object handle(List<Object> list, BridgeCallback bridgeCallback) {
                // Uses the same argument type as the previous handler, but returns the ad's ext
                // map instead.
                return GdtSdkBridge.getAdExts((RewardVideoAD) list.get(0));
            }
        });
        hashMap.put(xorDecode(242 - (ViewConfiguration.getKeyRepeatDelay() >> 16), 18 - TextUtils.indexOf("", "", 0),
                (char) (-1 - TextUtils.indexOf("", '0', 0))).intern(), new AdapterBase.Handler2() {
            @Override
            public final Object handle(List<Object> list, BridgeCallback bridgeCallback) {
                // Expects a UnifiedInterstitialAD and returns its ext map through
                // getInterstitialExt.
                return GdtSdkBridge.getInterstitialExt((UnifiedInterstitialAD) list.get(0));
            }
        });
        // The counter is updated once, after all six entries have been added.
        stepIndex = (lastValue + 11) % 128;
        return hashMap;
    }

    /**
     * Reports the SDK's integration version string exactly as SDKStatus returns it. Both counter
     * writes go to lastValue and are based on stepIndex.
     */
    @Override
    public final String getSdkVersion() {
        lastValue = (stepIndex + 29) % 128;
        String integrationSDKVersion = SDKStatus.getIntegrationSDKVersion();
        lastValue = (stepIndex + 95) % 128;
        return integrationSDKVersion;
    }

    /**
     * Reads the reward video's ext map once and returns it, after advancing lastValue from
     * stepIndex by 17.
     */
    private static Map<String, String> getExts(RewardVideoAD rewardVideoAD) {
        int i = stepIndex + 17;
        lastValue = i % 128;
        int i1 = i % 2;
        Map exts = rewardVideoAD.getExts();
        if (i1 != 0) {
            int i2 = 16 / 0;
        }
        return exts;
    }

    /**
     * Returns UnifiedInterstitialAD.getExt(). The parity of stepIndex + 67 decides which branch
     * makes the call.
     */
    private static Map getExt(UnifiedInterstitialAD unifiedInterstitialAD) {
        int i = stepIndex + 67;
        lastValue = i % 128;
        if (i % 2 != 0) {
            unifiedInterstitialAD.getExt();
            throw null;
        }
        return unifiedInterstitialAD.getExt();
    }

    /**
     * Public entry for the app id. Unlike most accessors, it derives stepIndex from lastValue
     * before delegating to getAppId.
     */
    public static String getAppIdValue(APPStatus aPPStatus) {
        int i = lastValue + 49;
        stepIndex = i % 128;
        if (i % 2 == 0) {
            getAppId(aPPStatus);
            throw null;
        }
        return getAppId(aPPStatus);
    }

    /**
     * Calls getExt once, then recomputes lastValue twice from stepIndex, using 121 and then 55.
     */
    public static Map getInterstitialExt(UnifiedInterstitialAD unifiedInterstitialAD) {
        int i = stepIndex + 121;
        lastValue = i % 128;
        int i1 = i % 2;
        Map map = getExt(unifiedInterstitialAD);
        if (i1 != 0) {
            int i2 = 92 / 0;
        }
        int i2 = stepIndex + 55;
        lastValue = i2 % 128;
        if (i2 % 2 != 0) {
            throw null;
        }
        return map;
    }

    /**
     * Returns APPStatus.getAPPID(), updating lastValue before the call and stepIndex after it.
     */
    private static String getAppId(APPStatus aPPStatus) {
        lastValue = (stepIndex + 101) % 128;
        String appid = aPPStatus.getAPPID();
        stepIndex = (lastValue + 63) % 128;
        return appid;
    }

    /**
     * Reads the int reward type from the ad. stepIndex is derived from lastValue beforehand.
     */
    private static int getRewardType(RewardVideoAD rewardVideoAD) {
        int i = lastValue + 91;
        stepIndex = i % 128;
        int i1 = i % 2;
        int rewardAdType = rewardVideoAD.getRewardAdType();
        if (i1 == 0) {
            int i2 = 50 / 0;
        }
        return rewardAdType;
    }

    // Decodes an obfuscated string by XOR-ing table entries with a position-dependent key.
    private static String xorDecode(int offset, int length, char key) {
        // Like shiftDecode, this keeps its index in a static field of XorDecodeState, so the whole
        // loop runs under that class's lock.
        synchronized (XorDecodeState.lock) {
            char[] decoded = new char[length];
            XorDecodeState.index = 0;
            while (true) {
                int index = XorDecodeState.index;
                if (index >= length) {
                    return new String(decoded);
                }
                // Each char is table entry XOR (index * xorKey) XOR key, cut to its low 16 bits.
                // At index 0 the product is 0, so the first char is just the table entry XOR key.
                // Offset plus length must stay within xorTable.
                decoded[index] = (char) (int) (xorTable[offset + index] ^ index * xorKey ^ key);
                index++;
                XorDecodeState.index = index;
            }
        }
    }

    /**
     * Public entry for the reward type. It updates lastValue before and after calling
     * getRewardType and returns that int unchanged.
     */
    public static int getRewardAdType(RewardVideoAD rewardVideoAD) {
        lastValue = (stepIndex + 107) % 128;
        int i = getRewardType(rewardVideoAD);
        int i1 = stepIndex + 85;
        lastValue = i1 % 128;
        if (i1 % 2 != 0) {
            int i2 = 16 / 0;
        }
        return i;
    }

    /**
     * Returns LiteAbstractAD.getExtraInfo(). stepIndex is set from lastValue both before and after
     * the call, and getLiteExtraInfo reads that value when it returns.
     */
    private static Map<String, Object> getExtraInfo(LiteAbstractAD liteAbstractAD) {
        int i = lastValue + 9;
        stepIndex = i % 128;
        if (i % 2 == 0) {
            liteAbstractAD.getExtraInfo();
            throw null;
        }
        Map extraInfo = liteAbstractAD.getExtraInfo();
        int i1 = lastValue + 33;
        stepIndex = i1 % 128;
        if (i1 % 2 == 0) {
            throw null;
        }
        return extraInfo;
    }
}
