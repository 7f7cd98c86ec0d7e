package com.velneren.roso.sdk.location.util;

import com.velneren.roso.sdk.location.LLog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.Charsets;

/**
 * RSSI校正
 *
 */
public class RSSICorrection {
	private static LLog L = new LLog();
	private static Map<String, Integer> RSSI_CORRECTION_MAP = new HashMap<String, Integer>();

	static {
		// Reads a file named RSSICorrection at the classpath root. When it is missing, or there is
		// no root folder (classes run from a jar), the map stays empty and every gain is 0.
		URL root = RSSICorrection.class.getResource("/");
		File dataFile = root == null ? null : new File(root.getFile() + "RSSICorrection");

		if (dataFile != null && dataFile.exists()) {
			try {
				List<String> lines = readLines(dataFile);

				for (String line : lines) {
					// Each line is "model channel rssi". It is split at the last space, so the
					// model name may contain spaces. A line without a space, or with a non-numeric
					// value, is skipped.
					if (line.lastIndexOf(" ") < 0) {
						continue;
					}
					String rssiStr = line.substring(line.lastIndexOf(" ") + 1, line.length());

					String modelChannelStr = line.substring(0, line.lastIndexOf(" "));
					try {
						RSSI_CORRECTION_MAP.put(modelChannelStr, Integer.valueOf(rssiStr));
					} catch (NumberFormatException e) {}
				}
			} catch (IOException e) {
				L.info(e.getMessage());
			}
		}
	}

	/**
	 * 得到校正后的Rssi
	 * @param model 手机型号
	 * @param channel 通道
	 * @param rssi 原生rssi
	 * @return 校正后的rssi
	 */
	public static int getCorrectedRssi(String model, int channel, int rssi) {
		return getGain(model, channel) + rssi;
	}

	/**
	 * 得到校正后的Rssi
	 * @param locModel 手机型号
	 * @param locChannel 通道
	 * @param locRssi 原生rssi
	 * @param baseModel 校正基准手机型号
	 * @param baseChannel 校正基准通道
	 * @return 校正后的rssi
	 */
	public static int getCorrectedRssi(String locModel, int locChannel, int locRssi, String baseModel, int baseChannel) {
		return getGain(locModel, locChannel, baseModel, baseChannel) + locRssi;
	}

	/**
	 * 得到校正的增益值(默认以 "Nexus 5" rssi值为基准)
	 * @param model 手机型号
	 * @param channel 通道
	 * @return 增益值
	 */
	public static int getGain(String model, int channel) {
		// The key must match the file text exactly, including case and spacing.
		String modelChannelStr = String.format("%s %d", model, channel);
		Integer rssi = RSSI_CORRECTION_MAP.get(modelChannelStr);
		Integer defRSSI = RSSI_CORRECTION_MAP.get("Nexus 5" + " " + channel);
		return rssi != null && defRSSI != null ? defRSSI - rssi : 0;
	}

	/**
	 * 得到校正的增益值(以基准手机型号的rssi值为基准)
	 * @param locModel 手机型号
	 * @param locChannel 通道
	 * @param baseModel 校正基准手机型号
	 * @param baseChannel 校正基准通道
	 * @return 增益值
	 */
	public static int getGain(String locModel, int locChannel, String baseModel, int baseChannel) {
		// Both model names are trimmed before the lookup.
		String loc = String.format("%s %d", trim(locModel), locChannel);
		String base = String.format("%s %d", trim(baseModel), baseChannel);
		Integer rssi = RSSI_CORRECTION_MAP.get(loc);
		Integer baseRssi = RSSI_CORRECTION_MAP.get(base);
		return rssi != null && baseRssi != null ? baseRssi - rssi : 0;
	}

	public static void main(String[] args) {
		System.err.println(RSSICorrection.getCorrectedRssi("GT-I9500", 1, -22));

		System.err.println(RSSICorrection.getGain("GT-I9500", 1));
		System.err.println(RSSICorrection.getGain("GT-I9500", 1, "Nexus 5", 1));
		System.err.println(RSSICorrection.getCorrectedRssi("Nexus 5", 1, -22));
		System.err.println(RSSICorrection.getCorrectedRssi("GT-I9500", 1, -22, "Nexus 5", 1));
	}

	public static String trim(String str) {
		return str == null ? null : str.trim();
	}

	/**
	 * Reads every line as UTF-8 into memory. The stream is closed even when reading fails.
	 */
	public static List<String> readLines(File file) throws IOException {
		InputStream in = null;
		try {
			if (!file.exists()) {
				throw new FileNotFoundException("File '" + file + "' does not exist");
			} else if (file.isDirectory()) {
				throw new IOException("File '" + file + "' exists but is a directory");
			} else if (!file.canRead()) {
				throw new IOException("File '" + file + "' cannot be read");
			} else {
				in = new FileInputStream(file);
				InputStreamReader reader = new InputStreamReader(in, Charsets.toCharset("UTF-8"));
				BufferedReader br = new BufferedReader(reader);
				List<String> list = new ArrayList<String>();
				String line = br.readLine();
				while (line != null) {
					list.add(line);
					line = br.readLine();
				}
				return list;
			}
		} finally {
			if (in != null) {
				in.close();
			}
		}
	}
}
