/*
 * Shows one app's details in a ViewPager with three fixed pages, built by DetailsPagerAdapter. The
 * app comes from the static field app, which Utils.popUpMenuActions sets just before it starts
 * this activity with an Intent that carries no extras. The page order, general, permissions and
 * activities, is kept in step between getItem and getPageTitle.
 */
package com.zenrovo.android.applistfree;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

/**
 * Shows the details of app on three pages: general, permissions and activities. The caller sets
 * app before it starts this activity.
 */
public class MainDetailsActivity extends FragmentActivity {

	/**
	 * Static, so it is shared by every instance and stays set until the next Details pick replaces
	 * it.
	 */
	public static AppInfo app;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_applist_main);
		ViewPager viewPager = (ViewPager) findViewById(R.id.pager);
		viewPager.setAdapter(new DetailsPagerAdapter(getSupportFragmentManager()));
	}

	public class DetailsPagerAdapter extends FragmentPagerAdapter {

		public DetailsPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// Position 0 is the general page and 1 the permissions page. Every other position,
			// which given getCount means only 2, gets the activities page.
			switch (position) {
			case 0:
				return new AppGeneralDetailsFragment();
			case 1:
				return new PermissionsDetailsFragment();
			default:
				return new ActivitiesDetailsFragment();
			}
		}

		@Override
		public int getCount() {
			return 3;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// Titles follow the same position order as getItem, so the two switches must change
			// together.
			switch (position) {
			case 0:
				return getString(R.string.title_section_general);
			case 1:
				return getString(R.string.title_section_permissions);
			default:
				return getString(R.string.title_section_activities);
			}
		}
	}
}
