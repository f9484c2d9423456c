/*
 * A view that draws the state of one level over its background: circles on the differences already
 * found, the help icon at the top right, and a status line with the gate, found/total and the time
 * left. Callers change this state through the setters, DrawCircle and clear, and all of these
 * except setLine call invalidate so the view redraws. line and helpdst are read back by the
 * callers that map touches onto the pictures.
 */
package com.zxy.diff;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * Shows the two pictures of a level as its background and draws on them the circles of the
 * differences found, the help icon and a status line: gate, found/total and the time left.
 */
public class PadView extends View {

	// 已找到的不同之处的圆心
	private RawStroke circles = new RawStroke();
	/**
	 * One radius and one paint serve every circle: each DrawCircle overwrites them, so all circles
	 * are drawn with the values of the last call.
	 */
	private int radius;
	private Paint circlePaint;

	/** Vertical pixel offset of the second picture. */
	private int line = 0;
	private int answers = 0;
	private int foundAnswers = 0;
	private int currentGate = 1;
	/**
	 * Shown exactly as given. The view never counts down by itself; only updateTimer changes it.
	 */
	private String timer = "120";

	private Bitmap help;
	/**
	 * Null until the first size change; until then onDraw leaves out the help icon.
	 */
	private Rect helpdst = null;
	private Paint textPaint = new Paint();

	public PadView(Context context, AttributeSet attrs) {
		super(context, attrs);
		help = BitmapFactory.decodeResource(getResources(), R.drawable.help);
		textPaint.setColor(Color.WHITE);
		textPaint.setTextSize(20);
		textPaint.setShadowLayer(2, 1, 1, Color.BLACK);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// 辅助图标在右上角
		helpdst = new Rect(w - help.getWidth(), 0, w, help.getHeight());
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		for (int i = 0; i < circles.getLenght(); i++) {
			canvas.drawCircle(circles.getXCoordinate(i),
					circles.getYCoordinate(i), radius, circlePaint);
		}
		if (helpdst != null) {
			canvas.drawBitmap(help, null, helpdst, null);
		}
		// The status line is drawn last, and Host.status in the tests depends on that because it
		// reads the last drawn text. The point (5, 25) is its baseline.
		canvas.drawText("第" + currentGate + "关  " + foundAnswers + "/" + answers
				+ "  时间：" + timer, 5, 25, textPaint);
	}

	/**
	 * Sets the given Paint to a 3 px stroke, so circles are drawn as rings. It keeps that same
	 * Paint object for every later draw, so changing the Paint elsewhere changes every circle.
	 */
	public void DrawCircle(int x, int y, int r, Paint paint) {
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(3);
		circles.addPoint(x, y);
		radius = r;
		circlePaint = paint;
		invalidate();
	}

	public void clear() {
		// Drops every circle. radius and circlePaint stay as they were until the next DrawCircle.
		circles = new RawStroke();
		invalidate();
	}

	public Rect get_helpdst() {
		return helpdst;
	}

	/**
	 * No invalidate here, because onDraw never uses line.
	 */
	public void setLine(int line) {
		this.line = line;
	}

	public int getLine() {
		return line;
	}

	public void setAnswers(int answers) {
		this.answers = answers;
		invalidate();
	}

	public void setFoundAnswers(int foundAnswers) {
		this.foundAnswers = foundAnswers;
		invalidate();
	}

	public int getFoundAnswers() {
		return foundAnswers;
	}

	public void setCurrentGate(int currentGate) {
		this.currentGate = currentGate;
		invalidate();
	}

	public void updateTimer(String timer) {
		this.timer = timer;
		invalidate();
	}
}
