/*
 * Logs through android.util.Log when that class is on the classpath, and otherwise through an
 * SLF4J logger. Both are reached only by reflection, so the class loads even when neither is
 * present. The backend is chosen once, in the static initializer, and if neither is found every
 * log call does nothing. Instances carry only an on/off flag, which is off by default.
 */
package com.velneren.roso.sdk.location;

import java.lang.reflect.Method;

public class LLog {
	private static Class<?> ANDROID_LOG = null;
	
	private static Class<?> SLF4J_LOG = null;
	private static Object SLF4J_LOG_OBJ = null;
	
	static {
		try {
			ANDROID_LOG = Class.forName("android.util.Log");
		} catch (ClassNotFoundException e) {}
		if (ANDROID_LOG == null) {
			try {
				Class<?> c = Class.forName("org.slf4j.LoggerFactory");
				Method m = c.getMethod("getLogger", String.class);
				// Passing c as the receiver works because getLogger is static, so invoke ignores
				// the receiver.
				SLF4J_LOG_OBJ = m.invoke(c, "com.velneren.roso.sdk.location.engineLog");
				SLF4J_LOG = Class.forName("org.slf4j.Logger");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	private boolean showLog = true;
	
	public LLog(boolean showLog) {
		this.showLog = showLog;
	}
	
	public LLog() {
		this(false);
	}
	
	public void debug(String msg) {
		log(2, msg);
	}
	
	public void info(String msg) {
		log(1, msg);
	}
	
	// type: 1 为 info，其他为 debug
	protected void log(int type, String msg) {
		if(showLog) {
			if(ANDROID_LOG != null) {
				try {
					// The tag is always "engineLog", and the method is looked up again on every
					// call.
					Method m = ANDROID_LOG.getMethod(type == 1 ? "i" : "d", String.class, String.class);
					m.invoke(ANDROID_LOG, "engineLog", msg);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if(SLF4J_LOG != null && SLF4J_LOG_OBJ != null) {
				try {
					Method m = SLF4J_LOG.getMethod(type == 1 ? "info" : "debug", String.class);
					m.invoke(SLF4J_LOG_OBJ, msg);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
}
