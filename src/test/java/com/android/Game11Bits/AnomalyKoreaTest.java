/*
 * Tests push messaging in this build against a local PushServer. A launch registers with GCM and
 * the token, tag and version reach the server, and a later launch sends the stored token again
 * without starting registration. A receive intent posts a notification; the launcher's next resume
 * cancels it, shows the alert, and after the button opens the URL or lets the launcher go on to
 * its next child.
 */
package com.android.Game11Bits;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.google.android.gcm.GCMRegistrar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import pushserver.PushServer;

public class AnomalyKoreaTest extends StoreCase
{
	/**
	 * The token is posted from a background thread, so this polls up to 100 times at 50 ms, about
	 * five seconds; the exact count is then asserted, so an extra token also fails.
	 */
	private void waitForTokens(PushServer server, int count) throws InterruptedException
	{
		for (int i = 0; i < 100 && server.tokens.size() < count; i++) Thread.sleep(50);
		assertEquals(count, server.tokens.size());
	}
	
	/** The launcher registers with GCM and the token reaches the push server, again at each start. */
	@Test
	public void registrationSendsToken() throws Exception
	{
		PushServer server = new PushServer();
		// serverUrl is read when the token is sent, so it must be set before the launch.
		GCMIntentService11BitBase.serverUrl = server.url();
		launch();
		// Runs the registration the launch queued, which in the end posts the first token.
		assertTrue(Start.runServices(app));
		waitForTokens(server, 1);
		String token = GCMRegistrar.getRegistrationId(app);
		// The registration id begins with the sender id and a colon.
		assertTrue(token.startsWith("GCM_SENDER_ID_PLACEHOLDER:"));
		// The three fields are joined with spaces to compare them in one assertion: the token, tag
		// "ak" and version "0".
		assertEquals(token + " ak 0", server.tokens.get(0).get("token") + " " + server.tokens.get(0).get("tag") + " " + server.tokens.get(0).get("version"));
		
		// The second launch starts no registration service, yet the stored token is still posted
		// again.
		launch();
		assertNull(shadowOf(app).getNextStartedService());
		waitForTokens(server, 2);
		assertEquals(token, server.tokens.get(1).get("token"));
		server.stop();
	}
	
	private void push(ActivityController<? extends Activity> launcher, String url, int button)
	{
		Intent receive = new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("message", "New mission!");
		if (url != null) receive.putExtra("url", url);
		// onHandleIntent is called directly, so the message is handled synchronously.
		Robolectric.buildService(GCMIntentService11BitBase.class, receive).create().get().onHandleIntent(receive);
		NotificationManager notifications = app.getSystemService(NotificationManager.class);
		Notification posted = shadowOf(notifications).getNotification(GCMIntentService11BitBase.notificationId);
		assertEquals("New mission!", posted.extras.getString(Notification.EXTRA_TEXT));
		// The resume consumes the alert: it cancels the notification, starts no activity and shows
		// a dialog with the message.
		launcher.pause().resume();
		assertEquals(0, shadowOf(notifications).size());
		assertNull(shadowOf(app).getNextStartedActivity());
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("New mission!", shadowOf(alert).getMessage());
		alert.getButton(button).performClick();
		// Idling the main looper runs whatever the button click posted.
		shadowOf(Looper.getMainLooper()).idle();
	}
	
	/** A push message posts a notification; the next resume cancels it and shows the alert. */
	@Test
	public void pushMessageAlert() throws Exception
	{
		ActivityController<? extends Activity> launcher = launch();
		assertEquals(LoaderActivity.class.getName(), next());
		
		// Accepting an alert that has a URL opens it with ACTION_VIEW.
		push(launcher, "http://example.com/mission", DialogInterface.BUTTON_POSITIVE);
		Intent browser = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW + " http://example.com/mission", browser.getAction() + " " + browser.getData());
		
		push(launcher, null, DialogInterface.BUTTON_POSITIVE);
		// Without a URL either button lets the launcher go on; the OBB is still missing, so
		// LoaderActivity starts again.
		assertEquals(LoaderActivity.class.getName(), next());
		push(launcher, null, DialogInterface.BUTTON_NEGATIVE);
		assertEquals(LoaderActivity.class.getName(), next());
	}
}
