/*
 * Stand-in for the Tap for Tap ad SDK, which no registry here serves. It shows no ad and fetches
 * nothing; it only keeps the calls the app makes.
 */
package com.tapfortap;

import android.content.Context;

public class TapForTap {

	public static void initialize(Context context, String appId) {
	}
}
