/*
 * Shows the playback history as a list, or as a "No track" placeholder when the history is empty.
 * The history is read from `HistoryStore` once when the view is built and again after it is
 * cleared. Row 0 of the list is the clear-history action, so song rows are shifted by one when
 * played. Clearing the history asks for confirmation, then rebuilds the container's content from
 * the now-empty store. Back navigation goes to the settings page.
 */
package com.pribero.views;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.google.android.gms.ads.internal.Utils;
import com.google.android.gms.ads.internal.js.HistoryStore;
import com.hteck.pribero.R;
import com.pribero.MainActivity;

import java.util.ArrayList;

import unnamed.Constants;
import unnamed.HistoryAdapter;
import unnamed.SettingsPage;
import unnamed.SongInfo;
import unnamed.Tab;

public class RecentView extends FrameLayout implements AdapterView.OnItemClickListener, Tab {
    SettingsPage _settingsView;

    private ArrayList<SongInfo> _songList;
    HistoryAdapter _adapter;
    private ViewGroup containerView;

    public RecentView(Context context, final SettingsPage settingsView) {
        super(context);

        _settingsView = settingsView;
        containerView = (ViewGroup) MainActivity.getInstance().getLayoutInflater().inflate(R.layout.container, null);

        View v = createView();

        containerView.addView(v);
        addView(containerView);

    }

    private View createView() {
        // `_songList` is replaced on each rebuild, and `_adapter` is replaced whenever the list is
        // not empty.
        _songList = HistoryStore.getHistory();

        View view;

        if (_songList.size() == 0) {
            view = Utils.createNoItem(containerView, "No track");
        } else {
            ListView listView = new ListView(MainActivity.getInstance());
            _adapter = new HistoryAdapter(_songList);

            listView.setAdapter(_adapter);
            listView.setOnItemClickListener(this);

            view = listView;
        }

        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The first row clears the history; song rows follow it
        if (position == 0) {
            showRemoveConfirmation();
        } else {
            // The offset skips the first row; for example, a tap at position 3 plays
            // `_songList.get(2)`.
            MainActivity.getInstance().play(_songList, _songList.get(position - 1), false);
        }
    }

    private void showRemoveConfirmation() {
        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.getInstance(), AlertDialog.THEME_HOLO_DARK);
        builder.setTitle("Confirmation");
        builder.setMessage("Clear History?");

        builder.setPositiveButton("Remove", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                try {
                    // After the store is cleared, the old list is removed from the container and
                    // the content is rebuilt. With an empty history the rebuilt content is the
                    // placeholder.
                    HistoryStore.clearHistory();
                    containerView.removeAllViews();

                    containerView.addView(createView());

                } catch (Exception e) {
                    // Failures are only logged, so the old content may stay on screen.
                    e.printStackTrace();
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
        return "History";
    }

    @Override
    public Tab getITab() {
        return null;
    }

    @Override
    public void doBack() {
        // Back navigation is handed to the settings page this view was opened from.
        _settingsView.doBack();
    }

    @Override
    public boolean isRoot() {
        return false;
    }
}
