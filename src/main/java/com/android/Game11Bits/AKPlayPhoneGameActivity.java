/*
 * Game activity variant that routes the native game's achievement and score calls to PSGN.
 * Creation enables PSGN on the native side and then fills two maps from the game's string keys to
 * PSGN's integer ids. Each request looks its key up, packs the id and value into a parameter map,
 * and hands a PlayPhoneMainThreadHelper task to runOnUiThread. Showing and hiding the PSGN icon
 * uses the same task path, without parameters.
 */
package com.android.Game11Bits;

import android.os.Bundle;
import android.util.Log;

import com.playphone.psgn.PSGNConst;

import java.util.HashMap;

public class AKPlayPhoneGameActivity extends AKGameActivity
{
	private static AKPlayPhoneGameActivity mActivity;
	
	/**
	 * Keyed by the game's achievement name and filled once in InitAchievements.
	 */
	private HashMap<String, Integer> AchievementIds = new HashMap<String, Integer>();
	/**
	 * Keyed by the category string passed to reportScore and filled once in InitLeaderboards.
	 */
	private HashMap<String, Integer> LeaderboardIds = new HashMap<String, Integer>();
	
	protected void onCreate(Bundle savedInstanceState)
	{
		Log.w("AKPlayPhoneGameActivity", "onCreate");
		
		super.onCreate(savedInstanceState);
		
		mActivity = this;
		
		// Runs after the parent's onCreate, so native setup is in place before PSGN is flagged as
		// enabled.
		initNativeInterface();
		setPSGNEnabled(true);
		
		// The maps are filled only after native setup, so an achievement reported before this
		// point finds no id and is skipped.
		InitAchievements();
		InitLeaderboards();
	}

	public void updateAchievement(String achievementID, float percentComplete)
	{
		// For PlayPhone Services
		Integer id = AchievementIds.get(achievementID);
		Log.w("PSGN", "updateAchievement " + achievementID + " " + id);
		// Unknown names (a null lookup) and an id of -1 are logged and dropped. For example,
		// "anomalykorea_collector" maps to 839 and is sent, while an unmapped name sends nothing.
		if(id != null && id != -1)
		{			
			HashMap<String, Object> values = new HashMap<String, Object>();
			values.put(PSGNConst.HASH_VALUES_ACHIEVEMENT_ID, id);
			
			PlayPhoneMainThreadHelper helperObject = new PlayPhoneMainThreadHelper(PlayPhoneMainThreadHelper.PlayPhoneTaskType.UPDATE_ACHIEVEMENT, values);
			// runOnUiThread runs the task at once when already on the main thread, and otherwise
			// queues it there.
			runOnUiThread(helperObject);
		}		
	}

	public void showAchievements()
	{	
		// For PlayPhone Services - Not applicable
	}  
	
	public void reportScore(int Score, String Category)
	{
		// The looked-up id is sent as is, so an unknown category yields a null id in the parameter
		// map, with the score alongside it.
		Integer id = LeaderboardIds.get(Category);
		Log.w("PSGN", "reportScore " + Category + " " + id + " score: " + Score);
		
		HashMap<String, Object> values = new HashMap<String, Object>();
		values.put(PSGNConst.HASH_VALUES_LEADERBOARD_ID, id);
		values.put(PSGNConst.HASH_VALUES_LEADERBOARD_SCORE, Score);
		
		PlayPhoneMainThreadHelper helperObject = new PlayPhoneMainThreadHelper(PlayPhoneMainThreadHelper.PlayPhoneTaskType.SEND_SCORE, values);
		runOnUiThread(helperObject);
	}	
	
	protected void onPause()
	{		
		Log.w("AKPlayPhoneGameActivity", "onPause");					
		super.onPause();
	}
	
	protected void onResume()
	{		
		Log.w("AKPlayPhoneGameActivity", "onResume");				
		super.onResume();		
	}
	
	/**
	 * Maps each achievement key to its PSGN id; a repeated put would replace the earlier id.
	 */
	protected void InitAchievements()
	{
		AchievementIds.put("anomalykorea_collector", 839);
		AchievementIds.put("anomalykorea_helpfulhand", 958);
		AchievementIds.put("anomalykorea_versatile", 960);
		AchievementIds.put("anomalykorea_threat", 961);
		AchievementIds.put("anomalykorea_warmonger", 962);
		AchievementIds.put("anomalykorea_humanityshero", 963);
		AchievementIds.put("anomalykorea_allinthefamily", 965);
		AchievementIds.put("anomalykorea_psycheout", 966);
		AchievementIds.put("anomalykorea_blitzkrieg", 967);
		AchievementIds.put("anomalykorea_convoy", 968);
		AchievementIds.put("anomalykorea_pimpitup", 969);
		AchievementIds.put("anomalykorea_mainsupplier", 970);
		AchievementIds.put("anomalykorea_fireaway", 971);
		AchievementIds.put("anomalykorea_myprivatearsenal", 972);
		AchievementIds.put("anomalykorea_topgear", 973);
		AchievementIds.put("anomalykorea_pocketchange", 974);
		AchievementIds.put("anomalykorea_banker", 975);
		AchievementIds.put("anomalykorea_goldstandard", 976);
		AchievementIds.put("anomalykorea_savior", 977);
		AchievementIds.put("anomalykorea_hardcorehero", 978);
		AchievementIds.put("anomalykorea_goldengod", 979);
		AchievementIds.put("anomalykorea_grinder", 980);
		AchievementIds.put("anomalykorea_suntzu", 981);
		AchievementIds.put("anomalykorea_acerookie", 982);
		AchievementIds.put("anomalykorea_medalofvalor", 984);
		AchievementIds.put("anomalykorea_headon", 985);
		AchievementIds.put("anomalykorea_tanklord", 986);
		AchievementIds.put("anomalykorea_protector", 989);
		AchievementIds.put("anomalykorea_masterblaster", 990);
		AchievementIds.put("anomalykorea_scrooge", 991);
		AchievementIds.put("anomalykorea_suddenstrike", 992);
		AchievementIds.put("anomalykorea_groundcontrol", 993);
		AchievementIds.put("anomalykorea_cautiouscaptain", 994);
		AchievementIds.put("anomalykorea_annihilator", 995);
		AchievementIds.put("anomalykorea_pyrophobia", 996);
	}
	
	/**
	 * Keys are the category strings the game passes to reportScore. Lookups are case-sensitive, so
	 * "AnomalyKorea_Mission1" finds 222 but any other casing finds nothing.
	 */
	protected void InitLeaderboards()
	{
		LeaderboardIds.put("AnomalyKorea_ArtOfWar", 241);
		LeaderboardIds.put("AnomalyKorea_Campaign", 207);
		LeaderboardIds.put("AnomalyKorea_Mission1", 222);
		LeaderboardIds.put("AnomalyKorea_Mission10", 232);
		LeaderboardIds.put("AnomalyKorea_Mission11", 233);
		LeaderboardIds.put("AnomalyKorea_Mission12", 234);
		LeaderboardIds.put("AnomalyKorea_Mission2", 223);
		LeaderboardIds.put("AnomalyKorea_Mission3", 224);
		LeaderboardIds.put("AnomalyKorea_Mission4", 225);
		LeaderboardIds.put("AnomalyKorea_Mission5", 226);
		LeaderboardIds.put("AnomalyKorea_Mission6", 227);
		LeaderboardIds.put("AnomalyKorea_Mission7", 228);
		LeaderboardIds.put("AnomalyKorea_Mission8", 229);
		LeaderboardIds.put("AnomalyKorea_Mission9", 230);
		LeaderboardIds.put("AnomalyKorea_Trial1", 235);
		LeaderboardIds.put("AnomalyKorea_Trial2", 236);
		LeaderboardIds.put("AnomalyKorea_Trial3", 237);
		LeaderboardIds.put("AnomalyKorea_Trial4", 238);
		LeaderboardIds.put("AnomalyKorea_Trial5", 239);
		LeaderboardIds.put("AnomalyKorea_Trial6", 240);
	}
	
	/**
	 * Icon visibility changes go through the same main-thread task as scores and carry only the
	 * task type.
	 */
	public void showPSGNIcon()
	{
		Log.w("PSGN", "Show PSGN icon");
		PlayPhoneMainThreadHelper helperObject = new PlayPhoneMainThreadHelper(PlayPhoneMainThreadHelper.PlayPhoneTaskType.SHOW_PSGN_ICON);
		runOnUiThread(helperObject);
	}
	public void hidePSGNIcon()
	{
		Log.w("PSGN", "Hide PSGN icon");
		PlayPhoneMainThreadHelper helperObject = new PlayPhoneMainThreadHelper(PlayPhoneMainThreadHelper.PlayPhoneTaskType.HIDE_PSGN_ICON);
		runOnUiThread(helperObject);
	}
}
