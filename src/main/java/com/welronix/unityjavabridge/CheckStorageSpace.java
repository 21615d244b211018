/*
 * Reports how many bytes are free on the device's data partition and on the primary external
 * storage, and whether external storage is mounted and not emulated, using independent static
 * calls with no shared state.
 */
package com.welronix.unityjavabridge;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Environment;

import java.io.File;

public class CheckStorageSpace {

	public static long getAvailableInternalStorageSpace()
	{
		File dir = Environment.getDataDirectory();
		// File.getFreeSpace returns 0 when the path does not name a partition, so callers cannot
		// tell that case from a full disk.
		return dir.getFreeSpace();
	}
	
	public static long getAvailableExternalStorageSpace()
	{
		File dir = Environment.getExternalStorageDirectory();
		return dir.getFreeSpace();
	}
	
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static boolean getHasExternalStorage() {
		String state = Environment.getExternalStorageState();
	    boolean isMounted = Environment.MEDIA_MOUNTED.equals(state);
	    // Both conditions must hold, so a mounted emulated volume yields false.
	    return isMounted && !Environment.isExternalStorageEmulated();
    }
	
}
