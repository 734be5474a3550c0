/*
 * An alert dialog that the user cannot cancel.
 */
package com.zenrovo.android.applistfree;

import android.content.Context;

public class MyAlertDialog extends android.app.AlertDialog{

	protected MyAlertDialog(Context context) {
		super(context);
		setCancelable(false);
	}

}
