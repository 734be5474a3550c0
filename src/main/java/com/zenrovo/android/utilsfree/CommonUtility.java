/*
 * Holds shared constants: a free-version flag, a package name, an extras key, a menu item id and
 * the favourites file name.
 */
package com.zenrovo.android.utilsfree;

import android.view.Menu;

public class CommonUtility {
	public final static boolean bFreeVersion = true;
	public final static String PACKAGENAME_PRO_VERSION = "com.zenrovo.android.applistfree";
	public final static String EXTRAS_PACKAGENAME = "EXTRAS_PACKAGE_NAME";
	public  final static int BUYIDMENUOPTION = Menu.FIRST;
	public final static String FILENAMEFAVOURITES = "favourites.csv";
}
