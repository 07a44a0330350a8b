package com.norvelin.funnyringtone;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}
