package com.zxy.diff;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

/**
 * Plays MusicPlayerService music while visible; LoadAD needs LinearLayout1 and LinearLayoutHeader
 * in the layout.
 */
public class baseActivity extends Activity implements AdListener  {

	private MusicPlayerService musicPlayerService;
	private ServiceConnection conn;// 连接

	/**
	 * 启动的时候绑定到服务并播放音乐
	 * 
	 */
	@Override
	public void onStart() {
		// Bind once; later starts resume on the service once it has connected.
		if (conn == null) {
			conn = new ServiceConnection() {

				// 当绑定成功后，开始播放音乐
				@Override
				public void onServiceConnected(ComponentName name,
						IBinder service) {
					musicPlayerService = ((MusicPlayerService.MusicPlayerBinder) service)
							.getService();
					musicPlayerService.playMusic();
				}

				// 当进行这个服务的进程终止的时候会调到这里
				@Override
				public void onServiceDisconnected(ComponentName name) {
					// The binding stays: onServiceConnected comes again once the service is back.
					musicPlayerService = null;
				}
			};
			// 绑定service服务，必要时自动创建
			bindService(new Intent(this, MusicPlayerService.class), conn,
					BIND_AUTO_CREATE);
		} else if (musicPlayerService != null) {
			musicPlayerService.playMusic();
		}
		super.onStart();
	}

	@Override
	public void onStop() {
		if (musicPlayerService != null) {
			musicPlayerService.stopMusic();
		}
		super.onStop();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		unbindService(conn);
	}
	
	/* 广告内容如下 */
	/**
	 * 另行封装为函数供其他的Activity调用
	 */
	public void LoadAD(){
		// Create an ad.
	    AdView mAdView = new AdView(this, AdSize.BANNER, "YOUR_AD_UNIT_ID"); // 初始化广告的尺寸及ID

	    // Set the AdListener.
	    mAdView.setAdListener(this); // 设置listener

	    // Initiate a generic request to load it with an ad.
	    mAdView.loadAd(new AdRequest()); // 请求一个通用广告
	    
	    // 创建一个覆盖在底部的View
	    LinearLayout mOverlayView = new LinearLayout(getApplicationContext());
	    
	    mOverlayView. setLayoutParams(new
		ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.FILL_PARENT));
	    
	    // Not focusable, so key focus stays with the content underneath.
	    mOverlayView. setFocusable( false );
	    
	    mOverlayView. setFocusableInTouchMode( false );
	    mOverlayView. setGravity ( Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL );
	    mOverlayView. addView(mAdView );
	    

		// 调整目前的View的大小，使其不被广告盖住
		LinearLayout LinearLayout1 = (LinearLayout) findViewById(R.id.LinearLayout1);
		LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) LinearLayout1.getLayoutParams();

		LinearLayout LinearLayoutHeader = (LinearLayout) findViewById(R.id.LinearLayoutHeader);

        // Content height is the screen minus banner and header in pixels; the banner is 50 dp, so
        // at density 1.5: 800 - 75 - 100 = 625. The header needs a fixed pixel height, since
        // MATCH_PARENT and WRAP_CONTENT are -1 and -2.
        double height = this.getWindowManager().getDefaultDisplay().getHeight() - AdSize.BANNER.getHeight() * getResources().getDisplayMetrics().density - LinearLayoutHeader.getLayoutParams().height;
		
		linearParams.height = (int) Math.round(height);
		
		LinearLayout1.setLayoutParams(linearParams); //使layout更改大小生效
			
		
		// The overlay fills the window above the content, with bottom gravity keeping the banner
		// at the bottom edge.
		this.addContentView(mOverlayView,new
		ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.FILL_PARENT));

	}
	/**************** 以下是广告的几种工况 **********************/
	
	/* AdListener methods. */

	@Override
	public void onReceiveAd(Ad ad) {
	}

	@Override
	public void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode errorCode) {
	}

	public void onDismissScreen(Ad ad) {
	  }

	public void onLeaveApplication(Ad ad) {
	  }

	@Override
	public void onPresentScreen(Ad ad) {
	}
}
