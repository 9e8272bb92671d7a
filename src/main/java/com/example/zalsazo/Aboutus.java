/*
 * Shows a fixed screen. On creation it inflates the activity_aboutus layout and does nothing more.
 */
package com.example.zalsazo;

import android.app.Activity;
import android.os.Bundle;

import com.zalsazo.R;

public class Aboutus extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_aboutus);
	}
}
