/*
 * Holds the criteria for a reflective method query: a return type, whether it must match exactly,
 * a match count and an ordered list of parameter types, on top of the modifier, recursion and
 * depth fields inherited from MethodQueryBase. The nested Builder owns one MethodQuery and changes
 * it in place through its with and add steps. build hands out that same instance, so later builder
 * calls still change a query already returned. Builder also implements BridgeMethod: invoke maps a
 * method-name string plus a positional argument list onto the same builder steps and returns null
 * for names it does not recognise.
 */
package com.ironsource.adqualitysdk.sdk.reflect;

import android.graphics.Color;
import android.media.AudioTrack;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 方法查询的“查询参数”对象。
 */
public class MethodQuery extends MethodQueryBase {

    private Class returnType;
    private boolean returnExact;
    private int maxMatches;
    /**
     * Ordered by insertion. reset clears this list in place rather than replacing it, so a list
     * already obtained from getParameterTypes or parameterTypesOf sees the clearing.
     */
    private List<Class> parameterTypes = new ArrayList<>();


    /**
     * Starts from the reset defaults: no return type, exact return matching, zero max matches and
     * an empty parameter list.
     */
    public MethodQuery() {
        super();
        this.reset();
    }

    public static List parameterTypesOf(MethodQuery query) {
        // Returns the live list, so adding to the result changes the query.
        return query.parameterTypes;
    }

    public static boolean setReturnExact(MethodQuery query, boolean returnExact) {
        // Returns the value just stored, not the previous one; setMaxMatches and setReturnTypeOf
        // follow the same pattern.
        query.returnExact = returnExact;
        return returnExact;
    }

    public static int setMaxMatches(MethodQuery query, int maxMatches) {
        query.maxMatches = maxMatches;
        return maxMatches;
    }

    @Override
    public final void reset() {
        // The base fields are reset first, then this class's own fields go back to their defaults.
        super.reset();
        this.returnType = null;
        this.maxMatches = 0;
        this.returnExact = true;
        this.parameterTypes.clear();
    }

    public final boolean isReturnExact() {
        return this.returnExact;
    }

    public final Class getReturnType() {
        return this.returnType;
    }

    public final List<Class> getParameterTypes() {
        return this.parameterTypes;
    }

    public final int getMaxMatches() {
        return this.maxMatches;
    }

    public final void setReturnType(Class returnType) {
        // Passing null clears a previously set return type, which matches the reset state.
        this.returnType = returnType;
    }

    public static Class setReturnTypeOf(MethodQuery query, Class returnType) {
        query.returnType = returnType;
        return returnType;
    }

    /**
     * {@link MethodQuery} 的 Builder。
     */
    public static final class Builder extends MethodQueryBase.BaseBuilder implements BridgeMethod {
        // 控制流计数器：oddState 始终为奇数，evenState 始终为偶数
        private static int oddState = 1;
        private static long xorKeyLong;
        /**
         * Both counters are static, so every Builder instance shares them. Each step rewrites one
         * counter from the other as (value + constant) % 128, which keeps both in 0..127;
         * evenState starts at 0 and oddState at 1.
         */
        private static int evenState;
        private static int xorKey = 721115144;
        private static char xorKeyChar;
        /**
         * The single query this builder changes and later returns from build.
         */
        private MethodQuery q;


        public Builder() {
            // Each builder gets its own fresh query, but it still shares the static counters with
            // every other builder.
            this.q = new MethodQuery();
        }

        // 解码混淆的方法名字符串
        private static String decrypt(String data, int shift, String seed, String key, char mask) {
            // Works on copies of seed and key, so the caller's strings are left untouched. The key
            // is indexed up to slot 3, and the callers pass four-character keys.
            char[] keyChars = key != null ? key.toCharArray() : null;
            char[] seedChars = seed != null ? seed.toCharArray() : null;
            char[] dataChars = data != null ? data.toCharArray() : null;
            // The loop index and last value live in static fields of CipherState, not in locals,
            // so the lock keeps two concurrent calls from interleaving on them.
            synchronized (CipherState.lock) {
                char[] seedState = seedChars.clone();
                char[] keyState = keyChars.clone();
                seedState[0] = (char) (mask ^ seedState[0]);
                keyState[2] += (char) shift;
                int length = dataChars.length;
                char[] result = new char[length];
                CipherState.index = 0;
                while (true) {
                    int index = CipherState.index;
                    if (index >= length) {
                        return new String(result);
                    }
                    // The four-slot state rotates with the index: for index 0, slot 0 of the seed
                    // is read, slot 2 of the key supplies the addend, and slot 3 of both arrays is
                    // rewritten.
                    int next = (index + 2) % 4;
                    int target = (index + 3) % 4;
                    int product = seedState[index % 4] * 32718;
                    char addend = keyState[next];
                    // Reducing modulo 65535 keeps each generated value in 0..65534 before it is
                    // cast to char.
                    char value = (char) ((product + addend) % 65535);
                    CipherState.value = value;
                    keyState[target] = (char) com.applovin.shadow.okio.a.d(seedState[target], 32718, addend, 65535);
                    seedState[target] = value;
                    int current = CipherState.index;
                    // Each output char is the input char XORed with the generated value and the
                    // static key fields, so the output length always equals the input length.
                    result[current] = (char) (int) (value ^ dataChars[current] ^ xorKeyLong ^ xorKey ^ xorKeyChar);
                    CipherState.index = current + 1;
                }
            }
        }

        private Builder resetQuery() {
            int next = evenState + 91;
            oddState = next % 128;
            int parity = next % 2;
            MethodQuery query = this.q;
            if (parity == 0) {
                query.reset();
                throw null;
            }
            // Clears the shared query in place and returns this builder so calls can be chained.
            query.reset();
            return this;
        }
        /**
         * @see MethodQuery#isReturnExact()
         */
        private Builder withReturnExact(boolean returnExact) {
            oddState = (evenState + 95) % 128;
            // Sets whether the return type must match exactly; a new or reset query has this set
            // to true.
            MethodQuery.setReturnExact(this.q, returnExact);
            int check = oddState + 45;
            evenState = check % 128;
            if (check % 2 != 0) {
                throw null;
            }
            return this;
        }
        /**
         * @see MethodQuery#getReturnType()
         */
        public final Builder withReturnType(Class returnType) {
            oddState = (evenState + 83) % 128;
            // Overwrites any earlier return type instead of adding to it.
            MethodQuery.setReturnTypeOf(this.q, returnType);
            evenState = (oddState + 17) % 128;
            return this;
        }
        /**
         * 追加一个参数类型到查询（可多次调用以累计多个参数）。
         */
        private Builder addParameterType(Class type) {
            // Call order sets parameter positions: adding String.class and then int.class gives
            // the list [String, int].
            int next = oddState + 11;
            evenState = next % 128;
            int parity = next % 2;
            MethodQuery query = this.q;
            if (parity != 0) {
                MethodQuery.parameterTypesOf(query).add(type);
                throw null;
            }
            MethodQuery.parameterTypesOf(query).add(type);
            return this;
        }
        @Override
        public final Object invoke(String methodName, List<Object> args, BridgeCallback callback) {
            // Dispatches first on the name's hashCode and then confirms the name with equals
            // against a string built at call time. A different name that shares a hash fails the
            // equals check, breaks out of the switch and gets null.
            switch (methodName.hashCode()) {
                case -1347544616:
                    if (methodName.equals(decrypt("",
                            android.os.Process.myTid() >> 22, "", "\0\0\0\0",
                            (char) (TextUtils.indexOf("", "", 0, 0) + 3508)).intern())) {
                        // Each branch reads its arguments by position through ArgReader and
                        // returns this builder, except the build branch, which returns the query.
                        return withReturnExact(ArgReader.getArgAs(args, 0, Boolean.class).booleanValue());
                    }
                    break;
                case -923635536:
                    if (methodName.equals(decrypt("",
                            (KeyEvent.getMaxKeyCode() >> 16) + 1222812309, "", "\0\0\0\0",
                            (char) (55880 - ExpandableListView.getPackedPositionType(0L))).intern())) {
                        return withReturnType(ArgReader.getArgAs(args, 0, Class.class));
                    }
                    break;
                case -216533736:
                    {
                        float complexToFloat = TypedValue.complexToFloat(0);
                        float minVolume = AudioTrack.getMinVolume();
                        if (methodName.equals(decrypt("",
                                complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1, "",
                                "\0\0\0\0", (char) (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1)).intern())) {
                            return withMaxMatches(ArgReader.getArgAs(args, 0, Integer.class).intValue());
                        }
                        break;
                    }
                case 94094958:
                    if (methodName.equals(decrypt("",
                            (ViewConfiguration.getJumpTapTimeout() >> 16) + 746282589, "",
                            "\0\0\0\0", (char) (11809 - (android.os.Process.myPid() >> 22))).intern())) {
                        evenState = (oddState + 121) % 128;
                        // Returns the builder's own query instance, not a snapshot of it.
                        return build();
                    }
                    break;
                case 108404047:
                    if (methodName.equals(decrypt("",
                            (ViewConfiguration.getDoubleTapTimeout() >> 16) - 1787527538, "",
                            "\0\0\0\0", (char) (29089 - (ViewConfiguration.getScrollBarSize() >> 8))).intern())) {
                        evenState = (oddState + 9) % 128;
                        return resetQuery();
                    }
                    break;
                case 387034026:
                    if (methodName.equals(decrypt("",
                            ViewConfiguration.getLongPressTimeout() >> 16, "", "\0\0\0\0",
                            (char) ((ViewConfiguration.getPressedStateDuration() >> 16) + 43853)).intern())) {
                        boolean flag = ArgReader.getArgAs(args, 0, Boolean.class).booleanValue();
                        int limit;
                        // With only one argument, the limit falls back to -1.
                        if (args.size() > 1) {
                            int next = evenState + 97;
                            oddState = next % 128;
                            limit = ((Integer) (next % 2 == 0 ? ArgReader.getArgAs(args, 0, Integer.class)
                                    : ArgReader.getArgAs(args, 1, Integer.class))).intValue();
                        } else {
                            limit = -1;
                        }
                        // The boolean and the limit are stored together as the recursive flag and
                        // the depth.
                        return withFlagAndLimit(flag, limit);
                    }
                    break;
                case 391966482:
                    if (methodName.equals(decrypt("",
                            KeyEvent.normalizeMetaState(0) + 80361979, "", "\0\0\0\0",
                            (char) (ViewConfiguration.getDoubleTapTimeout() >> 16)).intern())) {
                        // Modifier masks passed here accumulate; see withRequiredModifiers.
                        return withRequiredModifiers(ArgReader.getArgAs(args, 0, Integer.class).intValue());
                    }
                    break;
                case 1067445448:
                    if (methodName.equals(decrypt("",
                            -242287733 - Color.argb(0, 0, 0, 0), "", "\0\0\0\0",
                            (char) (18733 - Color.blue(0))).intern())) {
                        return addParameterType(ArgReader.getArgAs(args, 0, Class.class));
                    }
                    break;
                case 1423210564:
                    if (methodName.equals(decrypt("",
                            View.combineMeasuredStates(0, 0) + 2119076724, "", "\0\0\0\0",
                            (char) ExpandableListView.getPackedPositionGroup(0L)).intern())) {
                        evenState = (oddState + 1) % 128;
                        // The counters are updated before and after the call, so they advance even
                        // though the step only changes the query's excluded mask.
                        Builder builder = withExcludedModifiers(ArgReader.getArgAs(args, 0, Integer.class).intValue());
                        oddState = (evenState + 77) % 128;
                        return builder;
                    }
                    break;
                default:
                    break;
            }
            // Reached for any name that matched no case, including hash matches whose equals check
            // failed.
            return null;
        }

        /**
         * @see MethodQuery#getMaxMatches()
         */
        private Builder withMaxMatches(int maxMatches) {
            oddState = (evenState + 101) % 128;
            // Overwrites the previous count; a new or reset query starts at 0.
            MethodQuery.setMaxMatches(this.q, maxMatches);
            evenState = (oddState + 55) % 128;
            return this;
        }

        public final Builder withRequiredModifiers(int required) {
            int next = oddState = (evenState + 107) % 128;
            MethodQueryBase base = this.q;
            // ORs into the existing mask, so repeated calls add bits and never clear them: passing
            // 1 (public) and then 8 (static) leaves 9.
            base.requiredModifiers = required | base.requiredModifiers;
            int check = next + 33;
            evenState = check % 128;
            if (check % 2 != 0) {
                int unreachable = 44 / 0;
            }
            return this;
        }

        public final Builder withExcludedModifiers(int excluded) {
            int next = oddState = (evenState + 27) % 128;
            MethodQueryBase base = this.q;
            // Accumulates like the required mask: each call adds its bits to those already
            // excluded.
            base.excludedModifiers = excluded | base.excludedModifiers;
            int check = next + 75;
            evenState = check % 128;
            if (check % 2 != 0) {
                int unreachable = 3 / 0;
            }
            return this;
        }

        private Builder withFlagAndLimit(boolean recursive, int depth) {
            int current = evenState;
            oddState = (current + 43) % 128;
            MethodQueryBase base = this.q;
            // Unlike the modifier masks, both values are overwritten, so the last call wins.
            base.recursive = recursive;
            base.depth = depth;
            int check = current + 77;
            oddState = check % 128;
            if (check % 2 == 0) {
                int unreachable = 54 / 0;
            }
            return this;
        }
        public final MethodQuery build() {
            int next = evenState = (oddState + 71) % 128;
            // Returns the live query, so later calls on this builder keep changing what this
            // method handed out.
            MethodQuery query = this.q;
            int check = next + 63;
            oddState = check % 128;
            if (check % 2 == 0) {
                throw null;
            }
            return query;
        }
    }
}
