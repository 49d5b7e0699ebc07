package androidx.appcompat.widget;

/**
 * The push settings MyApplication hands to the OneSignal click listener
 * (com.solodroid.push.sdk.provider.a). a_4 is the OneSignal app id; the other fields are set to ""
 * and nothing reads them.
 */
public final class l3 {

    public final int h;

    public String a_4;
    public String b;
    public String c;
    public String d;
    public String e;
    public String f_2;
    public String g_2;

    public l3(int kind) {
        this.h = kind;
    }
}
