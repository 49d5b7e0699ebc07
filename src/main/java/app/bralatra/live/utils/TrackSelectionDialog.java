/*
 * Shows a dialog with one tab for each of video, audio and text that the player currently has
 * tracks for, and each tab holds an ExoPlayer TrackSelectionView. create reads the player's tracks
 * and parameters and fills tabFragments and trackTypes before the dialog is shown, and
 * onCreateView hands them to a pager. Each TrackSelectionFragment keeps the disabled flag and
 * overrides that its view reports. applyTrackSelection folds that state into a copy of the
 * starting parameters and passes the result to an applier.
 */
package app.bralatra.live.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.bralatra.live.R;
import app.bralatra.live.activities.ActivityStreamPlayer;
import app.bralatra.live.activities.PlaylistDialogClickListener2;
import app.bralatra.live.activities.PlayerDismissListener;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Tracks;
import com.google.android.exoplayer2.trackselection.TrackSelectionOverride;
import com.google.android.exoplayer2.trackselection.TrackSelectionParameters;
import com.google.android.exoplayer2.ui.TrackSelectionView;
import com.google.android.material.tabs.TabLayout;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;

import java.util.Objects;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.ListIterator;
import java.util.Map;

/** Dialog to select tracks. */
public final class TrackSelectionDialog extends DialogFragment {

  /** Callback to be invoked to whenever a track selection is applied. */
  public interface TrackSelectionApplier {
    void applyTrackSelection(TrackSelectionParameters parameters);
  }

  /**
   * Creates a dialog for a given {@link Player}, whose parameters will automatically be updated
   * when tracks are selected.
   *
   * @param player The {@link Player}.
   * @param dismissListener Called when the dialog is dismissed.
   * @return The dialog.
   */
  public static TrackSelectionDialog create(
      Player player, PlayerDismissListener dismissListener) {
    Tracks tracks = player.getCurrentTracks();
    TrackSelectionParameters parameters = player.getTrackSelectionParameters();
    // The lambda writes the chosen parameters back into the same player the tracks were read from.
    TrackSelectionApplier applier = newParameters -> player.setTrackSelectionParameters(newParameters);
    TrackSelectionDialog dialog = new TrackSelectionDialog();
    dialog.titleResId = R.string.track_selection_title;
    dialog.applier = new PlaylistDialogClickListener2(parameters, dialog, applier, 3);
    dialog.dismissListener = dismissListener;

    // Types are visited as video, audio, text, so tabs follow that order, and a type with no group
    // gets no tab; an audio-only stream yields a single audio tab.
    for (int i = 0; i < TRACK_TYPES.size(); i++) {
      @C.TrackType Integer trackType = (Integer) TRACK_TYPES.get(i);
      ArrayList trackGroups = new ArrayList<>();
      ListIterator groupIterator = tracks.getGroups().listIterator(/* index= */ 0);
      while (true) {
        if (!groupIterator.hasNext()) {
          break;
        }
        Tracks.Group group = (Tracks.Group) groupIterator.next();
        if (group.getType() == trackType) {
          trackGroups.add(group);
        }
      }
      if (!trackGroups.isEmpty()) {
        TrackSelectionFragment trackSelectionFragment = new TrackSelectionFragment();
        // Each tab starts from the player's current disabled state for its type.
        boolean trackTypeDisabled = parameters.disabledTrackTypes.contains(trackType);
        ImmutableMap overrides = parameters.overrides;
        trackSelectionFragment.trackGroups = trackGroups;
        trackSelectionFragment.disabled = trackTypeDisabled;
        trackSelectionFragment.allowAdaptiveSelections = true;
        // Only overrides that refer to this type's groups are kept, and at most one since multiple
        // overrides are not allowed; they are copied into a HashMap.
        trackSelectionFragment.overrides = new HashMap<>(TrackSelectionView.filterOverrides(overrides, trackGroups, /* allowMultipleOverrides= */ false));
        // tabFragments is keyed by the track-type constant, which is how applyTrackSelection finds
        // each tab again; trackTypes records the order in which tabs were added.
        dialog.tabFragments.put(trackType, trackSelectionFragment);
        dialog.trackTypes.add(trackType);
      }
    }
    return dialog;
  }

  public static final ImmutableList TRACK_TYPES =
      ImmutableList.of(C.TRACK_TYPE_VIDEO, C.TRACK_TYPE_AUDIO, C.TRACK_TYPE_TEXT);

  public final SparseArray tabFragments;
  public final ArrayList trackTypes;

  public int titleResId;
  public PlaylistDialogClickListener2 applier;
  public PlayerDismissListener dismissListener;

  /** Creates a track selection dialog. */
  public TrackSelectionDialog() {
    tabFragments = new SparseArray<>();
    trackTypes = new ArrayList<>();
    // Retaining the instance keeps the fields set in create, which are not saved to a Bundle,
    // across configuration changes.
    setRetainInstance(true);
  }

  @Override
  public final Dialog onCreateDialog(Bundle savedInstanceState) {
    AppCompatDialog dialog = new AppCompatDialog(this.requireActivity(), R.style.TrackSelectionDialogThemeOverlay);
    // Not cancelable, so back presses and touches outside the dialog do not dismiss it.
    setCancelable(false);
    // A transparent window lets only the layout's card background show.
    Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    return dialog;
  }

  @Override
  public final void onDismiss(DialogInterface dialog) {
    super.onDismiss(dialog);
    int unused = ActivityStreamPlayer.ZERO;
  }

  @Override
  public final View onCreateView(
      LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View dialogView = inflater.inflate(R.layout.dialog_track_selection, container, false);
    CardView cardView = dialogView.findViewById(R.id.lyt_dialog);
    Context context = this.requireContext();
    SharedPreferences sh = context.getSharedPreferences("app.bralatra.live_shared_preferences", Context.MODE_PRIVATE);
    SharedPreferences.Editor myEdit = sh.edit();

    TextView ttitle = ((TextView) dialogView.findViewById(R.id.dialog_title));
    ttitle.setText(titleResId);
    TabLayout tabLayout = dialogView.findViewById(R.id.track_selection_dialog_tab_layout);
    ViewPager viewPager = dialogView.findViewById(R.id.track_selection_dialog_view_pager);
    Button cancelButton = dialogView.findViewById(R.id.track_selection_dialog_cancel_button);
    Button okButton = dialogView.findViewById(R.id.track_selection_dialog_ok_button);
    TrackPagerAdapter trackPagerAdapter = new TrackPagerAdapter(this, this.getChildFragmentManager(), 0);
    viewPager.setAdapter(trackPagerAdapter);
    tabLayout.setupWithViewPager(viewPager);
    // The tab strip is hidden when at most one track type has tracks.
    tabLayout.setVisibility(tabFragments.size() > 1 ? View.VISIBLE : View.GONE);
    // Both buttons use TabClickListener, told apart by the second argument: 0 for cancel and 1 for
    // OK.
    cancelButton.setOnClickListener(new TabClickListener(this, 0));
    okButton.setOnClickListener(new TabClickListener(this, 1));

    // A true "theme" preference switches the card, title and tabs to dark colors; otherwise only
    // the card background is set and the layout's other colors stay.
    if (sh.getBoolean("theme", false)) {
      cardView.setCardBackgroundColor(ContextCompat.getColor(this.requireContext(), R.color.color_dialog_background_dark));
      ttitle.setTextColor(ContextCompat.getColor(this.requireContext(), R.color.color_white));
      // The selected state must come before the empty set, because a ColorStateList takes the
      // first matching set and the empty set matches every state.
      int[][] colors = new int[][]{
              new int[]{android.R.attr.state_selected},
              new int[]{}
      };

      int[] tabColors = new int[]{
              ContextCompat.getColor(this.requireContext(), R.color.color_dark_accent),
              Color.WHITE
      };
      tabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(this.requireContext(), R.color.color_dark_accent));
      ColorStateList tabColorStateList = new ColorStateList(colors, tabColors);
      tabLayout.setTabTextColors(tabColorStateList);
    } else {
      cardView.setCardBackgroundColor(ContextCompat.getColor(this.requireContext(), R.color.color_white));
    }

    return dialogView;
  }

  /** A fragment containing a track selection view. */
  public static final class TrackSelectionFragment extends Fragment
      implements TrackSelectionView.TrackSelectionListener {

    public ArrayList trackGroups;
    public boolean allowAdaptiveSelections;
    public boolean disabled;
    public Map overrides;

    /** Creates an instance. */
    public TrackSelectionFragment() {
      setRetainInstance(true);
    }

    @Override
    public final void onTrackSelectionChanged(boolean isDisabled, Map overrides) {
      // TrackSelectionView calls this on each change, and the stored state is what
      // applyTrackSelection later reads.
      this.disabled = isDisabled;
      this.overrides = overrides;
    }

    @Override
    public final View onCreateView(
        LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      Context context = this.requireContext();
      SharedPreferences sh = context.getSharedPreferences("app.bralatra.live_shared_preferences", Context.MODE_PRIVATE);
      SharedPreferences.Editor myEdit = sh.edit();

      LayoutInflater trackInflater;
      // With the dark "theme" flag, the view is inflated through a context wrapped in
      // TrackSelectionViewWhiteTheme.
      if (sh.getBoolean("theme", false)) {
        Context trackSelectionWhiteView = new ContextThemeWrapper(
                this.requireContext(), R.style.TrackSelectionViewWhiteTheme);

        trackInflater = inflater.cloneInContext(trackSelectionWhiteView);
      } else {
        trackInflater = inflater;
      }

      View rootView = trackInflater.inflate(com.google.android.exoplayer2.ui.R.layout.exo_track_selection_dialog, container, false);
      TrackSelectionView trackSelectionView = rootView.findViewById(R.id.exo_track_selection_view);
      // A disable option and a single override per tab match the filtering done in create;
      // adaptive selection follows the flag that create sets to true.
      trackSelectionView.setShowDisableOption(true);
      trackSelectionView.setAllowMultipleOverrides(false);
      trackSelectionView.setAllowAdaptiveSelections(allowAdaptiveSelections);
      // Passing this as the listener sends user changes to onTrackSelectionChanged; a null
      // comparator leaves the formats unsorted.
      trackSelectionView.init(trackGroups, disabled, overrides, /* trackFormatComparator= */ null, this);
      return rootView;
    }
  }

  /**
   * Starts from initialParameters, so unrelated settings carry over. For each type it sets the
   * disabled flag and replaces the overrides with the tab's. A type with no tab comes out enabled
   * with no overrides: if text was disabled but the stream has no text groups, the result enables
   * text.
   */
  public static void applyTrackSelection(
      TrackSelectionParameters initialParameters,
      TrackSelectionDialog dialog,
      TrackSelectionApplier applier) {
    SparseArray trackFragments = dialog.tabFragments;
    TrackSelectionParameters.Builder parametersBuilder = initialParameters.buildUpon();
    for (int i = 0; i < TRACK_TYPES.size(); i++) {
      @C.TrackType int trackType = (Integer) TRACK_TYPES.get(i);
      TrackSelectionFragment trackSelectionFragment = (TrackSelectionFragment) trackFragments.get(trackType);
      parametersBuilder.setTrackTypeDisabled(trackType, trackSelectionFragment != null && trackSelectionFragment.disabled);
      // Clearing first stops earlier overrides of this type from surviving beside the new ones.
      parametersBuilder.clearOverridesOfType(trackType);
      TrackSelectionFragment fragment = (TrackSelectionFragment) trackFragments.get(trackType);
      // A type with no tab adds nothing, so only the clear above affects it.
      Map overrides = (fragment == null ? Collections.EMPTY_MAP : fragment.overrides);
      Collection trackSelectionOverrideCollection = overrides.values();
      for (Iterator iterator = trackSelectionOverrideCollection.iterator(); iterator.hasNext(); ) {
        TrackSelectionOverride override = (TrackSelectionOverride) iterator.next();
        parametersBuilder.addOverride(override);
      }
    }
    TrackSelectionParameters selectionParameters = parametersBuilder.build();
    applier.applyTrackSelection(selectionParameters);
  }
}
