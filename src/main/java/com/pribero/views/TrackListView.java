/*
 * Shows the shared now-playing queue, `AppManager.mPlayingInfo.playingSongList`, in a draggable
 * list that highlights the current song. The adapter and the list view both hold that shared list,
 * and the list scrolls to the current index when it is built. The `updateSongList` methods rebind
 * from the shared state, but skip the full rebind while the user is touching the list. Tapping a
 * row makes it the current song and asks the player view to play it. A REMOVE event drops one
 * matching entry from the queue unless it is the current song, then rebinds.
 */
package com.pribero.views;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import com.google.android.gms.ads.internal.Utils;
import com.hteck.pribero.R;
import com.pribero.MainActivity;
import com.pribero.utils.DynamicListView;

import java.util.ArrayList;

import unnamed.AppManager;
import unnamed.Constants;
import unnamed.SongAdapter;
import unnamed.SongEventListener;
import unnamed.SongInfo;

public class TrackListView extends FrameLayout implements AdapterView.OnItemClickListener, SongEventListener {
    private DynamicListView _listView;
    public SongAdapter mAdapterSong;

    public TrackListView(Context context) {
        super(context);

        try {
            _listView = new DynamicListView(MainActivity.getInstance());

            mAdapterSong = new SongAdapter(AppManager.mPlayingInfo.playingSongList, Constants.ListMode.PlayerList, true, this);
            // The highlighted row is taken from the current song id; with no current song none is.
            if (AppManager.mPlayingInfo.currentSongInfo != null) {
                mAdapterSong.mPlayingId = AppManager.mPlayingInfo.currentSongInfo.id;
            }

            _listView.setDataSource(AppManager.mPlayingInfo.playingSongList);
            _listView.setAdapter(mAdapterSong);
            _listView.setOnItemClickListener(this);
            // Scrolls so the row at the playing index is shown.
            _listView.setSelection(AppManager.mPlayingInfo.getIndex());

            addView(_listView);

            Utils.setFullScreen(this);
        } catch (Throwable e) {

            e.printStackTrace();
        }
    }

    public void updateSongList(String songId) {
        try {
            // While a drag or touch is in progress only the highlight moves, because a full rebind
            // would replace the rows under the finger.
            if (_listView.isTouching()) {
                mAdapterSong.setPlayingSongId(songId);
            } else {
                // Otherwise the adapter and the list view are both rebound to the shared queue,
                // and the list scrolls to the playing index again.
                mAdapterSong.setDataSource(AppManager.mPlayingInfo.playingSongList, songId);

                _listView.setDataSource(AppManager.mPlayingInfo.playingSongList);
                _listView.setSelection(AppManager.mPlayingInfo.getIndex());
            }
        } catch (Throwable e) {

            e.printStackTrace();
        }
    }

    public void updateSongList() {
        try {
            if (!_listView.isTouching()) {
                mAdapterSong.setDataSource(AppManager.mPlayingInfo.playingSongList);
                _listView.setDataSource(AppManager.mPlayingInfo.playingSongList);
            }
        } catch (Throwable e) {

            e.printStackTrace();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            // The position indexes the shared queue directly, so the tapped row becomes the
            // current song before playback is asked for.
            AppManager.mPlayingInfo.currentSongInfo = AppManager.mPlayingInfo.playingSongList.get(position);

            if (MainActivity.getInstance().currentPlayerView != null) {
                MainActivity.getInstance().currentPlayerView.play(AppManager.mPlayingInfo.currentSongInfo, true, true);
            }
        } catch (Throwable e) {

            e.printStackTrace();
        }
    }

    @Override
    public void onEvent(SongInfo songInfo, SongEventType type) {
        try {
            if (type == SongEventType.REMOVE) {
                // The current song can never be removed from the queue; a toast explains this
                // instead.
                if (songInfo.id.equals(AppManager.mPlayingInfo.currentSongInfo.id)) {
                    Utils.promptMessageToast(MainActivity.getInstance().getString(R.string.can_not_remove_from_playing_list));
                    return;
                }

                ArrayList<SongInfo> songList = AppManager.mPlayingInfo.playingSongList;
                // The scan runs from the end and stops at the first hit, so only the last entry
                // with that id is removed; for example, removing `a` from `[a, b, a]` drops index
                // 2.
                for (int i = songList.size() - 1; i >= 0; i--) {
                    SongInfo ele = songList.get(i);
                    if (ele.id.equals(songInfo.id)) {
                        AppManager.mPlayingInfo.playingSongList.remove(i);
                        break;
                    }
                }

                // Has no effect while the list is being touched, so the rows refresh on a later
                // update.
                updateSongList();
            }
        } catch (Throwable e) {

            e.printStackTrace();
        }
    }

}
