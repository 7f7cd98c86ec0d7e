/*
 * Decodes bitmaps either from a file under SDCardUtils.S_FILEPATH or from a byte array, using the
 * same full-size options, and returns null when there is nothing to decode or decoding fails.
 */
package com.velneren.roso.utils;

import org.apache.commons.io.IOUtils;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class ImageUtils {

	public static Bitmap getBitmap(String file) {

		File dir = new File(SDCardUtils.S_FILEPATH + file);

		Bitmap bitmap = null;
		if (dir.exists() && dir.isFile()) {
			BitmapFactory.Options bfOptions = new BitmapFactory.Options();
			bfOptions.inDither = false;
			bfOptions.inPurgeable = true;
			bfOptions.inInputShareable = true;
			bfOptions.inTempStorage = new byte[32 * 1024];
			// A sample size of 1 decodes at full resolution; the 32 KiB array is scratch space for
			// the decoder.
			bfOptions.inSampleSize = 1;
			FileInputStream fs = null;
			try {
				fs = new FileInputStream(dir);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
			if (fs != null) {
				try {
					bitmap = BitmapFactory
							.decodeFileDescriptor(fs.getFD(), null, bfOptions);
				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					if (fs != null) {
						// The stream is closed only after decoding, since decodeFileDescriptor
						// reads through its descriptor.
						IOUtils.closeQuietly(fs);
					}
				}
			}
		}
		return bitmap;
	}

	public static Bitmap getPhotoBitmap(byte[] value) {
		Bitmap bitmap = null;
		if (value != null) {
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inDither = false;
			opts.inPurgeable = true;
			opts.inInputShareable = true;
			opts.inTempStorage = new byte[32 * 1024];
			opts.inSampleSize = 1;
			// Returns null if the bytes are not a decodable image.
			bitmap = BitmapFactory.decodeByteArray(value, 0, value.length, opts);
		}

		return bitmap;
	}
}
