package com.android.Game11Bits;

/**
 * The launcher's state: which child activity BaseActivity.StartCurrentActivity starts next.
 */
public enum BaseActivityState
{
	None,
	Loading,
	Video,
	Game
}
