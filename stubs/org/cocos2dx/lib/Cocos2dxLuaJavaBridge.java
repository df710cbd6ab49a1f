// Stand-in for the cocos2d-x engine's Lua-Java bridge: there is no Lua VM here, so each call of
// a Lua global function is logged with its value.
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxLuaJavaBridge
{
	public static final String TAG = "Cocos2dxLuaJavaBridge";

	/**
	 * Returns nothing, whereas the engine's bridge declares this call native and returning an int.
	 */
	public static void callLuaGlobalFunctionWithString(String function, String value)
	{
		Log.i(TAG, function + "(" + value + ")");
	}
}
