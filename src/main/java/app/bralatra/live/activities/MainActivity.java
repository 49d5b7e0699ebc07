/*
 * Runs the app's main screen in two forms: a view pager with bottom or pill navigation on phones
 * and tablets, and a two-pane television layout where a category column drives a channel list.
 * onCreate chooses the form by which layout views exist, and wires listeners before any data
 * loads. loadPlaylist fetches according to the active playlist's type and hands the results to
 * populateChannels or loadChannels, which fill the shared channel adapter. dispatchKeyEvent moves
 * D-pad focus between the top bar, categories and channels using channelFocusActive,
 * categoryFocusActive and focusedChannelPosition. Launch-time chores include the update check,
 * review prompt, soft paywall, permissions and ads, and onResume restarts through the splash
 * screen when the stored launch day is not today.
 */
package app.bralatra.live.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.room.util.DBUtil;
import androidx.viewpager.widget.ViewPager;

import app.bralatra.live.R;
import app.bralatra.live.adapters.CategoryAdapter2;
import app.bralatra.live.adapters.CategoryItem;
import app.bralatra.live.adapters.ChannelAdapter;
import app.bralatra.live.databases.dao.AppDatabase;
import app.bralatra.live.databases.dao.AppDatabase_Impl;
import app.bralatra.live.databases.dao.ChannelDao;
import app.bralatra.live.databases.dao.ChannelEntity;
import app.bralatra.live.fragments.CategoryFragment;
import app.bralatra.live.fragments.PlaylistsBottomSheet;
import app.bralatra.live.fragments.RecentFragment;
import app.bralatra.live.models.Channel;
import app.bralatra.live.models.Playlist;
import app.bralatra.live.rests.ApiClientFactory;
import app.bralatra.live.rests.ApiInterface;
import app.bralatra.live.utils.AdEventReporter;
import app.bralatra.live.utils.AppBarLayoutBehavior;
import app.bralatra.live.utils.AppUtils;
import app.bralatra.live.utils.ChannelCache;
import app.bralatra.live.utils.M3uParser;
import app.bralatra.live.utils.MainPageChangeListener;
import app.bralatra.live.utils.MainPagerAdapter;
import app.bralatra.live.utils.PlaylistManager;
import app.bralatra.live.utils.RtlViewPager;
import app.bralatra.live.utils.TrackPagerAdapter;
import app.bralatra.live.utils.XtreamApiClient;

import com.google.android.gms.tasks.Task;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationBarView;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.appupdate.AppUpdateOptions;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.syvarel.ads.appopen.AppOpenAd;
import com.ixdatra.Ixdatra;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * Also registered as an observer of the process lifecycle in onCreate, so the LifecycleOwner
 * callbacks below fire on app foreground and background changes, not on this activity's own
 * transitions.
 */
public class MainActivity extends AppCompatActivity implements DefaultLifecycleObserver {

    public Toolbar toolbar;
    public TextView toolbarTitle;

    public androidx.emoji2.viewsintegration.a pagerHelper;
    public static final int DEFAULT_STATE = 0;
    public ViewPager viewPager;
    public RtlViewPager viewPagerRtl;
    public RecyclerView categoryList;
    public RecyclerView channelList;
    public TextView categoryTitle;
    public ProgressBar loadingView;
    public TextView emptyView;
    public TextView playlistSwitcher;
    public View editFavoritesButton;
    public LinearLayout topActionBar;
    public ImageView topSearchButton, topSettingsButton;

    // Pill bottom nav
    public LinearLayout pillNav;
    public LinearLayout pillHomeButton, pillCategoryButton, pillFavoriteButton;
    public ImageView pillHomeIcon, pillCategoryIcon, pillFavoriteIcon;
    public CategoryAdapter2 categoryAdapter;
    public ChannelAdapter channelAdapter;
    /**
     * Category id whose channels are shown: -1 is the Recent entry and -2 the Favorite entry added
     * in onCreate; other values come from a playlist's categories.
     */
    public int selectedCategoryId = -1;
    /**
     * Last page loaded for the current category; loading more requests pageNumber + 1, and a fresh
     * category resets it to 1.
     */
    public int pageNumber = 0;
    /**
     * Set while a next-page request is running, so a held DPAD_DOWN at the list's end does not
     * send the same page request twice.
     */
    public boolean loadingMore = false;
    /**
     * True while D-pad keys should be handled as channel-list navigation rather than category
     * navigation.
     */
    public boolean channelFocusActive = false;
    /**
     * Number of channels the current category holds in total; compared with the adapter's item
     * count to decide whether another page exists.
     */
    public int totalChannels = 0;
    /**
     * Shared main-thread handler; it carries the debounced category load scheduled in
     * dispatchKeyEvent, so that task can be cancelled through the same handler.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Set when onCreate starts the soft paywall; the next onResume clears it and skips its reload
     * work.
     */
    public boolean paywallShown = false;

    public CoordinatorLayout parentView;
    public androidx.emoji2.viewsintegration.a deviceHelper;
    public BottomNavigationView bottomNav;
    public LinearLayout customDialogLayout;
    public View dimBackground;
    public FloatingActionButton rateButton, shareButton;
    public Button exitButton, cancelButton;
    public com.google.android.gms.internal.appset.h prefsHolder;
    public LinearLayout nativeAdView;
    /**
     * Window width in pixels, measured at the end of onCreate and used to size the exit dialog.
     */
    public int screenWidth;
    public AppUpdateManager appUpdateManager;
    public ActivityResultLauncher updateLauncher;
    public ActivityResultLauncher filePickerLauncher;
    public com.google.android.gms.internal.consent_sdk.d consentForm;

    /**
     * Depth-first search for the first shown leaf view that is clickable and either focusable or a
     * Button. A hidden view cuts off its whole subtree, and a ViewGroup with children is never
     * returned itself, only searched.
     */
    public static View findFocusableView(View v) {
        if (!v.isShown()) return null;

        // A leaf here means a plain view or an empty ViewGroup; Button is accepted even when not
        // focusable.
        if ((!(v instanceof ViewGroup) || ((ViewGroup) v).getChildCount() == 0)
                && v.isClickable() && (v.isFocusable() || v instanceof Button)) {
            return v;
        }

        if (v instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) v;
            // Children are tried in index order, so the earliest match in layout order wins.
            for (int i = 0; i < vg.getChildCount(); i++) {
                View child = findFocusableView(vg.getChildAt(i));
                if (child != null) return child;
            }
        }
        return null;
    }

    /**
     * Marks one of the three pill tabs as active: 0 home, 1 category, 2 favorite. Any other
     * position leaves all three inactive.
     */
    public final void highlightPillTab(int position) {
        // The pill views exist only in layouts that have pill_nav; without them this is a no-op.
        if (pillHomeButton == null) return;
        // Icon tint for the active tab
        int accentRowColor = ContextCompat.getColor(this, prefsHolder.C() ? R.color.color_dark_accent : R.color.color_light_primary);
        // ARGB white with 0xCC alpha, about 80 percent opaque, for inactive icons.
        int inactiveColor = 0xCCFFFFFF;
        // A background resource of 0 removes the background, so only the active tab shows the pill
        // shape.
        pillHomeButton.setBackgroundResource(position == 0 ? R.drawable.bg_pill_nav_item_active : 0);
        pillCategoryButton.setBackgroundResource(position == 1 ? R.drawable.bg_pill_nav_item_active : 0);
        pillFavoriteButton.setBackgroundResource(position == 2 ? R.drawable.bg_pill_nav_item_active : 0);
        pillHomeIcon.setColorFilter(position == 0 ? accentRowColor : inactiveColor);
        pillCategoryIcon.setColorFilter(position == 1 ? accentRowColor : inactiveColor);
        pillFavoriteIcon.setColorFilter(position == 2 ? accentRowColor : inactiveColor);
        // Show edit button on favorites tab
        View editBtn = findViewById(R.id.btn_edit_favorites);
        // The edit-favorites button is shown only while the favorite tab is active.
        if (editBtn != null) editBtn.setVisibility(position == 2 ? View.VISIBLE : View.GONE);
    }

    /**
     * Routes D-pad keys on the television layout in this order of checks: a focused top-bar
     * button, favorites reorder mode, the channel list, a RIGHT press from the category column,
     * and UP or DOWN in the category column. Keys it does not claim go to the framework.
     */
    @Override
    public final boolean dispatchKeyEvent(KeyEvent event) {
        // Only key-down events are handled; key-up and repeat-less actions fall through, so each
        // press is acted on once.
        if (event.getAction() != KeyEvent.ACTION_DOWN) return super.dispatchKeyEvent(event);
        // categoryList is assigned only in the two-pane branch of onCreate, so on phones and
        // tablets every key goes straight to the framework.
        if (categoryList == null) return super.dispatchKeyEvent(event);

        int keyCode = event.getKeyCode();
        View topSearch = findViewById(R.id.btn_tv_search);
        View topSettings = findViewById(R.id.btn_tv_settings);
        View openUrl = findViewById(R.id.btn_tv_open_url);
        // The playlist switcher joins the top bar only while visible, so hidden buttons are
        // skipped by LEFT and RIGHT.
        View playlistSwitch = (playlistSwitcher != null && playlistSwitcher.getVisibility() == View.VISIBLE) ? playlistSwitcher : null;
        View editButton = editFavoritesButton;

        // Top bar order: edit_favorites, playlist_switcher, open_url, search, settings
        ArrayList<View> topViews = new ArrayList<>();
        // Views are added left to right; with the edit button hidden and all others present the
        // list is switcher, open URL, search, settings, and LEFT from search (index 2) focuses
        // open URL (index 1).
        if (editButton != null && editButton.getVisibility() == View.VISIBLE) topViews.add(editButton);
        if (playlistSwitch != null) topViews.add(playlistSwitch);
        if (openUrl != null) topViews.add(openUrl);
        if (topSearch != null) topViews.add(topSearch);
        if (topSettings != null) topViews.add(topSettings);
        // Stays -1 when no top-bar view has focus, which sends the key to the later branches.
        int topIndex = -1;
        for (int i = 0; i < topViews.size(); i++) {
            if (topViews.get(i).isFocused()) { topIndex = i; break; }
        }

        if (topIndex >= 0) {
            // DOWN from anywhere in the top bar enters the channel list at its first row.
            if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                channelFocusActive = true;
                scrollToChannel(0);
                return true;
            }
            if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && topIndex > 0) {
                topViews.get(topIndex - 1).requestFocus();
                return true;
            }
            // LEFT from the leftmost top-bar view jumps to the selected category; the focus
            // request is posted so it runs after scrollToPosition has laid that row out.
            if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && topIndex == 0) {
                // Leftmost of top → move to category
                channelFocusActive = false;
                int catPos = categoryAdapter != null ? categoryAdapter.selectedPosition : 0;
                categoryList.scrollToPosition(catPos);
                categoryList.post(new MainActivityTask(this, catPos, 0));
                return true;
            }
            // RIGHT on the last top-bar view is not consumed and goes to the framework.
            if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && topIndex < topViews.size() - 1) {
                topViews.get(topIndex + 1).requestFocus();
                return true;
            }
            return super.dispatchKeyEvent(event);
        }

        // Channel list navigation
        if (categoryFocusActive && channelFocusActive) {
            // Reorder mode — save on OK or Back
            View focusedChild = channelList.findFocus();
            // Reorder mode: categoryFocusActive and channelFocusActive are both true. Focus may
            // sit on a view nested in a row, so the loop climbs parents until it reaches the
            // direct child of channelList.
            while (focusedChild != null && focusedChild.getParent() instanceof View
                    && focusedChild.getParent() != channelList) {
                focusedChild = (View) focusedChild.getParent();
            }
            // Adapter position of the focused row, or -1 when focus is outside the channel list.
            int focusedChildPos = (focusedChild != null && focusedChild.getParent() == channelList)
                    ? channelList.getChildAdapterPosition(focusedChild) : -1;
            ArrayList<Channel> items = channelAdapter.items;
            if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {
                // If currently in reorder → drop (save). Otherwise → pick up the focused item.
                if (focusedChannelPosition >= 0) {
                    // Dropping a picked-up row: its scale returns to normal if the row is on
                    // screen, then the whole current order is written by saveFavoriteOrder.
                    RecyclerView.ViewHolder h = channelList.findViewHolderForAdapterPosition(focusedChannelPosition);
                    if (h != null) {
                        h.itemView.setScaleX(1f);
                        h.itemView.setScaleY(1f);
                    }
                    focusedChannelPosition = -1;
                    saveFavoriteOrder();
                    return true;
                } else if (focusedChildPos >= 0) {
                    // Picking up a row records its position and enlarges it by 5 percent as the
                    // visual cue.
                    focusedChannelPosition = focusedChildPos;
                    if (focusedChild != null) {
                        focusedChild.setScaleX(1.05f);
                        focusedChild.setScaleY(1.05f);
                    }
                    return true;
                }
                // No item focused → consume the key
            } else if (keyCode == KeyEvent.KEYCODE_BACK) {
                // BACK saves and drops a picked-up row; with nothing picked up it leaves edit mode
                // entirely.
                if (focusedChannelPosition >= 0) {
                    RecyclerView.ViewHolder h = channelList.findViewHolderForAdapterPosition(focusedChannelPosition);
                    if (h != null) {
                        h.itemView.setScaleX(1f);
                        h.itemView.setScaleY(1f);
                    }
                    focusedChannelPosition = -1;
                    saveFavoriteOrder();
                } else {
                    exitCategoryFocus();
                }
                return true;
            } else if (focusedChannelPosition >= 0 && (keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_DPAD_DOWN)) {
                // Move focused item up or down
                int draggedFrom = focusedChannelPosition;
                // A picked-up row moves by swapping with its neighbour: at position 3, DOWN swaps
                // items 3 and 4 and the picked position becomes 4. The focus request is posted so
                // it follows the moved row after layout.
                int newPos = keyCode == KeyEvent.KEYCODE_DPAD_UP ? draggedFrom - 1 : draggedFrom + 1;
                // Moves past either end are ignored but still consumed.
                if (newPos >= 0 && newPos < items.size()) {
                    Collections.swap(items, draggedFrom, newPos);
                    channelAdapter.notifyItemMoved(draggedFrom, newPos);
                    focusedChannelPosition = newPos;
                    channelList.post(new MainActivityTask(this, newPos, 1));
                    return true;
                }
                return true;
            } else if (focusedChannelPosition == -1 && focusedChildPos >= 0) {
                // With nothing picked up, UP and DOWN move focus one row within the list bounds.
                if (keyCode == KeyEvent.KEYCODE_DPAD_UP && focusedChildPos > 0) {
                    scrollToChannel(focusedChildPos - 1);
                    return true;
                }
                if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && focusedChildPos < items.size() - 1) {
                    scrollToChannel(focusedChildPos + 1);
                    return true;
                }
            }
            // Every key is consumed in reorder mode, including LEFT and RIGHT, so focus cannot
            // leave the list until the mode ends.
            return true;
        } else if (channelFocusActive && channelAdapter != null) {
            // These bounds are the first and last adapter positions, not what is on screen.
            int firstVis = 0;
            int lastVis = channelAdapter.items.size() - 1;

            // LEFT acts in two steps: focus inside a row first moves to the row itself, and a
            // second LEFT from the row goes to the category column.
            if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                View focused = channelList.findFocus();
                View origFocused = focused;
                while (focused != null && focused.getParent() instanceof View && focused.getParent() != channelList) {
                    focused = (View) focused.getParent();
                }
                if (focused != null && focused.getParent() == channelList && focused == origFocused) {
                    // Focus is directly on a channel item (boundary) → LEFT moves to category column
                    channelFocusActive = false;
                    int catPos = categoryAdapter != null ? categoryAdapter.selectedPosition : 0;
                    categoryList.scrollToPosition(catPos);
                    categoryList.post(new MainActivityTask(this, catPos, 2));
                    return true;
                }
                // Focus is on a view inside an item → move focus to the item itself
                if (focused != null) { focused.requestFocus(); return true; }
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                View focused = channelList.findFocus();
                while (focused != null && focused.getParent() instanceof View && focused.getParent() != channelList) {
                    focused = (View) focused.getParent();
                }
                int currentChannelPos = (focused != null && focused.getParent() == channelList)
                        ? channelList.getChildAdapterPosition(focused) : -1;
                // If focus is not on a row of the list, the key is consumed without any movement.
                if (currentChannelPos != -1) {
                    if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                        // UP from the first row moves to the top-bar search button when that
                        // button exists.
                        if (currentChannelPos != firstVis) {
                            scrollToChannel(currentChannelPos - 1);
                            return true;
                        }
                        // At top → move to top bar search button
                        if (topSearch != null) { topSearch.requestFocus(); return true; }
                    } else if (!loadingMore) {
                        // DOWN is ignored while a page is loading; otherwise it moves down a row,
                        // or at the last row asks for the next page.
                        if (currentChannelPos < lastVis) {
                            scrollToChannel(currentChannelPos + 1);
                            return true;
                        }
                        // Paging only happens when more channels exist than are loaded, and never
                        // for the Favorite entry (-2), whose list is loaded in one piece.
                        if (totalChannels > channelAdapter.items.size() && selectedCategoryId != -2) {
                            loadingMore = true;
                            channelAdapter.showLoading();
                            channelList.scrollToPosition(channelAdapter.items.size() - 1);
                            loadChannels(selectedCategoryId, pageNumber + 1);
                            return true;
                        }
                    }
                }
            } else {
                // Keys other than LEFT, UP and DOWN, such as OK and RIGHT, go to the framework so
                // rows can be clicked.
                return super.dispatchKeyEvent(event);
            }
            // LEFT and UP or DOWN are consumed here even when no move was made.
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && channelList != null) {
            // Focus is on category → RIGHT moves to channel list
            View firstChild = channelList.getChildAt(0);
            // getChildAt(0) is the first laid-out row, which is the top of the scroll position
            // rather than necessarily adapter position 0.
            if (firstChild != null) { channelFocusActive = true; firstChild.requestFocus(); return true; }
            // No children — fall back to top action bar
            View fallback = findViewById(R.id.btn_tv_settings);
            if (fallback == null) fallback = findViewById(R.id.btn_tv_search);
            if (fallback == null) fallback = findViewById(R.id.btn_tv_open_url);
            if (fallback != null) { fallback.requestFocus(); return true; }
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
            // Category navigation
            View focused = categoryList.findFocus();
            while (focused != null && focused.getParent() instanceof View
                    && focused.getParent() != categoryList) {
                focused = (View) focused.getParent();
            }
            // The category row holding focus is found the same way as for channels, by climbing to
            // the direct child of categoryList.
            int curPos = -1;
            if (focused != null && focused.getParent() == categoryList) {
                curPos = categoryList.getChildAdapterPosition(focused);
            }
            int catCount = categoryAdapter != null ? categoryAdapter.items.size() : 0;
            if (curPos < 0) {
                // No category highlighted: restore focus to tracked position
                curPos = categoryAdapter != null ? categoryAdapter.selectedPosition : 0;
                // When no category row has focus, the first UP or DOWN only restores focus to the
                // selected row and does not change the selection.
                LinearLayoutManager llm = (LinearLayoutManager) categoryList.getLayoutManager();
                if (llm != null) {
                    View v = llm.findViewByPosition(curPos);
                    if (v != null) v.requestFocus();
                }
                return true;
            }
            // Presses past the first or last category are swallowed.
            if (keyCode == KeyEvent.KEYCODE_DPAD_UP && curPos <= 0) return true;
            if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && curPos >= catCount - 1) return true;
            int newPos = keyCode == KeyEvent.KEYCODE_DPAD_UP ? curPos - 1 : curPos + 1;
            CategoryItem item = null;
            if (categoryAdapter != null && newPos >= 0 && newPos < categoryAdapter.items.size()) {
                item = (CategoryItem) categoryAdapter.items.get(newPos);
            }
            // The selection, title and edit-button visibility change at once, but the channel load
            // waits 120 ms; each new press cancels the pending one, so holding DOWN across five
            // categories loads only the last.
            if (item != null) {
                int catId = item.id;
                selectedCategoryId = catId;
                categoryAdapter.setSelectedPosition(newPos);
                if (categoryTitle != null) categoryTitle.setText(item.title);
                // Moving to another category while editing favorites ends edit mode, which saves
                // the order.
                if (categoryFocusActive) exitCategoryFocus();
                if (editFavoritesButton != null)
                    editFavoritesButton.setVisibility(catId == -2 ? View.VISIBLE : View.GONE);
                if (pendingScrollTask != null) mainHandler.removeCallbacks(pendingScrollTask);
                pendingScrollTask = new MainActivityTask(this, catId, 3);
                mainHandler.postDelayed(pendingScrollTask, 120);
            }
        }

        // Category UP and DOWN also reach here unconsumed, so the framework's own focus search
        // moves the highlight one row.
        return super.dispatchKeyEvent(event);
    }

    /**
     * Delegates to consentForm.d(); called from the search menu item and from onDestroy.
     */
    public final void showConsentForm() {
        consentForm.d();
    }

    /**
     * Leaves favorites edit mode: resets any enlarged row, saves the order, turns off the
     * adapter's drag mode, clears channel focus and returns focus to the edit button.
     */
    public final void exitCategoryFocus() {
        // A second call does nothing, so the save happens once per edit session.
        if (!categoryFocusActive) return;
        categoryFocusActive = false;
        if (focusedChannelPosition != -1) {
            RecyclerView.ViewHolder h = channelList.findViewHolderForAdapterPosition(focusedChannelPosition);
            if (h != null) { h.itemView.setScaleX(1f); h.itemView.setScaleY(1f); }
        }
        focusedChannelPosition = -1;
        saveFavoriteOrder();
        // notifyDataSetChanged rebinds every row so they all redraw without the drag-mode look.
        channelAdapter.isDragMode = false;
        channelAdapter.notifyDataSetChanged();
        channelFocusActive = false;
        if (editFavoritesButton != null) {
            TypedValue outValue = new TypedValue();
            // Restores the theme's borderless ripple as the edit button's background.
            getTheme().resolveAttribute(android.R.attr.selectableItemBackgroundBorderless, outValue, true);
            editFavoritesButton.setBackgroundResource(outValue.resourceId);
            View editBtn = editFavoritesButton;
            // The focus request is posted so it runs after the full rebind triggered above.
            editBtn.post(() -> editBtn.requestFocus());
        }
    }

    /**
     * Assets are taken from the activity's current Resources object.
     */
    @Override
    public final AssetManager getAssets() { return getResources().getAssets(); }

    /**
     * Scrolls the channel list so pos is in view, then posts a follow-up with the position and
     * layout manager that runs after the scroll's layout pass. A missing list or layout manager
     * makes it a no-op.
     */
    public final void scrollToChannel(int pos) {
        if (channelList == null) return;
        LinearLayoutManager llm = (LinearLayoutManager) channelList.getLayoutManager();
        if (llm == null) return;
        channelList.scrollToPosition(pos);
        channelList.post(new androidx.core.content.res.m(pos, 1, llm));
    }

    /**
     * Adapter position of the row picked up in reorder mode, or -1 when no row is picked up.
     */
    public int focusedChannelPosition = -1;
    /**
     * True while the favorites list is being edited; exitCategoryFocus clears it.
     */
    public boolean categoryFocusActive = false;
    /**
     * The category load most recently scheduled by dispatchKeyEvent, kept so the next press can
     * cancel it.
     */
    public MainActivityTask pendingScrollTask;

    /**
     * On each resume: restart through the splash screen on a new day, run the consent step, color
     * the TV status bar, and reload data only when one of the conditions below calls for it.
     */
    @Override
    public final void onResume() {
        super.onResume();

        // An empty stored value means no day was recorded, and then no restart happens.
        String lastDate = getSharedPreferences("app_lifecycle", 0).getString("last_launch_date", "");
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        if (!lastDate.isEmpty() && !lastDate.equals(today)) {
            // NEW_TASK with CLEAR_TASK removes this activity's task, so Back from the splash
            // screen does not return here.
            startActivity(new Intent(this, ActivitySplash.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
            finish();
            return;
        }

        // consentForm.j() runs unless the device has the leanback feature, or isTelevision is true
        // while deviceHelper.k() is false.
        if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_LEANBACK) && !(AppUtils.isTelevision(this) && !deviceHelper.k())) {
            consentForm.j();
        }

        // On television the status bar draws its own background in the dark toolbar color instead
        // of being translucent.
        if (AppUtils.isTelevision(this)) {
            Window w = getWindow();
            w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            w.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            w.setStatusBarColor(ContextCompat.getColor(this, R.color.color_dark_toolbar));
        }

        // The resume that follows a paywall launch from onCreate skips reloading once.
        if (paywallShown) {
            paywallShown = false;
            return;
        }

        // initialized is a one-shot flag set when the playlist changes elsewhere. It is cleared
        // before the posted reload runs, so the reload happens only once.
        if (PlaylistManager.initialized) {
            PlaylistManager.initialized = false;
            // The reload is posted to the main looper, so it runs after this resume returns.
            new Handler(Looper.getMainLooper()).post(new MainActivityRunnable(this, 1));
            return;
        }

        // A reload happens only when the channel list is empty and no load is under way (the
        // first resume comes while onCreate's load is on its way, and categories would be added
        // twice). Two or fewer category items means only the Recent and Favorite entries exist,
        // so the playlist itself is loaded again.
        if (channelAdapter != null && channelAdapter.items.size() == 0 && loadingView.getVisibility() != View.VISIBLE) {
            if (selectedCategoryId == -2) {
                loadFavorites();
            } else if (categoryAdapter != null && categoryAdapter.items.size() <= 2) {
                loadPlaylist();
            } else {
                loadChannels(selectedCategoryId, 1);
            }
        }
        // The switcher label is refreshed on every resume so a playlist changed in another screen
        // shows here.
        updatePlaylistSwitcher();
        // Losing the active playlist while away sends the user to the welcome screen and closes
        // this one.
        if (PlaylistManager.getInstance(this).getActivePlaylist(prefsHolder.L()) == null) {
            startActivity(new Intent(this, ActivityWelcome.class));
            finish();
        }
    }

    @Override
    public final void onCreate(LifecycleOwner owner) {}

    /**
     * Called when the whole process comes to the foreground; on non-television devices a callback
     * runs after 100 ms.
     */
    @Override
    public final void onStart(LifecycleOwner owner) {
        if (!AppUtils.isTelevision(this)) {
            AppUtils.runDelayed(new MainActivityCallbacks(this, 0), 100);
        }
    }

    @Override
    public final void onResume(LifecycleOwner owner) {}

    @Override
    public final void onPause(LifecycleOwner owner) {}

    @Override
    public final void onStop(LifecycleOwner owner) {}

    @Override
    public final void onDestroy(LifecycleOwner owner) {}

    /**
     * Builds the screen: theme, welcome redirect, layout choice, navigation, TV panes, intent
     * extras, then launch-time chores. When the layout has a navigation_rail view it returns right
     * after the toolbar setup, skipping everything from the phone branch onward.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is applied before setContentView so the inflated views pick it up.
        AppUtils.applyTheme(this);
        // Content draws behind the system bars; the insets listeners set below add the padding
        // back.
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);

        prefsHolder = new com.google.android.gms.internal.appset.h(this, 10);
        deviceHelper = new androidx.emoji2.viewsintegration.a(this);

        PlaylistManager pm0 = PlaylistManager.getInstance(this);
        // Without an active playlist nothing else is built and the welcome screen opens instead.
        if (pm0.getActivePlaylist(prefsHolder.L()) == null) {
            startActivity(new Intent(this, ActivityWelcome.class));
            finish();
            return;
        }
        // isTelevision picks the TV layout; the rest of onCreate finds out which views exist and
        // configures only those.
        if (AppUtils.isTelevision(this)) {
            setContentView(R.layout.activity_main_tv);
        } else {
            setContentView(R.layout.activity_main);
        }

        AppUtils.applyNavigationBarTheme(this);

        pagerHelper = new androidx.emoji2.viewsintegration.a(9);
        pagerHelper.b_3 = this;
        consentForm = new com.google.android.gms.internal.consent_sdk.d(this);
        // The launcher must be registered here, during creation, for openFilePicker to launch it
        // later.
        filePickerLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new MainActivityCallbacks(this, 1));
        // Observe the process lifecycle
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
        // On every create, the callback with code 3 runs after 100 ms.
        AppUtils.runDelayed(new MainActivityCallbacks(this, 3), 100);
        // When L() is true the channel cache is filled from stored data before any list loads.
        if (prefsHolder.L()) {
            ChannelCache.INSTANCE.loadFromCache(this);
        }

        AppBarLayout tabAppBarLayout = findViewById(R.id.tab_appbar_layout);
        ((CoordinatorLayout.LayoutParams) tabAppBarLayout.getLayoutParams()).setBehavior(new AppBarLayoutBehavior());

        toolbar = findViewById(R.id.toolbar);
        AppUtils.setupToolbar(this, toolbar, "", false);
        toolbarTitle = findViewById(R.id.title_toolbar);
        parentView = findViewById(R.id.parent_view);

        // No navigation_rail means the phone, tablet or two-pane TV layout.
        if (findViewById(R.id.navigation_rail) == null) { // phone/tablet
            bottomNav = findViewById(R.id.navigation);
            bottomNav.getMenu().clear();
            bottomNav.inflateMenu(R.menu.navigation_default);
            View bottomNavView;

            if (prefsHolder.C()) {
                bottomNavView = bottomNav;
                bottomNavView.setBackgroundColor(ContextCompat.getColor(this, R.color.color_dark_bottom_navigation));
            } else {
                bottomNavView = bottomNav;
                bottomNavView.setBackgroundColor(ContextCompat.getColor(this, R.color.color_light_bottom_navigation));
            }
            // 1 is LABEL_VISIBILITY_LABELED, so every bottom navigation item shows its label.
            bottomNav.setLabelVisibilityMode(1);
            viewPager = findViewById(R.id.viewpager);
            viewPagerRtl = findViewById(R.id.viewpager_rtl);
            // The presence of tv_category_list marks the two-pane TV layout, which uses no view
            // pager.
            boolean isTvCategoryMode = (findViewById(R.id.tv_category_list) != null);

            // Setup ViewPager
            if (!isTvCategoryMode) {
                // Locals copy the fields so the pager, navigation and title are wired to the same
                // instances.
                androidx.emoji2.viewsintegration.a helper = pagerHelper;
                ViewPager vp = viewPager;
                NavigationBarView nav = bottomNav;
                TextView title = toolbarTitle;

                View vpView = vp;
                vpView.setVisibility(View.VISIBLE);
                FragmentManager fm = ((MainActivity) helper.b_3).getSupportFragmentManager();
                vp.setAdapter(new TrackPagerAdapter(helper, fm, 1));
                // An offscreen limit of 3 keeps the neighbouring pages alive instead of recreating
                // them on each swipe.
                vp.setOffscreenPageLimit(3);
                // Navigation clicks change the pager page and page swipes update the navigation,
                // keeping both in step.
                nav.setOnItemSelectedListener(new androidx.fragment.app.c(3, helper, vp));

                vp.addOnPageChangeListener(new MainPageChangeListener(helper, nav, vp, title));
            }

            // Setup top action bar buttons (search, settings, playlist switcher)
            topActionBar = findViewById(R.id.top_action_bar);
            // The top action bar exists only in some layouts; each button inside is also checked
            // separately.
            if (topActionBar != null) {
                topSearchButton = findViewById(R.id.btn_top_search);
                topSettingsButton = findViewById(R.id.btn_top_settings);

                if (topSearchButton != null) {
                    topSearchButton.setOnClickListener(new MainActivityClickListener(this, 5));
                }

                if (topSettingsButton != null) {
                    topSettingsButton.setOnClickListener(new MainActivityClickListener(this, 6));
                }

                // Playlist switcher
                playlistSwitcher = findViewById(R.id.btn_playlist_switcher);
                if (playlistSwitcher != null) {
                    updatePlaylistSwitcher();
                    playlistSwitcher.setOnClickListener(new MainActivityClickListener(this, 7));
                }

                // Apply window insets to the top bar
                View topBar = topActionBar;
                // Insets on the top bar keep its content clear of the status bar now that the
                // decor does not fit system windows.
                MainActivityCallbacks listener = new MainActivityCallbacks(this, 2);
                ViewCompat.setOnApplyWindowInsetsListener(topBar, listener);
            }

            // Setup pill bottom nav
            pillNav = findViewById(R.id.pill_nav);
            // When pill_nav exists, the pager's adapter set above is replaced by a
            // MainPagerAdapter.
            if (pillNav != null) {
                // Setup ViewPager for pill mode
                if (viewPager != null) {
                    FragmentManager pillFm = ((MainActivity) pagerHelper.b_3).getSupportFragmentManager();
                    viewPager.setAdapter(new MainPagerAdapter(pillFm));
                    viewPager.setOffscreenPageLimit(3);
                }

                pillHomeButton = findViewById(R.id.pill_btn_home);
                pillCategoryButton = findViewById(R.id.pill_btn_category);
                pillFavoriteButton = findViewById(R.id.pill_btn_favorite);
                pillHomeIcon = findViewById(R.id.pill_icon_home);
                pillCategoryIcon = findViewById(R.id.pill_icon_category);
                pillFavoriteIcon = findViewById(R.id.pill_icon_favorite);

                pillHomeButton.setOnClickListener(new MainActivityClickListener(this, 8));
                pillCategoryButton.setOnClickListener(new MainActivityClickListener(this, 9));
                pillFavoriteButton.setOnClickListener(new MainActivityClickListener(this, 10));

                // Sync pill state with viewpager
                if (viewPager != null) {
                    // Page changes update the pill highlight so swipes and taps agree.
                    viewPager.addOnPageChangeListener(new app.bralatra.live.activities.MainPageChangeListener(this));
                }
                // Page 0 is highlighted at start, matching the pager's first page.
                highlightPillTab(0);
            }

            // Apply window insets to the bottom container
            View bottomContainer = findViewById(R.id.lyt_bottom);
            View rootLayout = getWindow().getDecorView();
            // The insets listener on the decor view adjusts the bottom container for the
            // navigation bar.
            ViewCompat.setOnApplyWindowInsetsListener(rootLayout, new androidx.fragment.app.c(2, this, bottomContainer));

            View fabOpenUrl = findViewById(R.id.fab_open_url);
            if (fabOpenUrl != null) {
                fabOpenUrl.setOnClickListener(new MainActivityClickListener(this, 11));
            }

            // TV home screen: 2-pane layout
            boolean isTvHome = isTvCategoryMode;
            // Two-pane TV setup: the category column on the left, the channel list on the right.
            if (isTvHome) {
                categoryList = findViewById(R.id.tv_category_list);
                channelList = findViewById(R.id.tv_channel_list);
                categoryTitle = findViewById(R.id.tv_category_title);
                loadingView = findViewById(R.id.tv_loading);
                emptyView = findViewById(R.id.tv_empty);

                // Apply theme to TV panels
                View rightPanel = findViewById(R.id.tv_right_panel);
                if (rightPanel != null) {
                    // Panel and empty-text colors follow C(): the dark resources when true, the
                    // light ones when false.
                    rightPanel.setBackgroundColor(prefsHolder.C()
                            ? ContextCompat.getColor(this, R.color.color_dark_background)
                            : ContextCompat.getColor(this, R.color.color_light_background));
                }

                // Apply theme to empty text
                if (emptyView != null) {
                    emptyView.setTextColor(prefsHolder.C()
                            ? ContextCompat.getColor(this, R.color.color_white)
                            : ContextCompat.getColor(this, R.color.color_dark_background));
                }

                // Setup TV buttons
                View openUrlBtn = findViewById(R.id.btn_tv_open_url);
                View searchBtn = findViewById(R.id.btn_tv_search);
                View settingsBtn = findViewById(R.id.btn_tv_settings);
                if (openUrlBtn != null)
                    openUrlBtn.setOnClickListener(new MainActivityClickListener(this, 12));
                if (searchBtn != null) searchBtn.setOnClickListener(new MainActivityClickListener(this, 13));

                if (settingsBtn != null)
                    settingsBtn.setOnClickListener(new MainActivityClickListener(this, 14));

                // Edit favorites button
                editFavoritesButton = findViewById(R.id.btn_tv_edit_favorites);
                if (editFavoritesButton != null) {
                    editFavoritesButton.setOnClickListener(new MainActivityClickListener(this, 15));
                }

                // Playlist switcher for TV
                playlistSwitcher = findViewById(R.id.btn_playlist_switcher);
                if (playlistSwitcher != null) {
                    updatePlaylistSwitcher();
                    playlistSwitcher.setOnClickListener(new MainActivityClickListener(this, 16));
                }

                // Setup category adapter
                String playlistId = prefsHolder.y();
                // The adapter is built with the id from prefsHolder.y(), the same id passed to the
                // API client factory in loadChannels.
                categoryAdapter = new CategoryAdapter2(this, playlistId);
                categoryList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
                categoryList.setAdapter(categoryAdapter);

                // Add static nav items: Recent + Favorite
                ArrayList<CategoryItem> navItems = new ArrayList<>();
                String recentLabel = getString(R.string.title_nav_recent);
                // Recent (-1) and Favorite (-2) are always the first two entries; populateChannels
                // treats a list of two or fewer as having no playlist categories yet.
                navItems.add(new CategoryItem(-1, R.drawable.ic_nav_home, recentLabel, ""));
                String favLabel = getString(R.string.title_nav_favorite);
                navItems.add(new CategoryItem(-2, R.drawable.ic_nav_favorite, favLabel, ""));
                ArrayList categoryItems = categoryAdapter.items;
                categoryItems.clear();
                categoryItems.addAll(navItems);
                categoryAdapter.notifyDataSetChanged();
                // Recent is selected first, matching selectedCategoryId's starting value of -1.
                categoryAdapter.setSelectedPosition(0);

                categoryAdapter.selectionListener = new MainActivityCallbacks(this, 5);

                // Setup channel adapter
                channelList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
                // Without an item animator, swaps and rebinds show at once, so the row focused
                // after a move is already in its new place.
                channelList.setItemAnimator(null);
                channelAdapter = new ChannelAdapter(this, channelList, new ArrayList<>());
                channelList.setAdapter(channelAdapter);
                // Row clicks and category selection both come back through MainActivityCallbacks
                // with their own codes.
                channelAdapter.clickListener = new MainActivityCallbacks(this, 6);

                // Load initial data
                loadPlaylist();
            }

            // Handle intent extras
            Intent intent = getIntent();
            // These extras arrive when the activity is opened from a notification.
            String id = intent.getStringExtra("id");
            String title = intent.getStringExtra("title");
            String message = intent.getStringExtra("message");
            String image_url = intent.getStringExtra("image");
            String open_url = intent.getStringExtra("launch_url");
            String url = intent.getStringExtra("link");
            String unique_id = intent.getStringExtra("unique_id");
            // This preferences file is separate from the store behind prefsHolder.
            SharedPreferences prefs = getSharedPreferences("app.bralatra.live_shared_preferences", MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            long post_id;
            String provider = prefs.getString("providers", "");
            String post_id_str;
            // When the stored providers value matches this literal, the post id comes from a
            // static field instead of the intent.
            if (provider.equals("onesignal")) {
                post_id_str = com.bumptech.glide.c.b_3;
            } else {
                post_id_str = intent.getStringExtra("post_id");
            }
            // A missing or empty id becomes 0; parseLong throws on non-numeric text, so the value
            // must be digits.
            if (post_id_str != null && !post_id_str.equals("")) {
                post_id = Long.parseLong(post_id_str);
            } else {
                post_id = 0;
            }
            // Only intents carrying unique_id open a channel or link.
            if (intent.hasExtra("unique_id")) {
                if (post_id > 0) {
                    Intent intent2 = new Intent(this, ActivityChannelDetail.class);
                    intent2.putExtra("id", post_id_str);
                    startActivity(intent2);
                    // The static id is reset to "0" after use, so the same channel is not opened
                    // again on the next launch.
                    com.bumptech.glide.c.b_3 = "0";
                }
                // launch_url takes priority over link; a link of "0" is treated as absent.
                if (open_url != null && !open_url.equals("")) {
                    AppUtils.openLink(this, title, open_url);
                } else if (url != null && !url.equals("") && !url.equals("0")) {
                    AppUtils.openLink(this, title, url);
                }
            }

            Intent intent3 = getIntent();
            if (intent3.hasExtra("category_position")) {
                String category_position = intent3.getStringExtra("category_position");
                // The extra's value must equal its own key name to switch the pager to page 1.
                if (category_position != null && category_position.equals("category_position")) {
                    viewPager.setCurrentItem(1);
                }
            }

            Intent intent4 = getIntent();
            if (intent4.hasExtra("channel_position")) {
                String channel_position = intent4.getStringExtra("channel_position");
                if (channel_position != null && channel_position.equals("channel_position")) {
                    viewPager.setCurrentItem(1);
                }
            }
        } else {
            return;
        }

        // Everything from here on runs only in the layouts that reach this point, not in the
        // navigation_rail layout.
        checkForAppUpdate();

        // Counts launches toward the review prompt: stored values 0 to 3 are incremented, so from
        // the launch that reads 4 onward the review flow is requested on every launch.
        int tokenCount = ((SharedPreferences) prefsHolder.b_3).getInt("in_app_review_token", 0);
        if (tokenCount <= 3) {
            com.google.android.gms.internal.appset.h sp = prefsHolder;
            int c = ((SharedPreferences) sp.b_3).getInt("in_app_review_token", 0) + 1;
            SharedPreferences.Editor e = (SharedPreferences.Editor) sp.c_3;
            e.putInt("in_app_review_token", c);
            e.apply();
        } else {
            // The application context is used when available.
            ReviewManager rm = ReviewManagerFactory.create(getApplicationContext() != null ? getApplicationContext() : this);
            Task task = rm.requestReviewFlow();
            task.addOnCompleteListener(new androidx.fragment.app.c(1, this, rm)).addOnFailureListener(new androidx.work.impl.model.a(7));
        }

        ((SharedPreferences) prefsHolder.b_3).getInt("in_app_review_token", 0);

        // The soft paywall runs only when paywall_mode is "soft"; its default is "off".
        String paywallMode = ((SharedPreferences) prefsHolder.b_3).getString("paywall_mode", "off");
        if ("soft".equals(paywallMode)) {
            SharedPreferences lifecyclePrefs = getSharedPreferences("app_lifecycle", 0);
            long lastShown = lifecyclePrefs.getLong("last_paywall_shown", 0);
            long now = System.currentTimeMillis();
            // 60s cooldown between paywalls
            if (now - lastShown >= 60000) {
                // Launches are counted only when the 60-second cooldown has passed.
                int frequency = ((SharedPreferences) prefsHolder.b_3).getInt("paywall_soft_frequency", 3);
                // A non-positive frequency falls back to 3, which also keeps the modulo below from
                // dividing by zero.
                if (frequency <= 0) frequency = 3;
                com.google.android.gms.internal.appset.h sp = prefsHolder;
                int launches = ((SharedPreferences) sp.b_3).getInt("paywall_launch_count", 0) + 1;
                SharedPreferences.Editor e = (SharedPreferences.Editor) sp.c_3;
                e.putInt("paywall_launch_count", launches);
                e.apply();
                // With frequency 3 the paywall opens on counted launches 3, 6, 9 and so on.
                if (launches % frequency == 0) {
                    // Set before the paywall starts so the following onResume skips its reload.
                    paywallShown = true;
                    lifecyclePrefs.edit().putLong("last_paywall_shown", System.currentTimeMillis()).apply();
                    SharedPreferences store = (SharedPreferences) prefsHolder.b_3;
                    Intent pi = new Intent(this, ActivityPaywall.class);
                    pi.putExtra("mode", "soft");
                    pi.putExtra("title", store.getString("paywall_title", ""));
                    pi.putExtra("message", store.getString("paywall_message", ""));
                    pi.putExtra("button_text", store.getString("paywall_button_text", ""));
                    pi.putExtra("url", store.getString("paywall_url", ""));
                    pi.putExtra("contact_email", store.getString("paywall_contact_email", ""));
                    startActivity(pi);
                }
            }
        }

        // Request code 100 is what onRequestPermissionsResult answers by starting the SDK and
        // asking for notification permission.
        ActivityCompat.requestPermissions(this, new String[]{"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"}, 100);

        // Notification permission exists from API 33, so older versions skip the request.
        if (Build.VERSION.SDK_INT >= 33 && this.checkSelfPermission("android.permission.POST_NOTIFICATIONS") != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{"android.permission.POST_NOTIFICATIONS"}, 22);
        }

        // The back callback is tied to this activity's lifecycle.
        getOnBackPressedDispatcher().addCallback(this, new androidx.activity.h0(this, 13));

        // The exit dialog views exist only outside the television path.
        if (!AppUtils.isTelevision(this)) {
            customDialogLayout = findViewById(R.id.custom_dialog_layout);
            View dialogBg;
            if (prefsHolder.C()) {
                dialogBg = customDialogLayout;
                dialogBg.setBackgroundResource(R.drawable.bg_dialog_dark);
            } else {
                dialogBg = customDialogLayout;
                dialogBg.setBackgroundResource(R.drawable.bg_dialog_light);
            }
            // A click listener on the dialog itself consumes taps so they do not reach the dim
            // background behind it.
            customDialogLayout.setOnClickListener(new NoOpClickListener());
            dimBackground = findViewById(R.id.dim_background);
            rateButton = findViewById(R.id.btn_rate);
            shareButton = findViewById(R.id.btn_share);
            exitButton = findViewById(R.id.btn_exit);
            cancelButton = findViewById(R.id.btn_cancel);
            nativeAdView = findViewById(R.id.native_ad_view);
            // Native ads load unless the device has the leanback feature, or isTelevision is true
            // while deviceHelper.k() is false.
            if (!this.getPackageManager().hasSystemFeature("android.software.leanback") && (!AppUtils.isTelevision(this) || this.deviceHelper.k())) {
                AppUtils.addNativeAd(this, nativeAdView, "medium");
                this.consentForm.h("medium");
                AdEventReporter adReporter = new AdEventReporter(this);
                LinearLayout nativeView = nativeAdView;
                Runnable adWarmup = new androidx.emoji2.text.l(adReporter, nativeView, "native", 7);
                // The reporter's task with the native view runs 15 seconds later on the reporter's
                // own handler.
                adReporter.mainHandler.postDelayed(adWarmup, 15000L);
            }

            // Codes 0 to 4 tell MainActivityClickListener which dialog action each view performs.
            rateButton.setOnClickListener(new MainActivityClickListener(this, 0));
            shareButton.setOnClickListener(new MainActivityClickListener(this, 1));
            exitButton.setOnClickListener(new MainActivityClickListener(this, 2));
            dimBackground.setOnClickListener(new MainActivityClickListener(this, 3));
            cancelButton.setOnClickListener(new MainActivityClickListener(this, 4));
        }

        // From API 30 WindowMetrics gives the window bounds; older versions read the default
        // display's metrics.
        if (Build.VERSION.SDK_INT >= 30) {
            android.view.WindowMetrics windowMetrics = getWindowManager().getCurrentWindowMetrics();
            screenWidth = windowMetrics.getBounds().width();
        } else {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            screenWidth = displayMetrics.widthPixels;
        }

        // In layouts without the custom dialog there is nothing to size.
        View rawOverlay = customDialogLayout;
        if (rawOverlay == null) return;
        // The dialog takes 85 percent of the width: a 1080-pixel window gives 918 pixels.
        int targetWidth = (int) (screenWidth * 0.85);
        ViewGroup.LayoutParams lp = rawOverlay.getLayoutParams();
        lp.width = targetWidth;
        rawOverlay.setLayoutParams(lp);
    }

    /**
     * On television, losing window focus schedules StartupTask: 600 ms when the UI mode type is
     * television, 1400 ms otherwise.
     */
    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        if (!hasFocus && AppUtils.isTelevision(this)) {
            int delayMs = 1400;
            // isTelevision can be true while the configuration reports another UI mode type, which
            // is why the delay is chosen separately here.
            int uiModeType = getResources().getConfiguration().uiMode & Configuration.UI_MODE_TYPE_MASK;
            if (uiModeType == Configuration.UI_MODE_TYPE_TELEVISION) {
                delayMs = 600;
            }
            new Handler(Looper.getMainLooper()).postDelayed(new StartupTask(this), delayMs);
        }
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        this.getMenuInflater().inflate(R.menu.main, menu);

        if (AppUtils.isTelevision(this)) {
            // On television, the runnable is posted to the toolbar so it runs after the menu is
            // laid out.
            this.toolbar.post(new MainActivityRunnable(this, 0));
        }

        return true;
    }

    /**
     * Tears down the open ad and stops observing the process lifecycle.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Any exception is swallowed, so a failure in one step skips the steps after it.
        try {
            this.showConsentForm();
            AppOpenAd.isAppOpenAdLoaded = false;
            ((AppOpenAd) consentForm.c_3).destroyOpenAd();
            ProcessLifecycleOwner.get().getLifecycle().removeObserver(this);
        } catch (Exception exc) {
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_search) {
            startActivity(new Intent(getApplicationContext(), ActivitySearch.class));
            // The search screen is started before consentForm.d() runs.
            showConsentForm();
            return true;
        }
        if (item.getItemId() == R.id.menu_settings) {
            startActivity(new Intent(getApplicationContext(), ActivitySettings.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Answers the location request sent by onCreate.
     */
    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The SDK starts with consent set whether or not the location permission was granted.
        if (requestCode == 100) {
            Ixdatra.initialize(this, "YOUR_IXDATRA_APP_ID", true);
            Ixdatra.Consent.set(this, true);
            if (Build.VERSION.SDK_INT >= 33 && this.checkSelfPermission("android.permission.POST_NOTIFICATIONS") != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{"android.permission.POST_NOTIFICATIONS"}, 22);
            }
        }
    }

    /**
     * Loads the active playlist according to its type: KANALIIM from the API, M3U and M3U_PLUS
     * from cache or URL, XTREAM from cache or its server. Any other type does nothing.
     */
    public final void loadPlaylist() {
        PlaylistManager pm = PlaylistManager.getInstance(this);
        Playlist activePlaylist = pm.getActivePlaylist(prefsHolder.L());

        // With no playlist, the empty message shows and a follow-up with the playlist manager runs
        // after 3 seconds.
        if (activePlaylist == null) {
            if (loadingView != null) loadingView.setVisibility(View.GONE);
            emptyView.setText("Press + to play a video or add a playlist");
            emptyView.setVisibility(View.VISIBLE);
            if (channelAdapter != null) channelAdapter.clearItems();

            new Handler(Looper.getMainLooper()).postDelayed(new androidx.appcompat.app.q(14, this, pm), 3000);
            return;
        }

        // KANALIIM requests categories and the first Recent page at the same time; the two
        // responses can arrive in either order.
        if ("KANALIIM".equals(activePlaylist.type)) {
            ApiClientFactory.createApi(prefsHolder.y())
                    .getAllCategories("YOUR_API_KEY")
                    .enqueue(new androidx.webkit.internal.j(this, 23));
            loadChannels(-1, 1);
        } else if ("M3U".equals(activePlaylist.type) || "M3U_PLUS".equals(activePlaylist.type)) {
            // M3U reuses stored channels when present, so the playlist is downloaded only when the
            // cache is empty.
            if (loadingView != null) loadingView.setVisibility(View.VISIBLE);
            List cached = pm.getChannels(activePlaylist.id);
            if (cached != null && !cached.isEmpty()) {
                populateChannels(cached, activePlaylist);
                return;
            }
            // Connect and read timeouts of 30 and 60 seconds, since a playlist file can be large.
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(60, TimeUnit.SECONDS)
                    .build();
            M3uParser parser = new M3uParser(client);
            String url = activePlaylist.m3uUrl;
            // Callback code 0 marks the M3U result path.
            parser.loadUrl(url, new MainActivityCallback(this, pm, activePlaylist, 0));
        } else if ("XTREAM".equals(activePlaylist.type)) {
            if (loadingView != null) loadingView.setVisibility(View.VISIBLE);
            OkHttpClient client2 = new OkHttpClient.Builder()
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(60, TimeUnit.SECONDS)
                    .build();
            // The Xtream client takes the server, user name and password stored on the playlist.
            XtreamApiClient xc = new XtreamApiClient(
                    client2, activePlaylist.xcServer, activePlaylist.xcUsername, activePlaylist.xcPassword);
            org.greenrobot.eventbus.f xCb = new org.greenrobot.eventbus.f(this, 23);
            Handler xMain = new Handler(Looper.getMainLooper());
            // This background thread starts before the cache check, so it runs whether or not
            // cached channels are found.
            new Thread(new androidx.emoji2.text.l(xc, xMain, xCb, 9)).start();

            // Check for cached channels
            List xtreamCached = pm.getChannels(activePlaylist.id);
            if (xtreamCached != null && !xtreamCached.isEmpty()) {
                // Use cached channels directly
                populateChannels(xtreamCached, activePlaylist);
                return;
            }
            // Callback code 1 marks the Xtream result path.
            xc.loadChannelsAsync(new MainActivityCallback(this, pm, activePlaylist, 1));
        }
    }

    /**
     * Fills the category column from the channels when needed, filters by the selected category,
     * and shows the result in the channel list.
     */
    public final void populateChannels(List<Channel> channels, Playlist pl) {
        if (loadingView != null) loadingView.setVisibility(View.GONE);
        // Clearing loadingMore here lets a later DPAD_DOWN request more again.
        loadingMore = false;

        // Populate category list for M3U/XTREAM
        if (("M3U".equals(pl.type) || "M3U_PLUS".equals(pl.type)) && categoryAdapter.items.size() <= 2) {
            // Categories are built only while the adapter holds just Recent and Favorite, so
            // repeated calls do not add them twice; a LinkedHashMap keeps first-seen order and one
            // entry per key.
            LinkedHashMap<String, String> catMap = new LinkedHashMap<>();
            for (Channel ch : channels) {
                String catName = ch.category_name != null ? ch.category_name : "Other";
                String catId = ch.category_id != null ? ch.category_id : catName;
                if (!catMap.containsKey(catId)) catMap.put(catId, catName);
            }
            for (Map.Entry<String, String> e : catMap.entrySet()) {
                // Masking the sign bit makes the id non-negative, so it never equals the -1 and -2
                // nav ids; a key whose hashCode is -5 gives 2147483643.
                int catIdInt = e.getKey().hashCode() & 0x7FFFFFFF;
                categoryAdapter.addItem(new CategoryItem(catIdInt, 0, e.getValue(), ""));
            }
        }

        // Filter by selected category
        List<Channel> filtered = channels;
        // Recent (-1) shows all channels unfiltered.
        if (selectedCategoryId != -1) {
            filtered = new ArrayList<>();
            boolean isM3u = "M3U".equals(pl.type) || "M3U_PLUS".equals(pl.type);
            for (Channel ch : channels) {
                if (isM3u) {
                    // The key falls back from category_id to category_name to "Other", the same
                    // chain used when the categories were built, so the hashes match.
                    String catId = ch.category_id != null ? ch.category_id : (ch.category_name != null ? ch.category_name : "Other");
                    int catIdInt = catId.hashCode() & 0x7FFFFFFF;
                    if (catIdInt == selectedCategoryId) filtered.add(ch);
                } else {
                    // Other playlist types compare the numeric id as text with category_id.
                    if (String.valueOf(selectedCategoryId).equals(ch.category_id)) filtered.add(ch);
                }
            }
        }

        // The whole filtered list is shown at once, so totalChannels equals the item count and no
        // further page is requested.
        totalChannels = filtered.size();
        pageNumber = 1;
        channelAdapter.clearItems();
        if (filtered.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
            channelAdapter.removeNullItems();
        } else {
            emptyView.setVisibility(View.GONE);
            // Rows with ads are used only without the leanback feature and when deviceHelper.k()
            // is true.
            if (!this.getPackageManager().hasSystemFeature("android.software.leanback") && this.deviceHelper.k()) {
                channelAdapter.appendItemsWithAds(filtered);
            } else {
                channelAdapter.appendItems(filtered);
            }
            channelAdapter.removeNullItems();
            channelFocusActive = true;
            // The layout listener (code 0) acts once the new rows are laid out.
            channelList.addOnLayoutChangeListener(new MainLayoutChangeListener(this, 0));
        }
    }

    /**
     * Shows one category page: KANALIIM from the cache or the API, other types by filtering their
     * stored channels.
     */
    public final void loadChannels(int categoryId, int pageNumber) {
        // loadingView exists only in the two-pane layout, so elsewhere this is a no-op.
        if (loadingView == null) return;
        PlaylistManager pm = PlaylistManager.getInstance(this);
        Playlist activePlaylist = pm.getActivePlaylist(prefsHolder.L());
        if (activePlaylist == null) {
            loadingView.setVisibility(View.GONE);
            emptyView.setText("Press + to play a video or add a playlist");
            emptyView.setVisibility(View.VISIBLE);
            if (channelAdapter != null) channelAdapter.clearItems();
            return;
        }

        String type = activePlaylist.type;
        if ("KANALIIM".equals(type)) {
            // A loaded cache answers the first page without a request, and the whole category is
            // shown as one page.
            if (pageNumber == 1 && ChannelCache.INSTANCE.loaded) {
                List<Channel> allFiltered = new ArrayList<>();
                if (categoryId == -1) {
                    allFiltered.addAll(ChannelCache.INSTANCE.getFilteredChannels());
                } else {
                    allFiltered.addAll(ChannelCache.INSTANCE.getChannelsByCategory(String.valueOf(categoryId)));
                }
                loadingView.setVisibility(View.GONE);
                loadingMore = false;
                totalChannels = allFiltered.size();
                // The parameter shadows the field, so the field is set through this.
                this.pageNumber = 1;
                channelAdapter.clearItems();
                if (allFiltered.isEmpty()) {
                    emptyView.setVisibility(View.VISIBLE);
                    channelAdapter.removeNullItems();
                } else {
                    emptyView.setVisibility(View.GONE);
                    if (!this.getPackageManager().hasSystemFeature("android.software.leanback") && this.deviceHelper.k()) {
                        channelAdapter.appendItemsWithAds(allFiltered);
                    } else {
                        channelAdapter.appendItems(allFiltered);
                    }
                    channelAdapter.removeNullItems();
                    channelFocusActive = true;
                    channelList.addOnLayoutChangeListener(new MainLayoutChangeListener(this, 1));
                }
                return;
            }
            // The spinner is shown only for the first page; later pages use the adapter's own
            // loading row.
            if (pageNumber == 1) {
                loadingView.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
            }
            androidx.constraintlayout.widget.g callback = new androidx.constraintlayout.widget.g(pageNumber, categoryId, 1, this);
            ApiInterface api = ApiClientFactory.createApi(prefsHolder.y());
            // The first Recent page asks for up to 9999 channels, effectively everything; other
            // requests take 12 per page.
            int limit = (pageNumber == 1 && categoryId == -1) ? 9999 : 12;
            if (categoryId == -1) {
                api.getRecentChannel(pageNumber, limit, "YOUR_API_KEY").enqueue(callback);
            } else {
                api.getChannelsByCategorySimple(categoryId, pageNumber, 12, "YOUR_API_KEY").enqueue(callback);
            }
        } else {
            // Non-KANALIIM types never hit the network here; an empty cache returns without
            // changing what is shown.
            List cached = pm.getChannels(activePlaylist.id);
            if (cached == null || cached.isEmpty()) return;
            // selectedCategoryId is set before populateChannels because that method filters by the
            // field.
            selectedCategoryId = categoryId;
            populateChannels(cached, activePlaylist);
        }
    }

    /**
     * Loads the active playlist's favorites from the database into the channel list on the calling
     * thread.
     */
    public final void loadFavorites() {
        if (loadingView == null) return;
        loadingView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        // Old rows are cleared before the query, so a failure leaves the list empty with the
        // message shown.
        channelAdapter.clearItems();
        try {
            String playlistId = PlaylistManager.getInstance(this).getActivePlaylistId();
            List<ChannelEntity> list = ((com.google.android.gms.internal.appset.h) AppDatabase.getDatabase(this).get()).x(playlistId);
            loadingView.setVisibility(View.GONE);
            if (list != null && !list.isEmpty()) {
                List<Channel> channels = new ArrayList<>();
                for (ChannelEntity entity : list) {
                    Channel ch = entity.original();
                    // Prefer the cached copy of the channel
                    Channel fresh = ChannelCache.INSTANCE.getChannelById(ch.channel_id);
                    channels.add(fresh != null ? fresh : ch);
                }
                channelAdapter.appendItems(channels);
                channelAdapter.removeNullItems();
            } else {
                emptyView.setText(R.string.no_favorite_found);
                emptyView.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            // Any database error is shown as the empty-favorites message.
            loadingView.setVisibility(View.GONE);
            emptyView.setText(R.string.no_favorite_found);
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Gets the update manager, registers the launcher for the update flow, and asks for update
     * info; callback code 8 receives it.
     */
    public final void checkForAppUpdate() {
        Context context = getApplicationContext();

        // The factory keeps one manager per process, so parallel callers share one instance.
        this.appUpdateManager = AppUpdateManagerFactory.create(context);
        // Each call registers a new launcher and replaces the stored one.
        this.updateLauncher = registerForActivityResult(new ActivityResultContracts.StartIntentSenderForResult(), new MainActivityCallbacks(this, 7));
        AppUpdateManager manager = this.appUpdateManager;
        Task appUpdateInfoTask = manager.getAppUpdateInfo();
        appUpdateInfoTask.addOnSuccessListener(new MainActivityCallbacks(this, 8));
    }

    /**
     * Handles results for request code 124 and ignores every other code.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode != 124) {
            return;
        }
        // 0 is RESULT_CANCELED and -1 is RESULT_OK; any other result reports failure and checks
        // for an update again.
        switch (resultCode) {
            case 0:
                showSnackbar(getString(R.string.msg_cancel_update));
                break;
            case -1:
                showSnackbar(getString(R.string.msg_success_update));
                break;
            default:
                showSnackbar(getString(R.string.msg_failed_update));
                checkForAppUpdate();
                break;
        }
    }

    /**
     * parentView must be set, which happens in onCreate before any update check.
     */
    public final void showSnackbar(String str) {
        Snackbar.make(parentView, str, Snackbar.LENGTH_SHORT).show();
    }

    public final void startImmediateUpdate(AppUpdateInfo info) {
        // IMMEDIATE blocks the app until the update is installed; asset pack deletion is allowed
        // if space runs out.
        AppUpdateOptions immediateUpdateOptions = AppUpdateOptions.newBuilder(AppUpdateType.IMMEDIATE).setAllowAssetPackDeletion(true).build();
        ActivityResultLauncher launcher = this.updateLauncher;
        // The manager marks this update info as used, so the immediate-update flow launches once
        // per info object.
        if (info != null && launcher != null) {
            appUpdateManager.startUpdateFlowForResult(info, launcher, immediateUpdateOptions);
        }
    }

    /**
     * Opens the system document picker; the result goes to the callback registered in onCreate.
     */
    public final void openFilePicker() {
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("video/*");  // catch-all for all video formats
        // also accept common video and audio MIME types
        String[] mimeTypes = new String[] {
            "video/mp4", "video/x-matroska", "video/avi", "video/webm",
            "video/3gpp", "video/quicktime", "video/x-flv", "video/x-ms-wmv",
            "audio/mpeg", "audio/flac", "audio/aac", "audio/ogg",
            "audio/wav", "audio/mp4", "audio/x-m4a"
        };
        intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
        filePickerLauncher.launch(intent);
    }

    /**
     * Shows consentForm.k() under the same device condition that guards the consent step in
     * onResume.
     */
    public final void showPrivacyForm() {
        if (!getPackageManager().hasSystemFeature("android.software.leanback") &&
            !(AppUtils.isTelevision(this) && !deviceHelper.k())) {
            consentForm.k();
        }
    }

    /**
     * Shows a dialog with one URL field; Play passes the field to PlayUrlDialogListener.
     */
    public final void showOpenUrlDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Open URL");

        final EditText urlInput = new EditText(this);
        urlInput.setHint("Enter stream URL (http/rtsp/...)");
        urlInput.setInputType(android.text.InputType.TYPE_CLASS_TEXT | android.text.InputType.TYPE_TEXT_VARIATION_URI);
        urlInput.setSingleLine(true);

        // 16 dp in pixels: at density 2.0 this is 32 px on the sides and 16 px on top.
        int padding = (int) (getResources().getDisplayMetrics().density * 16);
        builder.setView(urlInput);
        android.widget.FrameLayout container = new android.widget.FrameLayout(this);
        ViewGroup.MarginLayoutParams params = new android.widget.FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(padding, padding / 2, padding, 0);
        urlInput.setLayoutParams(params);
        container.addView(urlInput);
        // This replaces the view set above with the padded container holding the same field.
        builder.setView(container);

        builder.setPositiveButton("Play", new PlayUrlDialogListener(this, urlInput, 1));
        builder.setNegativeButton("Cancel", null);

        AlertDialog dialog = builder.create();
        dialog.show();
        urlInput.requestFocus();
        // The window exists only after show(), so the keyboard mode is set last.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    /**
     * The hero preview's mute state, shared by the home fragment's previews. It starts muted.
     */
    public boolean heroMuted = true;

    public final boolean isHeroMuted() {
        return heroMuted;
    }

    /**
     * Television and leanback devices get a single-choice dialog; other devices get the playlists
     * bottom sheet.
     */
    public final void showPlaylistPicker() {
        if (AppUtils.isTelevision(this) || getPackageManager().hasSystemFeature("android.software.leanback")) {
            SharedPreferences kPrefs = getSharedPreferences("app.bralatra.live_shared_preferences", 0);
            SharedPreferences.Editor kEd = kPrefs.edit();
            boolean kanaliim = kPrefs.getBoolean("kanaliim_activated", false);
            PlaylistManager pm = PlaylistManager.getInstance(this);
            // The kanaliim_activated flag decides which playlists getAllPlaylists returns.
            ArrayList<Playlist> playlists = pm.getAllPlaylists(kanaliim);
            // With no playlists the add-playlist screen opens instead of an empty dialog.
            if (playlists.isEmpty()) {
                startActivity(new Intent(this, ActivityAddPlaylist.class));
                return;
            }
            String activeId = pm.getActivePlaylistId();
            String[] names = new String[playlists.size()];
            // Stays 0 when the active id is not in the list, so the first playlist appears
            // checked.
            int checked = 0;
            for (int i = 0; i < playlists.size(); i++) {
                // A playlist without a name is listed by its type.
                names[i] = playlists.get(i).name != null ? playlists.get(i).name : playlists.get(i).type;
                if (playlists.get(i).id.equals(activeId)) checked = i;
            }
            new AlertDialog.Builder(this)
                    .setTitle(R.string.playlists)
                    .setSingleChoiceItems(names, checked, new PlaylistDialogClickListener2(this, playlists, pm, 2))
                    .show();
        } else {
            PlaylistsBottomSheet sheet = new PlaylistsBottomSheet();
            sheet.listener = new MainActivityCallbacks(this, 4);
            sheet.show(getSupportFragmentManager(), "playlists");
        }
    }

    /**
     * Offers play URL, add playlist and open file; television and leanback devices get a list
     * dialog, others a popup on the anchor view.
     */
    public final void showAddMenu(View anchor) {
        if (AppUtils.isTelevision(this) || getPackageManager().hasSystemFeature("android.software.leanback")) {
            String[] options = {getString(R.string.menu_play_url), getString(R.string.menu_add_playlist), getString(R.string.menu_open_file)};
            new AlertDialog.Builder(this).setItems(options, new DialogClickListener(this, 0)).show();
            return;
        }
        android.widget.PopupMenu popup = new android.widget.PopupMenu(this, anchor);
        // Menu item ids 1, 2 and 3 tell MainMenuItemClickListener which option was chosen.
        popup.getMenu().add(0, 1, 0, getString(R.string.menu_play_url));
        popup.getMenu().add(0, 2, 1, getString(R.string.menu_add_playlist));
        popup.getMenu().add(0, 3, 2, getString(R.string.menu_open_file));
        popup.setOnMenuItemClickListener(new MainMenuItemClickListener(this));
        popup.show();
    }

    /**
     * Shows the active playlist's name, or hides the switcher when there is none.
     */
    public final void updatePlaylistSwitcher() {
        if (playlistSwitcher == null) return;
        PlaylistManager pm = PlaylistManager.getInstance(this);
        Playlist active = pm.getActivePlaylist(prefsHolder.L());
        if (active != null) {
            playlistSwitcher.setText(active.name);
            playlistSwitcher.setVisibility(View.VISIBLE);
            playlistSwitcher.setSelected(true);
        } else {
            playlistSwitcher.setVisibility(View.GONE);
        }
    }

    /**
     * Refreshes the UI after a playlist change: television resets the panes and loads again, other
     * devices clear the cache and reset the fragments.
     */
    public final void switchPlaylist(Playlist playlist) {
        // Refresh toolbar
        updatePlaylistSwitcher();

        if (AppUtils.isTelevision(this)) {
            // TV: reload category brand new
            PlaylistManager pm = PlaylistManager.getInstance(this);

            // Dropping the stored channels for this playlist makes loadPlaylist's cache check
            // miss, so the list is fetched fresh when this playlist is the active one.
            pm.removeChannels(playlist.id);
            ChannelCache.INSTANCE.clear();

            // Reload categories
            if (categoryAdapter != null) {
                ArrayList<CategoryItem> nav = new ArrayList<>();
                nav.add(new CategoryItem(-1, R.drawable.ic_nav_home, getString(R.string.title_nav_recent), ""));
                nav.add(new CategoryItem(-2, R.drawable.ic_nav_favorite, getString(R.string.title_nav_favorite), ""));
                ArrayList categoryItems = categoryAdapter.items;
                categoryItems.clear();
                categoryItems.addAll(nav);
                categoryAdapter.notifyDataSetChanged();
                categoryAdapter.setSelectedPosition(0);
            }
            if (categoryTitle != null) categoryTitle.setText(getString(R.string.title_nav_recent));
            // State goes back to the start values: Recent selected, no pages, no channels.
            selectedCategoryId = -1;
            pageNumber = 0;
            totalChannels = 0;
            if (channelAdapter != null) channelAdapter.clearItems();

            // Load new playlist
            loadPlaylist();
        } else {
            // Phone/tablet: clear cache and reload fragments
            ChannelCache.INSTANCE.clear();
            // Switch back to the home page (page 0)
            if (viewPager != null) viewPager.setCurrentItem(0);
            highlightPillTab(0);
            // Reload home and category fragments
            if (viewPager != null) {
                // The tags follow FragmentPagerAdapter's "android:switcher:<pager id>:<position>"
                // form, which finds the home and category pages.
                String homeTag = "android:switcher:" + viewPager.getId() + ":0";
                String catTag  = "android:switcher:" + viewPager.getId() + ":1";
                Fragment f0 = getSupportFragmentManager().findFragmentByTag(homeTag);
                Fragment f1 = getSupportFragmentManager().findFragmentByTag(catTag);
                if (f0 instanceof RecentFragment) {
                    ((RecentFragment) f0).resetHero();
                }
                if (f1 instanceof CategoryFragment) {
                    ((CategoryFragment) f1).showLoading();
                }
            }
        }
    }

    /**
     * Writes each channel's list index as its rank for the active playlist: a list of A, B, C
     * stores ranks 0, 1 and 2.
     */
    public final void saveFavoriteOrder() {
        String playlistId = PlaylistManager.getInstance(this).getActivePlaylistId();
        ChannelDao dao = AppDatabase.getDatabase(this).get();
        ArrayList items = channelAdapter.items;
        // One blocking database call per channel, on the calling thread.
        for (int i = 0; i < items.size(); i++) {
            Channel ch = (Channel) items.get(i);
            int rank = i;
            String channelUrl = ch.channel_id;
            DBUtil.performBlocking((AppDatabase_Impl) ((com.google.android.gms.internal.appset.h) dao).b_3, false, true, new androidx.room.support.f(rank, channelUrl, playlistId));
        }
    }

    /**
     * Fades in the exit dialog and dim layer over 300 ms, darkens the system bar content and hides
     * the banner ad.
     */
    public final void showCustomDialog() {
        // Both start transparent so the fade begins from nothing.
        customDialogLayout.setAlpha(0f);
        dimBackground.setAlpha(0f);
        customDialogLayout.setVisibility(View.VISIBLE);
        dimBackground.setVisibility(View.VISIBLE);
        customDialogLayout.animate().alpha(1f).setDuration(300).setListener(new MainAnimatorEndListener(this, 0));
        dimBackground.animate().alpha(1f).setDuration(300).setListener(null);
        // Dark status bar content over the dim layer; the delayed task receives true here and
        // false in hideCustomDialog.
        setSystemBarsLight(false);
        AppUtils.runDelayed(new com.google.android.exoplayer2.analytics.b(4, this, true), 100);
        View bannerAd = findViewById(R.id.bannerAdView);
        if (bannerAd != null) {
            // 8 is View.GONE.
            bannerAd.setVisibility(8);
        }
    }

    /**
     * Fades the dialog and dim layer out over 300 ms; the end listeners act after the fade
     * completes.
     */
    public final void hideCustomDialog() {
        customDialogLayout.animate().alpha(0f).setDuration(300).setListener(new MainAnimatorEndListener(this, 1));
        dimBackground.animate().alpha(0f).setDuration(300).setListener(new MainAnimatorEndListener(this, 2));
        setSystemBarsLight(true);
        AppUtils.runDelayed(new com.google.android.exoplayer2.analytics.b(4, this, false), 100);
        View bannerAd = findViewById(R.id.bannerAdView);
        if (bannerAd != null) {
            // 0 is View.VISIBLE, bringing the banner back.
            bannerAd.setVisibility(0);
        }
    }

    /**
     * Sets system bar content colors: when C() is true both bars get light content whatever z is;
     * otherwise z chooses dark status bar content, and the navigation bar always gets light
     * content.
     */
    public final void setSystemBarsLight(boolean z) {
        if (prefsHolder.C()) {
            Window window = getWindow();
            View decorView = getWindow().getDecorView();
            new WindowInsetsControllerCompat(window, decorView).setAppearanceLightNavigationBars(false);
            Window window2 = getWindow();
            View decorView2 = getWindow().getDecorView();
            new WindowInsetsControllerCompat(window2, decorView2).setAppearanceLightStatusBars(false);
        } else if (z) {
            Window window = getWindow();
            View decorView = getWindow().getDecorView();
            new WindowInsetsControllerCompat(window, decorView).setAppearanceLightNavigationBars(false);
            Window window2 = getWindow();
            View decorView2 = getWindow().getDecorView();
            new WindowInsetsControllerCompat(window2, decorView2).setAppearanceLightStatusBars(true);
        } else {
            Window window = getWindow();
            View decorView = getWindow().getDecorView();
            new WindowInsetsControllerCompat(window, decorView).setAppearanceLightNavigationBars(false);
            Window window2 = getWindow();
            View decorView2 = getWindow().getDecorView();
            new WindowInsetsControllerCompat(window2, decorView2).setAppearanceLightStatusBars(false);
        }
    }

}
