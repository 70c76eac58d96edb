/*
 * Runs the music player's one activity. It swaps fragments in the content frame, keeps a static
 * reference to itself that helpers reach through getInstance(), and drives the header: title, back
 * icon, now-playing wave and action menu. Playback starts from a file path, a song list or saved
 * state, and goes through play() into a PlayerFragment, while the shared PlayingInfo lives on
 * AppManager. Timer threads show interstitials at start and on a repeat interval, add seconds of
 * foreground use to a stored total, and post deferred work back to the UI thread. A phone-state
 * listener pauses playback during calls and resumes it only if it was the one that paused.
 */
package com.pribero;

import android.content.Intent;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.internal.ConfigSwitches;
import com.google.android.gms.ads.internal.NotificationHandler;
import com.google.android.gms.ads.internal.Utils;
import com.google.android.gms.ads.internal.js.PlaylistStore;
import com.hteck.pribero.R;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.pribero.adapter.NowPlayingView;
import com.pribero.player.BackgroundNotificationService;
import com.pribero.player.PlayerControlView;
import com.pribero.player.PlayerSongInfoView;
import com.pribero.views.AdsBannerView;
import com.pribero.views.PlaylistSongsView;
import com.pribero.views.TrackListView;
import com.startapp.android.publish.StartAppAd;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import unnamed.AppContext;
import unnamed.AppManager;
import unnamed.Constants;
import unnamed.CountLimitedBitmapCache;
import unnamed.DownloadCallback;
import unnamed.HomeFragment;
import unnamed.PlayerFragment;
import unnamed.PlayingInfo;
import unnamed.PlaylistInfo;
import unnamed.SongInfo;
import unnamed.Tab;
import unnamed.TabbedFragment;
import unnamed.UpdateManager;

public class MainActivity extends FragmentActivity {

	public AppContext mAppContext;

	/**
	 * Set in onCreate before any view or fragment is built, because launchFragment,
	 * replaceFragment and exit look the activity up through it. finish sets it back to null.
	 */
	static MainActivity _instance;
	public static MainActivity getInstance() {
		return _instance;
	}

	/**
	 * Player fragment last used by play or showPlaying. It stays null until something has played
	 * in this instance, and showPlaying relies on that.
	 */
	public PlayerFragment currentPlayerView;

	HomeFragment _mainView;

	TimerTask task;
	/**
	 * False until the first running interstitial is attempted. After that, showIntersitialAds
	 * waits the repeat interval instead of the first-show interval.
	 */
	boolean _isShowIntersitial = false;

	Timer timer;

	private InterstitialAd interstitial;

	/**
	 * Time in milliseconds of startup or of the last interstitial attempt, measured against the
	 * configured show interval.
	 */
	long _startedTime;
	private StartAppAd startAppAd;
	/**
	 * True between onResume and onPause. Interstitials and the periodic usage save are skipped
	 * while it is false.
	 */
	boolean _isInApp = true;

	/**
	 * Set when a call paused the player, so that only playback this activity stopped is resumed
	 * when the call ends.
	 */
	private boolean _isPendingForPlaying = false;
	/**
	 * Starts true so the startup timer keeps trying. The first interstitial actually shown clears
	 * it, and the timer then cancels itself.
	 */
	private boolean _isPendingToShowAds = true;

	/**
	 * Now-playing wave shown on the right side of the header.
	 */
	private NowPlayingView _anim;

	public TrackListView mPlayerSongListView;
	public PlayerSongInfoView mPlayerSongInfoView;
	public PlayerControlView mPlayerControlView;
	private TimerTask _task;
	private Timer _timer;
	
	/**
	 * Deferred tasks created by runInNextLoopUI. Each task removes itself after posting its
	 * action. The list is created on first use and shared by every instance.
	 */
	protected static Vector<TimerTask> mTimerCallback = null;

	AdsBannerView _bannerView;
	public int mAudioPlayerSelectedPageIndex;
	
	private TelephonyManager mTelephonyMgr;
	public boolean mIsRearrangeMsgShowedOnPlaylist;
	public boolean mIsRearrangeMsgShowedOnPlayer;
	public PlaylistSongsView mPlaylistDetails;
	private PlaylistInfo _playlistInfoFavourite;

	private TimerTask _taskAds;
	private Timer _timerAds;
	/**
	 * Start of the current usage interval in milliseconds. saveUsingTime adds the whole seconds
	 * since then to the stored total and resets it.
	 */
	long _startedTimeAds;

	/**
	 * Plain flag exposed through its getter and setter. This class never reads it itself.
	 */
	private boolean _isReadyToShowAdsAuto;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		 super.onCreate(savedInstanceState);
		try {
		    
			// The storage folder and image loader are set before any view, so the fragments
			// created below can use them.
			initActivity();
			initImageLoader();

			// When a previous instance exists and a song was loaded, its player control view is
			// carried over so playback state survives the recreation. It must be read before
			// _instance is overwritten.
			if( _instance != null 
					&& AppManager.mPlayingInfo != null
					&& AppManager.mPlayingInfo.currentSongInfo != null)
			mPlayerControlView = _instance.mPlayerControlView;
			
			// Must come before initView, because replaceFragment and launchFragment fetch the
			// fragment manager through getInstance().
			_instance = this;
			
			mAppContext = new AppContext(this);

			setContentView(R.layout.activity_main);
			// Needs the content view, since the wave view is inserted into the header layout from
			// activity_main.
			initWaveAnimation();

			initView();
			
			
			// Downloads are resumed on their own thread, so creation does not wait for them.
			new Thread(){
				public void run() {
					// Resume the downloads
					AppManager.resumeDownloads();
				}
			}.start();
			

			registerAdsId();

			initPhoneCall();
			
			// The startup interstitial timer is skipped whenever AppManager.showRateAndReview()
			// returns true.
			if (!AppManager.showRateAndReview()) {
				showAdsOnStart();
			}
			
			createPlaylistFavourite();
			
			// Both clocks start now: one for the interstitial interval and one for usage time.
			_startedTime = _startedTimeAds = new Date().getTime();
			processUsingTime();
			processPlayOutside();
			restorePlayer();
		} catch (Throwable ex) {
			ex.printStackTrace();
		}
		
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		
		// Only shows the path of the intent's data URI as a toast. No playback is started from it
		// here.
		Uri playingUri = getIntent().getData();
		if (playingUri != null) {
			Utils.promptMessageToast(getIntent().getData().getPath());
		}
	}

	/**
	 * Plays the file named by the "filePath" extra. The extra is removed before playing, so the
	 * second call from onResume, or a later resume with the same intent, does not start it again.
	 * A null or empty path is ignored.
	 */
	private void processPlayOutside() {
		try {
			if (getIntent() != null && getIntent().getExtras() != null && getIntent().getExtras().containsKey("filePath")) {
				
				String filePath = getIntent().getExtras().getString("filePath");
				getIntent().removeExtra("filePath");
				
				if (Utils.isNullOrEmpty(filePath) == false) {
					play(filePath);
				}
			}
		} catch (Throwable ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Builds a queue of every device audio track with a positive duration from MediaStore, marks
	 * the one whose data path equals filePath ignoring case, and plays it. If no track matches, a
	 * one-song queue with the path as title and "<unknown>" as artist is played, so the path is
	 * still tried even when MediaStore does not list it.
	 */
	public void play(String filePath) {
		
		try {
			ArrayList<SongInfo> totalSongs = new ArrayList<SongInfo>();
			SongInfo currentSongInfo = null;
			
			String[] proj = {
					MediaStore.Audio.Media.DATA, 
					MediaStore.Audio.Media._ID,
					MediaStore.Audio.Media.SIZE,
					MediaStore.Audio.Media.DURATION,
					MediaStore.Audio.Media.DISPLAY_NAME,
					MediaStore.Audio.Media.ARTIST
			};
			
			Cursor cur = MainActivity.getInstance().getContentResolver().query(
					MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, 
					proj, 
					null, 
					null, 
					null);

			//Array to store song file paths
			String[] songs = new String[cur.getCount()];
			// Rows with a duration of zero or less are skipped. Their slot in songs stays null,
			// and they are kept out of both the queue and the match.
			for (int i = 0; i < songs.length; i++){
				cur.moveToPosition(i);

				if (cur.getInt(cur.getColumnIndex(MediaStore.Audio.Media.DURATION)) <= 0) {
					continue;
				}
				
				songs[i] = cur.getString(cur.getColumnIndex(MediaStore.Audio.Media.DATA));
				
				SongInfo song = new SongInfo();
				song.mp3Url = songs[i];
				// The file path serves as the song id, while resourceId keeps the MediaStore row
				// id.
				song.id = songs[i];
				song.resourceId = cur.getInt(cur.getColumnIndex(MediaStore.Audio.Media._ID));
				song.duration = cur.getInt(cur.getColumnIndex(MediaStore.Audio.Media.DURATION));
				song.artist = cur.getString(cur.getColumnIndex(MediaStore.Audio.Media.ARTIST));
				song.title = cur.getString(cur.getColumnIndex(MediaStore.Audio.Media.DISPLAY_NAME));

				// For example, the path "/sdcard/Music/a.mp3" matches a row stored as
				// "/sdcard/music/A.MP3". If several rows match, the last one wins.
				if (song.mp3Url.equalsIgnoreCase(filePath)) {
					currentSongInfo = song;
				}
				
				totalSongs.add(song);
			}
			cur.close();

			if (currentSongInfo == null) {
				// Not found
				currentSongInfo = new SongInfo();
				currentSongInfo.mp3Url = filePath;
				currentSongInfo.id = filePath;
				currentSongInfo.artist = "<unknown>";
				currentSongInfo.title = filePath;
				
				// The queue is replaced, not extended, so the unmatched file plays alone.
				totalSongs = new ArrayList<SongInfo>();
				totalSongs.add(currentSongInfo);
			}
			
			
			play(totalSongs, currentSongInfo, false);
			
			
		} catch (Throwable ex) {
			ex.printStackTrace();
		} 
	}

	/**
	 * Passes the ad settings from AppManager.getVersionInfo() to the StartApp and banner setup
	 * first, then to the AdMob interstitial setup.
	 */
	private void registerAdsId() {
		try {
			
			registerStartAppAdsId(
					AppManager.getVersionInfo().startupDevId,
					AppManager.getVersionInfo().startupAdsId,
					AppManager.getVersionInfo().enableBannerAds,
					AppManager.getVersionInfo().admobAdUnitId,
					AppManager.getVersionInfo().smaatoPublisherId,
					AppManager.getVersionInfo().smaatoAdspaceId,
					AppManager.getVersionInfo().bannerTypes,
					AppManager.getVersionInfo().enableCustomAds);
			
			registerAdmobAdsId();
			
		} catch (Throwable ex) {
			ex.printStackTrace();
		}
	}

	
	/**
	 * An empty developer id stops everything here, so no StartApp ad and no new banner are
	 * created. Otherwise a StartApp ad is preloaded, any earlier banner is destroyed and replaced,
	 * and the new banner is attached to the current screen.
	 */
	public void registerStartAppAdsId(String devId, String appId, boolean enableBannerAds, String admobAdUnitId, long smaatoPublisherId, long smaatoAdspaceId, String bannerTypes, boolean enableCustomAds) {
		try {
			if (Utils.isNullOrEmpty(devId)) {
				return;
			}
			
			ConfigSwitches.registerAds(devId, appId);
			
			startAppAd = new StartAppAd(this);
			startAppAd.loadAd();
			
			
			if (_bannerView != null) {
				_bannerView.destroy();
			}
			_bannerView = new AdsBannerView(this, enableBannerAds, admobAdUnitId
					, smaatoPublisherId, smaatoAdspaceId, bannerTypes, enableCustomAds);
			
			visibleBannerAds();
			
		} catch (Throwable ex) {
			ex.printStackTrace();
		}
	}
	
	/**
	 * Forwards the flag to the banner. It does nothing before a banner exists.
	 */
	public void rotateCheckingCondition(boolean enable) {
		try {
			if (_bannerView != null) {
				_bannerView.rotateCheckingCondition(enable);
			}
			
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	
	/**
	 * Moves the single banner view into the container of whatever fragment is in the content
	 * frame.
	 */
	public void visibleBannerAds() {
		try {
			if (_bannerView == null) {
				return;
			}
			
			TabbedFragment currentFrag = getCurrentFrag();
			
			// A view can have only one parent, so the banner is detached first. Adding it while it
			// is still attached would make addView throw.
			ViewGroup parent = (ViewGroup)_bannerView.getParent();
			if (parent != null) {
				parent.removeView(_bannerView);
			}
			
			ViewGroup frameLayout = null;
			if (currentFrag instanceof HomeFragment) {
				frameLayout = ((HomeFragment)currentFrag).getLayoutBannerAds();
			}
			else if (currentFrag instanceof PlayerFragment) {
				// On the player screen the banner is attached only when enableAdsOnPlayer is set.
				// Otherwise it stays detached and, although it is marked visible below, it is not
				// shown.
				if (AppManager.getVersionInfo().enableAdsOnPlayer) {
					frameLayout = ((PlayerFragment)currentFrag).getLayoutBannerAds();
				}
			}
			else {
				if (frameLayout == null) {
					// Any other fragment, or no fragment at all, falls back to the activity's body
					// layout.
					frameLayout = (ViewGroup) findViewById(R.id.layout_body);
				}
			}
			
			if (frameLayout != null) {
				frameLayout.addView(_bannerView);
			}
			
			
			if (_bannerView != null) {
				_bannerView.setVisibility(ViewGroup.VISIBLE);
			}
		} catch (Throwable ex) {
			ex.printStackTrace();
		}
	}
	
	public View getBannerAds() {
		return _bannerView;
	}
	
	
	private void registerAdmobAdsId() {
	   registerAdmobAdsId(AppManager.getVersionInfo().admobIntersitialAdUnitId);  
	}

	/**
	 * An empty unit id leaves interstitial as it was, which is null on the first call. Later
	 * showAdmobAds calls then end in the catch without showing anything.
	 */
	public void registerAdmobAdsId(String adUnitId) {
		try {
			if (Utils.isNullOrEmpty(adUnitId)) {
				return;
			}
			
			interstitial = new InterstitialAd(this);
			interstitial.setAdUnitId(adUnitId);

			AdRequest adRequest = new AdRequest.Builder().build();
			interstitial.loadAd(adRequest);
			
		} catch (Throwable ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Shows the interstitial only if it has finished loading; otherwise nothing is shown. An AdMob
	 * InterstitialAd is shown only once, so a new one with the configured unit id is created and
	 * loaded right after showing.
	 */
	void showAdmobAds()
	{
		try
		{
			if( interstitial.isLoaded() )
			{       
				interstitial.show();
				
				interstitial = new InterstitialAd(this);
				interstitial.setAdUnitId(AppManager.getVersionInfo().admobIntersitialAdUnitId);

				AdRequest adRequest = new AdRequest.Builder().build();
				interstitial.loadAd(adRequest);
				
				// Clearing the flag lets the startup timer cancel itself on its next tick.
				_isPendingToShowAds = false;
			}			
		}
		catch( Throwable ex )
		{
			ex.printStackTrace();
		}
	}

	/**
	 * With checkingTime true, an interstitial is shown only after the configured interval has
	 * passed since _startedTime, both compared in milliseconds. The first interval is
	 * showAdsInRunningTime and later ones are showAdsInRunningRepeatTime. For example, with a
	 * first interval of 60000 and 45000 ms elapsed nothing happens, while at 61000 ms the runnable
	 * is posted. With checkingTime false the interval is ignored.
	 */
	public void showIntersitialAds(boolean checkingTime) {
		try {
			if (_isInApp) {
				long nowTime = new Date().getTime();
				long n = nowTime - (_startedTime);

				int showTime = 
						(_isShowIntersitial ? 
								AppManager.getVersionInfo().showAdsInRunningRepeatTime :
									AppManager.getVersionInfo().showAdsInRunningTime);

				if (!checkingTime || n > showTime) {

					
					// Ad calls must run on the UI thread, and this method is also reached from
					// Timer threads.
					runOnUiThread(new Runnable() {

						@Override
						public void run() {

							// ConfigSwitches picks the network: StartApp when its
							// running-interstitial switch is on, AdMob otherwise.
							if (ConfigSwitches.isStartAppInterstitalAdsShowInRunning()) {
								
								if( startAppAd != null && startAppAd.isReady() )
								{       
									startAppAd.showAd();
									startAppAd.loadAd();
									
									_isPendingToShowAds = false;
								}
							}
							else {
								showAdmobAds();
							}
							
							// These lines run even when no ad was ready. An unready ad therefore
							// still restarts the clock and switches to the repeat interval.
							_isShowIntersitial = true;
							_startedTime = new Date().getTime();
						}
					});

				}
			}
		} catch (Throwable ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * After a one-second delay, a Timer thread tries every second to show an interstitial without
	 * the time check. It keeps trying until one is shown and clears _isPendingToShowAds, and the
	 * next tick then cancels the timer and task. While the startup switch in ConfigSwitches is
	 * off, the ticks do nothing and the timer keeps running.
	 */
	private void showAdsOnStart()
	{
		try {
			int intervalMillis = 1000;

			if( _timer == null ) {
				_timer = new Timer();
				
				_task = new TimerTask()
				{
					@Override
					public void run()
					{
						try {
							
							if (ConfigSwitches.isShowIntersitialAdsWhenStart()) {
								if (_isPendingToShowAds) {
									showIntersitialAds(false);
								}
								else {
									_timer.cancel();
									_task.cancel();
									_task = null;
									_timer =  null;
								}
							}
						} catch (Throwable ex) {
							ex.printStackTrace();
						}
					}
				};
			}
			
			_timer.schedule(_task, 1000, intervalMillis);
		}
		catch( Throwable ex )
		{
			ex.printStackTrace();
		}
	}


	public String getAppName() {
		return getString(R.string.app_name);
	}


	/**
	 * Returns false when no control view exists or the check throws.
	 */
	public boolean isPlayingAction() {
		try {
			if (mPlayerControlView != null) {
				return mPlayerControlView.isMediaPlaying();
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
		
		return false;
	}


	ServiceConnection mServiceBackgroundConnection = null;
	BackgroundNotificationService mServicePlayingBackground = null;
	
	/**
	 * Starts the notification service at most once per activity instance. The flag records that
	 * startService was called, not that a binding exists.
	 */
	public void createBackgroundService() {
		
		try {
			
			if (mIsBackgroundServiceBound == false) {
				startService(new Intent(this, BackgroundNotificationService.class));
				
				mIsBackgroundServiceBound = true;
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	boolean mIsBackgroundServiceBound = false;
	
	/**
	 * Runs 1 ms later on the UI thread through runInNextLoopUI. It makes sure the service is
	 * started, lets the banner run its automatic display, and posts an empty message to the
	 * song-change handler if one is registered.
	 */
	public void refreshNotificationState() {
		runInNextLoopUI(new Runnable() {
			
			@Override
			public void run() {
				try {
					
					createBackgroundService();
					
					if (mIsBackgroundServiceBound) {
						
						if (_bannerView != null) {
							_bannerView.processAudoShowAds();
						}
						
						if (NotificationHandler.SONG_CHANGE_HANDLER != null) {
							NotificationHandler.SONG_CHANGE_HANDLER.sendMessage(NotificationHandler.SONG_CHANGE_HANDLER.obtainMessage());
						}
					}
				} catch (Throwable e) {
					e.printStackTrace();
				}
			}
		}, 1);
	}
	
	
	/**
	 * True once the background service has been started, or always when showAdsFullTime is
	 * configured.
	 */
	public boolean isReadyToShowAds() {
		return mIsBackgroundServiceBound 
				|| AppManager.getVersionInfo().showAdsFullTime;
	}

	/**
	 * Releases the media player, clears the static instance and drops the filePath extra before
	 * finishing. System.exit(1) then ends the whole process, including any playback and timers.
	 */
	public void finish() {
		
		try {
			if(mPlayerControlView != null)
				mPlayerControlView.cleanMediaPlayer();
			
			_instance = null;
			getIntent().removeExtra("filePath");
		}
        catch( Throwable ex)
        {
            ex.printStackTrace();
        }
		super.finish();
		System.exit(1);
		System.gc();
	}


	/**
	 * Each notification action works on the player control view when one exists, then refreshes
	 * the notification through the deferred path.
	 */
	public void onNotificationPlay() {
		try {
			if (mPlayerControlView != null) {
				mPlayerControlView.play();
			}
			
			refreshNotificationState();
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}


	public void onNotificationNext() {
		try {
			if (mPlayerControlView != null) {
				mPlayerControlView.doNext();
			}
			refreshNotificationState();
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}


	public void onNotificationPre() {
		try {
			if (mPlayerControlView != null) {
				mPlayerControlView.doPrevious();
			}
			refreshNotificationState();
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * Back first unwinds the tab history and then the fragment back stack. Only at the root does
	 * exit() choose between going to the background and quitting.
	 */
	@Override
	public void onBackPressed() {
		if (!doBackStep()) {
			exit();
		}
	}

	/**
	 * Hides the keyboard after timeToHideSoftboard ms, restarts the usage clock so that time spent
	 * away is not counted, and checks the intent again for a file to play.
	 */
	@Override
	public void onResume() {
		super.onResume();
		try {
			runInNextLoopUI(new Runnable() {
				
				@Override
				public void run() {
					Utils.hideKeyboard();
				}
			}, AppManager.getVersionInfo().timeToHideSoftboard);
			
			
			_startedTimeAds = new Date().getTime();
			_isInApp = true;
			
			processPlayOutside();
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Usage time is saved before _isInApp is cleared, so the last foreground seconds are
		// recorded.
		saveUsingTime();
		
		_isInApp = false;
	}

	@Override
	protected void onDestroy() {
		// Stops the call-state callbacks registered by initPhoneCall.
		if (mTelephonyMgr != null) {
			mTelephonyMgr.listen(mPhoneStateListener, PhoneStateListener.LISTEN_NONE);
		}
		super.onDestroy();
	}
	
	/**
	 * APP_FOLDER is the app's external files directory when storage is mounted, and null
	 * otherwise. If getExternalFilesDir returns null, the exception that follows is caught and the
	 * folder also becomes null.
	 */
	public void initActivity() {
		try {
			if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
				Constants.APP_FOLDER = getExternalFilesDir(null).getAbsolutePath();
			} else {
				Constants.APP_FOLDER = null;
			}
		} catch (Exception ex) {
			Constants.APP_FOLDER = null;
		}
	}
	
	/**
	 * Configures the shared ImageLoader with memory and disk caching, exact scaling, a
	 * CountLimitedBitmapCache built with 300, five loader threads, one cached size per image in
	 * memory, MD5-named disk files and a disk cache of 50 * 1024 * 1024 = 52,428,800 bytes.
	 */
	private void initImageLoader() {
		try {
			DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
			.cacheInMemory(true).cacheOnDisk(true)
			.imageScaleType(ImageScaleType.EXACTLY).build();

			ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
			.defaultDisplayImageOptions(defaultOptions)
			.memoryCache(new CountLimitedBitmapCache(300))
			.threadPoolSize(5)
			.denyCacheImageMultipleSizesInMemory()
			.diskCacheFileNameGenerator(new Md5FileNameGenerator())
			.diskCacheSize(50 * 1024 * 1024)
			.threadPriority(ImageLoaderConfiguration.Builder.DEFAULT_THREAD_PRIORITY)
			.build();

			ImageLoader.getInstance().init(config);
		} catch (Throwable ex) {
			ex.printStackTrace();
		}
	}
	
	/**
	 * Starts the update-info download, whose result goes to downloadCompleted, and shows the home
	 * fragment as the only back-stack entry.
	 */
	public void initView() {
		
		UpdateManager.downloadNewVersion(downloadCompleted);

		_mainView = HomeFragment.newInstance();
		replaceFragment(_mainView);
	}
		
	/**
	 * Fragments are keyed by class name, so at most one of each class is tracked. A new class is
	 * added over the current content and pushed on the back stack, and null is returned so the
	 * caller keeps its own instance. An existing one is brought back by popping every entry above
	 * its tag (flag 0 keeps that entry) and is returned for the caller to use instead.
	 */
	public Fragment launchFragment(Fragment newFrag) {
		Fragment currentFrag = null;
		
		String tag = newFrag.getClass().getName();
		FragmentManager fragmentManager = MainActivity.getInstance().getSupportFragmentManager();

        Fragment existFrag = fragmentManager.findFragmentByTag(tag);
        if(existFrag == null) {
            try {
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.add(R.id.content_frame, newFrag, tag);
                transaction.addToBackStack(tag);
                transaction.commit();
            }
            catch (Throwable ex) {
                ex.printStackTrace();
            }
        }
        else {
        	fragmentManager.popBackStack(tag, 0);
        	currentFrag = existFrag;
        }
		
		return currentFrag;
	}
	
	/**
	 * Clears the whole back stack, then replaces the content and pushes the new fragment as the
	 * only entry. doBackStep pops only when there is more than one entry, so this fragment becomes
	 * the root.
	 */
	public void replaceFragment(Fragment newFrag) {
		FragmentManager fragmentManager = MainActivity.getInstance().getSupportFragmentManager();
		fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.content_frame, newFrag, newFrag.getClass().getName());
        transaction.addToBackStack(newFrag.getClass().getName());
        transaction.commit();
	}
	
	/**
	 * Counts the non-null entries in the fragment manager's list, which can hold nulls for removed
	 * fragments. Root level means at most one entry, or no list at all.
	 */
	private boolean isRootLevel() {
		boolean bRootLevel = getSupportFragmentManager().getFragments() == null;
		if (!bRootLevel) {
			int notNullFrag = 0;
			for (int i = 0; i < getSupportFragmentManager().getFragments().size(); i++) {
				if (getSupportFragmentManager().getFragments().get(i) != null) {
					notNullFrag++;
				}
			}
			bRootLevel = notNullFrag <= 1;
		}
		
		return bRootLevel;
	}
	
	public List<Fragment> getFragments() {
		return getSupportFragmentManager().getFragments(); 
	}
	
	private FrameLayout getContentFrame() {
		return (FrameLayout)findViewById(R.id.content_frame);
	}
	
	/**
	 * Before a PlayerFragment is shown, the now-playing header and the banner are hidden and the
	 * right side of the header switches to the song action menu. Returns the existing fragment
	 * when one of the same class was reused, and null otherwise.
	 */
	public Fragment addView(Fragment f) {
        Fragment result = null;
        try {
        	
			if (f instanceof PlayerFragment) {
				hideNowPlaying();
				showPlayerPlaylist((PlayerFragment) f);
			}
        	
            result = launchFragment(f);
            
            updateHomeTitle();
        }
        catch (Throwable ex) {
            ex.printStackTrace();
        }
        return result;
    }
    
    /**
     * Returns true when it handled the step: either a non-root tab goes back inside itself, or the
     * back stack holds more than one entry and the top is popped. Leaving the player screen
     * restores the now-playing indicator. The banner is then reattached to the screen now on top,
     * and on false the caller exits.
     */
    public boolean doBackStep() {
        boolean result = false;
        try {
        	TabbedFragment tabbedFragment = getCurrentFrag();
        	if (tabbedFragment instanceof TabbedFragment) {
        		Tab tab = tabbedFragment.getTab();
        		if (tab != null && !tab.isRoot()) {
        			tab.doBack();
                    
        			updateHomeTitle();
        			return true;
        		}
        	}
        	
            int i = getSupportFragmentManager().getBackStackEntryCount();
            if (i > 1) {
            	
				if (tabbedFragment instanceof PlayerFragment) {
					showNowPlaying();

				}
            	
                getSupportFragmentManager().popBackStackImmediate();
                result = true;
            }
            updateHomeTitle();
            
            visibleBannerAds();
        }
        catch (Throwable ex) {
            ex.printStackTrace();
        }
        return result;
    }

	/**
	 * Publishes a new PlayingInfo with a copy of the list to AppManager, then shows a player
	 * fragment and starts the current song on it. If a player fragment was already in the back
	 * stack, launchFragment returns it and that one plays instead of the new instance.
	 * mRefreshPlayingSongList is raised only for fresh plays, not for restores.
	 */
	public void play(ArrayList<SongInfo> songInfo, SongInfo currentSong, boolean isRestore)
	{
		try {
			PlayingInfo playingInfo = new PlayingInfo();
			playingInfo.currentSongInfo = currentSong;
			playingInfo.playingSongList = new ArrayList<SongInfo>(songInfo);
	
			AppManager.mPlayingInfo = playingInfo;
			
			currentPlayerView = PlayerFragment.newInstance();
			
			if (!isRestore) {
				AppManager.mRefreshPlayingSongList = true;
			}
			
			Fragment f = addView(currentPlayerView);
			if( f != null )
				currentPlayerView = (PlayerFragment) f;
			currentPlayerView.play(AppManager.mPlayingInfo.currentSongInfo, isRestore, true);
			
		} catch (Throwable ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * When saved player state exists under "restore_player", only the now-playing indicator is
	 * shown, with its animation paused. Playback waits until a tap reaches showPlaying, which
	 * loads the state.
	 */
	private void restorePlayer() {
		try {
			String strJsonData = Utils.getSharedPrefValue("restore_player", "");
			if (Utils.isNullOrEmpty(strJsonData) == false) {
				showNowPlaying();
				pauseWaveAnimation();
			}
			
			
		} catch (Throwable ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * With no player yet, the saved JSON state is turned back into a PlayingInfo and played as a
	 * fresh start, and nothing happens if none is saved. With a player, the fragment is launched
	 * again, which brings the existing one back from the back stack.
	 */
	public void showPlaying() {
		try {

			if (currentPlayerView == null) {
				String strJsonData = Utils.getSharedPrefValue("restore_player", "");
				if (Utils.isNullOrEmpty(strJsonData) == false) {
					PlayingInfo playingInfo = Utils.toObject(strJsonData);
					
					play(playingInfo.playingSongList, playingInfo.currentSongInfo, false);
				}
			}
			else {
				currentPlayerView = PlayerFragment.newInstance();
				Fragment f = addView(currentPlayerView);
				if( f != null )
					currentPlayerView = (PlayerFragment) f;
			}

		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * Switches the right side of the header to the now-playing wave and the next arrow, and makes
	 * a tap there open the player.
	 */
	public void showNowPlaying() {
		try {
			hidePlayerPlaylist();
			
			if (_anim != null) {
				_anim.setVisibility(View.VISIBLE);
			}
			
			findViewById(R.id.img_next).setVisibility(View.VISIBLE);
			findViewById(R.id.layout_right_header).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					showPlaying();
				}
			});
			
			if (_bannerView != null) {
				_bannerView.setVisibility(View.VISIBLE);
			}
		} catch (Throwable ex) {
			ex.printStackTrace();
		}
	}

	public void hideNowPlaying() {
		try {
			if (_anim != null) {
				_anim.setVisibility(View.GONE);
			}
			
			findViewById(R.id.img_next).setVisibility(View.GONE);
			if (_bannerView != null) {
				_bannerView.setVisibility(View.GONE);
			}
		} catch (Throwable ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Shows the action icon and makes a tap on the right header open the Player-mode action menu.
	 * The menu is for the song that is current at tap time, read from AppManager.
	 */
	public void showPlayerPlaylist(final PlayerFragment currentPlayerView) {
		try {
			View rightHeaderLayout = findViewById(R.id.layout_right_header);
			findViewById(R.id.img_action).setVisibility(View.VISIBLE);
				
			rightHeaderLayout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(final View v) {
					try {
						SongInfo selectedItem = AppManager.mPlayingInfo.currentSongInfo;
						Utils.showActionMenu(v, Constants.ListMode.Player, null, selectedItem);
					} catch (Throwable ex) {
						ex.printStackTrace();
					}
				}
			});
		} catch (Throwable ex) {
			ex.printStackTrace();
		}
	}

	public void hidePlayerPlaylist() {
		try {
			findViewById(R.id.img_action).setVisibility(View.GONE);
		} catch (Throwable ex) {
			ex.printStackTrace();
		}
	}
	
	/**
	 * Refreshes the home playlists and, when it is open, the playlist details view.
	 */
	public void refreshPlaylist() {
		if (_mainView != null) {
			_mainView.refreshPlaylists();
		}
		
		if (mPlaylistDetails != null) {
			mPlaylistDetails.rebindData();
		}
	}

	public void refreshGenreList() {
		if( _mainView != null )
			_mainView.refreshGenreList();
	}
	
	/**
	 * Rebuilds the home screen from scratch and drops every fragment on the back stack.
	 */
	public void reinitTabs() {
		 _mainView = HomeFragment.newInstance();
		 replaceFragment(_mainView);
	}
	
	/**
	 * While music plays, back sends the task to the background so playback continues, first
	 * showing a ready StartApp interstitial if the exit switch allows it. Otherwise StartApp gets
	 * the back press when it is ready, and the activity finishes, which also ends the process.
	 */
	private void exit() {

		try
		{
			boolean isPlaying = false; 
			MainActivity mainActivity = MainActivity.getInstance();
			if( mainActivity.mPlayerControlView != null ) {
				isPlaying = mainActivity.mPlayerControlView.isPlaying();
			}
			if (isPlaying ) {
				if (ConfigSwitches.isShowIntersitialAdsWhenExit()) {
					if (startAppAd != null && startAppAd.isReady()) {
						startAppAd.showAd();
						startAppAd.loadAd();
					}
				}

				moveTaskToBack(true);
			}
			else {
				if (ConfigSwitches.isShowIntersitialAdsWhenExit()) {
					if (startAppAd != null && startAppAd.isReady()) {
						startAppAd.onBackPressed();
					}
				}
				
				finish();
				System.exit(1);
			}
		}
		catch( Throwable ex )
		{
			ex.printStackTrace();
		}
	}

	/**
	 * Posts action to the UI thread after time milliseconds, using a new Timer for each call. The
	 * task stays in mTimerCallback until it has posted the action, and exceptions inside the timer
	 * task are dropped without logging.
	 */
	public void runInNextLoopUI(final Runnable action, long time)
	{
		try {
			
			
			final Timer timer = new Timer();
			final TimerTask task = new TimerTask()
			{
				@Override
				public void run()
				{
					try{
						runOnUiThread(action);	
						
						MainActivity.removeTimerTask(this);
					}
					catch( Throwable ex ) {
					}
				}
			};
			
			if (mTimerCallback == null) {
				mTimerCallback = new Vector<TimerTask>(3);			
			}
			
			synchronized (mTimerCallback) {
				mTimerCallback.add(task);
			}
			
			
			// A negative time makes Timer.schedule throw, which is caught and logged below.
			timer.schedule(task, time);
		} catch (Throwable ex) {
			ex.printStackTrace();
		}
	}
	
	/**
	 * Requires mTimerCallback to exist. runInNextLoopUI creates it before scheduling any task that
	 * calls this.
	 */
	static void removeTimerTask( final TimerTask task ) {
		synchronized (mTimerCallback) {
			mTimerCallback.remove(task);
		}
	}

	public boolean isAppTerminated() {
		return false;
	}

	/**
	 * Ringing and off-hook both pause playback, and the result of pause() is stored, so playback
	 * resumes on idle only when this listener actually paused it. The false check keeps the
	 * off-hook event that follows ringing from overwriting the flag set at ringing.
	 */
	private PhoneStateListener mPhoneStateListener = 
		new PhoneStateListener()
    {
	    @Override
        public void onCallStateChanged(int callState, String incomingNumber) 
	    {
	    	try {
	    		switch (callState)
	            {
	                case TelephonyManager.CALL_STATE_RINGING:
	                case TelephonyManager.CALL_STATE_OFFHOOK:
	                	if (mPlayerControlView != null && _isPendingForPlaying == false) {
	                		_isPendingForPlaying = mPlayerControlView.pause();
	                	}
	                    break;
	                case TelephonyManager.CALL_STATE_IDLE:
	                	
	                	if (_isPendingForPlaying) {
	                		// Continue Play
	                		if (mPlayerControlView != null) {
	                			mPlayerControlView.continuePlaying();
	                			// The flag is cleared only when a control view exists to resume.
	                			_isPendingForPlaying = false;
	                		}
	                	}
	                    break;
	            }
	            super.onCallStateChanged(callState, incomingNumber);
			} catch (Throwable ex) {
				ex.printStackTrace();
			}
	    };
    };
    
    /**
     * Registers for call-state changes; onDestroy unregisters.
     */
    public void initPhoneCall() {
    	mTelephonyMgr = (TelephonyManager)getSystemService(TELEPHONY_SERVICE);
        mTelephonyMgr.listen(mPhoneStateListener,PhoneStateListener.LISTEN_CALL_STATE);
    }
    
    public void visibleHeader(boolean isVisible) {
    	try {
			findViewById(R.id.layout_header).setVisibility(isVisible ? View.VISIBLE : View.GONE);
		} catch (Throwable ex) {
			ex.printStackTrace();
		}
    }

	public void setTitle(String title) {
		try {
			TextView tvTitle = (TextView) findViewById(R.id.tv_title);
			// The title width is capped at the screen width minus 74 points converted to pixels.
			tvTitle.setMaxWidth(Utils.getScreenWidth() - Utils.pointToPixels(74));
			tvTitle.setText(title);
		} catch (Throwable ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * An empty left title hides the left header. For CustomIcon, the title holds an image resource
	 * id as a decimal string, which is parsed and set on the group icon; a non-numeric value is
	 * logged and leaves the icon unchanged. The back icon ends up hidden on every path, so only
	 * showBackIcon makes it visible.
	 */
	public void processLeftTitle(
			Constants.LeftTitleType leftTitleType,
			String leftTitle,
			View.OnClickListener onClickListener) {
		try {
			
			View back = findViewById(R.id.img_back);
			ImageView group = (ImageView) findViewById(R.id.img_group);			
			View leftHeader = findViewById(R.id.layout_left_header);
	
			if (Utils.isNullOrEmpty(leftTitle)) {
				leftHeader.setVisibility(View.GONE);
			}
			else {
				// A null listener keeps whatever listener the header had before.
				if (onClickListener != null) {
					leftHeader.setClickable(true);
					leftHeader.setOnClickListener(onClickListener);
				}
				leftHeader.setVisibility(View.VISIBLE);
				
				if (leftTitleType == Constants.LeftTitleType.CustomIcon) {
					
					group.setVisibility(View.VISIBLE);
					back.setVisibility(View.GONE);
					
					try {
						group.setImageResource(Integer.parseInt(leftTitle));
					} catch (Throwable ex) {
						ex.printStackTrace();
					}
				}
				else {
					group.setVisibility(View.GONE);
					back.setVisibility(View.VISIBLE);
				}
			}
			
			back.setVisibility(View.GONE);
		} catch (Throwable ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Shows the back arrow in place of the group icon and sends taps to doBackStep, replacing any
	 * earlier left-header listener.
	 */
	public void showBackIcon() {
		try {
			View back = findViewById(R.id.img_back);
			ImageView group = (ImageView) findViewById(R.id.img_group);			
			View leftHeader = findViewById(R.id.layout_left_header);
			
			back.setVisibility(View.VISIBLE);
			group.setVisibility(View.GONE);
			leftHeader.setVisibility(View.VISIBLE);
			leftHeader.setOnClickListener(new View.OnClickListener() {
					
				@Override
				public void onClick(View v) {
					doBackStep();
				}
			});
			
		} catch (Throwable ex) {
			ex.printStackTrace();
		}
	}
	
	/**
	 * Returns null when the content frame is empty or holds a fragment that is not a
	 * TabbedFragment.
	 */
	private TabbedFragment getCurrentFrag()
	{
		Fragment f = getSupportFragmentManager().findFragmentById(R.id.content_frame);
		if( f instanceof TabbedFragment )
			return (TabbedFragment) f;
		return null;
	}

	/**
	 * Sets the header from the current tab, or from the fragment's mTitle when it has no tab.
	 */
	public void updateHomeTitle() {
		try {
			TabbedFragment tabbedFragment = getCurrentFrag();
			if( tabbedFragment == null )
				return;
			Tab tab = tabbedFragment.getTab();
			if (tab != null) {
				setTitle(tab.getTitle());
				processLeftTitle(tab.getLeftTitleType(), tab.getLeftTitle(), tab.getOnClickListener());
			}
			else {
				setTitle(tabbedFragment.mTitle);
				
			}
			
			// With a tab, root level needs both a root tab and at most one live fragment; without
			// a tab it counts as root. Below root, the back icon takes over the left header and
			// the fragment's title is reset.
			boolean isRootLevel = tab == null || (tab.isRoot() && isRootLevel());
			if (!isRootLevel) {
				showBackIcon();
				tabbedFragment.resetTitle();
			}
		}
		catch( Throwable ex )
		{
			ex.printStackTrace();
		}
	}


    /**
     * The wave view is pointToPixels(14) tall and (12 + 2) * pointToPixels(1.5) wide. It is
     * inserted first in the right header, hidden, and started, so it is already animating when it
     * is shown.
     */
    private void initWaveAnimation() {
		try {
			int dpSize = Utils.pointToPixels(14);
			_anim = new NowPlayingView(this, dpSize);
			int waveScale = 12 + 2;
			_anim.setLayoutParams(new FrameLayout.LayoutParams(waveScale * Utils.pointToPixels(1.5f), dpSize));
			
			
			ViewGroup rightHeaderView =(ViewGroup) findViewById(R.id.layout_right_header);
			rightHeaderView.addView(_anim, 0);
			
			hideNowPlaying();
			startWaveAnimation();
		} catch (Throwable ex) {
			ex.printStackTrace();
		}
	}
	
	public void startWaveAnimation() {
		try {
			_anim.startAnimation();
		} catch (Throwable ex) {
			ex.printStackTrace();
		}
	}
	
	public void pauseWaveAnimation() {
		try {
			if (_anim != null) {
				_anim.stopAnimation();
			}
		} catch (Throwable ex) {
			ex.printStackTrace();
		}
	}
	
	public void continueWaveAnimation() {
		try {
			if (_anim != null) {
				_anim.continueAnimation();
			}
		} catch (Throwable ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Makes sure a playlist with id "Favourites" exists, reusing a stored one or saving a new
	 * Online one, and keeps it for addSongToFavourites.
	 */
	private void createPlaylistFavourite() {
		try {
			boolean isFavouriteFound = false;
			for (PlaylistInfo item : PlaylistStore.getAllPlaylists()) {
				if (item.id.equals("Favourites")) {
					isFavouriteFound = true;
					_playlistInfoFavourite = item;
					break;
				}
			}
			
			if (!isFavouriteFound) {
				_playlistInfoFavourite = new PlaylistInfo();
				_playlistInfoFavourite.name = "Favourites";
				_playlistInfoFavourite.id = "Favourites";
				_playlistInfoFavourite.type = Constants.PlaylistType.Online;
				PlaylistStore.savePlaylistInfo(_playlistInfoFavourite);
			}
			
		} catch (Throwable ex) {
			ex.printStackTrace();
		}
	}
	
	/**
	 * The toast and refresh happen only when PlaylistStore reports that the song was added. With
	 * no favourites playlist, nothing happens.
	 */
	public void addSongToFavourites(SongInfo songInfo) {
		try {
			if (_playlistInfoFavourite != null 
					&& PlaylistStore.addSongToPlaylist(songInfo, _playlistInfoFavourite.id)) {	
				Utils.promptMessageToast("Added to Favourites");
				refreshPlaylist();
			}
		} catch (Throwable ex) {
			ex.printStackTrace();
		}
	}
	
	
	/**
	 * Every rotateAdsTime seconds, a Timer thread calls saveUsingTime while the activity is in the
	 * foreground and at least one second has passed. For example, a rotateAdsTime of 30 gives a
	 * delay and period of 30000 ms. A value of zero or less makes Timer.schedule throw, so no
	 * periodic saving happens, though onPause still saves.
	 */
	private void processUsingTime() {
		
		try {
			AppManager.initNumOfPlays();
			
			if (_timerAds == null)
			{
				_timerAds = new Timer();
				_taskAds = new TimerTask() {
					
					@Override
					public void run() {
						try {
							
							int n = (int) (new Date().getTime() - _startedTimeAds);
							if (_isInApp && (n / 1000) > 0) {
								saveUsingTime();
							}
						} catch (Throwable ex) {
							ex.printStackTrace();
						}
					}
				};
			}
			
			int interval = AppManager.getVersionInfo().rotateAdsTime * 1000;
			_timerAds.schedule(_taskAds, interval, interval);
			
		} catch (Throwable ex) {
			ex.printStackTrace();
		}
		
	}
	
	private void saveUsingTime() {
		try {
			
			// The cast applies to the millisecond difference before the division, so 2500 ms adds
			// 2 to "total_time". The leftover 500 ms is lost, because the start is reset to now in
			// every case.
			int n = (int) (new Date().getTime() - _startedTimeAds) / 1000;
			if (n > 0) {
				Utils.increaseValue("total_time", n);
			}
			
			_startedTimeAds = new Date().getTime();
		} catch (Throwable ex) {
			ex.printStackTrace();
		}
	}
	
	
	public String getAndroidId() {
		return android.provider.Settings.Secure.getString(
				getContentResolver(),
				android.provider.Settings.Secure.ANDROID_ID);
	}
	
	/**
	 * Passes the downloaded bytes, decoded with the platform's default charset, to UpdateManager.
	 * Any result other than Done shows a network error toast.
	 */
	private DownloadCallback 
	downloadCompleted = new DownloadCallback() {

		@Override
		public void onDone(Object state, byte[] result, DownloadResult resultType) {
			if (resultType == DownloadResult.Done) {

				try {
					UpdateManager.processUpdateVersion(new String(result));
				} catch (Throwable e) {
					e.printStackTrace();
				}
			}
			
			if (resultType != DownloadResult.Done) {
				Utils.promptMessageToast("Network error!");
			}
		}

	};

	public boolean getIsReadyToShowAdsAuto() {
		return _isReadyToShowAdsAuto;
	}

	public void setIsReadyToShowAdsAuto(boolean isReadyToShowAdsAuto) {
		_isReadyToShowAdsAuto = isReadyToShowAdsAuto;
	}
	
	

}
