/*
 * Orders apps by their labels using case-sensitive String.compareTo. Both labels are reloaded from
 * the PackageManager on every comparison, so sorting many apps loads labels many times.
 */
package com.zenrovo.android.applistfree;

import android.content.pm.PackageManager;

import java.util.Comparator;

public class ApplicationInfoComparator implements Comparator<AppInfo> 
{
    private PackageManager pm;

    public ApplicationInfoComparator(PackageManager pmVal)  
    {
        pm = pmVal;
    }

    @Override
    public int compare(AppInfo left, AppInfo right) 
    {
        String nameLeft = left.loadLabel(pm).toString();
        String nameRight = right.loadLabel(pm).toString();
        return nameLeft.compareTo(nameRight);
    }
}
