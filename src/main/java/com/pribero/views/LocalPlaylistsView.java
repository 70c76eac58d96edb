/*
 * Shows stored playlists and works in two modes set by _playlistType. When a type is set, tapping
 * a playlist adds AppManager.selectedSongInfo to it, queues a cache download for offline
 * playlists, and then steps back. When the type is null, as from the two-argument constructor, a
 * tap swaps the list for a PlaylistSongsView, and _isRoot tracks that until doBack restores the
 * list. Row 0 opens the create dialog, so playlist rows are offset by one against the adapter's
 * mPlaylists. The create, edit and remove dialogs each reload the adapter from PlaylistStore
 * afterwards.
 */
package com.pribero.views;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RadioButton;

import com.google.android.gms.ads.internal.ConfigSwitches;
import com.google.android.gms.ads.internal.FileUtils;
import com.google.android.gms.ads.internal.Utils;
import com.google.android.gms.ads.internal.js.PlaylistStore;
import com.hteck.pribero.R;
import com.pribero.MainActivity;

import java.util.Date;
import java.util.UUID;
import java.util.Vector;

import unnamed.AppManager;
import unnamed.Constants;
import unnamed.DownloadSongInfo;
import unnamed.DownloadTask;
import unnamed.LocalPlaylistsFragment;
import unnamed.PlaylistAdapter;
import unnamed.PlaylistInfo;
import unnamed.SongInfo;
import unnamed.Tab;

public class LocalPlaylistsView extends FrameLayout
{
    private ViewGroup containerView;
    PlaylistAdapter _adapter;
    /**
     * True while the playlist list is shown; false once a playlist's songs view has replaced it.
     */
    private boolean _isRoot = true;
    /**
     * Read once when the view is created and passed on to each queued download.
     */
    boolean _isDownloadable = ConfigSwitches.isSupportDownload();
    private PlaylistSongsView _playlistDetailsView;
    private Activity _context;
    /**
     * Null means browse mode; a value means pick-a-playlist mode, filtered by this type.
     */
    private Constants.PlaylistType _playlistType;
    private LocalPlaylistsFragment _localPlaylistsViewFragment;
    private ListView _listView;

    public LocalPlaylistsView(Activity context, Constants.PlaylistType playlistType)
    {
        super(context);
        
        _context = context;
        _playlistType = playlistType;

        View view = createView();
        addView(view);
    }

    public LocalPlaylistsView(Activity context, LocalPlaylistsFragment localPlaylistsViewFragment, Constants.PlaylistType playlistType)
    {
        super(context);
        
        _context = context;
        _playlistType = playlistType;
        _localPlaylistsViewFragment = localPlaylistsViewFragment;

        View view = createView();
        addView(view);
    }

    /**
     * Leaves _playlistType null, which puts the view in browse mode.
     */
    public LocalPlaylistsView(Activity context, LocalPlaylistsFragment localPlaylistsViewFragment) {
        super(context);

        _context = context;
        _localPlaylistsViewFragment = localPlaylistsViewFragment;

        View view = createView();
        addView(view);
    }

    /**
     * Reloads playlists of the current type from PlaylistStore. Does nothing if createView has not
     * set an adapter.
     */
    public void rebindData()
    {
        Vector<PlaylistInfo> playLists = PlaylistStore.getAllPlaylists(_playlistType);
        if (_adapter != null)
            _adapter.setDataSource(playLists);
    }

    private View createView()
    {
        containerView = (ViewGroup)MainActivity.getInstance().getLayoutInflater().inflate(R.layout.container, null);
                
        Vector<PlaylistInfo> playLists = PlaylistStore.getAllPlaylists(_playlistType);

        _listView = new ListView(_context);

        _adapter = new PlaylistAdapter(_context, playLists, this);

        _listView.setAdapter(_adapter);

        _listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 opens the create dialog with no existing playlist.
                if(position == 0) {
                    showEditPlaylist(null);
                } else {
                    selectPlaylistItem(position);
                }
            }
        });

        containerView.addView(_listView);

        return containerView;
    }
    
    /**
     * Position p maps to mPlaylists element p - 1; for example, the row at position 2 is the
     * second stored playlist.
     */
    private void selectPlaylistItem(int position) {
        if(position <= 0) return;
        
        try {
            if(_playlistType != null) {
                if(AppManager.selectedSongInfo != null) {
                    try {
                        // A failed add and a thrown error both show the same error toast.
                        if(_adapter.mPlaylists.elementAt(position -1).type == Constants.PlaylistType.Offline) {
                            addSongToOfflinePlaylist(position);
                        } else if (PlaylistStore.addSongToPlaylist(AppManager.selectedSongInfo, _adapter.mPlaylists.elementAt(position -1).id)) {
                            Utils.promptMessageToast("Added");
                        } else {
                            Utils.promptMessageToast("An error occurred!");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Utils.promptMessageToast("An error occurred!");
                    }
                }

                // The refresh and back step run whenever a type is set, even if no song was
                // selected or the add failed.
                MainActivity.getInstance().refreshPlaylist();
                
                MainActivity.getInstance().doBackStep();
                
            } else {
                
                // Browse mode: the details view replaces the list inside the container and is
                // published on MainActivity before the home title is updated.
                _playlistDetailsView = new PlaylistSongsView(getContext(), _localPlaylistsViewFragment, _adapter.mPlaylists.elementAt(position -1));
                MainActivity.getInstance().mPlaylistDetails = _playlistDetailsView;
                containerView.removeAllViews();
                containerView.addView(_playlistDetailsView);
                _isRoot = false; 
                MainActivity.getInstance().updateHomeTitle();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        } 
    }
    
    /**
     * The song is first stored in the playlist, and only then is its cache state checked. It is
     * queued for download only when neither the finished file nor the temp file exists in the
     * song's folder and it is not a local song.
     */
    private void addSongToOfflinePlaylist(int position) {
        try {
            // Add source online to offline source.
            if(PlaylistStore.addSongToPlaylist(AppManager.selectedSongInfo, _adapter.mPlaylists.elementAt(position -1).id)) {
                
                // Check offline source has been cached.
                String path = Utils.combinePaths("mp3_data", AppManager.selectedSongInfo.id,
                        "track.mp3");
                boolean isDownloaded = FileUtils.isFileExist(Constants.APP_FOLDER, path);
                boolean isLocalFile = AppManager.selectedSongInfo.getSongType() == Constants.SongType.Local;
                
                boolean isDownloading = false;
                if(!isDownloaded) {
                    // A temp file in the same folder is taken to mean a download is in progress.
                    path = Utils.combinePaths("mp3_data", AppManager.selectedSongInfo.id, "songtmp");
                    isDownloading = FileUtils.isFileExist(Constants.APP_FOLDER, path);
                }

                if (!isDownloaded && !isDownloading && !isLocalFile) {
                    Utils.promptMessageToast("Added to cache");
                    downloadTrack(AppManager.selectedSongInfo, _isDownloadable);
                } else {
                    Utils.promptMessageToast("This song has been cached.");
                }
            } else {
                Utils.promptMessageToast("An error occurred!");
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Does nothing if a download with the same id is already in AppManager.mDownloadSongList.
     * Otherwise the new entry goes to the front of that list before its task starts.
     */
    private void downloadTrack(SongInfo songInfo, boolean isAbleToDownload) {
        try {
            boolean found = false;
            for (DownloadSongInfo info : AppManager.mDownloadSongList) {
                if (songInfo.id.equals(info.id)) {
                    found = true;
                    break;
                }
            }

            if (!found) {
                DownloadSongInfo info = new DownloadSongInfo();

                info.id = songInfo.id;
                info.title = songInfo.title;
                info.queueTime = new Date().getTime();
                info.cacheStatus = Constants.CacheStatus.Queue;
                info.isAbleToDownload = isAbleToDownload;

                DownloadTask task = new DownloadTask(info);
                
                AppManager.mDownloadSongList.insertElementAt(info, 0);

                task.startDownload();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
    
    /**
     * A null argument creates a new playlist; otherwise the given one is edited in place.
     */
    public void showEditPlaylist(final PlaylistInfo playlistInfo) {
        try {            
            AlertDialog.Builder builder = new AlertDialog.Builder(_context);
            LayoutInflater inflater = _context.getLayoutInflater();
            View localPlaylistDetailView = inflater.inflate(R.layout.local_playlist_details, null);
            builder.setView(localPlaylistDetailView);
            
            final EditText editTextName = (EditText) localPlaylistDetailView.findViewById(R.id.editTextName);
            final RadioButton radioButtonOffline = (RadioButton) localPlaylistDetailView.findViewById(R.id.radio_button_offline);
            final RadioButton radioButtonOnline = (RadioButton) localPlaylistDetailView.findViewById(R.id.radio_button_online);
            if(playlistInfo == null) {
                builder.setTitle("Create new Playlist");
                // In pick mode the type radios are locked. Only Online is set checked here; for
                // any other type the radios keep their inflated state.
                if(_playlistType != null) {
                    if(_playlistType == Constants.PlaylistType.Online) {
                        radioButtonOnline.setChecked(true);
                    } 
                    
                    radioButtonOffline.setEnabled(false);
                    radioButtonOnline.setEnabled(false);
                }
            } else {
                builder.setTitle("Edit Playlist");
                editTextName.setText(playlistInfo.name);
                
                // Editing never changes the type, so both radios are disabled.
                if(playlistInfo.type == Constants.PlaylistType.Online) {
                    radioButtonOnline.setChecked(true);
                } 
                
                radioButtonOffline.setEnabled(false);
                radioButtonOnline.setEnabled(false);
            }
            
            // The type chooser is hidden entirely when downloads are unsupported.
            localPlaylistDetailView.findViewById(R.id.layout_playlist_type).setVisibility(ConfigSwitches.isSupportDownload() ? View.VISIBLE : View.GONE);
            
            // Empty handler; the real one is attached to the button after show().
            builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    
                }
            }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.cancel();
                }
            });              

            final AlertDialog dialog = builder.create();
            dialog.show();
            
            // Must call show() prior to fetching the button.
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    PlaylistInfo editPlaylistInfo;
                    if(playlistInfo == null) {
                        editPlaylistInfo = new PlaylistInfo();
                        // New playlists get a random UUID string as their id; without download
                        // support they are always Online.
                        editPlaylistInfo.id = UUID.randomUUID().toString();
                        if(ConfigSwitches.isSupportDownload()) {
                            editPlaylistInfo.type = radioButtonOffline.isChecked() ? Constants.PlaylistType.Offline : Constants.PlaylistType.Online;
                        } else {
                            editPlaylistInfo.type = Constants.PlaylistType.Online;
                        }
                        
                    } else {
                        editPlaylistInfo = playlistInfo;
                    }
                    
                    // The name is taken exactly as typed, including empty text.
                    editPlaylistInfo.name = editTextName.getText().toString();
                    
                    try {
                        PlaylistStore.savePlaylistInfo(editPlaylistInfo);
                        
                    } catch (Exception e) {
                        // A save error is shown to the user, but the list is still reloaded and
                        // the dialog closed.
                        Utils.promptErrorMessage(e);
                    }
                    
                    _adapter.setDataSource(PlaylistStore.getAllPlaylists(_playlistType));
                    
                    dialog.cancel();
                }
            });
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
    
    /**
     * For an offline playlist, each song is first removed from it, and the song's data is deleted
     * only when that removal reports success. The playlist itself is then removed and the list
     * reloaded. An exception in any step shows a message and skips the remaining steps.
     */
    public void showRemoveConfirmation(final PlaylistInfo playlistInfo) {
        try {            
            AlertDialog.Builder builder = new AlertDialog.Builder(_context, AlertDialog.THEME_HOLO_LIGHT );
            builder.setTitle("Confirmation");
            builder.setMessage(String.format("Delete playlist: %s?", playlistInfo.name));
            builder.setPositiveButton("Remove", new DialogInterface.OnClickListener() {
               public void onClick(DialogInterface dialog, int id) {
                     try {
                         // Delete file
                         if(playlistInfo.type == Constants.PlaylistType.Offline) {
                             for(SongInfo song: playlistInfo.songList) {
                                 if(PlaylistStore.removeSongInOfflinePlaylist(song.id, playlistInfo.id)) {
                                         AppManager.deleteSong(song);
                                 }
                             }
                         }
                         
                         PlaylistStore.removePlaylist(playlistInfo.id);
                         _adapter.setDataSource(PlaylistStore.getAllPlaylists(_playlistType));
                     } catch (Exception e) {
                            Utils.promptErrorMessage(e);
                        }
                     
                }
            });
            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.cancel();
                }
            });
            
            builder.show();
            
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * True means the playlist list is showing, not a songs view.
     */
    public boolean isRoot() {
        return _isRoot;
    }
    
    /**
     * Only acts after a playlist's songs view has replaced the list. It puts the same ListView
     * back and clears MainActivity.mPlaylistDetails.
     */
    public void doBack() {
        if(!_isRoot) {
            _isRoot = true;
            MainActivity.getInstance().mPlaylistDetails = null;
            containerView.removeAllViews();
            containerView.addView(_listView);
        }
    }

    /**
     * Returns the songs view as a Tab only while it is shown; otherwise returns null.
     */
    public Tab getITab() {
        return _isRoot ? null : _playlistDetailsView;
    }
}
