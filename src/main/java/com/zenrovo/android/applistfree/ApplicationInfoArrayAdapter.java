/*
 * Feeds a ListView with one row per AppInfo, each row showing the app's icon and label. The
 * adapter keeps its own list, apps. add, remove and sort change that list and then call
 * notifyDataSetChanged so the ListView redraws. getCount and getItem read from the same list, and
 * getView fills each row from getItem. The order comes from an ApplicationInfoComparator built on
 * the PackageManager passed to the four-argument constructor.
 */
package com.zenrovo.android.applistfree;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrovo.android.utilsfree.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ApplicationInfoArrayAdapter extends ArrayAdapter<AppInfo> {

	private static final String tag = "ApplicationInfoArrayAdapter";
	/**
	 * Items live in this list, not in ArrayAdapter's own storage, so getCount and getItem read
	 * only from here.
	 */
	private List<AppInfo> apps = new ArrayList<AppInfo>();
	/**
	 * Reassigned on every getView call to the views of the row being filled, so they hold nothing
	 * that lasts between calls.
	 */
	private ImageView appIcon;
	private TextView appName;
	/**
	 * Passed to ApplicationInfoComparator by sort. Only the four-argument constructor sets it.
	 */
	private PackageManager pm;

	public ApplicationInfoArrayAdapter(Context context, int textViewResourceId) {
		super(context, textViewResourceId);
	}

	/**
	 * Keeps the given list as its items, sorted by label.
	 */
	public ApplicationInfoArrayAdapter(Context context, int textViewResourceId, List<AppInfo> appsVal, PackageManager pmVal) {
		super(context, textViewResourceId);
		apps = appsVal;
		pm = pmVal;
		sort();
	}

	public List<AppInfo> GetApps() {
		return apps;
	}

	/**
	 * Matches by package name, through AppInfo.equals.
	 */
	public boolean contains(ApplicationInfo ai) {
		for (AppInfo app : apps) {
			if (app.equals(ai)) {
				return true;
			}
		}
		return false;
	}

	@Override
	public void add(AppInfo app) {
		apps.add(app);
		notifyDataSetChanged();
	}

	@Override
	public void remove(AppInfo app) {
		apps.remove(app);
		notifyDataSetChanged();
	}

	public void sort() {
		Collections.sort(apps, new ApplicationInfoComparator(pm));
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Zero when apps is null, so the ListView then draws no rows.
		return this.apps != null ? this.apps.size() : 0;
	}

	@Override
	public AppInfo getItem(int idx) {
		// Positions past the end give null, which getView skips.
		return idx < this.apps.size() ? this.apps.get(idx) : null;
	}

	@Override
	public View getView(int pos, View convView, ViewGroup parent) {

		View row = convView;

		// A recycled row (convView) is reused as it is, and only a fresh row is inflated.
		// attachToRoot is false because the ListView adds the returned row to parent itself.
		if (row == null) {
			Log.d(tag, "Starting XML Row Inflation ... ");
			LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			row = inflater.inflate(R.layout.app_listitem, parent, false);
			Log.d(tag, "Successfully completed XML Row Inflation!");
		}

		// Get item
		appIcon = (ImageView) row.findViewById(R.id.app_icon);
		appName = (TextView) row.findViewById(R.id.app_name);
		AppInfo appInfo = getItem(pos);
		// A null item leaves the row's views as they were, so a recycled row keeps what it showed
		// before.
		if (appInfo != null) {
			Drawable icon = appInfo.getIcon();
			// Without an icon, the view keeps whatever drawable and size the layout or the
			// recycled row already had.
			if (icon != null){
				appIcon.setImageDrawable(icon);
				// Scales the row icon to 50, while the detail screens use 150.
				Utils.scaleImage(appIcon, 50);
			}

			String name = appInfo.getAppName();
			appName.setText(name);
		}

		return row;
	}
}
