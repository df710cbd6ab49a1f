// Stand-in for the cocos2d-x engine's game view: it has no renderer and no GL thread, so the
// events queued for the engine run on the app's main thread.
package org.cocos2dx.lib;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class Cocos2dxGLSurfaceView extends View
{
	private static Cocos2dxGLSurfaceView instance;
	private final Handler handler = new Handler(Looper.getMainLooper());

	public Cocos2dxGLSurfaceView(Context context)
	{
		super(context);
		instance = this;
	}

	public static Cocos2dxGLSurfaceView getInstance()
	{
		return instance;
	}

	public void queueEvent(Runnable event)
	{
		handler.post(event);
	}
}
