/*
 * Maps lookup names to classes of the Vungle ads SDK and supplies converters that read values such
 * as the app id, a placement's reference id, a campaign and template settings from SDK objects.
 * The names and converter keys are not stored as literals; they are rebuilt at call time by two
 * decoders. One is a 16-round Feistel block decoder over packed ints, and the other works from a
 * shared char table with a mask step, rotation, reversal and shift. findClassByName compares
 * against these decoded names and getConverters keys its map on them. getBaseVersion builds on
 * getBuildVersion, which reads a static BuildConfig field through the shared reflector, and the
 * accessor methods advance the two static counters modulo 128 as they run.
 */
package com.ironsource.adqualitysdk.sdk.reflect;

import android.graphics.Color;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.ViewConfiguration;

import com.vungle.ads.BannerAd;
import com.vungle.ads.BannerAdListener;
import com.vungle.ads.BannerAdSize;
import com.vungle.ads.BannerView;
import com.vungle.ads.BaseAd;
import com.vungle.ads.BaseAdListener;
import com.vungle.ads.BaseFullscreenAd;
import com.vungle.ads.BuildConfig;
import com.vungle.ads.FullscreenAd;
import com.vungle.ads.FullscreenAdListener;
import com.vungle.ads.InterstitialAd;
import com.vungle.ads.InterstitialAdListener;
import com.vungle.ads.RewardedAd;
import com.vungle.ads.RewardedAdListener;
import com.vungle.ads.VungleAds;
import com.vungle.ads.internal.AdInternal;
import com.vungle.ads.internal.model.AdAsset;
import com.vungle.ads.internal.model.AdPayload;
import com.vungle.ads.internal.model.AppNode;
import com.vungle.ads.internal.model.Placement;
import com.vungle.ads.internal.network.VungleApiClient;
import com.vungle.ads.internal.presenter.MRAIDPresenter;
import com.vungle.ads.internal.ui.AdActivity;
import com.vungle.ads.internal.ui.VungleActivity;
import com.vungle.ads.internal.ui.VungleWebClient;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Adapter for the Vungle SDK: AdapterBase callers reach SDK types through findClassByName and SDK
 * values through the handlers returned by getConverters.
 */
public final class VungleClassMap extends AdapterBase {

    // Control-flow counters updated on every call.
    private static int counter;
    /**
     * Starts at 1. Each update sets either step or counter to the other plus an odd constant,
     * modulo 128, so both stay within 0 to 127.
     */
    private static int step = 1;
    /**
     * Source table for decodeWithKey, which copies key[1] chars starting at offset key[0] out of
     * it.
     */
    private static char[] charTable = {};
    /**
     * Round-key schedule for decodeString, with 16 round keys followed by two output-whitening
     * keys. Each call works on a clone, so reversing the keys in place never changes this shared
     * array.
     */
    private static int[] intTable = {};

    /**
     * Passes the path unchanged to AdapterBase; this class keeps no per-instance state of its own.
     */
    public VungleClassMap(String path) {
        super(path);
    }

    // Decodes an encrypted string block by block with a 16-round Feistel cipher.
    private static String decodeString(int[] data, int length) {
        // Block progress is kept in the static BlockCipherState fields, so concurrent decodes must
        // hold this lock or they would overwrite each other's halves and index.
        synchronized (BlockCipherState.lock) {
            char[] block = new char[4];
            // Each pair of input ints yields four 16-bit chars, so the buffer holds twice the
            // input length. For example, 4 ints give 8 chars, and the length argument then trims
            // the result.
            char[] output = new char[data.length << 1];
            // The clone is reversed in place below, and the shared intTable must keep its original
            // order for later calls.
            int[] keys = (int[]) intTable.clone();
            BlockCipherState.index = 0;
            while (true) {
                int index = BlockCipherState.index;
                if (index >= data.length) {
                    // Stops once every pair has been consumed. Chars beyond length, such as
                    // padding in the last block, are dropped.
                    return new String(output, 0, length);
                }
                int word = data[index];
                // The first int of the pair splits into its high and low 16 bits. The second int
                // supplies the third and fourth chars and forms the right half.
                char high0 = block[0] = (char) (word >> 16);
                char low0 = block[1] = (char) word;
                char high1 = block[2] = (char) (data[index + 1] >> 16);
                index++;
                char low1 = block[3] = (char) data[index];
                BlockCipherState.left = (high0 << 16) + low0;
                BlockCipherState.right = (high1 << 16) + low1;
                // Reversing the schedule before the rounds applies the keys in decryption order.
                // The second reverse after the block restores the order for the next block.
                BlockCipherState.reverseKeys(keys);
                // Each round XORs the left half with the round key, feeds it through
                // roundFunction, XORs the result into the right half and then swaps the halves.
                for (int round = 0; round < 16; round++) {
                    int mixed = BlockCipherState.roundFunction(BlockCipherState.left ^= keys[round])
                            ^ BlockCipherState.right;
                    int previousLeft = BlockCipherState.left;
                    BlockCipherState.left = mixed;
                    BlockCipherState.right = previousLeft;
                }
                // Undoes the last round's swap, then whitens the right half with key 16 and the
                // left half with key 17 before splitting both back into chars.
                int oldLeft = BlockCipherState.left;
                int oldRight = BlockCipherState.left = BlockCipherState.right;
                BlockCipherState.right = oldLeft;
                int finalRight = oldLeft ^ keys[16];
                BlockCipherState.right = finalRight;
                int finalLeft = oldRight ^ keys[17];
                BlockCipherState.left = finalLeft;
                block[0] = (char) (finalLeft >>> 16);
                block[1] = (char) finalLeft;
                block[2] = (char) (finalRight >>> 16);
                block[3] = (char) finalRight;
                BlockCipherState.reverseKeys(keys);
                int position = BlockCipherState.index;
                output[position << 1] = block[0];
                output[(position << 1) + 1] = block[1];
                output[(position << 1) + 2] = block[2];
                output[(position << 1) + 3] = block[3];
                // Advances by one int pair. Because output is indexed at position * 2, each step
                // fills the next four chars.
                BlockCipherState.index = position + 2;
            }
        }
    }

    @Override
    public final Class findClassByName(String name) {
        // The hash only narrows the choice. Each case still checks equals against the decoded
        // name, so a different name with the same hash returns null.
        switch (name.hashCode()) {
            case -1836618638:
                if (name.equals(decodeWithKey(new int[]{}, false, "").intern())) {
                    // A match here breaks out of the switch rather than returning, so it reaches
                    // the AdActivity return at the end of the method.
                    counter = (step + 19) % 128;
                    break;
                }
                return null;
            case -1791176561: {
                int[] encoded = {-359198715, 16834057, 376363844, 1185167235};
                long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                // The decoded length is 9 minus the sign of the elapsed CPU time, which gives 8
                // whenever that time is positive.
                if (name.equals(decodeString(encoded, 9 - (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1)).intern())) {
                    return BannerAd.class;
                }
                return null;
            }
            case -1560947009:
                if (name.equals(decodeWithKey(new int[]{}, false, "").intern())) {
                    return BannerView.class;
                }
                return null;
            case -1494265129:
                if (name.equals(decodeString(new int[]{}, KeyEvent.getDeadChar(0, 0) + 41).intern())) {
                    return VungleActivity.class;
                }
                return null;
            case -1435839138:
                if (name.equals(decodeWithKey(new int[]{}, false, "").intern())) {
                    return FullscreenAd.class;
                }
                return null;
            case -1179107681:
                if (name.equals(decodeWithKey(new int[]{}, true, "").intern())) {
                    return VungleAds.class;
                }
                return null;
            case -609786639: {
                int[] encoded = {};
                long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                // The global action-key timeout is positive, so its sign adds 1 and the decoded
                // length is 10.
                if (name.equals(decodeString(encoded, (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1) + 9).intern())) {
                    return RewardedAd.class;
                }
                return null;
            }
            case -498709917:
                // Color.rgb(0, 0, 0) is opaque black, 0xFF000000 or -16777216, so the length works
                // out to -16777194 + 16777216 = 22.
                if (name.equals(decodeString(new int[]{}, -16777194 - Color.rgb(0, 0, 0)).intern())) {
                    return InterstitialAdListener.class;
                }
                return null;
            case -498060603:
                // The jump-tap timeout is far below 65536, so shifting it right by 16 gives 0 and
                // the length is 9.
                if (name.equals(decodeString(new int[]{}, 9 - (ViewConfiguration.getJumpTapTimeout() >> 16)).intern())) {
                    step = (counter + 59) % 128;
                    return Placement.class;
                }
                return null;
            case -486531311:
                if (name.equals(decodeString(new int[]{}, 14 - (ViewConfiguration.getWindowTouchSlop() >> 8)).intern())) {
                    return MRAIDPresenter.class;
                }
                return null;
            case -393802555:
                if (name.equals(decodeWithKey(new int[]{}, true, "").intern())) {
                    int i = step + 33;
                    counter = i % 128;
                    if (i % 2 != 0) {
                        return RewardedAdListener.class;
                    }
                    return RewardedAdListener.class;
                }
                return null;
            case -43797322:
                if (name.equals(decodeWithKey(new int[]{}, false, "").intern())) {
                    return AdPayload.CacheableReplacement.class;
                }
                return null;
            case 307971376:
                // TextUtils.indexOf on an empty string finds nothing and returns -1, so the length
                // is 11 + 1 = 12.
                if (name.equals(decodeString(new int[]{}, 11 - TextUtils.indexOf("", '0', 0)).intern())) {
                    return BannerAdSize.class;
                }
                return null;
            case 320151695:
                // indexOf returns -1 here as well, so the length is -1 + 15 = 14.
                if (name.equals(decodeString(new int[]{}, TextUtils.indexOf("", '0') + 15).intern())) {
                    return InterstitialAd.class;
                }
                return null;
            case 324239304:
                if (name.equals(decodeWithKey(new int[]{}, true, "").intern())) {
                    return BaseAdListener.class;
                }
                return null;
            case 389759008:
                if (name.equals(decodeString(new int[]{}, 9 - android.os.Process.getGidForName("")).intern())) {
                    return AdInternal.class;
                }
                return null;
            case 484680813:
                if (name.equals(decodeWithKey(new int[]{}, false, "").intern())) {
                    int i = counter + 3;
                    step = i % 128;
                    if (i % 2 == 0) {
                        return AdAsset.class;
                    }
                    return AdAsset.class;
                }
                return null;
            case 870529955:
                if (name.equals(decodeWithKey(new int[]{}, true, "").intern())) {
                    return AppNode.class;
                }
                return null;
            case 961844241:
                // Color.argb(0, 0, 0, 0) is 0, so the length stays 10.
                if (name.equals(decodeString(new int[]{}, 10 - Color.argb(0, 0, 0, 0)).intern())) {
                    int i = counter + 17;
                    step = i % 128;
                    if (i % 2 == 0) {
                        return BannerView.class;
                    }
                    return BannerView.class;
                }
                return null;
            case 989853769:
                if (name.equals(decodeString(new int[]{}, 36 - TextUtils.indexOf("", '0', 0, 0)).intern())) {
                    // Like the first case, this match falls through to the shared AdActivity
                    // return below the switch.
                    break;
                }
                return null;
            case 1205766784:
                if (name.equals(decodeWithKey(new int[]{}, false, "").intern())) {
                    return VungleActivity.class;
                }
                return null;
            case 1208038126:
                if (name.equals(decodeString(new int[]{}, (ViewConfiguration.getMaximumFlingVelocity() >> 16) + 15).intern())) {
                    return VungleWebClient.class;
                }
                return null;
            case 1442693170:
                if (name.equals(decodeWithKey(new int[]{}, false, "").intern())) {
                    int i = step + 59;
                    counter = i % 128;
                    if (i % 2 != 0) {
                        return FullscreenAdListener.class;
                    }
                    return FullscreenAdListener.class;
                }
                return null;
            case 1505622627:
                // An empty string contains the empty string at index 0, so the length is 16.
                if (name.equals(decodeString(new int[]{}, TextUtils.indexOf("", "") + 16).intern())) {
                    return BannerAdListener.class;
                }
                return null;
            case 1839869899:
                if (name.equals(decodeWithKey(new int[]{}, true, "").intern())) {
                    int i = step + 9;
                    counter = i % 128;
                    if (i % 2 != 0) {
                        return AdPayload.class;
                    }
                    return AdPayload.class;
                }
                return null;
            case 1853648591:
                if (name.equals(decodeString(new int[]{}, 16 - (ViewConfiguration.getDoubleTapTimeout() >> 16)).intern())) {
                    return BaseFullscreenAd.class;
                }
                return null;
            case 1930966324:
                if (name.equals(decodeWithKey(new int[]{}, false, "").intern())) {
                    return VungleApiClient.class;
                }
                return null;
            case 1982630644:
                if (name.equals(decodeWithKey(new int[]{}, true, "").intern())) {
                    return BaseAd.class;
                }
                return null;
            // Any hash not listed above returns null without decoding a name.
            default:
                return null;
        }
        // Reached only from the two cases that break, and both of those resolve to AdActivity.
        Class<AdActivity> activityClass = AdActivity.class;
        int i = counter + 83;
        step = i % 128;
        if (i % 2 == 0) {
            throw null;
        }
        return activityClass;
    }

    @Override
    public final String getBaseVersion() {
        // Reads step, so the value it stores depends on the calls made before it.
        counter = (step + 69) % 128;
        String version;
        try {
            // String.split treats the decoded separator as a regular expression, and only the part
            // before the first match is kept. If getBuildVersion returns null, split throws, and
            // the catch turns that into a null result.
            version = getBuildVersion().split(decodeWithKey(new int[]{}, false, "").intern())[0];
        } catch (Throwable ignore) {
            // Any failure, including a missing BuildConfig field or a failed decode, is reported
            // as null rather than thrown.
            return null;
        }
        int i = step + 111;
        counter = i % 128;
        if (i % 2 != 0) {
            int unused = 69 / 0;
        }
        return version;
    }

    @Override
    public final Map<String, AdapterBase.Handler> getConverters() {
        // Each entry maps a decoded key to a Handler. The handler casts the first argument to the
        // SDK type it expects and hands it to one of the public static resolvers.
        HashMap<String, AdapterBase.Handler> map = new HashMap<String, AdapterBase.Handler>();
        map.put(decodeString(new int[]{}, (ViewConfiguration.getScrollBarSize() >> 8) + 9).intern(), new AdapterBase.Handler() {

            @Override
            public final Object handle(List<Object> args, BridgeCallback callback) {
                // Pulls the ad unit out of an AdPayload, which the campaign and template-settings
                // handlers below then accept as input.
                return VungleClassMap.resolveAdUnit((AdPayload) args.get(0));
            }
        });
        map.put(decodeString(new int[]{}, 8 - (ViewConfiguration.getMaximumFlingVelocity() >> 16)).intern(), new AdapterBase.Handler() {

            @Override
            public final Object handle(List<Object> args, BridgeCallback callback) {
                // Reads the application id from the SDK's AppNode.
                return VungleClassMap.resolveAppId((AppNode) args.get(0));
            }
        });
        map.put(decodeWithKey(new int[]{}, false, "").intern(), new AdapterBase.Handler() {

            @Override
            public final Object handle(List<Object> args, BridgeCallback callback) {
                // Reads the URL of a cacheable replacement entry inside the payload.
                return VungleClassMap.resolveUrl((AdPayload.CacheableReplacement) args.get(0));
            }
        });
        map.put(decodeString(new int[]{}, (ViewConfiguration.getMinimumFlingVelocity() >> 16) + 11).intern(), new AdapterBase.Handler() {

            @Override
            public final Object handle(List<Object> args, BridgeCallback callback) {
                return VungleClassMap.resolveCampaign((AdPayload.AdUnit) args.get(0));
            }
        });
        // Color.green(0) is 0, so this key decodes to 14 chars.
        map.put(decodeString(new int[]{}, Color.green(0) + 14).intern(), new AdapterBase.Handler() {

            @Override
            public final Object handle(List<Object> args, BridgeCallback callback) {
                return VungleClassMap.resolveReferenceId((Placement) args.get(0));
            }
        });
        int[] encoded = {};
        long uptimeMillis = SystemClock.uptimeMillis();
        // Uptime since boot is positive, so its sign adds 1 and this key decodes to 19 chars.
        map.put(decodeString(encoded, (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1) + 18).intern(), new AdapterBase.Handler() {

            @Override
            public final Object handle(List<Object> args, BridgeCallback callback) {
                return VungleClassMap.getTemplateSettings((AdPayload.AdUnit) args.get(0));
            }
        });
        // The fading edge length is small enough that shifting right by 16 gives 0, so this key
        // decodes to 15 chars.
        map.put(decodeString(new int[]{}, 15 - (ViewConfiguration.getFadingEdgeLength() >> 16)).intern(), new AdapterBase.Handler() {

            @Override
            public final Object handle(List<Object> args, BridgeCallback callback) {
                // Answers whether the placement is a rewarded-video placement.
                return VungleClassMap.isRewardedPlacement((Placement) args.get(0));
            }
        });
        int i = counter + 63;
        step = i % 128;
        if (i % 2 == 0) {
            int unused = 25 / 0;
        }
        return map;
    }

    @Override
    public final String getBuildVersion() {
        int i = counter + 7;
        step = i % 128;
        int parity = i % 2;
        String version;
        try {
            Reflector reflector;
            Class<BuildConfig> configClass;
            String fieldName;
            // Both branches do the same work: they fetch the reflector from the ReflectionProvider
            // singleton and decode the same field name.
            if (parity == 0) {
                reflector = ReflectionProvider.getInstance().getReflector();
                configClass = BuildConfig.class;
                fieldName = decodeWithKey(new int[]{}, true, "");
            } else {
                reflector = ReflectionProvider.getInstance().getReflector();
                configClass = BuildConfig.class;
                fieldName = decodeWithKey(new int[]{}, true, "");
            }
            // Reads a static field of the SDK's BuildConfig by name through the reflector rather
            // than by direct field access.
            version = reflector.readStaticField(configClass, fieldName.intern());
        } catch (Throwable ignore) {
            // Failed reflection or decoding yields null, and getBaseVersion passes that on as null
            // too.
            return null;
        }
        int next = counter + 67;
        step = next % 128;
        if (next % 2 == 0) {
            throw null;
        }
        return version;
    }

    /**
     * Public entry used by a converter; it returns whatever the ad unit reports as its template
     * settings.
     */
    public static AdPayload.TemplateSettings getTemplateSettings(AdPayload.AdUnit unit) {
        int i = step + 93;
        counter = i % 128;
        int parity = i % 2;
        // Delegates to extractTemplateSettings, which calls AdPayload.AdUnit.getTemplateSettings
        // and updates step around that call.
        AdPayload.TemplateSettings settings = extractTemplateSettings(unit);
        if (parity != 0) {
            int unused = 80 / 0;
        }
        int next = counter + 31;
        step = next % 128;
        if (next % 2 == 0) {
            throw null;
        }
        return settings;
    }

    /**
     * Private reader behind resolveAppId; it calls AppNode.getAppId directly.
     */
    private static String getAppId(AppNode app) {
        step = (counter + 79) % 128;
        String appId = app.getAppId();
        int i = counter + 105;
        step = i % 128;
        if (i % 2 == 0) {
            throw null;
        }
        return appId;
    }

    /**
     * Private reader behind resolveReferenceId.
     */
    private static String getReferenceId(Placement placement) {
        int i = counter + 49;
        step = i % 128;
        if (i % 2 == 0) {
            placement.getReferenceId();
            throw null;
        }
        return placement.getReferenceId();
    }

    /**
     * Private reader behind resolveUrl; the value comes from CacheableReplacement.getUrl.
     */
    private static String getUrl(AdPayload.CacheableReplacement replacement) {
        int i = counter + 105;
        step = i % 128;
        if (i % 2 == 0) {
            replacement.getUrl();
            throw null;
        }
        return replacement.getUrl();
    }

    /**
     * Private reader behind resolveCampaign; it advances counter from step before reading and step
     * from counter afterwards.
     */
    private static String getCampaign(AdPayload.AdUnit unit) {
        counter = (step + 5) % 128;
        String campaign = unit.getCampaign();
        int i = counter + 97;
        step = i % 128;
        if (i % 2 == 0) {
            int unused = 16 / 0;
        }
        return campaign;
    }

    /**
     * Private reader behind isRewardedPlacement; it calls Placement.isRewardedVideo.
     */
    private static boolean isRewardedVideo(Placement placement) {
        int i = step + 119;
        counter = i % 128;
        int parity = i % 2;
        boolean rewardedVideo = placement.isRewardedVideo();
        if (parity != 0) {
            int unused = 57 / 0;
        }
        return rewardedVideo;
    }

    /**
     * Public wrapper for the app-id converter; its result is exactly what getAppId returns.
     */
    public static String resolveAppId(AppNode app) {
        counter = (step + 29) % 128;
        String appId = getAppId(app);
        counter = (step + 23) % 128;
        return appId;
    }

    /**
     * Public wrapper for the reference-id converter; it delegates to getReferenceId.
     */
    public static String resolveReferenceId(Placement placement) {
        counter = (step + 9) % 128;
        String referenceId = getReferenceId(placement);
        int i = step + 11;
        counter = i % 128;
        if (i % 2 != 0) {
            int unused = 75 / 0;
        }
        return referenceId;
    }

    /**
     * Reads the AdUnit held by the payload, which is the input type expected by the campaign and
     * template-settings readers.
     */
    private static AdPayload.AdUnit extractAdUnit(AdPayload payload) {
        counter = (step + 35) % 128;
        AdPayload.AdUnit unit = payload.adUnit();
        step = (counter + 107) % 128;
        return unit;
    }

    /**
     * Reads template settings from an ad unit, called only through getTemplateSettings.
     */
    private static AdPayload.TemplateSettings extractTemplateSettings(AdPayload.AdUnit unit) {
        step = (counter + 11) % 128;
        AdPayload.TemplateSettings templateSettings = unit.getTemplateSettings();
        step = (counter + 45) % 128;
        return templateSettings;
    }

    /**
     * Public wrapper for the URL converter; it delegates to getUrl.
     */
    public static String resolveUrl(AdPayload.CacheableReplacement replacement) {
        int i = counter + 7;
        step = i % 128;
        if (i % 2 == 0) {
            getUrl(replacement);
            throw null;
        }
        String url = getUrl(replacement);
        int next = step + 1;
        counter = next % 128;
        if (next % 2 != 0) {
            throw null;
        }
        return url;
    }

    /**
     * Public wrapper for the campaign converter; it delegates to getCampaign.
     */
    public static String resolveCampaign(AdPayload.AdUnit unit) {
        step = (counter + 113) % 128;
        String campaign = getCampaign(unit);
        step = (counter + 19) % 128;
        return campaign;
    }

    /**
     * Public wrapper for the ad-unit converter; it delegates to extractAdUnit.
     */
    public static AdPayload.AdUnit resolveAdUnit(AdPayload payload) {
        step = (counter + 117) % 128;
        AdPayload.AdUnit unit = extractAdUnit(payload);
        int i = counter + 115;
        step = i % 128;
        if (i % 2 == 0) {
            throw null;
        }
        return unit;
    }

    /**
     * Public wrapper for the rewarded-placement converter; it delegates to isRewardedVideo.
     */
    public static boolean isRewardedPlacement(Placement placement) {
        int i = step + 45;
        counter = i % 128;
        if (i % 2 != 0) {
            isRewardedVideo(placement);
            throw null;
        }
        boolean rewarded = isRewardedVideo(placement);
        step = (counter + 25) % 128;
        return rewarded;
    }

    // Decodes a string from the shared char table: optional mask step, rotation, reversal and shift.
    private static String decodeWithKey(int[] key, boolean reverse, String mask) {
        try {
            // The mask string is turned into per-char flag bytes. A null mask skips the mask step
            // entirely.
            byte[] maskBytes = mask != null ? mask.getBytes("") : null;
            String result;
            // Loop progress lives in the shared CharCipherState.index, so the lock keeps
            // concurrent decodes from interfering.
            synchronized (CharCipherState.lock) {
                // Key layout: offset into charTable, char count, amount to subtract from each
                // char, and left-rotation distance.
                int offset = key[0];
                int length = key[1];
                int shift = key[2];
                int rotation = key[3];
                char[] table = charTable;
                char[] chars = new char[length];
                System.arraycopy(table, offset, chars, 0, length);
                if (maskBytes != null) {
                    char[] decoded = new char[length];
                    CharCipherState.index = 0;
                    char previous = '\0';
                    while (CharCipherState.index < length) {
                        int index = CharCipherState.index;
                        // Each output char is the stored char doubled, plus the mask bit, minus
                        // the previous output char. For stored chars 3 and 5 with mask bits 1 and
                        // 0, this gives 7 and then 10 - 7 = 3.
                        if (maskBytes[index] == 1) {
                            decoded[index] = (char) ((chars[index] << 1) + 1 - previous);
                        } else {
                            decoded[index] = (char) ((chars[index] << 1) - previous);
                        }
                        previous = decoded[index];
                        CharCipherState.index = index + 1;
                    }
                    chars = decoded;
                }
                // Rotates left by rotation, so that chars[i] becomes copy[(i + rotation) %
                // length]. For example, "abcde" rotated by 2 becomes "cdeab".
                if (rotation > 0) {
                    char[] copy = new char[length];
                    System.arraycopy(chars, 0, copy, 0, length);
                    System.arraycopy(copy, 0, chars, length - rotation, rotation);
                    System.arraycopy(copy, rotation, chars, 0, length - rotation);
                }
                // Reversal runs after the rotation, so the order of these two steps affects the
                // result.
                if (reverse) {
                    char[] reversed = new char[length];
                    CharCipherState.index = 0;
                    while (CharCipherState.index < length) {
                        int index = CharCipherState.index;
                        reversed[index] = chars[length - index - 1];
                        CharCipherState.index = index + 1;
                    }
                    chars = reversed;
                }
                // Runs last and subtracts key[2] from every char. A shift of 0 or less leaves the
                // chars as they are.
                if (shift > 0) {
                    CharCipherState.index = 0;
                    while (CharCipherState.index < length) {
                        int index = CharCipherState.index;
                        chars[index] -= key[2];
                        CharCipherState.index = index + 1;
                    }
                }
                result = new String(chars);
            }
            return result;
        } catch (Throwable th) {
            // Rethrows the original Throwable unchanged, including checked exceptions such as
            // UnsupportedEncodingException from getBytes, without wrapping it.
            throw rethrow(th);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
