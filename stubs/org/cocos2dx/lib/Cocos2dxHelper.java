// Stand-in for the cocos2d-x engine's helper: the engine's key-value store of saved game data,
// kept in the activity's SharedPreferences, and the volumes its sound would play at.
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

public class Cocos2dxHelper
{
	public static final String PREFS_NAME = "Cocos2dxPrefsFile";
	private static SharedPreferences prefs;
	private static float effectsVolume = 1;
	private static float backgroundMusicVolume = 1;

	static void init(Activity activity)
	{
		prefs = activity.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	public static void setBoolForKey(String key, boolean value)
	{
		prefs.edit().putBoolean(key, value).apply();
	}

	public static void setIntegerForKey(String key, int value)
	{
		prefs.edit().putInt(key, value).apply();
	}

	public static int getIntegerForKey(String key, int defaultValue)
	{
		return prefs.getInt(key, defaultValue);
	}

	/**
	 * Only stores the number; the engine's helper passes the volume to its sound player, so here
	 * it changes no sound.
	 */
	public static void setEffectsVolume(float volume)
	{
		effectsVolume = volume;
	}

	public static float getEffectsVolume()
	{
		return effectsVolume;
	}

	public static void setBackgroundMusicVolume(float volume)
	{
		backgroundMusicVolume = volume;
	}

	public static float getBackgroundMusicVolume()
	{
		return backgroundMusicVolume;
	}
}
