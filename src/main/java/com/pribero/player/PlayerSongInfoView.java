/*
 * Shows the current song on the player screen. Inflated views take the song's title, the artist or
 * else the uploader's name, and the art, which Universal Image Loader loads after the placeholder
 * is shown. The art spins while the song plays. The busy overlay is added and removed through
 * AppContext, and it is kept in _busyView so that later calls reuse it.
 */
package com.pribero.player;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.internal.Utils;
import com.hteck.pribero.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pribero.views.LoadingView;

import unnamed.AppContext;
import unnamed.SongInfo;

/**
 * The current song on the player: its title, artist and art, which turns while it plays, and the
 * loading overlay while its stream is fetched.
 */
public class PlayerSongInfoView extends FrameLayout {
	private final ImageView _imgThumb;
	private final TextView _tvTitle;
	private final TextView _tvArtist;
	private LoadingView _busyView;

	public PlayerSongInfoView(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.player_song_info, this);
		_imgThumb = (ImageView) findViewById(R.id.img_thumb);
		_tvTitle = (TextView) findViewById(R.id.tv_song_title);
		_tvArtist = (TextView) findViewById(R.id.tv_song_artist);
	}

	public void setSongInfo(SongInfo songInfo) {
		// A null song leaves the previous song's values on screen.
		if (songInfo == null) {
			return;
		}
		_tvTitle.setText(songInfo.title);
		_tvArtist.setText(Utils.isNullOrEmpty(songInfo.artist) ? songInfo.userName : songInfo.artist);
		// The placeholder goes in first, so a song without art does not keep showing the previous
		// song's picture.
		_imgThumb.setImageResource(R.drawable.thumb);
		// Large art wins over small art, and an empty URL counts as missing.
		String thumbUrl = Utils.isNullOrEmpty(songInfo.thumbUrlLarge) ? songInfo.thumbUrl : songInfo.thumbUrlLarge;
		if (!Utils.isNullOrEmpty(thumbUrl)) {
			ImageLoader.getInstance().displayImage(thumbUrl, _imgThumb);
		}
	}

	/** Turns the art while the song plays and stops it when it does not. */
	public void loadAnimations(boolean isPlaying) {
		if (isPlaying) {
			// The rotation pivots at the image's centre (0.5 of its own width and height); one
			// turn takes 20 seconds at constant speed and repeats without end.
			RotateAnimation animation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
			animation.setDuration(20000);
			animation.setRepeatCount(Animation.INFINITE);
			animation.setInterpolator(new LinearInterpolator());
			_imgThumb.startAnimation(animation);
		} else {
			_imgThumb.clearAnimation();
		}
	}

	public void showBusyAnimation() {
		// Keeping the returned overlay means repeated calls reuse it instead of adding a second
		// one.
		_busyView = AppContext.getInstance().showBusyAnimation(this, _busyView);
	}

	public void hideBusyAnimation() {
		// Calling hide before any show does nothing, because _busyView is still null.
		AppContext.getInstance().hideBusyAnimation(this, _busyView);
	}
}
