/*
 * Declares an empty public class that has no members.
 */
package com.zenrovo.android.applistfree;

public class temp{
	
}
