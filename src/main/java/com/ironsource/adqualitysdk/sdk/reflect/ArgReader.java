/*
 * Reads typed arguments out of a positional List<Object> for the reflection helpers that extend
 * this class. isInstanceAt tests an element's runtime type, getArgAs returns it cast and throws
 * ClassCastException with a decoded message on a mismatch, and getListArg builds on both to return
 * a nested list or an empty one. decode turns an encoded string into text by shifting, rotating
 * and optionally reversing its characters, using static state guarded by one lock.
 */
package com.ironsource.adqualitysdk.sdk.reflect;

import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;

import java.util.ArrayList;
import java.util.List;

public class ArgReader {
    /**
     * Returns true when the element at i is null or its runtime class is cls or a subtype, so a
     * null never fails the check; an index outside the list makes list.get throw
     * IndexOutOfBoundsException.
     */
    public static <T> boolean isInstanceAt(List<Object> list, int i, Class<T> cls) {
        Object obj = list.get(i);
        if (obj != null) {
            int next = tempIndex + 77;
            counter = next % 128;
            if (next % 2 == 0) {
                cls.isAssignableFrom(obj.getClass());
                throw null;
            }
            if (!cls.isAssignableFrom(obj.getClass())) {
                tempIndex = (counter + 5) % 128;
                return false;
            }
        }
        return true;
    }

    // Decodes an obfuscated string: shifts each char, rotates the result and optionally reverses it.
    private static String decode(String encoded, int rotation, int addend, boolean reverse, int length) {
        char[] charArray;
        if (encoded != null) {
            charArray = encoded.toCharArray();
        } else {
            charArray = null;
        }
        // The loop index and current character live in shared static fields of CharDecodeState, so
        // concurrent decodes must hold this lock or they would advance each other's index.
        synchronized (CharDecodeState.lock) {
            char[] decoded = new char[length];
            CharDecodeState.index = 0;
            while (CharDecodeState.index < length) {
                CharDecodeState.current = charArray[CharDecodeState.index];
                // Each output character is the input plus addend minus keyShift, wrapping in 16
                // bits; with addend 200 and keyShift 144 every character moves up by 56. A null
                // encoded string, or one shorter than length, fails on the first read.
                decoded[CharDecodeState.index] = (char) (charArray[CharDecodeState.index] + addend);
                decoded[CharDecodeState.index] = (char) (decoded[CharDecodeState.index] - keyShift);
                CharDecodeState.index++;
            }
            // Rotates left by rotation places: for length 5 and rotation 2, abcde becomes cdeab; a
            // rotation above length makes arraycopy throw.
            if (rotation > 0) {
                CharDecodeState.shift = rotation;
                char[] copy = new char[length];
                System.arraycopy(decoded, 0, copy, 0, length);
                System.arraycopy(copy, 0, decoded, length - CharDecodeState.shift, CharDecodeState.shift);
                System.arraycopy(copy, CharDecodeState.shift, decoded, 0, length - CharDecodeState.shift);
            }
            char[] output;
            if (reverse) {
                char[] reversed = new char[length];
                CharDecodeState.index = 0;
                while (CharDecodeState.index < length) {
                    reversed[CharDecodeState.index] = decoded[length - CharDecodeState.index - 1];
                    CharDecodeState.index++;
                }
                output = reversed;
            } else {
                output = decoded;
            }
            return new String(output);
        }
    }

    /**
     * Returns element i when it is a List, or a new empty list when i is past the end or the
     * element is another type; a null element passes isInstanceAt, so null is returned rather than
     * the empty list.
     */
    public static List<Object>
    getListArg(List<Object> list, int i) {
        List<Object> result = new ArrayList<>();
        if (list.size() > i) {
            int next = counter + 103;
            tempIndex = next % 128;
            if (next % 2 != 0) {
                boolean isList = isInstanceAt(list, i, List.class);
                int trap = 75 / 0;
                if (isList) {
                    List listArgAs = getArgAs(list, i, List.class);
                    result = listArgAs;
                }
            } else if (isInstanceAt(list, i, List.class)) {
                List listArgAs = getArgAs(list, i, List.class);
                result = listArgAs;
            }
        }
        int next = tempIndex + 59;
        counter = next % 128;
        if (next % 2 == 0) {
            int trap = 87 / 0;
        }
        return result;
    }

    /**
     * Returns element i unchanged but typed as T, and passes null through without any type check.
     */
    public static <T> T getArgAs(List<Object> list, int i, Class<T> cls) {
        Object value = list.get(i);
        if (value != null) {
            tempIndex = (counter + 47) % 128;
            if (!cls.isAssignableFrom(value.getClass())) {
                float fraction = TypedValue.complexToFraction(0, 0.0f, 0.0f);
                // The exception message places the element's actual class name and the requested
                // class name between two decoded fixed strings.
                String cause0 = new StringBuilder().append((Object) decode(
                        "",
                        4 + Color.argb(0, 0, 0, 0),
                        235 - TextUtils.getCapsMode("", 0, 0),
                        true,
                        12 + (fraction > 0.0f ? 1 : fraction == 0.0f ? 0 : -1)
                ).intern()).append(value.getClass().getName()).toString() + decode(
                        "",
                        4 + (KeyEvent.getMaxKeyCode() >> 16),
                        216 + Color.red(0),
                        false,
                        4 + TextUtils.getTrimmedLength("")
                ).intern() + cls.getName();
                throw new ClassCastException(cause0);
            }
        }
        int next = counter + 5;
        tempIndex = next % 128;
        if (next % 2 != 0) {
            throw null;
        }
        return (T) value;
    }

    /**
     * Subtracted from every character in decode.
     */
    private static int keyShift = 144;
    private static int counter
            = 1;
    private static int tempIndex;
}
