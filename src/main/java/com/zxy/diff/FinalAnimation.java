/*
 * Holds what AnimationFactory.generateAnimation builds: the picture's view, its upward animation
 * and the top-left point where the caller places the view, since the animation only moves it
 * relative to that place.
 */
package com.zxy.diff;

import android.graphics.Point;
import android.view.animation.Animation;
import android.widget.ImageView;

/**
 * The picture shown over the whole screen when a level is done, its animation and where on the
 * screen it starts.
 */
public class FinalAnimation {
	private ImageView image;
	private Animation animation;
	private Point startPosition;

	public FinalAnimation(ImageView image, Animation animation,
			Point startPosition) {
		this.image = image;
		this.animation = animation;
		this.startPosition = startPosition;
	}

	public ImageView getImage() {
		return image;
	}

	public Animation getAnimation() {
		return animation;
	}

	public Point getStartPosition() {
		return startPosition;
	}
}
