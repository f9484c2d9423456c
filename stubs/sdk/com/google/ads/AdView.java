/*
 * Stand-in for the AdMob SDK's AdView, which can't be had here: an empty view of the banner's
 * size. No ad is served, so every request fails with NO_FILL.
 */
package com.google.ads;

import android.app.Activity;
import android.view.View;

public class AdView extends View implements Ad {
	private final AdSize adSize;
	private AdListener adListener;

	public AdView(Activity activity, AdSize adSize, String adUnitId) {
		super(activity);
		this.adSize = adSize;
	}

	public void setAdListener(AdListener adListener) {
		this.adListener = adListener;
	}

	/**
	 * This stub never fetches an ad and reports NO_FILL at once, unlike the AdMob SDK, which
	 * requests one.
	 */
	public void loadAd(AdRequest adRequest) {
		if (adListener != null) {
			adListener.onFailedToReceiveAd(this, AdRequest.ErrorCode.NO_FILL);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		setMeasuredDimension(
				resolveSize((int) (adSize.getWidth() * density), widthMeasureSpec),
				resolveSize((int) (adSize.getHeight() * density), heightMeasureSpec));
	}
}
