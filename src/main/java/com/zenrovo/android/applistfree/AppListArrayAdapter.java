package com.zenrovo.android.applistfree;

import android.content.Context;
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
import java.util.List;

public class AppListArrayAdapter extends ArrayAdapter<AppInfo> {

	private static final String tag = "AppListArrayAdapter";
	/**
	 * Items live in this list, not in ArrayAdapter's own storage, so getCount and getItem read
	 * only from here.
	 */
	private List<AppInfo> apps = new ArrayList<AppInfo>();
	private ImageView appIcon;
	private TextView appName;

	public AppListArrayAdapter(Context context, int textViewResourceId) {
		super(context, textViewResourceId);
	}

	@Override
	public int getCount() {
		return this.apps != null ? this.apps.size() : 0;
	}

	@Override
	public AppInfo getItem(int idx) {
		// Positions past the end give null, which getView skips.
		return idx < this.apps.size() ? (AppInfo) this.apps.get(idx) : null;
	}

	@Override
	public View getView(int pos, View convView, ViewGroup parent) {

		View row = convView;

		if (row == null) {
			Log.d(tag, "Starting XML Row Inflation ... ");
			LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			row = inflater.inflate(R.layout.app_listitem, parent, false);
			Log.d(tag, "Successfully completed XML Row Inflation!");
		}

		// Get item
		appIcon = (ImageView) row.findViewById(R.id.app_icon);
		appName = (TextView) row.findViewById(R.id.app_name);
		AppInfo appInfo = (AppInfo) getItem(pos);
		if (appInfo != null) {
			Drawable icon = appInfo.getIcon();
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
