/*
 * Reads and writes text and streams as files on external storage. readJsonData takes a complete
 * path, while the other methods treat their argument as a name under SDCardUtils.S_FILEPATH. The
 * writers create that folder when needed and append to an existing file rather than replacing it.
 * readJsonData and both writers first check that storage is mounted; exists and deleteFolder do
 * not.
 */
package com.velneren.roso.utils;

import org.apache.commons.io.IOUtils;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileUtils {

	/**
	 * 读取指定文件
	 * 
	 * @param fileToBeRead
	 *            需要读取的文件名
	 * @return
	 * @throws IOException
	 */
	public static String readJsonData(String fileToBeRead) throws IOException {
		// Stays empty when storage is unmounted or the file is missing, so callers cannot tell
		// those cases from an empty file.
		String jsonData = "";
		if (SDCardUtils.checkSDCardAvailable()) {
			File file = new File(fileToBeRead);
			if (file.exists()) {
				// An IOException while reading propagates after the streams are closed.
				FileInputStream inStream = new FileInputStream(file);
				ByteArrayOutputStream stream = new ByteArrayOutputStream();
				byte[] buffer = new byte[100 * 1024];
				try {
					while (true) {
						int length = inStream.read(buffer);
						if (length == -1) {
							break;
						}
						stream.write(buffer, 0, length);
					}
				} finally {
					IOUtils.closeQuietly(stream);
					IOUtils.closeQuietly(inStream);
				}

				// Closing a ByteArrayOutputStream has no effect, so its bytes are still readable
				// here; they are decoded with the platform default charset.
				jsonData = stream.toString();
			}

		}
		return jsonData;
	}

	/**
	 * 存储Json数据到SD卡指定文件中
	 * 
	 * @param fileToBeRead
	 * @param json
	 */
	public static void writeJsonData(String fileToBeRead, String json) {
		if (SDCardUtils.checkSDCardAvailable()) {
			String path = SDCardUtils.S_FILEPATH + fileToBeRead;
			File pFile = new File(SDCardUtils.S_FILEPATH);
			if (!pFile.exists()) {
				pFile.mkdirs();
			}
			File f = new File(path);
			FileOutputStream outStream = null;
			try {
				// Append mode: two calls with the same name leave both strings in the file, one
				// after the other; write failures are silently ignored.
				outStream = new FileOutputStream(f, true);
				outStream.write(json.getBytes());
			} catch (Exception e) {
			} finally {
				IOUtils.closeQuietly(outStream);
			}
		}

	}

	public static void deleteFolder(String fileToBeRead) {
		String path = SDCardUtils.S_FILEPATH + fileToBeRead;
		File pfile = new File(path);
		// Only a regular file is deleted; a directory or a missing path is left alone.
		if (pfile.exists() && pfile.isFile()) {
			pfile.delete();
		}
	}

	public static boolean exists(String fileName) {
		String path = SDCardUtils.S_FILEPATH + fileName;
		File file = new File(path);
		return file.exists();

	}

	public static void writeToSDFromInput(String fileName, InputStream input) {
		if (SDCardUtils.checkSDCardAvailable()) {
			String path = SDCardUtils.S_FILEPATH + fileName;

			File pFile = new File(SDCardUtils.S_FILEPATH);
			if (!pFile.exists()) {
				pFile.mkdirs();
			}

			File f = new File(path);
			if (f.isFile() && !f.exists()) {
				try {
					f.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			FileOutputStream outStream = null;
			try {
				// Append mode creates the file when absent. The input is read to its end but not
				// closed here, so the caller still owns it.
				outStream = new FileOutputStream(f, true);
				byte[] buffer = new byte[4096];
				int endIndex = -1;
				while ((endIndex = input.read(buffer, 0, buffer.length)) > -1) {
					outStream.write(buffer, 0, endIndex);
				}

				outStream.flush();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				IOUtils.closeQuietly(outStream);
			}
		}

	}
}
