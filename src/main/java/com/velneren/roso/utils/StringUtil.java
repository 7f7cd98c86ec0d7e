/*
 * Formats distances in metres and durations in seconds as display text, and offers helpers for the
 * external storage root and for stripping whitespace.
 */
package com.velneren.roso.utils;

import android.os.Environment;

import java.text.DecimalFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtil {
	public static String distance(double dis) {
		String d = "0";
		if (dis < 100) {
			// Under 100 m the ".0" pattern gives one decimal and may drop the leading zero: 42
			// gives "42.0m", 0.5 gives ".5m".
			DecimalFormat decimalFormat = new DecimalFormat(".0");
			d = String.valueOf(decimalFormat.format(dis)) + "m";
		} else if (dis >= 100 && dis < 1000) {
			float disf = (float) (dis / 1000);
			DecimalFormat decimalFormat = new DecimalFormat("0.0");
			// The "0.0" pattern keeps the leading zero, e.g. 260 gives "0.3km" and 960 "1.0km".
			d = String.valueOf(decimalFormat.format(disf)) + "km";
		} else if (dis >= 1000) {
			float disf = (float) (dis / 1000);
			// E.g. 1500 gives "1.5km".
			DecimalFormat decimalFormat = new DecimalFormat(".0");
			d = String.valueOf(decimalFormat.format(disf)) + "km";
		}
		return d;
	}
	public static String time(int time) {
		String mTime = "1分钟";
		// Below one hour, minutes round up at 30 seconds, and anything under a minute shows as one
		// minute: 150 gives "3分钟", 20 gives "1分钟".
		if (time >= 0 && time < 60 * 60) {
			int t1 = time / 60;
			int t2 = time % 60;
			if (t1 == 0) {
				mTime = "1分钟";
			} else if (t2 >= 30) {
				mTime = String.valueOf((t1 + 1)) + "分钟";
			} else {
				mTime = String.valueOf(t1) + "分钟";
			}

		} else if (time >= 60 * 60) {
			mTime = "";
			int t1 = time / (60 * 60);
			int t2 = time % (60 * 60);
			int t3 = t2 / 60;
			int t4 = t2 % 60;
			// Hours appear only below one day, otherwise the result stays empty. Minutes are added
			// only when nonzero, so 3690 gives "1小时2分钟" but 3630 gives "1小时".
			if (t1 < 24) {
				mTime = String.valueOf(t1) + "小时";
				if (t3 > 0) {
					if (t4 >= 30) {
						mTime += (t3 + 1) + "分钟";
					} else {
						mTime += t3 + "分钟";
					}
				}
			}
		}
		return mTime;
	}
	
	/** 
     * 本方法是为保存程序生成文件专门设立的 
     * 功能是判断SD卡是否存在 
     * 不存在就返回null 
     * 否则就整个SDcard路径返回 
     *  
     * @return 
     */  
    public static String getSdcardDir() {  
        if (Environment.getExternalStorageState().equalsIgnoreCase("mounted")) {// 判断sd卡是否存在  
            return Environment.getExternalStorageDirectory().toString();  
        }  
        return null;  
    }  
    
	public static String replaceBlank(String str) {  
        String dest = "";  
        if (str != null) {  
            // The \s* branch also matches runs of whitespace, so every space, tab and line break
            // is removed; null gives an empty string.
            Pattern p = Pattern.compile("\\s*|\t|\r|\n");  
            Matcher m = p.matcher(str);  
            dest = m.replaceAll("");  
        }  
        return dest;  
    }  
}
