/*
 * Shows one app's icon, name and a listing of its declared activities, using the app held in
 * MainDetailsActivity.app when the view is created. onCreateView binds the views before it calls
 * populateInfo, since populateInfo writes straight into them.
 */
package com.zenrovo.android.applistfree;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrovo.android.utilsfree.Utils;

public class ActivitiesDetailsFragment extends Fragment
{

    private ImageView imageViewIcon;
    private TextView textViewAppName;
    private TextView textViewActivities;
    
    public ActivitiesDetailsFragment()
    {
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(R.layout.fragment_activities_details, container, false);
        
        imageViewIcon = (ImageView) rootView.findViewById(R.id.imageViewIcon);
        textViewAppName = (TextView) rootView.findViewById(R.id.textViewAppName);
        textViewActivities = (TextView) rootView.findViewById(R.id.textViewActivities);

        populateInfo(MainDetailsActivity.app);

        return rootView;
    }

    public void populateInfo(AppInfo app)
    {
        imageViewIcon.setImageDrawable(app.getIcon());
        Utils.scaleImage(imageViewIcon, 150);
        textViewAppName.setText(app.getAppName());
        ActivityInfo[] activities = app.getActivities();
        
        String actDescr = "";
        // Nothing is appended when the package reports no activities. Otherwise the first line
        // holds the package name followed by a dot, and then one line follows per activity.
        if (activities != null)
        {
            actDescr += app.packageName + ".";
            for (ActivityInfo ai : activities)
            {
                // split takes a regular expression and the last piece is kept. For name
                // com.example.app.MainActivity and package com.example.app, it yields
                // MainActivity, giving the line "MainActivity | enable=true". A name without that
                // prefix is kept whole.
                String []split = ai.name.split(ai.packageName + ".");
                actDescr += "\n" + split[split.length-1] + " | enable=" + ai.enabled;
            }
        }
        // The listing goes after whatever text the view already holds, so that text acts as its
        // heading.
        textViewActivities.setText(textViewActivities.getText() + actDescr);
    }
    
    
}
