package com.zenrovo.android.applistfree;

import android.app.ProgressDialog;
import android.content.Context;

public class MyProgressDialog extends ProgressDialog {

	/**
	 * Horizontal bar starting at 0. Outside touches do not dismiss it, so the caller must call
	 * dismiss().
	 */
	public MyProgressDialog(Context context){
		super(context);
		setCanceledOnTouchOutside(false);
		setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
    	setProgress(0);
	}
	
	@Override
	public void onBackPressed() {
		// Back press is ignored so the dialog cannot be dismissed
	}

	public static void main(String[] args) {
	}

}
