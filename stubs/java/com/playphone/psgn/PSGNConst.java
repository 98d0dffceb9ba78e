// Stand-in for the PSGN game network SDK (with billing): the names of its properties, actions and values.
package com.playphone.psgn;

public final class PSGNConst
{
	public static final String PROPERTY_SECRET_KEY = "secret_key";
	public static final String PROPERTY_PLAY_MARKET_PUB_KEY = "play_market_pub_key";
	public static final String PROPERTY_ICON_GRAVITY = "icon_gravity";

	public static final String PSGN_SHOW_ICON = "show_icon";
	public static final String PSGN_HIDE_ICON = "hide_icon";
	public static final String PSGN_ADD_ACHIEVEMENT = "add_achievement";
	public static final String PSGN_ADD_LEADERBOARD_SCORE = "add_leaderboard_score";

	public static final String HASH_VALUES_ACTIVITY = "activity";
	public static final String HASH_VALUES_ACHIEVEMENT_ID = "achievement_id";
	public static final String HASH_VALUES_LEADERBOARD_ID = "leaderboard_id";
	public static final String HASH_VALUES_LEADERBOARD_SCORE = "leaderboard_score";
	public static final String PURCHASE_GAME_ITEM_ID = "game_item_id";
	public static final String PURCHASE_ITEM_QUANTITY = "item_quantity";
}
