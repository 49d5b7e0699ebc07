/*
 * Turns a script's argument list into a Callback2 and hands it to one of Environment's scheduling
 * entry points, one per public invoke method. createCallback is shared by all of them: it either
 * takes a ready Callback2 from argument 0 or wraps a FieldWrapper and its argument list in a
 * ListEntryCallback. The delayed variants also read a delay through getIntArg from the same list,
 * so argument 1 may be either the delay or the callback's argument list. Each invoke method
 * returns null to the script.
 */
package com.ironsource.adqualitysdk.sdk.reflect;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.ViewConfiguration;

import java.util.List;

public final class CallbackDispatcher extends ArgReader {
    private static int branchCounter
            = 1;
    /**
     * Multiplied by each character's position in decodeString; only the low 16 bits of the product
     * reach the output character.
     */
    private static long counter = 5639381465891583481L;
    private static int branchState;
    private static char[] table = {};

    public final Object invokeSimple(ScriptContext scriptCtx, List<Object> args, CallArgs callArgs) {
        branchState = (branchCounter + 23) % 128;
        Callback2 callback2 = createCallback(scriptCtx, args, callArgs);
        // The callback is posted even when createCallback logged a failure and returned null.
        Environment.post(callback2);
        int next = branchCounter + 29;
        branchState = next % 128;
        if (next % 2 != 0) {
            throw null;
        }
        return null;
    }

    /**
     * Builds the callback first and then reads the delay, passing both to Environment.postDelayed.
     */
    public final Object invokeWithArgs(ScriptContext scriptCtx, List<Object> args, CallArgs callArgs) {
        int next = branchState + 33;
        branchCounter = next % 128;
        if (next % 2 == 0) {
            Environment.postDelayed(createCallback(scriptCtx, args, callArgs), getIntArg(args));
            throw null;
        }
        Environment.postDelayed(createCallback(scriptCtx, args, callArgs), getIntArg(args));
        branchCounter = (branchState + 51) % 128;
        return null;
    }

    /**
     * The delay is argument 1 when it is an Integer, else argument 2 when more than two arguments
     * exist, else 0, widened to long. For [cb, 500] it is 500, for [fw, 250] as a list... no: for
     * [fw, [x], 250] argument 1 is a list so 250 is used, and for [cb] it is 0.
     */
    private static long getIntArg(List<Object> list) {
        branchCounter = (branchState + 121) % 128;
        if (list.size() > 1) {
            branchState = (branchCounter + 119) % 128;
            if (isInstanceAt(list, 1, Integer.class)) {
                branchState = (branchCounter + 15) % 128;
                return getArgAs(list, 1, Integer.class).intValue();
            }
        }
        if (list.size() > 2) {
            int next = branchCounter + 111;
            branchState = next % 128;
            return (next % 2 != 0 ? getArgAs(list, 5, Integer.class) : getArgAs(list, 2, Integer.class)).intValue();
        }
        return 0L;
    }

    /**
     * An argument 0 that is a Callback2 (or null) is returned as is. Otherwise it must be a
     * FieldWrapper; any exception, including the ClassCastException from a wrong type, is logged
     * under the script context's log tag and null is returned.
     */
    public final Callback2 createCallback(ScriptContext scriptCtx, List<Object> args, CallArgs callArgs) {
        Callback2 listEntryCallback;
        try {
            if (isInstanceAt(args, 0, Callback2.class)) {
                return getArgAs(args, 0, Callback2.class);
            }
            FieldWrapper directCallback = getArgAs(args, 0, FieldWrapper.class);
            List<Object> listArgs;
            // With more than two arguments, argument 1 is taken to be the delay and the callback's
            // own arguments come from argument 2; with fewer they come from argument 1. For [fw,
            // 100], getListArg yields an empty list because 100 is not a List.
            if (args.size() > 2) {
                int next = branchCounter + 31;
                branchState = next % 128;
                listArgs = next % 2 != 0 ? getListArg(args, 4) : getListArg(args, 2);
            } else {
                listArgs = getListArg(args, 1);
                branchCounter = (branchState + 31) % 128;
            }
            listEntryCallback = new ListEntryCallback(listArgs, directCallback, callArgs, scriptCtx);
        } catch (Exception e) {
            ErrorLogger.logException(scriptCtx.getLogTag(), decodeString(
                    ViewConfiguration.getMinimumFlingVelocity() >> 16,
                    30 - TextUtils.getOffsetBefore("", 0),
                    (char) KeyEvent.getDeadChar(0, 0)).intern(), e);
            return null;
        }
        int next = branchCounter + 33;
        branchState = next % 128;
        if (next % 2 != 0) {
            throw null;
        }
        return listEntryCallback;
    }

    /**
     * Same callback construction as the other invoke methods, handed to Environment.execute with
     * no delay.
     */
    public final Object invokeNoArgs(ScriptContext scriptCtx, List<Object> args, CallArgs callArgs) {
        int next = branchCounter + 75;
        branchState = next % 128;
        if (next % 2 != 0) {
            Environment.execute(createCallback(scriptCtx, args, callArgs));
            int trap = 89 / 0;
        } else {
            Environment.execute(createCallback(scriptCtx, args, callArgs));
        }
        int after = branchState + 3;
        branchCounter = after % 128;
        if (after % 2 == 0) {
            throw null;
        }
        return null;
    }

    public final Object invokeAltNoArgs(ScriptContext scriptCtx, List<Object> args, CallArgs callArgs) {
        int next = branchState + 1;
        branchCounter = next % 128;
        if (next % 2 == 0) {
            Environment.schedule(createCallback(scriptCtx, args, callArgs));
            throw null;
        }
        Environment.schedule(createCallback(scriptCtx, args, callArgs));
        int after = branchState + 63;
        branchCounter = after % 128;
        if (after % 2 == 0) {
            throw null;
        }
        return null;
    }

    /**
     * Like invokeWithArgs, but hands the callback and delay to Environment.scheduleDelayed.
     */
    public final Object invokeAltWithArgs(ScriptContext scriptCtx, List<Object> args, CallArgs callArgs) {
        int next = branchState + 75;
        branchCounter = next % 128;
        if (next % 2 == 0) {
            Environment.scheduleDelayed(createCallback(scriptCtx, args, callArgs), getIntArg(args));
            int trap = 11 / 0;
        } else {
            Environment.scheduleDelayed(createCallback(scriptCtx, args, callArgs), getIntArg(args));
        }
        branchState = (branchCounter + 79) % 128;
        return null;
    }

    // Decodes an obfuscated string by XOR-ing table entries with a position-based key.
    private static String decodeString(int start, int length, char key) {
        // The position counter is a shared static in DigitDecodeState, so decoding is serialized
        // on its lock.
        synchronized (DigitDecodeState.lock) {
            char[] decoded = new char[length];
            DigitDecodeState.index = 0;
            while (DigitDecodeState.index < length) {
                decoded[DigitDecodeState.index] = (char) (key ^ ((int) (table[start + DigitDecodeState.index] ^ (DigitDecodeState.index * counter))));
                DigitDecodeState.index++;
            }
            return new String(decoded);
        }
    }

    public final Object invokeLast(ScriptContext scriptCtx, List<Object> args, CallArgs callArgs) {
        branchCounter = (branchState + 93) % 128;
        Callback2 callback2 = createCallback(scriptCtx, args, callArgs);
        Environment.submit(callback2);
        branchState = (branchCounter + 61) % 128;
        return null;
    }
}
