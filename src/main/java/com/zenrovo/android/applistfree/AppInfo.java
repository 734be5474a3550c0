/*
 * Wraps one installed package's ApplicationInfo together with the PackageManager it came from, and
 * answers the detail questions the screens ask: label, icon, versions, install times, permissions,
 * activities and size. The constructor copies the base fields and loads the icon and label once.
 * The other getters query the PackageManager afresh on each call, and most of them return an empty
 * string when the package can't be found or no PackageManager was given. Size is requested through
 * a hidden PackageManager method by reflection. The answer arrives in a callback on another
 * thread, which fills the shared appSize field that getSize polls.
 */
package com.zenrovo.android.applistfree;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.graphics.drawable.Drawable;
import android.os.RemoteException;
import android.util.Log;

import com.zenrovo.android.utilsfree.Utils;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;

public class AppInfo extends ApplicationInfo {

	private Drawable icon;
	private String appName = "";
	/**
	 * Resource id of the icon inside the described package, not inside this app. It is set only
	 * when a PackageManager is given, and stays 0 otherwise.
	 */
	int appIconResId;
	private PackageManager pm;
	/**
	 * Written by the size callback on another thread and read by the polling loop in getSize;
	 * volatile lets the loop see that write. It stays null until the first callback.
	 */
	private volatile String appSize;

	public AppInfo(ApplicationInfo val, PackageManager pmVal) {
            super(val);
            pm = pmVal;
            // Without a PackageManager the name stays "" and the icon stays null.
            if (pm!= null) {
                Drawable dw = pm.getApplicationIcon(val);
                if (dw != null) {
                    setIcon(dw);
                }
                setAppName(val.loadLabel(pm).toString());
                appIconResId = val.icon;
            }
	}

	public int getIconResId() {
		return appIconResId;
	}

	public Drawable getIcon() {
		return icon;
	}

	public void setIcon(Drawable val) {
		icon = val;
	}

	public String getAppName() {
		return appName;
	}

	public void setAppName(String val) {
		appName = val;
	}

	public String getPackageName() {
		return packageName;
	}

	public String getVersionName() {
		String ret = "";

		if (pm != null) {
			try {
				// Returns "" when the package is no longer installed.
				ret = pm.getPackageInfo(packageName, 0).versionName;
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
		}
		return ret;
	}

	public String getVersionCode() {
		String ret = "";

		if (pm != null) {
			try {
				ret = Integer.toString(pm.getPackageInfo(packageName, 0).versionCode);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
		}
		return ret;
	}

	public String getDataDir() {
		// Gives null rather than "" when no PackageManager is held. Otherwise it returns the
		// dataDir copied from the wrapped info.
		String ret = null;

		if (pm != null) {

			ret = this.dataDir;

		}
		return ret;
	}

	public String getFirstInstallationDate() {
		String ret = "";

		if (pm != null) {
			try {
				// SimpleDateFormat uses the default locale and time zone, so the same install time
				// prints differently in other zones.
				SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
				long installed = pm.getPackageInfo(getPackageName(), 0).firstInstallTime;
				Date installedDate = new Date(installed);
				ret = formatter.format(installedDate);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		return ret;
	}

	public String getLastInstallationDate() {
		String ret = "";

		if (pm != null) {
			try {
				SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
				// The APK file's modification time stands for the last update. File.lastModified
				// returns 0 when the file can't be read, and 0 formats as the epoch in the local
				// zone.
				String appFile = this.sourceDir;
				long lastinstalled = new File(appFile).lastModified();
				Date lastUpdateObj = new Date(lastinstalled);
				ret = formatter.format(lastUpdateObj);

			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		return ret;
	}

	public String getPermission() {
		String ret = "";

		PackageInfo packageInfo = null;

		if (pm != null) {
			try {
				packageInfo = pm.getPackageInfo(this.packageName, PackageManager.GET_PERMISSIONS);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
		}
		if (packageInfo != null) {
			String[] permissions = packageInfo.requestedPermissions;
			if (permissions != null) {
				for (String perm : permissions) {
					if (perm != null) {
						// Keeps what follows the last dot, so android.permission.INTERNET gives
						// INTERNET. A name with no dot is kept whole, because lastIndexOf returns
						// -1 and the substring starts at 0. Every entry, including the last, ends
						// with a newline.
						String split = perm.substring(perm.lastIndexOf(".") + 1);
						ret += split + "\n";

					}
				}
			}
		}
		return ret;
	}

	public String getSize() {

		// Only wait for the callback if the size request was actually issued
		boolean requested = false;

		try {
			// getPackageSizeInfo(String, IPackageStatsObserver) is not public API, so it is looked
			// up by reflection. If the lookup or the call fails, requested stays false and the
			// method returns without waiting.
			Method m = pm.getClass().getMethod("getPackageSizeInfo", String.class, IPackageStatsObserver.class);

			try {
				m.invoke(pm, packageName, new IPackageStatsObserver.Stub() {
					@Override
					public void onGetStatsCompleted(PackageStats pStats, boolean succeeded) throws RemoteException {

						Log.i("", "codeSize: " + pStats.codeSize);

						// Only codeSize counts, shown in mebibytes with four decimals: 5242880
						// bytes is 5120 KB, which becomes "5.0000". String.format uses the default
						// locale, so the decimal separator may be a comma.
						Double KB = pStats.codeSize / 1024.0;
						Double MB = KB / 1024.0;
						appSize = String.format("%.4f", MB);
					}
				});
				requested = true;
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		}

		// Polls every 50 ms until the callback sets appSize, for at most 2 s, so a callback that
		// never comes leaves the size blank. It stops early on interrupt. appSize is never cleared,
		// so a later call returns the earlier value after one sleep.
		int polls = 0;
		while (requested && polls++ < 40) {
			try {
				Thread.sleep(50);
				if (appSize != null)
					break;
			} catch (InterruptedException e) {
				e.printStackTrace();
				break;
			}
		}

		if (appSize != null)
			return appSize + " MB";

		return "";
	}

	public ActivityInfo[] getActivities()
	{
		ActivityInfo []activities = null;
		try
		{
			// pi.activities is null when the package declares no activities, and callers must
			// handle that.
			PackageInfo pi = pm.getPackageInfo(this.packageName, PackageManager.GET_ACTIVITIES);
			activities = pi.activities;
		}
		catch (PackageManager.NameNotFoundException e)
		{
			e.printStackTrace();
		}
		
		return activities;
	}
	
	/**
	 * Hands the launch intent, label and icon id to Utils.createLauncherIcon, but only when the
	 * package has a launch intent. The method always returns null.
	 */
	public String CreateLauncher(Context context) {
		if (pm != null) {
			Intent intentApp = pm.getLaunchIntentForPackage(this.packageName);
			if (intentApp != null) {
				Utils.createLauncherIcon(context, intentApp, this.appName, appIconResId);
			}
		}

		return null;
	}

	/**
	 * Two entries are equal when their package names match ignoring case, whatever their other
	 * fields hold. Any ApplicationInfo can match, not only an AppInfo.
	 */
	public boolean equals(Object object) {
		boolean sameSame = false;

		if (object != null && object instanceof ApplicationInfo) {
			sameSame = this.packageName.equalsIgnoreCase(((ApplicationInfo) object).packageName);
		}

		return sameSame;
	}

}
