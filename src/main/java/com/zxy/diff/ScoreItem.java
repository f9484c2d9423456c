/*
 * Holds a string item together with a long score, with public fields and no behaviour.
 */
package com.zxy.diff;

public class ScoreItem {
	public String item;

	public long score;
}
