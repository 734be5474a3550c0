/*
 * Shows the user's favourite apps in a list backed by the static adapter
 * AppListMainActivity.favouritesListAdapter, which is shared with the rest of the app and stored
 * as comma-separated package names in app-private storage. The adapter is rebuilt from that file
 * only when a caller finds it null, and the static list view is pointed at it whenever it is
 * replaced. Tapping a row starts the app's launch activity, and a long press opens a popup whose
 * choices Utils.popUpMenuActions carries out. addFavourite appends one package name to the file,
 * while removeFavourite passes the remaining adapter to csvutil.Export.
 */
package com.zenrovo.android.applistfree;

import android.app.Activity;
import android.content.Intent;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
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

import com.zenrovo.android.utilsfree.CommonUtility;
import com.zenrovo.android.utilsfree.Utils;
import com.zenrovo.android.utilsfree.csvutil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.List;

public class FavouritesListFragment extends Fragment{
	private static final String TAG = "FavouritesListFragment";
    /**
     * Static, so every instance shares it and it refers to the view built by the most recent
     * onCreateView; it is null before that, which is why each method checks it.
     */
    private static ListView lv = null;

    @Override
    public View onCreateView(LayoutInflater inflater,
            ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(
                R.layout.userapplistfragment, container, false);
        lv = (ListView)rootView.findViewById(R.id.myAppListView);
        // If the adapter is still null here, onActivityCreated runs after this method, fills it
        // and attaches it through lv.
        if(AppListMainActivity.favouritesListAdapter != null){
        	lv.setAdapter(AppListMainActivity.favouritesListAdapter);
        } 
        lv.setOnItemLongClickListener(
                new AdapterView.OnItemLongClickListener() {
	          public boolean onItemLongClick(AdapterView<?> parent, View v,
	              int index, long id) {
	        	  Log.d("", "in onLongClick");
	        	  AppInfo app = (AppInfo)parent.getItemAtPosition(index);
	          	  showPopupMenu(v, app);
	          	  return true;
	          }
	        });
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int index, long id) {
            	AppInfo app = (AppInfo)parent.getItemAtPosition(index);
            	// getLaunchIntentForPackage returns null for a package with no launcher activity,
            	// so tapping such a row does nothing.
            	Intent LaunchIntent = getActivity().getPackageManager()
            	        .getLaunchIntentForPackage(app.packageName);
            	if (LaunchIntent != null) {
            		FavouritesListFragment.this.startActivity(LaunchIntent);
            	}
            }
        });
        
        return rootView;
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if(AppListMainActivity.favouritesListAdapter == null){
        	fillFavouritesAdapters(getActivity());
        }
        // Registers this instance so other code can reach addFavourite, removeFavourite and
        // UpdateListView through AppListMainActivity.favouritesFragment.
        AppListMainActivity.favouritesFragment = this;
    }

	/**
	 * Builds the shared adapter from favourites.csv, read through act, which this page may not
	 * have yet. Nothing happens without an activity. A missing file leaves the adapter null. Blank
	 * entries and packages that are no longer installed are skipped.
	 */
	private void fillFavouritesAdapters(Activity act){
	      //open favourites file
		if(act != null){
			File fFavourites = act.getFileStreamPath(CommonUtility.FILENAMEFAVOURITES);
		    if(!fFavourites.exists()){
		    	AppListMainActivity.favouritesListAdapter = null;
	      	} else {
	      		// An adapter that already exists is kept, so the file is read only while the
	      		// adapter is null.
	      		if(AppListMainActivity.favouritesListAdapter == null){
	      			InputStream is = null;
	      			try {
	      				is = act.openFileInput(CommonUtility.FILENAMEFAVOURITES);
	      			} catch (FileNotFoundException e) {
	      				e.printStackTrace();
	      			}
	        		if(is != null){
	        			ArrayList<String> favourites = csvutil.Import(is);
	        			List<AppInfo> myFav = new ArrayList<AppInfo>();
	        			for(String fav: favourites){
	        				if(fav.trim().length() > 0){
		        				try {
		        					// getApplicationInfo throws NameNotFoundException for a
		        					// package that is not installed, which drops that entry.
		        					ApplicationInfo appInfo = act.getPackageManager()
		        							.getApplicationInfo(fav, 0);
		        					if (appInfo != null) {
		        						myFav.add(new AppInfo(appInfo, act.getPackageManager()));
		        					}       		
		        				} catch (PackageManager.NameNotFoundException e1) {
		        					e1.printStackTrace();
		        				}
	        				}
	        			}
	        			// If no entry survives, the adapter stays null, so a file of only blank or
	        			// uninstalled entries looks the same to callers as a missing file.
	        			if(myFav.size() > 0){
		        			AppListMainActivity.favouritesListAdapter =
		        					new ApplicationInfoArrayAdapter(act, R.layout.app_listitem,
		        							myFav, act.getPackageManager());  
		            		if(lv != null){
		            			lv.setAdapter(AppListMainActivity.favouritesListAdapter);
		            		}
	        			}
	        	 	}      		
	      		}
	      	}
		}
  	    
	}

    /**
     * Adds ai to the shared adapter and appends its package name to the file only when the list
     * changed. A null adapter is first refilled from the file, and if it is still null a one-item
     * adapter is created. When the adapter's contains reports ai as present, nothing is added or
     * written.
     */
    public void addFavourite(ApplicationInfo ai, Activity act){
    	boolean bChange = false;
    	if(AppListMainActivity.favouritesListAdapter == null){
    		//Try to fill adapters from a file
    		fillFavouritesAdapters(act);
    	}
    	if(AppListMainActivity.favouritesListAdapter == null){
    		List<AppInfo> myFav = new ArrayList<AppInfo>();
			myFav.add(new AppInfo(ai, act.getPackageManager()));
			AppListMainActivity.favouritesListAdapter = 
					new ApplicationInfoArrayAdapter(act, R.layout.app_listitem, myFav,
							act.getPackageManager()); 
    		if(lv != null){
    			lv.setAdapter(AppListMainActivity.favouritesListAdapter);
    		}
    		bChange = true;
    	}else if(!AppListMainActivity.favouritesListAdapter.contains(ai)){
    		AppListMainActivity.favouritesListAdapter.add(new AppInfo(ai, act.getPackageManager()));
    		AppListMainActivity.favouritesListAdapter.sort();
    		bChange = true;
    	}
    	
    	if(bChange){
    		writeToFile(ai.packageName, CommonUtility.FILENAMEFAVOURITES, act);
    	}
    }
    
    /**
     * Removes ai and, only if it was present, exports the shortened adapter under the favourites
     * file name. fillFavouritesAdapters does nothing when getActivity() returns null.
     */
    public void removeFavourite(AppInfo ai){
    	if(AppListMainActivity.favouritesListAdapter == null){
    		//Try to fill adapters from a file
    		fillFavouritesAdapters(getActivity());
    	}
    	if(AppListMainActivity.favouritesListAdapter != null){
    		if(AppListMainActivity.favouritesListAdapter.contains(ai)){
    			AppListMainActivity.favouritesListAdapter.remove(ai);
    			csvutil.Export(CommonUtility.FILENAMEFAVOURITES, AppListMainActivity.favouritesListAdapter, getActivity());
    		}
    	}
    }
    
    /**
     * MODE_APPEND makes each call add one entry, so a file holding "a," becomes "a,b," after
     * writing b. A failed write is only logged.
     */
    private static void writeToFile(String data, String fileName, Activity act) {
        try {
            OutputStreamWriter outputStreamWriter = new OutputStreamWriter(
            		act.openFileOutput(fileName, Context.MODE_APPEND));
            outputStreamWriter.write(data+",");
            outputStreamWriter.close();
        }
        catch (IOException e) {
            Log.e(TAG, "File write failed: " + e.toString());
        } 
    }
    
    private void showPopupMenu(View v, AppInfo app) {
		PopupMenu popupMenu = new PopupMenu(getActivity(), v);
		popupMenu.getMenuInflater().inflate(R.menu.popupfavouritesmenu, popupMenu.getMenu());
		popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

		@Override
		public boolean onMenuItemClick(MenuItem item) {
			Utils.popUpMenuActions(item, getActivity(), app);
		    return true;
		}
		});

		popupMenu.show();
	}
    
    /**
     * Refills the adapter only when it is null, then attaches it if both the view and adapter
     * exist. If the file is missing, the adapter becomes null and the list keeps its current
     * adapter.
     */
    public void UpdateListView() {
    	fillFavouritesAdapters(getActivity());
    	 if(lv != null){
    		 if(AppListMainActivity.favouritesListAdapter != null){
    			 lv.setAdapter(AppListMainActivity.favouritesListAdapter);
    		 }
         }
   }
}
