/*
 * Fixes the external storage paths once at class load and reports whether storage is mounted
 * read-write; S_FILEPATH ends in a slash so callers append bare file names.
 */
package com.velneren.roso.utils;

import android.os.Environment;

public class SDCardUtils {
	public final static String PATH = Environment.getExternalStorageDirectory()
			.getAbsolutePath();

	public static final String FILEPATH = "/velneren/roso/";
	public static final String S_FILEPATH = PATH + FILEPATH;

	public static boolean checkSDCardAvailable() {
		return android.os.Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED);
	}
}
