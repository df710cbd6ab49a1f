/*
 * Drives the game's AppActivity under Robolectric and checks its rewards, saved flags, sound setup
 * and exit prompt. Each test starts the activity from the manifest's launch intent. It then calls
 * AppActivity's static bill methods and reads back two things: the SharedPreferences file that
 * Cocos2dxHelper writes and the Lua calls that the bridge stub logs. The billing stub answers
 * every bill unpaid, so tests that need a paid bill install the PaidBilling shadow through
 * @Config. SoundOff overrides the music setting the same way.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.KeyEvent;

import cn.cmgame.billing.api.GameInterface;

import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "cn.cmgame.billing.api")
public class AppActivityTest
{
	/** Test-only: the billing SDK answers every bill paid. */
	@Implements(value = GameInterface.class, isInAndroidSdk = false)
	public static class PaidBilling
	{
		@Implementation
		protected static void doBilling(Context context, boolean useSms, boolean repeated, String billingIndex,
				String cpParam, GameInterface.IPayCallback callback)
		{
			// Answers at once with result code 1, which the reward tests below show AppActivity
			// treats as paid; the stub itself answers NOT_PAID, which is 2.
			callback.onResult(1, billingIndex, null);
		}
	}

	/** Test-only: the player has turned the sound off. */
	@Implements(value = GameInterface.class, isInAndroidSdk = false)
	public static class SoundOff
	{
		@Implementation
		protected static boolean isMusicEnabled()
		{
			// Overrides the stub's true, so start-up saves the muted choice and drops both volumes
			// to 0.
			return false;
		}
	}

	private ActivityController<? extends AppActivity> controller;
	private AppActivity activity;
	/**
	 * Same preferences file that Cocos2dxHelper uses, so writes made through the helper can be
	 * read back here.
	 */
	private SharedPreferences saved;

	/** Starts the game the way Android does: the launch intent of the package, from the manifest. */
	@Before
	public void start() throws Exception
	{
		Context context = RuntimeEnvironment.getApplication();
		Intent launch = context.getPackageManager().getLaunchIntentForPackage("org.cocos2dx.lua");
		// Uses the class the manifest names for launch, so the test starts the activity the system
		// would; asSubclass throws if that class is not an AppActivity.
		Class<? extends AppActivity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(AppActivity.class);
		controller = Robolectric.buildActivity(launcher, launch).setup();
		activity = controller.get();
		saved = activity.getSharedPreferences(Cocos2dxHelper.PREFS_NAME, Context.MODE_PRIVATE);
		// Drops the start-up logs, so luaCalls sees only what the test itself triggers.
		ShadowLog.clear();
	}

	/**
	 * Idles the main looper first, so work posted there (such as events queued through the game
	 * view) has run. It then returns every bridge call logged since start, in order; it never
	 * clears the log, so a second call returns the earlier entries again.
	 */
	private static List<String> luaCalls()
	{
		shadowOf(Looper.getMainLooper()).idle();
		List<String> calls = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(Cocos2dxLuaJavaBridge.TAG)) {
			calls.add(item.msg);
		}
		return calls;
	}

	@Test
	public void startCopiesSoundChoiceAndListensForDateChanges()
	{
		assertTrue(saved.getBoolean("Music", false));
		assertTrue(saved.getBoolean("Effect", false));
		assertFalse(saved.getBoolean("xiugaishijian", true));

		activity.sendBroadcast(new Intent(Intent.ACTION_DATE_CHANGED));
		// Idling delivers the broadcast, which is queued on the main looper rather than sent at
		// once.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(saved.getBoolean("xiugaishijian", false));

		controller.destroy();
		// An empty list shows that the activity unregistered its date-change receiver on destroy.
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(new Intent(Intent.ACTION_DATE_CHANGED)).isEmpty());
	}

	@Test
	@Config(shadows = SoundOff.class)
	public void startWithSoundOffMutesTheGame()
	{
		assertFalse(saved.getBoolean("Music", true));
		assertFalse(saved.getBoolean("Effect", true));
		assertFalse(saved.getBoolean("xiugaishijian", true));
		// The helper's volumes start at 1, so 0 here shows that start-up muted both.
		assertEquals(0f, Cocos2dxHelper.getEffectsVolume(), 0f);
		assertEquals(0f, Cocos2dxHelper.getBackgroundMusicVolume(), 0f);
	}

	@Test
	public void unpaidBillsRewardNothing()
	{
		AppActivity.yifenqian();
		AppActivity.JiHuo();
		AppActivity.buy("01");
		// With the stub answering unpaid, these three bills neither reward nor call Lua; only the
		// gift pack below answers Lua, still with 0.
		assertTrue(luaCalls().isEmpty());
		AppActivity.dalibao();
		assertEquals(List.of("chaoJiDaLiBaoScene_CallBack(0)"), luaCalls());
		assertEquals(3, saved.getAll().size()); // Music, Effect and xiugaishijian from the start alone
	}

	@Test
	@Config(shadows = PaidBilling.class)
	public void paidOneCentPackGivesPlane2()
	{
		AppActivity.yifenqian();
		assertEquals(List.of("yifenqian_CallBack(0)"), luaCalls());
		assertEquals(1, saved.getInt("plane2", 0));
	}

	@Test
	@Config(shadows = PaidBilling.class)
	public void paidActivationRewardsAndKeepsAnOwnedPlane6()
	{
		Cocos2dxHelper.setIntegerForKey("plane6", 2);
		AppActivity.JiHuo();
		assertEquals(List.of("JiHuo(0)"), luaCalls());
		assertTrue(saved.getBoolean("JiHuo", false));
		// The preset 2 survives: activation leaves an already owned plane6 as it is, while the
		// gold and gem rewards still land.
		assertEquals(2, saved.getInt("plane6", 0));
		assertEquals(10000, saved.getInt("gold", 0));
		assertEquals(10, saved.getInt("gem", 0));
	}

	@Test
	public void activationWithoutBillingRewards()
	{
		AppActivity.JiHuoforBaiBao();
		assertEquals(List.of("JiHuo(0)"), luaCalls());
		assertTrue(saved.getBoolean("JiHuo", false));
		assertEquals(1, saved.getInt("plane6", 0));
		assertEquals(10000, saved.getInt("gold", 0));
		assertEquals(10, saved.getInt("gem", 0));
	}

	@Test
	@Config(shadows = PaidBilling.class)
	public void paidGiftPackGivesPlane6ThenUnlocksAll()
	{
		AppActivity.dalibao();
		// Runs the first pack's posted work before the checks; since the log is not cleared, both
		// callbacks show up at the end.
		luaCalls();
		assertEquals(1, saved.getInt("plane6", 0));
		assertFalse(saved.getBoolean("YiJianJieSuo", false));
		AppActivity.dalibao();
		assertEquals(List.of("chaoJiDaLiBaoScene_CallBack(0)", "chaoJiDaLiBaoScene_CallBack(0)"), luaCalls());
		assertTrue(saved.getBoolean("YiJianJieSuo", false));
		// One pack gives 5000 gold and 3 gems, as giftPackWithoutBillingRewards shows, so two
		// packs give 10000 and 6.
		assertEquals(10000, saved.getInt("gold", 0));
		assertEquals(6, saved.getInt("gem", 0));
	}

	@Test
	public void giftPackWithoutBillingRewards()
	{
		AppActivity.dalibaoforBaiBao();
		assertEquals(List.of("chaoJiDaLiBaoScene_CallBack(0)"), luaCalls());
		assertEquals(1, saved.getInt("plane6", 0));
		assertEquals(5000, saved.getInt("gold", 0));
		assertEquals(3, saved.getInt("gem", 0));
	}

	@Test
	@Config(shadows = PaidBilling.class)
	public void paidShopPadsTwoCharacterIndexes()
	{
		String[] indexes = {"01", "02", "03", "04", "005", "06", "07", "08", "09", "10"};
		for (String index : indexes) {
			AppActivity.buy(index);
		}
		assertEquals(7000 + 20000 + 40000 + 90000 + 200000, saved.getInt("gold", 0));
		assertEquals(8 + 20 + 40 + 85 + 180, saved.getInt("gem", 0));
		assertEquals(indexes.length, luaCalls().size());
		// luaCalls rereads the same log, so this is the first of the same ten entries.
		assertEquals("globalRefrush(0)", luaCalls().get(0));
		// Only one toast for all ten bills, matching the single toast the unpaid test below gets
		// from "2" and "002".
		assertEquals(1, ShadowToast.shownToastCount());
	}

	@Test
	public void unpaidShopStillShowsTheToastOfBill002()
	{
		AppActivity.buy("2");
		AppActivity.buy("002");
		// Two calls give one toast, so only one of the two spellings shows it; without payment, no
		// gold is added.
		assertEquals(1, ShadowToast.shownToastCount());
		assertEquals(0, saved.getInt("gold", 0));
	}

	@Test
	public void backKeyAsksAndCancelKeepsTheGame()
	{
		assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_A, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)));
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		// Cancel runs the callback's onCancelExit; idling lets the dismissal finish before the
		// checks.
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		assertFalse(activity.isFinishing());
	}
}
