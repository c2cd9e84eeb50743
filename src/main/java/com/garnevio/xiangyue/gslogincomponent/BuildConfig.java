package com.garnevio.xiangyue.gslogincomponent;

/**
 * The login module's build settings.
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
    /** The login page shows a still background, not the scrolling picture wall. */
    public static final boolean IS_LOGIN_SCROLL = false;
}
