/*
 * A shadow of the framework package manager that delivers package sizes off the main thread, as a
 * device does. It reads the PackageStats that ShadowPackageManager.addPackage registered from that
 * class's static map and hands them to the observer on a new thread. AppInfo.getSize waits on the
 * main thread for this answer, so delivering it on another thread lets getSize return.
 */
package com.zenrovo.android.applistfree;

import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageStats;
import android.os.RemoteException;

import java.util.Map;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowApplicationPackageManager;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.util.ReflectionHelpers;

/**
 * Test host: Robolectric's package manager answers getPackageSizeInfo on the main looper, where a
 * device answers on a binder thread; AppInfo.getSize waits on the main thread for that answer, so
 * this shadow answers, with the PackageStats added through ShadowPackageManager.addPackage, on a
 * thread of its own as the device does.
 */
@Implements(className = "android.app.ApplicationPackageManager", isInAndroidSdk = false)
public class SizeOnBinderThread extends ShadowApplicationPackageManager {

	@Implementation
	@Override
	protected void getPackageSizeInfoAsUser(String packageName, int userId, final Object observer) {
		// Reflection reaches ShadowPackageManager's static packageStatsMap, where addPackage
		// stored the stats keyed by package name.
		Map<String, PackageStats> stats = ReflectionHelpers.getStaticField(ShadowPackageManager.class, "packageStatsMap");
		final PackageStats packageStats = stats.get(packageName);
		// When no stats were added for the package, the observer gets null stats and a false
		// success flag.
		new Thread(new Runnable() {
			public void run() {
				try {
					((IPackageStatsObserver) observer).onGetStatsCompleted(packageStats, packageStats != null);
				} catch (RemoteException e) {
					throw new RuntimeException(e);
				}
			}
		}).start();
	}
}
