/*
 * Wraps the factory's converter in r once, at class load.
 */
package androidx.webkit.internal;

public abstract class o {
    public static final r a =
            new r(p.a_4.getWebkitToCompatConverter());
}
