/*
 * Handles the two GCM intents on IntentService's worker thread. A registration intent with a token
 * starts a background POST of that token, together with gameTag and gameVersion, to serverUrl. A
 * receive intent with a message fills the static alert fields and posts a notification that opens
 * the app's launch activity. The static fields are the only state this service shares with the
 * rest of the app; gameTag and gameVersion must be set before a registration arrives, or empty
 * values are sent.
 */
package com.android.Game11Bits;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * The app's GCM service: sends the registration token to the push server, and turns a push
 * message into a notification and an alert that BaseActivity shows on its next onResume.
 */
public class GCMIntentService11BitBase extends IntentService
{
	/**
	 * The push server's address; a run points it at its own server.
	 */
	public static String serverUrl = "PUSH_SERVER_URL_PLACEHOLDER";
	/**
	 * Read when the token is posted, so a later change affects only later sends; the empty
	 * defaults go out as empty tag and version fields.
	 */
	public static String gameTag = "";
	public static String gameVersion = "";
	/**
	 * Stays 0 until the first notification, then 1: each message reuses id 1, so a newer message
	 * replaces the one still showing.
	 */
	public static int notificationId = 0;
	/**
	 * Set together on each received message and left for the activity to consume; a later message
	 * overwrites an alert that has not been shown yet.
	 */
	public static boolean alertPending = false;
	public static String alertText = "";
	public static String alertUrl = "";
	
	public GCMIntentService11BitBase()
	{
		// The name IntentService gives its worker thread.
		super("GCMIntentService11BitBase");
	}
	
	@Override
	protected void onHandleIntent(Intent intent)
	{
		// IntentService hands over intents one at a time; an action other than these two is only
		// logged.
		String action = intent.getAction();
		Log.w("GCMIntentService", "onHandleIntent: " + action);
		if ("com.google.android.c2dm.intent.REGISTRATION".equals(action))
		{
			String regId = intent.getStringExtra("registration_id");
			// A registration intent without a registration_id extra sends nothing.
			if (regId != null)
			{
				asyncSendTokenToServer(regId);
			}
		}
		else if ("com.google.android.c2dm.intent.RECEIVE".equals(action))
		{
			String message = intent.getStringExtra("message");
			// An intent without a message extra is ignored completely: no alert fields change and
			// no notification is posted.
			if (message != null)
			{
				String url = intent.getStringExtra("url");
				alertText = message;
				// A missing url extra becomes "", so readers of alertUrl never see null.
				alertUrl = (url == null ? "" : url);
				alertPending = true;
				postNotification(message);
			}
		}
	}
	
	private void postNotification(String message)
	{
		NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		// Tapping the notification opens the app's launch activity, the same one the home screen
		// starts.
		Intent launch = getPackageManager().getLaunchIntentForPackage(getPackageName());
		// FLAG_IMMUTABLE is a mutability flag that newer Android versions require on every
		// PendingIntent; request code 0 with the same intent makes each notification reuse one
		// PendingIntent.
		PendingIntent contentIntent = PendingIntent.getActivity(this, 0, launch, PendingIntent.FLAG_IMMUTABLE);
		Notification.Builder builder;
		// Channels exist only from Android 8 (O); creating the "push" channel again on each
		// message keeps the one channel for that id.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
		{
			notificationManager.createNotificationChannel(new NotificationChannel("push", "Push", NotificationManager.IMPORTANCE_DEFAULT));
			builder = new Notification.Builder(this, "push");
		}
		else
		{
			builder = new Notification.Builder(this);
		}
		// setAutoCancel removes the notification once it is tapped.
		builder.setSmallIcon(android.R.drawable.stat_notify_chat)
			.setContentTitle(getApplicationInfo().loadLabel(getPackageManager()))
			.setContentText(message)
			.setContentIntent(contentIntent)
			.setAutoCancel(true);
		notificationId = 1;
		notificationManager.notify(notificationId, builder.build());
	}
	
	/**
	 * Posts the token with gameTag and gameVersion to serverUrl on a thread of its own.
	 */
	public static void asyncSendTokenToServer(final String regId)
	{
		// The POST runs on its own thread because Android forbids network I/O on the main thread;
		// nothing waits for it or retries it.
		new Thread(new Runnable()
		{
			public void run()
			{
				try
				{
					// Each value is form-encoded; a token "a b" with tag "ak" and version "0"
					// gives "token=a+b&tag=ak&version=0".
					String body = "token=" + URLEncoder.encode(regId, "UTF-8")
							+ "&tag=" + URLEncoder.encode(gameTag, "UTF-8")
							+ "&version=" + URLEncoder.encode(gameVersion, "UTF-8");
					HttpURLConnection connection = (HttpURLConnection) new URL(serverUrl).openConnection();
					connection.setRequestMethod("POST");
					connection.setDoOutput(true);
					connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
					OutputStream out = connection.getOutputStream();
					out.write(body.getBytes("UTF-8"));
					out.close();
					// getResponseCode is what sends the request and waits for the answer; the
					// response body is never read.
					Log.w("GCMIntentService", "token sent, server answered " + connection.getResponseCode());
					connection.disconnect();
				}
				catch (Exception e)
				{
					// Any failure, including a malformed serverUrl or an unreachable server, ends
					// with this log line only.
					Log.w("GCMIntentService", "sending the token failed: " + e);
				}
			}
		}).start();
	}
}
