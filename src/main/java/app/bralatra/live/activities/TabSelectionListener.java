package app.bralatra.live.activities;

import android.view.KeyEvent;

/**
 * Action 0 needs an ActivitySeriesDetail target; a mismatch throws ClassCastException. The tab
 * position is passed unchanged.
 */
public final class TabSelectionListener implements com.google.android.material.tabs.TabLayout.OnTabSelectedListener {
    public final int action;
    public final KeyEvent.Callback target;

    public TabSelectionListener(KeyEvent.Callback callback, int i) {
        this.action = i;
        this.target = callback;
    }

    @Override // com.google.android.material.tabs.TabLayout.OnTabSelectedListener
    public final void onTabSelected(com.google.android.material.tabs.TabLayout.Tab tab) {
        switch (this.action) {
            case 0:
                ActivitySeriesDetail.selectEpisode((ActivitySeriesDetail) this.target, tab.getPosition());
                return;
            default:
                // Other actions were Material's own ViewPager tab listener
                // (TabLayout.ViewPagerOnTabSelectedListener); no app code uses them.
                return;
        }
    }

    @Override
    public final void onTabUnselected(com.google.android.material.tabs.TabLayout.Tab tab) {
    }

    @Override
    public final void onTabReselected(com.google.android.material.tabs.TabLayout.Tab tab) {
    }
}
