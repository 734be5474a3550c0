/*
 * Robolectric checks of App List's main screen. They cover which apps land on the user, system and
 * favourites pages, what a tap on a row starts, and what the shortcut item broadcasts. Each test
 * installs apps through Device, starts the activity with Device.start, which waits for the lists
 * to load, and then drives rows through Device.page and Device.longPress. Rows are addressed by
 * position, so the expected indexes follow the label order of each page.
 */
package com.zenrovo.android.applistfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.widget.ListView;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AppListMainActivityTest {

	@Test
	public void startListsLaunchableAppsByLabelOnUserAndSystemPages() throws Exception {
		// The first four apps have a launcher activity, and Camera and Clock are system apps. The
		// background service has no launcher activity, so it is expected on no page.
		Device.install("org.example.notes", "Notes", false, true);
		Device.install("org.example.chess", "Chess", false, true);
		Device.install("org.example.camera", "Camera", true, true);
		Device.install("org.example.clock", "Clock", true, true);
		Device.install("org.example.service", "Background service", false, false);
		AppListMainActivity activity = Device.start().get();

		Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(progress instanceof ProgressDialog);
		// The progress dialog must already be dismissed once Device.start returns with the lists
		// loaded.
		assertFalse(progress.isShowing());
		assertEquals("USER APPS", activity.mSectionsPagerAdapter.getPageTitle(0));
		assertEquals("SYSTEM APPS", activity.mSectionsPagerAdapter.getPageTitle(1));
		assertEquals("FAVOURITES", activity.mSectionsPagerAdapter.getPageTitle(2));
		// App List itself is installed with a launcher activity, so it appears among the user
		// apps, sorted by label ahead of Chess and Notes.
		assertEquals(Arrays.asList("App List", "Chess", "Notes"), Device.rows(Device.page(activity, 0)));
		assertEquals(Arrays.asList("Camera", "Clock"), Device.rows(Device.page(activity, 1)));
		assertEquals(Collections.emptyList(), Device.rows(Device.page(activity, 2)));
	}

	@Test
	public void tapOnARowOfEachPageStartsThatAppAndNothingOnceItLostItsLauncher() throws Exception {
		Device.install("org.example.notes", "Notes", false, true);
		Device.install("org.example.camera", "Camera", true, true);
		AppListMainActivity activity = Device.start().get();
		// Camera is the only system app here, so it is row 0 of the system page and becomes the
		// single favourite, row 0 of page 2.
		Device.longPress(activity, 1, 0, R.id.action_add_favourite);

		// User rows sort as App List then Notes, so row 1 starts Notes and row 0 starts this app's
		// own main activity.
		assertEquals("org.example.notes/.Main", launched(activity, 0, 1));
		assertEquals("com.zenrovo.android.applistfree/.AppListMainActivity", launched(activity, 0, 0));
		assertEquals("org.example.camera/.Main", launched(activity, 1, 0));
		assertEquals("org.example.camera/.Main", launched(activity, 2, 0));

		// Removing the launcher activities leaves the packages installed and listed. After that, a
		// tap must start nothing and the shortcut item must send no broadcast.
		Device.packages().removeActivity(new ComponentName("org.example.notes", "org.example.notes.Main"));
		Device.packages().removeActivity(new ComponentName("org.example.camera", "org.example.camera.Main"));
		assertNull(launched(activity, 0, 1));
		assertNull(launched(activity, 1, 0));
		assertNull(launched(activity, 2, 0));
		Device.longPress(activity, 0, 1, R.id.action_create_shortcut);
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().isEmpty());
	}

	/** Taps a row of a page and gives the component started, or null when nothing was. */
	private static String launched(AppListMainActivity activity, int page, int row) {
		ListView list = Device.page(activity, page);
		// Uses getChildAt, so row must be among the row views the list has already laid out.
		list.performItemClick(list.getChildAt(row), row, list.getItemIdAtPosition(row));
		Intent started = shadowOf(activity).getNextStartedActivity();
		return started == null ? null : started.getComponent().flattenToShortString();
	}

	@Test
	public void createShortcutSendsInstallShortcutBroadcast() throws Exception {
		// The icon id is set on the installed ApplicationInfo so createLauncherIcon has a resource
		// to resolve in the package's context.
		Device.install("org.example.notes", "Notes", false, true).applicationInfo.icon = android.R.drawable.sym_def_app_icon;
		AppListMainActivity activity = Device.start().get();
		Device.longPress(activity, 0, 1, R.id.action_create_shortcut);

		List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		assertEquals(1, sent.size());
		Intent shortcut = sent.get(0);
		assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", shortcut.getAction());
		Intent launch = shortcut.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
		assertEquals("org.example.notes/.Main", launch.getComponent().flattenToShortString());
		assertEquals("Notes", shortcut.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
		Intent.ShortcutIconResource icon = shortcut.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE);
		// The icon resource carries the package whose context resolved it. Its resource name
		// points into the android package because sym_def_app_icon is a framework drawable.
		assertEquals("org.example.notes", icon.packageName);
		assertEquals("android:drawable/sym_def_app_icon", icon.resourceName);
	}
}
