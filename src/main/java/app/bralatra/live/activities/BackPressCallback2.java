package app.bralatra.live.activities;

public final class BackPressCallback2 extends androidx.activity.w {
    public BackPressCallback2(boolean z) {
        super(z);
    }

    /**
     * Empty override: this class adds no behaviour beyond its superclass.
     */
    @Override
    public final void a() {
    }
}
