/*
 * Hosts the app outside a device. open builds any activity named in an intent's component, and
 * launch feeds it the package's launch intent. The JobsTest and RulesTest helpers depend on both.
 * run prints the launched screen's title, loaded URL and menu titles. When the launcher finished
 * itself, run also prints the screen it started and the toast it showed.
 */
package com.example.zalsazo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.Menu;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowToast;

// The app's host: starts the launcher activity as a device would and prints what its screen shows.
// Not a test; run it by name: mvn -B -q test -Dtest=Start
@RunWith(RobolectricTestRunner.class)
public class Start {
	/**
	 * The activity class is resolved from the intent's component name, then built with that intent
	 * and taken through the full setup lifecycle up to visible.
	 */
	static Activity open(Intent intent) throws Exception {
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/**
	 * The package manager supplies the launcher intent declared for "com.zalsazo", just as a home
	 * screen would use.
	 */
	static Activity launch() throws Exception {
		return open(RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.zalsazo"));
	}

	@Test
	public void run() throws Exception {
		Activity activity = launch();
		System.out.println("Title: " + activity.getTitle());
		System.out.println("WebView loads: " + shadowOf((WebView) activity.findViewById(5)).getLastLoadedUrl());
		// A RoboMenu lets the activity inflate its options menu without a real action bar.
		Menu menu = new RoboMenu(activity);
		activity.onCreateOptionsMenu(menu);
		for (int i = 0; i < menu.size(); i++)
			System.out.println("Menu: " + menu.getItem(i).getTitle());
		// A finishing launcher means it redirected (for example when offline), so the started
		// screen and its toast are printed.
		if (activity.isFinishing()) {
			System.out.println("Next screen: " + shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
			System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
		}
	}
}
