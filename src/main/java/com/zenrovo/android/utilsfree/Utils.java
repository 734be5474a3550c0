/*
 * Helpers shared by the list screens: sizing an icon view in density-independent pixels, asking
 * the launcher for a home-screen shortcut, and handling the long-press popup's choices.
 * popUpMenuActions ties them to the rest of the app. Details hands the app to MainDetailsActivity
 * through its static field, the favourite items go to AppListMainActivity's static
 * favouritesFragment, and the shortcut item goes through AppInfo.CreateLauncher.
 */
package com.zenrovo.android.utilsfree;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zenrovo.android.applistfree.AppInfo;
import com.zenrovo.android.applistfree.AppListMainActivity;
import com.zenrovo.android.applistfree.MainDetailsActivity;
import com.zenrovo.android.applistfree.R;

public class Utils {

	/**
	 * Sizes the view to bound x bound density-independent pixels.
	 */
	public static void scaleImage(ImageView view, int bound) {
		// Converts dp to pixels with the display density. For example, bound 50 at density 2.0
		// gives 100 px, and the result is rounded to the nearest pixel.
		int px = Math.round(bound * view.getResources().getDisplayMetrics().density);
		ViewGroup.LayoutParams params = view.getLayoutParams();
		params.width = px;
		params.height = px;
		view.setLayoutParams(params);
	}

	/**
	 * Asks the home screen for a shortcut that starts launchIntent, named name, with the icon
	 * iconResId of the launched app's own package.
	 */
	public static void createLauncherIcon(Context context, Intent launchIntent, String name, int iconResId) {
		// This is the broadcast action a launcher listens for. The intent to launch and the
		// shortcut name travel as extras.
		Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, launchIntent);
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, name);
		// iconResId belongs to the launched package, so it is resolved in a context for that
		// package. If the package is not found, the broadcast still goes out with the name and
		// intent but no icon.
		try {
			Context appContext = context.createPackageContext(launchIntent.getComponent().getPackageName(), 0);
			shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, Intent.ShortcutIconResource.fromContext(appContext, iconResId));
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		context.sendBroadcast(shortcut);
	}

	public static void popUpMenuActions(MenuItem item, Activity activity, AppInfo app) {
		int id = item.getItemId();
		if (id == R.id.action_details) {
			// Set before startActivity because the started Intent carries nothing else that tells
			// MainDetailsActivity which app to show.
			MainDetailsActivity.app = app;
			activity.startActivity(new Intent(activity, MainDetailsActivity.class));
		} else if (id == R.id.action_add_favourite) {
			AppListMainActivity.favouritesFragment.addFavourite(app, activity);
		} else if (id == R.id.action_remove_favourite) {
			AppListMainActivity.favouritesFragment.removeFavourite(app);
		} else if (id == R.id.action_create_shortcut) {
			app.CreateLauncher(activity);
		}
	}
}
