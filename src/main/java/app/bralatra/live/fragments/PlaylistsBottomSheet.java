/*
 * Bottom sheet that lists playlists and offers a button to add one. onViewCreated loads the
 * playlists and the active id from PlaylistManager and binds them to a PlaylistAdapter. It then
 * packs the sheet, manager, adapter, settings, list and active id into one state object, which the
 * adapter keeps as its menu. listener is set from outside and may be null.
 */
package app.bralatra.live.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.bralatra.live.R;
import app.bralatra.live.activities.ViewClickDispatcher;
import app.bralatra.live.adapters.PlaylistAdapter;
import app.bralatra.live.utils.PlaylistManager;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.ArrayList;

public class PlaylistsBottomSheet extends BottomSheetDialogFragment {

    /**
     * May be null, so callers check it before each use.
     */
    public PlaylistSelectedListener listener;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.bottom_sheet_playlists, container, false);
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Context context = requireContext();
        com.google.android.gms.internal.appset.h localSettings = new com.google.android.gms.internal.appset.h(context, 10);
        PlaylistManager playlistManager = PlaylistManager.getInstance(requireContext());

        // This same list instance goes to both the adapter and the state object, so removing from
        // one changes what the other sees.
        ArrayList playlists = playlistManager.getAllPlaylists(localSettings.L());
        String activeId = playlistManager.getActivePlaylistId();

        RecyclerView recyclerView = view.findViewById(R.id.recycler_playlists);
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));

        PlaylistAdapter adapter = new PlaylistAdapter(requireContext(), activeId, playlists);
        recyclerView.setAdapter(adapter);

        // Each field of the state is filled before it is handed to the adapter, so anything read
        // from it later finds all six values set.
        androidx.appcompat.widget.v state = new androidx.appcompat.widget.v();
        state.f = this;
        state.a_4 = playlistManager;
        state.b = adapter;
        state.c = localSettings;
        state.d = playlists;
        state.e = activeId;

        adapter.menu = state;

        view.findViewById(R.id.btn_add_playlist).setOnClickListener(new ViewClickDispatcher(this, 4));
    }
}
