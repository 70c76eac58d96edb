package com.google.android.gms.ads.internal;

import android.os.Handler;

/** Holds the handler that rebuilds the notification when the song or its state changes. */
public class NotificationHandler {
	public static Handler SONG_CHANGE_HANDLER;
}
