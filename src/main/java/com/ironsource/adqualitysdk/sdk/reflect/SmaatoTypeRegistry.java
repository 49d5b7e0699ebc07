/*
 * Resolves classes of the imported ad SDK from encoded name strings, and builds a table of named
 * callbacks that read fields or attach listeners on that SDK's objects. Every name compared or
 * used as a key comes from getSmaatoTypeRegistry, which XOR-decodes a slice of a static character
 * table filled once at class load. findClassByName switches on the input's hash code, confirms
 * with an exact string match, and returns the class or null. getFactoryMap builds a new map from
 * decoded names to Handler2 callbacks; each callback casts its list arguments and forwards to a
 * small static accessor or setter further down. The only shared state is the decode table, its
 * multiplier, and the lock and index in DigitDecodeState.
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

import com.smaato.sdk.banner.injections.BannerModuleInterface;
import com.smaato.sdk.banner.model.BannerAdRequest;
import com.smaato.sdk.banner.model.soma.BannerSomaRemoteSource;
import com.smaato.sdk.banner.view.BannerViewDelegate;
import com.smaato.sdk.banner.viewmodel.BannerViewModel;
import com.smaato.sdk.banner.widget.BannerView;
import com.smaato.sdk.core.SmaatoSdk;
import com.smaato.sdk.core.ad.AdInteractor;
import com.smaato.sdk.core.ad.AdObject;
import com.smaato.sdk.core.ad.AdPresenter;
import com.smaato.sdk.core.ad.BannerAdPresenter;
import com.smaato.sdk.core.ad.BaseAdPresenter;
import com.smaato.sdk.core.ad.InterstitialAdPresenter;
import com.smaato.sdk.core.ad.RewardedAdPresenter;
import com.smaato.sdk.core.api.ApiAdResponse;
import com.smaato.sdk.core.browser.SmaatoSdkBrowserActivity;
import com.smaato.sdk.core.framework.SimpleModuleInterface;
import com.smaato.sdk.core.mvvm.injections.MvvmCommonInterface;
import com.smaato.sdk.core.mvvm.model.AdRequest;
import com.smaato.sdk.core.mvvm.model.AdResponse;
import com.smaato.sdk.core.mvvm.model.AdResponseParser;
import com.smaato.sdk.core.mvvm.model.imagead.ImageAdContentView;
import com.smaato.sdk.core.mvvm.model.imagead.ImageAdResponseParser;
import com.smaato.sdk.core.mvvm.model.soma.SomaAdRequest;
import com.smaato.sdk.core.mvvm.model.soma.SomaRemoteSource;
import com.smaato.sdk.core.mvvm.model.video.VideoResourceCache;
import com.smaato.sdk.core.mvvm.model.video.VideoWrappedInRichMediaAdResponseParser;
import com.smaato.sdk.core.mvvm.view.SmaatoSdkViewDelegate;
import com.smaato.sdk.core.mvvm.viewmodel.SmaatoSdkViewModel;
import com.smaato.sdk.core.ui.AdContentView;
import com.smaato.sdk.core.ui.WatermarkImageButton;
import com.smaato.sdk.core.util.Metadata;
import com.smaato.sdk.core.util.StateMachine;
import com.smaato.sdk.interstitial.AdEvent;
import com.smaato.sdk.interstitial.DiInterstitial;
import com.smaato.sdk.interstitial.EventListener;
import com.smaato.sdk.interstitial.InterstitialAd;
import com.smaato.sdk.interstitial.InterstitialAdActivity;
import com.smaato.sdk.interstitial.InterstitialAdBase;
import com.smaato.sdk.interstitial.InterstitialBase;
import com.smaato.sdk.interstitial.InterstitialServerAdFormatResolvingFunction;
import com.smaato.sdk.interstitial.ad.InterstitialAdLoaderPlugin;
import com.smaato.sdk.interstitial.framework.InterstitialModuleInterface;
import com.smaato.sdk.interstitial.model.InterstitialAdRequest;
import com.smaato.sdk.interstitial.model.soma.InterstitialSomaRemoteSource;
import com.smaato.sdk.interstitial.view.InterstitialAdBaseDelegate;
import com.smaato.sdk.interstitial.view.InterstitialAdDelegate;
import com.smaato.sdk.interstitial.viewmodel.EventListenerNotifications;
import com.smaato.sdk.interstitial.viewmodel.EventListenerNotificationsInterface;
import com.smaato.sdk.interstitial.viewmodel.InterstitialAdBaseViewModel;
import com.smaato.sdk.interstitial.viewmodel.InterstitialAdViewModel;
import com.smaato.sdk.rewarded.injections.RewardedAdsModuleInterface;
import com.smaato.sdk.rewarded.repository.RetainedAdPresenterRepository;
import com.smaato.sdk.rewarded.view.RewardedAdDelegate;
import com.smaato.sdk.rewarded.viewmodel.RewardedAdEventListenerNotifications;
import com.smaato.sdk.rewarded.viewmodel.RewardedAdViewModel;
import com.smaato.sdk.rewarded.widget.RewardedInterstitialAdActivity;
import com.smaato.sdk.richmedia.ad.RichMediaAdObject;
import com.smaato.sdk.richmedia.widget.RichMediaAdContentView;
import com.smaato.sdk.video.ad.InterstitialVideoAdPresenter;
import com.smaato.sdk.video.ad.RewardedVideoAdPresenter;
import com.smaato.sdk.video.ad.VastParsingResult;
import com.smaato.sdk.video.vast.model.Advertiser;
import com.smaato.sdk.video.vast.model.StaticResource;
import com.smaato.sdk.video.vast.model.VastBeacon;
import com.smaato.sdk.video.vast.model.VastCompanionScenario;
import com.smaato.sdk.video.vast.model.VastMediaFileScenario;
import com.smaato.sdk.video.vast.model.VastScenario;
import com.smaato.sdk.video.vast.model.VastScenarioCreativeData;
import com.smaato.sdk.video.vast.model.VastScenarioResourceData;
import com.smaato.sdk.video.vast.model.VideoClicks;
import com.smaato.sdk.video.vast.player.VastVideoPlayer;
import com.smaato.sdk.video.vast.player.VastVideoPlayerPresenter;
import com.smaato.sdk.video.vast.player.VideoPlayer;
import com.smaato.sdk.video.vast.player.system.SystemMediaPlayer;
import com.smaato.sdk.video.vast.widget.companion.CompanionPresenterImpl;
import com.smaato.sdk.video.vast.widget.element.VastElementPresenter;
import com.smaato.sdk.video.vast.widget.element.VastElementPresenterImpl;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Final subclass of AdapterBase with three overrides: findClassByName, getFactoryMap and
 * getSdkVersion. All other members are static, and no instance field is declared, so one instance
 * behaves exactly like another.
 */
public final class SmaatoTypeRegistry extends AdapterBase {

    /**
     * Packed character table read only by getSmaatoTypeRegistry. Every offset and length pair used
     * below must satisfy offset + length ≤ 3078, or the decode loop throws
     * ArrayIndexOutOfBoundsException.
     */
    private static char[] smaatoTypeRegistry;
    /**
     * Multiplier in the per-position XOR mask. It is shared by every decode call, so changing it
     * alters every decoded name at once and it must stay in step with the table contents.
     */
    private static long smaatoTypeRegistry0;

    static {
        // The size must cover the furthest slice read anywhere. The last factory-map key starts at
        // 3055 and has length 23, ending exactly at 3078, so shrinking the array breaks that
        // lookup first.
        char[] chars = new char[3078];
        // The table is filled here, during class initialization, so it is complete before any
        // static or instance method of this class can decode from it.
        com.google.android.gms.internal.ads.gb.p("", "ISO-8859-1", chars, 0, 3078);
        smaatoTypeRegistry = chars;
        smaatoTypeRegistry0 = 2980660132898683790L;
    }

    /**
     * Passes the version string through to AdapterBase unchanged; this class adds no per-instance
     * state of its own.
     */
    public SmaatoTypeRegistry(String sdkVersion) {
        super(sdkVersion);
    }

    // Decodes a slice of the packed character table into a string.
    private static String getSmaatoTypeRegistry(int offset, int length, char key) {
        // Holding DigitDecodeState.lock stops two threads from driving the shared static index at
        // once. Without it, one caller resetting the index to zero would corrupt another caller's
        // partly decoded string.
        synchronized (DigitDecodeState.lock) {
            // A new array on each call means the result never shares storage with the table. A
            // length of 0 skips the loop and yields an empty string without reading the table.
            char[] chars = new char[length];
            // The index restarts at zero on each call because the XOR mask depends on the position
            // within the slice, not the position within the table; a slice therefore decodes
            // correctly only from its own start.
            DigitDecodeState.index = 0;
            while (true) {
                int position = DigitDecodeState.index;
                // The loop ends once the shared index reaches length, so the returned string has
                // exactly length characters.
                if (position >= length) {
                    return new String(chars);
                }
                // Each output char is the low 16 bits of table[offset + i] XOR (i × the long
                // multiplier) XOR key. The long product is narrowed by the int and char casts. At
                // i = 0 the product is 0, so the first char is simply table[offset] ^ key.
                chars[position] = (char) (int) (smaatoTypeRegistry[offset + position] ^ position * smaatoTypeRegistry0 ^ key);
                position++;
                // Writing the incremented position back is what advances the loop, because each
                // iteration rereads the index from DigitDecodeState rather than from the local
                // variable.
                DigitDecodeState.index = position;
            }
        }
    }

    // Resolves a Smaato SDK class from its encoded name.
    @Override
    public final Class<?> findClassByName(String str) {
        // The hash code only narrows the choice. Each case still compares the whole decoded name
        // with equals, so an input that merely shares a hash returns null, as does any hash not
        // listed (via default). A null argument throws NullPointerException here.
        switch (str.hashCode()) {
            // The arguments reduce to fixed numbers: getDefaultSize(0, 0) is 0 and argb(0, 0, 0,
            // 0) is 0, giving offset 626 and length 11. The scroll friction is positive, so its
            // sign adds 1 and the key is 3899.
            case -2049897434:
                {
                    int offset = 626 - View.getDefaultSize(0, 0);
                    int length = 11 - Color.argb(0, 0, 0, 0);
                    float scrollFriction = ViewConfiguration.getScrollFriction();
                    if (str.equals(getSmaatoTypeRegistry(offset, length,
                            (char) ((scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1) + 3898)).intern())) {
                        return VideoClicks.class;
                    }
                    return null;
                }
            // getMode(0) is 0, so the offset is 1344. The length is 26 whenever the tap timeout is
            // below 65536 ms, since shifting right by 16 then gives 0. getDeadChar(0, 0) supplies
            // a key of 0.
            case -1900544603:
                if (str.equals(getSmaatoTypeRegistry(1344 - View.MeasureSpec.getMode(0), (ViewConfiguration.getTapTimeout() >> 16) + 26,
                        (char) KeyEvent.getDeadChar(0, 0)).intern())) {
                    return InterstitialAdBaseDelegate.class;
                }
                return null;
            // A packed child position always has its type bit set and is negative, so its sign of
            // -1 makes the offset 368. The packed group position for group 0 is 0, leaving the
            // length at 28.
            case -1861698122:
                {
                    long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
                    long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
                    if (str.equals(getSmaatoTypeRegistry((packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1) + 369,
                            (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1) + 28,
                            (char) (ViewConfiguration.getMaximumDrawingCacheSize() >> 24)).intern())) {
                        return InterstitialVideoAdPresenter.class;
                    }
                    return null;
                }
            // The group sign is 0, giving offset 771 and length 8. Thread CPU time is never below
            // zero, so comparing it with -1 gives 1 and the key is 23184 - 1 = 23183.
            case -1769924254:
                {
                    long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
                    int offset = (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1) + 771;
                    int length = 8 - Color.argb(0, 0, 0, 0);
                    long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
                    if (str.equals(getSmaatoTypeRegistry(offset, length,
                            (char) (23184
                            - (currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1))).intern())) {
                        return AdObject.class;
                    }
                    return null;
                }
            // A zero group sign and getPackedPositionGroup(0L) = 0 leave offset 511 and length 11.
            // The key comes from the thread id shifted right by 22, which is 0 for any id below
            // 4194304.
            case -1677935844:
                {
                    long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
                    if (str.equals(getSmaatoTypeRegistry((packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1) + 511,
                            ExpandableListView.getPackedPositionGroup(0L) + 11,
                            (char) (android.os.Process.myTid() >> 22)).intern())) {
                        return VideoPlayer.class;
                    }
                    return null;
                }
            // TextUtils.indexOf on an empty string finds nothing and returns -1, so the offset is
            // 2117 + 1 = 2118. The negative packed child position makes the length 24 + 1 = 25.
            case -1675718270:
                {
                    int offset = 2117 - TextUtils.indexOf("", '0');
                    long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
                    if (str.equals(getSmaatoTypeRegistry(offset, 24 - (packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1),
                            (char) (ViewConfiguration.getJumpTapTimeout() >> 16)).intern())) {
                        return EventListener.class;
                    }
                    return null;
                }
            // axisFromString("") returns -1 for an unknown name, so the offset is 329 + 1 = 330
            // and the key is 45293 - 1 = 45292. The length is 27 when the window touch slop is
            // below 256.
            case -1674650815:
                if (str.equals(getSmaatoTypeRegistry(329 - MotionEvent.axisFromString(""),
                        (ViewConfiguration.getWindowTouchSlop() >> 8) + 27,
                        (char) (MotionEvent.axisFromString("") + 45293)).intern())) {
                    return InterstitialModuleInterface.class;
                }
                return null;
            // normalizeMetaState(0) is 0, giving offset 747. Uptime is positive on a running
            // device, so the length is 23 + 1 = 24. The empty-string index of -1 plus 1 gives a
            // key of 0.
            case -1605194088:
                {
                    int offset = KeyEvent.normalizeMetaState(0) + 747;
                    long uptimeMillis = SystemClock.uptimeMillis();
                    if (str.equals(getSmaatoTypeRegistry(offset, (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1) + 23,
                            (char) (TextUtils.indexOf("", '0', 0, 0) + 1)).intern())) {
                        return RewardedVideoAdPresenter.class;
                    }
                    return null;
                }
            // makeMeasureSpec(0, 0) is 0, so the length is 39. Color.rgb(0, 0, 0) is opaque black,
            // -16777216, and adding 16777216 leaves a key of 0.
            case -1584225191:
                if (str.equals(getSmaatoTypeRegistry(806 - (ViewConfiguration.getTouchSlop() >> 8),
                        39 - View.MeasureSpec.makeMeasureSpec(0, 0), (char) (Color.rgb(0, 0, 0) + 16777216)).intern())) {
                    return BannerView.class;
                }
                return null;
            // lastIndexOf on an empty string is -1, so the offset is 420. The packed group of 0L
            // is 0, so the length is 52, and indexOf plus 1 gives key 0.
            case -1583575161:
                if (str.equals(getSmaatoTypeRegistry(TextUtils.lastIndexOf("", '0') + 421,
                        ExpandableListView.getPackedPositionGroup(0L) + 52, (char) (TextUtils.indexOf("", '0') + 1))
                        .intern())) {
                    return SmaatoSdkBrowserActivity.class;
                }
                return null;
            // The minimum track volume is 0.0 and complexToFloat(0) is 0.0, so both signs are 0:
            // offset 1159, length 16. The key is 21701 when the long-press timeout is under 65536
            // ms.
            case -1571835843:
                {
                    float minVolume = AudioTrack.getMinVolume();
                    float complexToFloat = TypedValue.complexToFloat(0);
                    if (str.equals(getSmaatoTypeRegistry(1159 - (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1),
                            16 - (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1),
                            (char) (21701 - (ViewConfiguration.getLongPressTimeout() >> 16))).intern())) {
                        return InterstitialBase.class;
                    }
                    return null;
                }
            // The zoom-controls timeout is a positive constant, so the offset is 486 + 1 = 487.
            // The length is 24 and the key 38089 when the shifted timeouts are 0.
            case -1503687848:
                {
                    long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                    if (str.equals(getSmaatoTypeRegistry((zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1) + 486,
                            24 - (ViewConfiguration.getDoubleTapTimeout() >> 16),
                            (char) ((ViewConfiguration.getScrollBarFadeDuration() >> 16) + 38089)).intern())) {
                        return VastVideoPlayerPresenter.class;
                    }
                    return null;
                }
            // A packed position of 0L has type 0 (group), and complexToFraction of zero is 0.0,
            // giving offset 585 and length 21. The empty-string index of -1 plus 1 gives key 0.
            case -1440136784:
                {
                    int offset = 585 - ExpandableListView.getPackedPositionType(0L);
                    float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                    if (str.equals(getSmaatoTypeRegistry(offset, 21 - (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1),
                            (char) (TextUtils.indexOf("", '0') + 1)).intern())) {
                        return VastCompanionScenario.class;
                    }
                    return null;
                }
            // getOffsetAfter("", 0) is 0, so the offset is 1453. getGidForName("") finds no group
            // and returns -1, making the length 16.
            case -1436015311:
                if (str.equals(getSmaatoTypeRegistry(1453 - TextUtils.getOffsetAfter("", 0), android.os.Process.getGidForName("") + 17,
                        (char) (ViewConfiguration.getScrollBarSize() >> 8)).intern())) {
                    return SomaRemoteSource.class;
                }
                return null;
            // Color.blue(0) is 0 and resolveOpacity(0, 0) returns its equal arguments, 0, so the
            // offset is 1955 and the key 35436. This returns the listener nested in the vastplayer
            // package's VideoPlayer, a different type from the one returned for hash -1219148258.
            case -1402220894:
                if (str.equals(getSmaatoTypeRegistry(Color.blue(0) + 1955, 20 - (ViewConfiguration.getWindowTouchSlop() >> 8),
                        (char) (Drawable.resolveOpacity(0, 0) + 35436)).intern())) {
                    return com.smaato.sdk.video.vast.vastplayer.VideoPlayer.LifecycleListener.class;
                }
                return null;
            // The key takes the low byte of the modifier meta-state mask, which is all ones, so
            // the byte cast gives -1 and the key is 0. The empty-string lastIndexOf of -1 makes
            // the length 21.
            case -1341412401:
                if (str.equals(getSmaatoTypeRegistry(1370 - (android.os.Process.myTid() >> 22), 20 - TextUtils.lastIndexOf("", '0', 0),
                        (char) ((byte) KeyEvent.getModifierMetaStateMask() + 1)).intern())) {
                    return SmaatoSdkViewDelegate.class;
                }
                return null;
            // The scroll friction is positive, so the length is 28 + 1 = 29. The offset is 699 as
            // long as the maximum key code is below 65536.
            case -1233246005:
                {
                    int offset = (KeyEvent.getMaxKeyCode() >> 16) + 699;
                    float scrollFriction = ViewConfiguration.getScrollFriction();
                    if (str.equals(getSmaatoTypeRegistry(offset, (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1) + 28,
                            (char) (ViewConfiguration.getMinimumFlingVelocity() >> 16)).intern())) {
                        return RetainedAdPresenterRepository.class;
                    }
                    return null;
                }
            // indexOf("", '0') is -1, which turns 778 into offset 779 and 18 into length 17.
            // getOffsetBefore("", 0) is 0, so the key is 60828.
            case -1219148258:
                if (str.equals(getSmaatoTypeRegistry(778 - TextUtils.indexOf("", '0'), TextUtils.indexOf("", '0', 0) + 18,
                        (char) (TextUtils.getOffsetBefore("", 0) + 60828)).intern())) {
                    return VideoPlayer.LifecycleListener.class;
                }
                return null;
            // getSize(0), makeMeasureSpec(0, 0) and resolveSize(0, 0) are all 0, so the slice is
            // offset 858, length 22, with key 0.
            case -1087751373:
                if (str.equals(getSmaatoTypeRegistry(858 - View.MeasureSpec.getSize(0), 22 - View.MeasureSpec.makeMeasureSpec(0, 0),
                        (char) View.resolveSize(0, 0)).intern())) {
                    return RichMediaAdContentView.class;
                }
                return null;
            // Thread CPU time compared with -1 gives 1, so the offset is 2035. makeMeasureSpec(0,
            // 0) is 0, leaving key 1742.
            case -1071862731:
                {
                    long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
                    if (str.equals(getSmaatoTypeRegistry(2036
                            - (currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1),
                            24 - (ViewConfiguration.getTouchSlop() >> 8),
                            (char) (View.MeasureSpec.makeMeasureSpec(0, 0) + 1742)).intern())) {
                        return VastScenarioCreativeData.class;
                    }
                    return null;
                }
            // Uptime is positive, so the key is 26932 + 1 = 26933. The offset and length depend on
            // shifted device constants that are 0 for ordinary values, giving 1992 and 12.
            case -1040892388:
                {
                    int offset = 1992 - (ViewConfiguration.getMaximumDrawingCacheSize() >> 24);
                    int length = (KeyEvent.getMaxKeyCode() >> 16) + 12;
                    long uptimeMillis = SystemClock.uptimeMillis();
                    if (str.equals(getSmaatoTypeRegistry(offset, length, (char) ((uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1) + 26932))
                            .intern())) {
                        return VastScenario.class;
                    }
                    return null;
                }
            // Opaque black is -16777216, so the length is 16777238 - 16777216 = 22. getSize(0) is
            // 0, making the key 0.
            case -1025547468:
                if (str.equals(getSmaatoTypeRegistry(1322 - (ViewConfiguration.getKeyRepeatDelay() >> 16), Color.rgb(0, 0, 0) + 16777238,
                        (char) View.MeasureSpec.getSize(0)).intern())) {
                    return InterstitialAdDelegate.class;
                }
                return null;
            // axisFromString("") is -1, making the offset 923. getBitsPerPixel(0) for the unknown
            // format is also -1, making the length 17. The key -1 - (-1) is 0.
            case -1013665366:
                if (str.equals(getSmaatoTypeRegistry(922 - MotionEvent.axisFromString(""), 16 - ImageFormat.getBitsPerPixel(0),
                        (char) (-1 - MotionEvent.axisFromString(""))).intern())) {
                    return RichMediaAdObject.class;
                }
                return null;
            // Thread priorities lie in -20..19, so adding 20 and shifting right by 6 always gives
            // 0, and the offset is 1582. resolveSize(0, 0) is 0, so the length is 18.
            case -920640106:
                {
                    int offset = (android.os.Process.getThreadPriority(0) + 20 >> 6) + 1582;
                    int length = 18 - View.resolveSize(0, 0);
                    long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                    if (str.equals(getSmaatoTypeRegistry(offset, length, (char) ((elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1) + 32034))
                            .intern())) {
                        return RewardedAdDelegate.class;
                    }
                    return null;
                }
            // Color.alpha(0) is 0 and the group sign is 0, giving offset 1546 and length 36. The
            // key is 39811 when the jump-tap timeout is under 65536 ms.
            case -787846165:
                {
                    int offset = 1546 - Color.alpha(0);
                    long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
                    if (str.equals(getSmaatoTypeRegistry(offset, (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1) + 36,
                            (char) (39811 - (ViewConfiguration.getJumpTapTimeout() >> 16))).intern())) {
                        return RewardedAdEventListenerNotifications.class;
                    }
                    return null;
                }
            // The positive scroll friction makes the offset 1791 - 1 = 1790. The length is 39 and
            // the key 3384 when the shifted device constants are 0.
            case -742272100:
                {
                    float scrollFriction = ViewConfiguration.getScrollFriction();
                    if (str.equals(getSmaatoTypeRegistry(1791 - (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1),
                            39 - (ViewConfiguration.getWindowTouchSlop() >> 8),
                            (char) ((ViewConfiguration.getScrollDefaultDelay() >> 16) + 3384)).intern())) {
                        return VideoWrappedInRichMediaAdResponseParser.class;
                    }
                    return null;
                }
            // The length is 23 for any process id below 4194304, since shifting right by 22 then
            // gives 0. resolveSize(0, 0) yields key 0.
            case -712253219:
                if (str.equals(getSmaatoTypeRegistry(900 - TextUtils.indexOf("", "", 0, 0), (android.os.Process.myPid() >> 22) + 23,
                        (char) View.resolveSize(0, 0)).intern())) {
                    return BannerView.EventListener.class;
                }
                return null;
            // The unknown image format reports -1 bits per pixel, so the offset is 845.
            // resolveSizeAndState(0, 0, 0) is 0, giving length 13. The zero minimum volume leaves
            // the key at 48705.
            case -589175173:
                {
                    int offset = ImageFormat.getBitsPerPixel(0) + 846;
                    int length = View.resolveSizeAndState(0, 0, 0) + 13;
                    float minVolume = AudioTrack.getMinVolume();
                    if (str.equals(getSmaatoTypeRegistry(offset, length, (char) (48705 - (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1)))
                            .intern())) {
                        return AdContentView.class;
                    }
                    return null;
                }
            // The global-action-key timeout is positive, so the offset is 1748 - 1 = 1747. Packed
            // type 0 gives length 9.
            case -572702516:
                {
                    long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                    if (str.equals(getSmaatoTypeRegistry(1748 - (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1),
                            ExpandableListView.getPackedPositionType(0L) + 9,
                            (char) (31392 - (ViewConfiguration.getJumpTapTimeout() >> 16))).intern())) {
                        return AdRequest.class;
                    }
                    return null;
                }
            // getDeadChar(0, 0) is 0, so the length is 13. Color.alpha(0) adds nothing to the key
            // of 20474.
            case -541270242:
                if (str.equals(getSmaatoTypeRegistry(972 - (ViewConfiguration.getLongPressTimeout() >> 16), 13 - KeyEvent.getDeadChar(0, 0),
                        (char) (Color.alpha(0) + 20474)).intern())) {
                    return ApiAdResponse.class;
                }
                return null;
            // The offset is 16778953 - 16777216 = 1737. getDefaultSize(0, 0) is 0, giving length
            // 10.
            case -520974940:
                if (str.equals(getSmaatoTypeRegistry(Color.rgb(0, 0, 0) + 16778953, 10 - View.getDefaultSize(0, 0),
                        (char) (ViewConfiguration.getFadingEdgeLength() >> 16)).intern())) {
                    return AdResponse.class;
                }
                return null;
            // Thread CPU time is at least 0, so its sign against -1 is 1 and the offset is 691.
            // combineMeasuredStates(0, 0) is 0, giving length 8.
            case -385360049:
                {
                    long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
                    if (str.equals(getSmaatoTypeRegistry(692 - (currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1),
                            8 - View.combineMeasuredStates(0, 0),
                            (char) ((ViewConfiguration.getMaximumDrawingCacheSize() >> 24) + 49753)).intern())) {
                        return Metadata.class;
                    }
                    return null;
                }
            // The positive friction gives offset 606, makeMeasureSpec(0, 0) gives length 20, and
            // indexOf("", '0', 0) = -1 plus 1 gives key 0.
            case -323297896:
                {
                    float scrollFriction = ViewConfiguration.getScrollFriction();
                    if (str.equals(getSmaatoTypeRegistry((scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1) + 605,
                            20 - View.MeasureSpec.makeMeasureSpec(0, 0), (char) (TextUtils.indexOf("", '0', 0) + 1))
                            .intern())) {
                        return VastElementPresenter.class;
                    }
                    return null;
                }
            // getAbsoluteGravity(0, 0) is 0, so the key is 10037. The offset 1669 and length 15
            // assume the shifted cache size and touch slop are 0.
            case -284636416:
                if (str.equals(getSmaatoTypeRegistry(1669 - (ViewConfiguration.getMaximumDrawingCacheSize() >> 24),
                        15 - (ViewConfiguration.getWindowTouchSlop() >> 8),
                        (char) (Gravity.getAbsoluteGravity(0, 0) + 10037)).intern())) {
                    return BannerAdRequest.class;
                }
                return null;
            // complexToFloat(0) is 0, so the offset is 955. The length is -16777199 + 16777216 =
            // 17, and getOffsetBefore of 0 leaves key 51496.
            case -273562919:
                {
                    float complexToFloat = TypedValue.complexToFloat(0);
                    if (str.equals(getSmaatoTypeRegistry(955 - (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1),
                            -16777199 - Color.rgb(0, 0, 0), (char) (51496 - TextUtils.getOffsetBefore("", 0))).intern())) {
                        return BannerAdPresenter.class;
                    }
                    return null;
                }
            // getDeadChar(0, 0) returns 0 for both terms, so the slice starts at 1868 with length
            // 28.
            case -270120119:
                if (str.equals(getSmaatoTypeRegistry(KeyEvent.getDeadChar(0, 0) + 1868, KeyEvent.getDeadChar(0, 0) + 28,
                        (char) (ViewConfiguration.getKeyRepeatTimeout() >> 16)).intern())) {
                    return MvvmCommonInterface.class;
                }
                return null;
            // Opaque black makes the length 16777234 - 16777216 = 18. The offset is 1829 when the
            // touch slop is under 256.
            case -19118816:
                if (str.equals(getSmaatoTypeRegistry((ViewConfiguration.getTouchSlop() >> 8) + 1829, Color.rgb(0, 0, 0) + 16777234,
                        (char) (ViewConfiguration.getTapTimeout() >> 16)).intern())) {
                    return ImageAdContentView.class;
                }
                return null;
            // getMode(0) and getSize(0) are 0, giving offset 1216 and length 27.
            case -6319260:
                if (str.equals(getSmaatoTypeRegistry(View.MeasureSpec.getMode(0) + 1216, View.MeasureSpec.getSize(0) + 27,
                        (char) ((ViewConfiguration.getScrollBarFadeDuration() >> 16) + 40174)).intern())) {
                    return InterstitialAdBaseViewModel.class;
                }
                return null;
            // The modifier mask's low byte casts to -1, so the offset is 316. Positive friction
            // gives length 14, and PointF.length(0, 0) is 0, so the key is 0.
            case 8254577:
                {
                    int offset = (byte) KeyEvent.getModifierMetaStateMask() + 317;
                    float scrollFriction = ViewConfiguration.getScrollFriction();
                    float length = PointF.length(0.0F, 0.0F);
                    if (str.equals(getSmaatoTypeRegistry(offset, (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1) + 13,
                            (char) (length > 0.0F ? 1 : length == 0.0F ? 0 : -1)).intern())) {
                        return DiInterstitial.class;
                    }
                    return null;
                }
            // Color.green(0) and argb of zeros are 0, giving offset 472 and length 15. lastIndexOf
            // on "" is -1, so the key is 55345.
            case 35040560:
                if (str.equals(getSmaatoTypeRegistry(Color.green(0) + 472, Color.argb(0, 0, 0, 0) + 15,
                        (char) (TextUtils.lastIndexOf("", '0') + 55346)).intern())) {
                    return VastVideoPlayer.class;
                }
                return null;
            // getAbsoluteGravity(0, 0) is 0 and alpha(0) is 0, so the length is 55 and the key
            // 17059. This returns the Activity from the interstitial view package; hash 578263171
            // returns the same class.
            case 38686469:
                if (str.equals(getSmaatoTypeRegistry((ViewConfiguration.getKeyRepeatDelay() >> 16) + 1011,
                        55 - Gravity.getAbsoluteGravity(0, 0), (char) (17059 - Color.alpha(0))).intern())) {
                    return com.smaato.sdk.interstitial.view.InterstitialAdActivity.class;
                }
                return null;
            // Thread CPU time is at least 0, so the sign is 1 and the offset is 1 - 1 = 0, the
            // very start of the table. The zero minimum volume gives key 0.
            case 73990117:
                {
                    long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
                    int offset = (currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1) - 1;
                    int length = (ViewConfiguration.getFadingEdgeLength() >> 16) + 9;
                    float minVolume = AudioTrack.getMinVolume();
                    if (str.equals(getSmaatoTypeRegistry(offset, length, (char) (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1)).intern())) {
                        return SmaatoSdk.class;
                    }
                    return null;
                }
            // blue(0) is 0, so the offset is 1772. lastIndexOf("", '0', 0, 0) is -1, so the length
            // is 18.
            case 114527097:
                if (str.equals(getSmaatoTypeRegistry(Color.blue(0) + 1772, 17 - TextUtils.lastIndexOf("", '0', 0, 0),
                        (char) TextUtils.indexOf("", "", 0, 0)).intern())) {
                    return VideoResourceCache.class;
                }
                return null;
            // makeMeasureSpec(0, 0) is 0, so the key is 34998. This returns the presenter from the
            // vastplayer package, distinct from the player presenter returned for hash
            // -1503687848.
            case 144295720:
                if (str.equals(getSmaatoTypeRegistry((ViewConfiguration.getJumpTapTimeout() >> 16) + 1914,
                        (android.os.Process.myPid() >> 22) + 27,
                        (char) (34998 - View.MeasureSpec.makeMeasureSpec(0, 0))).intern())) {
                    return com.smaato.sdk.video.vast.vastplayer.VastVideoPlayerPresenter.class;
                }
                return null;
            // getDefaultSize(0, 0) is 0, giving offset 880. Packed type 0 leaves the key at 64364.
            case 181475721:
                if (str.equals(getSmaatoTypeRegistry(View.getDefaultSize(0, 0) + 880, (ViewConfiguration.getJumpTapTimeout() >> 16) + 20,
                        (char) (ExpandableListView.getPackedPositionType(0L) + 64364)).intern())) {
                    return WatermarkImageButton.class;
                }
                return null;
            // getTrimmedLength("") is 0, so the length is 21. The offset is 1391 and the key 0
            // when the shifted device constants are 0.
            case 204897024:
                if (str.equals(getSmaatoTypeRegistry((ViewConfiguration.getScrollBarFadeDuration() >> 16) + 1391,
                        21 - TextUtils.getTrimmedLength(""), (char) (ViewConfiguration.getWindowTouchSlop() >> 8))
                        .intern())) {
                    return InterstitialAdRequest.class;
                }
                return null;
            // getAbsoluteGravity and getDeadChar both return 0 here, so the slice is offset 1896,
            // length 18, key 56526.
            case 216348240:
                if (str.equals(getSmaatoTypeRegistry(Gravity.getAbsoluteGravity(0, 0) + 1896, 18 - KeyEvent.getDeadChar(0, 0),
                        (char) (KeyEvent.getDeadChar(0, 0) + 56526)).intern())) {
                    return com.smaato.sdk.video.vast.vastplayer.VastVideoPlayer.class;
                }
                return null;
            // getTrimmedLength("") and normalizeMetaState(0) are 0, giving offset 195 and length
            // 31.
            case 280670893:
                if (str.equals(getSmaatoTypeRegistry(195 - TextUtils.getTrimmedLength(""), 31 - KeyEvent.normalizeMetaState(0),
                        (char) ((ViewConfiguration.getTapTimeout() >> 16) + 64934)).intern())) {
                    return InterstitialAdPresenter.Listener.class;
                }
                return null;
            // getMode(0) is 0, so the length is 19. lastIndexOf("", '0', 0) is -1, so the key is
            // 52079 + 1 = 52080.
            case 305949075:
                if (str.equals(getSmaatoTypeRegistry(TextUtils.indexOf("", "") + 1527, 19 - View.MeasureSpec.getMode(0),
                        (char) (52079 - TextUtils.lastIndexOf("", '0', 0))).intern())) {
                    return RewardedAdViewModel.class;
                }
                return null;
            // The zero minimum volume gives offset 1975. getMirror('0') returns '0' unchanged
            // (48), so the length is 65 - 48 = 17.
            case 312751073:
                {
                    float minVolume = AudioTrack.getMinVolume();
                    if (str.equals(getSmaatoTypeRegistry((minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1) + 1975,
                            65 - AndroidCharacter.getMirror('0'),
                            (char) (23077 - (ViewConfiguration.getDoubleTapTimeout() >> 16))).intern())) {
                        return VastParsingResult.class;
                    }
                    return null;
                }
            // Uptime is positive, so the offset is 227 - 1 = 226. The length is 14 when the
            // fading-edge length is under 65536.
            case 320151695:
                {
                    long uptimeMillis = SystemClock.uptimeMillis();
                    if (str.equals(getSmaatoTypeRegistry(227 - (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1),
                            14 - (ViewConfiguration.getFadingEdgeLength() >> 16),
                            (char) (ViewConfiguration.getScrollBarSize() >> 8)).intern())) {
                        return InterstitialAd.class;
                    }
                    return null;
                }
            // Elapsed real time is positive, so the offset is 1287. The unknown format's -1 bits
            // per pixel gives length 35, and green(0) gives key 0.
            case 349056031:
                {
                    long elapsedRealtime = SystemClock.elapsedRealtime();
                    if (str.equals(getSmaatoTypeRegistry((elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1) + 1286,
                            ImageFormat.getBitsPerPixel(0) + 36, (char) Color.green(0)).intern())) {
                        return EventListenerNotificationsInterface.class;
                    }
                    return null;
                }
            // PointF.length(0, 0) is 0, so the offset is 1506. Thread CPU time against -1 gives 1,
            // so the length is 21.
            case 452090875:
                {
                    float length = PointF.length(0.0F, 0.0F);
                    long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
                    if (str.equals(getSmaatoTypeRegistry(1506 - (length > 0.0F ? 1 : length == 0.0F ? 0 : -1),
                            (currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1) + 20,
                            (char) (44940 - (ViewConfiguration.getMaximumDrawingCacheSize() >> 24))).intern())) {
                        return SimpleModuleInterface.class;
                    }
                    return null;
                }
            // The zero minimum volume gives offset 283, and getPackedPositionGroup(0L) gives key
            // 0. The length is 7 for thread ids below 4194304.
            case 488451095:
                {
                    float minVolume = AudioTrack.getMinVolume();
                    if (str.equals(getSmaatoTypeRegistry(283 - (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1),
                            (android.os.Process.myTid() >> 22) + 7,
                            (char) ExpandableListView.getPackedPositionGroup(0L)).intern())) {
                        return AdEvent.class;
                    }
                    return null;
                }
            // The same shifted fling velocity is added to the offset and subtracted from the
            // length, so the slice always ends at 1469 + 37 = 1506. This is a second name that
            // also resolves to InterstitialModuleInterface.
            case 496581789:
                if (str.equals(getSmaatoTypeRegistry((ViewConfiguration.getMaximumFlingVelocity() >> 16) + 1469,
                        37 - (ViewConfiguration.getMaximumFlingVelocity() >> 16),
                        (char) (android.os.Process.myPid() >> 22)).intern())) {
                    return InterstitialModuleInterface.class;
                }
                return null;
            // The zero group sign gives offset 985, and getSize(0) gives length 26.
            case 578263171:
                {
                    long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
                    if (str.equals(getSmaatoTypeRegistry(985 - (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1),
                            26 - View.MeasureSpec.getSize(0), (char) (KeyEvent.keyCodeFromString("") + 47312)).intern())) {
                        return com.smaato.sdk.interstitial.view.InterstitialAdActivity.class;
                    }
                    return null;
                }
            // The positive global-action-key timeout sets offset 290 and key 46843. alpha(0)
            // leaves the length at 26.
            case 588580693:
                {
                    long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                    int offset = 291 - (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1);
                    int length = Color.alpha(0) + 26;
                    long globalActionKeyTimeout1 = ViewConfiguration.getGlobalActionKeyTimeout();
                    if (str.equals(getSmaatoTypeRegistry(offset, length,
                            (char) ((globalActionKeyTimeout1 < 0L ? -1 : globalActionKeyTimeout1 == 0L ? 0 : 1) + 46842))
                            .intern())) {
                        return InterstitialAdLoaderPlugin.class;
                    }
                    return null;
                }
            // The minimum volume is 0, so the offset is 1756 and the length 16. The positive zoom
            // timeout makes the key 1 - 1 = 0.
            case 597879523:
                {
                    float minVolume = AudioTrack.getMinVolume();
                    float minVolume1 = AudioTrack.getMinVolume();
                    long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                    if (str.equals(getSmaatoTypeRegistry(1756 - (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1),
                            (minVolume1 > 0.0F ? 1 : minVolume1 == 0.0F ? 0 : -1) + 16,
                            (char) (1 - (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1))).intern())) {
                        return AdResponseParser.class;
                    }
                    return null;
                }
            // lastIndexOf("", '0', 0, 0) is -1, so the offset is 522. normalizeMetaState(0) leaves
            // the key at 59699.
            case 623119894:
                if (str.equals(getSmaatoTypeRegistry(TextUtils.lastIndexOf("", '0', 0, 0) + 523, 17 - (android.os.Process.myTid() >> 22),
                        (char) (59699 - KeyEvent.normalizeMetaState(0))).intern())) {
                    return SystemMediaPlayer.class;
                }
                return null;
            // resolveSize(0, 0) is 0, giving offset 671. Positive elapsed real time makes the key
            // 1 - 1 = 0.
            case 650807658:
                {
                    int offset = View.resolveSize(0, 0) + 671;
                    int length = 20 - (ViewConfiguration.getWindowTouchSlop() >> 8);
                    long elapsedRealtime = SystemClock.elapsedRealtime();
                    if (str.equals(getSmaatoTypeRegistry(offset, length, (char) ((elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1) - 1))
                            .intern())) {
                        return StateMachine.Listener.class;
                    }
                    return null;
                }
            // Packed type 0 leaves the length at 26. The key is 0 when the double-tap timeout is
            // under 65536 ms.
            case 675758650:
                if (str.equals(getSmaatoTypeRegistry(KeyEvent.keyCodeFromString("") + 1261,
                        ExpandableListView.getPackedPositionType(0L) + 26,
                        (char) (ViewConfiguration.getDoubleTapTimeout() >> 16)).intern())) {
                    return EventListenerNotifications.class;
                }
                return null;
            // The positive global-action-key timeout makes the length 14, and blue(0) gives key 0.
            // The offset is 2083 for thread ids below 4194304.
            case 676623548:
                {
                    int offset = (android.os.Process.myTid() >> 22) + 2083;
                    long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                    if (str.equals(getSmaatoTypeRegistry(offset, (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1) + 13,
                            (char) Color.blue(0)).intern())) {
                        return StaticResource.class;
                    }
                    return null;
                }
            // getOffsetBefore("", 0) is 0, so the offset is 1636. Positive uptime adds 1 to the
            // key, making it 57228.
            case 702241176:
                {
                    int offset = 1636 - TextUtils.getOffsetBefore("", 0);
                    int length = 15 - KeyEvent.keyCodeFromString("");
                    long uptimeMillis = SystemClock.uptimeMillis();
                    if (str.equals(getSmaatoTypeRegistry(offset, length, (char) ((uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1) + 57227))
                            .intern())) {
                        return BannerViewModel.class;
                    }
                    return null;
                }
            // normalizeMetaState(0) is 0, so the offset is 9. This returns the Activity type
            // imported from the interstitial package root.
            case 794130622:
                {
                    int offset = 9 - KeyEvent.normalizeMetaState(0);
                    long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                    if (str.equals(getSmaatoTypeRegistry(offset, 23 - (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1),
                            (char) TextUtils.indexOf("", "")).intern())) {
                        return InterstitialAdActivity.class;
                    }
                    return null;
                }
            // The zero minimum volume gives offset 539, and resolveSize(0, 0) gives length 22.
            case 812241244:
                {
                    float minVolume = AudioTrack.getMinVolume();
                    if (str.equals(getSmaatoTypeRegistry((minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1) + 539,
                            22 - View.resolveSize(0, 0), (char) (ViewConfiguration.getScrollDefaultDelay() >> 16))
                            .intern())) {
                        return CompanionPresenterImpl.class;
                    }
                    return null;
                }
            // complexToFloat(0) is 0, so the length is 31, and red(0) gives key 0. The offset is
            // 1706 when the edge slop is under 65536.
            case 835423389:
                {
                    int offset = 1706 - (ViewConfiguration.getEdgeSlop() >> 16);
                    float complexToFloat = TypedValue.complexToFloat(0);
                    if (str.equals(getSmaatoTypeRegistry(offset, (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1) + 31,
                            (char) Color.red(0)).intern())) {
                        return BannerModuleInterface.class;
                    }
                    return null;
                }
            // Thread CPU time against -1 gives 1, so the offset is 1847. getOffsetAfter is 0, so
            // the length is 21, and -1 - (-1) gives key 0.
            case 846122526:
                {
                    long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
                    if (str.equals(getSmaatoTypeRegistry((currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1)
                            + 1846, 21 - TextUtils.getOffsetAfter("", 0),
                            (char) (-1 - TextUtils.lastIndexOf("", '0', 0, 0))).intern())) {
                        return ImageAdResponseParser.class;
                    }
                    return null;
                }
            // The maximum track volume is 1.0, so the offset is 31. The positive zoom timeout
            // makes the length 50, and -1 bits per pixel plus 1 gives key 0.
            case 847197472:
                {
                    float maxVolume = AudioTrack.getMaxVolume();
                    long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                    if (str.equals(getSmaatoTypeRegistry((maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) + 30,
                            (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1) + 49,
                            (char) (ImageFormat.getBitsPerPixel(0) + 1)).intern())) {
                        return InterstitialAdActivity.class;
                    }
                    return null;
                }
            // resolveOpacity(0, 0) and getDefaultSize(0, 0) are 0, so the slice is offset 561,
            // length 24, key alpha(0) = 0.
            case 847587288:
                if (str.equals(getSmaatoTypeRegistry(Drawable.resolveOpacity(0, 0) + 561, 24 - View.getDefaultSize(0, 0),
                        (char) Color.alpha(0)).intern())) {
                    return VastElementPresenterImpl.class;
                }
                return null;
            // getMirror('0') is 48, so the length is 48 - 36 = 12.
            case 884316988:
                {
                    int offset = 647 - TextUtils.indexOf("", "", 0);
                    int length = AndroidCharacter.getMirror('0') - 36;
                    long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                    if (str.equals(getSmaatoTypeRegistry(offset, length, (char) ((elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1) - 1))
                            .intern())) {
                        return AdInteractor.class;
                    }
                    return null;
                }
            // getOffsetBefore("", 0) is 0, so the length is 18. The key is 27537 when the
            // key-repeat timeout is under 65536 ms.
            case 916971807:
                if (str.equals(getSmaatoTypeRegistry(1243 - TextUtils.indexOf("", "", 0), TextUtils.getOffsetBefore("", 0) + 18,
                        (char) ((ViewConfiguration.getKeyRepeatTimeout() >> 16) + 27537)).intern())) {
                    return SmaatoSdkViewModel.class;
                }
                return null;
            // blue(0) is 0, so the offset is 796. The thread-priority term shifts to 0 for any
            // priority in -20..19, leaving key 15265. This is a second name that also resolves to
            // BannerView.
            case 961844241:
                if (str.equals(getSmaatoTypeRegistry(Color.blue(0) + 796, (KeyEvent.getMaxKeyCode() >> 16) + 10,
                        (char) ((android.os.Process.getThreadPriority(0) + 20 >> 6) + 15265)).intern())) {
                    return BannerView.class;
                }
                return null;
            // getOffsetBefore and getOffsetAfter on "" are 0, giving offset 81 and key 0.
            case 967684716:
                if (str.equals(getSmaatoTypeRegistry(81 - TextUtils.getOffsetBefore("", 0),
                        (ViewConfiguration.getJumpTapTimeout() >> 16) + 30, (char) TextUtils.getOffsetAfter("", 0))
                        .intern())) {
                    return RewardedInterstitialAdActivity.class;
                }
                return null;
            // Positive elapsed real time makes the length 19. The offset is 728 when the process
            // id is below 4194304.
            case 973798583:
                {
                    int offset = 728 - (android.os.Process.myPid() >> 22);
                    long elapsedRealtime = SystemClock.elapsedRealtime();
                    if (str.equals(getSmaatoTypeRegistry(offset, (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1) + 18,
                            (char) ((ViewConfiguration.getEdgeSlop() >> 16) + 25069)).intern())) {
                        return RewardedAdPresenter.class;
                    }
                    return null;
                }
            // Packed type 0 and resolveSizeAndState(0, 0, 0) = 0 give offset 2059 and length 24.
            case 1060616468:
                if (str.equals(getSmaatoTypeRegistry(ExpandableListView.getPackedPositionType(0L) + 2059,
                        View.resolveSizeAndState(0, 0, 0) + 24,
                        (char) (9013 - (ViewConfiguration.getDoubleTapTimeout() >> 16))).intern())) {
                    return VastScenarioResourceData.class;
                }
                return null;
            // indexOf("", '0') is -1, so the offset is 1651.
            case 1119630518:
                if (str.equals(getSmaatoTypeRegistry(TextUtils.indexOf("", '0') + 1652, 18 - (ViewConfiguration.getJumpTapTimeout() >> 16),
                        (char) ((ViewConfiguration.getMaximumFlingVelocity() >> 16) + 437)).intern())) {
                    return BannerViewDelegate.class;
                }
                return null;
            // blue(0), getPackedPositionGroup(0L) and getAbsoluteGravity(0, 0) are all 0, so the
            // slice is offset 659, length 12, key 0.
            case 1162892950:
                if (str.equals(getSmaatoTypeRegistry(Color.blue(0) + 659, 12 - ExpandableListView.getPackedPositionGroup(0L),
                        (char) Gravity.getAbsoluteGravity(0, 0)).intern())) {
                    return StateMachine.class;
                }
                return null;
            // This returns the listener type from the rewarded package root, not the interstitial
            // EventListener returned for hash -1675718270.
            case 1178278880:
                if (str.equals(getSmaatoTypeRegistry(TextUtils.indexOf("", "", 0, 0) + 2097,
                        21 - (ViewConfiguration.getPressedStateDuration() >> 16),
                        (char) (android.os.Process.myTid() >> 22)).intern())) {
                    return com.smaato.sdk.rewarded.EventListener.class;
                }
                return null;
            // getDeadChar(0, 0) is 0, so the offset is 1175, and alpha(0) gives key 0.
            case 1266924544:
                if (str.equals(getSmaatoTypeRegistry(KeyEvent.getDeadChar(0, 0) + 1175, 18 - KeyEvent.keyCodeFromString(""),
                        (char) Color.alpha(0)).intern())) {
                    return InterstitialAdBase.class;
                }
                return null;
            // resolveSize(0, 0) is 0, so the length is 23. getCapsMode with no requested modes
            // gives key 0.
            case 1348788149:
                if (str.equals(getSmaatoTypeRegistry((ViewConfiguration.getTouchSlop() >> 8) + 1193, 23 - View.resolveSize(0, 0),
                        (char) TextUtils.getCapsMode("", 0, 0)).intern())) {
                    return InterstitialAdViewModel.class;
                }
                return null;
            // The positive global-action-key timeout gives offset 240. The length is 43 when the
            // edge slop is under 65536.
            case 1404027096:
                {
                    long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                    if (str.equals(getSmaatoTypeRegistry((globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1) + 239,
                            (ViewConfiguration.getEdgeSlop() >> 16) + 43,
                            (char) ((ViewConfiguration.getKeyRepeatTimeout() >> 16) + 13617)).intern())) {
                        return InterstitialServerAdFormatResolvingFunction.class;
                    }
                    return null;
                }
            // indexOf("", '0') is -1, so the length is 9 + 1 = 10. getDeadChar leaves the key at
            // 39341.
            case 1467009488:
                if (str.equals(getSmaatoTypeRegistry((ViewConfiguration.getTouchSlop() >> 8) + 637, 9 - TextUtils.indexOf("", '0'),
                        (char) (KeyEvent.getDeadChar(0, 0) + 39341)).intern())) {
                    return VastBeacon.class;
                }
                return null;
            // The positive zoom timeout makes the offset 111, and axisFromString("") = -1 makes
            // the length 61. This is a second name that also resolves to
            // RewardedInterstitialAdActivity.
            case 1512520214:
                {
                    long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                    if (str.equals(getSmaatoTypeRegistry((zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1) + 110,
                            60 - MotionEvent.axisFromString(""),
                            (char) ((ViewConfiguration.getMaximumFlingVelocity() >> 16) + 53646)).intern())) {
                        return RewardedInterstitialAdActivity.class;
                    }
                    return null;
                }
            // getTrimmedLength("") is 0, so the length is 24. Positive friction makes the key
            // 34238. This is a second name that also resolves to SmaatoSdkBrowserActivity.
            case 1529031602:
                {
                    int offset = (ViewConfiguration.getMaximumFlingVelocity() >> 16) + 396;
                    int length = TextUtils.getTrimmedLength("") + 24;
                    float scrollFriction = ViewConfiguration.getScrollFriction();
                    if (str.equals(getSmaatoTypeRegistry(offset, length,
                            (char) ((scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1) + 34237)).intern())) {
                        return SmaatoSdkBrowserActivity.class;
                    }
                    return null;
                }
            // complexToFloat(0) is 0, so the offset is 1600. getMirror('0') = 48, so the length is
            // 48 - 12 = 36.
            case 1607887623:
                {
                    float complexToFloat = TypedValue.complexToFloat(0);
                    if (str.equals(getSmaatoTypeRegistry((complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1) + 1600,
                            AndroidCharacter.getMirror('0') - 12, (char) (23520 - KeyEvent.keyCodeFromString("")))
                            .intern())) {
                        return RewardedAdsModuleInterface.class;
                    }
                    return null;
                }
            // indexOf("", '0', 0, 0) is -1, so the length is 21.
            case 1682698788:
                if (str.equals(getSmaatoTypeRegistry((ViewConfiguration.getDoubleTapTimeout() >> 16) + 2004,
                        20 - TextUtils.indexOf("", '0', 0, 0), (char) ((android.os.Process.myPid() >> 22) + 42478))
                        .intern())) {
                    return VastMediaFileScenario.class;
                }
                return null;
            // indexOf("", '0') is -1, so the offset is 1941. getDefaultSize(0, 0) leaves the key
            // at 30104.
            case 1737707748:
                if (str.equals(getSmaatoTypeRegistry(1940 - TextUtils.indexOf("", '0'),
                        14 - (ViewConfiguration.getDoubleTapTimeout() >> 16),
                        (char) (30104 - View.getDefaultSize(0, 0))).intern())) {
                    return com.smaato.sdk.video.vast.vastplayer.VideoPlayer.class;
                }
                return null;
            // combineMeasuredStates(0, 0) is 0, so the offset is 940. getPackedPositionChild(0L)
            // is -1 for a group position, so the key is 9151.
            case 1758259732:
                if (str.equals(getSmaatoTypeRegistry(View.combineMeasuredStates(0, 0) + 940,
                        15 - (ViewConfiguration.getMaximumFlingVelocity() >> 16),
                        (char) (9150 - ExpandableListView.getPackedPositionChild(0L))).intern())) {
                    return BaseAdPresenter.class;
                }
                return null;
            // Unlike most cases, a match here breaks out of the switch instead of returning.
            // Control then reaches the return after the switch. The slice is offset 1066, length
            // 34, and the key is 63376 because the maximum volume is positive.
            case 1839156017:
                {
                    float length = PointF.length(0.0F, 0.0F);
                    int offset = (length > 0.0F ? 1 : length == 0.0F ? 0 : -1) + 1066;
                    int size = KeyEvent.getDeadChar(0, 0) + 34;
                    float maxVolume = AudioTrack.getMaxVolume();
                    if (str.equals(getSmaatoTypeRegistry(offset, size, (char) (63377 - (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1)))
                            .intern())) {
                        break;
                    }
                    return null;
                }
            // argb of zeros is 0, so the offset is 1425. The positive timeout makes the length 28.
            case 1943455869:
                {
                    int offset = Color.argb(0, 0, 0, 0) + 1425;
                    long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                    if (str.equals(getSmaatoTypeRegistry(offset, 29 - (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1),
                            (char) ((ViewConfiguration.getWindowTouchSlop() >> 8) + 33345)).intern())) {
                        return InterstitialSomaRemoteSource.class;
                    }
                    return null;
                }
            // getAbsoluteGravity(0, 0) is 0 in both places, giving offset 172 and length 23.
            // getTrimmedLength("") gives key 0.
            case 2016637657:
                if (str.equals(getSmaatoTypeRegistry(172 - Gravity.getAbsoluteGravity(0, 0), 23 - Gravity.getAbsoluteGravity(0, 0),
                        (char) TextUtils.getTrimmedLength("")).intern())) {
                    return InterstitialAdPresenter.class;
                }
                return null;
            // This case also breaks on a match, so it shares the post-switch return with hash
            // 1839156017. Positive elapsed time makes the length 59, and getGidForName("") = -1
            // plus 1 gives key 0.
            case 2025864597:
                {
                    int offset = 1100 - Color.argb(0, 0, 0, 0);
                    long elapsedRealtime = SystemClock.elapsedRealtime();
                    if (str.equals(getSmaatoTypeRegistry(offset, (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1) + 58,
                            (char) (android.os.Process.getGidForName("") + 1)).intern())) {
                        break;
                    }
                    return null;
                }
            // getOffsetBefore and getSize are 0, giving offset 2025 and length 10.
            // getPackedPositionChild(0L) = -1 plus 1 gives key 0.
            case 2065545547:
                if (str.equals(getSmaatoTypeRegistry(TextUtils.getOffsetBefore("", 0) + 2025, View.MeasureSpec.getSize(0) + 10,
                        (char) (ExpandableListView.getPackedPositionChild(0L) + 1)).intern())) {
                    return Advertiser.class;
                }
                return null;
            // The zero group sign gives offset 357. indexOf("", '0', 0) = -1 makes the length 11,
            // and getSize(0) gives key 0.
            case 2067789221:
                {
                    long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
                    if (str.equals(getSmaatoTypeRegistry((packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1) + 357,
                            TextUtils.indexOf("", '0', 0) + 12, (char) View.MeasureSpec.getSize(0)).intern())) {
                        return AdPresenter.class;
                    }
                    return null;
                }
            // getCapsMode with no requested modes yields key 0.
            case 2106788284:
                {
                    long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                    if (str.equals(getSmaatoTypeRegistry((elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1) + 1411,
                            TextUtils.indexOf("", "") + 13, (char) TextUtils.getCapsMode("", 0, 0)).intern())) {
                        return SomaAdRequest.class;
                    }
                    return null;
                }
            // keyCodeFromString("") contributes to the offset; resolveOpacity(0, 0) = 0 gives
            // length 22, and complexToFloat(0) = 0 leaves key 3760.
            case 2127198333:
                {
                    int offset = 1684 - KeyEvent.keyCodeFromString("");
                    int length = Drawable.resolveOpacity(0, 0) + 22;
                    float complexToFloat = TypedValue.complexToFloat(0);
                    if (str.equals(getSmaatoTypeRegistry(offset, length,
                            (char) (3760 - (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1))).intern())) {
                        return BannerSomaRemoteSource.class;
                    }
                    return null;
                }
            // Any hash not listed above returns null without decoding anything.
            default:
                return null;
        }
        // Reached only from the two cases that break on a match, hashes 1839156017 and 2025864597.
        return com.smaato.sdk.rewarded.view.RewardedInterstitialAdActivity.class;
    }

    @Override
    public final Map<String, AdapterBase.Handler2> getFactoryMap() {
        // A new map is built on every call, so callers that mutate the result do not affect later
        // calls; decoding runs again each time.
        HashMap<String, AdapterBase.Handler2> hashMap = new HashMap<>();
        SmaatoTypeRegistry smaatoTypeRegistry = this;
        // The keys occupy back-to-back slices from 2143 to the table's end, each starting where
        // the previous one ends. For example 2143 + 14 = 2157 is the next offset, so inserting a
        // key means shifting every later offset.
        hashMap.put(getSmaatoTypeRegistry(2143 - (ViewConfiguration.getPressedStateDuration() >> 16),
                13 - TextUtils.lastIndexOf("", '0', 0, 0), (char) (ImageFormat.getBitsPerPixel(0) + 31428)).intern(),
                new AdapterBase.Handler2() {
            @Override
            public final Object invoke(List<Object> list, BridgeCallback bridgeCallback) {
                // Arguments and callback are ignored; the publisher id is read from the ad SDK's
                // static state.
                return SmaatoTypeRegistry.resolvePublisher();
            }
        });
        hashMap.put(getSmaatoTypeRegistry(2157 - Color.blue(0), ExpandableListView.getPackedPositionChild(0L) + 13, (char) Color.red(0))
                .intern(), new AdapterBase.Handler2() {
            @Override
            public final Object invoke(List<Object> list, BridgeCallback bridgeCallback) {
                // The first list element must be an AdPresenter; a wrong type throws
                // ClassCastException, and an empty list throws IndexOutOfBoundsException.
                return SmaatoTypeRegistry.resolveAdSpaceId((AdPresenter) list.get(0));
            }
        });
        // Opaque black is -16777216, so the offset is -16775047 + 16777216 = 2169, right where the
        // previous 12-character key ends.
        hashMap.put(getSmaatoTypeRegistry(-16775047 - Color.rgb(0, 0, 0), TextUtils.indexOf("", "", 0) + 12, (char) Color.blue(0)).intern(),
                new AdapterBase.Handler2() {
            @Override
            public final Object invoke(List<Object> list, BridgeCallback bridgeCallback) {
                return SmaatoTypeRegistry.resolveSessionId((AdPresenter) list.get(0));
            }
        });
        hashMap.put(getSmaatoTypeRegistry(Color.alpha(0) + 2181, (ViewConfiguration.getScrollDefaultDelay() >> 16) + 13,
                (char) (43074 - (KeyEvent.getMaxKeyCode() >> 16))).intern(), new AdapterBase.Handler2() {
            @Override
            public final Object invoke(List<Object> list, BridgeCallback bridgeCallback) {
                return SmaatoTypeRegistry.resolvePresenterCreativeId((AdPresenter) list.get(0));
            }
        });
        // indexOf("", '0', 0, 0) is -1, giving offset 2194. The positive timeout then makes the
        // length 30, so this key ends at 2224, where the next one begins.
        int baseAdSpaceIdOffset = 2193 - TextUtils.indexOf("", '0', 0, 0);
        long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
        hashMap.put(getSmaatoTypeRegistry(baseAdSpaceIdOffset, 31 - (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1),
                (char) (KeyEvent.getMaxKeyCode() >> 16)).intern(), new AdapterBase.Handler2() {
            @Override
            public final Object invoke(List<Object> list, BridgeCallback bridgeCallback) {
                // Works on the interstitial base type rather than the presenter; this key and the
                // two after it mirror the presenter handlers above.
                return SmaatoTypeRegistry.resolveBaseAdSpaceId((InterstitialAdBase) list.get(0));
            }
        });
        int baseSessionIdOffset = View.MeasureSpec.getSize(0) + 2224;
        long elapsedRealtime = SystemClock.elapsedRealtime();
        // getSize(0) is 0, giving offset 2224. Positive elapsed time makes the length 30, ending
        // at 2254.
        hashMap.put(getSmaatoTypeRegistry(baseSessionIdOffset, (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1) + 29,
                (char) ((ViewConfiguration.getScrollBarFadeDuration() >> 16) + 6133)).intern(), new AdapterBase.Handler2() {
            @Override
            public final Object invoke(List<Object> list, BridgeCallback bridgeCallback) {
                return SmaatoTypeRegistry.resolveBaseSessionId((InterstitialAdBase) list.get(0));
            }
        });
        hashMap.put(getSmaatoTypeRegistry(TextUtils.getOffsetBefore("", 0) + 2254, (ViewConfiguration.getScrollBarSize() >> 8) + 31,
                (char) (36773 - View.combineMeasuredStates(0, 0))).intern(), new AdapterBase.Handler2() {
            @Override
            public final Object invoke(List<Object> list, BridgeCallback bridgeCallback) {
                return SmaatoTypeRegistry.resolveBaseCreativeId((InterstitialAdBase) list.get(0));
            }
        });
        hashMap.put(getSmaatoTypeRegistry((ViewConfiguration.getWindowTouchSlop() >> 8) + 2285,
                (ViewConfiguration.getJumpTapTimeout() >> 16) + 24, (char) (23322 - View.resolveSizeAndState(0, 0, 0)))
                .intern(), new AdapterBase.Handler2() {
            @Override
            public final Object invoke(List<Object> list, BridgeCallback bridgeCallback) {
                // Expects a companion scenario and returns its click-through string field.
                return SmaatoTypeRegistry.resolveCompanionClickThrough((VastCompanionScenario) list.get(0));
            }
        });
        hashMap.put(getSmaatoTypeRegistry(2309 - (KeyEvent.getMaxKeyCode() >> 16), View.MeasureSpec.getSize(0) + 16,
                (char) TextUtils.getOffsetAfter("", 0)).intern(), new AdapterBase.Handler2() {
            @Override
            public final Object invoke(List<Object> list, BridgeCallback bridgeCallback) {
                // Returns the beacon's uri field; the handler registered near the end of this
                // method reads the same field.
                return SmaatoTypeRegistry.resolveBeaconUriString((VastBeacon) list.get(0));
            }
        });
        // lastIndexOf("", '0', 0) is -1, so this slice starts at 2325, and getGidForName("") = -1
        // makes the key 10928.
        hashMap.put(getSmaatoTypeRegistry(TextUtils.lastIndexOf("", '0', 0) + 2326, TextUtils.indexOf("", "", 0, 0) + 22,
                (char) (10927 - android.os.Process.getGidForName(""))).intern(), new AdapterBase.Handler2() {
            @Override
            public final Object invoke(List<Object> list, BridgeCallback bridgeCallback) {
                return SmaatoTypeRegistry.resolveBannerAdSpaceId((BannerView) list.get(0));
            }
        });
        // When the shifted edge slop and cache size are 0, this slice starts at 2347 with length
        // 27, ending at 2374 where the next key starts.
        int richMediaContentOffset = 2347 - (ViewConfiguration.getEdgeSlop() >> 16);
        int richMediaContentLength = 27 - (ViewConfiguration.getMaximumDrawingCacheSize() >> 24);
        float minVolume = AudioTrack.getMinVolume();
        hashMap.put(getSmaatoTypeRegistry(richMediaContentOffset, richMediaContentLength, (char) (64967 - (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1))).intern(),
                new AdapterBase.Handler2() {
            @Override
            public final Object invoke(List<Object> list, BridgeCallback bridgeCallback) {
                return SmaatoTypeRegistry.resolveRichMediaObjectContent((RichMediaAdObject) list.get(0));
            }
        });
        int presenterListenerOffset = 2374 - Drawable.resolveOpacity(0, 0);
        long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
        // The zero group sign gives length 39, so this key spans 2374 to 2413.
        hashMap.put(getSmaatoTypeRegistry(presenterListenerOffset, (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1) + 39,
                (char) ExpandableListView.getPackedPositionGroup(0L)).intern(), new AdapterBase.Handler2() {
            @Override
            public final Object invoke(List<Object> list, BridgeCallback bridgeCallback) {
                // Setter handlers read two list elements, the target and the listener. They return
                // null because the underlying setters are void.
                SmaatoTypeRegistry.bindPresenterListener((InterstitialVideoAdPresenter) list.get(0), (InterstitialAdPresenter.Listener) list.get(1));
                return null;
            }
        });
        hashMap.put(getSmaatoTypeRegistry(View.resolveSize(0, 0) + 2413, (ViewConfiguration.getMaximumFlingVelocity() >> 16) + 26,
                (char) (View.resolveSize(0, 0) + 34950)).intern(), new AdapterBase.Handler2() {
            @Override
            public final Object invoke(List<Object> list, BridgeCallback bridgeCallback) {
                // Replaces the banner's event listener through its own setter; list element 1 must
                // be a BannerView.EventListener.
                SmaatoTypeRegistry.bindBannerEventListener((BannerView) list.get(0), (BannerView.EventListener) list.get(1));
                return null;
            }
        });
        hashMap.put(getSmaatoTypeRegistry(2439 - View.MeasureSpec.getMode(0), View.combineMeasuredStates(0, 0) + 16,
                (char) (TextUtils.indexOf("", '0', 0, 0) + 30669)).intern(), new AdapterBase.Handler2() {
            @Override
            public final Object invoke(List<Object> list, BridgeCallback bridgeCallback) {
                // Adds rather than replaces: the interactor's addStateListener is called, so
                // invoking this twice with one listener registers it through that call twice.
                SmaatoTypeRegistry.bindInteractorListener((AdInteractor) list.get(0), (StateMachine.Listener) list.get(1));
                return null;
            }
        });
        hashMap.put(getSmaatoTypeRegistry(KeyEvent.keyCodeFromString("") + 2455, (ViewConfiguration.getMaximumFlingVelocity() >> 16) + 15,
                (char) (ViewConfiguration.getJumpTapTimeout() >> 16)).intern(), new AdapterBase.Handler2() {
            @Override
            public final Object invoke(List<Object> list, BridgeCallback bridgeCallback) {
                // Returns the response body byte array as handed back by the getter.
                return SmaatoTypeRegistry.resolveBody((ApiAdResponse) list.get(0));
            }
        });
        hashMap.put(getSmaatoTypeRegistry((ViewConfiguration.getMaximumFlingVelocity() >> 16) + 2470,
                20 - ExpandableListView.getPackedPositionChild(0L), (char) (TextUtils.indexOf("", '0', 0, 0) + 37588))
                .intern(), new AdapterBase.Handler2() {
            @Override
            public final Object invoke(List<Object> list, BridgeCallback bridgeCallback) {
                return SmaatoTypeRegistry.resolveApiCreativeId((ApiAdResponse) list.get(0));
            }
        });
        float complexToFloat = TypedValue.complexToFloat(0);
        // complexToFloat(0) is 0 and getGidForName("") is -1, giving offset 2491 and length 21.
        hashMap.put(getSmaatoTypeRegistry((complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1) + 2491,
                android.os.Process.getGidForName("") + 22, (char) TextUtils.getOffsetAfter("", 0)).intern(),
                new AdapterBase.Handler2() {
            @Override
            public final Object invoke(List<Object> list, BridgeCallback bridgeCallback) {
                return SmaatoTypeRegistry.resolveClickUrl((AdResponse) list.get(0));
            }
        });
        float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
        // complexToFraction of zero is 0, so the offset stays 2512, and indexOf("", '0', 0) = -1
        // makes the length 21.
        hashMap.put(getSmaatoTypeRegistry(2512 - (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1),
                TextUtils.indexOf("", '0', 0) + 22, (char) View.resolveSize(0, 0)).intern(), new AdapterBase.Handler2() {
            @Override
            public final Object invoke(List<Object> list, BridgeCallback bridgeCallback) {
                return SmaatoTypeRegistry.resolveImageUrl((AdResponse) list.get(0));
            }
        });
        hashMap.put(getSmaatoTypeRegistry(2533 - Color.argb(0, 0, 0, 0), TextUtils.lastIndexOf("", '0') + 24,
                (char) (ViewConfiguration.getLongPressTimeout() >> 16)).intern(), new AdapterBase.Handler2() {
            @Override
            public final Object invoke(List<Object> list, BridgeCallback bridgeCallback) {
                return SmaatoTypeRegistry.resolveVastObject((AdResponse) list.get(0));
            }
        });
        // indexOf("", '0') = -1 makes the offset 2556, and getPackedPositionChild(0L) = -1 makes
        // the length 29, ending at 2585.
        hashMap.put(getSmaatoTypeRegistry(2555 - TextUtils.indexOf("", '0'), ExpandableListView.getPackedPositionChild(0L) + 30,
                (char) View.combineMeasuredStates(0, 0)).intern(), new AdapterBase.Handler2() {
            @Override
            public final Object invoke(List<Object> list, BridgeCallback bridgeCallback) {
                return SmaatoTypeRegistry.resolveRichMediaContent((AdResponse) list.get(0));
            }
        });
        long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
        // Thread CPU time against -1 gives 1, so this key starts at 2585, matching the previous
        // end.
        hashMap.put(getSmaatoTypeRegistry(2586 - (currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1),
                30 - (ViewConfiguration.getJumpTapTimeout() >> 16), (char) (-1 - ImageFormat.getBitsPerPixel(0)))
                .intern(), new AdapterBase.Handler2() {
            @Override
            public final Object invoke(List<Object> list, BridgeCallback bridgeCallback) {
                // The tracking URL getter's result is passed on as Object, unchanged.
                return SmaatoTypeRegistry.resolveClickTrackingUrls((AdResponse) list.get(0));
            }
        });
        float complexToFloat1 = TypedValue.complexToFloat(0);
        hashMap.put(getSmaatoTypeRegistry(2615 - (complexToFloat1 > 0.0F ? 1 : complexToFloat1 == 0.0F ? 0 : -1),
                (ViewConfiguration.getScrollBarSize() >> 8) + 35,
                (char) (ViewConfiguration.getScrollDefaultDelay() >> 16)).intern(), new AdapterBase.Handler2() {
            @Override
            public final Object invoke(List<Object> list, BridgeCallback bridgeCallback) {
                return SmaatoTypeRegistry.listImpressionUrls((AdResponse) list.get(0));
            }
        });
        // The thread-priority term is 0 for any valid priority, so the offset is 2650 and the
        // length 15.
        hashMap.put(getSmaatoTypeRegistry((android.os.Process.getThreadPriority(0) + 20 >> 6) + 2650, 15 - TextUtils.getOffsetBefore("", 0),
                (char) (TextUtils.getCapsMode("", 0, 0) + 10325)).intern(), new AdapterBase.Handler2() {
            @Override
            public final Object invoke(List<Object> list, BridgeCallback bridgeCallback) {
                return SmaatoTypeRegistry.resolveParsedScenario((VastParsingResult) list.get(0));
            }
        });
        float scrollFriction = ViewConfiguration.getScrollFriction();
        // Positive friction moves the offset to 2665, the end of the previous slice.
        hashMap.put(getSmaatoTypeRegistry(2666 - (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1),
                24 - (android.os.Process.getThreadPriority(0) + 20 >> 6), (char) (TextUtils.indexOf("", '0') + 1))
                .intern(), new AdapterBase.Handler2() {
            @Override
            public final Object invoke(List<Object> list, BridgeCallback bridgeCallback) {
                // Walks one level into a parsed VAST scenario, returning its companion scenario.
                return SmaatoTypeRegistry.resolveCompanionScenario((VastScenario) list.get(0));
            }
        });
        long uptimeMillis = SystemClock.uptimeMillis();
        // Positive uptime gives offset 2689, and getPackedPositionChild(0L) = -1 makes the length
        // 27, ending at 2716.
        hashMap.put(getSmaatoTypeRegistry((uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1) + 2688,
                26 - ExpandableListView.getPackedPositionChild(0L),
                (char) ((ViewConfiguration.getDoubleTapTimeout() >> 16) + 28275)).intern(), new AdapterBase.Handler2() {
            @Override
            public final Object invoke(List<Object> list, BridgeCallback bridgeCallback) {
                // The resource data returned here is the input to the handler below it, which in
                // turn feeds the static-resource handler.
                return SmaatoTypeRegistry.resolveResourceData((VastCompanionScenario) list.get(0));
            }
        });
        float minVolume1 = AudioTrack.getMinVolume();
        hashMap.put(getSmaatoTypeRegistry(2716 - (minVolume1 > 0.0F ? 1 : minVolume1 == 0.0F ? 0 : -1), 17 - KeyEvent.keyCodeFromString(""),
                (char) (61836 - Color.red(0))).intern(), new AdapterBase.Handler2() {
            @Override
            public final Object invoke(List<Object> list, BridgeCallback bridgeCallback) {
                return SmaatoTypeRegistry.resolveStaticResource((VastScenarioResourceData) list.get(0));
            }
        });
        // indexOf("", '0', 0) is -1, so the offset is 2733. Both fraction signs are 0, giving
        // length 20 and key 0.
        int staticResourceUriOffset = TextUtils.indexOf("", '0', 0) + 2734;
        float complexToFraction1 = TypedValue.complexToFraction(0, 0.0F, 0.0F);
        float complexToFraction2 = TypedValue.complexToFraction(0, 0.0F, 0.0F);
        hashMap.put(getSmaatoTypeRegistry(staticResourceUriOffset, 20 - (complexToFraction1 > 0.0F ? 1 : complexToFraction1 == 0.0F ? 0 : -1),
                (char) (complexToFraction2 > 0.0F ? 1 : complexToFraction2 == 0.0F ? 0 : -1)).intern(), new AdapterBase.Handler2() {
            @Override
            public final Object invoke(List<Object> list, BridgeCallback bridgeCallback) {
                return SmaatoTypeRegistry.resolveStaticResourceUri((StaticResource) list.get(0));
            }
        });
        // getSize(0) and green(0) are 0, giving offset 2753, length 27 and key 52284.
        hashMap.put(getSmaatoTypeRegistry(View.MeasureSpec.getSize(0) + 2753, 27 - Color.green(0), (char) (Color.green(0) + 52284)).intern(),
                new AdapterBase.Handler2() {
            @Override
            public final Object invoke(List<Object> list, BridgeCallback bridgeCallback) {
                return SmaatoTypeRegistry.resolveCreativeData((VastMediaFileScenario) list.get(0));
            }
        });
        hashMap.put(getSmaatoTypeRegistry(2780 - View.resolveSizeAndState(0, 0, 0), 29 - TextUtils.indexOf("", "", 0, 0),
                (char) (65489 - TextUtils.getOffsetAfter("", 0))).intern(), new AdapterBase.Handler2() {
            @Override
            public final Object invoke(List<Object> list, BridgeCallback bridgeCallback) {
                // Returns the creative data's id field; the next handler returns its adId field
                // from the same object.
                return SmaatoTypeRegistry.resolveCreativeDataId((VastScenarioCreativeData) list.get(0));
            }
        });
        hashMap.put(getSmaatoTypeRegistry((ViewConfiguration.getKeyRepeatDelay() >> 16) + 2809, (android.os.Process.myPid() >> 22) + 31,
                (char) (ViewConfiguration.getScrollBarSize() >> 8)).intern(), new AdapterBase.Handler2() {
            @Override
            public final Object invoke(List<Object> list, BridgeCallback bridgeCallback) {
                return SmaatoTypeRegistry.resolveAdId((VastScenarioCreativeData) list.get(0));
            }
        });
        // Packed type 0 gives offset 2840, and the length is 24 plus keyCodeFromString("").
        // Positive friction makes the key 0.
        int mediaFileScenarioOffset = ExpandableListView.getPackedPositionType(0L) + 2840;
        int mediaFileScenarioLength = KeyEvent.keyCodeFromString("") + 24;
        float scrollFriction1 = ViewConfiguration.getScrollFriction();
        hashMap.put(getSmaatoTypeRegistry(mediaFileScenarioOffset, mediaFileScenarioLength, (char) ((scrollFriction1 > 0.0F ? 1 : scrollFriction1 == 0.0F ? 0 : -1) - 1)).intern(),
                new AdapterBase.Handler2() {
            @Override
            public final Object invoke(List<Object> list, BridgeCallback bridgeCallback) {
                return SmaatoTypeRegistry.resolveMediaFileScenario((VastScenario) list.get(0));
            }
        });
        hashMap.put(getSmaatoTypeRegistry(2864 - View.resolveSize(0, 0), TextUtils.getOffsetAfter("", 0) + 14,
                (char) (ViewConfiguration.getScrollBarSize() >> 8)).intern(), new AdapterBase.Handler2() {
            @Override
            public final Object invoke(List<Object> list, BridgeCallback bridgeCallback) {
                // Media file scenario to VideoClicks is one step in a chain; the two handlers
                // after it take that VideoClicks object.
                return SmaatoTypeRegistry.resolveVideoClicks((VastMediaFileScenario) list.get(0));
            }
        });
        // The zero minimum volume gives offset 2878, getAbsoluteGravity gives length 26, and
        // positive elapsed time gives key 0.
        float minVolume2 = AudioTrack.getMinVolume();
        int clickThroughOffset = (minVolume2 > 0.0F ? 1 : minVolume2 == 0.0F ? 0 : -1) + 2878;
        int clickThroughLength = 26 - Gravity.getAbsoluteGravity(0, 0);
        long elapsedRealtime1 = SystemClock.elapsedRealtime();
        hashMap.put(getSmaatoTypeRegistry(clickThroughOffset, clickThroughLength, (char) ((elapsedRealtime1 < 0L ? -1 : elapsedRealtime1 == 0L ? 0 : 1) - 1)).intern(),
                new AdapterBase.Handler2() {
            @Override
            public final Object invoke(List<Object> list, BridgeCallback bridgeCallback) {
                return SmaatoTypeRegistry.resolveClickThrough((VideoClicks) list.get(0));
            }
        });
        // The length is 31 when the shifted cache size is 0. The unknown format's -1 bits per
        // pixel makes the key 138.
        hashMap.put(getSmaatoTypeRegistry((android.os.Process.myTid() >> 22) + 2904,
                (ViewConfiguration.getMaximumDrawingCacheSize() >> 24) + 31,
                (char) (137 - ImageFormat.getBitsPerPixel(0))).intern(), new AdapterBase.Handler2() {
            @Override
            public final Object invoke(List<Object> list, BridgeCallback bridgeCallback) {
                return SmaatoTypeRegistry.resolveClickTrackings((VideoClicks) list.get(0));
            }
        });
        // The maximum volume of 1.0 makes the length 12, and indexOf("", '0', 0, 0) = -1 makes the
        // key 12853.
        int beaconUriOffset = 2935 - (ViewConfiguration.getTapTimeout() >> 16);
        float maxVolume = AudioTrack.getMaxVolume();
        hashMap.put(getSmaatoTypeRegistry(beaconUriOffset, 13 - (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1),
                (char) (12852 - TextUtils.indexOf("", '0', 0, 0))).intern(), new AdapterBase.Handler2() {
            @Override
            public final Object invoke(List<Object> list, BridgeCallback bridgeCallback) {
                return SmaatoTypeRegistry.resolveBeaconUri((VastBeacon) list.get(0));
            }
        });
        // lastIndexOf("", '0') = -1 gives offset 2947, right after the previous 12-character key.
        hashMap.put(getSmaatoTypeRegistry(2946 - TextUtils.lastIndexOf("", '0'), (ViewConfiguration.getMinimumFlingVelocity() >> 16) + 52,
                (char) ((ViewConfiguration.getMaximumFlingVelocity() >> 16) + 41539)).intern(), new AdapterBase.Handler2() {
            @Override
            public final Object invoke(List<Object> list, BridgeCallback bridgeCallback) {
                // List element 1 must be the rewarded-package EventListener, not the interstitial
                // one used by the next handler.
                SmaatoTypeRegistry.bindRewardedListener((RewardedAdEventListenerNotifications) list.get(0), (com.smaato.sdk.rewarded.EventListener) list.get(1));
                return null;
            }
        });
        float scrollFriction2 = ViewConfiguration.getScrollFriction();
        // Positive friction gives offset 2999, and argb of zeros gives length 56, ending at 3055.
        hashMap.put(getSmaatoTypeRegistry(3000 - (scrollFriction2 > 0.0F ? 1 : scrollFriction2 == 0.0F ? 0 : -1), 56 - Color.argb(0, 0, 0, 0),
                (char) View.resolveSizeAndState(0, 0, 0)).intern(), new AdapterBase.Handler2() {
            @Override
            public final Object invoke(List<Object> list, BridgeCallback bridgeCallback) {
                SmaatoTypeRegistry.bindNotificationsListener((EventListenerNotificationsInterface) list.get(0), (EventListener) list.get(1));
                return null;
            }
        });
        // The modifier mask's low byte casts to -1, so the offset is 3055. Thread CPU time against
        // -1 gives length 23, so this slice ends exactly at the table's last index, 3078.
        int bannerCreativeIdOffset = 3054 - (byte) KeyEvent.getModifierMetaStateMask();
        long currentThreadTimeMillis1 = SystemClock.currentThreadTimeMillis();
        long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
        hashMap.put(getSmaatoTypeRegistry(bannerCreativeIdOffset, (currentThreadTimeMillis1 < -1L ? -1 : currentThreadTimeMillis1 == -1L ? 0 : 1) + 22,
                (char) (8700 - (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1))).intern(), new AdapterBase.Handler2() {
            @Override
            public final Object invoke(List<Object> list, BridgeCallback bridgeCallback) {
                return SmaatoTypeRegistry.resolveBannerCreativeId((BannerView) list.get(0));
            }
        });
        // The map returned has one entry per put above unless two keys decode to the same string,
        // in which case the later put wins.
        return hashMap;
    }

    private static String extractAdId(VastScenarioCreativeData vastScenarioCreativeData) {
        // Reads the public adId field directly; a null argument throws NullPointerException.
        return vastScenarioCreativeData.adId;
    }

    public static String resolveAdId(VastScenarioCreativeData vastScenarioCreativeData) {
        // Public wrappers such as this one only delegate to a private extractor, so the handlers
        // above never touch the ad SDK objects themselves.
        return extractAdId(vastScenarioCreativeData);
    }

    private static String extractAdSpaceId(AdPresenter adPresenter) {
        // Delegates to the presenter's own getter; the result is whatever that getter returns,
        // including null.
        return adPresenter.getAdSpaceId();
    }

    public static String resolveAdSpaceId(AdPresenter adPresenter) {
        return extractAdSpaceId(adPresenter);
    }

    private static String extractApiCreativeId(ApiAdResponse apiAdResponse) {
        return apiAdResponse.getCreativeId();
    }

    public static String resolveApiCreativeId(ApiAdResponse apiAdResponse) {
        return extractApiCreativeId(apiAdResponse);
    }

    private static String extractBannerAdSpaceId(BannerView bannerView) {
        return bannerView.getAdSpaceId();
    }

    private static String extractBannerCreativeId(BannerView bannerView) {
        return bannerView.getCreativeId();
    }

    public static String resolveBaseCreativeId(InterstitialAdBase interstitialAdBase) {
        return extractBaseCreativeId(interstitialAdBase);
    }

    public static String resolveBaseSessionId(InterstitialAdBase interstitialAdBase) {
        return extractBaseSessionId(interstitialAdBase);
    }

    private static String extractBeaconUri(VastBeacon vastBeacon) {
        // Reads the same uri field as extractBeaconUriString below.
        return vastBeacon.uri;
    }

    public static String resolveBeaconUri(VastBeacon vastBeacon) {
        return extractBeaconUri(vastBeacon);
    }

    private static String extractBeaconUriString(VastBeacon vastBeacon) {
        return vastBeacon.uri;
    }

    public static String resolveBeaconUriString(VastBeacon vastBeacon) {
        return extractBeaconUriString(vastBeacon);
    }

    private static String extractClickUrl(AdResponse adResponse) {
        return adResponse.getClickUrl();
    }

    public static String resolveClickUrl(AdResponse adResponse) {
        return extractClickUrl(adResponse);
    }

    public static String resolveCreativeDataId(VastScenarioCreativeData vastScenarioCreativeData) {
        return extractCreativeDataId(vastScenarioCreativeData);
    }

    private static String extractImageUrl(AdResponse adResponse) {
        return adResponse.getImageUrl();
    }

    public static String resolveImageUrl(AdResponse adResponse) {
        return extractImageUrl(adResponse);
    }

    private static String extractPresenterCreativeId(AdPresenter adPresenter) {
        return adPresenter.getCreativeId();
    }

    public static String resolvePresenterCreativeId(AdPresenter adPresenter) {
        return extractPresenterCreativeId(adPresenter);
    }

    private static String extractRichMediaContent(AdResponse adResponse) {
        return adResponse.getRichMediaContent();
    }

    public static String resolveRichMediaContent(AdResponse adResponse) {
        return extractRichMediaContent(adResponse);
    }

    private static String extractSessionId(AdPresenter adPresenter) {
        return adPresenter.getSessionId();
    }

    public static String resolveSessionId(AdPresenter adPresenter) {
        return extractSessionId(adPresenter);
    }

    private static String extractStaticResourceUri(StaticResource staticResource) {
        return staticResource.uri;
    }

    private static byte[] extractBody(ApiAdResponse apiAdResponse) {
        return apiAdResponse.getBody();
    }

    public static byte[] resolveBody(ApiAdResponse apiAdResponse) {
        return extractBody(apiAdResponse);
    }

    private static VastBeacon extractClickThrough(VideoClicks videoClicks) {
        // Returns the click-through beacon object itself, not its uri; resolveBeaconUri turns it
        // into a string.
        return videoClicks.clickThrough;
    }

    public static VastBeacon resolveClickThrough(VideoClicks videoClicks) {
        return extractClickThrough(videoClicks);
    }

    private static String extractCompanionClickThrough(VastCompanionScenario vastCompanionScenario) {
        return vastCompanionScenario.companionClickThrough;
    }

    public static String resolveCompanionClickThrough(VastCompanionScenario vastCompanionScenario) {
        return extractCompanionClickThrough(vastCompanionScenario);
    }

    private static List<VastBeacon> extractClickTrackings(VideoClicks videoClicks) {
        // Returns the field's list itself, not a copy, so changes made through it are seen by the
        // VideoClicks instance.
        return videoClicks.clickTrackings;
    }

    /**
     * Declared with a raw List type, so callers get no element type checking at compile time.
     */
    public static List resolveClickTrackings(VideoClicks videoClicks) {
        return extractClickTrackings(videoClicks);
    }

    private static Object extractClickTrackingUrls(AdResponse adResponse) {
        // The getter's value is handed on as Object, so callers must cast it to its real type.
        return adResponse.getClickTrackingUrls();
    }

    public static Object resolveClickTrackingUrls(AdResponse adResponse) {
        return extractClickTrackingUrls(adResponse);
    }

    private static String extractBaseAdSpaceId(InterstitialAdBase interstitialAdBase) {
        return interstitialAdBase.getAdSpaceId();
    }

    public static String resolveBaseAdSpaceId(InterstitialAdBase interstitialAdBase) {
        return extractBaseAdSpaceId(interstitialAdBase);
    }

    private static String extractBaseSessionId(InterstitialAdBase interstitialAdBase) {
        return interstitialAdBase.getSessionId();
    }

    private static String extractBaseCreativeId(InterstitialAdBase interstitialAdBase) {
        return interstitialAdBase.getCreativeId();
    }

    public static String resolveBannerCreativeId(BannerView bannerView) {
        return extractBannerCreativeId(bannerView);
    }

    private static Object extractImpressionTrackingUrls(AdResponse adResponse) {
        return adResponse.getImpressionTrackingUrls();
    }

    public static Object listImpressionUrls(AdResponse adResponse) {
        return extractImpressionTrackingUrls(adResponse);
    }

    private static String fetchPublisherId() {
        // Static call with no arguments; its result depends only on the ad SDK's global state at
        // the time of the call.
        return SmaatoSdk.getPublisherId();
    }

    public static String resolvePublisher() {
        return fetchPublisherId();
    }

    private static String extractCreativeDataId(VastScenarioCreativeData vastScenarioCreativeData) {
        // Reads the id field, unlike extractAdId, which reads adId from the same object.
        return vastScenarioCreativeData.id;
    }

    public static VideoClicks resolveVideoClicks(VastMediaFileScenario vastMediaFileScenario) {
        return extractVideoClicks(vastMediaFileScenario);
    }

    private static VideoClicks extractVideoClicks(VastMediaFileScenario vastMediaFileScenario) {
        return vastMediaFileScenario.videoClicks;
    }

    private static VastScenarioResourceData extractResourceData(VastCompanionScenario vastCompanionScenario) {
        return vastCompanionScenario.resourceData;
    }

    public static VastScenarioResourceData resolveResourceData(VastCompanionScenario vastCompanionScenario) {
        return extractResourceData(vastCompanionScenario);
    }

    public static Object resolveVastObject(AdResponse adResponse) {
        return extractVastObject(adResponse);
    }

    private static Object extractVastObject(AdResponse adResponse) {
        return adResponse.getVastObject();
    }

    public static String resolveBannerAdSpaceId(BannerView bannerView) {
        return extractBannerAdSpaceId(bannerView);
    }

    private static StaticResource extractStaticResource(VastScenarioResourceData vastScenarioResourceData) {
        // Returns the staticResources field typed as a single StaticResource, which
        // resolveStaticResourceUri then reads.
        return vastScenarioResourceData.staticResources;
    }

    public static StaticResource resolveStaticResource(VastScenarioResourceData vastScenarioResourceData) {
        return extractStaticResource(vastScenarioResourceData);
    }

    public static String resolveStaticResourceUri(StaticResource staticResource) {
        return extractStaticResourceUri(staticResource);
    }

    public static VastMediaFileScenario resolveMediaFileScenario(VastScenario vastScenario) {
        return extractMediaFileScenario(vastScenario);
    }

    private static VastMediaFileScenario extractMediaFileScenario(VastScenario vastScenario) {
        return vastScenario.vastMediaFileScenario;
    }

    private static VastScenarioCreativeData extractCreativeData(VastMediaFileScenario vastMediaFileScenario) {
        return vastMediaFileScenario.vastScenarioCreativeData;
    }

    public static VastScenarioCreativeData resolveCreativeData(VastMediaFileScenario vastMediaFileScenario) {
        return extractCreativeData(vastMediaFileScenario);
    }

    private static VastCompanionScenario extractCompanionScenario(VastScenario vastScenario) {
        return vastScenario.vastCompanionScenario;
    }

    public static VastCompanionScenario resolveCompanionScenario(VastScenario vastScenario) {
        return extractCompanionScenario(vastScenario);
    }

    private static VastScenario extractParsedScenario(VastParsingResult vastParsingResult) {
        return vastParsingResult.vastScenario;
    }

    public static VastScenario resolveParsedScenario(VastParsingResult vastParsingResult) {
        return extractParsedScenario(vastParsingResult);
    }

    private static void setBannerEventListener(BannerView bannerView, BannerView.EventListener eventListener) {
        // Setter call; whether it replaces an earlier listener depends on BannerView's own
        // implementation.
        bannerView.setEventListener(eventListener);
    }

    public static void bindBannerEventListener(BannerView bannerView, BannerView.EventListener eventListener) {
        setBannerEventListener(bannerView, eventListener);
    }

    private static String extractRichMediaObjectContent(RichMediaAdObject richMediaAdObject) {
        return richMediaAdObject.getContent();
    }

    public static String resolveRichMediaObjectContent(RichMediaAdObject richMediaAdObject) {
        return extractRichMediaObjectContent(richMediaAdObject);
    }

    private static void setPresenterListener(InterstitialVideoAdPresenter interstitialVideoAdPresenter, InterstitialAdPresenter.Listener listener) {
        // Applies the listener only to the interstitial video presenter type accepted here.
        interstitialVideoAdPresenter.setListener(listener);
    }

    public static void bindPresenterListener(InterstitialVideoAdPresenter interstitialVideoAdPresenter, InterstitialAdPresenter.Listener listener) {
        setPresenterListener(interstitialVideoAdPresenter, listener);
    }

    private static void setRewardedListener(RewardedAdEventListenerNotifications rewardedAdEventListenerNotifications, com.smaato.sdk.rewarded.EventListener eventListener) {
        rewardedAdEventListenerNotifications.setEventListener(eventListener);
    }

    public static void bindRewardedListener(RewardedAdEventListenerNotifications rewardedAdEventListenerNotifications, com.smaato.sdk.rewarded.EventListener eventListener) {
        setRewardedListener(rewardedAdEventListenerNotifications, eventListener);
    }

    private static void setNotificationsListener(EventListenerNotificationsInterface eventListenerNotificationsInterface, EventListener eventListener) {
        eventListenerNotificationsInterface.setEventListener(eventListener);
    }

    public static void bindNotificationsListener(EventListenerNotificationsInterface eventListenerNotificationsInterface, EventListener eventListener) {
        setNotificationsListener(eventListenerNotificationsInterface, eventListener);
    }

    private static void addInteractorStateListener(AdInteractor adInteractor, StateMachine.Listener listener) {
        // Registers through addStateListener, so earlier listeners stay attached.
        adInteractor.addStateListener(listener);
    }

    public static void bindInteractorListener(AdInteractor adInteractor, StateMachine.Listener listener) {
        addInteractorStateListener(adInteractor, listener);
    }

    @Override // com.ironsource.adqualitysdk.sdk.reflect.AdapterBase
    public final String getSdkVersion() {
        // Reads the ad SDK's version from its static getter at call time, without using the string
        // passed to the constructor.
        return SmaatoSdk.getVersion();
    }
}
