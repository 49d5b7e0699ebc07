/*
 * Routes log calls through four private paths, each tied to one threshold: logMessage (DEBUG),
 * logLevelInfo (INFO), logErrorInternal (ERROR) and logVerboseInternal (VERBOSE). Each path first
 * asks SdkController whether logging is blocked. If it is, the path formats only its first
 * argument and returns. Otherwise, when its conditional flag allows, it compares the SDK's current
 * ISAdQualityLogLevel with its threshold and formats the message. formatMessage builds its text
 * around a prefix made by decodeChars. Most methods also rewrite the shared static counters stateA
 * and stateB, and many branch on their parity.
 */
package com.ironsource.adqualitysdk.sdk.reflect;

import android.graphics.Color;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.ironsource.adqualitysdk.sdk.ISAdQualityLogLevel;

public final class Logger {
    /**
     * stateA and stateB are static and shared by every caller; each update sets one to the other
     * plus a constant, modulo 128, so a written value stays in 0..127.
     */
    private static int stateA = 1;
    /**
     * Despite its name, this value is subtracted from each character in decodeChars, after the
     * addend is added, not XORed.
     */
    private static int xorKey = 5;
    private static int stateB;

    /**
     * Goes through logObject with no data, so logMessage runs with conditional false: only the
     * blocked check applies and no level comparison is made.
     */
    public static void logDebug(String tag, String message) {
        stateA = (stateB + 47) % 128;
        logObject(tag, message, null);
        stateA = (stateB + 97) % 128;
    }

    /**
     * The tag fills both the tag and message slots of logVerboseInternal, so at VERBOSE the tag is
     * the text that gets formatted.
     */
    public static void logVerbose(String tag, String message) {
        stateB = (stateA + 63) % 128;
        logVerboseInternal(tag, tag, message);
        int next = stateA + 119;
        stateB = next % 128;
        if (next % 2 != 0) {
            throw null;
        }
    }

    /**
     * Builds a string of the given length in three steps: shift each character by addend minus
     * xorKey, rotate left by offset, then reverse if asked. Example with length 3, offset 1,
     * reverse true: shifted [x, y, z] rotates to [y, z, x] and reverses to [x, z, y]. When length
     * is positive, input must be non-null and have at least length characters, and offset must not
     * exceed length.
     */
    private static String decodeChars(boolean reverse, int length, int offset, String input, int addend) {
        char[] chars = null;
        if (input != null) {
            chars = input.toCharArray();
        }

        // The lock guards CharDecodeState's static index, current and offset fields, which act as
        // loop counter and scratch values for every decode.
        synchronized (CharDecodeState.lock) {
            char[] output = new char[length];
            CharDecodeState.index = 0;
            while (CharDecodeState.index < length) {
                CharDecodeState.current = chars[CharDecodeState.index];
                // The cast to char and the compound subtraction below both wrap modulo 65536, so a
                // shifted character never goes negative.
                output[CharDecodeState.index] = (char) (CharDecodeState.current + addend);
                output[CharDecodeState.index] -= xorKey;
                CharDecodeState.index++;
            }

            if (offset > 0) {
                CharDecodeState.offset = offset;
                // A snapshot is needed because the two copies below write into output while still
                // reading the pre-rotation order.
                char[] temp = new char[length];
                System.arraycopy(output, 0, temp, 0, length);
                System.arraycopy(temp, 0, output, length - CharDecodeState.offset, CharDecodeState.offset);
                System.arraycopy(temp, CharDecodeState.offset, output, 0, length - CharDecodeState.offset);
            }

            if (reverse) {
                // Reversal writes into a fresh array so that reading output from the end is not
                // disturbed by the writes.
                char[] temp = new char[length];
                CharDecodeState.index = 0;
                while (CharDecodeState.index < length) {
                    temp[CharDecodeState.index] = output[length - CharDecodeState.index - 1];
                    CharDecodeState.index++;
                }
                output = temp;
            }

            return new String(output);
        }
    }

    /**
     * Routes to logErrorInternal with conditional true and the tag in both the tag and message
     * slots, so at ERROR the tag is what gets formatted.
     */
    public static void logThrowable(String tag, String message, Throwable throwable) {
        stateB = (stateA + 63) % 128;
        logErrorInternal(tag, tag, message, throwable, true);
        int next = stateA + 119;
        stateB = next % 128;
        if (next % 2 != 0) {
            throw null;
        }
    }

    /**
     * Reaches logMessage through logWithData with conditional true, so the data object is
     * processed and DEBUG, not INFO, is the threshold.
     */
    public static void logInfo(String tag, String message, Object data) {
        int next = stateB + 63;
        stateA = next % 128;
        int s = next % 2;
        logWithData(tag, tag, message, data);
        if (s == 0) {
            int filler = 50 / 0; // throws ArithmeticException
        }
        int next2 = stateA + 105;
        stateB = next2 % 128;
        if (next2 % 2 != 0) {
            throw null;
        }
    }

    /**
     * When data is non-null, its toString runs and a decoded string is interned before the blocked
     * check. Then a blocked SDK formats only message. Otherwise secondaryMessage is formatted only
     * when conditional is true and the level allows DEBUG. With conditional false, as from
     * logObject, nothing is formatted unless logging is blocked.
     */
    public static void logMessage(String message, String secondaryMessage, String tertiary, Object data, boolean conditional) {
        int s = stateA + 43;
        stateB = s % 128;
        if (s % 2 != 0) {
            throw null;
        }

        if (data != null) {
            long seed = SystemClock.currentThreadTimeMillis();
            int key = 0 - (byte) KeyEvent.getModifierMetaStateMask();
            String decoded = decodeChars(false, (seed < -1L ? -1 : (seed == -1L ? 0 : 1)), key, "", 15 - (ViewConfiguration.getMinimumFlingVelocity() >> 16));
            ("" + decoded).intern();
            data.toString();
            stateB = (stateA + 107) % 128;
        }

        // Blocking still formats the first argument, but it returns before any level lookup.
        if (isLogBlocked()) {
            formatMessage(message);
            return;
        }

        if (conditional) {
            stateA = (stateB + 43) % 128;
            if (getLogLevel().shouldPrintLog(ISAdQualityLogLevel.DEBUG)) {
                formatMessage(secondaryMessage);
            }
        }
    }

    /**
     * Follows the same shape as logMessage at INFO: a blocked SDK formats tag and returns.
     * Otherwise message is formatted when conditional is true and the level allows INFO.
     */
    private static void logLevelInfo(String tag, String message, String secondary, boolean conditional) {
        stateB = (stateA + 105) % 128;
        if (isLogBlocked()) {
            int next = stateA + 77;
            stateB = next % 128;
            if (next % 2 != 0) {
                formatMessage(tag);
                throw null;
            } else {
                formatMessage(tag);
                return;
            }
        }

        if (conditional) {
            int next = stateA + 91;
            stateB = next % 128;
            if (next % 2 != 0) {
                boolean shouldLog = getLogLevel().shouldPrintLog(ISAdQualityLogLevel.INFO);
                int filler = 64 / 0; // throws ArithmeticException
                if (shouldLog) {
                    formatMessage(message);
                }
            } else {
                if (getLogLevel().shouldPrintLog(ISAdQualityLogLevel.INFO)) {
                    formatMessage(message);
                }
            }
        }

        int next = stateA + 117;
        stateB = next % 128;
        if (next % 2 != 0) {
            throw null;
        }
    }

    /**
     * Passes the tag in both leading slots with conditional true, so at INFO the tag, not message,
     * is formatted.
     */
    public static void logTrace(String tag, String message) {
        int next = stateA + 27;
        stateB = next % 128;
        int s = next % 2;
        logLevelInfo(tag, tag, message, true);
        stateB = (stateA + 51) % 128;
    }

    /**
     * Delegates to logThrowable with a null throwable, so it reaches the ERROR path and not a
     * separate warning level.
     */
    public static void logWarning(String tag, String message) {
        stateA = (stateB + 67) % 128;
        logThrowable(tag, message, null);
        stateA = (stateB + 3) % 128;
    }

    /**
     * Hands its arguments unchanged to logErrorInternal with no throwable. Tag is formatted when
     * logging is blocked, and message when conditional holds and ERROR is allowed.
     */
    public static void logMessageIf(String tag, String message, String secondary, boolean conditional) {
        stateA = (stateB + 51) % 128;
        logErrorInternal(tag, message, secondary, null, conditional);
        int next = stateB + 17;
        stateA = next % 128;
        if (next % 2 == 0) {
            throw null;
        }
    }

    /**
     * Reads the flag from the SdkController singleton on each call and caches nothing, so a change
     * there affects the next log call.
     */
    private static boolean isLogBlocked() {
        stateB = (stateA + 27) % 128;
        boolean blocked = SdkController.getInstance().isLogBlocked();
        int next = stateA + 79;
        stateB = next % 128;
        if (next % 2 != 0) {
            throw null;
        }
        return blocked;
    }

    /**
     * Fixes conditional to true so that the DEBUG check in logMessage runs for every caller of
     * this helper.
     */
    private static void logWithData(String tag, String message, String secondary, Object data) {
        stateB = (stateA + 53) % 128;
        logMessage(tag, message, secondary, data, true);
        stateA = (stateB + 33) % 128;
    }

    /**
     * Reaches logErrorInternal through logMessageIf, so ERROR is the threshold, and the tag is
     * what gets formatted when the level allows it.
     */
    public static void logVerboseIf(String tag, String message, boolean conditional) {
        stateB = (stateA + 21) % 128;
        logMessageIf(tag, tag, message, conditional);
        stateB = (stateA + 111) % 128;
    }

    /**
     * Serves as the ERROR-level path: a blocked SDK formats tag and returns. Otherwise message is
     * formatted when conditional is true and the level allows ERROR.
     */
    private static void logErrorInternal(String tag, String message, String secondary, Throwable throwable, boolean conditional) {
        if (isLogBlocked()) {
            int next = stateB + 43;
            stateA = next % 128;
            if (next % 2 == 0) {
                formatMessage(tag);
                throw null;
            } else {
                formatMessage(tag);
            }
            return;
        }

        // The && short-circuits, so when conditional is false the SDK level is not fetched at all.
        if (conditional && getLogLevel().shouldPrintLog(ISAdQualityLogLevel.ERROR)) {
            int next = stateB + 115;
            stateA = next % 128;
            int s = next % 2;
            formatMessage(message);
            if (s == 0) {
                throw null;
            }
        }
    }

    /**
     * Puts the tag in both tag and message slots and message in the secondary slot, so at ERROR
     * the tag is formatted.
     */
    public static void logErrorIf(String tag, String message, Throwable throwable, boolean conditional) {
        int next = stateB + 107;
        stateA = next % 128;
        int s = next % 2;
        logErrorInternal(tag, tag, message, throwable, conditional);
        if (s == 0) {
            int filler = 95 / 0; // throws ArithmeticException
        }
    }

    /**
     * Goes to the INFO path. Conditional is the even parity of stateB + 35, so whether the level
     * check runs depends on earlier calls. For example, stateB 1 gives 36, which is even, so the
     * check runs.
     */
    public static void logError(String tag, String message) {
        int next = stateB + 35;
        stateA = next % 128;
        logLevelInfo(tag, tag, message, next % 2 == 0);
        int next2 = stateA + 81;
        stateB = next2 % 128;
        if (next2 % 2 != 0) {
            throw null;
        }
    }

    /**
     * Fetches the level from SdkController on every call, so each path compares against the
     * current setting through shouldPrintLog.
     */
    private static ISAdQualityLogLevel getLogLevel() {
        int next = stateB + 39;
        stateA = next % 128;
        if (next % 2 == 0) {
            SdkController.getInstance().getLogLevel();
            throw null;
        } else {
            ISAdQualityLogLevel level = SdkController.getInstance().getLogLevel();
            int next2 = stateA + 117;
            stateB = next2 % 128;
            if (next2 % 2 != 0) {
                throw null;
            }
            return level;
        }
    }

    /**
     * Delegates to logException with a null throwable, so it takes the ERROR path with a
     * parity-chosen conditional.
     */
    public static void logAlert(String tag, String message) {
        int next = stateA + 41;
        stateB = next % 128;
        int s = next % 2;
        logException(tag, message, null);
        if (s != 0) {
            int filler = 37 / 0; // throws ArithmeticException
        }
    }

    /**
     * Builds a prefix with decodeChars, reversed, using a length, offset and addend computed from
     * platform calls. It passes that prefix, the message and a fresh StringBuilder to gb.l and
     * returns that call's result.
     */
    private static String formatMessage(String message) {
        StringBuilder builder = new StringBuilder();
        int len = MotionEvent.axisFromString("") + 23;
        int offset = 16 - Color.blue(0);
        float dummy = TypedValue.complexToFraction(0, 0.0F, 0.0F);
        int addend = ((dummy > 0.0F ? 1 : (dummy == 0.0F ? 0 : -1))) + 98;

        String decoded = decodeChars(true, len, offset, "", addend);
        String result = com.google.android.gms.internal.ads.gb.l(decoded, message, builder);

        stateA = (stateB + 95) % 128;
        return result;
    }

    /**
     * Goes through logWithData with null data, so logMessage skips its data step and applies the
     * DEBUG check to the message argument.
     */
    public static void logNotice(String tag, String message) {
        int s = stateB + 23;
        stateA = s % 128;
        int branch = s % 2;
        logWithData(tag, tag, message, null);
        if (branch == 0) {
            throw null;
        }
        s = stateA + 23;
        stateB = s % 128;
        if (s % 2 != 0) {
            int filler = 57 / 0; // throws ArithmeticException
        }
    }

    /**
     * Calls logMessage with conditional false: the data object is still processed, but message is
     * never formatted unless logging is blocked, when tag is formatted instead.
     */
    public static void logObject(String tag, String message, Object data) {
        stateA = (stateB + 21) % 128;
        logMessage(tag, tag, message, data, false);
        int next = stateB + 9;
        stateA = next % 128;
        if (next % 2 == 0) {
            throw null;
        }
    }

    /**
     * Has no conditional flag, so when logging is not blocked the VERBOSE level check always runs.
     */
    private static void logVerboseInternal(String tag, String message, String secondary) {
        int s = stateB + 63;
        stateA = s % 128;
        int branch = s % 2;
        if (branch == 0) {
            boolean blocked = isLogBlocked();
            int dummy = 41 / 0; // throws ArithmeticException
            if (blocked) {
                formatMessage(tag);
                return;
            }
        } else {
            if (isLogBlocked()) {
                formatMessage(tag);
                return;
            }
        }

        if (getLogLevel().shouldPrintLog(ISAdQualityLogLevel.VERBOSE)) {
            formatMessage(message);
        }

        s = stateB + 65;
        stateA = s % 128;
        if (s % 2 == 0) {
            throw null;
        }
    }

    /**
     * Conditional is the odd parity of stateA + 43. For stateA 0 this gives 43, so the ERROR check
     * runs. For stateA 1 it gives 44, so nothing is formatted unless logging is blocked.
     */
    public static void logException(String tag, String message, Throwable throwable) {
        int s = stateA + 43;
        stateB = s % 128;
        boolean condition = (s % 2 != 0);
        logErrorInternal(tag, tag, message, throwable, condition);
    }
}
