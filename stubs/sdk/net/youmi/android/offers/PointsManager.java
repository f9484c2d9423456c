/*
 * Stand-in for the youmi SDK's points account, which can't be had here. The balance is kept in
 * the app's own preferences and starts at 0: nothing is ever paid, and only a test's own call to
 * awardPoints adds to it.
 */
package net.youmi.android.offers;

import android.content.Context;
import android.content.SharedPreferences;

public class PointsManager {
	private static final String BALANCE = "balance";
	private final SharedPreferences sp;

	private PointsManager(Context context) {
		sp = context.getSharedPreferences("youmi_points", Context.MODE_PRIVATE);
	}

	public static PointsManager getInstance(Context context) {
		return new PointsManager(context);
	}

	public int queryPoints() {
		return sp.getInt(BALANCE, 0);
	}

	public boolean awardPoints(int amount) {
		sp.edit().putInt(BALANCE, queryPoints() + amount).commit();
		return true;
	}

	public boolean spendPoints(int amount) {
		if (amount > queryPoints()) {
			return false;
		}
		sp.edit().putInt(BALANCE, queryPoints() - amount).commit();
		return true;
	}

	/** Nothing registers with this stand-in, so there is nothing to remove. */
	public void unRegisterNotify(PointsChangeNotify notify) {
	}
}
