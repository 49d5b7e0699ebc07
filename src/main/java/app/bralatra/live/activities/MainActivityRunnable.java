/*
 * Runnable that MainActivity posts to do one of three UI steps picked by action. 0 makes toolbar
 * menu items focusable and links D-pad focus between the first two and down to the visible pager.
 * 1 switches to the active playlist, or opens the welcome screen and closes this one when there is
 * none. Any other value focuses the first channel card. Each step reads activity views when it
 * runs, so it must run after those views are created.
 */
package app.bralatra.live.activities;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ActionMenuView;

import androidx.recyclerview.widget.RecyclerView;

import app.bralatra.live.models.Playlist;
import app.bralatra.live.utils.PlaylistManager;

public final class MainActivityRunnable implements Runnable {

    public final int          action;
    public final MainActivity activity;

    public MainActivityRunnable(MainActivity activity, int action) {
        this.action   = action;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (action) {
            case 0: {
                // link focus between the first two toolbar menu items
                View backToTop  = null;
                View firstCard  = null;
                // Every item in any ActionMenuView is made focusable, but if more than one menu
                // exists, only the first two items of the last menu scanned are linked.
                for (int i = 0; i < activity.toolbar.getChildCount(); i++) {
                    View child = activity.toolbar.getChildAt(i);
                    if (child instanceof ActionMenuView) {
                        ViewGroup menu = (ActionMenuView) child;
                        for (int j = 0; j < menu.getChildCount(); j++) {
                            View item = menu.getChildAt(j);
                            item.setFocusable(true);
                            item.setFocusableInTouchMode(true);
                            if (j == 0)      backToTop = item;
                            else if (j == 1) firstCard = item;
                        }
                    }
                }
                // Linking needs at least two items; with fewer, the default focus order stays.
                if (backToTop != null && firstCard != null) {
                    backToTop.setNextFocusRightId(firstCard.getId());
                    firstCard.setNextFocusLeftId(backToTop.getId());
                    // Down goes to viewPager when it is visible, otherwise to viewPagerRtl.
                    View activeVp = (activity.viewPager != null
                            && activity.viewPager.getVisibility() == View.VISIBLE)
                            ? activity.viewPager : activity.viewPagerRtl;
                    if (activeVp != null) {
                        backToTop.setNextFocusDownId(activeVp.getId());
                        firstCard.setNextFocusDownId(activeVp.getId());
                    }
                }
                break;
            }
            case 1: {
                // open the active playlist, or the welcome screen if there is none
                int it = MainActivity.DEFAULT_STATE;
                PlaylistManager pm = PlaylistManager.getInstance(activity);
                // A null playlist leads to the welcome screen, and finish() removes this activity
                // so back does not return to it.
                Playlist playlist = pm.getActivePlaylist(activity.prefsHolder.L());
                if (playlist != null) {
                    activity.switchPlaylist(playlist);
                } else {
                    Intent intent = new Intent(activity, ActivityWelcome.class);
                    activity.startActivity(intent);
                    activity.finish();
                }
                break;
            }
            default: {
                // focus first channel card
                RecyclerView.ViewHolder holder = activity.channelList
                        .findViewHolderForAdapterPosition(0);
                if (holder != null) {
                    holder.itemView.requestFocus();
                }
                break;
            }
        }
    }
}
