/*
 * Checks that creating this build's game activity runs the update check, which logs that no update
 * is offered for the package.
 */
package com.android.Game11Bits;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;

public class HumbleBundleTest extends StoreCase
{
	/** The game activity runs the store's update check. */
	@Test
	public void gameRunsUpdateCheck()
	{
		Robolectric.buildActivity(AKGameActivity.class).setup();
		assertEquals(Arrays.asList("checkForUpdate: no update is offered for com.landevel.humblebundle.AnomalyKorea"), logs("HumbleBundleUpdater"));
	}
}
