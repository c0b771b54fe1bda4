/*
 * Holds the app's custom permission names as string constants in a nested permission class, for
 * use wherever a permission name is needed.
 */
package com.mirelix.passenger;

public final class Manifest {

    public static final class permission {
	/**
	 * Each name embeds com.mirelix.passenger, matching APPLICATION_ID in BuildConfig.
	 */
	public static final java.lang.String passenger = "getui.permission.GetuiService.com.mirelix.passenger";
	public static final java.lang.String MIPUSH_RECEIVE = "com.mirelix.passenger.permission.MIPUSH_RECEIVE";
	public static final java.lang.String C2D_MESSAGE = "com.mirelix.passenger.permission.C2D_MESSAGE";
}
}
