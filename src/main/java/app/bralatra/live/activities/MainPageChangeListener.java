package app.bralatra.live.activities;

public final class MainPageChangeListener implements androidx.viewpager.widget.ViewPager.OnPageChangeListener {
    public final MainActivity activity;

    public MainPageChangeListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void onPageScrolled(int position, float offset, int offsetPixels) {
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    /**
     * Only this callback acts: it highlights the pill tab for position. The other two do nothing.
     */
    @Override
    public final void onPageSelected(int position) {
        int stateFlag = MainActivity.DEFAULT_STATE;
        this.activity.highlightPillTab(position);
    }
}
