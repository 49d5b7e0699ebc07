/*
 * Supplies tab fragments in one of two modes chosen at construction. Choice 0 reads a
 * TrackSelectionDialog owner: there is one tab per entry in its trackTypes list, titled from
 * ExoPlayer UI strings and backed by fragments from its tabFragments. Any other choice ignores the
 * owner and serves three fixed tabs: recent, category and favorite fragments.
 */
package app.bralatra.live.utils;

import android.content.res.Resources;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.google.android.exoplayer2.ui.R;

import app.bralatra.live.fragments.CategoryFragment;
import app.bralatra.live.fragments.FavoriteFragment;
import app.bralatra.live.fragments.RecentFragment;

public final class TrackPagerAdapter extends FragmentPagerAdapter {
    public final int choice;
    /**
     * Must be a TrackSelectionDialog for choice 0; other choices never read it.
     */
    public final Object owner;

    public TrackPagerAdapter(Object owner, FragmentManager fm, int choice) {
        super(fm);
        this.choice = choice;
        this.owner = owner;
    }

    @Override
    public final int getCount() {
        int count;
        switch (this.choice) {
            case 0:
                count = ((TrackSelectionDialog) this.owner).trackTypes.size();
                break;
            default:
                // A fixed count matching the three positions getItem handles in this mode.
                count = 3;
        }

        return count;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        CharSequence title;
        switch (this.choice) {
            case 0:
                TrackSelectionDialog dialog = (TrackSelectionDialog) this.owner;
                Resources resources = dialog.getResources();
                // Codes 1, 2 and 3 are audio, video and text, matching ExoPlayer's
                // C.TRACK_TYPE_AUDIO, VIDEO and TEXT. Any other code throws IllegalArgumentException.
                int trackType = (Integer) dialog.trackTypes.get(position);
                switch (trackType) {
                    case 1:
                        title = resources.getString(R.string.exo_track_selection_title_audio);
                        break;
                    case 2:
                        title = resources.getString(R.string.exo_track_selection_title_video);
                        break;
                    case 3:
                        title = resources.getString(R.string.exo_track_selection_title_text);
                        break;
                    default:
                        throw new IllegalArgumentException();
                }
                break;
            default:
                // PagerAdapter's default title, which is null.
                title = super.getPageTitle(position);
        }

        return title;
    }

    @Override
    public final Fragment getItem(int position) {
        switch (this.choice) {
            case 0:
                TrackSelectionDialog dialog = (TrackSelectionDialog) this.owner;
                // tabFragments is looked up by the track type code, not by the tab position, so it
                // must hold a fragment under each code listed in trackTypes.
                return (Fragment) dialog.tabFragments.get(((Integer) dialog.trackTypes.get(position)).intValue());
            default:
                // FragmentPagerAdapter calls getItem only when no fragment for that position is
                // already in the FragmentManager, so these fragments are reattached afterwards
                // rather than created again.
                switch (position) {
                    case 0:
                        return new RecentFragment();
                    case 1:
                        return new CategoryFragment();
                    case 2:
                        return new FavoriteFragment();
                    default:
                        return null;
                }
        }
    }
}
