/*
 * Helpers that drive App List on Robolectric's emulated device. install puts a package, and
 * optionally a MAIN/LAUNCHER activity, on the shadow package manager. start clears App List's
 * static adapters and fragment, launches the app and waits for its lists. page, rows and longPress
 * then turn pages, read row labels and pick popup items. Each step that changes the UI idles the
 * main looper so the change has landed before the caller looks.
 */
package com.zenrovo.android.applistfree;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowPopupMenu;

/** Robolectric's device for the start and the tests: installs apps and starts App List on it. */
public class Device {

	public static ShadowPackageManager packages() {
		return shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
	}

	/** An app labelled label, not yet installed. */
	public static PackageInfo app(String pkg, String label, boolean system) {
		PackageInfo pi = new PackageInfo();
		pi.packageName = pkg;
		pi.applicationInfo = new ApplicationInfo();
		pi.applicationInfo.packageName = pkg;
		pi.applicationInfo.nonLocalizedLabel = label;
		// Only FLAG_SYSTEM is set. It marks the app for the system page, while 0 leaves it a user
		// app.
		pi.applicationInfo.flags = system ? ApplicationInfo.FLAG_SYSTEM : 0;
		return pi;
	}

	/** Installs an app labelled label; with launcher, it has an activity pkg.Main for MAIN/LAUNCHER. */
	public static PackageInfo install(String pkg, String label, boolean system, boolean launcher) {
		return install(app(pkg, label, system), launcher);
	}

	public static PackageInfo install(PackageInfo pi, boolean launcher) {
		packages().installPackage(pi);
		if (launcher) {
			// The activity is named pkg.Main, and tests rely on that name when they check started
			// components or remove the activity.
			ComponentName main = new ComponentName(pi.packageName, pi.packageName + ".Main");
			packages().addActivityIfNotPresent(main);
			IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
			filter.addCategory(Intent.CATEGORY_LAUNCHER);
			packages().addIntentFilterForActivity(main, filter);
		}
		return pi;
	}

	/** Starts App List as a fresh process would, and waits until its lists are loaded. */
	public static ActivityController<AppListMainActivity> start() throws InterruptedException {
		// These statics outlive an activity. Without clearing them, a later start would see the
		// previous lists and stop waiting at once.
		AppListMainActivity.appInfoUserListAdapter = null;
		AppListMainActivity.appInfoSystemListAdapter = null;
		AppListMainActivity.favouritesListAdapter = null;
		AppListMainActivity.favouritesFragment = null;
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		ActivityController<AppListMainActivity> controller =
				Robolectric.buildActivity(AppListMainActivity.class, launch).setup();
		// Polls up to 500 times at 10 ms each, about five seconds, idling the main looper every
		// time so the loader's posted work can run. A non-null user adapter marks the lists as
		// loaded.
		for (int i = 0; i < 500 && AppListMainActivity.appInfoUserListAdapter == null; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return controller;
	}

	/** Turns the pager to page and gives that page's list. */
	public static ListView page(AppListMainActivity activity, int page) {
		activity.mViewPager.setCurrentItem(page, false);
		shadowOf(Looper.getMainLooper()).idle();
		Fragment fragment = activity.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.pager + ":" + page);
		return (ListView) fragment.getView().findViewById(R.id.myAppListView);
	}

	/** The labels that a page's rows show. */
	public static List<String> rows(ListView list) {
		List<String> labels = new ArrayList<String>();
		// Reads only the row views the ListView has laid out, not every item in the adapter.
		for (int i = 0; i < list.getChildCount(); i++) {
			labels.add(((TextView) list.getChildAt(i).findViewById(R.id.app_name)).getText().toString());
		}
		return labels;
	}

	/** Long-presses a row of a page, then picks item in the popup that opens. */
	public static void longPress(AppListMainActivity activity, int page, int row, int item) {
		ListView list = page(activity, page);
		// Calls the long-click listener directly instead of simulating a touch, then takes the
		// popup menu that it opened.
		list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(row), row, list.getItemIdAtPosition(row));
		PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
		// Flag 0 runs the item's action as a plain pick.
		popup.getMenu().performIdentifierAction(item, 0);
		shadowOf(Looper.getMainLooper()).idle();
	}
}
