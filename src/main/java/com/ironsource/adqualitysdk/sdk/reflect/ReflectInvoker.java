/*
 * Static helpers that scripts call with positional argument lists to work with classes by
 * reflection: constructing an instance through KeyMethods, getting the array class for a component
 * type, checking that a method exists, and narrowing a number to a char. Arguments are read with
 * the inherited getArgAs, so a wrong type throws ClassCastException. newInstance is the one helper
 * that turns a failure into a logged message and a null result.
 */
package com.ironsource.adqualitysdk.sdk.reflect;

import android.text.TextUtils;
import android.view.ViewConfiguration;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.List;

public final class ReflectInvoker extends ArgReader {
    /**
     * Expects [class, argument values?, parameter types?]; without a types list
     * KeyMethods.newInstance gets only the values, otherwise the types are passed as a Class
     * array.
     */
    public static Object newInstance(ScriptContext scriptCtx, List<Object> args) {
        Class<?> cls = getArgAs(args, 0, Class.class);
        // Defaults to an empty argument list when only the class is given.
        List initArgValue = new ArrayList();
        if (args.size() > 1) {
            initArgValue = getArgAs(args, 1, List.class);
        }
        List<Class> initArgTypes = null;
        if (args.size() > 2) {
            counter3 = (branchState + 41) % 128;
            initArgTypes = getArgAs(args, 2, List.class);
        }
        try {
            if (initArgTypes == null) {
                return KeyMethods.newInstance(cls, initArgValue);
            } else {
                // The array is sized to the list so toArray fills it in place.
                Class<?>[] arr = new Class<?>[initArgTypes.size()];
                initArgTypes.toArray(arr);
                return KeyMethods.newInstanceWithTypes(cls, initArgValue, arr);
            }
        } catch (Exception e) {
            // The logged message holds the class name and argument values, and the parameter types
            // only when they were supplied.
            ErrorLogger.logException(scriptCtx.getOwner().getLogTag(),
                    decode(
                            null,
                            127 - (ViewConfiguration.getFadingEdgeLength() >> 16),
                            null,
                            ""
                    ).intern() + cls.getName() + decode(
                            null,
                            TextUtils.indexOf("", '0', 0, 0) + 128,
                            null,
                            ""
                    ).intern() + initArgValue +
                    (initArgTypes != null ? (decode(
                            null,
                            127 - (ViewConfiguration.getEdgeSlop() >> 16),
                            null,
                            ""
                    ).intern() + initArgTypes) : ""), e);
            int next = counter3 + 93;
            branchState = next % 128;
            if (next % 2 != 0) {
                throw null;
            }
            return null;
        }
    }

    private static char[] table = {};
    private static int offset
            = 207;
    private static boolean useBytes = true;
    private static boolean useChars = true;
    private static int counter3
            = 1;
    private static int branchState;

    /**
     * Creates a throwaway array of length 0 or 1 only to read its runtime class; the length has no
     * effect, so String.class gives String[].class.
     */
    public static Class arrayClass(List<Object> args) {
        int next = branchState + 41;
        counter3 = next % 128;
        Object arrayObj = (next % 2 == 0 ? Array.newInstance(getArgAs(args, 0, Class.class), 1) : Array.newInstance(getArgAs(args, 0, Class.class), 0));
        branchState = (counter3 + 25) % 128;
        return arrayObj.getClass();
    }

    /**
     * Expects [target, method name, parameter types] and is true when KeyMethods.findMethod finds
     * a match, false when it returns null.
     */
    public static boolean canInvoke(List<Object> args) {
        branchState = (counter3 + 107) % 128;
        Object obj = getArgAs(args, 0, Object.class);
        String methodName = getArgAs(args, 1, String.class);
        List initArgTypes = getArgAs(args, 2, List.class);
        if (KeyMethods.findMethod(obj, methodName, initArgTypes) != null) {
            int next = counter3 + 19;
            branchState = next % 128;
            if (next % 2 != 0) {
                throw null;
            }
            return true;
        }
        return false;
    }

    // Decodes an obfuscated string by looking up reversed indices in the character table.
    private static String decode(int[] codes, int shift, String chars, String byteSource) {
        // Any failure, including the checked exception from getBytes, leaves through rethrow
        // without being wrapped.
        try {
            byte[] bytes;
            char[] charArray;
            if (byteSource != null) {
                bytes = byteSource.getBytes("");
            } else {
                bytes = null;
            }
            if (chars != null) {
                charArray = chars.toCharArray();
            } else {
                charArray = null;
            }
            synchronized (DecodeState.lock) {
                // useBytes and useChars start true and this class never reassigns them, so the
                // byte path runs. Each path walks its source back to front; the byte path adds
                // shift to each code and the others subtract it, and offset is then subtracted
                // from the table entry.
                if (useBytes) {
                    char[] decoded = new char[DecodeState.length = bytes.length];
                    DecodeState.index = 0;
                    while (DecodeState.index < DecodeState.length) {
                        decoded[DecodeState.index] = (char) (table[bytes[DecodeState.length - 1 - DecodeState.index] + shift] - offset);
                        DecodeState.index++;
                    }
                    return new String(decoded);
                }
                if (useChars) {
                    char[] decoded = new char[DecodeState.length = charArray.length];
                    DecodeState.index = 0;
                    while (DecodeState.index < DecodeState.length) {
                        decoded[DecodeState.index] = (char) (table[charArray[DecodeState.length - 1 - DecodeState.index] - shift] - offset);
                        DecodeState.index++;
                    }
                    return new String(decoded);
                }
                char[] decoded = new char[DecodeState.length = codes.length];
                DecodeState.index = 0;
                while (DecodeState.index < DecodeState.length) {
                    decoded[DecodeState.index] = (char) (table[codes[DecodeState.length - 1 - DecodeState.index] - shift] - offset);
                    DecodeState.index++;
                }
                return new String(decoded);
            }
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Only the low 16 bits of the number's int value survive the cast: 65 and 65601 both give 'A'.
     */
    public static char toChar(List<Object> args) {
        counter3 = (branchState + 13) % 128;
        char value = (char) getArgAs(args, 0, Number.class).intValue();
        branchState = (counter3 + 71) % 128;
        return value;
    }

    /**
     * The unchecked cast to T lets a checked exception propagate without a throws clause; it never
     * returns, and its return type lets callers write throw rethrow(...).
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable th) throws T {
        throw (T) th;
    }
}
