/*
 * Connects the game activity to Amazon GameCircle. onCreate stores the instance and initializes a
 * client for achievements and leaderboards, and that client's readiness callbacks switch
 * GameCircle support on or off. The overridden achievement, overlay and score methods take their
 * feature clients from that shared static client and log each asynchronous result, so they rely on
 * onCreate having run first.
 */
package com.android.Game11Bits;

import android.os.Bundle;
import android.util.Log;

import com.amazon.ags.api.AGResponseCallback;
import com.amazon.ags.api.AmazonGames;
import com.amazon.ags.api.AmazonGamesCallback;
import com.amazon.ags.api.AmazonGamesClient;
import com.amazon.ags.api.AmazonGamesFeature;
import com.amazon.ags.api.AmazonGamesStatus;
import com.amazon.ags.api.achievements.AchievementsClient;
import com.amazon.ags.api.achievements.UpdateProgressResponse;
import com.amazon.ags.api.leaderboards.LeaderboardsClient;
import com.amazon.ags.api.leaderboards.SubmitScoreResponse;

import java.util.EnumSet;

public class AKAmazonGameActivity extends AKGameActivity
{	
	private static AKAmazonGameActivity mActivity;
	/**
	 * Static so the overrides below reach the client set up in onCreate; it stays null until
	 * onCreate assigns it.
	 */
	private static AmazonGames agsClient;
	
	/** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle icicle)
    {
    	Log.w("AKAmazonGameActivity","onCreate");
        super.onCreate(icicle);
        mActivity = this;
        initNativeInterface();

        // Only these two features are requested, and the overrides below use nothing beyond them.
        EnumSet<AmazonGamesFeature> myGamesFeatures = EnumSet.of(AmazonGamesFeature.Achievements, AmazonGamesFeature.Leaderboards
        );

        agsClient = AmazonGamesClient.initialize(getApplication(), new AmazonGamesCallback() {
            @Override
            public void onServiceNotReady(AmazonGamesStatus reason)
            {
                // Only NOT_AUTHENTICATED calls setAmazonGameCircleEnabled(false); the other
                // reasons are only logged and leave the setting as it was.
                switch (reason)
                {
                case CANNOT_BIND:
                	Log.w("AKAmazonGameActivity::GAMECIRCLE","CANNOT_BIND!!!");
                    break;
                case CANNOT_AUTHORIZE:
                	Log.w("AKAmazonGameActivity::GAMECIRCLE","CANNOT_AUTHORIZE!!!");
                    break;
                case NOT_AUTHORIZED:
                	Log.w("AKAmazonGameActivity::GAMECIRCLE","NOT_AUTHORIZED!!!");
                    break;
                case NOT_AUTHENTICATED:
                	Log.w("AKAmazonGameActivity::GAMECIRCLE","NOT_AUTHENTICATED!!!");
                	setAmazonGameCircleEnabled(false);
                    break;
                }
            }

            @Override
            public void onServiceReady()
            {
            	Log.w("AKAmazonGameActivity::GAMECIRCLE","onServiceReady");	
                // This is the only path that passes true, so support is enabled only once the
                // service reports ready.
                setAmazonGameCircleEnabled(true);
            }
        }, myGamesFeatures);
        
        
    }
    
   
    @Override
    public void updateAchievement(String achievementId, float percentComplete)
    {

    	AchievementsClient acClient = agsClient.getAchievementsClient();
        // The id and progress go in as user data so the callback can log which update finished;
        // percentComplete is autoboxed to a Float, which is why the cast at index 1 holds.
        acClient.updateProgress(achievementId, percentComplete, new Object[]{achievementId,percentComplete}).setCallback
        (new AGResponseCallback<UpdateProgressResponse>() {
          @Override
          public void onComplete(UpdateProgressResponse result)
          {
            // Both branches read the same two user-data entries; only the log text differs.
            if (result.isError())
            {
            	String id =(String) result.getUserData()[0];
            	Float val =(Float) result.getUserData()[1];
            	Log.w("AKGameActivity::GAMECIRCLE",String.format("Error while updating achievement: %s with value: %f !!!",id,val));
            }
            else
            {
            	String id =(String) result.getUserData()[0];
            	Float val =(Float) result.getUserData()[1];
              Log.w("AKGameActivity::GAMECIRCLE",String.format("Success while updating achievement: %s with value: %f !!!",id,val));
            }
          }
        });
    }
    
    @Override
    public void showAchievements()
    {
    	AchievementsClient acClient = agsClient.getAchievementsClient();
        
        // An empty user-data array is passed because no callback reads it.
        acClient.showAchievementsOverlay(new Object[] {});

    }
    


	@Override
	public void reportScore(int score, String leaderboardId) {
		LeaderboardsClient lbClient =  agsClient.getLeaderboardsClient();
	  // The callback never reads this user-data string; it logs only success or error.
	  lbClient.submitScore(leaderboardId, score, new Object[]{"mama"})
	    	.setCallback(new AGResponseCallback<SubmitScoreResponse>() {
			          @Override
			          public void onComplete(SubmitScoreResponse result)
			          {
			            if (result.isError())
			            {
			              Log.w("AKAmazonGameActivity::GAMECIRCLE","reportScore - failoore");
			            }
			            else
			            {
			            	Log.w("AKAmazonGameActivity::GAMECIRCLE","reportScore - success");	
			            }
			          }
			        });
		
	}
	
}
