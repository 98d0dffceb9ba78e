/*
 * Tests GLHelper's static calls made by the engine: analytics events, resource lookup by name,
 * asset offsets, opening a URL, device checks, motion input, the sound enhancer, and purchase
 * calls with no purchase delegate. Results are read from the analytics log lines, the engine trace
 * and the activities the app starts.
 */
package com.android.Game11Bits;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.provider.Settings;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowSensor;

public class SamsungGLHelperTest extends StoreCase
{
	/** Plain events and a prepared event with its params reach the analytics service. */
	@Test
	public void analyticsEvents()
	{
		GLHelper.AnalyticsEvent("level_start");
		// A name alone, then a name with a value; a prepared event gathers its params into one
		// JSON object in the order added and logs it once on submit.
		GLHelper.AnalyticsEvent("level_end", "won");
		assertTrue(GLHelper.PrepareAnalyticsEvent("mission"));
		GLHelper.AddIntParamToAnalyticsEvent("kills", 3);
		GLHelper.AddFloatParamToAnalyticsEvent("time", 1.5f);
		GLHelper.AddStrParamToAnalyticsEvent("map", "seoul");
		GLHelper.SubmitAnalyticsEvent();
		assertEquals(Arrays.asList("event level_start", "event level_end won", "eventJSON mission {\"kills\":3,\"time\":1.5,\"map\":\"seoul\"}"), logs("Apsalar"));
	}
	
	/** One event open at a time; params with no open event, and NaN, are dropped. */
	@Test
	public void analyticsEventRules()
	{
		// A param or a submit with no open event logs nothing.
		GLHelper.AddIntParamToAnalyticsEvent("orphan", 1);
		GLHelper.SubmitAnalyticsEvent();
		assertTrue(GLHelper.PrepareAnalyticsEvent("first"));
		// Only one event may be open: the second prepare returns false and leaves "first" open, so
		// "second" never appears.
		assertFalse(GLHelper.PrepareAnalyticsEvent("second"));
		// NaN is dropped, since JSON cannot hold it; "n" is kept.
		GLHelper.AddFloatParamToAnalyticsEvent("nan", Float.NaN);
		GLHelper.AddIntParamToAnalyticsEvent("n", 1);
		GLHelper.SubmitAnalyticsEvent();
		// An event submitted with no params logs an empty object.
		assertTrue(GLHelper.PrepareAnalyticsEvent("third"));
		GLHelper.SubmitAnalyticsEvent();
		assertEquals(Arrays.asList("eventJSON first {\"n\":1}", "eventJSON third {}"), logs("Apsalar"));
	}
	
	/** Resources by name, and the asset's offset in the package. */
	@Test
	public void resourcesByName() throws Exception
	{
		// Lookups need the resources set first.
		GLHelper.SetResources(app.getResources());
		assertTrue(GLHelper.getStringResource(app, "obb_missing").startsWith("The game data is missing"));
		// The integer resource is 1, also when asked as a string type; with true the resource id
		// is returned instead of its value; a string read as int and an unknown name both give 0.
		assertEquals(1, GLHelper.getIntResource(app, "obb_size"));
		assertEquals(1, GLHelper.getIntResource(app, "obb_size", "string"));
		assertEquals(com.landevel.samsung.AnomalyKorea.R.string.obb_size, GLHelper.getIntResource(app, "obb_size", true));
		assertEquals(0, GLHelper.getIntResource(app, "obb_missing"));
		assertEquals(0, GLHelper.getIntResource(app, "no_such_name"));
		assertNull(GLHelper.getStringResource(app, "no_such_name"));
		// The asset's offset inside the package; a missing asset gives 0.
		assertEquals(app.getAssets().openFd("Start.mp4").getStartOffset(), GLHelper.GetResourceOffset("Start.mp4"));
		assertEquals(0, GLHelper.GetResourceOffset("Missing.mp4"));
	}
	
	/** The engine's helpers, and purchase calls with no delegate. */
	@Test
	public void engineHelpers()
	{
		// The game activity supplies the context and view these helpers use.
		GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
		GLHelper.openUrl("http://example.com/news");
		Intent view = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW + " http://example.com/news", view.getAction() + " " + view.getData());
		
		assertFalse(GLHelper.RunsOnKindle());
		// Setting this manufacturer and model is what makes the Kindle check pass.
		ShadowBuild.setManufacturer("Amazon");
		ShadowBuild.setModel("KFTT");
		assertTrue(GLHelper.RunsOnKindle());
		
		SensorManager sensors = app.getSystemService(SensorManager.class);
		Sensor rotation = ShadowSensor.newInstance(Sensor.TYPE_ROTATION_VECTOR);
		shadowOf(sensors).addSensor(rotation);
		GLHelper.EnableDeviceMotionInput(true);
		// Half angle 0.5 around z: the engine gets axis (0, 0, 1) and angle 1.
		float half = (float) Math.sin(0.5);
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(rotation)
			.setValues(new float[] { 0, 0, half, (float) Math.cos(0.5) }).build());
		assertTrue(engine(), engine().contains("injectDeviceRotation 0.000 0.000 1.000 1.000"));
		GLHelper.EnableDeviceMotionInput(false);
		// Disabling removes the game's view as a sensor listener.
		assertFalse(shadowOf(sensors).hasListener(game.mView));
		
		// Only an HTC manufacturer makes the enhancer available; before that, starting it opens
		// nothing, after it opens the system settings.
		assertFalse(GLHelper.IsHtcSoundEnhancerAvailable());
		GLHelper.StartHtcSoundEnhancer();
		assertNull(shadowOf(app).getNextStartedActivity());
		ShadowBuild.setManufacturer("HTC");
		assertTrue(GLHelper.IsHtcSoundEnhancerAvailable());
		GLHelper.StartHtcSoundEnhancer();
		assertEquals(Settings.ACTION_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
		
		// With no purchase delegate each call gives false or null.
		assertFalse(GLHelper.requestPurchase("gold"));
		assertNull(GLHelper.getProductPrice("gold"));
		assertNull(GLHelper.getDefaultCurrency());
		assertFalse(GLHelper.isProductInfoReady());
		assertFalse(GLHelper.areInAppPurchasesAvailable());
	}
}
