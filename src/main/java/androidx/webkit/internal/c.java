package androidx.webkit.internal;

import android.os.Build;

import java.util.HashSet;

public abstract class c {
    public static final HashSet c = new HashSet();
    public final String b_3;
    public final String a_4;

    public c(String name, String feature) {
        this.a_4 = name;
        this.b_3 = feature;
        // Every instance adds itself to the static set when constructed, so none is ever removed
        // from it.
        c.add(this);
    }

    public boolean b() {
        HashSet features = a.a;
        String feature = this.b_3;
        // eng and userdebug platform builds also accept the ":dev" variant of a feature
        return features.contains(feature) || ("eng".equals(Build.TYPE) || "userdebug".equals(Build.TYPE)) && features.contains(feature + ":dev");
    }

    public abstract boolean a();
}
