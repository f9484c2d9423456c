/*
 * Start-screen Activity: five text labels get a custom font and this class as touch listener, and
 * a touch-up on each one opens the game, help or recommendation screen, exits, or toggles sound.
 * Music runs in MusicPlayerService, started in onCreate and bound on the first onStart through a
 * ServiceConnection kept in conn. Later onStart calls replay through the bound service, onStop
 * pauses it, and onDestroy unbinds and stops it. musicPlayerService stays null until the
 * connection arrives, so every use checks it first.
 */
package com.zxy.diff;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.IBinder;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.TextView;

import net.youmi.android.AdManager;

public class Main extends Activity implements View.OnClickListener, View.OnTouchListener {

	// 以像素为单位的边框

	public static final int PADDING = 3;
	public static final int PADDING_LEFT = 112;
	public static final int PADDING_RIGHT = 20;
	public static final int PADDING_TOP = 120;
	public static final int PADDING_BOTTOM = 86;

	// 底端按钮

	public static final int BOTTOMBUTTONS = 2;
	public static final int BOTTOMBUTTONS_PADDING_BOTTOM = 12;
	public static final int BOTTOMBUTTONS_PADDING_SIDE = 20;
	public static final int BOTTOMBUTTONS_PADDING_TOP_FROM_DOWN = 64;
	public static int BOTTOMBUTTONS_PADDING_TOP = -1;

	// 主菜单

	public static final int MENU_ROWS = 2;
	public static final int MENU_COLS = 2;

	// 菜单上显示的内容

	private static final int EXIT = 0x75BCD15;
	private static final int SPREAD = 4567;
	private static final int RATE = 3456789;

	private int height;
	private int width;
	private int squareSizeYSettings;
	private int squareSizeXSettings;
	private int squareSizeYMenu;
	private int squareSizeXMenu;

	// 音乐
	private ServiceConnection conn;
	private MusicPlayerService musicPlayerService;

	// 绝对布局
	private AbsoluteLayout absLayout;
	private Intent ftsIntent;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.start);
		//有米
		AdManager.getInstance(this).init("YOUR_APP_ID", "YOUR_APP_SECRET", false);

		// 加载音乐
		Intent startIntent = new Intent(this, MusicPlayerService.class);
		// Starting the service as well as binding it keeps it alive apart from the binding; the
		// stopService in onDestroy ends it.
		startService(startIntent);

		Typeface menuFont = Typeface.createFromAsset(getAssets(),
				"fonts/wawa.ttf");

		// All labels go to onTouch, not onClick, for their actions.
		TextView label = (TextView) findViewById(R.id.start);
		label.setOnTouchListener(this);
		label.setTypeface(menuFont);

		label = (TextView) findViewById(R.id.exit);
		label.setOnTouchListener(this);
		label.setTypeface(menuFont);

		label = (TextView) findViewById(R.id.sound);
		label.setOnTouchListener(this);
		label.setTypeface(menuFont);

		label = (TextView) findViewById(R.id.about);
		label.setOnTouchListener(this);
		label.setTypeface(menuFont);

		label = (TextView) findViewById(R.id.more);
		label.setOnTouchListener(this);
		label.setTypeface(menuFont);
	}

	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		return true;
	}

	public boolean onMenuOpened(int feature, Menu menu) {
		super.onMenuOpened(feature, menu);
		return true;
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back shows a confirm dialog and returns true to consume the key; only the positive
			// button stops music and finishes.
			new AlertDialog.Builder(this)
					.setIcon(R.drawable.icon)
					.setTitle(R.string.app_name)
					.setMessage("是否退出？")
					.setNegativeButton("取消",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
								}
							})
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									if (musicPlayerService != null) {
										musicPlayerService.stopMusic();
									}
									finish();
								}
							}).show();

			return true;
		} else
			return super.onKeyDown(keyCode, event);
	}

	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Returning false for every key leaves key-up events unhandled here.
		return false;
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.string.game1Level1:
			launchActivity(1);
			break;
		case R.string.game2Level1:
			launchActivity(3);
			break;
		case R.string.game1Level2:
			launchActivity(2);
			break;
		case R.string.game2Level2:
			launchActivity(4);
			break;
		default:
			break;
		}
	}

	public void launchActivity(int game) {

		// Only game 1 builds an intent here.
		switch (game) {
		case 1:
			ftsIntent = new Intent(Main.this, diffActivity.class);
			break;
		}
		startActivity(ftsIntent);
	}

	@Override
	public void onStart() {
		// 当游戏的主界面显示时播放音乐
		if (conn == null) {
			conn = new ServiceConnection() {
				@Override
				public void onServiceConnected(ComponentName name,
						IBinder service) {
					musicPlayerService = ((MusicPlayerService.MusicPlayerBinder) service)
							.getService();
					musicPlayerService.playMusic();
				}

				@Override
				public void onServiceDisconnected(ComponentName name) {
					musicPlayerService = null;
				}
			};
			bindService(new Intent(this, MusicPlayerService.class), conn,
					Context.BIND_AUTO_CREATE);
		} else if (musicPlayerService != null) {
			musicPlayerService.playMusic();

		}
		super.onStart();
	}

	// 在Activity被停止的时候停止音乐
	@Override
	public void onStop() {
		// Stopping here pairs with the replay in onStart, so music plays only while this screen is
		// visible.
		if (musicPlayerService != null) {
			musicPlayerService.stopMusic();
		}
		super.onStop();

	}

	// 在Activity被销毁的时候停止音乐服务
	@Override
	public void onDestroy() {
		super.onDestroy();
		// conn is created in onStart, which always runs before onDestroy, so it is set when
		// unbinding.
		unbindService(conn);
		Intent intentExit = new Intent(this,
				com.zxy.diff.MusicPlayerService.class);
		stopService(intentExit);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Only ACTION_UP triggers an action, and returning false lets the view keep its own touch
		// handling.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			if (v.getId() == R.id.start) {
				launchActivity(1);
			} else if (v.getId() == R.id.exit) {
				finish();
			} else if (v.getId() == R.id.about) {
				Intent i = new Intent(Main.this, HelpActivity.class);
				startActivity(i);
			} else if (v.getId() == R.id.more) {
				Intent i = new Intent(Main.this, recommentActivity.class);
				startActivity(i);
			}

			else if (v.getId() == R.id.sound && musicPlayerService != null) {
				// Sound toggles only once the service is connected; the label is then rewritten to
				// show the new on or off state.
				musicPlayerService.setEnabled(!musicPlayerService.isEnabled());
				if (musicPlayerService.isEnabled()) {
					((TextView) v).setText("声音：开");
				} else {
					((TextView) v).setText("声音：关");
				}
			}
		}
		return false;
	}
}
