/*
 * Builds the animations used at a level's end: alpha animations for blinking or fading an element,
 * and a closing picture picked at random from three drawables. The closing picture slides from the
 * bottom centre of the screen up to the top over two seconds. generateAnimation returns the new
 * ImageView, its animation and its start point together, and the caller must place the view at
 * that point before starting the animation.
 */
package com.zxy.diff;

import android.app.Activity;
import android.graphics.Point;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import java.util.Random;

/**
 * Builds the animations of a level's end.
 */
public class AnimationFactory {

	private static final int[] FINAL_IMAGES = { R.drawable.animation1,
			R.drawable.animation2, R.drawable.animation3 };

	public static Animation blinkingElement(float from, float to,
			long duration, int repeatCount, int repeatMode) {
		AlphaAnimation animation = new AlphaAnimation(from, to);
		animation.setDuration(duration);
		animation.setRepeatCount(repeatCount);
		animation.setRepeatMode(repeatMode);
		return animation;
	}

	public static Animation fadingOutElement(float from, float to,
			long duration, int repeatCount, int repeatMode) {
		// Builds exactly what blinkingElement builds, with the same arguments.
		return blinkingElement(from, to, duration, repeatCount, repeatMode);
	}

	/**
	 * One of the animation pictures rises from the bottom of the screen to its top.
	 */
	public static FinalAnimation generateAnimation(int height, int width,
			Activity activity) {
		ImageView image = new ImageView(activity);
		image.setImageResource(FINAL_IMAGES[new Random()
				.nextInt(FINAL_IMAGES.length)]);
		int imageWidth = image.getDrawable().getMinimumWidth();
		int imageHeight = image.getDrawable().getMinimumHeight();

		// Centred across the screen with its bottom edge on the screen's bottom: a 480x800 screen
		// and a 100x150 image give (190, 650).
		Point start = new Point((width - imageWidth) / 2, height - imageHeight);
		// The translation is relative to where the view is placed, so moving by -start.y brings
		// the top edge to y 0: from 650 up by 650.
		Animation animation = new TranslateAnimation(0, 0, 0, -start.y);
		animation.setDuration(2000);
		return new FinalAnimation(image, animation, start);
	}
}
