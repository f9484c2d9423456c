/*
 * Runs one spot-the-difference level. onCreate restores the saved level, has ImageFun build the
 * combined picture into the PadView, and Display loads that level's answer points and starts a
 * 120-second countdown. Each finger lift is mapped from view pixels to image pixels, using
 * portrait or landscape geometry, and compared with the answers still left; a hit within 30 image
 * pixels circles the spot, and a miss costs two seconds. When no answers remain, a fade and then a
 * full-screen animation run, and after a one-second Timer delay next() saves and loads the
 * following level. The countdown is a self-reposting Runnable on timerHandler, so callers stop it
 * before starting it again; hints spend points unless the level is already recorded as paid.
 */
package com.zxy.diff;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import net.youmi.android.offers.OffersManager;
import net.youmi.android.offers.PointsChangeNotify;
import net.youmi.android.offers.PointsManager;

/**
 * Game screen for one level. Levels count down from Max to 1, and a saved "level" preference lets
 * a relaunch resume. Each tap is mapped from view pixels to image pixels and checked against the
 * answer points.
 */
public class diffActivity extends baseActivity implements View.OnTouchListener,
		PointsChangeNotify {

	/**
	 * Number of levels. It is both the starting level and the base of the gate formula.
	 */
	int Max = 70;


	/**
	 * Level number; it also picks the answer file and drawable names. Gate shown is Max -
	 * currentNumber + 1, so 70 shows 1 and 1 shows 70.
	 */
	int currentNumber = Max;
	float scaleWidth = 1;
	float scaleHeight = 1;

	/**
	 * Static, so every instance shares it. onCreate creates it only once, and it is used only to
	 * delay the switch to the next level.
	 */
	private static Timer timer = null;

	/**
	 * Created on the UI thread, so RunnableNext posted here runs there even when posted from the
	 * Timer's background thread.
	 */
	Handler handler = new Handler();

	/**
	 * Milliseconds between the end of the final animation and loading the next level.
	 */
	protected static final long NEXT_LEVEL_DELAY = 1000;

	/**
	 * Answers still to find, each an "x,y" string in image pixels. Entries are removed as they are
	 * found, and an empty list means the level is complete.
	 */
	ArrayList<String> list = new ArrayList<String>();
	private Handler timerHandler = new Handler();
	PadView mypadview = null;

	/**
	 * Countdown in seconds. Both the tick and wrong taps change it while holding lock.
	 */
	int secondsLeft = 120; // 2 minute
	final Object lock = new Object();
	private int blockAnimation = 0;
	private boolean waitingForEndTimer = false;
	private int line = 0;

	// 积分相关
	private int points = 2;
	/**
	 * Preference holding the paid levels, each wrapped in commas and appended, e.g. ",70,,69,"
	 * after hints were bought on levels 70 and 69.
	 */
	String KEY = "dippf_point";

	@Override
	protected void onResume() {
		// Stopping first means a resume never leaves two tick chains queued.
		stopTimer();
		startTimer();
		super.onResume();
	}

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.diff);
		LoadAD();

		SharedPreferences sp = this.getSharedPreferences("preferences",
				MODE_PRIVATE);
		// Defaults to Max on first launch, so play starts at gate 1.
		currentNumber = sp.getInt("level", Max);

		mypadview = (PadView) findViewById(R.id.padView);
		// combine needs mypadview assigned already, because it calls setLine on it.
		mypadview.setBackgroundDrawable(combine());

		// set onTouch listener
		mypadview.setOnTouchListener(this);
		if (timer == null) {
			timer = new Timer();
		}

		Display();

		Toast
				.makeText(
						this,
						"请找出2幅图片不同的部分，并在图中指出来\r\n考考你的眼力哦！",
						Toast.LENGTH_LONG).show();
	}

	/**
	 * Chooses the portrait or landscape composition by the current orientation, stores its
	 * vertical offset in line and returns the picture to draw.
	 */
	private BitmapDrawable combine() {		

		Vector vector ;
		if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			vector = ImageFun.combinePortrait(this, currentNumber);
		} else {
			vector = ImageFun.combineLandscape(this, currentNumber);
		}

		// ImageFun returns the offset at index 0, as an Integer, and the drawable at index 1. line is
		// the vertical pixel offset that all tap and drawing y coordinates subtract or add.
		line = Integer.valueOf(vector.get(0).toString());
		
		Log.w("this.line",String.valueOf(line));
		
		mypadview.setLine(line);
		
		return (BitmapDrawable) vector.get(1);
	}

	private void next() {
		// Decrements first; below 1 every level is done.
		currentNumber--;
		if (currentNumber < 1) {
			// The level preference is not written here, so it still holds 1 and a relaunch reopens
			// the last level.
			showDialog("恭喜！你完成了所有比赛", 30, false, true);
			this.finish();
		} else {
			SharedPreferences sp = this.getSharedPreferences("preferences",
					MODE_PRIVATE);
			SharedPreferences.Editor editor = sp.edit();
			// Saved before the new level loads, so a relaunch resumes at this level.
			editor.putInt("level", currentNumber);
			editor.commit();

			PadView padview = ((PadView) this.findViewById(R.id.padView));
			padview.clear();
			padview.setBackgroundDrawable(combine());

			// Display calls startTimer, so the old chain must be removed first.
			stopTimer();
			Display();
		}
	}

	/**
	 * Level 70 reads "70.txt", one "x,y" answer per line. If reading throws, the trace is printed
	 * and list keeps its previous contents, but the countdown is still reset and restarted.
	 */
	void Display() {
		try {
			// get answer to answerList
			String fname = String.valueOf(currentNumber).concat(".txt");
			list = ImageFun.readTextFile(this,fname);

			// 显示答案个数
			mypadview.setAnswers(list.size());
			mypadview.setFoundAnswers(0);
			
			//set gate
			mypadview.setCurrentGate(Max - currentNumber + 1);
			

		} catch (IOException e) {
			e.printStackTrace();
		}
		secondsLeft  = 120; // 2 minute
		startTimer();
	}

	public void onClick(View view) {
		// 按钮处理点击事件，在屏幕上画圆圈
		int[] location = new int[2];
		view.getLocationOnScreen(location);
		int x = location[0];
		int y = location[1];

		PadView padview = (PadView) this.findViewById(R.id.padView);

		Canvas drawCanvas = new Canvas();

		drawCanvas.drawCircle(x, y, 100, new Paint());
		padview.draw(drawCanvas);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:
			up(event);
			break;
		default:
			break;
		}

		// Returning true for every event, including ACTION_DOWN, is what keeps the following
		// ACTION_UP coming to this listener.
		return true;
	}

	private void up(MotionEvent event) {
		if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			Up_portait(event);
		} else {
			Up_landscape(event);
		}
	}

	/**
	 * Decodes the level's first picture only for its pixel size, which is the space the answer
	 * coordinates live in.
	 */
	private void Up_portait(MotionEvent event) {
		BitmapFactory.Options bfoOptions = new BitmapFactory.Options();
		// Turning off density scaling keeps getWidth/getHeight equal to the raw image size the
		// answer file uses.
		bfoOptions.inScaled = false;
		int resid = this.getResources().getIdentifier(
				"d" + String.valueOf(this.currentNumber) + "_1", "drawable",
				this.getPackageName());

		Bitmap bmp1 = BitmapFactory
				.decodeResource(this.getResources(), resid, bfoOptions);

		int x = (int) event.getX();
		int y = (int) event.getY();

		PadView padview = (PadView) this.findViewById(R.id.padView);
		
		Rect rect = padview.get_helpdst();
		// The inequalities are strict, so a tap exactly on the help icon's edge is tested as an
		// answer instead.
		if (rect != null
				&& (x < rect.right && x > rect.left && y < rect.bottom && y > rect.top)) {
			// 如果是点击了辅助图标
			
			getAnswer();
			

		} else {

			// 计算在图片上点中的像素，这里是把padview的像素转换成图片的像素
			 x = bmp1.getWidth() * x / padview.getWidth();
			 
			 if (y>line){
				 y = y-line;
			   y = bmp1.getHeight() * y / (padview.getHeight()-line);
			 }else{
				 y = bmp1.getHeight() * y / (padview.getHeight()-line);
			}
			// 判断点击点在不在答案范围之内

			boolean flag = false;
			for (String tmp : list) {
				String[] array = tmp.split(",");
				
				Log.w("arra0",String.valueOf(array[0]));
				Log.w("arra1",String.valueOf(array[1]));
				
				//判断点击范围
				int sum = (Integer.valueOf(array[0]) - x)
						* (Integer.valueOf(array[0]) - x)
						+ (Integer.valueOf(array[1]) - y)
						* (Integer.valueOf(array[1]) - y);
				// The radius is 30 image pixels. Answer "170,250" against tap (160,240) gives sum
				// 100+100 = 200, sqrt about 14.1, a hit.
				if (Math.sqrt(sum) < 30) {
					Paint p = new Paint();
					p.setColor(android.graphics.Color.RED);
					
					//取得绘图坐标
					x = Integer.valueOf(array[0]) * padview.getWidth()	/ bmp1.getWidth();
					// The reverse mapping back to view pixels for drawing: with the numbers above,
					// (170,250) becomes x = 170*480/320 = 255 and y = 250*720/480+80 = 455.
					y = Integer.valueOf(array[1]) * (padview.getHeight()-line)	/ bmp1.getHeight() + line;
					
					Log.w("coordY",String.valueOf(y));
					Log.w("this.line",String.valueOf(line));
					
					//绘制
					padview.DrawCircle(x, y, 15, p);
					// Removing inside a for-each loop works only because break follows right away;
					// another iteration would throw ConcurrentModificationException.
					list.remove(tmp);		//removed
					
					mypadview.setFoundAnswers(mypadview.getFoundAnswers()+1);

					// 如果所有答案都找完了，则进入下一关
					if (list.size() == 0) {
						// Stopped before Success, so the countdown cannot end the game while the
						// win animations run.
						stopTimer();
						Success();
					}

					flag = true;
					break;
				}
			}

			// 点错时扣2秒
			if (!flag) {
				synchronized (lock) {
					// The penalty can push the count below zero. From 1, a miss gives -1, and the
					// next tick makes it -2 and ends the game.
					secondsLeft -= 2;
				}
			}

		
		}
	}

	/**
	 * In landscape the two pictures sit side by side, each half the view's width, so a tap on
	 * either half maps to the same image x.
	 */
	private void Up_landscape(MotionEvent event) {
		BitmapFactory.Options bfoOptions = new BitmapFactory.Options();
		bfoOptions.inScaled = false;
		int resid = this.getResources().getIdentifier(
				"d" + String.valueOf(this.currentNumber) + "_1", "drawable",
				this.getPackageName());

		Bitmap bmp1 = BitmapFactory
				.decodeResource(this.getResources(), resid, bfoOptions).copy(Bitmap.Config.ARGB_8888, true);

		int x = (int) event.getX();
		int y = (int) event.getY();

		PadView padview = (PadView) this.findViewById(R.id.padView);

		 Rect rect = padview.get_helpdst();
		 if (rect != null
					&& (x < rect.right && x > rect.left && y < rect.bottom && y > rect.top)) {
				// 如果是点击了辅助图标
				 getAnswer();
		 }else{

		// 计算在图片上点中的像素，这里是把padview的像素转换成图片的像素
		y = (y-line) * bmp1.getHeight() / (padview.getHeight()-line);
		if(x > padview.getWidth()/2 ){
			x = x -padview.getWidth()/2;
		   x = bmp1.getWidth() * x
				/ (padview.getWidth() / 2);
			
		}else{
			x = bmp1.getWidth() * x
			/ (padview.getWidth() / 2);
		}

		// 判断点击点在不在答案范围之内

		boolean flag = false;
		for (String tmp : list) {
			String[] array = tmp.split(",");
			int sum = (Integer.valueOf(array[0]) - x)
					* (Integer.valueOf(array[0]) - x)
					+ (Integer.valueOf(array[1]) - y)
					* (Integer.valueOf(array[1]) - y);
			if (Math.sqrt(sum) < 30) {
				Paint p = new Paint();
				p.setColor(android.graphics.Color.RED);
				
				//取得绘图坐标
				y = Integer.valueOf(array[1]) * (padview.getHeight()-line) / bmp1.getHeight()	+ line;
				// The circle always goes on the right half: image x 160 maps back to
				// 160*400/320+400 = 600.
				x = Integer.valueOf(array[0])*(padview.getWidth()/2)/bmp1.getWidth()+padview.getWidth()/2;
				
				
				padview.DrawCircle(x, y, 15, p);
				list.remove(tmp);
				mypadview.setFoundAnswers(mypadview.getFoundAnswers()+1);
				
				// 如果所有答案都找完了，则进入下一关
				if (list.size() == 0) {
					stopTimer();
					Success();
				}
				flag = true;
				break;
			}
		}

		// 点错时扣2秒
		if (!flag) {
			synchronized (lock) {
				this.secondsLeft -= 2;
			}
		}
 }
	}

	/**
	 * Only the fade gets a listener and is started on mypadview. Its end starts the chain
	 * disappearAnimationEnded, then runFinalAnimation, then the delayed next().
	 */
	private void Success() {
		// 全部找到时，调用动画
		AlphaAnimation animation1 = (AlphaAnimation) AnimationFactory
				.blinkingElement(1, 0.5f, 10000, -1, Animation.REVERSE);
		AlphaAnimation dissapear = (AlphaAnimation) AnimationFactory
				.fadingOutElement(1, 0, 10000, 0, 0);
		Animation.AnimationListener al = new Animation.AnimationListener() {
			public void onAnimationEnd(Animation a) {
				disappearAnimationEnded.run();
			}

			public void onAnimationRepeat(Animation a) {
				// dont care
			}

			public void onAnimationStart(Animation a) {
			}
		};

		dissapear.setAnimationListener(al);
		mypadview.startAnimation(dissapear);
	}

	Runnable disappearAnimationEnded = new Runnable() {
		public void run() {
			blockAnimation--;
			runFinalAnimation();
		}
	};

	/**
	 * next() changes views, so it runs through handler on the UI thread rather than inside the
	 * TimerTask.
	 */
	Runnable RunnableNext = new Runnable() {
		public void run() {
			next();
		}
	};

	/**
	 * The icon is inserted at index 0, so it sits before the toast text. smile takes precedence
	 * over cool, and if both are false the sad icon is shown.
	 */
	private void showDialog(String text, int duration, boolean smile, boolean cool) {
		Toast mytoast = Toast.makeText(getApplicationContext(), text,
				Toast.LENGTH_LONG);
		mytoast.setGravity(Gravity.CENTER, 0, 0);

		LinearLayout toastLayout = (LinearLayout) mytoast.getView();
		ImageView image = new ImageView(getApplicationContext());

		if (smile) {
			image.setImageResource(R.drawable.smile);
		} else if (cool) {
			image.setImageResource(R.drawable.cool);
		} else {
			image.setImageResource(R.drawable.sad);
		}

		toastLayout.addView(image, 0);
		mytoast.setDuration(duration);
		mytoast.show();
	}

	/**
	 * A count of 0 is still displayed; the game is lost only on the tick that takes it below zero.
	 */
	private Runnable updateTimeElasped = new Runnable() {
		public void run() {
			synchronized (lock) {
				secondsLeft--;
			}
			if (secondsLeft < 0) {
				stopTimer();
				showDialog("你输了！", 5000, false, false);
				finish();
			} else {
				// 补足三位数字显示
				String tmp;
				// Pads to three digits: 7 shows "007", 45 shows "045", 120 shows "120".
				if (secondsLeft < 10) {
					tmp = "00" + Integer.toString(secondsLeft);
				} else if (secondsLeft < 100) {
					tmp = "0" + Integer.toString(secondsLeft);
				} else {
					tmp = Integer.toString(secondsLeft);
				}

				mypadview.updateTimer(tmp);

				timerHandler.postDelayed(updateTimeElasped, 1000);
			}

		}
	};

	public void startTimer() {

		// This does not remove an existing chain. Calling it twice without stopTimer queues two
		// chains, and the count then drops two seconds per second.
		timerHandler.postDelayed(updateTimeElasped, 1000);
	}

	public void stopTimer() {
		// Removes every pending post of the tick, which ends the chain because each tick reposts
		// itself only when run.
		timerHandler.removeCallbacks(updateTimeElasped);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);

		// Item ids 0 to 4 are the cases switched on in onOptionsItemSelected.
		menu.add(1, 0, 0, "答案");
		menu.add(1, 1, 0, "旋转");
		menu.add(2,2,0,"更多应用");
		 menu.add(2,3,0,"重新开始");
		 menu.add(1,4,0,"退出");


		return true;
	}

	private void ShowAnswer() {
		if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			ImageFun.answer_portait(list, currentNumber, mypadview, this);
		} else {
			ImageFun.answer_landscape(list, currentNumber, mypadview, this);
		}
	}

	/**
	 * Stops the countdown, and nothing in this method restarts it. An already-paid level shows the
	 * answer for free; otherwise at least points are needed, or a dialog shows the balance and its
	 * button opens the offers wall.
	 */
	private void getAnswer() {
		// 取得答案，答案需花2个积分
		stopTimer();
		
		SharedPreferences sp = this.getSharedPreferences("preferences",
				MODE_PRIVATE);
		String name = sp.getString(KEY, "");
		// The commas on both sides keep level 7 from matching inside ",70,".
		String str = "," + currentNumber + ",";
		int pointBalance = PointsManager.getInstance(this).queryPoints();
		if (name.indexOf(str) >= 0) {
			// 如果这个答案已经看过了
			ShowAnswer();
		} else if (pointBalance >= points) {

			// 如果有充足的积分,则只需花2个积分
			PointsManager.getInstance(this).spendPoints(points);
			SharedPreferences.Editor editor = sp.edit();
			// Recorded before the answer is shown, so later hints for this level cost nothing.
			editor.putString(KEY, name + str);
			editor.commit();
			ShowAnswer();
		} else {

			// 如果积分不足
			new AlertDialog.Builder(this)
					.setTitle("提示")
					.setMessage(
							"您当前的积分为" + pointBalance + "!\n\r只需要" + points
									+ "个积分即可使用该功能\n\r下载并激活软件，即可免费获取大量积分")
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									OffersManager.getInstance(diffActivity.this)
											.showOffersWall();
								}
							}).show();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case 0:
			getAnswer();
			break;
		case 1:
			Rotate();
			break;
		case 2:
			recomment();
			break;
		case 3:
			restart();
			break;
		case 4:
			// Ends the process at once, skipping onPause, onDestroy and the stopTimer calls they
			// make.
			System.exit(0);
		}
		return false;
	}


	private void restart(){
		// next() steps first, so Max + 1 lands on Max (gate 1)
		currentNumber = Max + 1;
		// 切换到下一个游戏
		next();
	}
	
	/**
	 * Stops the countdown, opens the recommendation screen and closes this level; the saved level
	 * is kept, so a relaunch resumes it.
	 */
	private void recomment() {

		stopTimer();
		Intent i = new Intent(this, recommentActivity.class);
		startActivity(i);
		this.finish();
	}
	

	/**
	 * Requests the orientation opposite to the current one, which fixes the screen there instead
	 * of following the sensor.
	 */
	private void Rotate() {
		if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
	}

	/*
	 * Final animation over the whole screen; moves on to the next level when it ends
	 */
	public void runFinalAnimation() {

		// Get dim of the screen
		WindowManager w = getWindowManager();
		// Display here is android.view.Display, not this class's Display() method.
		Display d = w.getDefaultDisplay();
		int width = d.getWidth();
		int height = d.getHeight();

		FinalAnimation fa = AnimationFactory.generateAnimation(height, width,
				this);
		fa.getAnimation().setAnimationListener(new Animation.AnimationListener() {
			public void onAnimationEnd(Animation a) {
				waitingForEndTimer = true;
				// TimerTask runs on the Timer's own thread, so it only posts RunnableNext to the
				// UI handler.
				timer.schedule(new TimerTask() {
					@Override
					public void run() {
						handler.post(RunnableNext);
					}
				}, NEXT_LEVEL_DELAY);
			}

			public void onAnimationRepeat(Animation a) {
				// dont care
			}

			public void onAnimationStart(Animation a) {
				// Nothing needed here
			}
		});

		// Place the image view in a layout

		int animationImageSizeX = fa.getImage().getDrawable()
				.getMinimumWidth();
		int animationImageSizeY = fa.getImage().getDrawable()
				.getMinimumHeight();
		AbsoluteLayout absLayout = new AbsoluteLayout(this);
		// The image is sized to its drawable's minimum size and placed at the animation's start
		// point.
		absLayout.addView(fa.getImage(), new AbsoluteLayout.LayoutParams(
				animationImageSizeX, animationImageSizeY, fa.getStartPosition().x, fa
						.getStartPosition().y));
		fa.getImage().startAnimation(fa.getAnimation());
		// addContentView adds this layout on top of the existing content rather than replacing it.
		addContentView(absLayout, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));

		// Hide the element again
		fa.getImage().setVisibility(View.INVISIBLE);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		 // Stops the countdown before the default handling closes the activity.
		 if (keyCode == KeyEvent.KEYCODE_BACK){
			stopTimer();
		 }

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onDestroy() {
		// Stopping first keeps queued ticks from touching mypadview after destruction.
		stopTimer();
		super.onDestroy();
		PointsManager.getInstance(this).unRegisterNotify(this);
	}

	/**
	 * The balance is queried fresh in getAnswer, so nothing is kept here.
	 */
	public void onPointBalanceChange(int arg0) {
	}
}
