/*
 * Shows an offline screen that is reached when no connection is found. Its refresh button and its
 * go-back menu item both restart the browser activity View and close this one, so View's onCreate
 * runs a fresh connectivity check. The about-us item opens Aboutus with a custom transition and
 * also finishes this screen.
 */
package com.example.zalsazo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.Toast;

import com.zalsazo.R;

public class NoInternet extends Activity implements OnClickListener{
	Button refreshbutton;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_no_internet);
		refreshbutton=(Button) findViewById(R.id.refreshbuttonid);
		refreshbutton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(android.view.View v) {
				// View here is this package's browser activity, not android.view.View, which is
				// why the click parameter type is written out in full.
				Intent i=new Intent(NoInternet.this,View.class);
				startActivity(i);
				// Finishing keeps this screen off the back stack, so Back from the restarted
				// browser does not return here.
				finish();
			}
		});
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.no_internet, menu);
		return true;
	}
	@SuppressLint("NewApi")
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == R.id.action_settings) {
			// Returning true marks the item as consumed.
			Toast.makeText(this, "Settings Are Not Allow To Access At This Movement.", Toast.LENGTH_LONG).show();
			return true;
		}
		else if(id==R.id.aboutus)
		{
			Intent i=new Intent(NoInternet.this,Aboutus.class);
			Bundle bndl;
			bndl=ActivityOptions.makeCustomAnimation(getApplicationContext(), R.layout.animation1, R.layout.animation2).toBundle();
			startActivity(i, bndl);
			finish();
		}
		else if(id==R.id.goback)
		{
			Intent i=new Intent(NoInternet.this,View.class);
			Bundle bndl;
			bndl=ActivityOptions.makeCustomAnimation(getApplicationContext(), R.layout.animation1, R.layout.animation2).toBundle();
			startActivity(i, bndl);
			finish();
		}
		// The about-us and go-back branches fall through to the superclass result instead of
		// returning true.
		return super.onOptionsItemSelected(item);
	}
	@Override
	public void onClick(android.view.View v) {
	}
}
