/*
 * Tests this build's PSGN wiring: the launcher's setup and icon, achievements and scores sent by
 * name and mapped to ids, the icon calls, and the toast each billing callback shows.
 */
package com.android.Game11Bits;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.playphone.psgn.PSGNConst;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class PlayPhoneTest extends StoreCase
{
	/** The launcher sets PSGN up and hides its icon; the game sends achievements and scores by id. */
	@Test
	public void psgn() throws Exception
	{
		launch();
		assertEquals(VideoActivity.class.getName(), next());
		AKPlayPhoneGameActivity game = Robolectric.buildActivity(AKPlayPhoneGameActivity.class).setup().get();
		assertTrue(engine().contains("setPSGNEnabled true"));
		game.updateAchievement("anomalykorea_collector", 100);
		game.updateAchievement("no_such_achievement", 100);
		game.reportScore(5000, "AnomalyKorea_Mission10");
		game.reportScore(1, "no_such_board");
		GLHelper.showPSGNIcon();
		GLHelper.hidePSGNIcon();
		// A completion with an empty result shows the icon again, the last line expected below.
		new PsgnHandler(game).onComplete(new HashMap<>());
		
		List<String> psgn = logs("PSGNSdk");
		// The first five PSGNSdk lines are setup, with init as the fifth; the rest must match
		// exactly, so the unknown achievement adds no line and the unknown board is refused.
		assertTrue(psgn.get(4).startsWith("init with"));
		assertEquals(Arrays.asList("icon hidden", "achievement 839 added, 1 in all", "score 5000 on leaderboard 232",
			"score refused: no leaderboard id", "icon shown", "icon hidden", "icon shown"), psgn.subList(5, psgn.size()));
	}
	
	/** The billing callbacks show their toasts. */
	@Test
	public void billingToasts()
	{
		HashMap<String, Object> values = new HashMap<>();
		// The activity in the values is what the callbacks use to show their toasts; the item id
		// and quantity appear in the success text.
		values.put(PSGNConst.HASH_VALUES_ACTIVITY, Robolectric.buildActivity(Activity.class).setup().get());
		values.put(PSGNConst.PURCHASE_GAME_ITEM_ID, "2");
		values.put(PSGNConst.PURCHASE_ITEM_QUANTITY, 3);
		ExampleBilling billing = new ExampleBilling();
		billing.onSuccess(values);
		assertEquals("Item_id:2 Qty:3 PURCHASE SUCCESSFUL!!!", ShadowToast.getTextOfLatestToast());
		billing.onFail(values);
		assertEquals(" PURCHASE Failed!!! ", ShadowToast.getTextOfLatestToast());
		billing.onCancel(values);
		assertEquals(" PURCHASE Canceled!!! ", ShadowToast.getTextOfLatestToast());
		billing.onRestore(values);
		assertEquals(" PURCHASE Restored!!! ", ShadowToast.getTextOfLatestToast());
	}
}
