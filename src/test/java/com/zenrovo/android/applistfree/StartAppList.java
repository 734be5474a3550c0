/*
 * Prints App List's three pages for a small set of apps. It installs two user apps, one system app
 * and one app without a launcher activity, starts App List through Device.start, and prints each
 * page title followed by its row labels, indented by two spaces.
 */
package com.zenrovo.android.applistfree;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: puts a few apps on Robolectric's device, starts App List as the launcher does and
 * prints each page's title and rows. Run with: mvn -q test -Dtest=StartAppList
 */
@RunWith(RobolectricTestRunner.class)
public class StartAppList {

	@Test
	public void start() throws Exception {
		Device.install("org.example.notes", "Notes", false, true);
		Device.install("org.example.chess", "Chess", false, true);
		Device.install("org.example.camera", "Camera", true, true);
		// This app has no launcher activity, so it appears on no page.
		Device.install("org.example.service", "Background service", false, false);
		AppListMainActivity activity = Device.start().get();
		for (int page = 0; page < 3; page++) {
			System.out.println(activity.mSectionsPagerAdapter.getPageTitle(page));
			for (String row : Device.rows(Device.page(activity, page))) {
				System.out.println("  " + row);
			}
		}
	}
}
