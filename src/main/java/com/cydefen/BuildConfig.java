package com.cydefen;

public final class BuildConfig {
	public final static boolean DEBUG = true;
}
