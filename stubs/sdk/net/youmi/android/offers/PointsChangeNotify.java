/*
 * Stand-in for the youmi SDK's points listener.
 */
package net.youmi.android.offers;

public interface PointsChangeNotify {
	void onPointBalanceChange(int pointsBalance);
}
