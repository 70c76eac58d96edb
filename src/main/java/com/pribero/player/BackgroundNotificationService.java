/*
 * Keeps a foreground notification, plus lock-screen metadata where DeviceSupport allows, in step
 * with AppManager.mPlayingInfo.currentSongInfo. onStartCommand registers a RemoteControlClient,
 * builds the notification and installs a handler in NotificationHandler.SONG_CHANGE_HANDLER. Any
 * message on that handler rebuilds both the notification and the metadata. Notification buttons
 * and media keys send broadcasts to BackgroundNotificationSystem, which forwards them to
 * MainActivity. Artwork arrives asynchronously through ImageLoader. Each callback first checks
 * that its URL still matches the current song before applying the image. onDestroy unregisters the
 * client, abandons audio focus and clears the static handler.
 */
package com.pribero.player;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.AudioManager.OnAudioFocusChangeListener;
import android.media.MediaMetadataRetriever;
import android.media.RemoteControlClient;
import android.media.RemoteControlClient.MetadataEditor;
import android.os.Build;
import android.os.Handler;
import android.os.Handler.Callback;
import android.os.IBinder;
import android.os.Message;
import android.view.View;
import android.widget.RemoteViews;

import com.google.android.gms.ads.internal.NotificationHandler;
import com.google.android.gms.ads.internal.Utils;
import com.hteck.pribero.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.pribero.MainActivity;

import unnamed.AppManager;
import unnamed.DeviceSupport;
import unnamed.SongInfo;

public class BackgroundNotificationService extends Service implements OnAudioFocusChangeListener {
	

	/**
	 * The notification buttons broadcast these action strings through setListeners, and
	 * BackgroundNotificationSystem.onReceive matches them.
	 */
	public final static String NOTIFICATION_ACTION_PLAY = "com.pribero.ACTION_PLAY"; 
	public final static String NOTIFICATION_ACTION_NEXT = "com.pribero.ACTION_NEXT";	
	public final static String NOTIFICATION_ACTION_PRE = "com.pribero.ACTION_PRE"; 
	public final static String NOTIFICATION_ACTION_CLOSE = "com.pribero.ACTION_CLOSE";  

	/**
	 * Static, and set in onCreate before any start command. It gates both the remote client
	 * registration and updateMetadata.
	 */
	private static boolean currentVersionSupportLockScreenControls = false;
	private RemoteControlClient remoteControlClient;
	private ComponentName remoteComponentName;
	AudioManager audioManager;
	Bitmap mDummyAlbumArt;
	
	@Override
	public void onCreate() {
		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		currentVersionSupportLockScreenControls = DeviceSupport.currentVersionSupportLockScreenControls();
		super.onCreate();
	}
		
	@Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
		// Register for remote control events
		if (currentVersionSupportLockScreenControls) RegisterRemoteClient();		
		// Builds nothing when no song is current.
		createNotification();
		
        // Replaced on every start command. The handler rebuilds on any message, whatever it
        // contains. Exceptions are printed so a failed rebuild does not escape the handler.
        NotificationHandler.SONG_CHANGE_HANDLER = new Handler(new Callback() {
            @Override
            public boolean handleMessage(Message message) {
            	try{
            		createNotification();            		
				}
				catch(Exception ex){
					ex.printStackTrace();
				}            	
                return false;
            }
        });
        
        // After the process is killed, the system does not restart the service until a new start
        // command arrives.
        return START_NOT_STICKY;       
    }
	
	
	void stopServiceAndShutNotification(){
		try{
			stopSelf();
			
			if (MainActivity.getInstance()!=null){
				MainActivity.getInstance().finish();
			}				
		}
		catch(Throwable ex){
			ex.printStackTrace();
		}
	}
		
	@Override
	public void onDestroy() {
		// remoteControlClient is set only after the media button receiver was registered, so both
		// are unregistered together.
		if (remoteControlClient != null) {
			audioManager.unregisterRemoteControlClient(remoteControlClient);
			audioManager.unregisterMediaButtonEventReceiver(remoteComponentName);
		}
		audioManager.abandonAudioFocus(this);
		// Clearing the static handler stops later song changes from reaching this destroyed
		// service.
		NotificationHandler.SONG_CHANGE_HANDLER = null;
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	/**
	 * The artwork URL that the latest updateMetadata call is waiting for. A load that completes
	 * for any other URL is ignored.
	 */
	private String _thumbUrlLarge;
	/**
	 * Either the URL of the artwork last applied, or the main_icon resource id as a string when
	 * the icon was used.
	 */
	private String _thumbUrlLoaded;
			
	@SuppressLint("NewApi")
	private void RegisterRemoteClient(){
		// BackgroundNotificationSystem.ComponentName() returns that receiver's class name, so
		// media buttons are delivered to it.
		remoteComponentName = new ComponentName(getApplicationContext(), new BackgroundNotificationSystem().ComponentName());
		try {
			// Registration happens only once. Later calls only set the transport flags again.
			if (remoteControlClient == null) {
				audioManager.registerMediaButtonEventReceiver(remoteComponentName);
				Intent mediaButtonIntent = new Intent(Intent.ACTION_MEDIA_BUTTON);
				mediaButtonIntent.setComponent(remoteComponentName);
				PendingIntent mediaPendingIntent = PendingIntent.getBroadcast(this, 0, mediaButtonIntent, 0);
				remoteControlClient = new RemoteControlClient(mediaPendingIntent);
				audioManager.registerRemoteControlClient(remoteControlClient);
			}
			
			remoteControlClient.setTransportControlFlags(
					RemoteControlClient.FLAG_KEY_MEDIA_PLAY | 
					RemoteControlClient.FLAG_KEY_MEDIA_PLAY_PAUSE |
					RemoteControlClient.FLAG_KEY_MEDIA_STOP | 
					RemoteControlClient.FLAG_KEY_MEDIA_PAUSE | 
					RemoteControlClient.FLAG_KEY_MEDIA_NEXT | 
					RemoteControlClient.FLAG_KEY_MEDIA_PREVIOUS);
		} 
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Set true only by the load callback. The icon fallback below is skipped only if that callback
	 * has already run by the time the check is reached.
	 */
	private boolean _isThumbLoaded = false;
	
	@SuppressLint("NewApi")
	public void updateMetadata(SongInfo info, boolean isPlaying){
		// Without a registered client, or on unsupported devices, metadata is not touched.
		if (remoteControlClient == null || !currentVersionSupportLockScreenControls) return;

		try{
			// The editor is kept final so the load callback can add the artwork to it later.
			final MetadataEditor metadataEditor = remoteControlClient.editMetadata(true);
			
			metadataEditor.clear();
			// The album field shows the artist, or the user name when the artist is null or empty,
			// matching the notification text.
			metadataEditor.putString(MediaMetadataRetriever.METADATA_KEY_ALBUM, Utils.isNullOrEmpty(info.artist) ? info.userName : info.artist);
			metadataEditor.putString(MediaMetadataRetriever.METADATA_KEY_TITLE, info.title);
					
			_thumbUrlLarge = info.thumbUrlLarge;
			// Falls back to the small thumbnail when there is no large one. With neither, only the
			// icon is used.
			if (Utils.isNullOrEmpty(_thumbUrlLarge)) _thumbUrlLarge = info.thumbUrl;
			
			_isThumbLoaded = false;
			
			if (!Utils.isNullOrEmpty(_thumbUrlLarge))
			{
				ImageLoader.getInstance().loadImage(_thumbUrlLarge, new ImageLoadingListener() {
					
					@Override
					public void onLoadingStarted(String imageUri, View view) { }
					
					@Override
					public void onLoadingFailed(String imageUri, View view,
							FailReason failReason) { }
					
					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap result) {
						try{
							// A newer song may have replaced _thumbUrlLarge while this image was
							// loading. A stale image is then dropped.
							if (_thumbUrlLarge.equals(imageUri)){
								_isThumbLoaded = true;
								
								metadataEditor.putBitmap(RemoteControlClient.MetadataEditor.BITMAP_KEY_ARTWORK, result);
								metadataEditor.apply();
								// An editor applies only once: when the app icon went first, a new editor carries the art.
								remoteControlClient.editMetadata(false).putBitmap(RemoteControlClient.MetadataEditor.BITMAP_KEY_ARTWORK, result).apply();
								
								_thumbUrlLoaded = _thumbUrlLarge;
								
								// The playing state is read from MainActivity when the callback
								// runs, not taken from the isPlaying argument, which may be out of
								// date by then.
								audioManager.requestAudioFocus(BackgroundNotificationService.this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN); 
								remoteControlClient.setPlaybackState(MainActivity.getInstance().isPlayingAction() ? RemoteControlClient.PLAYSTATE_PLAYING : RemoteControlClient.PLAYSTATE_PAUSED);
							}
						}
						catch(Throwable ex){
							ex.printStackTrace();
						}
					}
					
					@Override
					public void onLoadingCancelled(String imageUri, View view) {	
												
					}
				});
			}					
			
			// Until the artwork arrives, or when there is no URL at all, the app icon stands in. A
			// later successful load replaces it.
			if (!_isThumbLoaded) {
				// The resource id stored as a string marks the icon as already decoded, so it is not
				// decoded again for every song without artwork.
				if (Utils.isNullOrEmpty(_thumbUrlLoaded) || !_thumbUrlLoaded.equals(Integer.toString(R.drawable.main_icon))){
					mDummyAlbumArt = BitmapFactory.decodeResource(getResources(), R.drawable.main_icon);
				
					_thumbUrlLoaded = Integer.toString(R.drawable.main_icon);
				}
				// mDummyAlbumArt is kept between calls, so a song that reuses the icon skips the
				// decode.
				metadataEditor.putBitmap(RemoteControlClient.MetadataEditor.BITMAP_KEY_ARTWORK, mDummyAlbumArt);
				metadataEditor.apply();
				
				audioManager.requestAudioFocus(BackgroundNotificationService.this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN); 
				remoteControlClient.setPlaybackState(isPlaying ? 
						RemoteControlClient.PLAYSTATE_PLAYING : RemoteControlClient.PLAYSTATE_PAUSED);	
			}			
		}
		catch(Throwable ex){
			ex.printStackTrace();
		}
	}

	@Override
	public void onAudioFocusChange(int focusChange) {
		
	}

	/**
	 * Every startForeground call uses this id, so each new notification replaces the previous one.
	 */
	int NOTIFICATION_ID = 1111;
	/**
	 * The notification most recently posted. Image callbacks compare against it, so artwork for an
	 * older notification is not posted again.
	 */
	private Notification _shownNotification;
    public void createNotification() {
    	try{    		    	    	
    		// Null-safe on both the playing info and its current song. With no song, nothing is
    		// built.
    		SongInfo info = AppManager.mPlayingInfo == null ? null : AppManager.mPlayingInfo.currentSongInfo;
        	if (info != null){
        		newNotification(info);
        		// The metadata receives the same playing state as the play/pause buttons.
        		updateMetadata(info, MainActivity.getInstance().isPlayingAction());
        	}    		    		
    	}
    	catch(Throwable ex){
    		ex.printStackTrace();
    	}
    }
          
     /**
     * Creating custom Notification
     */
    @SuppressLint("NewApi")
    private void newNotification(final SongInfo _info) {    	
		try{
			
			// MainActivity's instance serves as the context. If it is null, the exception is
			// caught below and no notification is posted.
			MainActivity context = MainActivity.getInstance();
			
			// build notification
            Intent intent = new Intent(context, MainActivity.class);            
            PendingIntent pend = PendingIntent.getActivity(context, 1,intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK), PendingIntent.FLAG_UPDATE_CURRENT);
                                            
            // JELLY_BEAN and later get the expanded layout as the big view. Older versions use the
            // default layout for the single view. The small view always uses the default layout.
            final RemoteViews simpleContentView = new RemoteViews(getApplicationContext().getPackageName(), Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN ? R.layout.custom_notification : R.layout.custom_notification_default);
            final RemoteViews simpleContentViewSmall = new RemoteViews(getApplicationContext().getPackageName(), R.layout.custom_notification_default);
            
            Notification.Builder builder = new Notification.Builder(context)
            	.setSmallIcon(R.drawable.ic_launcher)
            	.setAutoCancel(true)            	
            	.setTicker(context.getAppName())   
            	.setContentIntent(pend);
                        
            final Notification notification;            
                                                                               
            // Both views get identical button intents.
            setListeners(simpleContentView);
            setListeners(simpleContentViewSmall);
            	                        
            // Exactly one of play and pause is visible, chosen by MainActivity's current playing
            // state.
            if (!MainActivity.getInstance().isPlayingAction()){                        
            	simpleContentView.setViewVisibility(R.id.btnPause, View.GONE);
            	simpleContentView.setViewVisibility(R.id.btnPlay, View.VISIBLE);
            	
            	simpleContentViewSmall.setViewVisibility(R.id.btnPause, View.GONE);
            	simpleContentViewSmall.setViewVisibility(R.id.btnPlay, View.VISIBLE);
            }
            else
            {                        
            	simpleContentView.setViewVisibility(R.id.btnPause, View.VISIBLE);
            	simpleContentView.setViewVisibility(R.id.btnPlay, View.GONE);

            	simpleContentViewSmall.setViewVisibility(R.id.btnPause, View.VISIBLE);
            	simpleContentViewSmall.setViewVisibility(R.id.btnPlay, View.GONE);
            }
            
            final String artist = Utils.isNullOrEmpty(_info.artist) ? _info.userName : _info.artist;
            
            simpleContentView.setTextViewText(R.id.tv_title, _info.title);
            simpleContentView.setTextViewText(R.id.tv_album, artist);
            
            simpleContentViewSmall.setTextViewText(R.id.tv_title, _info.title);
            simpleContentViewSmall.setTextViewText(R.id.tv_album, artist);
            
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                notification = builder.build();
                // On JELLY_BEAN and later the expanded view is big and the default view is
                // collapsed. Older builds receive only one view, through setContent.
                notification.bigContentView = simpleContentView;
                notification.contentView = simpleContentViewSmall;
                // The maximum priority keeps the player near the top of the shade.
                notification.priority = Notification.PRIORITY_MAX;
            } else {
                builder.setContent(simpleContentView);
                notification = builder.getNotification();
            }
                        
            // The placeholder is set after build. The notification holds these same RemoteViews
            // objects, so the change still shows when startForeground posts it below.
            simpleContentView.setImageViewResource(R.id.imgThumb, R.drawable.thumb);
            simpleContentViewSmall.setImageViewResource(R.id.imgThumb, R.drawable.thumb);

            if (!Utils.isNullOrEmpty(_info.thumbUrl)){
            	ImageLoader.getInstance().loadImage(_info.thumbUrl, new ImageLoadingListener() {
					
					@Override
					public void onLoadingStarted(String imageUri, View view) {
					}
					
					@Override
					public void onLoadingFailed(String imageUri, View view,
							FailReason failReason) {					
					}
					
					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap result) {						
						try{
							// Guards against a late image for a different song. The changed
							// RemoteViews are posted again while this notification is the shown one.
							if (_info.thumbUrl.equals(imageUri)){
								//set thumbnail
								simpleContentView.setImageViewBitmap(R.id.imgThumb, result);
								simpleContentViewSmall.setImageViewBitmap(R.id.imgThumb, result);
								if (notification == _shownNotification) startForeground(NOTIFICATION_ID, notification);
							}
						}
						catch(Throwable ex){
	    					ex.printStackTrace();
	    				}
					}
					
					@Override
					public void onLoadingCancelled(String imageUri, View view) {					
					}
				});
            }            

            // FLAG_NO_CLEAR keeps the notification from being removed by the shade's clear-all
            // action.
            notification.flags |= Notification.FLAG_NO_CLEAR;
                        
            // Recorded before posting so the image callback can tell whether this is still the
            // current notification.
            _shownNotification = notification;
            startForeground(NOTIFICATION_ID , notification);
		}
		catch(Throwable ex){
			ex.printStackTrace();
		}    	
    }
    
    public void setListeners(RemoteViews view) {
    	try{
    		// These are plain action broadcasts, picked up by BackgroundNotificationSystem.
    		Intent buttonCloseIntent = new Intent(NOTIFICATION_ACTION_CLOSE);
    		
    		Intent buttonPlayIntent = new Intent(NOTIFICATION_ACTION_PLAY);

    		Intent buttonNextIntent = new Intent(NOTIFICATION_ACTION_NEXT);
    		Intent buttonPreIntent = new Intent(NOTIFICATION_ACTION_PRE);

    		// All four use request code 0, but their actions differ, so each gets its own
    		// PendingIntent.
    		PendingIntent btnCloseIntent =         		
    				PendingIntent.getBroadcast(getApplicationContext(), 0, buttonCloseIntent, PendingIntent.FLAG_UPDATE_CURRENT);
    		view.setOnClickPendingIntent(R.id.btnDelete, btnCloseIntent);

    		PendingIntent btnNextIntent =
    				PendingIntent.getBroadcast(getApplicationContext(), 0, buttonNextIntent, PendingIntent.FLAG_UPDATE_CURRENT);
    		view.setOnClickPendingIntent(R.id.btnNext, btnNextIntent);
    		
    		// The previous button gets a click handler only on JELLY_BEAN and later.
    		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
    			PendingIntent btnPreIntent =
        				PendingIntent.getBroadcast(getApplicationContext(), 0, buttonPreIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        		view.setOnClickPendingIntent(R.id.btnPrevious, btnPreIntent);
    		}    		

    		PendingIntent btnPlayIntent =
    				PendingIntent.getBroadcast(getApplicationContext(), 0, buttonPlayIntent, PendingIntent.FLAG_UPDATE_CURRENT);
    		view.setOnClickPendingIntent(R.id.btnPlay, btnPlayIntent);
    		// Play and pause send the same broadcast, and MainActivity.onNotificationPlay handles
    		// both.
    		view.setOnClickPendingIntent(R.id.btnPause, btnPlayIntent);
    		
    	}
    	catch(Throwable ex){
    		ex.printStackTrace();
    	}
	}
    
    PendingIntent notificationCreatePendingIntent(String action, Activity context) {           
        final Intent intent = new Intent(action);
        return PendingIntent.getBroadcast(context, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);        
    }
	
}
