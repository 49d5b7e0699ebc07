package app.bralatra.live.activities;

public final class MainPageChangeListener implements androidx.viewpager.widget.f {
    public final MainActivity activity;

    public MainPageChangeListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void a(float offset, int position, int offsetPixels) {
    }

    @Override
    public final void b(int state) {
    }

    /**
     * Only this callback acts: it highlights the pill tab for position. a and b do nothing.
     */
    @Override
    public final void c(int position) {
        int stateFlag = MainActivity.DEFAULT_STATE;
        this.activity.highlightPillTab(position);
    }
}
