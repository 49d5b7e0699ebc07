/*
 * String helpers for building patterns from encoded character arrays, gzip-decoding Base64 text,
 * comparing version strings, checking lengths and pulling regex capture groups out of text.
 * shiftChars turns encoded input into the patterns, prefixes, suffixes and charset names the other
 * methods use; normalize, findFirstGroup, findFirstMatch, findGroups and findAllMatches all route
 * through findGroupMatches for the actual matching. Most methods read or update the static
 * lastStep and stepCounter counters, and their values decide some branches and indexes. shiftChars
 * serializes its work on CharDecodeState.lock because its loop index and current character live in
 * shared static fields.
 */
package com.ironsource.adqualitysdk.sdk.reflect;

import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.drawable.Drawable;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Base64;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;

import org.json.JSONArray;

public final class StringDecoder {

    // Counters that only drive the control-flow noise
    private static int lastStep = 0; private static int stepCounter = 1;
    /**
     * Subtracted from every character after lengthChar is added in shiftChars, so a char of 97
     * with lengthChar 275 becomes 97 + 275 - 181 = 191.
     */
    private static int keyOffset = 181;

    // Adds the expected prefix and suffix to a pattern when they are missing
    private static String normalize(String value) {
        lastStep = (stepCounter + 61) % 128;
        // Null or empty input is returned unchanged, with no prefix or suffix added.
        if (!TextUtils.isEmpty(value)) {
            long elapsedRealtime = SystemClock.elapsedRealtime();
            // The arguments come from Android calls with fixed inputs; Color.green(0) and
            // Color.alpha(0) are 0, so the shift here is 1 and lengthChar is 275.
            if (!value.startsWith(shiftChars("", 1 - Color.green(0), 275 - Color.alpha(0), false, (elapsedRealtime < 0 ? -1 : (elapsedRealtime == 0 ? 0 : 1))).intern())) {
                long packedPosition = ExpandableListView.getPackedPositionForChild(0, 0);
                long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                value = com.google.android.gms.internal.ads.gb.l(shiftChars("", 7 + (packedPosition < 0 ? -1 : (packedPosition == 0 ? 0 : 1)), 268 + (android.os.Process.myTid() >> 22), false, 9 - (zoomControlsTimeout < 0 ? -1 : (zoomControlsTimeout == 0 ? 0 : 1))), value, new StringBuilder());
            }
            float minVolume = AudioTrack.getMinVolume();
            if (!value.endsWith(shiftChars("", 1 - KeyEvent.normalizeMetaState(0), 217 - (minVolume > 0.0F ? 1 : (minVolume == 0.0F ? 0 : -1)), true, -TextUtils.indexOf("", '0', 0)).intern())) {
                value = com.google.android.gms.internal.ads.gb.m(androidx.constraintlayout.core.g.c(value), shiftChars("", 7 + Color.green(0), 267 - TextUtils.indexOf("", "", 0), true, 7 - Color.red(0)));
            }
        }
        lastStep = (stepCounter + 3) % 128;
        return value;
    }

    // Decodes an obfuscated string: offsets each char, rotates by shift and optionally reverses
    private static String shiftChars(String input, int shift, int lengthChar, boolean reverse, int rangeShift) {
        // A null input gives a null array, so the loop below only works when input is non-null and
        // holds at least rangeShift chars.
        char[] chars = input != null ? input.toCharArray() : (char[]) null;
        // The lock is needed because the index and current char are shared static fields; two
        // threads decoding at once would corrupt each other's loop.
        synchronized (CharDecodeState.lock) {
            // The output length is set by rangeShift, not by the input length.
            char[] result = new char[rangeShift];
            for (CharDecodeState.index = 0; CharDecodeState.index < rangeShift; CharDecodeState.index++) {
                CharDecodeState.current = chars[CharDecodeState.index];
                result[CharDecodeState.index] = (char) (CharDecodeState.current + lengthChar);
                result[CharDecodeState.index] -= keyOffset;
            }
            // Rotates left by shift places: with rangeShift 5 and shift 2, "abcde" copies "ab" to
            // the end and "cde" to the front, giving "cdeab"; shift must not exceed rangeShift or
            // the copy lengths go negative.
            if (shift > 0) {
                CharDecodeState.shift = shift;
                char[] temp = new char[rangeShift];

                System.arraycopy(result, 0, temp, 0, rangeShift);

                System.arraycopy(temp, 0, result, rangeShift - CharDecodeState.shift, CharDecodeState.shift);

                System.arraycopy(temp, CharDecodeState.shift, result, 0, rangeShift - CharDecodeState.shift);
            }
            // Reversal runs after rotation, so with the example above "cdeab" becomes "baedc".
            if (reverse) {
                char[] temp = new char[rangeShift];
                for (CharDecodeState.index = 0; CharDecodeState.index < rangeShift; CharDecodeState.index++) {
                    temp[CharDecodeState.index] = result[rangeShift - CharDecodeState.index - 1];
                }

                result = temp;
            }
            return new String(result);
        }
    }

    public static String decompressBase64(String value) {
        stepCounter = (lastStep + 67) % 128;
        // Returns null without decoding when the input is null, when Environment.isActive() is
        // true, or when it is not Base64-encoded gzip data.
        if (value != null && !(Environment.isActive()) && isValidBase64Gzip(value)) {
            try {
                byte[] compressed = Base64.decode(value, 0);
                InputStream inputStream = new ByteArrayInputStream(compressed);
                GZIPInputStream gZIPInputStream = new GZIPInputStream(inputStream);
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();

                // All decompressed bytes accumulate in this one 8192-byte buffer; each read
                // continues at pos with only the remaining space offered.
                byte[] buffer = new byte[8192];
                int len;

                int pos = 0;
                while ((len = gZIPInputStream.read(buffer, pos, 8192 - pos)) != -1) {
                    pos += len;
                }

                gZIPInputStream.close();
                inputStream.close();

                // The bytes are turned into text using a charset name produced by shiftChars.
                return new String(
                        buffer,
                        shiftChars("", 5 + ExpandableListView.getPackedPositionType(0), 249 - TextUtils.indexOf("", "", 0, 0), false, 5 + Color.argb(0, 0, 0, 0)
                ).intern());
            } catch (Throwable ignored) {
                return null;
            }
        }
        stepCounter = (lastStep + 49) % 128;
        if ((lastStep + 49) % 2 == 0) {
            int test = 78 / 0;
        }
        return null;
    }

    public static boolean matchesRegex(String value) {
        stepCounter = (lastStep + 75) % 128;
        // Null or empty input never matches.
        if (TextUtils.isEmpty(value)) {
            lastStep = (stepCounter + 5) % 128;
            return false;
        }

        long threadTime = SystemClock.currentThreadTimeMillis();
        // String.matches requires the whole value to match the pattern, not just part of it.
        return value.matches(shiftChars("", (ViewConfiguration.getFadingEdgeLength() >> 16) + 7, 251 + TextUtils.indexOf("", '0'), false, 13 + (threadTime < -1 ? -1 : (threadTime == -1 ? 0 : 1))).intern());
    }

    public static int compareVersions(String version1, String version2) {

        float fraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
        long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
        // Each version first has characters matching one pattern removed, then is split on another
        // pattern into parts.
        String[] parts1 = version1.replaceAll(
                shiftChars("", 1 - TextUtils.indexOf("", "", 0, 0), 247 - ImageFormat.getBitsPerPixel(0), false, 7 - (fraction > 0.0F ? 1 : (fraction == 0.0F ? 0 : -1))).intern(),
                "")
                .split(shiftChars("", 2 - View.MeasureSpec.getMode(0), 250 + (ViewConfiguration.getScrollBarSize() >> 8), false, 3 - (elapsedCpuTime < 0 ? -1 : (elapsedCpuTime == 0 ? 0 : 1))).intern());
        long uptimeMillis = SystemClock.uptimeMillis();
        String[] parts2 = version2.replaceAll(
                shiftChars("", 1 + TextUtils.indexOf("", ""), 249 - (uptimeMillis < 0 ? -1 : (uptimeMillis == 0 ? 0 : 1)), false, 7 + Drawable.resolveOpacity(0, 0)).intern(),
                "")
                .split(shiftChars("", 2 + (ViewConfiguration.getDoubleTapTimeout() >> 16), 250 + KeyEvent.getDeadChar(0, 0), false, 2 + (ViewConfiguration.getKeyRepeatTimeout() >> 16)).intern());
        // Advances past leading parts that are equal in both versions, stopping at the first
        // difference or at the end of the shorter list.
        int i = 0; do {
            if (!(i < parts1.length) || !(i < parts2.length) || !parts1[i].equals(parts2[i])) break;
            int test = lastStep + 109;
             stepCounter = test % 128;
             if (test % 2 != 0) {
                 i++;
             } else {
                 i += 39;
             }
        } while (true);

        // The first differing part decides the result numerically: parts ["1","2","3"] and
        // ["1","10"] differ at index 1, and 2 versus 10 gives -1. A non-numeric part makes
        // Integer.valueOf throw NumberFormatException.
        if (i < parts1.length && i < parts2.length) {
                lastStep = (stepCounter + 3) % 128;
                if ((stepCounter + 3) % 2 != 0) {
                    Integer.signum(Integer.valueOf(parts1[i]).compareTo(Integer.valueOf(parts2[i])));
                    throw null;
                }
            return Integer.signum(Integer.valueOf(parts1[i]).compareTo(Integer.valueOf(parts2[i])));
        }
        // When one list is a prefix of the other the longer one counts as greater, so ["1","2"]
        // versus ["1","2","0"] gives -1 and equal lists give 0.
        return Integer.signum(parts1.length - parts2.length);
    }

    public static String findFirstMatch(String jsonString, JSONArray patterns, boolean condition) {
        lastStep = (stepCounter + 101) % 128;
        // Patterns are tried in array order, and the first non-null group from findFirstGroup is
        // returned; JSONArray.optString yields an empty string for an entry it cannot read.
        for (int i = ((stepCounter + 101) % 2 != 0 ? 1 : 0); i < patterns.length(); i++) {
            String result = findFirstGroup(jsonString, patterns.optString(i), condition);
            if (result != null) {
                lastStep = (stepCounter + 87) % 128;
                if ((stepCounter + 87) % 2 != 0) {
                    throw null;
                }
                return result;
            }
        }
        return null;
    }

    public static List<String> findGroups(String text, String pattern) {
        lastStep = (stepCounter + 119) % 128;
        // Whether only the first value is collected is decided by the shared counter, not by the
        // caller.
        List<String> result = findGroupMatches(text, pattern, (stepCounter + 119) % 2 != 0);
        stepCounter = (lastStep + 13) % 128;
        return result;
    }

    public static boolean isLengthWithin(String value, int maxLength) {
        stepCounter = (lastStep + 67) % 128;
        if ((lastStep + 67) % 2 == 0) {
            TextUtils.isEmpty(value);
            throw null;
        }
        // Accepts only lengths from 1 to maxLength inclusive: "abc" passes with maxLength 3 and
        // fails with 2.
        if (TextUtils.isEmpty(value) || value.length() <= 0 || value.length() > maxLength) {
            return false;
        }
        lastStep = (stepCounter + 29) % 128;
        return true;
    }

    public static boolean isValidBase64Gzip(String base64Data) {
        lastStep = (stepCounter + 85) % 128;
        // While Environment.isActive() is true, no data is treated as valid.
        if (Environment.isActive()) {
            lastStep = (stepCounter + 107) % 128;
            return false;
        }
        try {
            // Base64.decode throws IllegalArgumentException on malformed input, and the
            // GZIPInputStream constructor reads and checks the gzip header, throwing if it is
            // missing; only the header is read, the body is not checked.
            byte[] compressed = Base64.decode(base64Data, 0);
            new GZIPInputStream((new ByteArrayInputStream(compressed)));
            stepCounter = (lastStep + 119) % 128;
            return true;
        } catch (Throwable ignored) {
            return false;
        }
    }

    public static String findFirstGroup(String content, String patternString, boolean condition) {
        // When condition is true the pattern first goes through normalize, which adds its prefix
        // and suffix if they are absent.
        if (condition) {
            stepCounter = (lastStep + 117) % 128;
            if ((lastStep + 117) % 2 != 0) {
                patternString = normalize(patternString);
            } else {
                patternString = normalize(patternString);
                int test1 = 37 / 0;
            }
        }
        // Only the first captured value is collected, so the list holds at most one entry.
        List<String> groups = findGroupMatches(content, patternString, true);
        if (groups.size() > 0) {
            lastStep = (stepCounter + 37) % 128;
            return groups.get((stepCounter + 37) % 2 != 0 ? 1 : 0);
        }
        return null;
    }

    public static String removeSuffix(String text, String suffix) {
        lastStep = (stepCounter + 35) % 128;
        if ((stepCounter + 35) % 2 != 0) {
            return text.substring(0, text.length() << suffix.length());
        } else {
            // Drops suffix.length() chars from the end without checking that text really ends with
            // suffix: "file.txt" with ".txt" gives "file". A suffix longer than text makes
            // substring throw.
            return text.substring(0, text.length() - suffix.length());
        }
    }

    public static List<String> findAllMatches(String text, JSONArray patterns) {
        List<String> results = new ArrayList<>();

        // Results from each pattern are appended in pattern order, and every match of every
        // pattern is kept.
        for (int i = 0; i < patterns.length(); ) {
            stepCounter = (lastStep + 79) % 128;
            if ((lastStep + 79) % 2 != 0) {
                results.addAll(findGroupMatches(text, patterns.optString(i), false));
                i++;
            } else {
                results.addAll(findGroupMatches(text, patterns.optString(i), false));
                i += 18;
            }
        }

        return results;
    }

    private static List<String> findGroupMatches(String text, String patternString, boolean findFirstOnly) {
        List<String> results = new ArrayList<>();
        // A malformed pattern makes Pattern.compile throw PatternSyntaxException, which callers
        // here do not catch.
        Pattern pattern = Pattern.compile(patternString);
        Matcher matcher = pattern.matcher(text);

        while (matcher.find()) {
            stepCounter = (lastStep + 111) % 128;
            // A pattern without groups contributes the whole match text; one with groups
            // contributes groups 1 to n for each match and never group 0, so "(a)(b)" over "abab"
            // gives [a, b, a, b].
            if (matcher.groupCount() == 0) {
                results.add(matcher.group());

                if (findFirstOnly) {
                    stepCounter = (lastStep + 81) % 128;
                    break;
                }
            } else {
                for (int i = 1; i <= matcher.groupCount(); i++) {
                    // A group that did not take part in the match adds null to the list.
                    results.add(matcher.group(i));

                    // With findFirstOnly only the first group of the first match is kept, so the
                    // "(a)(b)" example returns just [a].
                    if (findFirstOnly) {
                        lastStep = (stepCounter + 99) % 128;
                        return results;
                    }
                }
                stepCounter = (lastStep + 19) % 128;
            }
        }

        return results;
    }
}
