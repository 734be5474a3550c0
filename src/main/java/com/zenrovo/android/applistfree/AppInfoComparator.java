/*
 * Orders apps by their loaded names using case-sensitive String.compareTo, so "Zoo" sorts before
 * "apple".
 */
package com.zenrovo.android.applistfree;

import java.util.Comparator;

public class AppInfoComparator implements Comparator<AppInfo> 
{
    public AppInfoComparator()  
    {
    }

    @Override
    public int compare(AppInfo left, AppInfo right) 
    {
        return left.getAppName().compareTo(right.getAppName());
    }
}
