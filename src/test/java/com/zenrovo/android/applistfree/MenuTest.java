/*
 * Robolectric checks of the main screen's options menu. The rate and buy items open a market page,
 * and the info item shows a dialog that holds the screen in portrait until it is closed by OK or
 * cancel. Each test starts App List fresh through Device.start and picks items with pick, which
 * goes through the window's options panel as a tap would.
 */
package com.zenrovo.android.applistfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.view.Window;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {

	private AppListMainActivity activity;

	@Before
	public void start() throws Exception {
		activity = Device.start().get();
	}

	/** Picks an item of the options menu, as a tap on it does. */
	private void pick(int id) {
		// performPanelIdentifierAction returns true only when the menu handled the item, so the
		// assert also proves the item exists.
		assertTrue(activity.getWindow().performPanelIdentifierAction(Window.FEATURE_OPTIONS_PANEL, id, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void rateAndBuyOpenTheMarketPage() {
		pick(R.id.action_rate);
		Intent rate = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, rate.getAction());
		// The rate link carries the running package's own name.
		assertEquals("http://market.android.com/details?id=" + activity.getPackageName(), rate.getDataString());

		// The buy item is picked by the plain id 1 rather than by a resource id.
		pick(1);
		Intent buy = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, buy.getAction());
		// The buy link names a fixed package, not the running one.
		assertEquals("http://market.android.com/details?id=com.zenrovo.android.applistfree", buy.getDataString());
	}

	@Test
	public void infoLocksOrientationUntilOk() {
		AlertDialog info = showInfo();
		info.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(info.isShowing());
		// After OK the orientation is back to following the sensor.
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR, activity.getRequestedOrientation());
	}

	@Test
	public void infoUnlocksOrientationOnCancel() {
		AlertDialog info = showInfo();
		info.cancel();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR, activity.getRequestedOrientation());
	}

	private AlertDialog showInfo() {
		pick(R.id.action_info);
		AlertDialog info = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(info.isShowing());
		assertEquals("Info", shadowOf(info).getTitle());
		assertEquals(activity.getString(R.string.info_text), ((TextView) shadowOf(info).getView()).getText().toString());
		// While the dialog shows, the orientation is held at portrait.
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
		return info;
	}
}
