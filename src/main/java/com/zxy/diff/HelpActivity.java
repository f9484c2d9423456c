/*
 * Shows the about text from resources in a padded TextView inside a ScrollView, so text longer
 * than the screen can be scrolled.
 */
package com.zxy.diff;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * The about screen.
 */
public class HelpActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		TextView text = new TextView(this);
		text.setText(R.string.about_text);
		text.setPadding(20, 20, 20, 20);
		ScrollView scroll = new ScrollView(this);
		scroll.addView(text);
		setContentView(scroll);
	}
}
