/*
 * Routes media-button key presses and the four notification action broadcasts to MainActivity's
 * current instance, doing nothing when there is none. Only key-down events act, so one press
 * triggers one call. The close action runs destroy, which unregisters this receiver from the
 * context of the latest onReceive and cancels notification id 1, and then finishes MainActivity.
 * Every exception, including from a missing action or extra, is caught and printed.
 */
package com.pribero.player;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.KeyEvent;

import com.pribero.MainActivity;

public class BackgroundNotificationSystem extends BroadcastReceiver {
    
     /**
      * The context of the most recent onReceive. destroy uses it and then clears it.
      */
     private Context mContext;
        
	@Override
	public void onReceive(Context context, Intent intent) {    	    	
	    mContext = context;    	     
	    String action = intent.getAction();    
	    
	    	
	    try{	    		    
		    if (action.equals(Intent.ACTION_MEDIA_BUTTON)) {	    	
	    	    KeyEvent event = (KeyEvent)intent.getExtras().get(Intent.EXTRA_KEY_EVENT); 
	    	    // The key-up event of the same press is ignored, so each press is handled once.
	    	    if (event.getAction()==KeyEvent.ACTION_DOWN)
	    	    {	    	    
	    		    switch (event.getKeyCode())
	    		    {
		    		    case KeyEvent.KEYCODE_MEDIA_NEXT:
		    		    	if (MainActivity.getInstance() != null) MainActivity.getInstance().onNotificationNext();
		    		    	
		    		    break;                        
		    		    case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
		    		    	Log.d("TAG", "TAG: KEYCODE_MEDIA_PREVIOUS");
		    		    	if (MainActivity.getInstance() != null) MainActivity.getInstance().onNotificationPre();
		    		    	
		    		    break;
		    		    // HEADSETHOOK is the play/pause button
		    		    case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
		    		    case KeyEvent.KEYCODE_HEADSETHOOK:
		    		    	if (MainActivity.getInstance() != null) MainActivity.getInstance().onNotificationPlay();
		    		    	
		    		    break;                    
	    		    }	    		    
			    }
	        }
		    else if (action.equals(BackgroundNotificationService.NOTIFICATION_ACTION_PRE)){
		    	if (MainActivity.getInstance() != null) MainActivity.getInstance().onNotificationPre();
		    }
		    else if (action.equals(BackgroundNotificationService.NOTIFICATION_ACTION_NEXT)){
		    	if (MainActivity.getInstance() != null) MainActivity.getInstance().onNotificationNext();
		    }
		    else if (action.equals(BackgroundNotificationService.NOTIFICATION_ACTION_PLAY)){
		    	if (MainActivity.getInstance() != null) MainActivity.getInstance().onNotificationPlay();
		    }    	
		    else if (action.equals(BackgroundNotificationService.NOTIFICATION_ACTION_CLOSE)){
		    	stopServiceAndShutNotification();
		    }
	    }
	    catch(Throwable ex)    	{
	    	ex.printStackTrace();
	    }    
	}
    
    public void destroy() {
    	try{
    		// A local copy is needed because mContext is nulled before the notification is
    		// cancelled.
    		Context context = mContext;
    		if (mContext != null){
    			mContext.unregisterReceiver(this);
    			mContext = null;
    		}
    		
    		NotificationManager aNotificationManager = (NotificationManager) context.
			            getSystemService(Context.NOTIFICATION_SERVICE);
    		
    		aNotificationManager.cancel(1);
    	}
    	catch(Throwable ex){
        	ex.printStackTrace();
        }  
	}
    
    
    void stopServiceAndShutNotification(){
		try{
			destroy();
			
			if (MainActivity.getInstance()!=null){
				MainActivity.getInstance().finish();
			}				
		}
		catch(Throwable ex){
			ex.printStackTrace();
		}
	}
    
    /**
     * Returns the fully qualified class name. The service builds the media-button ComponentName
     * from it.
     */
    public String ComponentName(){   
    	return getClass().getName();
    }
    
}
