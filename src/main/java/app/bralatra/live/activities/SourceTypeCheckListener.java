/*
 * Switches which input section of the add-playlist screen is visible when the source-type radio
 * button changes. Each change first resets everything to a base state, every section hidden except
 * the name field and xtreamView, then reveals the one matching the checked button.
 */
package app.bralatra.live.activities;

import android.view.View;
import android.widget.RadioGroup;

import app.bralatra.live.R;

public final class SourceTypeCheckListener implements RadioGroup.OnCheckedChangeListener {
    public final ActivityAddPlaylist activity;
    /**
     * The three views passed in are optional; each is null-checked before use, unlike the
     * activity's own layouts.
     */
    public final View m3uFileView;
    public final View websiteView;
    public final View xtreamView;

    public SourceTypeCheckListener(ActivityAddPlaylist activity, View m3uFileView, View websiteView, View xtreamView) {
        this.activity = activity;
        this.m3uFileView = m3uFileView;
        this.websiteView = websiteView;
        this.xtreamView = xtreamView;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        activity.m3uUrlLayout.setVisibility(View.GONE);
        if (m3uFileView != null) m3uFileView.setVisibility(View.GONE);
        activity.xtreamLayout.setVisibility(View.GONE);
        if (websiteView != null) websiteView.setVisibility(View.GONE);
        if (xtreamView != null) xtreamView.setVisibility(View.VISIBLE);
        activity.nameLayout.setVisibility(View.VISIBLE);
        if (checkedId == R.id.rb_m3u) {
            activity.m3uUrlLayout.setVisibility(View.VISIBLE);
        } else if (checkedId == R.id.rb_m3u_file) {
            if (m3uFileView != null) m3uFileView.setVisibility(View.VISIBLE);
        } else if (checkedId == R.id.rb_xtream) {
            activity.xtreamLayout.setVisibility(View.VISIBLE);
        } else if (checkedId == R.id.rb_website) {
            // Website is the only choice that also hides xtreamView and the name field; an
            // unmatched ID, such as -1 after the group is cleared, leaves only the base state.
            if (websiteView != null) websiteView.setVisibility(View.VISIBLE);
            if (xtreamView != null) xtreamView.setVisibility(View.GONE);
            activity.nameLayout.setVisibility(View.GONE);
        }
    }
}
