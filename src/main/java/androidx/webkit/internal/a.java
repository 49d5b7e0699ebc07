/*
 * Copies the provider factory's string array into a set once, for feature lookups.
 */
package androidx.webkit.internal;

import java.util.Arrays;
import java.util.HashSet;

public abstract class a {
    public static final HashSet a =
            new HashSet(Arrays.asList(p.a_4.d()));
}
