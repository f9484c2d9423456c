/*
 * Stand-in for the youmi SDK's offers wall, which can't be had here: the wall only says that it
 * has no offers, so no points are ever earned through it.
 */
package net.youmi.android.offers;

import android.content.Context;
import android.widget.Toast;

public class OffersManager {
	private final Context context;

	private OffersManager(Context context) {
		this.context = context;
	}

	public static OffersManager getInstance(Context context) {
		return new OffersManager(context);
	}

	public void showOffersWall() {
		// This stub only shows a toast, unlike the youmi SDK, which opens its offers wall.
		Toast.makeText(context, "积分墙：暂无可下载的应用", Toast.LENGTH_LONG).show();
	}
}
