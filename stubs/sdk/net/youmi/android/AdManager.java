/*
 * Stand-in for the youmi ad SDK's AdManager, which can't be had here: init only takes the app's
 * keys, and no ad is ever shown.
 */
package net.youmi.android;

import android.content.Context;

public class AdManager {

	private AdManager() {
	}

	public static AdManager getInstance(Context context) {
		return new AdManager();
	}

	public void init(String appId, String appSecret, boolean isTestModel) {
	}
}
