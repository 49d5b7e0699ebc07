package app.bralatra.live.activities;

import android.view.KeyEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * Action 0 needs an ActivitySeriesDetail target and any other value needs a ViewPager; a mismatch
 * throws ClassCastException. tab.b is passed unchanged either way.
 */
public final class TabSelectionListener implements com.google.android.material.tabs.d {
    public final int action;
    public final KeyEvent.Callback target;

    public TabSelectionListener(KeyEvent.Callback callback, int i) {
        this.action = i;
        this.target = callback;
    }

    @Override // com.google.android.material.tabs.d
    public final void a(com.google.android.material.tabs.g tab) {
        switch (this.action) {
            case 0:
                ActivitySeriesDetail.selectEpisode((ActivitySeriesDetail) this.target, tab.b);
                return;
            default:
                ((ViewPager) this.target).setCurrentItem(tab.b);
                return;
        }
    }
}
