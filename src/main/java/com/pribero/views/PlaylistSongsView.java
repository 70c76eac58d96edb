/*
 * Shows the songs of one stored playlist, either as a draggable list or as a "No track"
 * placeholder, inside an inflated container. The constructor builds the content from the
 * playlist's own song list, so `_songList`, the adapter and the list view all work on that same
 * list object. Tapping a row plays the whole list from that row. A REMOVE event from the adapter
 * asks for confirmation, removes the song through `PlaylistStore`, refreshes the main playlist and
 * refills `_songList` from the store. `updateProgress` marks cache progress on matching songs, and
 * `saveChanges` writes the current order back to the store.
 */
package com.pribero.views;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import com.google.android.gms.ads.internal.Utils;
import com.google.android.gms.ads.internal.js.PlaylistStore;
import com.hteck.pribero.R;
import com.pribero.MainActivity;
import com.pribero.utils.DynamicListView;

import java.util.ArrayList;

import unnamed.AppManager;
import unnamed.Constants;
import unnamed.LocalPlaylistsFragment;
import unnamed.PlaylistInfo;
import unnamed.SongAdapter;
import unnamed.SongEventListener;
import unnamed.SongInfo;
import unnamed.Tab;
import unnamed.TitledView;

public class PlaylistSongsView extends FrameLayout implements AdapterView.OnItemClickListener, SongEventListener, TitledView, Tab {
    private ArrayList<SongInfo> _songList;
    private PlaylistInfo _playlistInfo;
    private SongAdapter _adapterSong;
    private ViewGroup containerView;
    private LocalPlaylistsFragment _localPlaylistsViewFragment;

    public PlaylistSongsView(Context context, LocalPlaylistsFragment localPlaylistsFragment, PlaylistInfo playlistInfo) {
        super(context);

        _playlistInfo = playlistInfo;
        _localPlaylistsViewFragment = localPlaylistsFragment;

        // Inflated with no parent; it is attached to this frame only after its content is in
        // place.
        containerView = (ViewGroup) MainActivity.getInstance().getLayoutInflater().inflate(R.layout.container, null);

        // `createView()` builds the content and `createView(View)` puts it as the container's only
        // child.
        View v = createView();
        createView(v);

        addView(containerView);

        showMsg();
    }

    private void createView(View view) {
        containerView.removeAllViews();
        containerView.addView(view);
    }

    private View createView() {
        // This aliases the playlist's own list, so later clears and refills in `rebindData` also
        // change `_playlistInfo.songList`.
        _songList = _playlistInfo.songList;

        View view;

        if (_songList.size() == 0) {
            view = Utils.createNoItem(containerView, "No track");
        } else {
            DynamicListView listView = new DynamicListView(MainActivity.getInstance(), this);

            // Offline playlists get `Playlist_Offline` and all others get `Playlist_Online`, but
            // an id equal to "Favourites" in any case overrides both. For example, an offline
            // playlist with id "favourites" gets `Playlist_Favourite`.
            Constants.ListMode mode = _playlistInfo.type == Constants.PlaylistType.Offline ? Constants.ListMode.Playlist_Offline : Constants.ListMode.Playlist_Online;
            if ("Favourites".equalsIgnoreCase(_playlistInfo.id)) {
                mode = Constants.ListMode.Playlist_Favourite;
            }

            _adapterSong = new SongAdapter(_songList, mode, false, this);

            // The list view and the adapter share `_songList`, so a drag reorders the same list
            // that `saveChanges` stores.
            listView.setDataSource(_songList);
            listView.setAdapter(_adapterSong);
            listView.setOnItemClickListener(this);

            view = listView;
        }

        return view;
    }

    public void rebindData() {
        // Refills the list in place, so the list view's drag keeps working on the shown rows.
        _songList.clear();
        _songList.addAll(PlaylistStore.getSongsInPlaylist(_playlistInfo.id));
        // When the view was built as the placeholder, no adapter exists and only the list itself
        // is refilled.
        if (_adapterSong != null) {
            _adapterSong.setDataSource(_songList);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes `_songList` directly because this list has no header row.
        MainActivity.getInstance().play(_songList, _songList.get(position), false);
    }

    @Override
    public void onEvent(final SongInfo song, SongEventType eventType) {
        if (eventType == SongEventType.REMOVE) {
            confirmRemove(song);
        }
    }

    private void confirmRemove(final SongInfo trackInfo) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), AlertDialog.THEME_HOLO_LIGHT);
        builder.setTitle("Confirmation");
        builder.setMessage(String.format("Remove track '%s'?", trackInfo.title));

        builder.setPositiveButton("Remove", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                try {
                    // Online playlists only drop the entry. Offline playlists also delete the song
                    // itself through `AppManager`, but only when the store reports that the
                    // removal succeeded.
                    if (_playlistInfo.type == Constants.PlaylistType.Online) {
                        PlaylistStore.removeSongInPlaylist(trackInfo.id,
                                _playlistInfo.id);
                    } else {
                        if (PlaylistStore.removeSongInOfflinePlaylist(trackInfo.id, _playlistInfo.id)) {

                            AppManager.deleteSong(trackInfo);
                        }
                    }

                    // The main playlist is refreshed first, and then this view reloads its rows
                    // from the store.
                    MainActivity.getInstance().refreshPlaylist();

                    rebindData();

                } catch (Exception e) {
                    // Any failure in the removal or the refresh is shown to the user instead of
                    // being thrown.
                    Utils.promptErrorMessage(e);
                }
            }
        });

        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        builder.show();
    }

    public void updateProgress(final String songId, final int percentage, final Constants.CacheStatus cacheStatus) {
        try {
            // Every song with a matching id is updated, so duplicate entries all show the same
            // progress.
            for (SongInfo song : _songList) {
                if (songId.equals(song.id)) {
                    song.setPercentage(percentage, cacheStatus);
                }
            }

            // The song objects change on the calling thread, but the redraw is posted to the UI
            // thread.
            MainActivity.getInstance().runOnUiThread(new Runnable() {
                public void run() {
                    if (_adapterSong != null) {
                        _adapterSong.notifyDataSetChanged();
                    }
                }
            });
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public OnClickListener getOnClickListener() {
        return null;
    }

    @Override
    public String getLeftTitle() {
        return null;
    }

    @Override
    public Constants.LeftTitleType getLeftTitleType() {
        return Constants.LeftTitleType.Back;
    }

    @Override
    public String getTitle() {
        return _playlistInfo.name;
    }

    @Override
    public Tab getITab() {
        return null;
    }

    @Override
    public void doBack() {
        if (_localPlaylistsViewFragment != null) {
            _localPlaylistsViewFragment.doBack();
        }
    }

    @Override
    public boolean isRoot() {
        return false;
    }

    @Override
    public void saveChanges() {
        // Persists `_songList` in its current order, including any order changed by dragging.
        PlaylistStore.saveSongsToPlaylist(_songList, _playlistInfo.id);
    }

    private void showMsg() {

        try {
            // The flag is set before the preference is read, so the hint is tried at most once per
            // `MainActivity` instance, even if the lookup fails.
            if (!MainActivity.getInstance().mIsRearrangeMsgShowedOnPlaylist) {
                MainActivity.getInstance().mIsRearrangeMsgShowedOnPlaylist = true;

                int timesOfShow = Utils.getSharedPrefValue("show_arrange_msg_on_playlist", 0);
                // The stored counter starts at 0 and goes up by one per showing, so the hint
                // appears in at most two sessions.
                if (timesOfShow < 2) {
                    Utils.promptLongMessageToast(MainActivity.getInstance().getString(R.string.show_playlist_msg));
                    Utils.increaseValue("show_arrange_msg_on_playlist", 1);
                }
            }
        } catch (Throwable e) {

            e.printStackTrace();
        }
    }

}
