/*
 * Lists the apps held in the static adapter AppListMainActivity.appInfoSystemListAdapter, whose
 * items are ApplicationInfo objects. Tapping a row starts that package's launch activity if it has
 * one. A long press wraps the item in an AppInfo and opens a popup whose choices
 * Utils.popUpMenuActions carries out. UpdateListView lets other code reattach the adapter after
 * replacing it.
 */
package com.zenrovo.android.applistfree;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupMenu;

import com.zenrovo.android.utilsfree.Utils;

public class SystemAppListFragment extends Fragment{
    /**
     * Shared by every instance and set by each onCreateView, so UpdateListView does nothing until
     * the first view exists.
     */
    private static ListView lv = null;
    @Override
    public View onCreateView(LayoutInflater inflater,
            ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(
                R.layout.userapplistfragment, container, false);
        lv = (ListView)rootView.findViewById(R.id.myAppListView);
        lv.setOnItemLongClickListener(
                new AdapterView.OnItemLongClickListener() {
          public boolean onItemLongClick(AdapterView<?> parent, View v,
              int index, long id) {
        	  Log.d("", "in onLongClick");
        	  ApplicationInfo applicationInfo = (ApplicationInfo)parent.getItemAtPosition(index);
        	  AppInfo app = new AppInfo(applicationInfo, 
        			  SystemAppListFragment.this.getActivity().getPackageManager());
        	  showPopupMenu(v, app);
          	  return true;
          }
        });
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int index, long id) {
            	ApplicationInfo app = (ApplicationInfo)parent.getItemAtPosition(index);
            	// A package with no launcher activity yields a null intent, and the tap is
            	// ignored.
            	Intent LaunchIntent = SystemAppListFragment.this.getActivity().getPackageManager()
            	        .getLaunchIntentForPackage(app.packageName);
            	if (LaunchIntent != null) {
            		SystemAppListFragment.this.startActivity(LaunchIntent);
            	}
            }
        });
        // The adapter is read once, when the view is created, so a later replacement appears only
        // after UpdateListView.
        lv.setAdapter(AppListMainActivity.appInfoSystemListAdapter);
        return rootView;
    }
    
    private void showPopupMenu(View v, AppInfo app) {
		PopupMenu popupMenu = new PopupMenu(getActivity(), v);
		popupMenu.getMenuInflater().inflate(R.menu.apppopupmenu, popupMenu.getMenu());
		popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

		@Override
		public boolean onMenuItemClick(MenuItem item) {
		    Utils.popUpMenuActions(item, SystemAppListFragment.this.getActivity(), app);
		    return true;
		}
		});

		popupMenu.show();
	}
    
    public void UpdateListView() {
   	 if(lv != null){
	    	 lv.setAdapter(AppListMainActivity.appInfoSystemListAdapter);
        }
   }
}
