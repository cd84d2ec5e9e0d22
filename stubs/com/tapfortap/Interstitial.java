/*
 * Stand-in for the Tap for Tap ad SDK, which no registry here serves. It shows no ad and fetches
 * nothing; show leaves a line in the Android log so a run can see that an interstitial was asked for.
 */
package com.tapfortap;

import android.content.Context;
import android.util.Log;

public class Interstitial {

	public static void prepare(Context context) {
	}

	public static void show(Context context) {
		Log.i("TapForTap", "Interstitial asked for");
	}
}
