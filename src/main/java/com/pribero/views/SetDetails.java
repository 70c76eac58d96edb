/*
 * Fetches the tracks of one set from a JSON API and shows them in a single-choice list. The
 * constructor binds the adapter to an empty list and starts the download, with a busy indicator
 * over the container. The callback runs on the UI thread: it parses the tracks, keeps the
 * streamable ones, appends them to `_songList` and calls `setDataSource`, which toggles the "No
 * Track found" placeholder. A failed request or a parse error shows a toast and a retry view.
 * Touching the retry view removes it and calls `loadData` again.
 */
package com.pribero.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.google.android.gms.ads.internal.Utils;
import com.google.android.gms.ads.internal.js.TrackParser;
import com.hteck.pribero.R;
import com.pribero.MainActivity;

import java.util.ArrayList;
import java.util.Vector;

import unnamed.AppContext;
import unnamed.AppManager;
import unnamed.DownloadCallback;
import unnamed.SearchPage;
import unnamed.SetInfo;
import unnamed.SongAdapter;
import unnamed.SongInfo;
import unnamed.Tab;
import unnamed.Constants;

public class SetDetails extends FrameLayout implements AdapterView.OnItemClickListener, Tab {
    private ArrayList<SongInfo> _songList = new ArrayList<SongInfo>();
    private View _viewNoItem;
    private View _viewReload;
    private ViewGroup _containerView;
    private ListView _listView;
    private SongAdapter _adapter;
    private SetInfo _setInfo;
    private SearchPage _searchView;

    private LoadingView _busyView;

    public SetDetails(Context context, SearchPage searchView, SetInfo setInfo) {
        super(context);
        _setInfo = setInfo;
        _searchView = searchView;

        _containerView = (ViewGroup) MainActivity.getInstance().getLayoutInflater().inflate(R.layout.container, null);

        _listView = new ListView(MainActivity.getInstance());
        // The adapter starts on the empty `_songList` and is repointed in `setDataSource` once the
        // tracks arrive.
        _adapter = new SongAdapter(_songList, Constants.ListMode.Normal, false);

        _listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        _listView.setAdapter(_adapter);
        _listView.setOnItemClickListener(this);
        _containerView.addView(_listView);
        Utils.setFullScreen(_containerView);
        // `downloadCompleted` is a field initializer, so it is already set when the constructor
        // body reaches this call.
        loadData();
        addView(_containerView);
    }

    private void loadData() {
        String clientId;
        // The advanced client id is used only when the signal's cache type equals one less than
        // `Downloadable`; in every other case the plain id is used.
        if (AppManager.getSignal().cacheType == Constants.CacheType.Downloadable - 1)
            clientId = AppManager.getSignal().clientIdAdvanced;
        else
            clientId = AppManager.getSignal().clientId;
        // The URL template is filled with the set id first and the client id second, so its
        // placeholders must be in that order.
        String url = String.format(AppManager.getSignal().playlistDetailsAPIUrl_v300, _setInfo.id, clientId);
        Utils.downloadJSON(downloadCompleted, url);
        showBusyAnimation();
    }

    public void setDataSource(ArrayList<SongInfo> songs) {
        try {
            if (songs.size() == 0) {
                // The placeholder view is created once and reused on later empty results.
                if (_viewNoItem == null) {
                    _viewNoItem = Utils.createNoItem(_containerView, "No Track found");
                }
                _containerView.addView(_viewNoItem);
            } else {
                if (_viewNoItem != null) {
                    _containerView.removeView(_viewNoItem);
                }
            }

            // The adapter is repointed to the given list; the download callback passes `_songList`
            // itself.
            _songList = songs;
            _adapter.setDataSource(_songList);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @SuppressWarnings("deprecation")
    private void initReloadEvent() {
        try {
            LayoutInflater inflater = MainActivity.getInstance().getLayoutInflater();

            // The retry view is inflated and added only when none exists, so repeated failures
            // reuse one view; the touch listener is set again each time.
            if (_viewReload == null) {
                _viewReload = inflater.inflate(R.layout.retry, null);
                Utils.setFullScreen(_viewReload);
                _containerView.addView(_viewReload);
            }

            _viewReload.setOnTouchListener(new OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Clearing the field lets the next failure inflate a fresh retry view. The
                    // method returns false, so the touch is not consumed.
                    if (_viewReload != null) {
                        _containerView.removeView(_viewReload);
                        _viewReload = null;
                    }

                    loadData();

                    return false;
                }
            });
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private void hideBusyAnimation() {
        AppContext.getInstance().hideBusyAnimation(_containerView, _busyView);
    }

    private void showBusyAnimation() {
        // The returned busy view is stored so that `hideBusyAnimation` can remove the same view.
        _busyView = AppContext.getInstance().showBusyAnimation(_containerView, _busyView);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        MainActivity.getInstance().play(_songList, _songList.get(position), false);
    }

    private DownloadCallback downloadCompleted = new DownloadCallback() {
        @Override
        public void onDone(Object tag, final byte[] returnData,
                final DownloadResult returnType) {

            MainActivity.getInstance().runOnUiThread(new Runnable() {
                public void run() {
                    // Two separate checks: a Done result is parsed, and any other result shows the
                    // network error directly.
                    if (returnType == DownloadCallback.DownloadResult.Done) {
                        try {
                            String json = new String(returnData);

                            Vector<SongInfo> tracks = TrackParser.getTracks(json, AppManager.getSignal());

                            // must be streamable
                            _songList.addAll(TrackParser.getStreamableTracks(tracks));

                            setDataSource(_songList);

                        } catch (Throwable e) {
                            e.printStackTrace();
                            Utils.promptMessageToast("Network error!");
                            // A parse failure on a Done result still offers a retry, and the busy
                            // view is hidden below on both outcomes.
                            initReloadEvent();
                        }

                        hideBusyAnimation();
                    }

                    if (returnType != DownloadCallback.DownloadResult.Done) {
                        Utils.promptMessageToast("Network error!");

                        hideBusyAnimation();

                        initReloadEvent();
                    }
                }
            });
        }
    };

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
        return _setInfo.title;
    }

    @Override
    public boolean isRoot() {
        return false;
    }

    @Override
    public Tab getITab() {
        return null;
    }

    @Override
    public void doBack() {
        _searchView.doBack();
    }

}
