/*
 * Moves comma-separated strings between streams, app-private files and lists. Import flattens
 * every line's fields into one list, Write appends a comma-prefixed value on a new line, and
 * Export saves each package name from the adapter. I/O errors are printed, not thrown.
 */
package com.zenrovo.android.utilsfree;

import android.app.Activity;
import android.content.Context;

import com.zenrovo.android.applistfree.AppInfo;
import com.zenrovo.android.applistfree.ApplicationInfoArrayAdapter;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class csvutil {
	/*
	 * Function is used to import data from CSV file
	 */
	public static ArrayList<String> Import(InputStream is) {
		String line;
		ArrayList<String> csvData = new ArrayList<String>(); 
		try 
		{ 
			BufferedReader reader = new BufferedReader(new InputStreamReader(is)); 
			while((line = reader.readLine()) != null) 
			{ 
				// Splitting "a,b" gives ["a","b"], and split drops trailing empty fields; all rows
				// go into one list, so row boundaries are lost.
				String[] RowData = line.split(","); 
				List<String> dataList = Arrays.asList(RowData);
				csvData.addAll(dataList);  
			} 
		} catch (FileNotFoundException e) { 
			e.printStackTrace(); 
		} catch (IOException e) 
		{ 
			e.printStackTrace(); 
		} 
		return csvData;
	}
	/*
	 * Function is used to write data in CSV file
	 */
	public static void Write(OutputStream os, String word) {
		
		try 
		{ 
			BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os)); 
			// The newline comes first, so each call adds a line like ",word". The writer is only
			// flushed, not closed, so the caller closes the stream.
			writer.newLine();
			writer.write(","+word);
			writer.flush();
		} catch (FileNotFoundException e) { 
			e.printStackTrace(); 
		} catch (IOException e) 
		{ 
			e.printStackTrace(); 
		} 
	}
	/*
	 * Function is used to export data to CSV file
	 */
	public static int Export(String strFileName,ApplicationInfoArrayAdapter valList,Activity act)
	{
		int res = 0;
		try
    	{
			if(valList != null)
			{
				// Replaces any existing file.
				OutputStreamWriter out = new OutputStreamWriter(act.openFileOutput(strFileName, Context.MODE_PRIVATE));
				try {
					// Two apps give "pkg1,pkg2," with a trailing comma and no newline, which
					// Import splits back into the two names.
					for (AppInfo app : valList.GetApps()) {
						out.write(app.getPackageName());
						out.write(',');
					}
				} finally {
					out.close();
				}
			}
    	}
    	catch (Exception ex)
    	{
    		ex.printStackTrace();
    	} 
		return res;
	}
}
