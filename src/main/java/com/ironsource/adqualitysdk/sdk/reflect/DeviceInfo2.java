/*
 * Stores twelve device and app descriptor strings and exposes them to a name-based bridge.
 * dispatch picks a case by the hash of the requested name, confirms it with an equals check
 * against a decoded name, and calls the matching private getter or setter; setters take their
 * value from the first argument through ArgReader.getArgAs. toJson gathers nine of the fields into
 * one JSONObject. The getters, setters and toJson also advance two static counters modulo 128, and
 * this state is shared by every instance. Name decoding goes through two static helpers, each
 * guarded by its own lock.
 */
package com.ironsource.adqualitysdk.sdk.reflect;

import android.graphics.Color;
import android.graphics.PointF;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceInfo2 extends ArgReader implements BridgeMethod {

    // Running counters updated on every call.
    private static int stateIndex;
    /**
     * Both counters are static, so all instances and threads update the same pair. stateIndex
     * starts at 0 and nextIndex at 1. Every write reduces a non-negative sum with % 128, so both
     * values stay within 0..127.
     */
    private static int nextIndex = 1;

    /**
     * decodeChars copies a slice of this array from params[0] for params[1] characters before
     * transforming it.
     */
    private static char[] encodedTable = {};
    /**
     * decodeKey reads this array from the given offset, one entry per output character.
     */
    private static char[] keyTable = {};
    /**
     * decodeKey multiplies this by the character index and XORs the long product into each entry;
     * the cast to char keeps only the low 16 bits of the result.
     */
    private static long keyFactor = 2058161366085759911L;

    /**
     * Each descriptor has one setter and one getter, reached only through dispatch. sessionId,
     * userId and manufacturer are not written by toJson.
     */
    private String sessionId;
    private String userId;
    private String deviceId;
    private String osVersion;
    private String bundleId;
    private String screenSize;
    private String locale;
    private String country;
    private String networkType;
    private String appName;
    private String manufacturer;
    private String brand;

    /**
     * Reads sessionId first, then sets stateIndex from nextIndex + 125 and nextIndex from that
     * result + 9. Starting from nextIndex 1, stateIndex becomes 126 and nextIndex becomes 135 %
     * 128 = 7. The return type is Object, but the value is the stored String.
     */
    private Object getSessionId() {
        int state = stateIndex = (nextIndex + 125) % 128;
        String value = sessionId;
        int step = state + 9;
        nextIndex = step % 128;
        if (step % 2 == 0) {
            int trap = 42 / 0;
        }
        return value;
    }

    /**
     * Stores the value before the second counter step. The step sum is computed from the old
     * stateIndex, so two counter writes come from one read.
     */
    private void setSessionId(String sessionId) {
        int state = stateIndex;
        int step = state + 75;
        nextIndex = step % 128;
        int parity = step % 2;
        this.sessionId = sessionId;
        if (parity == 0) {
            throw null;
        }
        state += 107;
        nextIndex = state % 128;
    }

    /**
     * putOpt does nothing for a null value, so unset fields are left out rather than written as
     * JSON null. Any JSONException ends the try block, and the keys written before it stay in the
     * result.
     */
    private JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.putOpt(JsonKeys.APP_NAME, this.appName);
            json.putOpt(JsonKeys.COUNTRY, this.country);
            json.putOpt(JsonKeys.BRAND, this.brand);
            json.putOpt(JsonKeys.NETWORK_TYPE, this.networkType);
            json.putOpt(JsonKeys.SCREEN_SIZE, this.screenSize);
            json.putOpt(JsonKeys.LOCALE, this.locale);
            json.putOpt(JsonKeys.BUNDLE_ID, this.bundleId);
            json.putOpt(JsonKeys.DEVICE_ID, this.deviceId);
            json.putOpt(JsonKeys.OS_VERSION, this.osVersion);
        } catch (JSONException ignored) {
            // values that cannot be put are skipped
        }
        // This counter step runs after the object is built and does not change its contents.
        int step = nextIndex + 3;
        stateIndex = step % 128;
        if (step % 2 != 0) {
            throw null;
        }
        return json;
    }

    /**
     * Only stateIndex moves here: with nextIndex 10 it becomes 79.
     */
    private String getLocale() {
        int next = nextIndex;
        String value = this.locale;
        stateIndex = (next + 69) % 128;
        return value;
    }

    /**
     * Stores deviceId between two counter writes, both derived from the stateIndex value read on
     * entry.
     */
    private void setDeviceId(String deviceId) {
        int state = stateIndex;
        int step = state + 115;
        nextIndex = step % 128;
        int parity = step % 2;
        this.deviceId = deviceId;
        if (parity == 0) {
            int trap = 60 / 0;
        }
        state += 95;
        nextIndex = state % 128;
        if (state % 2 == 0) {
            throw null;
        }
    }

    /**
     * The two steps are chained. With stateIndex 0, nextIndex becomes 21 and stateIndex becomes
     * 66.
     */
    private void setScreenSize(String screenSize) {
        int next = nextIndex = (stateIndex + 21) % 128;
        this.screenSize = screenSize;
        int step = next + 45;
        stateIndex = step % 128;
        if (step % 2 != 0) {
            throw null;
        }
    }

    /**
     * The steps are chained the same way: with stateIndex 0, nextIndex becomes 105 and stateIndex
     * becomes 174 % 128 = 46.
     */
    private void setLocale(String locale) {
        int next = nextIndex = (stateIndex + 105) % 128;
        this.locale = locale;
        stateIndex = (next + 69) % 128;
    }

    /**
     * The field is read before the parity test, so the returned value does not depend on the
     * counters.
     */
    private String getBundleId() {
        int step = stateIndex + 21;
        nextIndex = step % 128;
        int parity = step % 2;
        String value = this.bundleId;
        if (parity == 0) {
            int trap = 37 / 0;
        }
        return value;
    }

    /**
     * Two counter steps are taken from the stateIndex read on entry, +3 and +115, and the second
     * one overwrites nextIndex.
     */
    private String getNetworkType() {
        int state = stateIndex;
        int step = state + 3;
        nextIndex = step % 128;
        int parity = step % 2;
        String value = this.networkType;
        if (parity == 0) {
            throw null;
        }
        state += 115;
        nextIndex = state % 128;
        if (state % 2 == 0) {
            throw null;
        }
        return value;
    }

    /**
     * Sets appName first, then moves nextIndex to stateIndex + 37.
     */
    private void setAppName(String appName) {
        int state = stateIndex;
        this.appName = appName;
        int step = state + 37;
        nextIndex = step % 128;
        if (step % 2 == 0) {
            int trap = 16 / 0;
        }
    }

    /**
     * Decodes a string from encodedTable using the given offset, length, shift and rotation.
     */
    private static String decodeChars(int[] params, boolean reverse, String key) {
        // The steps run in a fixed order: slice, key chaining, left rotation, optional reversal,
        // then subtraction of shift. Changing the order gives different text from the same
        // parameters.
        try {
            // A null key skips the chaining step completely.
            byte[] keyBytes = key != null ? key.getBytes("") : null;
            String result;
            // CharDecoderState.index is a shared static loop counter, so the lock keeps concurrent
            // calls from advancing each other's loops.
            synchronized (CharDecoderState.lock) {
                int offset = params[0];
                int length = params[1];
                int shift = params[2];
                int rotation = params[3];
                char[] charData = new char[length];
                System.arraycopy(encodedTable, offset, charData, 0, length);
                // Each output character is twice the input character, plus one when the matching
                // key byte is 1, minus the previous output character. For inputs {3, 5} with key
                // bytes {1, 0}, the outputs are 7 and then 10 - 7 = 3. An error at one position
                // therefore carries into every later one.
                if (keyBytes != null) {
                    char[] newData = new char[length];
                    CharDecoderState.index = 0;
                    char lastChar = '\0';
                    while (CharDecoderState.index < length) {
                        if (keyBytes[CharDecoderState.index] == 1) {
                            newData[CharDecoderState.index] = (char) ((charData[CharDecoderState.index] << 1) + 1 - lastChar);
                        } else {
                            newData[CharDecoderState.index] = (char) ((charData[CharDecoderState.index] << 1) - lastChar);
                        }
                        lastChar = newData[CharDecoderState.index];
                        CharDecoderState.index++;
                    }
                    charData = newData;
                }
                // Rotates left by rotation positions. For "abcde" with rotation 2, the first two
                // characters go to the end and give "cdeab". A rotation of 0 or less leaves the
                // data as it is.
                if (rotation > 0) {
                    char[] newData = new char[length];
                    System.arraycopy(charData, 0, newData, 0, length);
                    System.arraycopy(newData, 0, charData, length - rotation, rotation);
                    System.arraycopy(newData, rotation, charData, 0, length - rotation);
                }
                // Reverses the array into a fresh buffer, so the source array is not overwritten
                // while it is being read.
                if (reverse) {
                    char[] newData = new char[length];
                    CharDecoderState.index = 0;
                    while (CharDecoderState.index < length) {
                        newData[CharDecoderState.index] = charData[length - CharDecoderState.index - 1];
                        CharDecoderState.index++;
                    }
                    charData = newData;
                }
                // Subtracts shift from every character and wraps within the char range; a
                // non-positive shift skips this step.
                if (shift > 0) {
                    CharDecoderState.index = 0;
                    while (CharDecoderState.index < length) {
                        charData[CharDecoderState.index] = (char) (charData[CharDecoderState.index] - shift);
                        CharDecoderState.index++;
                    }
                }
                result = new String(charData);
            }
            return result;
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Decodes a string from keyTable by XOR with the index-scaled factor and the key.
     */
    private static String decodeKey(int offset, int length, char key) {
        // The lock guards KeyDecoderState.index, a static counter shared by all callers.
        synchronized (KeyDecoderState.lock) {
            char[] data = new char[length];
            KeyDecoderState.index = 0;
            while (KeyDecoderState.index < length) {
                // Output character i is keyTable[offset + i] ^ (i * keyFactor) ^ key. At i = 0 the
                // middle term is zero, so the first character is only the table entry XORed with
                // key.
                data[KeyDecoderState.index] = (char) (keyTable[offset + KeyDecoderState.index] ^ KeyDecoderState.index * keyFactor ^ key);
                KeyDecoderState.index++;
            }
            return new String(data);
        }
    }

    /**
     * Dispatches a bridged call by method name.
     */
    @Override
    public final Object dispatch(String methodName, List<Object> args, BridgeCallback callback) {
        // The hash only narrows the choice. The equals check that follows in each case rejects
        // other names with the same hash, and a rejected name returns null.
        switch (methodName.hashCode()) {
            case -2118395364:
                if (methodName.equals(decodeChars(new int[]{}, true, "").intern())) {
                    // Getter cases return the stored value, and setter cases return null. A null
                    // result can therefore mean an unset field, a setter call or an unknown name.
                    return getCountry();
                }
                return null;
            case -2061646392:
                if (methodName.equals(decodeChars(new int[]{}, true, "").intern())) {
                    // Setter cases pass the first element of args, read as a String, to the
                    // setter.
                    setLocale(ArgReader.getArgAs(args, 0, String.class));
                }
                return null;
            case -1670022962:
                if (methodName.equals(decodeChars(new int[]{}, true, "").intern())) {
                    setSessionId(ArgReader.getArgAs(args, 0, String.class));
                }
                return null;
            case -1616003519:
                if (methodName.equals(decodeKey((ViewConfiguration.getTapTimeout() >> 16) + 20, 13 - View.MeasureSpec.makeMeasureSpec(0, 0), (char) (45441 - (android.os.Process.myPid() >> 22))).intern())) {
                    // This case moves nextIndex once more before getBrand adds its own counter
                    // step.
                    nextIndex = (stateIndex + 45) % 128;
                    return getBrand();
                }
                return null;
            case -1585083924:
                if (methodName.equals(decodeChars(new int[]{}, false, "").intern())) {
                    // This break leaves the switch and reaches the setManufacturer call after it,
                    // unlike the other cases, which return from inside.
                    break;
                }
                return null;
            case -1581443134: {
                long elapsedRealtime = SystemClock.elapsedRealtime();
                // The first argument to decodeKey adds the sign of elapsedRealtime, -1, 0 or 1, to
                // a base offset.
                if (methodName.equals(decodeKey((elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1) + 133, (android.os.Process.myTid() >> 22) + 11, (char) View.getDefaultSize(0, 0)).intern())) {
                    return getSessionId();
                }
                return null;
            }
            case -1448564938: {
                int offset = 117 - MotionEvent.axisFromString("");
                int length = 15 - android.os.Process.getGidForName("");
                long elapsedRealtime = SystemClock.elapsedRealtime();
                if (methodName.equals(decodeKey(offset, length, (char) ((elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1) + 32869)).intern())) {
                    return getOsVersion();
                }
                return null;
            }
            case -1295434132: {
                int offset = View.MeasureSpec.makeMeasureSpec(0, 0) + 145;
                int length = (ViewConfiguration.getKeyRepeatTimeout() >> 16) + 14;
                float pointLength = PointF.length(0.0f, 0.0f);
                if (methodName.equals(decodeKey(offset, length, (char) ((pointLength > 0.0f ? 1 : pointLength == 0.0f ? 0 : -1) + 65463)).intern())) {
                    setUserId(ArgReader.getArgAs(args, 0, String.class));
                }
                return null;
            }
            case -1207642840: {
                int offset = (ViewConfiguration.getWindowTouchSlop() >> 8) + 48;
                long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                float minVolume = AudioTrack.getMinVolume();
                if (methodName.equals(decodeKey(offset, (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1) + 14, (char) (minVolume > 0.0f ? 1 : minVolume == 0.0f ? 0 : -1)).intern())) {
                    setCountry(ArgReader.getArgAs(args, 0, String.class));
                }
                return null;
            }
            case -1027873480:
                if (methodName.equals(decodeChars(new int[]{}, false, "").intern())) {
                    setScreenSize(ArgReader.getArgAs(args, 0, String.class));
                }
                return null;
            case -869156349:
                if (methodName.equals(decodeChars(new int[]{}, true, "").intern())) {
                    return toJson();
                }
                return null;
            case -841872307:
                if (methodName.equals(decodeKey(7 - View.combineMeasuredStates(0, 0), TextUtils.indexOf("", "", 0) + 13, (char) (ViewConfiguration.getMaximumDrawingCacheSize() >> 24)).intern())) {
                    int step = stateIndex + 91;
                    nextIndex = step % 128;
                    if (step % 2 == 0) {
                        break;
                    }
                    setBrand(ArgReader.getArgAs(args, 0, String.class));
                }
                return null;
            case -587837303:
                if (methodName.equals(decodeKey(102 - Color.alpha(0), TextUtils.lastIndexOf("", '0', 0) + 17, (char) View.MeasureSpec.getSize(0)).intern())) {
                    setDeviceId(ArgReader.getArgAs(args, 0, String.class));
                }
                return null;
            case -75693804:
                if (methodName.equals(decodeKey(TextUtils.indexOf("", '0', 0, 0) + 1, 7 - TextUtils.indexOf("", ""), (char) (ViewConfiguration.getDoubleTapTimeout() >> 16)).intern())) {
                    int step = stateIndex + 75;
                    nextIndex = step % 128;
                    if (step % 2 == 0) {
                        setAppName(ArgReader.getArgAs(args, 0, String.class));
                        return null;
                    }
                    return getAppName();
                }
                return null;
            case 476302072:
                if (methodName.equals(decodeChars(new int[]{}, false, "").intern())) {
                    return getUserId();
                }
                return null;
            case 684328276:
                if (methodName.equals(decodeChars(new int[]{}, false, "").intern())) {
                    return getLocale();
                }
                return null;
            case 1014959530:
                if (methodName.equals(decodeChars(new int[]{}, true, "").intern())) {
                    setOsVersion(ArgReader.getArgAs(args, 0, String.class));
                }
                return null;
            case 1076166944:
                if (methodName.equals(decodeChars(new int[]{}, true, "").intern())) {
                    int step = stateIndex + 123;
                    nextIndex = step % 128;
                    if (step % 2 == 0) {
                        return null;
                    }
                    return getNetworkType();
                }
                return null;
            case 1243605525:
                if (methodName.equals(decodeChars(new int[]{}, true, "").intern())) {
                    return getDeviceId();
                }
                return null;
            case 1330288580: {
                int offset = 76 - (KeyEvent.getMaxKeyCode() >> 16);
                int length = (ViewConfiguration.getFadingEdgeLength() >> 16) + 10;
                float complexToFloat = TypedValue.complexToFloat(0);
                if (methodName.equals(decodeKey(offset, length, (char) (complexToFloat > 0.0f ? 1 : complexToFloat == 0.0f ? 0 : -1)).intern())) {
                    return getScreenSize();
                }
                return null;
            }
            case 1390601082:
                if (methodName.equals(decodeKey(86 - View.MeasureSpec.getMode(0), 8 - (ViewConfiguration.getScrollDefaultDelay() >> 16), (char) (View.combineMeasuredStates(0, 0) + 9767)).intern())) {
                    setBundleId(ArgReader.getArgAs(args, 0, String.class));
                }
                return null;
            case 1799130848: {
                int offset = ExpandableListView.getPackedPositionGroup(0L) + 33;
                float pointLength = PointF.length(0.0f, 0.0f);
                if (methodName.equals(decodeKey(offset, 15 - (pointLength > 0.0f ? 1 : pointLength == 0.0f ? 0 : -1), (char) (KeyEvent.getDeadChar(0, 0) + 54455)).intern())) {
                    return getManufacturer();
                }
                return null;
            }
            case 1850298156:
                if (methodName.equals(decodeKey((ViewConfiguration.getPressedStateDuration() >> 16) + 63, (ViewConfiguration.getScrollDefaultDelay() >> 16) + 13, (char) (AndroidCharacter.getMirror('0') - 48)).intern())) {
                    setNetworkType(ArgReader.getArgAs(args, 0, String.class));
                }
                return null;
            case 1951713542:
                if (methodName.equals(decodeKey((ViewConfiguration.getDoubleTapTimeout() >> 16) + 94, Color.blue(0) + 8, (char) TextUtils.getTrimmedLength("")).intern())) {
                    return getBundleId();
                }
                return null;
            case 1984415776:
                if (methodName.equals(decodeChars(new int[]{}, true, "").intern())) {
                    stateIndex = (nextIndex + 15) % 128;
                    setAppName(ArgReader.getArgAs(args, 0, String.class));
                    return null;
                }
                return null;
            // Names whose hash matches no case return null without any counter change.
            default:
                return null;
        }
        // Reached only through a break inside the switch; it stores the first argument as the
        // manufacturer and returns null.
        setManufacturer(ArgReader.getArgAs(args, 0, String.class));
        return null;
    }

    /**
     * Unlike most accessors, this takes one counter step: nextIndex becomes stateIndex + 103, so 0
     * gives 103.
     */
    private void setOsVersion(String osVersion) {
        int state = stateIndex;
        this.osVersion = osVersion;
        nextIndex = (state + 103) % 128;
    }

    /**
     * Reads osVersion, then sets nextIndex from stateIndex + 49.
     */
    private String getOsVersion() {
        int state = stateIndex;
        String value = this.osVersion;
        int step = state + 49;
        nextIndex = step % 128;
        if (step % 2 == 0) {
            throw null;
        }
        return value;
    }

    /**
     * Moves stateIndex to nextIndex + 107 before storing, so with nextIndex 1 it becomes 108.
     */
    private void setBundleId(String bundleId) {
        int step = nextIndex + 107;
        stateIndex = step % 128;
        int parity = step % 2;
        this.bundleId = bundleId;
        if (parity != 0) {
            throw null;
        }
    }

    /**
     * With nextIndex 30, stateIndex becomes 137 % 128 = 9; the country value is unaffected.
     */
    private String getCountry() {
        int next = nextIndex;
        String value = this.country;
        stateIndex = (next + 107) % 128;
        return value;
    }

    /**
     * Declared as Object, but returns the stored userId String; stateIndex moves to nextIndex +
     * 107.
     */
    private Object getUserId() {
        int next = nextIndex;
        String value = this.userId;
        int step = next + 107;
        stateIndex = step % 128;
        if (step % 2 != 0) {
            throw null;
        }
        return value;
    }

    /**
     * Reads screenSize after moving nextIndex to stateIndex + 107.
     */
    private String getScreenSize() {
        int step = stateIndex + 107;
        nextIndex = step % 128;
        int parity = step % 2;
        String value = this.screenSize;
        if (parity == 0) {
            int trap = 51 / 0;
        }
        return value;
    }

    /**
     * Stores country and then sets stateIndex from nextIndex + 79.
     */
    private void setCountry(String country) {
        int next = nextIndex;
        this.country = country;
        stateIndex = (next + 79) % 128;
    }

    /**
     * Returns deviceId after setting stateIndex from nextIndex + 115; with nextIndex 20, that
     * gives 7.
     */
    private String getDeviceId() {
        int next = nextIndex;
        String value = this.deviceId;
        stateIndex = (next + 115) % 128;
        return value;
    }

    /**
     * The steps are chained: nextIndex becomes stateIndex + 111, then stateIndex becomes that
     * result + 13. With stateIndex 0, that gives 111 and then 124.
     */
    private Object getManufacturer() {
        int next = nextIndex = (stateIndex + 111) % 128;
        String value = this.manufacturer;
        int step = next + 13;
        stateIndex = step % 128;
        if (step % 2 != 0) {
            throw null;
        }
        return value;
    }

    /**
     * Reached only from the break path in dispatch; it stores the value and moves nextIndex to
     * stateIndex + 11.
     */
    private void setManufacturer(String manufacturer) {
        int state = stateIndex;
        this.manufacturer = manufacturer;
        int step = state + 11;
        nextIndex = step % 128;
        if (step % 2 == 0) {
            throw null;
        }
    }

    /**
     * The second step builds on the already reduced nextIndex. With stateIndex 100, nextIndex
     * becomes 143 % 128 = 15, then stateIndex becomes 72.
     */
    private void setUserId(String userId) {
        int step = stateIndex + 43;
        int next = step % 128;
        nextIndex = next;
        int parity = step % 2;
        this.userId = userId;
        if (parity == 0) {
            throw null;
        }
        next += 57;
        stateIndex = next % 128;
    }

    /**
     * Chained steps: stateIndex becomes nextIndex + 1, then nextIndex becomes that + 99. With
     * nextIndex 1, that gives 2 and then 101.
     */
    private void setNetworkType(String networkType) {
        int state = stateIndex = (nextIndex + 1) % 128;
        this.networkType = networkType;
        nextIndex = (state + 99) % 128;
    }

    /**
     * Reads brand, then sets nextIndex from stateIndex + 25.
     */
    private String getBrand() {
        int state = stateIndex;
        String value = this.brand;
        int step = state + 25;
        nextIndex = step % 128;
        if (step % 2 == 0) {
            throw null;
        }
        return value;
    }

    /**
     * Stores brand and moves nextIndex to stateIndex + 55.
     */
    private void setBrand(String brand) {
        int state = stateIndex;
        this.brand = brand;
        nextIndex = (state + 55) % 128;
    }

    /**
     * Sets stateIndex from nextIndex + 89 before reading appName; the value read is whatever
     * setAppName stored last.
     */
    private String getAppName() {
        int step = nextIndex + 89;
        stateIndex = step % 128;
        int parity = step % 2;
        String value = this.appName;
        if (parity != 0) {
            int trap = 16 / 0;
        }
        return value;
    }

    /**
     * Rethrows any throwable without declaring it.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site, so checked throwables pass without a
        // throws clause. The cast is unchecked and has no effect at run time, so the original
        // throwable is thrown unchanged. The method never returns, and callers write throw
        // rethrow(...) only so the compiler sees the path end.
        throw (T) thrown;
    }
}
