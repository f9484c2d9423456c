/*
 * Builds the puzzle picture for level currentNumber from two drawables named "d<N>_1" and
 * "d<N>_2", joined side by side (landscape) or stacked (portrait) with a band cut from
 * warningbackgroundnormal at half its height. Each combine method returns a Vector holding an
 * Integer line first and the BitmapDrawable second; line is the band's on-screen offset, which the
 * drawing view uses as the top of its touch area. The answer methods take "x,y" strings measured
 * in pixels of the first image, map them into PadView coordinates using the same layout, clear the
 * view and draw red circles of radius 15. readTextFile supplies such lines from an asset file.
 */
package com.zxy.diff;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Vector;

public class ImageFun {
	public static Vector combineLandscape(Activity activity, int currentNumber) {
		Vector vector = new Vector();
		// Both drawables must exist for every level number used; a missing one gives id 0 and the
		// size reads below cannot succeed.
		int resid1 = activity
				.getResources()
				.getIdentifier("d" + String.valueOf(currentNumber) + "_1",
						"drawable",
						activity.getApplicationContext().getPackageName());
		int resid2 = activity
				.getResources()
				.getIdentifier("d" + String.valueOf(currentNumber) + "_2",
						"drawable",
						activity.getApplicationContext().getPackageName());
		BitmapFactory.Options bfoOptions = new BitmapFactory.Options();
		// Decoding unscaled keeps native pixel sizes, which is what the answer coordinates are
		// measured against.
		bfoOptions.inScaled = false;

		Bitmap bmp1 = BitmapFactory.decodeResource(activity.getResources(),
				resid1, bfoOptions);
		Bitmap bmp2 = BitmapFactory.decodeResource(activity.getResources(),
				resid2, bfoOptions);
		Bitmap bmpMid = BitmapFactory.decodeResource(activity.getResources(),
				com.zxy.diff.R.drawable.warningbackgroundnormal, bfoOptions);
		// 根据横着的图的宽度height，决定PadView显示的高的位置
		int height = bmp1.getHeight() + bmpMid.getHeight() / 2;
		float rate = (float) activity.getWindowManager().getDefaultDisplay()
				.getHeight()
				/ height;
		int line = (int) (bmpMid.getHeight() / 2 * rate);
		vector.add(line);

		Bitmap bmOverlay = Bitmap.createBitmap(bmp1.getWidth()
				+ bmp2.getWidth(), bmp1.getHeight() + bmpMid.getHeight() / 2,
				bmp1.getConfig());
		Canvas canvas = new Canvas(bmOverlay);

		Matrix matrix = new Matrix();
		// The band is stretched horizontally across both images and squashed to half height, then
		// drawn at the top of the canvas.
		matrix.setScale((float) (bmp1.getWidth() + bmp2.getWidth())
				/ bmpMid.getWidth(), 0.5f);
		canvas.drawBitmap(bmpMid, matrix, null);

		Rect src = new Rect();
		Rect dst = new Rect();

		src.left = 0;
		src.top = 0;
		src.right = bmp1.getWidth();
		src.bottom = bmp1.getHeight();

		dst.left = 0;
		// Both images start just below the half-height band, with bmp2 beginning at x = bmp1's
		// width.
		dst.top = bmpMid.getHeight() / 2;
		dst.right = bmp1.getWidth();
		dst.bottom = bmp1.getHeight() + bmpMid.getHeight() / 2;

		canvas.drawBitmap(bmp1, src, dst, null);

		src.left = 0;
		src.top = 0;
		src.right = bmp2.getWidth();
		src.bottom = bmp2.getHeight();

		dst.left = bmp1.getWidth();
		dst.top = bmpMid.getHeight() / 2;
		dst.right = bmp1.getWidth() + bmp2.getWidth();
		dst.bottom = bmp2.getHeight() + bmpMid.getHeight() / 2;

		canvas.drawBitmap(bmp2, src, dst, null);

		BitmapDrawable bmd = new BitmapDrawable(bmOverlay);

		// Callers read the Vector by position, so the order line-then-drawable must stay.
		vector.add(bmd);
		return vector;
	}

	public static Vector combinePortrait(Activity activity, int currentNumber) {
		Vector vector = new Vector();
		int resid1 = activity
				.getResources()
				.getIdentifier("d" + String.valueOf(currentNumber) + "_1",
						"drawable",
						activity.getApplication().getPackageName());
		int resid2 = activity
				.getResources()
				.getIdentifier("d" + String.valueOf(currentNumber) + "_2",
						"drawable",
						activity.getApplication().getPackageName());
		BitmapFactory.Options bfoOptions = new BitmapFactory.Options();
		bfoOptions.inScaled = false;

		Bitmap bmp1 = BitmapFactory.decodeResource(activity.getResources(),
				resid1, bfoOptions);
		Bitmap bmp2 = BitmapFactory.decodeResource(activity.getResources(),
				resid2, bfoOptions);
		// The band is decoded without bfoOptions, so unlike bmp1 and bmp2 it may be
		// density-scaled.
		Bitmap bmpMid = BitmapFactory.decodeResource(activity.getResources(),
				com.zxy.diff.R.drawable.warningbackgroundnormal);

		// 根据竖着的图的高度，决定PadView显示的高的位置
		int height = bmp1.getHeight() + bmp2.getHeight()
				+ bmpMid.getHeight() / 2;
		// With images 300 high, a 20-pixel half band and an 800-pixel screen, height is 620, rate
		// about 1.29, and line (300+20)*1.29 truncates to 412.
		float rate = (float) activity.getWindowManager().getDefaultDisplay()
				.getHeight()
				/ height;
		// Here line marks where bmp2 begins on screen, below bmp1 and the band, whereas in
		// landscape it is only the band's bottom.
		int line = (int) ((bmp1.getHeight() + bmpMid.getHeight() / 2) * rate);
		vector.add(line);

		// Canvas width comes from bmp1 alone, so any part of bmp2 wider than bmp1 is cut off.
		Bitmap bmOverlay = Bitmap.createBitmap(bmp1.getWidth(), height,
				bmp1.getConfig());
		Canvas canvas = new Canvas(bmOverlay);
		canvas.drawBitmap(bmp1, new Matrix(), null);

		Rect src = new Rect();
		Rect dst = new Rect();

		// Only the top half of the band is copied, stretched to bmp1's width between the two
		// images.
		src.left = 0;
		src.top = 0;
		src.right = bmpMid.getWidth();
		src.bottom = bmpMid.getHeight() / 2;

		dst.left = 0;
		dst.top = bmp1.getHeight();
		dst.right = bmp1.getWidth();
		dst.bottom = bmp1.getHeight() + bmpMid.getHeight() / 2;

		canvas.drawBitmap(bmpMid, src, dst, null);

		src.left = 0;
		src.top = 0;
		src.right = bmp2.getWidth();
		src.bottom = bmp2.getHeight();

		dst.left = 0;
		dst.top = bmp1.getHeight() + bmpMid.getHeight() / 2;
		dst.right = bmp2.getWidth();
		dst.bottom = bmp1.getHeight() + bmpMid.getHeight() / 2
				+ bmp2.getHeight();

		canvas.drawBitmap(bmp2, src, dst, null);

		BitmapDrawable bmd = new BitmapDrawable(bmOverlay);
		vector.add(bmd);

		return vector;
	}

	public static void answer_portait(ArrayList<String> answers,
			int currentNumber, PadView padview, Activity activity) {
		// Earlier circles are cleared so only the current answers show.
		padview.clear();
		BitmapFactory.Options bfoOptions = new BitmapFactory.Options();
		bfoOptions.inScaled = false;
		int resid1 = activity.getResources().getIdentifier(
				"d" + String.valueOf(currentNumber) + "_1", "drawable",
				activity.getPackageName());
		Bitmap bmp1 = BitmapFactory.decodeResource(activity.getResources(),
				resid1, bfoOptions);

		for (String answer : answers) {
			String array[] = answer.split(",");
			Paint p = new Paint();
			p.setColor(Color.RED);

			int coordX = Integer.valueOf(array[0]) * padview.getWidth()
					/ bmp1.getWidth();
			// Each answer must be two comma-separated integers; anything else throws
			// NumberFormatException out of this method.
			int coordY = Integer.valueOf(array[1])
					* (padview.getHeight() - padview.getLine())
					/ bmp1.getHeight() + padview.getLine();

			Log.w("coordY_answer", String.valueOf(coordY));
			Log.w("padview.getLine()", String.valueOf(padview.getLine()));

			padview.DrawCircle(coordX, coordY, 15, p);
		}

	}

	public static void answer_landscape(ArrayList<String> answers,
			int currentNumber, PadView padview, Activity activity) {
		padview.clear();
		BitmapFactory.Options bfoOptions = new BitmapFactory.Options();
		bfoOptions.inScaled = false;
		int resid1 = activity.getResources().getIdentifier(
				"d" + String.valueOf(currentNumber) + "_1", "drawable",
				activity.getPackageName());
		Bitmap bmp1 = BitmapFactory.decodeResource(activity.getResources(),
				resid1, bfoOptions);
		Bitmap bmpMid = BitmapFactory.decodeResource(activity.getResources(),
				com.zxy.diff.R.drawable.warningbackgroundnormal);
		for (String answer : answers) {
			String array[] = answer.split(",");
			Paint p = new Paint();
			p.setColor(Color.RED);

			// X is mapped into the right half of the view; with view width 800 and bmp1 width 400,
			// x 100 becomes 100*400/400+400 = 500.
			int coordX = Integer.valueOf(array[0]) * (padview.getWidth() / 2)
					/ bmp1.getWidth() + padview.getWidth() / 2;
			// The vertical offset uses the band's raw half height in pixels, not padview.getLine()
			// as the portrait method does.
			int coordY = Integer.valueOf(array[1])
					* (padview.getHeight() - bmpMid.getHeight() / 2)
					/ bmp1.getHeight() + bmpMid.getHeight() / 2;
			padview.DrawCircle(coordX, coordY, 15, p);
		}
	}

	public static ArrayList<String> readTextFile(Activity activity,
			String filename) throws java.io.IOException {
		ArrayList<String> al = new ArrayList<String>();
		try {
			InputStream in = activity.getResources().getAssets().open(filename);
			// The asset is decoded as GB2312; whitespace-only lines are skipped, while kept lines
			// stay untrimmed.
			InputStreamReader inputReader = new InputStreamReader(in, "gb2312");
			BufferedReader bufReader = new BufferedReader(inputReader);

			String line = "";
			while ((line = bufReader.readLine()) != null) {
				if (!line.trim().equals("")) {
					al.add(line);
				}

			}
			bufReader.close();

		} catch (Exception e) {
			e.printStackTrace();
		}
		return al;
	}
}
