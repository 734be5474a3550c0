/*
 * Shows the icon, name and permissions of the app held in MainDetailsActivity.app in three views
 * that onCreateView looks up before it calls populateInfo.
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

public class PermissionsDetailsFragment extends Fragment {
	
	private ImageView imageViewIcon; 
	private TextView textViewAppName;
	private TextView textViewPermissions;

    @Override
    public View onCreateView(LayoutInflater inflater,
            ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(
                R.layout.fragment_permissions_details, container, false);
        imageViewIcon = (ImageView)rootView.findViewById(R.id.imageViewIcon); 
        textViewAppName = (TextView)rootView.findViewById(R.id.textViewAppName);
        textViewPermissions = (TextView)rootView.findViewById(R.id.textViewPermissions);
        populateInfo(MainDetailsActivity.app);
        return rootView;
    }
    
    public void populateInfo(AppInfo app){
    	imageViewIcon.setImageDrawable(app.getIcon());
    	Utils.scaleImage(imageViewIcon, 150);
    	textViewAppName.setText(app.getAppName());
    	// Appends to the text the view already holds, so the layout's text serves as a prefix and
    	// a second call would append the permissions again.
    	textViewPermissions.setText(textViewPermissions.getText()+app.getPermission());
    	
    }
}
