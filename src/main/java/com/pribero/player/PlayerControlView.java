/*
 * Builds the player's control bar inside a FrameLayout and drives one MediaPlayer from it,
 * covering play/pause, next, previous, shuffle, repeat, seeking and the playlist icon.
 * play(SongInfo) records the song and passes it to playMedia. playMedia either plays a cached or
 * local file at once, or downloads a lookup reply whose JSON field gives the stream URL, which
 * play(Object) then prepares asynchronously. Shuffle and repeat are read from and saved to
 * PlayerSettings, and next/previous move through the shared AppManager.mPlayingInfo list, routing
 * playback through MainActivity's currentPlayerView. The flags _isLoading, _isGotMp3Url and
 * _isPreparing track how far the current song has got, and a one-second Timer refreshes the time
 * labels and seek bar.
 */
package com.pribero.player;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.gms.ads.internal.FileUtils;
import com.google.android.gms.ads.internal.Utils;
import com.google.android.gms.ads.internal.js.PlayerSettings;
import com.hteck.pribero.R;
import com.pribero.MainActivity;

import java.io.FileDescriptor;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

import unnamed.Constants;
import unnamed.DownloadCallback;
import unnamed.HttpGetFile;
import unnamed.AppManager;
import unnamed.PlayingInfo;
import unnamed.SongInfo;

public class PlayerControlView extends FrameLayout {
	/**
	 * Replaced on every createView call; all findViewById lookups, bind methods and the timer read
	 * whichever layout is current.
	 */
	ViewGroup _mainView;
	protected Button _buttonPlay;
	/**
	 * The constructor overwrites this initial value with the saved setting.
	 */
	private Constants.RepeatMode _repeatType = Constants.RepeatMode.RepeatAll;
	/**
	 * Cleared by play(SongInfo) and set the first time a buffering update sees the player running,
	 * so the notification is refreshed once per song.
	 */
	private boolean _isPlaying;

	private Constants.ShuffleMode _shuffleType;
	/**
	 * Null until play(Object) creates it and again after cleanMediaPlayer, so every use is guarded
	 * by a null check.
	 */
	private MediaPlayer _mediaPlayer;

	public PlayerControlView(Context context) {
		super(context);

		// Settings must be loaded before bindData, because bindShuffleType and bindRepeatType pick
		// the button images from these fields.
		_shuffleType = PlayerSettings
				.getShuffleType();
		_repeatType = PlayerSettings
				.getRepeatType();
		// Passes true because _mainView is still null here and removeAllViews would fail.
		bindData(true);

		// createView inflates with no parent, so the layout only becomes visible once it is added
		// here.
		this.addView(_mainView);

	}

	private void bindData(boolean createNew) {
		// With createNew false the old layout's children are cleared before a fresh layout is
		// inflated into _mainView.
		if (!createNew)
			_mainView.removeAllViews();
		createView();

		bindShuffleType();
		bindRepeatType();
	}

	public void play(SongInfo songInfo, boolean shuffle, boolean showAds) {
		// Stored so later retries, such as a key change or the play button before a URL is known,
		// reload the same song.
		this._songInfo = songInfo;
		_isPlaying = false;
		MainActivity.getInstance().pauseWaveAnimation();
		playMedia(songInfo);

		MainActivity.getInstance().refreshNotificationState();

		// Next/previous pass their isByUser flag here and automatic advances pass false, so an
		// interstitial is only considered for user actions, and only when getIsReadyToShowAdsAuto
		// is false.
		if (showAds)
			if (!MainActivity.getInstance().getIsReadyToShowAdsAuto()) {
				MainActivity.getInstance().showIntersitialAds(true);
			}

	}

	private View createView() {
		LayoutInflater inflater = MainActivity.getInstance()
				.getLayoutInflater();

		_mainView = (ViewGroup) inflater.inflate(
				R.layout.player_control_view, null);

		_buttonPlay = (Button) _mainView.findViewById(R.id.button_play);
		_buttonPlay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				play();
				MainActivity.getInstance().refreshNotificationState();
			}
		});

		Button button = (Button) _mainView
				.findViewById(R.id.button_shuffle);
		button.setOnClickListener(buttonShuffleClick);

		button = (Button) _mainView.findViewById(R.id.button_repeat);
		button.setOnClickListener(buttonRepeatClick);

		button = (Button) _mainView.findViewById(R.id.button_next);
		button.setOnClickListener(buttonNextClick);

		button = (Button) _mainView.findViewById(R.id.button_previous);
		button.setOnClickListener(buttonPreviousClick);

		SeekBar seekBar = (SeekBar) _mainView
				.findViewById(R.id.seek_bar_progress);
		// Seeking happens only when the thumb is released, so dragging does not issue a seek for
		// every progress step.
		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				doSeekTo(seekBar);
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {

			}
		});

		_mainView.findViewById(R.id.img_playlist).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (MainActivity.getInstance().currentPlayerView != null) {
							MainActivity.getInstance().currentPlayerView
									.visibleThumbBody();
						}
					}
				});

		return _mainView;
	}

	/*
	 * SHUFFLE BUTTON
	 */
	private View.OnClickListener buttonShuffleClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (_shuffleType == Constants.ShuffleMode.On) {
				_shuffleType = Constants.ShuffleMode.Off;
			} else {
				_shuffleType = Constants.ShuffleMode.On;
			}

			bindShuffleType();
			PlayerSettings
					.SavePlayerShuffleSetting(_shuffleType);
		}
	};

	/*
	 * REPEAT BUTTON
	 */
	private View.OnClickListener buttonRepeatClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Cycles RepeatAll to RepeatOne to Off and back to RepeatAll, saving at once so a new
			// view restores the same mode.
			_repeatType = (_repeatType == Constants.RepeatMode.RepeatAll) ? Constants.RepeatMode.RepeatOne : _repeatType == Constants.RepeatMode.RepeatOne ? Constants.RepeatMode.Off : Constants.RepeatMode.RepeatAll;

			bindRepeatType();
			PlayerSettings
					.SavePlayerRepeatSetting(_repeatType);
		}
	};

	// ./REPEAT BUTTON

	// PLAYER CONTROL : SHUFFLE,REPEAT,NEXT, PREVIOUS, PLAY, PAUSE
	/*
	 * PREVIOUS BUTTON
	 */
	private View.OnClickListener buttonPreviousClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			doPrevious();
			MainActivity.getInstance().refreshNotificationState();
		}
	};

	/*
	 * NEXT BUTTON
	 */
	private View.OnClickListener buttonNextClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			doNext();
		}
	};

	// HANDLE BTN CLICK
	public void doPrevious() {
		this.doPrevious(true);
	}

	/**
	 * The list must be non-empty, since nextInt(0) throws. With shuffle on, any song may be
	 * picked, including the current one. RepeatAll wraps backwards, Off stops at the first song,
	 * and RepeatOne does nothing.
	 */
	private void doPrevious(boolean isByUser) {
		PlayingInfo playingInfo = AppManager.mPlayingInfo;
		int index = playingInfo.getIndex();

		if (_shuffleType == Constants.ShuffleMode.On) {
			Random rand = new Random();
			int randVal = rand.nextInt(playingInfo.playingSongList
					.size());
			playingInfo.currentSongInfo = playingInfo.playingSongList
					.get(randVal);

			MainActivity.getInstance().currentPlayerView.play(
					playingInfo.currentSongInfo, true, isByUser);
		} else {
			// repeat all
			if (_repeatType == Constants.RepeatMode.RepeatAll) {
				// Example: on a five-song list, index 0 wraps to 4.
				if (index > 0)
					index--;
				else
					index = AppManager.mPlayingInfo.playingSongList
							.size() - 1;

				playingInfo.currentSongInfo = playingInfo.playingSongList
						.get(index);

				MainActivity.getInstance().currentPlayerView.play(
						playingInfo.currentSongInfo, true, isByUser);
			} else if (_repeatType != Constants.RepeatMode.RepeatOne) {
				if (index > 0) {
					index--;

					playingInfo.currentSongInfo = playingInfo.playingSongList
							.get(index);

					MainActivity.getInstance().currentPlayerView.play(
							playingInfo.currentSongInfo, true, isByUser);
				}
			}
		}
	}

	// HANDLE BTN CLICK
	private void doNext(boolean isByUser) {
		PlayingInfo playingInfo = AppManager.mPlayingInfo;
		int index = playingInfo.getIndex();

		if (_shuffleType == Constants.ShuffleMode.On) {
			Random rand = new Random();
			int randVal = rand.nextInt(playingInfo.playingSongList
					.size());
			playingInfo.currentSongInfo = playingInfo.playingSongList
					.get(randVal);

			MainActivity.getInstance().currentPlayerView.play(
					playingInfo.currentSongInfo, true, isByUser);
		} else {
			// repeat all
			if (_repeatType == Constants.RepeatMode.RepeatAll) {
				// Example: on a five-song list, index 4 wraps to 0.
				if (index < playingInfo.playingSongList.size() - 1)
					index++;
				else
					index = 0;

				playingInfo.currentSongInfo = playingInfo.playingSongList
						.get(index);

				MainActivity.getInstance().currentPlayerView.play(
						playingInfo.currentSongInfo, true, isByUser);
			} else if (_repeatType == Constants.RepeatMode.RepeatOne) {
				if (!isByUser)
					this.play();
			} else {
				// Off mode: after the last song playback simply stops.
				if (index < playingInfo.playingSongList.size() - 1) {
					index++;

					playingInfo.currentSongInfo = playingInfo.playingSongList
							.get(index);

					MainActivity.getInstance().currentPlayerView.play(
							playingInfo.currentSongInfo, true, isByUser);
				}
			}
		}
	}

	/**
	 * Public entry for the Next button; any exception from moving or playing is printed and
	 * swallowed so the click never crashes the view.
	 */
	public void doNext() {
		try {
			this.doNext(true);
			MainActivity.getInstance().refreshNotificationState();
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * The seek bar works in seconds, because showTime sets its max to the duration in seconds.
	 * Progress 90 becomes seekTo(90000) ms, and errors are ignored.
	 */
	private void doSeekTo(SeekBar seekBar) {
		try {
			int progress = seekBar.getProgress();

			if (_mediaPlayer != null) {

				_mediaPlayer.pause();
				_mediaPlayer.seekTo(progress * 1000);
				_mediaPlayer.start();
			}
		} catch (Throwable e) {
		}

	}

	// ./HANDLE BTN CLICK

	/*
	 * Write shuffle type to UI
	 */
	private void bindShuffleType() {
		Button button = (Button) _mainView
				.findViewById(R.id.button_shuffle);
		// Any mode other than Off shows the "on" image.
		int resourceId = _shuffleType == Constants.ShuffleMode.Off ? R.drawable.button_shuffle_off
				: R.drawable.button_shuffle_on;
		Drawable buttonDrawable = MainActivity.getInstance().getResources()
				.getDrawable(resourceId);
		button.setBackgroundDrawable(buttonDrawable);

	}

	/*
	 * Write REPEAT type to UI
	 */
	private void bindRepeatType() {
		Button btnRepeat = (Button) _mainView
				.findViewById(R.id.button_repeat);
		int resourceId = _repeatType == Constants.RepeatMode.RepeatAll ? R.drawable.button_repeat_all : _repeatType==Constants.RepeatMode.RepeatOne ? R.drawable.button_repeat_one:R.drawable.button_repeat_off;

		Drawable buttonDrawable = MainActivity.getInstance().getResources()
				.getDrawable(resourceId);
		btnRepeat.setBackgroundDrawable(buttonDrawable);
	}

	/*
	 * PLAY BUTTON CLICK
	 */

	public void play() {
		try {
			if (_isLoading == false) {

				if (_isGotMp3Url == false) {
					playMedia(_songInfo);
				} else {
					if (_mediaPlayer != null) {

						// The icon is chosen from the state before the toggle: a playing player
						// gets the play icon because it is about to pause.
						int resourceId = _mediaPlayer.isPlaying() ? R.drawable.button_play : R.drawable.button_pause;
						Drawable buttonDrawable = MainActivity
								.getInstance()
								.getResources()
								.getDrawable(
										resourceId);
						_buttonPlay.setBackgroundDrawable(buttonDrawable);

						if (_mediaPlayer != null) {
							if (_mediaPlayer.isPlaying()) {
								_mediaPlayer.pause();
								MainActivity.getInstance().pauseWaveAnimation();
							} else {
								_mediaPlayer.start();
								MainActivity.getInstance().continueWaveAnimation();
							}

							// Passes the state after the toggle so the song view's animations
							// match.
							MainActivity.getInstance()
									.mPlayerSongInfoView
									.loadAnimations(_mediaPlayer
											.isPlaying());
						} else {
							MainActivity.getInstance().currentPlayerView.play(
									AppManager.mPlayingInfo.currentSongInfo,
									true, true);
						}
					}
				}
			}

		} catch (Throwable e) {
			e.printStackTrace();
		}

	}

	/*
	 * PAUSE BUTTON CLICK
	 */
	public boolean pause() {
		try {
			if (_mediaPlayer != null) {
				if (_mediaPlayer.isPlaying()) {
					_mediaPlayer.pause();
					return true;
				}
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}

		return false;
	}

	public void continuePlaying() {
		try {
			if (_mediaPlayer != null && !_mediaPlayer.isPlaying()) {
				_mediaPlayer.start();
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}

	}

	private void hideBusyAnimation() {
		if (MainActivity.getInstance().mPlayerSongInfoView != null)
			MainActivity.getInstance().mPlayerSongInfoView.hideBusyAnimation();
	}

	private void showBusyAnimation() {
		if (MainActivity.getInstance().mPlayerSongInfoView != null)
			MainActivity.getInstance().mPlayerSongInfoView.showBusyAnimation();
	}

	private TimerTask _task;
	private Timer _timer;
	private SongInfo _songInfo;
	HttpGetFile _httpGetFile;

	/**
	 * Calls exit() on any earlier download first. The cache path is mp3_data/<id>/track.mp3 under
	 * APP_FOLDER. Uncached non-local songs go through the download path; cached or local songs
	 * play directly.
	 */
	public void playMedia(SongInfo songInfo) {
		try {
			if (_httpGetFile != null) {
				_httpGetFile.exit();
			}
			hideBusyAnimation();

			String localFile = Utils.combinePaths(
					"mp3_data", songInfo.id,
					"track.mp3");

			_isLoading = true;
			// if file not exist and song is not local -> download
			if (!FileUtils.isFileExist(Constants.APP_FOLDER, localFile)
					&& songInfo.getSongType() != Constants.SongType.Local) {
				// Shows the play icon and busy animation while the URL lookup runs.
				int resourceId = R.drawable.button_play;
				Drawable buttonDrawable = MainActivity.getInstance()
						.getResources().getDrawable(resourceId);
				_buttonPlay.setBackgroundDrawable(buttonDrawable);
				showBusyAnimation();

				cleanMediaPlayer();
				// getValidParseUrl returns an empty string once every key has been used. In that
				// case no download starts and loading ends with an error.
				String mp3link = String.format(this.getValidParseUrl(),
						songInfo.id);
				if (!Utils.isNullOrEmpty(mp3link)) {
					_httpGetFile = Utils.download(
							downloadCompleted, mp3link);

					_isLoading = true;
					_isGotMp3Url = false;
				} else {
					Utils
							.promptMessageToast("Network error!");
					_isLoading = false;
					hideBusyAnimation();
				}
			} else {
				cleanMediaPlayer();

				// Cached remote songs play from the full cache path, while local songs use their
				// own mp3Url.
				if (songInfo.getSongType() != Constants.SongType.Local) {
					localFile = Utils.combinePaths(Constants.APP_FOLDER,
							localFile);
					this.play(localFile);
				} else {
					this.play(songInfo.mp3Url);
				}

				// update UI
				int resourceId = R.drawable.button_pause;
				Drawable buttonDrawable = MainActivity.getInstance()
						.getResources().getDrawable(resourceId);
				_buttonPlay.setBackgroundDrawable(buttonDrawable);

				// Loading ends here even though prepareAsync is still pending; _isPreparing covers
				// that gap for the timer.
				_isLoading = false;
				_isGotMp3Url = true;

				// play wave animation
				MainActivity.getInstance().continueWaveAnimation();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	// CONTROL MEDIA PLAYER

	// MEDIA PLAYER
	public void play(Object filePath) {
		try {

			// Keeps the timer from reading position and duration until onPrepared has run.
			_isPreparing = true;
			cleanMediaPlayer();

			_mediaPlayer = new MediaPlayer();
			_mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

			if (filePath instanceof FileDescriptor)
				_mediaPlayer.setDataSource((FileDescriptor) filePath);
			else {
				try {
					_mediaPlayer.setDataSource(filePath.toString());
				} catch (Throwable e) {
					e.printStackTrace();
					Utils.promptLongMessageToast(MainActivity
							.getInstance().getString(R.string.error_occured));
					playNextSongWhenErrorHappens(false);
					return;
				}
			}

			_mediaPlayer
					.setOnErrorListener(new MediaPlayer.OnErrorListener() {

						@Override
						public boolean onError(MediaPlayer player, int what,
								int extra) {
							// Returning false lets MediaPlayer also call its completion listener,
							// which is attached only once onPrepared has run.
							playNextSongWhenErrorHappens(false);
							return false;
						}
					});

			_mediaPlayer
					.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

						@Override
						public void onPrepared(MediaPlayer player) {
							// Completion calls doNext(false), so repeat and shuffle rules apply
							// and no ad is shown.
							_mediaPlayer
									.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

										@Override
										public void onCompletion(
												MediaPlayer mp) {
											doNext(false);
										}
									});

							_mediaPlayer
									.setOnInfoListener(new MediaPlayer.OnInfoListener() {

										@Override
										public boolean onInfo(MediaPlayer mp,
												int what, int extra) {
											if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
												MainActivity.getInstance().pauseWaveAnimation();
												showBusyAnimation();
											} else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
												hideBusyAnimation();
												MainActivity.getInstance().continueWaveAnimation();
											}

											return false;
										}
									});
							_mediaPlayer
									.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {

										@Override
										public void onBufferingUpdate(
												MediaPlayer mp, int percent) {
											// update UI
											int resourceId = mp.isPlaying() ? R.drawable.button_pause : R.drawable.button_play;
											// Buffering updates keep the play icon in step. The
											// first update seen while playing ends loading and
											// triggers the one notification refresh.
											Drawable buttonDrawable = MainActivity
													.getInstance()
													.getResources()
													.getDrawable(resourceId);
											_buttonPlay
													.setBackgroundDrawable(buttonDrawable);

											if (mp.isPlaying()) {

												hideBusyAnimation();

												_isLoading = false;

												if (_isPlaying == false) {
													_isPlaying = true;
													MainActivity.getInstance()
															.refreshNotificationState();
												}
											}
										}
									});

							// Playback starts as soon as preparation finishes; clearing
							// _isPreparing afterwards lets the timer read the player.
							_mediaPlayer.start();
							_isPreparing = false;

						}
					});
			_mediaPlayer.prepareAsync();

			showTime();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private boolean _isPreparing = true;

	/**
	 * Stops only a running player but always releases it, and nulls the field so later checks see
	 * no player. Errors are printed and ignored.
	 */
	public void cleanMediaPlayer() {
		try {
			if (_mediaPlayer != null) {
				if (_mediaPlayer.isPlaying())
					_mediaPlayer.stop();
				_mediaPlayer.release();
				_mediaPlayer = null;
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}

	}

	/**
	 * The _timer guard means repeated plays share one timer. It ticks every 1000 ms after a 1000
	 * ms delay and posts to the UI thread, because TimerTask runs on a background thread and views
	 * must be touched on the UI thread.
	 */
	private void showTime() {
		if (_timer == null) {
			_timer = new Timer();
			_task = new TimerTask() {

				@Override
				public void run() {
					MainActivity.getInstance().runOnUiThread(
							new Runnable() {

								@Override
								public void run() {
									if (_mediaPlayer != null && !_isPreparing) {
										try {
											SongInfo songInfo = AppManager.mPlayingInfo.currentSongInfo;
											TextView tvTime = (TextView) _mainView
													.findViewById(R.id.tv_time);
											TextView tvDuration = (TextView) _mainView
													.findViewById(R.id.tv_duration);
											SeekBar seekBar = (SeekBar) _mainView
													.findViewById(R.id.seek_bar_progress);
											// Milliseconds to whole seconds, e.g. 125400 becomes
											// 125.
											int progress = _mediaPlayer
													.getCurrentPosition() / 1000;

											tvTime.setText(Utils
													.secondToStringWithTrim(progress));

											int duration = _mediaPlayer
													.getDuration() / 1000;

											//if duration from media player is wrong, get it from song.duration
											if (duration > 60 * 60 * 10)
												duration = songInfo.duration / 1000;

											tvDuration.setText(Utils
													.secondToStringWithTrim(
															duration));

											// Max and progress are both in seconds, matching
											// doSeekTo's conversion back to milliseconds.
											seekBar.setMax(duration);
											seekBar.setProgress(progress);
										} catch (Throwable e) {
											e.printStackTrace();
										}
									}
								}
							});
				}
			};

			_timer.schedule(_task, 1000, 1000);
		}
	}

	public boolean isMediaPlaying() {
		if (_mediaPlayer != null)
			return _mediaPlayer.isPlaying();

		return false;
	}

	/**
	 * Unlike isMediaPlaying, this counts a song that is still loading as playing.
	 */
	public boolean isPlaying() {
		if (_isLoading)
			return true;

		if (_mediaPlayer != null)
			return _mediaPlayer.isPlaying();

		return false;
	}

	// CONTROL MEDIA PLAYER

	// //CONTROL DOWNLOAD
	private boolean _isLoading = true;
	private boolean _isGotMp3Url = false;
	private String _mp3Url;

	/**
	 * Results are handled on the UI thread because they touch views and the player. A Done reply
	 * containing maxRequestMark, or a ManyRequests result, moves to the next key and retries the
	 * same song. Otherwise the JSON field named by mp3FieldMark gives the stream URL, and a
	 * missing or empty field skips to the next song.
	 */
	private DownloadCallback downloadCompleted = new DownloadCallback() {
		public void onDone(Object context, final byte[] returnData,
				final DownloadCallback.DownloadResult returnType) {
			MainActivity.getInstance().runOnUiThread(new Runnable() {
				public void run() {
					if (returnType == DownloadCallback.DownloadResult.Done) {
						try {
							// check download too fast response description
							String str = new String(returnData);
							if (str
									.contains(AppManager.getSignal().maxRequestMark)) {
								_keyIndex++;
								playMedia(_songInfo);
								return;
							}

							JSONObject jsonObject = new JSONObject(str);

							Object objMp3 = Utils
									.getPropValue(jsonObject,
											AppManager.getSignal().mp3FieldMark);

							boolean isFail = true;
							if (objMp3 != null
									&& !Utils.isNullOrEmpty(objMp3
											.toString())) {
								_mp3Url = objMp3.toString();
								isFail = false;
							} else {
								_mp3Url = "";
							}

							// Set even when the field is missing, so the play button no longer
							// restarts the lookup for this song.
							_isGotMp3Url = true;

							if (!isFail) {
								play(_mp3Url);
							} else {
								playNextSongWhenErrorHappens(false);
							}

						} catch (Throwable e) {
							// A parse failure ends loading, so the play button tries again.
							e.printStackTrace();

							_isLoading = false;
							hideBusyAnimation();
						}
					}

					// A Done result is handled only above, because this else-if chain excludes
					// Done.
					if (returnType == DownloadCallback.DownloadResult.ManyRequests) {
						_keyIndex++;
						playMedia(_songInfo);
					} else if (returnType != DownloadCallback.DownloadResult.Done) {
						if (returnType == DownloadCallback.DownloadResult.ConnectionError) {
							playNextSongWhenErrorHappens(true);
						} else
							Utils
									.promptMessageToast("Network error!");
						_isLoading = false;
						hideBusyAnimation();
					}
				}

			});

		}
	};

	// Play next song
	private void playNextSongWhenErrorHappens(boolean isRemove) {
		// With isRemove false the message depends on whether a later song exists; at the last song
		// loading ends here because nothing will follow.
		if (isRemove)
			Utils
					.promptMessageToast("This song has been removed from SoundCloud!");
		else {
			PlayingInfo p = AppManager.mPlayingInfo;
			if (p.getIndex() < (p.playingSongList.size() - 1)) {
				Utils
						.promptMessageToast("This song is disabled for streaming! next song will be play now.");
			} else {
				Utils.promptMessageToast("This song is disabled for streaming!");
				_isLoading = false;
				hideBusyAnimation();
			}
		}

		// Passed to runInNextLoopUI with 2000. The advance moves one song forward in list order
		// regardless of shuffle or repeat, with no ad, and stops at the last song.
		MainActivity.getInstance().runInNextLoopUI(new Runnable() {

			@Override
			public void run() {
				cleanMediaPlayer();
				PlayingInfo p = AppManager.mPlayingInfo;
				int index = p.getIndex();

				if (index < (p.playingSongList.size() - 1)) {
					index++;
					p.currentSongInfo = p.playingSongList.get(index);
					MainActivity.getInstance().currentPlayerView.play(
							p.currentSongInfo, true, false);
				}
			}
		}, 2000);
	}

	// //./CONTROL DOWNLOAD

	// //MULTI KEY
	private int _keyIndex = 0;

	/**
	 * keyIds is comma-separated. For "a,b,c", _keyIndex 1 gives urlParseMp3 + "b" and _keyIndex 3
	 * gives "". Any exception also leaves the empty result.
	 */
	private String getValidParseUrl() {
		String url = "";

		try {
			String s[] = AppManager.getSignal().keyIds.split("[,]");
			if (_keyIndex >= s.length) {
				url = "";
			} else {
				url = AppManager.getSignal().urlParseMp3 + s[_keyIndex];
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}

		return url;
	}

	/**
	 * Searches this view's hierarchy for the banner container and returns null if it is absent or
	 * the cast fails.
	 */
	public ViewGroup getLayoutBannerAds() {
		ViewGroup layout = null;
		try{
			layout = (ViewGroup) findViewById(R.id.layout_banner_ads);
		}catch (Throwable e) {
			e.printStackTrace();
		}
		return layout;
	}
}
