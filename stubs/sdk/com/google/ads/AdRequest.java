/*
 * Stand-in for the AdMob SDK's AdRequest, which can't be had here.
 */
package com.google.ads;

public class AdRequest {
	public enum ErrorCode {
		/**
		 * Only NO_FILL here; the AdMob SDK's ErrorCode also has INVALID_REQUEST, NETWORK_ERROR and
		 * INTERNAL_ERROR.
		 */
		NO_FILL
	}
}
