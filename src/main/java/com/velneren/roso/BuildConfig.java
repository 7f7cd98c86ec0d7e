package com.velneren.roso;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
    public final static boolean DEBUG = true;
    /** The app server's root; the property "roso.server" points it elsewhere (a run or a test). */
    public final static String SERVER_ROOT = System.getProperty("roso.server", "http://203.0.113.10:8094/rosoService/");
}
