package com.bumptech.glide;

public final class a implements Cloneable {
    public com.bumptech.glide.request.transition.a a;

    @Override
    public final a clone() {
        try {
            return (a) super.clone();
        } catch (CloneNotSupportedException e) {
            kotlin.reflect.jvm.internal.impl.protobuf.c.j(e);
        }
        return null;
    }

    /** Compares the transition with the one of another instance. */
    public final boolean b(Object other) {
        // Two instances are equal when both transitions are null or when o.b reports them equal.
        return other instanceof a
                && com.bumptech.glide.util.o.b(a, ((a) other).a);
    }

    /** Returns a hash code based on the transition. */
    public final int c() {
        // A null transition hashes to 0, which keeps this in step with b() treating two nulls as
        // equal.
        return a != null ? a.hashCode() : 0;
    }

    @Override
    public final boolean equals(Object obj) {
        return (obj instanceof a) && b(obj);
    }

    @Override
    public final int hashCode() {
        return c();
    }
}
