/*
 * Connects the game's Lua side to a billing library and local key-value storage. onCreate must run
 * first: it initializes the billing library, publishes the activity in the static app field that
 * every static payment and exit method passes to the library, copies the library's sound setting
 * into stored flags, and starts watching for date changes. Each purchase method starts a billing
 * request whose callback adds items or currency to the stored values and then calls a Lua global
 * function, mostly on the GL thread through queueEvent. The BaiBao variants grant the same rewards
 * without starting any billing request.
 */
package org.cocos2dx.lua;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import cn.cmgame.billing.api.GameInterface;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

public class AppActivity extends Cocos2dxActivity
{
	/**
	 * Set in onCreate and read by the static methods; until onCreate runs it is null, and
	 * doBilling, exit and Toast would receive null.
	 */
	public static AppActivity app;
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// 监测音乐、音效开关

		GameInterface.initializeApp(this);

		 // Set after initializeApp, so Lua can call the static methods once the activity exists.
		 app = this;
        // The music setting is read only after initializeApp has been called. Music and Effect are
        // always given the same value, and xiugaishijian is reset to false on every launch.
        if (GameInterface.isMusicEnabled()) {
            Cocos2dxHelper.setBoolForKey("Music", true);
            Cocos2dxHelper.setBoolForKey("Effect", true);
            Cocos2dxHelper.setBoolForKey("xiugaishijian",false);
        } else {
            Cocos2dxHelper.setBoolForKey("Music", false);
            Cocos2dxHelper.setBoolForKey("Effect", false);
            Cocos2dxHelper.setBoolForKey("xiugaishijian",false);
            // When sound is off, both volumes are set to 0 as well as the stored flags.
            Cocos2dxHelper.setEffectsVolume(0);
            Cocos2dxHelper.setBackgroundMusicVolume(0);

        }

        // 注册日期变化广播
        registerReceiver(mDateChangedReceiver, new IntentFilter(Intent.ACTION_DATE_CHANGED));

	}

	@Override
	protected void onDestroy()
	{
		// Pairs with the registerReceiver call in onCreate. Unregistering a receiver that was
		// never registered throws IllegalArgumentException, so the two calls must stay matched.
		unregisterReceiver(mDateChangedReceiver);
		super.onDestroy();
	}

	/**
	 * Sets xiugaishijian to true when the date changes, but only while the activity is between
	 * onCreate and onDestroy.
	 */
	private BroadcastReceiver mDateChangedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Cocos2dxHelper.setBoolForKey("xiugaishijian", true);

        }
    };


    //-------------------支付系统--------------------------------------------------------
    
	public static  void GlobalRefrush ()
	{
		 // Calls the Lua global globalRefrush with "0". buy queues this call after a result code
		 // of 1.
		 Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("globalRefrush","0");
	}
 /**
  * Tells Lua that the JiHuo reward has been granted. It is used by JiHuo and JiHuoforBaiBao.
  */
 public static void LuaJiHuo()
 {
	 Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("JiHuo","0");
 }

	public static void yifenqian ()
	{
		// Only result code 1 does anything: on the GL thread it sets plane2 to 1 and calls
		// yifenqian_CallBack. Any other code leaves storage unchanged and does not notify Lua.
		GameInterface.IPayCallback payCallback = new GameInterface.IPayCallback()
		{
			@Override
			public void onResult ( int resultCode , String billingIndex , Object obj )
			{
				switch (resultCode) {
                    case 1: {
                        Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
                            @Override
                            public void run() {

								Cocos2dxHelper.setIntegerForKey("plane2",1);
								Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("yifenqian_CallBack","0");
                            }
                        });
                    }
                    break;
                    case 2: {

                    }
                    break;
                    default: {


                    }
                    break;
                }
			}
		};
		GameInterface.doBilling( app , true , true ,"013" , null ,payCallback);

	}
	public static void JiHuo()
	{
		GameInterface.IPayCallback payCallback = new GameInterface.IPayCallback()
		{
			@Override
			public void onResult ( int resultCode , String billingIndex , Object obj )
			{

				switch ( resultCode ) {
					case 1:
					{
						// The grant runs on the GL thread, so the storage writes and the Lua call
						// happen there in order.
						Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
							@Override
							public void run() {

								Cocos2dxHelper.setBoolForKey("JiHuo",true);
								// plane6 is raised to 1 only when it is 0, so any other stored
								// value is kept.
								int plane6 = Cocos2dxHelper.getIntegerForKey("plane6",0);
								if (plane6 == 0){
									Cocos2dxHelper.setIntegerForKey("plane6",1 );}
								// Each addition reads the current value, with a default of 0, and
								// writes the total back. For example, gold 2500 becomes 12500 and
								// gem 4 becomes 14.
								int gold = Cocos2dxHelper.getIntegerForKey("gold",0);
								gold += 10000;
								Cocos2dxHelper.setIntegerForKey("gold",gold);

								int gem= Cocos2dxHelper.getIntegerForKey("gem",0);
								gem += 10;
								Cocos2dxHelper.setIntegerForKey("gem",gem);

								LuaJiHuo();

							}
						});

					}
					break;
					case 2: {

					}
					break;
					default: {

					}
					break;
				}

			}
		};
		GameInterface.doBilling( app , true , false ,"012" , null ,payCallback);

	}

	public static void JiHuoforBaiBao()
	{
		// Applies exactly the JiHuo reward without any billing request, so every call adds another
		// 10000 gold and 10 gem.
		Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
			@Override
			public void run() {

				Cocos2dxHelper.setBoolForKey("JiHuo",true);
				int plane6 = Cocos2dxHelper.getIntegerForKey("plane6",0);
				if (plane6 == 0){
					Cocos2dxHelper.setIntegerForKey("plane6",1 );}
				int gold = Cocos2dxHelper.getIntegerForKey("gold",0);
				gold += 10000;
				Cocos2dxHelper.setIntegerForKey("gold",gold);

				int gem= Cocos2dxHelper.getIntegerForKey("gem",0);
				gem += 10;
				Cocos2dxHelper.setIntegerForKey("gem",gem);

				LuaJiHuo();

			}
		});
	}




	public static void dalibao ()
	{
		GameInterface.IPayCallback payCallback = new GameInterface.IPayCallback()
		{
			@Override
			public void onResult ( int resultCode , String billingIndex , Object obj )
			{
				switch (resultCode) {
                    case 1: {
                        Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
                            @Override
                            public void run() {
									// When plane6 is already nonzero, YiJianJieSuo is set instead.
									// A repeat purchase therefore unlocks that flag rather than
									// changing plane6.
									int plane6 = Cocos2dxHelper.getIntegerForKey("plane6",0);
									if (plane6 == 0){
										Cocos2dxHelper.setIntegerForKey("plane6",1 );
									}else {
										Cocos2dxHelper.setBoolForKey("YiJianJieSuo",true);
									}

								int gold = Cocos2dxHelper.getIntegerForKey("gold",0);
								gold += 5000;
								Cocos2dxHelper.setIntegerForKey("gold",gold);

								int gem= Cocos2dxHelper.getIntegerForKey("gem",0);
								gem += 3;
								Cocos2dxHelper.setIntegerForKey("gem",gem);

								Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("chaoJiDaLiBaoScene_CallBack","0");
                            }
                        });
                    }
                    break;
                    // Lua is notified for every result code. Only code 1 grants rewards, and only
                    // that path goes through queueEvent; codes 2 and default call Lua directly on
                    // the callback's thread.
                    case 2: {
						Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("chaoJiDaLiBaoScene_CallBack","0");
                    }
                    break;
                    default: {
						Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("chaoJiDaLiBaoScene_CallBack","0");
                    }
                    break;
                }
			}
		};
		GameInterface.doBilling( app , true , true ,"011" , null ,payCallback);

	}


	public static void dalibaoforBaiBao()
	{


		// Same grant as dalibao's code-1 path, with no billing request; it always ends with
		// chaoJiDaLiBaoScene_CallBack.
		Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
			@Override
			public void run() {
				int plane6 = Cocos2dxHelper.getIntegerForKey("plane6",0);
				if (plane6 == 0){
					Cocos2dxHelper.setIntegerForKey("plane6",1 );
				}else {
					Cocos2dxHelper.setBoolForKey("YiJianJieSuo",true);
				}

				int gold = Cocos2dxHelper.getIntegerForKey("gold",0);
				gold += 5000;
				Cocos2dxHelper.setIntegerForKey("gold",gold);

				int gem= Cocos2dxHelper.getIntegerForKey("gem",0);
				gem += 3;
				Cocos2dxHelper.setIntegerForKey("gem",gem);

				Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("chaoJiDaLiBaoScene_CallBack","0");
			}
		});
	}




	public static void buy(final String index) {


		Log.e("king", index);
		String billindex = "";
		// Two-character indexes get a leading zero, so "07" becomes "007" and "12" becomes "012".
		// Indexes of any other length pass through unchanged.
		if(index.length() == 2){
			billindex = "0" + index;
		}
		else {
			billindex = index;
		}
		GameInterface.IPayCallback payCallback = new GameInterface.IPayCallback() {
			@Override
			public void onResult(int resultCode, String billingIndex, Object obj) {

				// The grant depends on the billingIndex the callback reports, not on billindex. An
				// index that matches none of "001" to "010" grants nothing, but a result code of 1
				// still triggers the refresh below.
				if(billingIndex.equals("001")) {

					if (resultCode == 1){
							// These grants write storage directly on the callback's thread, not
							// through queueEvent. Example: a "001" purchase with gold at 3000
							// stores 10000.
							int gold = Cocos2dxHelper.getIntegerForKey("gold",0);
							gold += 7000;
							Cocos2dxHelper.setIntegerForKey("gold",gold);

					}
				}
				else if(billingIndex.equals("002")) {

					Toast.makeText(app.getApplicationContext(), "fuckqq", Toast.LENGTH_LONG).show();

					if (resultCode == 1){
						int gold = Cocos2dxHelper.getIntegerForKey("gold", 0);
						gold += 20000;
						Cocos2dxHelper.setIntegerForKey("gold", gold);

					}
				}

				else if(billingIndex.equals("003")){

					if ( resultCode == 1){
						int gold = Cocos2dxHelper.getIntegerForKey("gold",0);
						gold += 40000;
						Cocos2dxHelper.setIntegerForKey("gold",gold);

					}
				}

				else if(billingIndex.equals("004")){

					if ( resultCode == 1){
						int gold = Cocos2dxHelper.getIntegerForKey("gold",0);
						gold += 90000;
						Cocos2dxHelper.setIntegerForKey("gold",gold);

					}
				}

				else if(billingIndex.equals("005")){

					if ( resultCode == 1){
						int gold = Cocos2dxHelper.getIntegerForKey("gold",0);
						gold += 200000;
						Cocos2dxHelper.setIntegerForKey("gold",gold);

					}
				}

				else if(billingIndex.equals("006")){

					if ( resultCode == 1){
						int gem = Cocos2dxHelper.getIntegerForKey("gem",0);
						gem += 8;
						Cocos2dxHelper.setIntegerForKey("gem",gem);

					}
				}

				else if(billingIndex.equals("007")){

					if ( resultCode == 1){
						int gem= Cocos2dxHelper.getIntegerForKey("gem",0);
						gem += 20;
						Cocos2dxHelper.setIntegerForKey("gem",gem);

					}
				}

				else if(billingIndex.equals("008")){

					if ( resultCode == 1){
						int gem= Cocos2dxHelper.getIntegerForKey("gem",0);
						gem += 40;
						Cocos2dxHelper.setIntegerForKey("gem",gem);

					}
				}

				else if(billingIndex.equals("009")){

					if ( resultCode == 1){
						int gem= Cocos2dxHelper.getIntegerForKey("gem",0);
						gem += 85;
						Cocos2dxHelper.setIntegerForKey("gem",gem);

					}
				}

				else if(billingIndex.equals("010")){

					if ( resultCode == 1){
						int gem= Cocos2dxHelper.getIntegerForKey("gem",0);
						gem += 180;
						Cocos2dxHelper.setIntegerForKey("gem",gem);

					}
				}

				// The refresh is queued after the balance has been written, so globalRefrush sees
				// the updated gold or gem.
				switch (resultCode) {
					case 1: {
					Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
						@Override
						public void run() {
							GlobalRefrush();
						}
					});
				}
				break;
					case 2: {


				}
				break;
					default: {

				}
				break;

			}


		}
	};

		GameInterface.doBilling(app,true,true,billindex,null,payCallback);
	}




	public static void exitGame() {
		// Confirming ends the whole process with System.exit(0). Cancelling does nothing, so the
		// game keeps running.
		GameInterface.exit(app, new GameInterface.GameExitCallback() {
					public void onConfirmExit() {
						System.exit(0);
					}

					public void onCancelExit() {
					}

				});

	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is always consumed, with true returned and no default back handling, and it goes to
		// the exit dialog instead. Every other key goes to Cocos2dxActivity.
		boolean handled = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exitGame();

		} else {
			handled = super.onKeyDown(keyCode, event);

		}
		return handled;
	}
}
