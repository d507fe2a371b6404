package com.evvivel.andromeda;

/**
 * The build constants the code reads (the Maven build writes no BuildConfig of its own).
 */
public final class BuildConfig {
    public static final String APPLICATION_ID = "com.evvivel.andromeda";
    public static final String BUILD_TYPE = "release";
}
