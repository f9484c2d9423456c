/*
 * A Robolectric shadow for Toast whose makeText also gives each toast a LinearLayout holding a
 * TextView with the message. It calls ShadowToast.makeText first, so the toast is still recorded
 * and getTextOfLatestToast keeps working. It takes effect only where it is registered as a shadow.
 */
package com.zxy.diff;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

/**
 * The host's part: on a device with the app's old target, Toast.makeText gives the toast a
 * LinearLayout as its view; Robolectric's ShadowToast gives none.
 */
@Implements(Toast.class)
public class ShadowToastWithView extends ShadowToast {

	@Implementation
	protected static Toast makeText(Context context, CharSequence text, int duration) {
		Toast toast = ShadowToast.makeText(context, text, duration);
		LinearLayout layout = new LinearLayout(context);
		TextView message = new TextView(context);
		message.setText(text);
		layout.addView(message);
		toast.setView(layout);
		return toast;
	}
}
