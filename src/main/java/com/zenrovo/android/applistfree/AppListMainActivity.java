/*
 * Hosts three swipeable tabs of app lists, for user apps, system apps and favourites, and fills
 * them from the installed packages. On first creation, or when the static adapters are gone,
 * onCreate locks rotation, shows a non-cancelable progress dialog and starts LongOperation, which
 * scans packages off the UI thread. onPostExecute hands the results to setAdapters, which builds
 * the adapters, refreshes the three fragments, dismisses the dialog and unlocks rotation. The
 * adapters and the favourites fragment are static, so they outlive a recreated activity, and the
 * scan is then skipped. The menu opens store pages and an info dialog.
 */
package com.zenrovo.android.applistfree;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.zenrovo.android.utilsfree.CommonUtility;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class AppListMainActivity extends FragmentActivity {
	/**
	 * The {@link android.support.v4.view.PagerAdapter} that will provide
	 * fragments for each of the sections. We use a
	 * {@link android.support.v4.app.FragmentPagerAdapter} derivative, which
	 * will keep every loaded fragment in memory. If this becomes too memory
	 * intensive, it may be best to switch to a
	 * {@link android.support.v4.app.FragmentStatePagerAdapter}.
	 */
	SectionsPagerAdapter mSectionsPagerAdapter;

	/**
	 * The {@link ViewPager} that will host the section contents.
	 */
	ViewPager mViewPager;

	/**
	 * These are static so the lists survive activity recreation. onCreate tests
	 * appInfoSystemListAdapter to decide whether to reload, and setAdapters creates both adapters
	 * together.
	 */
	public static ApplicationInfoArrayAdapter appInfoUserListAdapter;
	public static ApplicationInfoArrayAdapter appInfoSystemListAdapter;
	public static ApplicationInfoArrayAdapter favouritesListAdapter;
	ProgressDialog dialog;
	public UserAppListFragment userFragment;
	public SystemAppListFragment systemFragment;
	/**
	 * Unlike the other two fragments this one is static, so setAdapters fetches a new one only
	 * when none exists in any instance.
	 */
	public static FavouritesListFragment favouritesFragment;

	/** Called when the activity is created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_applist_main);

		// Create the adapter that will return a fragment for each of the three
		// primary sections of the app.
		mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());

		// Set up the ViewPager with the sections adapter.
		mViewPager = (ViewPager) findViewById(R.id.pager);
		mViewPager.setAdapter(mSectionsPagerAdapter);
		// Rotation is locked first so the activity isn't recreated mid-scan, which would leave
		// onPostExecute working on the old instance and its dialog.
		if (savedInstanceState == null || appInfoSystemListAdapter == null) {
			lockScreenOrientation();
			dialog = new ProgressDialog(AppListMainActivity.this, ProgressDialog.THEME_HOLO_DARK);
			dialog.setMessage(getResources().getString(R.string.message_loading_application));
			dialog.setIndeterminate(true);
			dialog.setCancelable(false);
			dialog.show();
			new LongOperation().execute("");
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);

		// The buy item is added in code and handled below, so its id must not equal any menu
		// resource id.
		menu.add(0, CommonUtility.BUYIDMENUOPTION, 1, this.getResources().getString(R.string.action_buy));
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean ret = true;
		int id = item.getItemId();

		switch (id) {
		case CommonUtility.BUYIDMENUOPTION:
			// Opens the store page of the paid edition, while Rate opens this app's own page.
			StartMarket(CommonUtility.PACKAGENAME_PRO_VERSION);
			break;
		case R.id.action_rate:
			StartMarket(this.getPackageName());
			break;
		case R.id.action_info:
			ShowAlertInfo();
			break;
		default:
			ret = super.onOptionsItemSelected(item);
			break;
		}
		return ret;
	}

	public void ShowAlertInfo() {
		// Rotation stays locked while the dialog is open. OK, which cancels the dialog, and Back
		// both reach unlockScreenOrientation.
		lockScreenOrientation();
		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		builder.setTitle(getResources().getString(R.string.title_info_dialog));
		LayoutInflater inflater = getLayoutInflater();
		View v = inflater.inflate(R.layout.dialog_info, null);
		builder.setView(v).setPositiveButton(getResources().getString(R.string.button_ok), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
				unlockScreenOrientation();
			}
		});
		builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialogInterface) {
				unlockScreenOrientation();
			}
		});

		builder.create();
		builder.show();
	}

	private void StartMarket(String packageName) {
		// Uses the web market URL, so any app that handles this http link, whether a store or a
		// browser, can open it.
		Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://market.android.com/details?id=" + packageName));
		startActivity(marketIntent);
	}

	/**
	 * Runs on the background thread. Only packages with a launch intent are kept: those with
	 * FLAG_SYSTEM go into the caller's sysApps list, and the rest are returned, both in the order
	 * getInstalledApplications gives. Building each AppInfo loads its icon and label here, off the
	 * UI thread.
	 */
	private List<AppInfo> GetUserApplication(List<AppInfo> sysApps) {
		List<AppInfo> ret = new ArrayList<AppInfo>();

		PackageManager pm = getPackageManager();
		List<ApplicationInfo> applications = getPackageManager().getInstalledApplications(PackageManager.GET_META_DATA);
		for (int n = 0; n < applications.size(); n++) {
			ApplicationInfo ai = applications.get(n);
			if (pm.getLaunchIntentForPackage(ai.packageName) != null) {
				if ((ai.flags & ApplicationInfo.FLAG_SYSTEM) == ApplicationInfo.FLAG_SYSTEM) {
					sysApps.add(new AppInfo(applications.get(n), getPackageManager()));
				} else {
					ret.add(new AppInfo(applications.get(n), getPackageManager()));
				}
			}
		}

		return ret;
	}

	private void lockScreenOrientation() {
		int currentOrientation = getResources().getConfiguration().orientation;
		// Any orientation other than portrait, including undefined, is pinned as landscape.
		if (currentOrientation == Configuration.ORIENTATION_PORTRAIT

		) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
	}

	private void unlockScreenOrientation() {
		// Hands rotation to the sensor rather than back to whatever orientation was requested
		// before the lock.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
	}

	public void setAdapters(List<AppInfo> userApps, ArrayList<AppInfo> sysApps) {
		// Adapters are built once per process. On later calls the passed lists are ignored and the
		// existing adapters are kept.
		if (appInfoUserListAdapter == null) {
			appInfoUserListAdapter = new ApplicationInfoArrayAdapter(AppListMainActivity.this, R.layout.app_listitem, userApps, getPackageManager());
			appInfoSystemListAdapter = new ApplicationInfoArrayAdapter(AppListMainActivity.this, R.layout.app_listitem, sysApps, getPackageManager());
		}

		if (userFragment == null) {
			// getItem builds new fragment instances and stores them in these same fields as it
			// goes.
			userFragment = (UserAppListFragment) mSectionsPagerAdapter.getItem(0);
			systemFragment = (SystemAppListFragment) mSectionsPagerAdapter.getItem(1);
		}
		if (favouritesFragment == null) {
			favouritesFragment = (FavouritesListFragment) mSectionsPagerAdapter.getItem(2);
		}

		userFragment.UpdateListView();
		systemFragment.UpdateListView();
		favouritesFragment.UpdateListView();

		// dialog is non-null here because LongOperation is started only from the onCreate branch
		// that creates it.
		dialog.dismiss();
		unlockScreenOrientation();

	}

	/**
	 * A {@link FragmentPagerAdapter} that returns a fragment corresponding to
	 * one of the sections/tabs/pages.
	 */
	public class SectionsPagerAdapter extends FragmentPagerAdapter {

		public SectionsPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// getItem is called to instantiate the fragment for the given page.
			Fragment fragment = new DummySectionFragment();

			switch (position) {
			case 0:
				userFragment = new UserAppListFragment();
				fragment = userFragment;
				break;
			case 1:
				systemFragment = new SystemAppListFragment();
				fragment = systemFragment;
				break;
			case 2:
				favouritesFragment = new FavouritesListFragment();
				fragment = favouritesFragment;
				break;
			}

			return fragment;
		}

		@Override
		public int getCount() {
			// Must match the cases handled in getItem and getPageTitle.
			return 3;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// Titles are upper-cased using the default locale, and an unknown position gives null.
			Locale l = Locale.getDefault();
			String s = null;
			switch (position) {
			case 0:
				s = getString(R.string.title_section_userapp).toUpperCase(l);
				break;
			case 1:
				s = getString(R.string.title_section_systemapp).toUpperCase(l);
				break;
			case 2:
				s = getString(R.string.title_section_favouriteapp).toUpperCase(l);
				break;
			}

			return s;
		}
	}

	/**
	 * A placeholder fragment that provides no view.
	 */
	public static class DummySectionFragment extends Fragment {
		/**
		 * The fragment argument representing the section number for a fragment.
		 */
		public static final String ARG_SECTION_NUMBER = "section_number";

		public DummySectionFragment() {
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			return null;
		}
	}

	private class LongOperation extends AsyncTask<String, Void, String> {

		private List<AppInfo> userApps;
		private ArrayList<AppInfo> sysApps;

		@Override
		protected String doInBackground(String... params) {

			// sysApps is created here and then filled by GetUserApplication as a second output.
			sysApps = new ArrayList<AppInfo>();

			userApps = GetUserApplication(sysApps);

			return "Executed";
		}

		@Override
		protected void onPostExecute(String result) {
			// Runs on the UI thread, so setAdapters may touch the views and the dialog.
			setAdapters(userApps, sysApps);
		}

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected void onProgressUpdate(Void... values) {
		}
	}

}
