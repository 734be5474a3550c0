/*
 * Shows the general facts of one app, taken from MainDetailsActivity.app once onCreateView has
 * bound the views: icon, name, version name and code, package, data directory, size and install
 * times. Each value is appended after the text its view already holds, and the app is kept in
 * _appInfo. The size lookup waits on a callback, and onCreateView runs on the UI thread, so
 * opening this screen can stall it.
 */
package com.zenrovo.android.applistfree;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrovo.android.utilsfree.Utils;

public class AppGeneralDetailsFragment extends Fragment {

	private ImageView imageViewIcon;
	private TextView textViewAppName;
	private TextView textViewVersionName;
	private TextView textViewVersionCode;
	private TextView textViewPackageName;
	private TextView textViewSize;
	private TextView textViewDataDirectory;
	private TextView textViewFirstInstallationDate;
	private TextView textViewLastInstallationDate;
	/**
	 * The app last passed to populateInfo, replaced on every call.
	 */
	AppInfo _appInfo;

	public AppGeneralDetailsFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_app_details, container, false);

		imageViewIcon = (ImageView) rootView.findViewById(R.id.imageViewIcon);
		textViewAppName = (TextView) rootView.findViewById(R.id.textViewAppName);
		textViewVersionName = (TextView) rootView.findViewById(R.id.textViewVersionName);
		textViewVersionCode = (TextView) rootView.findViewById(R.id.textViewVersionCode);
		textViewPackageName = (TextView) rootView.findViewById(R.id.textViewPackageName);
		textViewDataDirectory = (TextView) rootView.findViewById(R.id.textViewDataDirectory);
		textViewSize = (TextView) rootView.findViewById(R.id.textViewSize);
		textViewFirstInstallationDate = (TextView) rootView.findViewById(R.id.textViewFirstInstallationDate);
		textViewLastInstallationDate = (TextView) rootView.findViewById(R.id.textViewLastInstallationDate);

		populateInfo(MainDetailsActivity.app);

		return rootView;
	}

	/**
	 * This must run after onCreateView has bound the views, because every line writes into those
	 * fields.
	 */
	public void populateInfo(AppInfo app) {
		_appInfo = app;
		imageViewIcon.setImageDrawable(app.getIcon());
		Utils.scaleImage(imageViewIcon, 150);
		textViewAppName.setText(app.getAppName());
		// The view's existing text stays as a prefix. For example, a text of "Version: " and
		// versionName 1.2 give "Version: 1.2".
		textViewVersionName.setText(textViewVersionName.getText() + app.getVersionName());
		textViewVersionCode.setText(textViewVersionCode.getText() + app.getVersionCode());
		textViewPackageName.setText(textViewPackageName.getText() + app.getPackageName());
		textViewDataDirectory.setText(textViewDataDirectory.getText() + app.getDataDir());
		// getSize waits until the package-size callback answers, for at most 2 s a call, so this
		// line holds the calling thread until then.
		if (app.getSize() != null)
			textViewSize.setText(textViewSize.getText() + app.getSize());
		// Both dates arrive as yyyy-MM-dd HH:mm strings, or as empty strings when the lookup
		// fails.
		textViewFirstInstallationDate.setText(textViewFirstInstallationDate.getText() + app.getFirstInstallationDate());
		textViewLastInstallationDate.setText(textViewLastInstallationDate.getText() + app.getLastInstallationDate());
	}

}
