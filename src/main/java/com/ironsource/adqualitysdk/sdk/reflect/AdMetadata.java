/*
 * Holds metadata gathered about an ad and serves it to callers through one name-based entry point.
 * Five string lists collect URLs, scripts, descriptions, links and images without duplicates. Two
 * Record fields hold enumerated values, and a JSONObject holds single-valued fields such as title,
 * link and script. invokeMethod first turns the incoming method name into a case number by
 * comparing it with strings decoded on each call, then runs the matching adder, setter or getter
 * with argument zero from the argument list. toJson gathers everything present into one JSON
 * object, and each decoder locks its holder's monitor while it uses that holder's static state.
 */
package com.ironsource.adqualitysdk.sdk.reflect;

import android.graphics.Color;
import android.graphics.PointF;
import android.media.AudioTrack;
import android.os.Process;
import android.os.SystemClock;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Metadata container reached through the BridgeMethod interface. Its private fields change only
 * through the cases of invokeMethod, or through the live list and JSONObject references that the
 * getters hand out.
 */
public class AdMetadata extends ArgReader implements BridgeMethod {
    // Counters driving the opaque control-flow checks below.
    private static int flowIndex = 1;
    private static int flowCounter = 0;

    // Tables and keys used by the string decoders.
    private static byte[] byteTable = {};
    private static char[] charTable = {};
    /**
     * Added to the length argument of decodeString. A sum of -1 tells decodeString to read the
     * real length from the table instead.
     */
    private static int lengthOffset = 50;
    /**
     * Multiplied by each character's position in decodeChars, so one table value yields different
     * characters at different positions.
     */
    private static long charKey = -2765804333967649705L;
    private static short[] shortTable;

    /**
     * Base added to every table index in decodeString, so callers pass indices relative to it.
     */
    private static int tableOffset = 866799792;
    /**
     * Added to the fourth decodeString argument to form the first character of the result, which
     * needs no table entry.
     */
    private static int charBase = 300426612;

    /**
     * Filled only through addUnique, so it never holds null, empty or repeated entries, and it
     * keeps insertion order. toJson writes it as an array under the URL key only when it is
     * non-empty.
     */
    private final List<String> urls = new ArrayList<>();
    /**
     * The scripts, descriptions, links and images lists follow the same rules as urls:
     * deduplicated, ordered, and written by toJson only when non-empty.
     */
    private final List<String> scripts = new ArrayList<>();
    private final List<String> descriptions = new ArrayList<>();
    private final List<String> links = new ArrayList<>();
    private final List<String> images = new ArrayList<>();
    /**
     * Assigned only non-null values, so once set it can be replaced but not cleared through
     * invokeMethod. toJson and the getter case expose its value(), not the Record itself.
     */
    private Record primaryRecord;
    private Record secondaryRecord;
    /**
     * Single-valued fields keyed by JsonKeys constants. These are separate from the lists with
     * similar names, and setExtras swaps in a whole new object, dropping anything stored here
     * before.
     */
    private JSONObject extras = new JSONObject();

    /**
     * Stores the title in extras, replacing any earlier one. With org.json a null value removes
     * the key instead, and a JSONException is swallowed, so a failed put just leaves extras
     * unchanged.
     */
    private void setTitle(String string) {
        flowCounter = ((flowIndex + 125) % 128);
        try {
            extras.put(JsonKeys.TITLE, string);
        } catch (JSONException exception) {
            return;
        }
        flowCounter = ((flowIndex + 99) % 128);
    }

    /**
     * optString gives an empty string when no link is stored and coerces a non-string value to
     * text, so this getter never returns null.
     */
    private String getLink() {
        flowCounter = (flowIndex + 11) % 128;
        String optString = extras.optString(JsonKeys.LINK);
        int i = flowCounter + 93;
        flowIndex = i % 128;
        if (i % 2 == 0) {
            throw null;
        }
        return optString;
    }

    /**
     * Reads the single description from extras. This is unrelated to the descriptions list that
     * addDescription fills and getDescriptions returns.
     */
    private String getDescription() {
        flowCounter = (flowIndex + 29) % 128;
        int i = flowCounter;
        JSONObject jSONObject = extras;
        String optString;
        if (i % 2 != 0) {
            optString = jSONObject.optString(JsonKeys.DESCRIPTION);
            int i2 = 89 / 0;
        } else {
            optString = jSONObject.optString(JsonKeys.DESCRIPTION);
        }
        flowCounter = (flowIndex + 81) % 128;
        return optString;
    }

    /**
     * Shares the empty-string default of the other extras getters. Title, link, description,
     * image, URL and script all live in one extras object and never touch the list fields of the
     * same name.
     */
    private String getTitle() {
        flowIndex = (flowCounter + 119) % 128;
        String optString = extras.optString(JsonKeys.TITLE);
        flowCounter = (flowIndex + 3) % 128;
        return optString;
    }

    /**
     * Stores one image value in extras, overwriting the previous one. The images list used by
     * hasContent is untouched, so setting only this value does not make hasContent true.
     */
    private void setImage(String string) {
        flowIndex = (flowCounter + 27) % 128;
        int i = flowIndex;
        JSONObject jSONObject = extras;
        try {
            if (i % 2 != 0) {
                jSONObject.put(JsonKeys.IMAGE, string);
                return;
            }
            jSONObject.put(JsonKeys.IMAGE, string);
        } catch (JSONException unused) {
            return;
        }
        throw null;
    }

    /**
     * Returns the image stored by setImage, or an empty string when none is set or setExtras
     * replaced it.
     */
    private String getImage() {
        flowCounter = (flowIndex + 19) % 128;
        String optString = extras.optString(JsonKeys.IMAGE);
        int i = flowCounter + 85;
        flowIndex = i % 128;
        if (i % 2 == 0) {
            throw null;
        }
        return optString;
    }

    /**
     * Reads the single URL kept in extras, not the urls list. An empty string means no URL was
     * set.
     */
    private String getUrl() {
        flowCounter = (flowIndex + 75) % 128;
        int i = flowCounter;
        JSONObject jSONObject = extras;
        if (i % 2 != 0) {
            jSONObject.optString(JsonKeys.URL);
            throw null;
        }
        String optString = jSONObject.optString(JsonKeys.URL);
        int i2 = flowCounter + 5;
        flowIndex = i2 % 128;
        if (i2 % 2 == 0) {
            throw null;
        }
        return optString;
    }

    /**
     * Overwrites the description in extras. As with setTitle, a JSONException leaves the old value
     * in place without reporting anything.
     */
    private void setDescription(String string) {
        flowCounter = (flowIndex + 85) % 128;
        int i = flowCounter;
        JSONObject jSONObject = extras;
        if (i % 2 == 0) {
            try {
                jSONObject.put(JsonKeys.DESCRIPTION, string);
                return;
            } catch (JSONException unused) {
                return;
            }
        }
        try {
            jSONObject.put(JsonKeys.DESCRIPTION, string);
        } catch (JSONException unused2) {
            return;
        }
        throw null;
    }

    /**
     * Sets the single URL in extras, separate from the urls list filled by addUrl. toJson emits
     * both, the list as an array and this value inside the extras string.
     */
    private void setUrl(String string) {
        flowIndex = (flowCounter + 47) % 128;
        int i = flowIndex;
        JSONObject jSONObject = extras;
        if (i % 2 != 0) {
            try {
                jSONObject.put(JsonKeys.URL, string);
            } catch (JSONException unused) {
                return;
            }
        } else {
            try {
                jSONObject.put(JsonKeys.URL, string);
            } catch (JSONException unused2) {
                return;
            }
            throw null;
        }
        flowCounter = (flowIndex + 119) % 128;
    }

    /**
     * Adds a value only if the list exists, the string is neither null nor empty per
     * TextUtils.isEmpty, and an equal string is not already present. contains is a linear scan, so
     * each add costs time in proportion to the list size. For example, adding "a" to an empty list
     * twice leaves ["a"].
     */
    private static void addUnique(String string, List<String> list) {
        if (list != null && !TextUtils.isEmpty(string) && !list.contains(string)) {
            flowCounter = ((flowIndex + 119) % 128);
            list.add(string);
            flowCounter = (flowIndex + 93) % 128;
        }
    }

    /**
     * Feeds each element of the first list into the second through addUnique, preserving the
     * source order. Null sources are ignored, and repeats inside the source collapse. For example,
     * merging ["a","a","b"] into ["b"] gives ["b","a"]. A raw list holding non-strings fails with
     * ClassCastException in the loop.
     */
    private static void addAllUnique(List<String> list, List<String> list2) {
        int i = flowCounter;
        int i1 = i + 75;
        flowIndex = i1 % 128;
        if (i1 % 2 == 0) {
            throw null;
        }
        if (list != null) {
            i += 69;
            flowIndex = i % 128;
            if (i % 2 == 0) {
                list.iterator();
                throw null;
            }
            for (String string : list) {
                addUnique(string, list2);
            }
        }
    }

    // Decodes an obfuscated string from the char table.
    private static String decodeChars(int offset, int length, char key) {
        // The loop position lives in DigitDecodeState.index, a static field shared by every call,
        // so the lock stops two threads from advancing it together. A length of zero returns an
        // empty string. An offset plus length past the end of charTable throws
        // ArrayIndexOutOfBoundsException.
        synchronized (DigitDecodeState.lock) {
            char[] cArr = new char[length];
            DigitDecodeState.index = 0;
            while (true) {
                int index = DigitDecodeState.index;
                if (index >= length) {
                    return new String(cArr);
                }
                // The XOR is computed as a long, and the double cast keeps only its low 16 bits.
                // The output depends on position through index times charKey, and on the caller
                // through key.
                cArr[index] = (char) (int) (charTable[offset + index] ^ index * charKey ^ key);
                index++;
                DigitDecodeState.index = index;
            }
        }
    }

    @Override // com.ironsource.adqualitysdk.sdk.reflect.BridgeMethod
    public final Object invokeMethod(String str, List<Object> list, BridgeCallback bridgeCallback) {
        // 65535 means no match. If no case below confirms the name, the second switch falls to
        // default and the method returns null.
        char c = 65535;
        // The hash only narrows the choice. Each case still compares str with a freshly decoded,
        // interned string, so a different name with a colliding hash leaves c at 65535. The
        // framework calls inside the arguments serve only as numeric inputs to the decoders.
        switch (str.hashCode()) {
            case -1836320845: {
                int i = TextUtils.getOffsetAfter("", 0) - 866799745;
                byte b = (byte) (Color.rgb(0, 0, 0) + 16777337);
                float minVolume = AudioTrack.getMinVolume();
                float length = PointF.length(0.0f, 0.0f);
                if (str.equals(decodeString(i, b, -38 - (minVolume > 0.0f ? 1 : (minVolume == 0.0f ? 0 : -1)), (length > 0.0f ? 1 : (length == 0.0f ? 0 : -1)) - 300426515, (short) View.getDefaultSize(0, 0)).intern())) {
                    c = 0;
                    break;
                }
                break;
            }
            case -1833890347:
                // Cases use either decodeChars, with offset, length and key, or decodeString, with
                // five parameters. Both rebuild the expected name on every invocation, so each
                // dispatch pays for one decode.
                if (str.equals(decodeChars(Gravity.getAbsoluteGravity(0, 0) + 61, TextUtils.indexOf("", "", 0, 0) + 11, (char) (1176 - View.resolveSize(0, 0))).intern())) {
                    c = 1;
                    break;
                }
                break;
            case -1803337567:
                if (str.equals(decodeString(-866799632 - (ViewConfiguration.getMinimumFlingVelocity() >> 16), (byte) ((ViewConfiguration.getMaximumDrawingCacheSize() >> 24) - 90), -31 - (ViewConfiguration.getTouchSlop() >> 8), -300426497 - (ViewConfiguration.getPressedStateDuration() >> 16), (short) (ViewConfiguration.getJumpTapTimeout() >> 16)).intern())) {
                    c = 2;
                    break;
                }
                break;
            case -1712168770: {
                int i = 107 - ((byte) KeyEvent.getModifierMetaStateMask());
                float complexToFraction = TypedValue.complexToFraction(0, 0.0f, 0.0f);
                float complexToFraction1 = TypedValue.complexToFraction(0, 0.0f, 0.0f);
                if (str.equals(decodeChars(i, 11 - (complexToFraction > 0.0f ? 1 : (complexToFraction == 0.0f ? 0 : -1)), (char) ((complexToFraction1 > 0.0f ? 1 : (complexToFraction1 == 0.0f ? 0 : -1)) + 6822)).intern())) {
                    c = 3;
                    break;
                }
                break;
            }
            case -1409157227: {
                int i2 = -866799792 - (ViewConfiguration.getPressedStateDuration() >> 16);
                byte combineMeasuredStates = (byte) (View.combineMeasuredStates(0, 0) - 33);
                int modifierMetaStateMask = (byte) KeyEvent.getModifierMetaStateMask() - 36;
                long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
                float complexToFraction = TypedValue.complexToFraction(0, 0.0f, 0.0f);
                if (str.equals(decodeString(i2, combineMeasuredStates, modifierMetaStateMask, -300426509 - (packedPositionForGroup < 0L ? -1 : (packedPositionForGroup == 0L ? 0 : 1)), (short) (complexToFraction > 0.0f ? 1 : (complexToFraction == 0.0f ? 0 : -1))).intern())) {
                    c = 4;
                    break;
                }
                break;
            }
            case -1362450249: {
                long packedPositionForGroup2 = ExpandableListView.getPackedPositionForGroup(0);
                if (str.equals(decodeString((packedPositionForGroup2 < 0L ? -1 : (packedPositionForGroup2 == 0L ? 0 : 1)) - 866799571, (byte) ((ViewConfiguration.getScrollDefaultDelay() >> 16) - 23), Color.red(0) - 35, View.MeasureSpec.getSize(0) - 300426508, (short) (ViewConfiguration.getScrollBarSize() >> 8)).intern())) {
                    c = 5;
                    break;
                }
                break;
            }
            case -1273813711: {
                int i3 = -866799663 - (ViewConfiguration.getJumpTapTimeout() >> 16);
                float complexToFraction2 = TypedValue.complexToFraction(0, 0.0f, 0.0f);
                long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
                byte b2 = (byte) (-39 - (complexToFraction2 > 0.0f ? 1 : (complexToFraction2 == 0.0f ? 0 : -1)));
                int i4 = -32 - (currentThreadTimeMillis < -1L ? -1 : (currentThreadTimeMillis == -1L ? 0 : 1));
                int i5 = -300426498 - TextUtils.indexOf("", '0', 0);
                float complexToFraction3 = TypedValue.complexToFraction(0, 0.0f, 0.0f);
                if (str.equals(decodeString(i3, b2, i4, i5, (short) (complexToFraction3 > 0.0f ? 1 : (complexToFraction3 == 0.0f ? 0 : -1))).intern())) {
                    c = 6;
                    break;
                }
                break;
            }
            case -1249364341: {
                int i6 = -866799576 - TextUtils.getOffsetBefore("", 0);
                float length = PointF.length(0.0f, 0.0f);
                if (str.equals(decodeString(i6, (byte) (-92 - (length > 0.0f ? 1 : (length == 0.0f ? 0 : -1))), -44 - (ViewConfiguration.getDoubleTapTimeout() >> 16), View.MeasureSpec.getMode(0) - 300426509, (short) ((byte) KeyEvent.getModifierMetaStateMask() + 1)).intern())) {
                    c = 7;
                    break;
                }
                break;
            }
            case -1245993915: {
                long elapsedRealtime = SystemClock.elapsedRealtime();
                int i7 = -866799678 - (elapsedRealtime < 0L ? -1 : (elapsedRealtime == 0L ? 0 : 1));
                byte lastIndexOf = (byte) (110 - TextUtils.lastIndexOf("", '0', 0));
                int doubleTapTimeout = -33 - (ViewConfiguration.getDoubleTapTimeout() >> 16);
                int maximumDrawingCacheSize = -300426509 - (ViewConfiguration.getMaximumDrawingCacheSize() >> 24);
                short keyRepeatTimeout = (short) (ViewConfiguration.getKeyRepeatTimeout() >> 16);
                if (str.equals(decodeString(i7, lastIndexOf, doubleTapTimeout, maximumDrawingCacheSize, keyRepeatTimeout).intern())) {
                    c = '\b';
                    break;
                }
                break;
            }
            case -1190960472: {
                int mirror = AndroidCharacter.getMirror('0') - 866799644;
                byte mode = (byte) (39 - View.MeasureSpec.getMode(0));
                int maxKeyCode = (KeyEvent.getMaxKeyCode() >> 16) - 29;
                int keyRepeatDelay = -300426509 - (ViewConfiguration.getKeyRepeatDelay() >> 16);
                short scrollDefaultDelay = (short) (ViewConfiguration.getScrollDefaultDelay() >> 16);
                if (str.equals(decodeString(mirror, mode, maxKeyCode, keyRepeatDelay, scrollDefaultDelay).intern())) {
                    c = '\t';
                    break;
                }
                break;
            }
            case -1099149698:
                if (str.equals(decodeChars(TextUtils.indexOf("", "", 0) + 26, TextUtils.indexOf("", '0', 0, 0) + 23, (char) ((ViewConfiguration.getEdgeSlop() >> 16) + 16271)).intern())) {
                    c = '\n';
                    break;
                }
                break;
            case -1091371232: {
                int i = (ViewConfiguration.getFadingEdgeLength() >> 16) + 48;
                float complexToFloat = TypedValue.complexToFloat(0);
                if (str.equals(decodeChars(i, (complexToFloat > 0.0f ? 1 : (complexToFloat == 0.0f ? 0 : -1)) + 13, (char) ((ViewConfiguration.getLongPressTimeout() >> 16) + 43198)).intern())) {
                    c = 11;
                    break;
                }
                break;
            }
            case -1016025794:
                if (str.equals(decodeChars(ExpandableListView.getPackedPositionType(0L) + 72, ((byte) KeyEvent.getModifierMetaStateMask()) + 13, (char) (Gravity.getAbsoluteGravity(0, 0) + 157)).intern())) {
                    c = '\f';
                    break;
                }
                break;
            case -924327250: {
                int i = KeyEvent.keyCodeFromString("") + 84;
                int i1 = (ViewConfiguration.getMinimumFlingVelocity() >> 16) + 14;
                long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
                if (str.equals(decodeChars(i, i1, (char) (packedPositionForGroup < 0L ? -1 : (packedPositionForGroup == 0L ? 0 : 1))).intern())) {
                    c = '\r';
                    break;
                }
                break;
            }
            case -905814529:
                if (str.equals(decodeChars(240 - (ViewConfiguration.getKeyRepeatTimeout() >> 16), (Process.getThreadPriority(0) + 20 >> 6) + 6, (char) (ViewConfiguration.getTapTimeout() >> 16)).intern())) {
                    c = 14;
                    break;
                }
                break;
            case -890333697: {
                int offsetBefore = -866799759 - TextUtils.getOffsetBefore("", 0);
                int indexOf = -12 - TextUtils.indexOf("", '0', 0);
                int pressedStateDuration = -35 - (ViewConfiguration.getPressedStateDuration() >> 16);
                int minimumFlingVelocity = (ViewConfiguration.getMinimumFlingVelocity() >> 16) - 300426509;
                short trimmedLength = (short) TextUtils.getTrimmedLength("");
                if (str.equals(decodeString(offsetBefore, (byte) indexOf, pressedStateDuration, minimumFlingVelocity, trimmedLength).intern())) {
                    c = 15;
                    break;
                }
                break;
            }
            case -887729623: {
                long currentThreadTimeMillis2 = SystemClock.currentThreadTimeMillis();
                if (str.equals(decodeString(-866799779 - (currentThreadTimeMillis2 < -1L ? -1 : (currentThreadTimeMillis2 == -1L ? 0 : 1)), (byte) ((ViewConfiguration.getKeyRepeatDelay() >> 16) + 102), View.getDefaultSize(0, 0) - 38, -300426509 - (ViewConfiguration.getEdgeSlop() >> 16), (short) (ViewConfiguration.getKeyRepeatDelay() >> 16)).intern())) {
                    c = 16;
                    break;
                }
                break;
            }
            case -869156349:
                if (str.equals(decodeChars(245 - TextUtils.indexOf("", '0', 0, 0), 6 - (ViewConfiguration.getScrollBarSize() >> 8), (char) (ViewConfiguration.getPressedStateDuration() >> 16)).intern())) {
                    c = 17;
                    break;
                }
                break;
            case -747967915:
                if (str.equals(decodeChars(98 - View.MeasureSpec.getSize(0), (ViewConfiguration.getEdgeSlop() >> 16) + 10, (char) (51487 - View.resolveSize(0, 0))).intern())) {
                    c = 18;
                    break;
                }
                break;
            case -333660891:
                if (str.equals(decodeChars(ExpandableListView.getPackedPositionChild(0L) + 187, 17 - (Process.myTid() >> 22), (char) (34207 - ((byte) KeyEvent.getModifierMetaStateMask()))).intern())) {
                    c = 19;
                    break;
                }
                break;
            case -259609707: {
                int packedPositionChild = -866799615 - ExpandableListView.getPackedPositionChild(0L);
                int threadPriority = (Process.getThreadPriority(0) + 20 >> 6) + 31;
                int indexOf2 = -32 - TextUtils.indexOf("", '0');
                int scrollBarFadeDuration = (ViewConfiguration.getScrollBarFadeDuration() >> 16) - 300426509;
                short keyCodeFromString = (short) KeyEvent.keyCodeFromString("");
                if (str.equals(decodeString(packedPositionChild, (byte) threadPriority, indexOf2, scrollBarFadeDuration, keyCodeFromString).intern())) {
                    c = 20;
                    break;
                }
                break;
            }
            case -140869031: {
                int i8 = -866799712 - View.MeasureSpec.getSize(0);
                int alpha = (byte) (Color.alpha(0) - 29);
                int absoluteGravity = Gravity.getAbsoluteGravity(0, 0) - 32;
                int gidForName = -300426510 - Process.getGidForName("");
                short pressedStateDuration2 = (short) (ViewConfiguration.getPressedStateDuration() >> 16);
                if (str.equals(decodeString(i8, (byte) alpha, absoluteGravity, gidForName, pressedStateDuration2).intern())) {
                    c = 21;
                    break;
                }
                break;
            }
            case 20418827: {
                int longPressTimeout = 131 - (ViewConfiguration.getLongPressTimeout() >> 16);
                int rgb = -16777201 - Color.rgb(0, 0, 0);
                long elapsedCpuTime = Process.getElapsedCpuTime();
                if (str.equals(decodeChars(longPressTimeout, rgb, (char) ((elapsedCpuTime < 0L ? -1 : (elapsedCpuTime == 0L ? 0 : 1)) - 1)).intern())) {
                    c = 22;
                    break;
                }
                break;
            }
            case 108267695: {
                int i9 = -866799647 - Color.red(0);
                byte b3 = (byte) (25 - (ViewConfiguration.getWindowTouchSlop() >> 8));
                int red = -34 - Color.red(0);
                float complexToFloat = TypedValue.complexToFloat(0);
                if (str.equals(decodeString(i9, b3, red, -300426497 - (complexToFloat > 0.0f ? 1 : (complexToFloat == 0.0f ? 0 : -1)), (short) (ViewConfiguration.getMaximumDrawingCacheSize() >> 24)).intern())) {
                    c = 23;
                    break;
                }
                break;
            }
            case 177098421: {
                int i10 = (ViewConfiguration.getDoubleTapTimeout() >> 16) - 866799722;
                byte b4 = (byte) (Color.argb(0, 0, 0, 0) - 21);
                int i11 = -39 - (ViewConfiguration.getScrollDefaultDelay() >> 16);
                long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                float minVolume2 = AudioTrack.getMinVolume();
                if (str.equals(decodeString(i10, b4, i11, -300426514 - (globalActionKeyTimeout < 0L ? -1 : (globalActionKeyTimeout == 0L ? 0 : 1)), (short) (minVolume2 > 0.0f ? 1 : (minVolume2 == 0.0f ? 0 : -1))).intern())) {
                    c = 24;
                    break;
                }
                break;
            }
            case 213978610:
                if (str.equals(decodeChars(146 - (ViewConfiguration.getMaximumDrawingCacheSize() >> 24), (Process.myTid() >> 22) + 22, (char) (ViewConfiguration.getScrollDefaultDelay() >> 16)).intern())) {
                    c = 25;
                    break;
                }
                break;
            case 779164621:
                if (str.equals(decodeChars(TextUtils.getCapsMode("", 0, 0) + 168, 18 - (ViewConfiguration.getMaximumFlingVelocity() >> 16), (char) (ViewConfiguration.getDoubleTapTimeout() >> 16)).intern())) {
                    c = 26;
                    break;
                }
                break;
            case 801466981: {
                int i12 = -866799734 - (ViewConfiguration.getMaximumFlingVelocity() >> 16);
                byte b5 = (byte) (65 - (ViewConfiguration.getTouchSlop() >> 8));
                int alpha2 = -37 - Color.alpha(0);
                int maxKeyCode2 = (KeyEvent.getMaxKeyCode() >> 16) - 300426515;
                short packedPositionType = (short) ExpandableListView.getPackedPositionType(0L);
                if (str.equals(decodeString(i12, b5, alpha2, maxKeyCode2, packedPositionType).intern())) {
                    c = 27;
                    break;
                }
                break;
            }
            case 1195083870: {
                int doubleTapTimeout3 = (ViewConfiguration.getDoubleTapTimeout() >> 16) + 119;
                float minVolume3 = AudioTrack.getMinVolume();
                float scrollFriction = ViewConfiguration.getScrollFriction();
                int i13 = (minVolume3 > 0.0f ? 1 : (minVolume3 == 0.0f ? 0 : -1)) + 12;
                if (str.equals(decodeChars(doubleTapTimeout3, i13, (char) ((scrollFriction > 0.0f ? 1 : (scrollFriction == 0.0f ? 0 : -1)) + 62012)).intern())) {
                    c = 28;
                    break;
                }
                break;
            }
            case 1323380041: {
                float length = PointF.length(0.0f, 0.0f);
                if (str.equals(decodeChars(length > 0.0f ? 1 : (length == 0.0f ? 0 : -1), 12 - (ViewConfiguration.getMaximumFlingVelocity() >> 16), (char) (-16777216 - Color.rgb(0, 0, 0))).intern())) {
                    c = 29;
                    break;
                }
                break;
            }
            case 1340011123: {
                int trimmedLength2 = -866799769 - TextUtils.getTrimmedLength("");
                int gidForName2 = Process.getGidForName("") - 123;
                int lastIndexOf2 = TextUtils.lastIndexOf("", '0', 0, 0) - 38;
                int mirror2 = AndroidCharacter.getMirror('0') - 300426557;
                short packedPositionType2 = (short) ExpandableListView.getPackedPositionType(0L);
                if (str.equals(decodeString(trimmedLength2, (byte) gidForName2, lastIndexOf2, mirror2, packedPositionType2).intern())) {
                    c = 30;
                    break;
                }
                break;
            }
            case 1345250484:
                if (str.equals(decodeChars((ViewConfiguration.getEdgeSlop() >> 16) + 219, View.resolveSizeAndState(0, 0, 0) + 21, (char) (ViewConfiguration.getMaximumDrawingCacheSize() >> 24)).intern())) {
                    c = 31;
                    break;
                }
                break;
            case 1939710523:
                if (str.equals(decodeChars((ViewConfiguration.getLongPressTimeout() >> 16) + 203, 16 - TextUtils.getOffsetBefore("", 0), (char) ((ViewConfiguration.getScrollBarSize() >> 8) + 35463)).intern())) {
                    c = ' ';
                    break;
                }
                break;
            case 2108820561: {
                float scrollFriction = ViewConfiguration.getScrollFriction();
                int i14 = (scrollFriction > 0.0f ? 1 : (scrollFriction == 0.0f ? 0 : -1)) - 866799696;
                byte indexOf3 = (byte) (20 - TextUtils.indexOf("", '0', 0, 0));
                int blue = Color.blue(0) - 33;
                int size = -300426497 - View.MeasureSpec.getSize(0);
                int indexOf4 = TextUtils.indexOf("", "", 0);
                if (str.equals(decodeString(i14, indexOf3, blue, size, (short) indexOf4).intern())) {
                    c = '!';
                    break;
                }
                break;
            }
            case 2109208793: {
                float scrollFriction = ViewConfiguration.getScrollFriction();
                long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
                int scrollFriction2 = (scrollFriction > 0.0f ? 1 : (scrollFriction == 0.0f ? 0 : -1)) + 11;
                int packedPositionForGroup3 = (packedPositionForGroup < 0L ? -1 : (packedPositionForGroup == 0L ? 0 : 1)) + 14;
                int capsMode2 = TextUtils.getCapsMode("", 0, 0);
                if (str.equals(decodeChars(scrollFriction2, packedPositionForGroup3, (char) capsMode2).intern())) {
                    c = '\"';
                    break;
                }
                break;
            }
        }
        // Adders and setters read argument zero through getArgAs, break, and end at the shared
        // null return. Getters return their value at once. List cases pass the argument unchecked
        // into List<String> parameters.
        switch (c) {
            case 0:
                addUrl(getArgAs(list, 0, String.class));
                break;
            case 1:
                addScript(getArgAs(list, 0, String.class));
                break;
            case 2:
                setDescription(getArgAs(list, 0, String.class));
                break;
            case 3:
                flowCounter = (flowIndex + 23) % 128;
                addLinks(getArgAs(list, 0, List.class));
                break;
            case 4:
                return getUrls();
            case 5:
                return hasContent();
            case 6:
                setImage(getArgAs(list, 0, String.class));
                break;
            case 7: {
                int i1 = flowCounter + 119;
                flowIndex = i1 % 128;
                if (i1 % 2 == 0) {
                    break;
                }
                return getTitle();
            }
            case '\b':
                return getScript();
            case '\t':
                return getExtras();
            case '\n': {
                // Hands back the record's value() and gives null, rather than failing, when no
                // secondary record has been set.
                Record secondary = getSecondaryRecord();
                return secondary == null ? null : secondary.value();
            }
            case 11:
                addUrls(getArgAs(list, 0, List.class));
                break;
            case '\f':
                addScripts(getArgAs(list, 0, List.class));
                break;
            case '\r':
                addDescriptions(getArgAs(list, 0, List.class));
                break;
            case 14:
                setTitle(getArgAs(list, 0, String.class));
                break;
            case 15: {
                flowIndex = (flowCounter + 65) % 128;
                Record primary = getPrimaryRecord();
                return primary == null ? null : primary.value();
            }
            case 16:
                return getScripts();
            case 17:
                return toJson();
            case 18:
                flowIndex = (flowCounter + 101) % 128;
                addLink(getArgAs(list, 0, String.class));
                break;
            case 19:
                return getImage();
            case 20:
                return getDescription();
            case 21:
                return getUrl();
            case 22:
                // Record.fromInt converts the integer argument. If that yields null,
                // setPrimaryRecord keeps the record it already had.
                setPrimaryRecord(Record.fromInt(getArgAs(list, 0, Integer.class).intValue()));
                break;
            case 23: {
                int i2 = flowCounter + 37;
                flowIndex = i2 % 128;
                if (i2 % 2 == 0) {
                    break;
                }
                setLink(getArgAs(list, 0, String.class));
                break;
            }
            case 24:
                flowCounter = (flowIndex + 87) % 128;
                addImage(getArgAs(list, 0, String.class));
                break;
            case 25:
                // Uses the same conversion and null rule as the primary record case, but stores
                // into secondaryRecord.
                setSecondaryRecord(Record.fromInt(getArgAs(list, 0, Integer.class).intValue()));
                break;
            case 26: {
                int i3 = flowIndex + 53;
                flowCounter = i3 % 128;
                if (i3 % 2 != 0) {
                    break;
                }
                setUrl(getArgAs(list, 0, String.class));
                break;
            }
            case 27:
                addDescription(getArgAs(list, 0, String.class));
                break;
            case 28:
                addImages(getArgAs(list, 0, List.class));
                break;
            case 29:
                return getImages();
            case 30:
                return getLinks();
            case 31:
                // Replaces every single-valued field at once. Title, link, URL and the like set
                // earlier are lost unless the new object carries them.
                setExtras(getArgAs(list, 0, JSONObject.class));
                break;
            case ' ':
                return getLink();
            case '!':
                setScript(getArgAs(list, 0, String.class));
                break;
            case '\"':
                return getDescriptions();
            default:
                break;
        }
        int i = flowCounter + 95;
        flowIndex = i % 128;
        if (i % 2 == 0) {
            int i1 = 52 / 0;
        }
        // Reached by setter and adder cases and by unmatched names, so a completed call of that
        // kind yields null.
        return null;
    }

    /**
     * Returns the live list, not a copy. A caller that edits it changes this metadata and bypasses
     * the checks in addUnique.
     */
    private List<String> getUrls() {
        int i = flowCounter = (flowIndex + 91) % 128;
        List<String> list = this.urls;
        int i1 = i + 107;
        flowIndex = i1 % 128;
        if (i1 % 2 == 0) {
            throw null;
        }
        return list;
    }

    /**
     * Adds one URL under the addUnique rules, so a null, empty or repeated URL is silently
     * dropped.
     */
    private void addUrl(String str) {
        int i = flowCounter + 79;
        flowIndex = i % 128;
        int i1 = i % 2;
        addUnique(str, this.urls);
        if (i1 == 0) {
            throw null;
        }
    }

    /**
     * Merges a whole list through addAllUnique. A null list leaves urls as it was.
     */
    private void addUrls(List<String> list) {
        flowCounter = (flowIndex + 31) % 128;
        addAllUnique(list, this.urls);
        flowCounter = (flowIndex + 83) % 128;
    }

    /**
     * Ignores a null record, so the secondary record can be replaced but never cleared.
     */
    private void setSecondaryRecord(Record record) {
        int i = (flowCounter + 95) % 128;
        flowIndex = i;
        if (record != null) {
            i += 117;
            int i1 = flowCounter = i % 128;
            this.secondaryRecord = record;
            flowIndex = (i1 + 119) % 128;
        }
    }

    /**
     * Adds to the descriptions list, not to the single description in extras.
     */
    private void addDescription(String str) {
        int i = flowCounter + 121;
        flowIndex = i % 128;
        int i1 = i % 2;
        addUnique(str, this.descriptions);
        if (i1 == 0) {
            int i2 = 59 / 0;
        }
    }

    /**
     * Merges into descriptions with the same null and duplicate rules as addUrls.
     */
    private void addDescriptions(List<String> list) {
        int i = flowCounter + 117;
        flowIndex = i % 128;
        int i1 = i % 2;
        addAllUnique(list, this.descriptions);
        if (i1 == 0) {
            throw null;
        }
    }

    /**
     * Like the other list getters, hands out the live list itself.
     */
    private List<String> getLinks() {
        int i = flowCounter;
        List<String> list = this.links;
        flowIndex = (i + 87) % 128;
        return list;
    }

    /**
     * Adds to the scripts list, which counts toward hasContent. The single script in extras does
     * not count.
     */
    private void addScript(String str) {
        flowIndex = (flowCounter + 105) % 128;
        addUnique(str, this.scripts);
        flowIndex = (flowCounter + 93) % 128;
    }

    /**
     * Merges a list of scripts under the addAllUnique rules.
     */
    private void addScripts(List<String> list) {
        flowIndex = (flowCounter + 1) % 128;
        addAllUnique(list, this.scripts);
        int i = flowIndex + 45;
        flowCounter = i % 128;
        if (i % 2 != 0) {
            throw null;
        }
    }

    /**
     * Returns the live images list, the same one hasContent checks.
     */
    private List<String> getImages() {
        int i = flowIndex = (flowCounter + 27) % 128;
        List<String> list = this.images;
        int i1 = i + 25;
        flowCounter = i1 % 128;
        if (i1 % 2 != 0) {
            int i2 = 17 / 0;
        }
        return list;
    }

    /**
     * Adds to the links list, kept apart from the single link set by setLink.
     */
    private void addLink(String str) {
        flowCounter = (flowIndex + 85) % 128;
        addUnique(str, this.links);
        flowCounter = (flowIndex + 41) % 128;
    }

    /**
     * Merges a list into links. A null argument changes nothing.
     */
    private void addLinks(List<String> list) {
        int i = flowIndex + 93;
        flowCounter = i % 128;
        int i1 = i % 2;
        addAllUnique(list, this.links);
        if (i1 != 0) {
            throw null;
        }
    }

    /**
     * Returns the live scripts list, whose size feeds hasContent.
     */
    private List<String> getScripts() {
        int i = flowIndex;
        int i1 = i + 77;
        flowCounter = i1 % 128;
        int i2 = i1 % 2;
        List<String> list = this.scripts;
        if (i2 != 0) {
            throw null;
        }
        i += 75;
        flowCounter = i % 128;
        return list;
    }

    /**
     * Returns the live descriptions list, which toJson writes under the DESCRIPTION key.
     */
    private List<String> getDescriptions() {
        int i = flowIndex + 55;
        flowCounter = i % 128;
        int i1 = i % 2;
        List<String> list = this.descriptions;
        if (i1 != 0) {
            throw null;
        }
        return list;
    }

    /**
     * Adds one image under the addUnique rules. A first successful add makes hasContent return
     * true.
     */
    private void addImage(String str) {
        flowIndex = (flowCounter + 47) % 128;
        addUnique(str, this.images);
        flowCounter = (flowIndex + 11) % 128;
    }

    /**
     * Merges images from a list. A list of only empty strings adds nothing and so does not change
     * hasContent.
     */
    private void addImages(List<String> list) {
        int i = flowIndex + 95;
        flowCounter = i % 128;
        int i1 = i % 2;
        addAllUnique(list, this.images);
        if (i1 != 0) {
            int i2 = 18 / 0;
        }
    }

    /**
     * Returns the stored Record or null. invokeMethod unwraps it with value().
     */
    private Record getPrimaryRecord() {
        int i = flowCounter;
        int i1 = i + 39;
        flowIndex = i1 % 128;
        int i2 = i1 % 2;
        Record record = this.primaryRecord;
        if (i2 == 0) {
            throw null;
        }
        i += 5;
        flowIndex = i % 128;
        return record;
    }

    /**
     * Returns the stored secondary Record or null, which the invokeMethod case maps to a null
     * result.
     */
    private Record getSecondaryRecord() {
        int i = flowCounter + 25;
        flowIndex = i % 128;
        int i1 = i % 2;
        Record record = this.secondaryRecord;
        if (i1 == 0) {
            throw null;
        }
        return record;
    }

    /**
     * Follows the same null rule as setSecondaryRecord: a null record is skipped and the old one
     * stays.
     */
    private void setPrimaryRecord(Record record) {
        if (record != null) {
            flowCounter = (flowIndex + 93) % 128;
            this.primaryRecord = record;
        }
        int i = flowIndex + 115;
        flowCounter = i % 128;
        if (i % 2 != 0) {
            throw null;
        }
    }

    /**
     * Writes the single link into extras. A JSONException leaves the previous link in place.
     */
    private void setLink(String str) {
        flowIndex = (flowCounter + 25) % 128;
        try {
            this.extras.put(JsonKeys.LINK, str);
        } catch (JSONException unused) {
            return;
        }
        int i = flowIndex + 113;
        flowCounter = i % 128;
        if (i % 2 != 0) {
            throw null;
        }
    }

    /**
     * Stores the single script in extras, separate from the scripts list. toJson puts it inside
     * the extras string, not in the SCRIPT array.
     */
    private void setScript(String str) {
        flowCounter = (flowIndex + 69) % 128;
        int i = flowCounter;
        JSONObject jSONObject = this.extras;
        if (i % 2 == 0) {
            try {
                jSONObject.put(JsonKeys.SCRIPT, str);
            } catch (JSONException unused) {
                return;
            }
        } else {
            try {
                jSONObject.put(JsonKeys.SCRIPT, str);
            } catch (JSONException unused2) {
                return;
            }
            throw null;
        }
        flowIndex = (flowCounter + 57) % 128;
    }

    /**
     * Returns the extras script, or an empty string when none is stored.
     */
    private String getScript() {
        int i = flowCounter + 21;
        flowIndex = i % 128;
        int i1 = i % 2;
        JSONObject jSONObject = this.extras;
        if (i1 == 0) {
            jSONObject.optString(JsonKeys.SCRIPT);
            throw null;
        }
        return jSONObject.optString(JsonKeys.SCRIPT);
    }

    /**
     * Returns the live extras object. Later setter calls show up through it, and edits made by the
     * caller reach toJson.
     */
    private JSONObject getExtras() {
        int i = flowIndex + 91;
        flowCounter = i % 128;
        int i1 = i % 2;
        JSONObject jSONObject = this.extras;
        if (i1 != 0) {
            throw null;
        }
        return jSONObject;
    }

    /**
     * Stores whatever JsonCopy.copy returns for the argument, discarding all single-valued fields
     * set earlier.
     */
    private void setExtras(JSONObject jSONObject) {
        flowIndex = (flowCounter + 69) % 128;
        this.extras = JsonCopy.copy(jSONObject);
        int i = flowCounter + 53;
        flowIndex = i % 128;
        if (i % 2 == 0) {
            int i1 = 95 / 0;
        }
    }

    /**
     * Reports true when any of urls, scripts or images has an entry. Descriptions, links, extras
     * and the records do not count, and the result is a boxed Boolean.
     */
    private Object hasContent() {
        int i = flowCounter + 31;
        flowIndex = i % 128;
        int i1 = i % 2;
        List<String> list = this.urls;
        if (i1 == 0) {
            list.size();
            throw null;
        }
        boolean z;
        // For example, with urls and scripts empty and two images, the inner branch gives true.
        // With only descriptions or links filled, the result is false.
        if (list.size() <= 0 && this.scripts.size() <= 0) {
            flowCounter = (flowIndex + 35) % 128;
            if (this.images.size() <= 0) {
                z = false;
            } else {
                z = true;
            }
        } else {
            z = true;
        }
        return z;
    }

    /**
     * Builds a fresh object on each call, so later changes to this metadata do not affect objects
     * already returned.
     */
    private JSONObject toJson() {
        JSONObject jSONObject = new JSONObject();
        try {
            // Each record is written as its value() and only when set, so an unset record adds no
            // key at all.
            Record record = this.primaryRecord;
            if (record != null) {
                flowIndex = (flowCounter + 21) % 128;
                jSONObject.put(JsonKeys.PRIMARY_RECORD, record.value());
            }
            Record record2 = this.secondaryRecord;
            if (record2 != null) {
                int i = flowCounter;
                int i2 = i + 99;
                flowIndex = i2 % 128;
                if (i2 % 2 != 0) {
                    jSONObject.put(JsonKeys.SECONDARY_RECORD, record2.value());
                } else {
                    jSONObject.put(JsonKeys.SECONDARY_RECORD, record2.value());
                    int i3 = 21 / 0;
                }
            }
            // Each list becomes a JSONArray of its current elements. An empty list adds no key, so
            // consumers see absence rather than an empty array.
            if (this.urls.size() > 0) {
                jSONObject.put(JsonKeys.URL, new JSONArray(this.urls));
            }
            if (this.scripts.size() > 0) {
                jSONObject.put(JsonKeys.SCRIPT, new JSONArray(this.scripts));
            }
            if (this.descriptions.size() > 0) {
                jSONObject.put(JsonKeys.DESCRIPTION, new JSONArray(this.descriptions));
            }
            if (this.links.size() > 0) {
                jSONObject.put(JsonKeys.LINK, new JSONArray(this.links));
            }
            if (this.images.size() > 0) {
                jSONObject.put(JsonKeys.IMAGE, new JSONArray(this.images));
            }
            // Empty extras add nothing and return early. Otherwise extras go in as one string from
            // toString, not as a nested object, so their own URL or LINK keys cannot clash with
            // the array keys above.
            if (this.extras.length() <= 0) {
                return jSONObject;
            }
            jSONObject.putOpt(JsonKeys.EXTRAS, this.extras.toString());
        } catch (JSONException unused) {
            return jSONObject;
        }
        flowCounter = (flowIndex + 43) % 128;
        return jSONObject;
    }

    // Decodes an obfuscated string from the byte or short table.
    private static String decodeString(int i, byte b, int i2, int i3, short s) {
        // Builds a string of length i2 plus lengthOffset. The first character is i3 plus charBase,
        // and each later character adds a table entry, offset by s and XORed with b, to the one
        // before it. Entries are read from the highest index downward. Shared progress lives in
        // CharDecodeState, which is why the work happens under its lock.
        String result;
        synchronized (CharDecodeState.lock) {
            StringBuilder sb = new StringBuilder();
            // A sum of -1 switches to a length stored in the table at tableOffset plus i.
            // fromTable then shifts the starting index up by one, so that length entry is never
            // read as a character.
            int length = i2 + lengthOffset;
            int fromTable;
            if (length == -1) {
                fromTable = 1;
            } else {
                fromTable = 0;
            }
            if (fromTable != 0) {
                byte[] bArr = byteTable;
                // byteTable is used whenever it is non-null. shortTable is consulted only when
                // byteTable is null, here and in the loop below.
                if (bArr != null) {
                    length = (byte) (bArr[tableOffset + i] + lengthOffset);
                } else {
                    length = (short) (shortTable[tableOffset + i] + lengthOffset);
                }
            }
            // A length of zero or less skips decoding entirely and returns an empty string.
            if (length > 0) {
                // Example: with length 3 and fromTable 0, the start is i plus 1 plus tableOffset.
                // The loop then reads that entry and the one at i plus tableOffset, two entries
                // for the two characters after the first.
                CharDecodeState.index = i + length - 2 + tableOffset + fromTable;
                CharDecodeState.key = b;
                // The first character comes straight from i3 plus charBase. No table entry is
                // spent on it.
                sb.append(CharDecodeState.current = (char) (i3 + charBase));
                CharDecodeState.previous = CharDecodeState.current;
                CharDecodeState.count = 1;
                while (CharDecodeState.count < length) {
                    byte[] bArr2 = byteTable;
                    if (bArr2 != null) {
                        // Each character is the previous one plus the XORed entry, so characters
                        // are stored as running differences. The sum of entry and s is cut to a
                        // byte before the XOR, and the final char cast wraps modulo 65536.
                        byte b1 = bArr2[CharDecodeState.index--];
                        CharDecodeState.current = (char) (CharDecodeState.previous + ((byte) (b1 + s) ^ CharDecodeState.key));
                    } else {
                        short s2 = shortTable[CharDecodeState.index--];
                        // Same step for the short table, with the sum of entry and s cut to a
                        // short instead of a byte.
                        CharDecodeState.current = (char) (CharDecodeState.previous + ((short) (s2 + s) ^ CharDecodeState.key));
                    }
                    sb.append(CharDecodeState.current);
                    CharDecodeState.previous = CharDecodeState.current;
                    CharDecodeState.count++;
                }
            }
            result = sb.toString();
        }
        return result;
    }
}
