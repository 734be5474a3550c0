/*
 * Robolectric checks of the details screen and of AppInfo's lookups. The first test builds a fully
 * described app, opens Details from its popup and reads every text field on the three pages. The
 * second shows that a size which never arrives still yields a blank size within a time limit. The
 * third shows AppInfo returning blanks and null once its package is gone. Sizes come back through
 * a package-stats observer, which is why the first test installs the SizeOnBinderThread shadow.
 */
package com.zenrovo.android.applistfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class DetailsTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	@Config(shadows = SizeOnBinderThread.class)
	public void detailsFromThePopupShowsGeneralPermissionsAndActivities() throws Exception {
		PackageInfo notes = Device.app("org.example.notes", "Notes", false);
		notes.versionName = "2.1";
		notes.versionCode = 21;
		notes.firstInstallTime = 1700000000000L;
		notes.applicationInfo.dataDir = "/data/data/org.example.notes";
		File apk = folder.newFile("notes.apk");
		// The Last updated field is expected to show the apk file's modification time, so the file
		// must exist for setLastModified to take effect.
		apk.setLastModified(1710000000000L);
		notes.applicationInfo.sourceDir = apk.getPath();
		notes.requestedPermissions = new String[] {"android.permission.INTERNET", "NOTES_SYNC"};
		notes.activities = new ActivityInfo[] {activity("org.example.notes.Edit"), activity("org.example.share.Share")};
		PackageStats stats = new PackageStats("org.example.notes");
		// 5242880 bytes is 5 × 1048576, which the General page is expected to show as 5.0000 MB.
		stats.codeSize = 5242880;
		Device.install(notes, true);
		// addPackage registers these PackageStats where SizeOnBinderThread looks them up by
		// package name.
		Device.packages().addPackage(notes, stats);
		AppListMainActivity main = Device.start().get();
		Device.longPress(main, 0, 1, R.id.action_details);

		Intent details = shadowOf(main).getNextStartedActivity();
		// Robolectric only records the Intent from the Details pick, so the test builds the
		// details activity from that Intent by hand.
		MainDetailsActivity activity = Robolectric.buildActivity(MainDetailsActivity.class, details).setup().get();
		ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
		assertEquals("General", pager.getAdapter().getPageTitle(0));
		assertEquals("Permissions", pager.getAdapter().getPageTitle(1));
		assertEquals("Activities", pager.getAdapter().getPageTitle(2));
		// Expected times are formatted to the minute in the default time zone, so the check holds
		// whatever zone the tests run in.
		SimpleDateFormat minutes = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		assertEquals("Notes", text(activity, R.id.textViewAppName));
		assertEquals("Version name: 2.1", text(activity, R.id.textViewVersionName));
		assertEquals("Version code: 21", text(activity, R.id.textViewVersionCode));
		assertEquals("Package: org.example.notes", text(activity, R.id.textViewPackageName));
		assertEquals("Data directory: /data/data/org.example.notes", text(activity, R.id.textViewDataDirectory));
		assertEquals("Size: 5.0000 MB", text(activity, R.id.textViewSize));
		assertEquals("First installed: " + minutes.format(new Date(1700000000000L)), text(activity, R.id.textViewFirstInstallationDate));
		assertEquals("Last updated: " + minutes.format(new Date(1710000000000L)), text(activity, R.id.textViewLastInstallationDate));
		// Each permission is expected without its android.permission. prefix, on its own line
		// ending in a newline.
		assertEquals("Permissions:\nINTERNET\nNOTES_SYNC\n", text(activity, R.id.textViewPermissions));
		pager.setCurrentItem(2);
		// The activities page sits two positions from the first page, so its fragment is created
		// only after the pager turns to it and the main looper runs.
		shadowOf(Looper.getMainLooper()).idle();
		// The pkg.Main launcher activity that Device.install adds is expected after the two
		// activities declared here.
		assertEquals("Activities:\norg.example.notes.\nEdit | enable=true\norg.example.share.Share | enable=true\nMain | enable=true",
				text(activity, R.id.textViewActivities));
	}

	/** Without SizeOnBinderThread the size answer waits on the main looper, which nothing runs here. */
	@Test
	public void aSizeThatNeverArrivesGivesABlankSizeInTime() throws Exception {
		Device.install("org.example.notes", "Notes", false, true);
		PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
		final AppInfo app = new AppInfo(pm.getApplicationInfo("org.example.notes", 0), pm);
		// A one-element array lets the anonymous Runnable hand its result back to the test thread.
		final String[] size = new String[1];
		Thread details = new Thread(new Runnable() {
			public void run() {
				size[0] = app.getSize();
			}
		});
		details.start();
		// The wait is capped at ten seconds. If getSize has not returned by then, size[0] is still
		// null and the assert fails.
		details.join(10000);

		assertEquals("", size[0]);
	}

	private static ActivityInfo activity(String name) {
		ActivityInfo info = new ActivityInfo();
		info.name = name;
		info.packageName = "org.example.notes";
		return info;
	}

	private static String text(MainDetailsActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void anUninstalledAppHasNoVersionPermissionsOrActivities() throws Exception {
		Device.install("org.example.notes", "Notes", false, true).requestedPermissions = new String[] {"android.permission.INTERNET"};
		PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
		ApplicationInfo listed = pm.getApplicationInfo("org.example.notes", 0);
		// The ApplicationInfo is read before the package is removed, so AppInfo is built for a
		// package the manager no longer knows.
		Device.packages().removePackage("org.example.notes");
		AppInfo app = new AppInfo(listed, pm);

		assertEquals("", app.getVersionName());
		assertEquals("", app.getVersionCode());
		assertEquals("", app.getPermission());
		assertNull(app.getActivities());
	}
}
