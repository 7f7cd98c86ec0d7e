/*
 * Appends text to a named file in a log folder next to the app's data folder on external storage,
 * creating the folder first. Nothing happens when storage is unmounted, and write errors are
 * ignored.
 */
package com.velneren.roso.utils;

import org.apache.commons.io.IOUtils;
import java.io.File;
import java.io.FileOutputStream;

public class Log {
	public static void LL(String file, String json) {
		if (SDCardUtils.checkSDCardAvailable()) {
			File file1 = new File(SDCardUtils.PATH + "/velneren/log/");
			if (!file1.exists()) {
				file1.mkdirs();
			}
			String path = SDCardUtils.PATH + "/velneren/log/" + file;
			File f = new File(path);
			FileOutputStream outStream = null;
			try {
				outStream = new FileOutputStream(f, true);
				outStream.write(json.getBytes());
			} catch (Exception e) {
			} finally {
				IOUtils.closeQuietly(outStream);
			}
		}
	}
}
